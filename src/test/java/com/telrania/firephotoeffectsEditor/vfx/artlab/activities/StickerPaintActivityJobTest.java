/*
 * Drives BGActivity through the paint and erase screens of its sticker bar under Robolectric, and
 * checks that each screen's result replaces the selected sticker's bitmap. request clicks a bar
 * button, checks the request code of the started activity, stores its intent in the one-slot array
 * and brings up the opened screen. answer later plays that screen's result back to BGActivity, so
 * it must follow request, which fills sent[0]. box and shown measure the pixels a sticker draws,
 * which lets the test compare the sticker's extent before and after painting.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static android.os.Looper.getMainLooper;
import static com.telrania.firephotoeffectsEditor.vfx.artlab.activities.BGActivityJobTest.touch;
import static com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.BrushStrokes.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.IntPredicate;

/** Paint and erase, opened from BGActivity's sticker bar as it opens them, hand the changed sticker back. */
@RunWith(RobolectricTestRunner.class)
public class StickerPaintActivityJobTest {
    /** The caller's request must carry the code; opens the screen with it. */
    private static <T extends Activity> T request(BGActivity bg, int id, int code, Class<T> screen, Intent[] sent) {
        bg.findViewById(id).performClick();
        // peekNextStartedActivityForResult reads the started request without taking it off the
        // shadow's queue.
        ShadowActivity.IntentForResult request = shadowOf(bg).peekNextStartedActivityForResult();
        assertEquals(code, request.requestCode);
        // sent works as an out-parameter: the request's intent is kept so answer can return the
        // result against that same intent.
        sent[0] = request.intent;
        T opened = Host.next(bg, screen);
        // Runs whatever the opened screen posted to the main looper before the test touches its
        // views.
        shadowOf(getMainLooper()).idle();
        return opened;
    }

    private static void answer(BGActivity bg, Intent sent, Activity screen) {
        // The code and data come from the screen's shadow, so they are whatever the screen set
        // before this call.
        shadowOf(bg).receiveResult(sent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The box of the drawn pixels that [take]: left, top, right, bottom. */
    static int[] box(Bitmap drawn, IntPredicate take) {
        // The box starts inverted, with left and top at the width and height and right and bottom
        // at 0, so the first matching pixel sets all four sides. If nothing matches it stays
        // inverted, for example {96, 96, 0, 0} on a 96 x 96 bitmap.
        int[] box = {drawn.getWidth(), drawn.getHeight(), 0, 0};
        // One index walks the bitmap row by row: with width 96, i = 100 gives x = 4 and y = 1.
        for (int i = 0; i < drawn.getWidth() * drawn.getHeight(); i++) {
            int x = i % drawn.getWidth(), y = i / drawn.getWidth();
            if (take.test(drawn.getPixel(x, y))) {
                // The bounds are inclusive, so right and bottom are the last matching column and
                // row, not one past them.
                box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
            }
        }
        return box;
    }

    /** The box of the sticker's drawn pixels, border hidden. */
    private static int[] shown(NewStickerView sticker) {
        // The border is hidden first so its frame does not widen the box, and only the picture's
        // own pixels count.
        sticker.setBorderVisibility(false);
        return box(FramePowerActivityJobTest.draw(sticker), c -> Color.alpha(c) > 0);
    }

    @Test
    public void paintedThenErasedStickerComesBackToTheCaller() {
        BGActivity bg = BGActivityJobTest.open();
        NewStickerView sticker = BGActivityJobTest.addFromBackend(bg, true); // an opaque 96 x 96 circle
        Intent[] sent = new Intent[1];
        // The sticker is measured before painting so that its extent afterwards can be compared
        // side by side.
        int[] before = shown(sticker);

        StickerPaintActivity paint = request(bg, R.id.ll_spaint, 1111, StickerPaintActivity.class, sent);
        ((RecyclerView) paint.findViewById(R.id.rv_hair_colors)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The stroke crosses the paint view's middle row from a quarter to three quarters of its
        // width: on a view 400 wide, x goes 100, 200, 300 at y = h / 2.
        View canvas = paint.findViewById(R.id.sticker_paint_view);
        int w = canvas.getWidth(), h = canvas.getHeight();
        touch(canvas, MotionEvent.ACTION_DOWN, w / 4f, h / 2f);
        touch(canvas, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(canvas, MotionEvent.ACTION_UP, w * 3 / 4f, h / 2f);
        paint.findViewById(R.id.ll_done).performClick();
        answer(bg, sent[0], paint);
        Bitmap painted = sticker.getBitmap();
        // Identity, not equality: the sticker holds the very bitmap the paint screen left in its
        // static sBitmap.
        assertSame(StickerPaintActivity.sBitmap, painted);
        // The centre pixel must be the colour of palette row 1, which the test expects to be
        // colorBrown.
        assertEquals(ContextCompat.getColor(bg, R.color.colorBrown), painted.getPixel(painted.getWidth() / 2, painted.getHeight() / 2));
        int[] after = shown(sticker); // the painted sticker has the place and size it had
        // Each side of the new box may differ from the old one by at most 2 pixels, the delta of
        // assertEquals.
        for (int side = 0; side < 4; side++) {
            assertEquals(before[side], after[side], 2);
        }

        // The same sent slot is reused; the erase screen is expected under request code 2.
        EraseCropActivity erase = request(bg, R.id.ll_serase, 2, EraseCropActivity.class, sent);
        // x and y are in the painted bitmap's pixels; stroke maps them through the view's image
        // matrix before touching.
        int x = painted.getWidth() / 2, y = painted.getHeight() / 2;
        // A 5-pixel stroke straight down from the centre.
        stroke(erase.findViewById(R.id.erase_image), x, y, x, y + 5);
        erase.findViewById(R.id.erase_done).performClick();
        answer(bg, sent[0], erase);
        assertSame(EraseCropActivity.finalbitmap, sticker.getBitmap());
        // The erased centre must come back fully transparent.
        assertEquals(0, Color.alpha(sticker.getBitmap().getPixel(x, y)));
    }
}
