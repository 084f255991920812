/*
 * Runs SuperPowerActivity from its start. The activity first asks UCrop for a crop, and the test
 * plays the cropper's OK or a cancel back to it. After a crop, the test adds a sticker, closes it
 * through its red close ring, adds another and applies the Brightness filter. It then checks that
 * OK leaves a 320 x 160 picture in BGActivity.receivedbitmap. start sets the static photo before
 * building the activity, so each test calls it first.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static com.telrania.firephotoeffectsEditor.vfx.artlab.activities.FramePowerActivityJobTest.page;
import static com.telrania.firephotoeffectsEditor.vfx.artlab.activities.BGActivityJobTest.touch;
import static com.telrania.firephotoeffectsEditor.vfx.artlab.activities.FramePowerActivityJobTest.tap;
import static com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushStrokes.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test in this class runs with FramePowerActivityJobTest.DeviceMediaBitmap installed as a
 * shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FramePowerActivityJobTest.DeviceMediaBitmap.class)
public class SuperPowerActivityJobTest {

    /** The host starts the editor with a 200 x 100 photo set. */
    private static SuperPowerActivity start() {
        // The 200 x 100 photo goes into the static before setup() runs create, start and resume.
        SuperPowerActivity.setImageBitmap = BitmapFactory.decodeFile(Host.photo("power", 200, 100));
        return Robolectric.buildActivity(SuperPowerActivity.class).setup().get();
    }

    /** Taps the sticker's close button, the red ring drawn on its first corner. */
    private static void close(NewStickerView sticker) {
        // The ring is found by colour: red above 200 with green and blue below 60; the box around
        // those pixels is the ring.
        int[] ring = StickerPaintActivityJobTest.box(FramePowerActivityJobTest.draw(sticker),
                c -> Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
        // Down and up at the box's centre make one tap: a ring box of {2, 2, 22, 22} is tapped at
        // 12, 12.
        touch(sticker, MotionEvent.ACTION_DOWN, (ring[0] + ring[2]) / 2f, (ring[1] + ring[3]) / 2f);
        touch(sticker, MotionEvent.ACTION_UP, (ring[0] + ring[2]) / 2f, (ring[1] + ring[3]) / 2f);
    }

    @Test
    public void cropsTakesAStickerAndAFilterAndOkOpensBgWithThePicture() {
        SuperPowerActivity editor = start();
        // getNext takes the request off the queue; the first thing the editor starts must be the
        // crop.
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The cropper is built from the editor's own intent, so it crops the picture the editor
        // sent.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick(); // OK
        // The test idles until the cropper is finishing, because only then has it set the result
        // read next.
        assertTrue(Host.idleUntil(cropper::isFinishing));
        // The cropper's result code and intent go back to the editor, as if UCrop had returned
        // them.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        View picture = editor.findViewById(R.id.setimageLayout);
        // Fitting keeps the 2:1 shape of the 200 x 100 photo: 320 wide gives 160 high.
        assertEquals(320, picture.getWidth()); // the crop, fitted to the screen width
        assertEquals(160, picture.getHeight());

        tap(page(editor, 0), 0, R.id.imageStickers); // shape1, closed by its button: its bar goes with it
        // The first child of fl_stickers is the sticker just added.
        close((NewStickerView) ((ViewGroup) editor.findViewById(R.id.fl_stickers)).getChildAt(0));
        assertEquals(View.GONE, editor.findViewById(R.id.ll_stickerbar).getVisibility());
        // A second sticker is added and stays until OK.
        tap(page(editor, 0), 0, R.id.imageStickers);
        tap(page(editor, 5), 1, R.id.itemeffect); // Brightness
        View bar = editor.findViewById(R.id.llseekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((SeekBar) editor.findViewById(R.id.filterseekbar)).setProgress(90);
        // Apply commits the brightness at progress 90 and hides the bar.
        editor.findViewById(R.id.applyfilter).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        idle();

        // OK leaves the picture in the static, which is read before Host.next moves on to
        // BGActivity.
        editor.findViewById(R.id.ok_action).performClick();
        Bitmap result = BGActivity.receivedbitmap;
        Host.next(editor, BGActivity.class);
        assertEquals(320, result.getWidth());
        assertEquals(160, result.getHeight());
        // Samples on the middle row, y = 80: x = 20 near the left edge, 300 near the right and 160
        // at the centre.
        int left = result.getPixel(20, 80), right = result.getPixel(300, 80), middle = result.getPixel(160, 80);
        // The photo's sides survive the filter: red stays on the left and blue on the right.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60 && Color.blue(right) > 200 && Color.red(right) < 60);
        assertTrue(Color.green(middle) > 180); // the sticker
    }

    @Test
    public void backingOutOfTheCropClosesTheEditor() {
        SuperPowerActivity editor = start();
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // A cancel carries no data, so null is passed as the result intent.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
    }
}
