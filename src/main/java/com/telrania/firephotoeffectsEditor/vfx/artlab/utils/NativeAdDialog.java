/*
 * Base for dialogs that pair a message with a native ad. onCreate builds the whole view tree in
 * code, and the working flag picks a spinner or a Continue button. onStart starts an ad load,
 * showAd places the ad that comes back, and onStop empties the slot through releaseAd. nativeAd
 * holds at most one ad at a time.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

/**
 * A dialog built in code: a native-ad slot above a message with either a "Continue" button that
 * dismisses it or a spinner showing that work is going on. Each showing requests an ad for the
 * slot, which stays hidden until one arrives; dismissal releases it.
 */
public abstract class NativeAdDialog extends Dialog {
    private final Activity activity;
    private final String message;
    private final boolean working;
    private FrameLayout adSlot;
    private NativeAd nativeAd;

    /**
     * The constructor is package-private, so subclasses such as ProgressDialogWithNativeAd live in
     * this package.
     */
    NativeAdDialog(Activity activity, String message, boolean working) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.working = working;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView puts the content in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; on a density of 2.0 this gives 32 px of padding.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        adSlot = new FrameLayout(activity);
        // GONE means the empty slot takes no space until showAd fills it.
        adSlot.setVisibility(View.GONE);
        layout.addView(adSlot);
        if (working) {
            layout.addView(new ProgressBar(activity));
        }
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, pad, 0, pad);
        layout.addView(text);
        if (!working) {
            Button button = new Button(activity);
            button.setText("Continue");
            button.setOnClickListener(v -> dismiss());
            layout.addView(button);
        }
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new loader is built on each start, so showing the dialog again makes a fresh request.
        new AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
                .forNativeAd(this::showAd)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseAd();
    }

    private void showAd(NativeAd ad) {
        // An ad can arrive after the dialog was dismissed or while the activity is finishing; such
        // an ad is destroyed at once instead of being attached.
        if (!isShowing() || activity.isFinishing()) {
            ad.destroy();
            return;
        }
        // Any ad already held is dropped first, so a second load finishing never leaves two ads
        // attached or undestroyed.
        releaseAd();
        nativeAd = ad;
        NativeAdView adView = new NativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(ad.getHeadline());
        headline.setTextColor(Color.BLACK);
        adView.addView(headline);
        adView.setHeadlineView(headline);
        // The ad is bound only after the headline view is registered, so the ad view knows which
        // child shows the headline.
        adView.setNativeAd(ad);
        adSlot.addView(adView);
        adSlot.setVisibility(View.VISIBLE);
    }

    /**
     * With no ad held, this only empties and hides the slot. adSlot is already set, because
     * onCreate runs before onStart and onStop.
     */
    private void releaseAd() {
        adSlot.removeAllViews();
        adSlot.setVisibility(View.GONE);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
