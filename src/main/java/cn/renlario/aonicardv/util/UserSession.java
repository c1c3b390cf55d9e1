package cn.renlario.aonicardv.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.renlario.aonicardv.httpserver.api.bean.UserInfoBean;

/**
 * The signed-in user, kept in the "config" preferences: "login_info" holds the user (with its
 * tokens) as JSON; "login_cache_name" / "login_cache_password" are what the login form is
 * pre-filled with; "login_password" is the password typed at the last login.
 */
public class UserSession {
    static final String KEY_LOGIN_INFO = "login_info";
    static final String KEY_CACHE_NAME = "login_cache_name";
    static final String KEY_CACHE_PASSWORD = "login_cache_password";
    static final String KEY_LOGIN_PASSWORD = "login_password";

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(PrefsUtil.getString2(KEY_LOGIN_INFO, null));
    }

    /** The stored user, or null when nobody is signed in. */
    public static UserInfoBean getUserInfo() {
        String json = PrefsUtil.getString2(KEY_LOGIN_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfoBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the user; token fields the new reply lacks are kept from the stored login.
     */
    public static void updateUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            clearUserInfo();
            return;
        }
        JsonObject updated = new Gson().toJsonTree(userInfoBean).getAsJsonObject();
        String old = PrefsUtil.getString2(KEY_LOGIN_INFO, null);
        if (!TextUtils.isEmpty(old)) {
            try {
                JsonObject previous = JsonParser.parseString(old).getAsJsonObject();
                for (String key : new String[]{"token_type", "access_token", "refresh_token"}) {
                    if (!updated.has(key) && previous.has(key)) {
                        updated.add(key, previous.get(key));
                    }
                }
            } catch (Exception ignored) {
                // a stored value that is not a JSON object is replaced
            }
        }
        PrefsUtil.setString2(KEY_LOGIN_INFO, updated.toString());
    }

    public static void clearUserInfo() {
        PrefsUtil.removeKey(KEY_LOGIN_INFO);
    }

    public static String getCacheName() {
        return PrefsUtil.getString2(KEY_CACHE_NAME, "");
    }

    public static void setCacheName(String name) {
        PrefsUtil.setString2(KEY_CACHE_NAME, name);
    }

    public static String getCachePassword() {
        return PrefsUtil.getString2(KEY_CACHE_PASSWORD, "");
    }

    public static void setCachePassword(String password) {
        PrefsUtil.setString2(KEY_CACHE_PASSWORD, password);
    }

    public static String getLoginPassword() {
        return PrefsUtil.getString2(KEY_LOGIN_PASSWORD, "");
    }

    public static void setLoginPassword(String password) {
        PrefsUtil.setString2(KEY_LOGIN_PASSWORD, password);
    }
}
