package cn.renlario.aonicardv.httpserver.httplibrary.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets a subclass spot an expired reply and replace it: when isResponseExpired is true, the reply
 * of responseExpired is returned instead (the original one when that gives null).
 */
public abstract class BaseExpiredInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        if (isResponseExpired(response, url)) {
            Response replaced = responseExpired(response, chain, url);
            if (replaced != null) {
                return replaced;
            }
        }
        return response;
    }

    public abstract boolean isResponseExpired(Response response, String url);

    public abstract Response responseExpired(Response response, Interceptor.Chain chain, String url);
}
