/*
 * Holds the token reply's four fields. UserInfoBean.setToken copies each of them onto the stored
 * user. The fields have no setters, and only the getters read them here.
 */
package cn.renlario.aonicardv.httpserver.api.bean;

import java.io.Serializable;

/**
 * Reply of the refresh_token grant.
 */
public class TokenBean implements Serializable {
    private String token_type;
    private String access_token;
    private String refresh_token;
    private long expires_in;

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
