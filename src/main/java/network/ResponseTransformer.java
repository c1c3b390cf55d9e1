package network;

import android.text.TextUtils;

import cn.renlario.aonicardv.httpserver.api.bean.TokenBean;
import cn.renlario.aonicardv.httpserver.api.bean.UserInfoBean;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.CallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.model.UserModel;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.UserSession;

import java.io.IOException;

import app.http.util.AuthHeaders;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The token interceptor handed to the account calls: a request without an Authorization header
 * gets the stored "token_type access_token" (uploads set none of their own). When a request sent
 * with a token comes back 401, the token is renewed once with the stored refresh token, saved with
 * the user, and the request sent again; if renewing fails, the 401 reply goes on unchanged (and
 * ends the session through its code).
 */
public class ResponseTransformer implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = prepare(chain.request());
        if (request.header("Authorization") == null) {
            String accessToken = TokenManager.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                request = request.newBuilder().header("Authorization", authorization(accessToken)).build();
            }
        }
        Response response = chain.proceed(request);
        if (response.code() != 401 || request.header("Authorization") == null) {
            return response;
        }
        TokenBean token = refreshToken();
        if (token == null || TextUtils.isEmpty(token.getAccess_token())) {
            return response;
        }
        response.close();
        String type = TextUtils.isEmpty(token.getToken_type()) ? TokenManager.getTokenType() : token.getToken_type();
        return chain.proceed(request.newBuilder()
                .header("Authorization", AuthHeaders.joinWithSpace(type, token.getAccess_token())).build());
    }

    /**
     * The request as sent; a subclass may add to it.
     */
    protected Request prepare(Request request) throws IOException {
        return request;
    }

    private static String authorization(String accessToken) {
        String type = TokenManager.getTokenType();
        return AuthHeaders.joinWithSpace(TextUtils.isEmpty(type) ? "Bearer" : type, accessToken);
    }

    private static TokenBean refreshToken() {
        String refreshToken = TokenManager.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        final TokenBean[] result = new TokenBean[1];
        new UserModel().refreshTokenOfSynchronize(refreshToken, new CallBack<TokenBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(TokenBean tokenBean) {
                result[0] = tokenBean;
            }
        });
        TokenBean token = result[0];
        UserInfoBean user = UserSession.getUserInfo();
        if (token != null && user != null) {
            user.setToken(token);
            UserSession.updateUserInfo(user);
        }
        return token;
    }
}
