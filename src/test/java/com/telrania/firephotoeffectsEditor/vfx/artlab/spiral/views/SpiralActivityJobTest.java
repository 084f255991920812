/*
 * One long run through SpiralActivity. It registers a media store, hands in a 120 x 100 photo and
 * follows segmentation into the mask editor and back to the cut-out layer. It then picks spirals,
 * borders, strokes and wings from the adapters with their tints, arranges fire stickers, saves to
 * EffectActivity and applies paint and erase results. Data moves between screens through statics
 * rather than intent extras, so each step sets or clears a static before the action that reads it.
 * tab finds a page's list by its adapter, tap scrolls a row into view and clicks it, and art reads
 * a layer's first opaque pixel.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.EffectActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.EraseCropActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.PreviewActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.StickerPaintActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.FaruckAdjustMaskActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class SpiralActivityJobTest {
    /**
     * Set by the test; layer and tab read it, so they work only after it is assigned.
     */
    private SpiralActivity activity;

    /** The media store as a device answers: a delete that matches nothing deletes none (the host's throws). */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * The provider registered for the images URI is captured when this object is built, before
         * the test registers this object under the same authority.
         */
        private final ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return store.query(u, p, s, a, o); }
        @Override public Cursor query(Uri u, String[] p, Bundle b, CancellationSignal c) { return store.query(u, p, b, c); }
        @Override public String getType(Uri u) { return store.getType(u); }
        @Override public Uri insert(Uri u, ContentValues v) { return store.insert(u, v); }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return store.update(u, v, s, a); }
        @Override public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException { return store.openFile(u, m); }
        /**
         * Only delete differs from the wrapped store: a SecurityException becomes 0 rows deleted.
         */
        @Override public int delete(Uri u, String s, String[] a) {
            try {
                return store.delete(u, s, a);
            } catch (SecurityException nothingMatched) {
                return 0;
            }
        }
    }

    /** The first opaque pixel of the layer's picture (untinted); 0 when it shows none. */
    private static int art(ImageView layer) {
        // A layer without a BitmapDrawable, such as an emptied one, gives 0.
        if (layer.getDrawable() instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) layer.getDrawable()).getBitmap();
            // A row-major scan of the bitmap itself, so the layer's colour filter does not change
            // the colour found.
            for (int i = 0; i < b.getWidth() * b.getHeight(); i++) {
                if (Color.alpha(b.getPixel(i % b.getWidth(), i / b.getWidth())) == 255) {
                    return b.getPixel(i % b.getWidth(), i / b.getWidth());
                }
            }
        }
        return 0;
    }

    private static int pixel(ImageView view, int x, int y) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    /** Each channel within 8 (the photo went through JPEG). */
    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 check blue, green, red and alpha; expected 0xFFFF0000 against
        // actual 0xFFF80502 passes, the channels differing by 0, 7, 5 and 2.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >>> shift & 255, actual >>> shift & 255, 8);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private ImageView layer(int id) {
        return activity.findViewById(id);
    }

    /** Taps the row once the list has laid it out. */
    private static void tap(RecyclerView list, int position) {
        // Scrolling first gives the row a view holder; the wait covers the layout that creates it.
        list.scrollToPosition(position);
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // The click goes to the row's itemeffect child when it has one, else to the row itself.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (row.findViewById(R.id.itemeffect) != null ? row.findViewById(R.id.itemeffect) : row).performClick();
    }

    /** Selects the tab and returns its page's list. */
    private RecyclerView tab(int position, RecyclerView.Adapter<?> adapter) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        // The pager can hold several pages, each with a list of the same id, so the wanted one is
        // picked by its adapter.
        ViewPager pager = activity.findViewById(R.id.containerpager);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Host.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView page = pager.getChildAt(i).findViewById(R.id.recyclerView);
                // A page whose adapter does not match keeps any earlier match.
                list[0] = page.getAdapter() == adapter ? page : list[0];
            }
            return list[0] != null;
        }));
        return list[0];
    }

    @Test
    public void cutOutLayersTintStickersAndSave() {
        // DeviceMediaStore is registered under MediaStore.AUTHORITY so the activity's media store
        // calls pass through it; it is built before registering, so it wraps the earlier provider.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        DeviceMediaStore store = new DeviceMediaStore();
        store.attachInfo(RuntimeEnvironment.getApplication(), media);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        PreviewActivity.Companion.setSBitmapResult(BitmapFactory.decodeFile(Host.photo("spiral", 120, 100)));
        // Only create() runs here, so the checks just below happen before start and resume.
        ActivityController<SpiralActivity> controller = Robolectric.buildActivity(SpiralActivity.class).create();
        activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // While the photo is segmented, the cut button only asks to wait.
        activity.findViewById(R.id.cutBtn).performClick();
        assertEquals("Processing... Wait!", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.peekNextStartedActivity());
        // The lists are shared by every instance; each gets one backend row after its three built-in ones.
        int[] rows = {SpiralActivity.mOverLayAdapter.getItemCount(), SpiralActivity.mBorderAdapter.getItemCount(),
                SpiralActivity.mStrokeAdapter.getItemCount(), SpiralActivity.mWingsAdapter.getItemCount()};
        // The row counts were taken before start, so later waits can check that each adapter grew
        // by exactly one.
        controller.start().resume().visible();

        // Segmentation (the stand-in model finds no person) opens the mask editor.
        assertTrue(Host.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals(FaruckAdjustMaskActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(292, editor.requestCode);
        // The editor gets the whole 120-wide photo through its static.
        assertEquals(120, FaruckAdjustMaskActivity.mOriginal.getWidth());
        assertEquals(0, Color.alpha(FaruckAdjustMaskActivity.mMask.getPixel(30, 20)));
        // The user paints the top half in.
        Bitmap mask = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
        // clipRect limits drawColor to rows 0 to 49: the top half turns opaque white and the
        // bottom stays transparent.
        Canvas canvas = new Canvas(mask);
        canvas.clipRect(0, 0, 120, 50);
        canvas.drawColor(Color.WHITE);
        // The mask goes into the static before the result is delivered, because the activity reads
        // it from there.
        FaruckAdjustMaskActivity.mMask = mask;
        shadow.receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        ImageView cut = layer(R.id.setimgNRV);
        assertTrue(Host.idleUntil(() -> cut.getDrawable() != null));
        // The cut layer keeps the photo's colours where the mask is set, red at the left and blue
        // at the right, and is transparent at row 80, below the painted half.
        assertNear(Color.RED, pixel(cut, 20, 20));
        assertNear(Color.BLUE, pixel(cut, 100, 20));
        assertEquals(0, pixel(cut, 20, 80));
        // The flash over the photo tints the painted part only.
        assertNear(Color.rgb(249, 0, 88), pixel(layer(R.id.outputImgView), 20, 20));
        assertNear(Color.RED, pixel(layer(R.id.outputImgView), 20, 80));
        // Now the cut button opens the editor again on that mask.
        activity.findViewById(R.id.cutBtn).performClick();
        assertEquals(292, shadow.getNextStartedActivityForResult().requestCode);
        assertSame(mask, FaruckAdjustMaskActivity.mMask);

        // Waits until each shared adapter has its one backend row.
        assertTrue(Host.idleUntil(() -> SpiralActivity.mOverLayAdapter.getItemCount() == rows[0] + 1
                && SpiralActivity.mBorderAdapter.getItemCount() == rows[1] + 1
                && SpiralActivity.mStrokeAdapter.getItemCount() == rows[2] + 1
                && SpiralActivity.mWingsAdapter.getItemCount() == rows[3] + 1));
        ImageView back = layer(R.id.setbackNRV), front = layer(R.id.setfrontNRV);
        ImageView backStroke = layer(R.id.setbackstrokeNRV), frontStroke = layer(R.id.setfrontstrokeNRV);
        // A stroke picked before the colour bar is touched shows in the bar's starting colour, position 10
        // of 100: nine tenths of the way from the first seed (white) to the second (#F44336).
        // The tint lands on the art once Picasso has it in memory (a first pick tints the loading placeholder),
        // so the stroke is picked again once it shows.
        activity.findViewById(R.id.btn_spiral).performClick();
        RecyclerView strokes = tab(2, SpiralActivity.mStrokeAdapter);
        View screen = activity.getWindow().getDecorView(); // the host lays out but draws no frame: draw one
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // rows[i] - 1 is a list's last built-in row, and rows[i] is the row the backend added.
        tap(strokes, rows[2] - 1);
        int green = Color.rgb(36, 242, 36);
        // 36, 242, 36 is the stroke's own untinted colour.
        assertTrue(Host.idleUntil(() -> art(frontStroke) == green));
        tap(strokes, rows[2] - 1);
        // Nine tenths of the way from white to #F44336: 255 − 0.9 × 11 ≈ 245, 255 − 0.9 × 188 ≈
        // 86, 255 − 0.9 × 201 ≈ 74.
        PorterDuffColorFilter start = new PorterDuffColorFilter(Color.rgb(245, 86, 74), PorterDuff.Mode.MULTIPLY);
        assertEquals(start, frontStroke.getDrawable().getColorFilter());
        // The static is cleared so the wait below sees only this save's bitmap.
        EffectActivity.Companion.setMOriginalBitmap(null);
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(Host.idleUntil(() -> EffectActivity.Companion.getMOriginalBitmap() != null));
        Bitmap stroked = EffectActivity.Companion.getMOriginalBitmap();
        // MULTIPLY per channel with integer division: 36 × 245 / 255 = 34, 242 × 86 / 255 = 81, 36
        // × 74 / 255 = 10.
        int tint = Color.rgb(36 * 245 / 255, 242 * 86 / 255, 36 * 74 / 255);
        boolean tinted = false;
        // At least one pixel of the 120 x 100 save must match the tint exactly.
        for (int i = 0; i < 120 * 100; i++) {
            tinted |= stroked.getPixel(i % 120, i / 120) == tint;
        }
        assertTrue(tinted);
        // Takes the EffectActivity start off the queue, so later getNextStartedActivity calls see
        // later starts.
        shadow.getNextStartedActivity();
        // A built-in spiral; the colour bar's far end (black) tints it.
        tap(tab(0, SpiralActivity.mOverLayAdapter), rows[0] - 1);
        int purple = Color.rgb(156, 36, 242);
        assertTrue(Host.idleUntil(() -> art(front) == purple && art(back) == purple));
        View bar = activity.findViewById(R.id.colorseekbar);
        // Touches the bar's right end at half its height.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth(), bar.getHeight() / 2f);
        PorterDuffColorFilter black = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        assertEquals(black, front.getDrawable().getColorFilter());
        assertEquals(black, back.getDrawable().getColorFilter());
        // A border from the backend, in the same layers.
        tap(tab(1, SpiralActivity.mBorderAdapter), rows[1]);
        int red = Color.rgb(244, 67, 54);
        assertTrue(Host.idleUntil(() -> art(front) == red && art(back) == red));
        // A built-in stroke empties those and fills the stroke layers; on its tab the white button tints them.
        tap(tab(2, SpiralActivity.mStrokeAdapter), rows[2] - 1);
        assertTrue(Host.idleUntil(() -> art(frontStroke) == green && art(backStroke) == green));
        // The OR is 0 only when both layers show nothing.
        assertEquals(0, art(front) | art(back));
        activity.findViewById(R.id.color_white).performClick();
        PorterDuffColorFilter white = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        assertEquals(white, frontStroke.getDrawable().getColorFilter());
        assertEquals(white, backStroke.getDrawable().getColorFilter());
        // A wing from the backend: the back layer alone.
        activity.findViewById(R.id.close_spiralLayout).performClick();
        activity.findViewById(R.id.btn_wing).performClick();
        // rows[3] picks the wing the backend added.
        tap(activity.findViewById(R.id.recyclerViewWings), rows[3]);
        assertTrue(Host.idleUntil(() -> art(back) == Color.rgb(255, 152, 0)));
        // Front, front stroke and back stroke must all be empty.
        assertEquals(0, art(front) | art(frontStroke) | art(backStroke));

        // Fire stickers: a flame, a power sign over it dragged aside; a tap picks the flame, Delete drops it.
        activity.findViewById(R.id.close_wings).performClick();
        activity.findViewById(R.id.btn_fire).performClick();
        activity.findViewById(R.id.btn_flames_cv).performClick();
        // The first flame, then the first power sign, are added as stickers.
        tap(activity.findViewById(R.id.recyclerViewFireItemFlames), 0);
        activity.findViewById(R.id.btn_power_cv).performClick();
        tap(activity.findViewById(R.id.recyclerViewFireItemPower), 0);
        FrameLayout stickers = activity.findViewById(R.id.fl_stickers);
        // The flame is child 0 and the power sign, added later, child 1.
        assertEquals(2, stickers.getChildCount());
        NewStickerView power = (NewStickerView) stickers.getChildAt(1);
        // Idles until the power sticker is laid out, so the touches below can land on it.
        assertTrue(Host.idleUntil(() -> power.getWidth() > 0));
        // Dragging from x 60 to 100 moves the power sign 40 to the right, uncovering the flame at
        // x 45.
        touch(stickers, MotionEvent.ACTION_DOWN, 60, 50);
        touch(stickers, MotionEvent.ACTION_MOVE, 100, 50);
        touch(stickers, MotionEvent.ACTION_UP, 100, 50);
        touch(stickers, MotionEvent.ACTION_DOWN, 45, 50);
        touch(stickers, MotionEvent.ACTION_UP, 45, 50);
        activity.findViewById(R.id.ll_sdelete).performClick();
        // Delete removes the flame, the sticker the last tap selected, leaving only the power
        // sign.
        assertEquals(1, stickers.getChildCount());
        assertSame(power, stickers.getChildAt(0));

        // Save hands the picture of the layers, at the photo's size, to EffectActivity.
        EffectActivity.Companion.setMOriginalBitmap(null);
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(Host.idleUntil(() -> EffectActivity.Companion.getMOriginalBitmap() != null));
        Bitmap shot = EffectActivity.Companion.getMOriginalBitmap();
        assertEquals(120, shot.getWidth());
        assertEquals(100, shot.getHeight());
        // The layout params given to EffectActivity match the photo's size.
        assertEquals(120, EffectActivity.Companion.getLayoutParams().width);
        assertEquals(100, EffectActivity.Companion.getLayoutParams().height);
        // The top-left corner still shows the photo's red.
        assertNear(Color.RED, shot.getPixel(5, 5));
        assertTrue(Color.green(shot.getPixel(100, 50)) > 200); // the cyan power sign
        // Moves on to EffectActivity so its start is taken off the queue before the paint button
        // is tried.
        Host.next(activity, EffectActivity.class);

        // Paint and erase results replace the selected sticker's picture.
        activity.findViewById(R.id.ll_spaint).performClick();
        // The paint button puts the selected sticker's bitmap, the power sign's, in the static
        // before starting the paint screen.
        assertSame(power.getBitmap(), StickerPaintActivity.sBitmap);
        // A new 8 x 8 bitmap plays the paint screen's output, read back from the static once the
        // result arrives.
        StickerPaintActivity.sBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertSame(StickerPaintActivity.sBitmap, power.getBitmap());
        activity.findViewById(R.id.ll_serase).performClick();
        Intent erase = shadow.getNextStartedActivity();
        EraseCropActivity.finalbitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The erase result carries the extras of the intent that started the erase screen.
        shadow.receiveResult(erase, Activity.RESULT_OK, new Intent().putExtras(erase));
        assertSame(EraseCropActivity.finalbitmap, power.getBitmap());
        // Destroying the activity runs the end of its lifecycle after the checks.
        controller.destroy();
    }
}
