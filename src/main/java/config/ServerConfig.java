package config;

/**
 * The cloud server that serves firmware files.
 */
public class ServerConfig {
    public static String getBaseUrl() {
        return ApiConstants.OTA_URL + "/";
    }
}
