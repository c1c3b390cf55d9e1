/*
 * Marks HTTP 401 and 404 responses as expired for BaseExpiredInterceptor and logs each status code
 * it checks.
 */
package talriren;

import cn.renlario.aonicardv.httpserver.httplibrary.interceptor.BaseExpiredInterceptor;
import cn.renlario.aonicardv.httpserver.httplibrary.utils.HttpLog;

import okhttp3.Interceptor;

import okhttp3.Response;

public class ExpiredResponseInterceptor extends BaseExpiredInterceptor {

    @Override
    public boolean isResponseExpired(Response response, String url) {
        HttpLog.log("CommonInterceptor isResponseExpired  response code:" + response.code());
        // Returns false for every other code, for example 403 or 500.
        return response.code() == 401 || response.code() == 404;
    }

    // 401 and 404 responses are rewritten as 200
    @Override
    public Response responseExpired(Response response, Interceptor.Chain chain, String url) {
        HttpLog.log("CommonInterceptor responseExpired  response code:" + response.code());
        // Only the status code changes, while headers and body are kept; any other code yields
        // null.
        return (response.code() == 401 || response.code() == 404) ? response.newBuilder().code(200).build() : null;
    }

}
