package com.facebook;

/** Stand-in for Facebook's access token (see FacebookSdk): nobody is signed in, so there is no current token. */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
