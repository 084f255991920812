/*
 * Runs FreeCropActivity, CustomCropActivity and NewCropActivity on a 60 x 40 gallery photo passed
 * in through each screen's static field. Each test picks a ratio row, flips, turns and taps
 * forward. It then checks the output bitmap's size, the colours at the top and bottom centre, and
 * which screen comes next. Static fields carry data between screens: FrameActivity's frame,
 * FinalActivity.sharebitmap and SuperPowerActivity.setImageBitmap. The tests set or clear these
 * fields before building a screen.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameData;
import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The three crop screens on a 60x40 gallery photo, red on the left and blue on the right. */
@RunWith(RobolectricTestRunner.class)
public class CropActivitiesJobTest {

    /** From PreviewActivity in frame mode; the crop goes on to the frame editor. */
    @Test
    public void freeCropGoesToTheFrameEditor() {
        // The flip puts blue on the left, and a right turn moves the left side to the top. The
        // expected 40 x 26 is the turned picture's 40-pixel width with a height of 40 * 2 / 3,
        // truncated.
        PreviewActivity.Companion.setSBitmapResult(photo());
        pickFrame();
        FreeCropActivity crop = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        ratioFlipTurnCrop(crop, 2, R.id.ll_rotate_right); // 3:2; blue comes on top
        // Waiting on isFinishing covers any background saving that happens before the crop screen
        // starts the next one.
        assertTrue(Host.idleUntil(crop::isFinishing));
        assertHalves(FinalActivity.sharebitmap, 40, 26, Color.BLUE, Color.RED);
        // The frame editor receives the same bitmap object through its static setImageBitmap.
        assertSame(FinalActivity.sharebitmap, Host.next(crop, FramePowerActivity.class).setImageBitmap);
    }

    /** From BGActivity; the crop goes on to FinalActivity once the share dialog is dismissed. */
    @Test
    public void customCropGoesToFinal() {
        CustomCropActivity.CropBitmap = photo();
        CustomCropActivity crop = Robolectric.buildActivity(CustomCropActivity.class).setup().get();
        ratioFlipTurnCrop(crop, 3, R.id.ll_rotate_left); // 4:3; red comes on top
        // The share dialog appears with Robolectric's default network. The last child of its
        // content body is taken as the Continue button.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup body = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        body.getChildAt(body.getChildCount() - 1).performClick(); // Continue
        assertTrue(Host.idleUntil(crop::isFinishing));
        // After the flip, a left turn moves the right side, now red, to the top; 40 * 3 / 4 gives
        // the height of 30.
        assertHalves(FinalActivity.sharebitmap, 40, 30, Color.RED, Color.BLUE);
        Host.next(crop, FinalActivity.class);
    }

    /** Offline there is no share dialog: the crop goes straight to FinalActivity. */
    @Test
    public void customCropOfflineSkipsTheDialog() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the screen see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        CustomCropActivity.CropBitmap = photo();
        // Clearing it means the width check reads the bitmap made by this crop, not one left by an
        // earlier test.
        FinalActivity.sharebitmap = null;
        CustomCropActivity crop = Robolectric.buildActivity(CustomCropActivity.class).setup().get();
        // With no ratio, flip or turn, forward alone keeps the full 60-pixel width.
        crop.findViewById(R.id.iv_forward).performClick();
        assertTrue(Host.idleUntil(crop::isFinishing));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(60, FinalActivity.sharebitmap.getWidth());
        Host.next(crop, FinalActivity.class);
    }

    /** From NewPreviewActivity over a live frame editor, which takes the crop back. */
    @Test
    public void newCropReturnsToTheFrameEditor() {
        pickFrame();
        FinalActivity.sharebitmap = null;
        // The editor is built before the crop, so a live FramePowerActivity exists when the crop
        // writes SuperPowerActivity.setImageBitmap.
        FramePowerActivity editor = Robolectric.buildActivity(FramePowerActivity.class).setup().get();
        SuperPowerActivity.setImageBitmap = photo();
        NewCropActivity crop = Robolectric.buildActivity(NewCropActivity.class).setup().get();
        ratioFlipTurnCrop(crop, 4, R.id.ll_rotate_right); // 5:3; blue comes on top
        assertTrue(Host.idleUntil(crop::isFinishing));
        // 5:3 on the 40-pixel-wide turned picture gives 40 * 3 / 5 = 24, and the right turn puts
        // blue on top again.
        assertHalves(SuperPowerActivity.setImageBitmap, 40, 24, Color.BLUE, Color.RED);
        assertSame(SuperPowerActivity.setImageBitmap, editor.setImageBitmap);
    }

    /** What FrameActivity leaves for the frame editor. */
    private static void pickFrame() {
        FrameActivity.screenWidth = 320;
        FrameActivity.FrameImage = new FrameData(100, 100, 400, 400, Bitmap.createBitmap(612, 612, Bitmap.Config.ARGB_8888));
    }

    private static Bitmap photo() {
        return BitmapFactory.decodeFile(Host.photo("crop", 60, 40));
    }

    /** Picks the ratio row, flips, turns with the given button and taps forward. */
    private static void ratioFlipTurnCrop(Activity crop, int ratio, int turn) {
        RecyclerView ratios = crop.findViewById(R.id.ratio_recycler);
        assertTrue(Host.idleUntil(() -> ratios.findViewHolderForAdapterPosition(ratio) != null));
        ratios.findViewHolderForAdapterPosition(ratio).itemView.findViewById(R.id.ratio_icon).performClick();
        crop.findViewById(R.id.ll_flip).performClick();
        crop.findViewById(turn).performClick();
        crop.findViewById(R.id.iv_forward).performClick();
    }

    private static void assertHalves(Bitmap bitmap, int width, int height, int top, int bottom) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
        // Rows 2 and height - 3 at the horizontal centre keep the samples off the edge pixels.
        assertNear(top, bitmap.getPixel(width / 2, 2));
        assertNear(bottom, bitmap.getPixel(width / 2, height - 3));
    }

    private static void assertNear(int expected, int pixel) {
        // Only red and blue are compared, with a total tolerance of 80, which allows for JPEG and
        // scaling blur. The hex string in the message shows the actual pixel.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(expected) - Color.red(pixel))
                + Math.abs(Color.blue(expected) - Color.blue(pixel)) < 80);
    }
}
