/*
 * Checks KtStickerPaintViews by painting strokes through Touch on a 100 x 100 view that holds a
 * half-red sticker, then rendering the view and sampling pixels. Paint is expected to land only
 * where the sticker is opaque, and undo and redo to remove and restore a stroke. In single-colour
 * mode a colour change is expected to recolour strokes already drawn, while multi-colour mode
 * keeps each stroke's own colour. A brush outline is expected at the last touch point until it is
 * hidden.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.view;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KtStickerPaintViewsTest {
    private KtStickerPaintViews view;
    private Touch touch;

    @Before
    public void setUp() {
        // a 50 x 50 sticker shown at 100 x 100: opaque red on the left, nothing on the right
        Bitmap sticker = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Sticker columns 0 to 24 are red. Shown at twice the size, that covers view x 0 to 49, so
        // view x 30 falls on red and view x 70 on the empty half.
        for (int x = 0; x < 25; x++) for (int y = 0; y < 50; y++) sticker.setPixel(x, y, Color.RED);
        view = new KtStickerPaintViews(RuntimeEnvironment.getApplication());
        view.setBitmap(sticker);
        touch = new Touch(view, 100);
    }

    /**
     * A horizontal drag from x 10 to x 90 at height y, crossing both halves of the sticker.
     */
    private void stroke(float y) {
        touch.send(ACTION_DOWN, 10, y);
        touch.send(ACTION_MOVE, 50, y);
        touch.send(ACTION_UP, 90, y);
    }

    @Test
    public void strokesPaintTheStickerOnlyAndUndoRedo() {
        view.setBrushColor(Color.BLUE);
        stroke(50);
        assertEquals(Color.BLUE, touch.render().getPixel(30, 50));
        // (70, 50) stays 0, fully transparent, although the stroke passed over it, because the
        // sticker is empty there. (30, 10) lies off the stroke's row and keeps the sticker's red.
        assertEquals(0, touch.render().getPixel(70, 50));
        assertEquals(Color.RED, touch.render().getPixel(30, 10));
        view.onUndoClick();
        assertEquals(Color.RED, touch.render().getPixel(30, 50));
        view.onRedoClick();
        assertEquals(Color.BLUE, touch.render().getPixel(30, 50));
    }

    @Test
    public void singleColourModeRecoloursAllStrokesMultiKeepsEach() {
        view.setBrushColor(Color.BLUE);
        stroke(50);
        // Multi-colour mode is still off, so the new colour is expected to repaint the blue stroke
        // already on the sticker.
        view.setBrushColor(Color.GREEN);
        assertEquals(Color.GREEN, touch.render().getPixel(30, 50));
        view.setMultiColorMode(true);
        view.setBrushColor(Color.YELLOW);
        stroke(20);
        Bitmap drawn = touch.render();
        // With multi-colour mode on, the earlier stroke keeps green and only the new stroke at y
        // 20 takes yellow.
        assertEquals(Color.GREEN, drawn.getPixel(30, 50));
        assertEquals(Color.YELLOW, drawn.getPixel(30, 20));
    }

    @Test
    public void brushOutlineFollowsTheFingerUntilHidden() {
        stroke(50); // ends at (90, 50); the outline has a 12 px radius
        // (90, 38) is 12 px above the stroke's end at (90, 50), so it lies on the outline. It has
        // some alpha even though the sticker is empty at x 90.
        assertTrue(Color.alpha(touch.render().getPixel(90, 38)) > 0);
        view.setBrushVisibility(false);
        assertEquals(0, touch.render().getPixel(90, 38));
    }
}
