/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): never fills an ad. */
package com.google.android.gms.ads.nativead;

/** Never created here: no ad is filled. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
