package com.facebook;

/** Stand-in for Facebook's token tracker (see FacebookSdk): the token never changes here. */
public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
