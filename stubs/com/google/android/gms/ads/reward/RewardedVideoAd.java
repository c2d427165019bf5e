package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads' rewarded video; the code only declares a field of this type. */
public interface RewardedVideoAd {
}
