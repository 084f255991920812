/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): never fills an ad. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
