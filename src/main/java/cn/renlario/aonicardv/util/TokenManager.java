package cn.renlario.aonicardv.util;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The OAuth2 tokens of the signed-in user, read from the stored user ("login_info" JSON,
 * fields token_type, access_token, refresh_token). Empty strings when nobody is signed in.
 */
public class TokenManager {

    public static String getTokenType() {
        return read("token_type");
    }

    public static String getAccessToken() {
        return read("access_token");
    }

    public static String getRefreshToken() {
        return read("refresh_token");
    }

    private static String read(String field) {
        String json = PrefsUtil.getString2(UserSession.KEY_LOGIN_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = object.get(field);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        } catch (Exception e) {
            return "";
        }
    }
}
