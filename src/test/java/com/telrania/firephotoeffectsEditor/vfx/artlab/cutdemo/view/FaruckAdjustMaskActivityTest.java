/*
 * Checks the mask editor, which takes its photo and mask from the statics mOriginal and mMask,
 * with the mask at half the photo's size. startAndBrush fills the left half of the mask and sets
 * both statics before starting the activity. It then erases a stroke through the kept half and,
 * after the add button, paints one through the cut half. Done must leave a photo-sized edited mask
 * in mMask with RESULT_OK; back must leave both statics untouched.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view;

import static com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushStrokes.idle;
import static com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushStrokes.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaruckAdjustMaskActivityTest {
    /**
     * The photo is 40 x 40, twice the mask's size, so photo point x, y lies on mask point x / 2, y
     * / 2.
     */
    private final Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    /** Half the photo's size: left half kept (opaque), right half cut away (transparent). */
    private final Bitmap mask = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

    /** Removes a stroke in the kept half, then adds one in the cut half. */
    private FaruckAdjustMaskActivity startAndBrush() {
        photo.eraseColor(Color.GREEN);
        // Columns 0 to 9 of the 20 turn opaque white; columns 10 to 19 keep the all-zero,
        // transparent pixels of a new ARGB_8888 bitmap.
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 20; y++) {
                mask.setPixel(x, y, Color.WHITE);
            }
        }
        FaruckAdjustMaskActivity.mOriginal = photo;
        FaruckAdjustMaskActivity.mMask = mask;
        FaruckAdjustMaskActivity activity = Robolectric.buildActivity(FaruckAdjustMaskActivity.class).setup().get();
        // Runs the work the activity posted before any stroke is sent.
        idle();
        ImageView overlay = activity.findViewById(R.id.mask_overlay);
        // Coordinates are in photo pixels: x = 10 falls on mask x = 5, inside the kept half, and
        // the stroke runs from y = 10 to 30.
        stroke(overlay, 10, 10, 10, 30);
        // After this click the brush adds to the mask instead of removing from it.
        activity.findViewById(R.id.mask_add).performClick();
        // x = 30 falls on mask x = 15, inside the cut half.
        stroke(overlay, 30, 10, 30, 30);
        return activity;
    }

    @Test
    public void doneLeavesTheBrushedMaskAtThePhotosSize() {
        FaruckAdjustMaskActivity activity = startAndBrush();
        activity.findViewById(R.id.mask_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap edited = FaruckAdjustMaskActivity.mMask;
        assertSame(photo, FaruckAdjustMaskActivity.mOriginal);
        // The result has been scaled up from 20 x 20 to the photo's 40 x 40.
        assertEquals(40, edited.getWidth());
        assertEquals(40, edited.getHeight());
        // (10, 20) and (30, 20) lie on the two strokes; (10, 2) and (30, 2) lie above both, since
        // the strokes start at y = 10.
        assertEquals(0, Color.alpha(edited.getPixel(10, 20)));     // removed
        assertEquals(255, Color.alpha(edited.getPixel(30, 20)));   // added back
        assertEquals(255, Color.alpha(edited.getPixel(10, 2)));    // untouched kept part
        assertEquals(0, Color.alpha(edited.getPixel(30, 2)));      // untouched cut part
    }

    @Test
    public void backLeavesMaskAndPhotoUnchanged() {
        FaruckAdjustMaskActivity activity = startAndBrush();
        // Back must discard the strokes rather than write them out.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertSame(photo, FaruckAdjustMaskActivity.mOriginal);
        assertSame(mask, FaruckAdjustMaskActivity.mMask);
        // Mask points (5, 10) and (15, 10) are the strokes' photo points (10, 20) and (30, 20)
        // halved, still holding their first values.
        assertEquals(255, Color.alpha(mask.getPixel(5, 10)));
        assertEquals(0, Color.alpha(mask.getPixel(15, 10)));
    }
}
