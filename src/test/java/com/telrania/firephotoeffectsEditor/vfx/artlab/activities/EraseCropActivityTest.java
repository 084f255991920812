package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushStrokes.idle;
import static com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushStrokes.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EraseCropActivityTest {
    private final Bitmap sticker = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

    private EraseCropActivity start() {
        sticker.eraseColor(Color.BLUE);
        EraseCropActivity.bitmapinformation(sticker);
        EraseCropActivity.finalbitmap = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseCropActivity.class)
                .putExtra("isStickerMode", true);
        EraseCropActivity activity = Robolectric.buildActivity(EraseCropActivity.class, intent).setup().get();
        idle();
        stroke(activity.findViewById(R.id.erase_image), 5, 20, 35, 20);
        return activity;
    }

    @Test
    public void rubbedPixelsBecomeTransparentAndDoneReturnsThemWithTheStickerFlag() {
        EraseCropActivity activity = start();
        activity.findViewById(R.id.erase_done).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isStickerMode", false));
        Bitmap erased = EraseCropActivity.finalbitmap;
        // the touch-down point and a point only the move passes over are cleared; the rest stays
        assertEquals(0, Color.alpha(erased.getPixel(5, 20)));
        assertEquals(0, Color.alpha(erased.getPixel(20, 20)));
        assertEquals(Color.BLUE, erased.getPixel(20, 5));
        assertEquals(Color.BLUE, sticker.getPixel(20, 20));
    }

    @Test
    public void backCancelsAndGivesNoBitmap() {
        EraseCropActivity activity = start();
        activity.findViewById(R.id.erase_back).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(EraseCropActivity.finalbitmap);
    }
}
