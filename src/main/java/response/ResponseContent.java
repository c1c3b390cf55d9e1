/*
 * Forwards content type, length and source to the wrapped OkHttp body, so reading or closing it
 * acts directly on the network stream.
 */
package response;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * A streamed download body (ApiManager.downloadFile), read as it arrives.
 */
public class ResponseContent extends ResponseBody {

    private final ResponseBody body;

    public ResponseContent(ResponseBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // This is -1 when the server gives no length, as with chunked replies.
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        return body.source();
    }
}
