package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (no served version has both the old and the new API): an ad request. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
