/*
 * Rebuilds a multipart upload with extra text fields in prepare; the inherited interceptor then
 * adds the token and sends it. Requests without a multipart body pass through untouched.
 */
package request;

import java.io.IOException;

import network.ResponseTransformer;
import okhttp3.MultipartBody;
import okhttp3.Request;

/**
 * The token interceptor of the feedback upload, which also sends the feedback fields (os_name,
 * os_version, app_version, desc, device_model) as form parts beside the log file.
 */
public class FeedbackRequestBody extends ResponseTransformer {

    private final String osVersion;
    private final String appVersion;
    private final String desc;
    private final String deviceModel;

    public FeedbackRequestBody(String osVersion, String appVersion, String desc, String deviceModel) {
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.desc = desc;
        this.deviceModel = deviceModel;
    }

    @Override
    protected Request prepare(Request request) throws IOException {
        if (!(request.body() instanceof MultipartBody)) {
            return request;
        }
        MultipartBody body = (MultipartBody) request.body();
        // Keeping the original boundary and type and copying each existing part first means the
        // log file part is kept and the five fields are added after it.
        MultipartBody.Builder builder = new MultipartBody.Builder(body.boundary()).setType(body.type());
        for (MultipartBody.Part part : body.parts()) {
            builder.addPart(part);
        }
        builder.addFormDataPart("os_name", "android")
                .addFormDataPart("os_version", valueOf(osVersion))
                .addFormDataPart("app_version", valueOf(appVersion))
                .addFormDataPart("desc", valueOf(desc))
                .addFormDataPart("device_model", valueOf(deviceModel));
        // method() keeps the original verb, e.g. POST, while swapping in the new body; the URL and
        // headers carry over from the original request.
        return request.newBuilder().method(request.method(), builder.build()).build();
    }

    /**
     * A null field is sent as an empty string, so each of the five parts is always present.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
