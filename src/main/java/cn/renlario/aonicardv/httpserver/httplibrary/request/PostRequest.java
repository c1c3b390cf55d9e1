/*
 * Chooses the POST body when the request is built. body() runs on every newRequest, so each retry
 * builds a new body from the same files, JSON and params. Files take precedence over upJson, which
 * takes precedence over params. With files, a JSON string is not sent; with JSON, the params are
 * not sent at all.
 */
package cn.renlario.aonicardv.httpserver.httplibrary.request;

import cn.renlario.aonicardv.httpserver.httplibrary.body.ProgressRequestBody;
import cn.renlario.aonicardv.httpserver.httplibrary.body.UIProgressResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST. Its body is multipart/form-data when files were added (params as text parts), else the
 * JSON string of upJson, else the params as a url-encoded form (empty without params).
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * null means unset; even an empty string selects a JSON body.
     */
    private String json;
    private final List<FileParam> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest addFileParam(String key, File file, String fileName, MediaType mediaType, UIProgressResponseCallBack callBack) {
        // Nothing is deduplicated: the same key added twice gives two parts.
        files.add(new FileParam(key, file, fileName, mediaType, callBack));
        return this;
    }

    public PostRequest addFile(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        return addFileParam(key, file, fileName, OCTET_STREAM, callBack);
    }

    public PostRequest addFiles(String key, List<File> fileList, UIProgressResponseCallBack callBack) {
        if (fileList != null) {
            for (File file : fileList) {
                // Each file is named after itself, and the same progress callback is wrapped
                // around every file's body.
                addFileParam(key, file, file.getName(), OCTET_STREAM, callBack);
            }
        }
        return this;
    }

    @Override
    protected Request buildRequest(HttpUrl httpUrl, Request.Builder builder) {
        return builder.url(httpUrl).post(body()).build();
    }

    private RequestBody body() {
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null values are sent as empty strings, because form parts need a value.
                multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            for (FileParam file : files) {
                // The File is read only when the body is written, so a missing file fails at send
                // time, not here.
                RequestBody fileBody = RequestBody.create(file.mediaType, file.file);
                if (file.callBack != null) {
                    fileBody = new ProgressRequestBody(fileBody, file.callBack);
                }
                multipart.addFormDataPart(file.key, file.fileName, fileBody);
            }
            return multipart.build();
        }
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        // With no params this gives an empty url-encoded form body.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return form.build();
    }

    /**
     * The settings for one file part, fixed when the part is added and read again on every body()
     * call.
     */
    private static final class FileParam {
        final String key;
        final File file;
        final String fileName;
        final MediaType mediaType;
        final UIProgressResponseCallBack callBack;

        FileParam(String key, File file, String fileName, MediaType mediaType, UIProgressResponseCallBack callBack) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
            this.mediaType = mediaType;
            this.callBack = callBack;
        }
    }
}
