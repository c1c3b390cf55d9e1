package cn.renlario.aonicardv.httpserver.httplibrary.utils;

import java.net.URI;

import app.http.util.AuthHeaders;
import app.http.util.HashUtils;
import config.ApiConstants;

/**
 * Authorization header values: "type token" for the token scheme, and the SDK-HMAC-SHA256
 * signature over host and x-sdk-date for the signed requests (send_code, register,
 * reset_password). The app's client id and secret serve as the access key and secret key.
 */
public final class EncryptionUtils {

    private static final String ALGORITHM = "SDK-HMAC-SHA256";

    private EncryptionUtils() {
    }

    public static String strOfLoginOutBody(String tokenType, String accessToken) {
        return AuthHeaders.joinWithSpace(tokenType, accessToken);
    }

    public static String getAuthorization(String body, String utcTime, String path) {
        String canonicalRequest = "POST\n" + path + "/\n" + "\n"
                + "host:" + hostOf(ApiConstants.BASE_URL) + "\nx-sdk-date:" + utcTime + "\n\n"
                + "host;x-sdk-date\n" + HashUtils.sha256Hex(body == null ? "" : body);
        String stringToSign = ALGORITHM + "\n" + utcTime + "\n" + HashUtils.sha256Hex(canonicalRequest);
        String signature = HashUtils.hmacSha256(ApiConstants.CLIENT_SECRET, stringToSign);
        return AuthHeaders.buildAuthorizationHeader(ApiConstants.CLIENT_ID, signature);
    }

    private static String hostOf(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host == null) {
                return url;
            }
            return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
        } catch (Exception e) {
            return url;
        }
    }
}
