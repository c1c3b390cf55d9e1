package config;

/**
 * The account cloud: its address, the OAuth client of this app, and the path of each call.
 * OTA_URL is the firmware host. BASE_URL is a setting: the system property "api.base.url" when
 * given, else the cloud's address; tests and runs set it to the stand-in on this machine.
 */
public class ApiConstants {
    public static String BASE_URL = System.getProperty("api.base.url", "https://api.recorder.example");
    public static final String OTA_URL = "https://ota.example";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public static class Login {
        public static final String PATH = "/oauth/token";
    }

    public static class RefreshToken {
        public static final String PATH = "/oauth/token";
    }

    public static class LoginOut {
        public static final String PATH = "/api/user/logout";
    }

    public static class Register {
        public static final String PATH = "/api/user/register";
    }

    public static class SendCode {
        public static final String PATH = "/api/send_code";
    }

    public static class ResetPassword {
        public static final String PATH = "/api/user/reset_password";
    }

    public static class ChangePassword {
        public static final String PATH = "/api/user/change_password";
    }

    public static class UserInfo {
        public static final String PATH = "/api/user/info";
    }

    public static class UpdateUserInfo {
        public static final String PATH = "/api/user/update";
    }

    public static class UploadFile {
        public static final String PATH = "/api/file/upload";
    }

    public static class Disable {
        public static final String PATH = "/api/user/disable";
    }

    public static class Feedback {
        public static final String PATH = "/api/feedback";
    }

    public static class Devices {
        public static final String PATH = "/api/devices";
    }

    public static class Device {
        public static final String PATH = "/api/device";
    }
}
