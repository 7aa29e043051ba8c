package com.app.tpdd.beans;

/**
 * The signed-in user; the app has no sign-in, so the session is always empty.
 */
public class UserInfo {

    private static final UserInfo userInfo = new UserInfo();

    private String rnd = "";
    private String username = "";
    private String userid = "";

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public String getRnd() {
        return rnd;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }
}
