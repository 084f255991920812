/*
 * Robolectric tests of the frame editor, reached from the crop screen. openEditor sets the shared
 * statics (the picked photo, a screen width, and frame fxa with its slot), clicks forward on the
 * crop screen and follows the result to FramePowerActivity. The helpers select a tab page, tap a
 * list row and render a view to a bitmap, and assertFramed checks a rendered picture against the
 * current FrameActivity.FrameImage. The tests cover frame and effect picks, the OK composition
 * handed to BGActivity through its static receivedbitmap, sticker tools that round-trip through
 * the erase and paint screens for results, restoring from saved state, and a new photo brought in
 * from the gallery.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushStrokes.idle;
import static com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushStrokes.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameData;
import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FramePowerActivityJobTest.DeviceMediaBitmap.class)
public class FramePowerActivityJobTest {

    /** MediaStore's getBitmap decoding the stream as on a device (the host's gives a blank 100 x 100). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaBitmap {
        /**
         * Decoding the opened stream gives real pixels, or null for bytes that are not an image;
         * try-with-resources closes the stream even when decoding throws.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The crop screen after frame fxa was picked, with a 200 x 200 photo: forward opens the editor. */
    private static FramePowerActivity openEditor() {
        // The photo, the screen width and frame fxa (slot at 76,166, size 235 x 215, in 612-px
        // reference coordinates) are statics that must be in place before the crop screen is
        // built.
        PreviewActivity.Companion.setSBitmapResult(BitmapFactory.decodeFile(Host.photo("framed", 200, 200)));
        FrameActivity.screenWidth = 320;
        FrameActivity.FrameImage = new FrameData(76, 166, 235, 215,
                BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.fxa));
        FreeCropActivity crop = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        crop.findViewById(R.id.iv_forward).performClick();
        // Forward finishes its work after the click, so the test waits for a started activity
        // before following it.
        assertTrue(Host.idleUntil(() -> shadowOf(crop).peekNextStartedActivity() != null));
        FramePowerActivity editor = Host.next(crop, FramePowerActivity.class);
        idle();
        return editor;
    }

    /** The list on tab [tab]'s page, after selecting that tab. */
    static RecyclerView page(AppCompatActivity editor, int tab) {
        ((TabLayout) editor.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // page for a tab can be found by tag; this works only because tab index and page position
        // are the same.
        return editor.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.containerpager + ":" + tab)
                .getView().findViewById(R.id.recyclerView);
    }

    /**
     * The row at position must be scrolled in before its holder exists; id chooses which child of
     * the row receives the click.
     */
    static void tap(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    /**
     * The view is rendered at its current laid-out size, so it must already be measured; a width
     * or height of 0 would make createBitmap throw.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The picked frame covers the corner, and its slot (612-px reference) shows the photo: red left, blue right. */
    private static void assertFramed(Bitmap picture) {
        FrameData frame = FrameActivity.FrameImage;
        // Pixel (3,3) of the picture must match the frame image's top-left pixel, which shows the
        // frame is drawn over the corner.
        assertEquals(frame.getImage().getPixel(0, 0), picture.getPixel(3, 3));
        // The slot centre is scaled from the 612 reference to the picture; for fxa in a
        // 320-px-wide picture, x = (76 + 117) * 320 / 612 = 61760 / 612 = 100 after integer
        // division.
        int x = (frame.getX() + frame.getWidth() / 2) * picture.getWidth() / 612;
        int y = (frame.getY() + frame.getHeight() / 2) * picture.getHeight() / 612;
        // Points 15 px either side of the slot centre must fall in the photo's red left half and
        // blue right half, so the photo sits in the slot and is not mirrored.
        int left = picture.getPixel(x - 15, y), right = picture.getPixel(x + 15, y);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60 && Color.blue(right) > 200 && Color.red(right) < 60);
        // Every slot pixel, inset by 2 px from each edge to allow for rounding at the border, must
        // be non-transparent, so the photo fills the slot without gaps.
        for (int sx = frame.getX() * picture.getWidth() / 612 + 2; sx < (frame.getX() + frame.getWidth()) * picture.getWidth() / 612 - 2; sx++) {
            for (int sy = frame.getY() * picture.getHeight() / 612 + 2; sy < (frame.getY() + frame.getHeight()) * picture.getHeight() / 612 - 2; sy++) {
                assertTrue(sx + "," + sy, Color.alpha(picture.getPixel(sx, sy)) > 0);
            }
        }
    }

    @Test
    public void photoSitsInTheSlotOtherFramesReplaceTheFrameAndOkComposesThePicture() {
        FramePowerActivity editor = openEditor();
        View screen = editor.findViewById(R.id.subparent);
        // The first check runs before any pick, with fxa as the frame.
        assertFramed(draw(screen));

        RecyclerView frames = page(editor, 0);
        // Picking fxb replaces the stored frame; its slot x of 57 confirms the switch.
        tap(frames, 1, R.id.imageStickers); // local fxb
        assertEquals(57, FrameActivity.FrameImage.getX());
        assertFramed(draw(screen));
        // the effect page swaps the photo for the GPU preview; a frame picked then moves the hidden photo's slot
        tap(page(editor, 7), 1, R.id.itemeffect); // effect "Aimei"
        // The "Aimei" effect leaves a tone-curve filter in the static mFilter.
        assertTrue(FramePowerActivity.mFilter instanceof GPUImageToneCurveFilter);
        assertTrue(Host.idleUntil(() -> frames.getAdapter().getItemCount() == 12)); // + the backend's two (refCode 1851)
        // Row 10 is one of the backend frames; it loads after the tap, so the test waits for slot
        // x 153 rather than asserting at once.
        tap(page(editor, 0), 10, R.id.imageStickers);
        System.gc(); // the pending full-size load must outlive a collection
        assertTrue(Host.idleUntil(() -> FrameActivity.FrameImage.getX() == 153));

        // OK right after an effect is applied
        tap(page(editor, 7), 2, R.id.itemeffect);
        BGActivity.receivedbitmap = null;
        editor.findViewById(R.id.ok_action).performClick();
        // The loop polls receivedbitmap at most 20 times, 50 ms apart, without idling the looper,
        // before the normal wait below.
        for (int i = 0; i < 20 && BGActivity.receivedbitmap == null; i++) {
            SystemClock.sleep(50); // a capture started at once would finish here, before any layout pass
        }
        assertTrue(Host.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null));
        Bitmap picture = BGActivity.receivedbitmap;
        assertFramed(picture);
        assertEquals(picture.getPixel(3, 3), picture.getPixel(picture.getWidth() - 20, 20)); // no gallery button
        Host.next(editor, BGActivity.class);
        // Handing the picture to BGActivity also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void stickersTakeOpacityComeBackFromEraseAndPaintFlipAndDelete() {
        FramePowerActivity editor = openEditor();
        Bitmap composed = draw(editor.findViewById(R.id.subparent));
        // Tapping shape1 adds one sticker view to fl_stickers and shows the sticker bar; a new
        // sticker starts at alpha 240.
        tap(page(editor, 3), 0, R.id.imageStickers); // shape1
        FrameLayout stickers = editor.findViewById(R.id.fl_stickers);
        NewStickerView sticker = (NewStickerView) stickers.getChildAt(0);
        assertEquals(1, stickers.getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_stickerbar).getVisibility());
        assertEquals(240, sticker.getBitmapAlpha());
        editor.findViewById(R.id.ll_blend).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_sticker_hide).getVisibility());
        ((SeekBar) editor.findViewById(R.id.sb_sticker_opacity)).setProgress(100);
        assertEquals(100, sticker.getBitmapAlpha());

        // backing out of erase (after rubbing) or paint keeps the editor and the sticker as they were
        Bitmap shape = sticker.getBitmap();
        editor.findViewById(R.id.ll_serase).performClick();
        IntentForResult erase = shadowOf(editor).getNextStartedActivityForResult();
        // Robolectric does not run a launched activity, so the eraser is built from the requested
        // intent by hand, and its result is fed back with receiveResult.
        EraseCropActivity eraser = Robolectric.buildActivity(EraseCropActivity.class, erase.intent).setup().get();
        idle();
        // The stroke runs down x = 30 from y = 20 to y = 108, through the probe pixel (30,64).
        stroke(eraser.findViewById(R.id.erase_image), 30, 20, 30, 108);
        eraser.findViewById(R.id.erase_back).performClick();
        shadowOf(editor).receiveResult(erase.intent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        editor.findViewById(R.id.ll_spaint).performClick();
        IntentForResult paint = shadowOf(editor).getNextStartedActivityForResult();
        StickerPaintActivity painter = Robolectric.buildActivity(StickerPaintActivity.class, paint.intent).setup().get();
        painter.onBackPressed();
        // A painter left with back returns its result code with no data.
        shadowOf(editor).receiveResult(paint.intent, shadowOf(painter).getResultCode(), null);
        assertFalse(editor.isFinishing());
        assertSame(shape, sticker.getBitmap());
        // The same bitmap object is still in place and (30,64) is still opaque, so neither the
        // discarded rub nor the cancelled paint touched the sticker.
        assertEquals(255, Color.alpha(shape.getPixel(30, 64)));

        // erase the left part, then flip: the cleared part moves to the right
        editor.findViewById(R.id.ll_serase).performClick();
        erase = shadowOf(editor).getNextStartedActivityForResult();
        eraser = Robolectric.buildActivity(EraseCropActivity.class, erase.intent).setup().get();
        idle();
        stroke(eraser.findViewById(R.id.erase_image), 30, 20, 30, 108);
        // Done applies the rub: afterwards (30,64) is transparent while (97,64), outside the
        // stroke, stays opaque.
        eraser.findViewById(R.id.erase_done).performClick();
        shadowOf(editor).receiveResult(erase.intent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        assertEquals(0, Color.alpha(sticker.getBitmap().getPixel(30, 64)));
        assertEquals(255, Color.alpha(sticker.getBitmap().getPixel(97, 64)));
        // The two probe points sit at mirrored positions, so a horizontal flip swaps their alpha.
        editor.findViewById(R.id.ll_sflip).performClick();
        assertEquals(255, Color.alpha(sticker.getBitmap().getPixel(30, 64)));
        assertEquals(0, Color.alpha(sticker.getBitmap().getPixel(97, 64)));

        editor.findViewById(R.id.ll_spaint).performClick();
        paint = shadowOf(editor).getNextStartedActivityForResult();
        // The paint screen is opened with request code 1111, which is the code the result is
        // delivered under.
        assertEquals(1111, paint.requestCode);
        painter = Robolectric.buildActivity(StickerPaintActivity.class, paint.intent).setup().get();
        painter.findViewById(R.id.ll_done).performClick();
        shadowOf(editor).receiveResult(paint.intent, shadowOf(painter).getResultCode(), null);
        // After done, the sticker holds the painter's static sBitmap itself.
        assertSame(StickerPaintActivity.sBitmap, sticker.getBitmap());

        // Deleting the only sticker empties the layer and hides both the sticker bar and the
        // opacity panel.
        editor.findViewById(R.id.ll_sdelete).performClick();
        assertEquals(0, stickers.getChildCount());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_stickerbar).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rl_sticker_hide).getVisibility());

        // OK with a new sticker's bar showing: the picture keeps the size and composition it had before
        tap(page(editor, 3), 0, R.id.imageStickers);
        // OK is pressed while the new sticker's bar is still showing.
        editor.findViewById(R.id.ok_action).performClick();
        assertTrue(Host.idleUntil(editor::isFinishing));
        Bitmap picture = BGActivity.receivedbitmap;
        assertEquals(composed.getWidth(), picture.getWidth());
        assertEquals(composed.getHeight(), picture.getHeight());
        // The loop walks the leftmost 100 columns row by row, with x = i % 100 and y = i / 100;
        // for example, i = 250 compares pixel (50,2).
        for (int i = 0; i < 100 * picture.getHeight(); i++) { // left of the sticker: the frame and the photo's red half
            assertEquals(composed.getPixel(i % 100, i / 100), picture.getPixel(i % 100, i / 100));
        }
    }

    @Test
    public void reCreatedFromItsSavedStateTheEditorKeepsItsPages() {
        // openEditor leaves the statics set, and its intent is reused for both builds below.
        Intent intent = openEditor().getIntent();
        Bundle state = new Bundle();
        // The first editor only fills a Bundle; the second is created from that Bundle, as after
        // the system re-creates the activity.
        Robolectric.buildActivity(FramePowerActivity.class, intent).setup().saveInstanceState(state);
        FramePowerActivity editor = Robolectric.buildActivity(FramePowerActivity.class, intent).setup(state).get();
        idle();
        // The restored shapes page holds 18 items.
        assertEquals(18, page(editor, 3).getAdapter().getItemCount()); // shapes
        // Frame taps still work after restore, giving the same fxb slot x of 57.
        tap(page(editor, 0), 1, R.id.imageStickers); // local fxb
        assertEquals(57, FrameActivity.FrameImage.getX());
    }

    @Test
    public void galleryBringsANewPhotoThroughPreviewAndCrop() {
        FramePowerActivity editor = openEditor();
        String wide = Host.photo("wide", 300, 100);
        // The gallery button leads through NewPreviewActivity and then NewCropActivity, and
        // forward on the crop returns to this editor.
        editor.findViewById(R.id.gallery).performClick();
        NewPreviewActivity preview = Host.next(editor, NewPreviewActivity.class);
        Host.pick(preview, wide);
        NewCropActivity crop = Host.next(preview, NewCropActivity.class);
        crop.findViewById(R.id.iv_forward).performClick();
        assertTrue(Host.idleUntil(crop::isFinishing));

        // The shown bitmap must be the same object as SuperPowerActivity.setImageBitmap and as the
        // GPU image's filtered output.
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.setImage)).getDrawable()).getBitmap();
        assertSame(SuperPowerActivity.setImageBitmap, shown);
        // The 300 x 100 photo keeps its 3:1 ratio, within 0.05.
        assertEquals(3f, shown.getWidth() / (float) shown.getHeight(), 0.05f);
        assertSame(shown, FramePowerActivity.mGPUImage.getBitmapWithFilterApplied());
    }
}
