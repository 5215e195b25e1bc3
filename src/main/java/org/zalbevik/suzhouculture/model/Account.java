/*
 * Mutable holder for a mobile number, a password, an openId and an access/refresh token pair.
 * There is no constructor or logic, so each field starts null and changes only through its setter,
 * and every caller holding the same instance sees each change.
 */
package org.zalbevik.suzhouculture.model;

public class Account {
    private String mobile;
    private String password;
    private String openId;
    private String accessToken;
    private String refreshToken;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
