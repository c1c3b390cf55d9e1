package config;

/**
 * The cloud server that serves firmware files.
 */
public class ServerConfig {
    public static String getBaseUrl() {
        return ApiConstants.OTA_URL + "/";
    }

    /** The firmware cloud's address: the setting "firmware.host" when given, else the code's own host. */
    public static String firmwareHost(String codeHost) {
        return System.getProperty("firmware.host", codeHost);
    }
}
