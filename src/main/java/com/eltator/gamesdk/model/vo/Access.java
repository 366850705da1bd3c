package com.eltator.gamesdk.model.vo;

/**
 * Stored account credentials used for a fast (saved account) login.
 */
public class Access {
    private String userName;
    private String password;

    public Access(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
