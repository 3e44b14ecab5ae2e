// Stand-in for the Weibo SDK's Oauth2AccessToken: an access token and its lifetime in seconds; valid
// while not empty and not expired.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String token;
    private long expiresAt;

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        if (!TextUtils.isEmpty(expiresIn)) {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
    }
}
