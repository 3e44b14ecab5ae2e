// Stand-in for the Tencent QQ SDK's QQToken: the access token of a QQ sign-in and when it expires.
package com.tencent.connect.auth;

public class QQToken {
    private final String accessToken;
    private final long expiresAt;

    public QQToken(String accessToken, long expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + expiresIn * 1000;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return System.currentTimeMillis() < expiresAt;
    }
}
