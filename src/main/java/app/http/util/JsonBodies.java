/*
 * Builds JSON request bodies by string concatenation, not through a JSON library. isEmpty decides
 * which inputs count as missing, and escape only doubles backslashes and escapes double quotes.
 * The builders that add optional fields follow each pair with a comma and strip the trailing comma
 * at the end with a string replace.
 */
package app.http.util;

import cn.renlario.aonicardv.httpserver.httplibrary.utils.HttpLog;

import java.util.List;

public class JsonBodies {
    /**
     * Treats null, the literal text "null", "" and whitespace-only strings all as empty.
     */
    public static boolean isEmpty(String param) {
        if (param == null || "null".equals(param) || "".equals(param))
            return true;
        if ("".equals(param.trim())){
            return true;
        }
        return false;
    }

    // 转义JSON字符串值中的反斜杠和引号
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes must be replaced first; otherwise the backslash added in front of each quote
        // would be doubled again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Returns null if any of the three values is empty; otherwise gives a fixed three-field
     * object.
     */
    public static String buildRegisterCodeBody(String name, String password, String code) {
        if (isEmpty(name) || isEmpty(password) || isEmpty(code)) {
            return null;
        }
        String json = "{"
                + "\"username\": \"" + escape(name) + "\", "
                + "\"password\": \"" + escape(password) + "\", "
                + "\"code\": \"" + escape(code) + "\""
                + "}";
        HttpLog.debug("Alex jsonOfRegisterCodeBody built");
        return json;
    }

    public static String buildRegisterCodeWithAppBody(String name, String password, String code, String appType) {
        if (isEmpty(name) || isEmpty(password) || isEmpty(code)) {
            return null;
        }
        String json = "{"
                + "\"username\": \"" + escape(name) + "\", "
                + "\"password\": \"" + escape(password) + "\", "
                + "\"code\": \"" + escape(code) + "\", "
                + "\"appname\": \"" + escape(appType) + "\""
                + "}";
        HttpLog.debug("Alex jsonOfRegisterCodeBody built");
        return json;
    }

    public static String buildChangePasswordBody(String oldPassword, String newPassword) {
        if (isEmpty(oldPassword) || isEmpty(newPassword)) {
            return null;
        }
        String json = "{"
                + "\"old_password\": \"" + escape(oldPassword) + "\", "
                + "\"new_password\": \"" + escape(newPassword) + "\""
                + "}";
        HttpLog.debug("Alex jsonOfChangePasswordBody built");
        return json;
    }

    /**
     * A codeType of 1 picks reset_password, and any other value, including 0 or negatives, keeps
     * user_register; the email check happens only after that choice.
     */
    public static String buildEmailCodeBody(String email, int codeType) {
        String codeTypeName = "user_register"; // 默认为注册
        if (codeType == 1){
            codeTypeName ="reset_password"; // 重置密码
        }
        if (isEmpty(email)) {
            return null;
        }
        String json = "{"
                + "\"user_id\": \"" + escape(email) + "\", "
                + "\"type\": \"" + codeTypeName + "\", "
                + "\"channel\": \"email\""
                + "}";
        HttpLog.debug("Alex jsonOfEmailCodeBody:" + json);
        return json;
    }

    /**
     * Returns null only when all three values are empty; each present value is written in the
     * order avatar, phone, nickname, with a trailing comma.
     */
    public static String buildUserInfoBody(String headImg, String nickName, String phoneNo) {
        if (isEmpty(headImg) && isEmpty(nickName) && isEmpty(phoneNo)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        if (!isEmpty(headImg)) {
            buffer.append("\"avatar\": \"" + escape(headImg) + "\",");
        }
        if (!isEmpty(phoneNo)) {
            buffer.append("\"phone\": \"" + escape(phoneNo) + "\",");
        }
        if (!isEmpty(nickName)) {
            buffer.append("\"nickname\": \"" + escape(nickName) + "\",");
        }
        buffer.append("}");
        String json = buffer.toString();
        // Removes the comma left after the last field, for example {"nickname": "a",} becomes
        // {"nickname": "a"}.
        return json.replace(",}", "}");
    }

    /**
     * Performs no empty check, so every scalar field is always written, and os_name is fixed to
     * android; media entries that are empty are skipped.
     */
    public static String buildDeviceInfoBody(String os_version, String app_version, String desc, String model, List<String> media, String log_url) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"os_name\": \"" + "android" + "\",");
        buffer.append("\"os_version\": \"" + escape(os_version) + "\",");
        buffer.append("\"app_version\": \"" + escape(app_version) + "\",");
        buffer.append("\"device_model\": \"" + escape(model) + "\",");
        buffer.append("\"desc\": \"" + escape(desc) + "\",");
        buffer.append("\"media_url\": [");
        if (media != null && media.size() > 0) {
            for (int index = 0; index < media.size(); index++) {
                String media_url = media.get(index);
                if (!isEmpty(media_url)) {
                    buffer.append("\"" + escape(media_url) + "\",");
                }
            }
        }
        buffer.append("],");
        buffer.append("\"log_url\": \"" + escape(log_url) + "\",");
        buffer.append("}");
        String json = buffer.toString();
        // Both replaces strip dangling commas: media ["x", ""] first gives ["x",] and then ["x"],
        // and the comma after log_url is removed before the closing brace.
        return json.replace(",]", "]").replace(",}", "}");
    }

    /**
     * Works like buildUserInfoBody: null only if mac, desc and model are all empty, and the fields
     * come in mac, desc, model order.
     */
    public static String buildDeviceBody(String mac, String desc, String model) {
        if (isEmpty(mac) && isEmpty(desc) && isEmpty(model)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        if (!isEmpty(mac)) {
            buffer.append("\"device_mac\": \"" + escape(mac) + "\",");
        }
        if (!isEmpty(desc)) {
            buffer.append("\"device_desc\": \"" + escape(desc) + "\",");
        }
        if (!isEmpty(model)) {
            buffer.append("\"device_model\": \"" + escape(model) + "\",");
        }
        buffer.append("}");
        String json = buffer.toString();
        return json.replace(",}", "}");
    }

    /**
     * Returns null for an empty password; otherwise gives {"password": "<escaped value>"}.
     */
    public static String buildPasswordBody(String password) {
        if (isEmpty(password)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        if (!isEmpty(password)) {
            buffer.append("\"password\": \"" + escape(password) + "\",");
        }
        buffer.append("}");
        String json = buffer.toString();
        return json.replace(",}", "}");
    }
}
