package com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Interstitials loaded and not shown yet, by ad unit id. */
private val loadedInterstitials = HashMap<String, InterstitialAd>()

/** Loads an interstitial for [adUnitId]; [callback] gets whether one was loaded. */
fun loadInterstitial(activity: Activity, adUnitId: String, callback: (Boolean) -> Unit) {
    InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(),
        object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                loadedInterstitials[adUnitId] = interstitialAd
                callback(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loadedInterstitials.remove(adUnitId)
                callback(false)
            }
        })
}

/**
 * Shows the interstitial loaded for [adUnitId], if any. [callback] runs in every case, once:
 * with true after the ad is closed, with false when none was loaded or it failed to show. With
 * none loaded it runs after the pending layout pass, as it would after an ad, so that views the
 * caller has just changed are laid out when it runs.
 */
fun showInterstitial(activity: Activity, adUnitId: String, callback: (Boolean) -> Unit) {
    val ad = loadedInterstitials.remove(adUnitId)
    if (ad == null) {
        activity.window.decorView.post { callback(false) }
        loadInterstitial(activity, adUnitId) { }
        return
    }
    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            callback(true)
            loadInterstitial(activity, adUnitId) { }
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            callback(false)
        }
    }
    ad.show(activity)
}
