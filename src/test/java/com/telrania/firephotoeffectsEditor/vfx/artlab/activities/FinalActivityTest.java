/*
 * Robolectric tests of the final screen's save-then-share flow. The static sharebitmap is set
 * before the activity is built, so the screen has a picture to save. A click on save writes that
 * picture through the content resolver, and share becomes enabled only after a save succeeds. The
 * share chooser wraps an ACTION_SEND intent that carries the saved row's Uri. The second test
 * installs a media store whose insert fails, to check that the dialog closes and share stays off.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views.SpiralActivityJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    @Test
    public void shareIsOfferedOnlyOnceSavedAndSendsTheSavedPicture() throws Exception {
        // A 24 x 16 bitmap filled red gives a known width and colour to check once the picture has
        // gone out to the saved file and been read back.
        FinalActivity.sharebitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        FinalActivity.sharebitmap.eraseColor(Color.RED);
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        View share = activity.findViewById(R.id.final_share);
        assertFalse(share.isEnabled());

        activity.findViewById(R.id.final_save).performClick();
        // The save finishes after the click returns, so the test idles until share turns enabled;
        // idleUntil yields false if that never happens.
        assertTrue(Host.idleUntil(share::isEnabled));
        share.performClick();

        // The share click starts a chooser, and the real send intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri saved = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding the stream behind the Uri proves that it points at the written picture (width
        // 24, red at (3,3)) and not merely at some row.
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            Bitmap back = BitmapFactory.decodeStream(in);
            assertEquals(24, back.getWidth());
            assertEquals(Color.RED, back.getPixel(3, 3));
        }
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aSaveTheGalleryRefusesClosesItsDialogAndOffersNoShare() {
        FinalActivity.sharebitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        // This provider replaces the media store authority; an insert that returns null is how a
        // refused save reaches the activity.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SpiralActivityJobTest.DeviceMediaStore() {
            @Override public Uri insert(Uri u, ContentValues v) { return null; } // the volume takes no new row
        });
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        activity.findViewById(R.id.final_save).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        // The progress dialog must close on failure as well, and share must stay disabled because
        // nothing was saved.
        assertTrue(Host.idleUntil(() -> !saving.isShowing()));
        assertFalse(activity.findViewById(R.id.final_share).isEnabled());
    }
}
