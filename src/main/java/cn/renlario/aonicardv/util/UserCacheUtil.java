package cn.renlario.aonicardv.util;

/**
 * The login form's cached e-mail and password (same keys as {@link UserSession}).
 */
public class UserCacheUtil {

    public static String getCacheName() {
        return UserSession.getCacheName();
    }

    public static void saveCacheName(String name) {
        UserSession.setCacheName(name);
    }

    public static void saveCachePassword(String password) {
        UserSession.setCachePassword(password);
    }
}
