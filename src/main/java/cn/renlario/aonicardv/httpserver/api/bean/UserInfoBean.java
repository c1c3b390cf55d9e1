package cn.renlario.aonicardv.httpserver.api.bean;

import java.io.Serializable;

/**
 * The signed-in user as the account server returns it (login, user info, update, avatar upload),
 * with the OAuth2 tokens; stored whole as JSON under "login_info".
 */
public class UserInfoBean implements Serializable {
    private String user_id;
    private String username;
    private String nickname;
    private String avatar;
    private String phone;
    private String token_type;
    private String access_token;
    private String refresh_token;
    private long expires_in;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setToken(TokenBean token) {
        token_type = token.getToken_type();
        access_token = token.getAccess_token();
        refresh_token = token.getRefresh_token();
        expires_in = token.getExpires_in();
    }

    @Override
    public String toString() {
        return "UserInfoBean{user_id=" + user_id + ", username=" + username + ", nickname=" + nickname
                + ", avatar=" + avatar + ", phone=" + phone + ", token_type=" + token_type + ", expires_in=" + expires_in + "}";
    }
}
