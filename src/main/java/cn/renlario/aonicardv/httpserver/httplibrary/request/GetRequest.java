/*
 * Supplies the plain GET form of buildRequest; URL resolution, headers, retries and callbacks all
 * come from BaseRequest.
 */
package cn.renlario.aonicardv.httpserver.httplibrary.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET; the params become query parameters.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(HttpUrl httpUrl, Request.Builder builder) {
        return buildGet(httpUrl, builder);
    }
}
