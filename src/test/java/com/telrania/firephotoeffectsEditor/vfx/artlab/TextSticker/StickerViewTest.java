/*
 * Exercises the TextSticker package's StickerView through synthetic touches from Touch on a 400 x
 * 400 view that holds a Box sticker. setUp installs a dynamic proxy as the operation listener, so
 * every callback name lands in events in call order. It then clears events after the first add, so
 * each test sees only its own callbacks. The tests cover selection, constrained dragging,
 * two-finger zoom and rotation, the corner icons, locked mode and text resizing. They check mapped
 * corners, centres and rendered pixels.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import com.telrania.firephotoeffectsEditor.vfx.artlab.view.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerViewTest {
    /** 100 x 50, left half red, right half blue; centred on the 400 x 400 view at 150..250 x 175..225. */
    static class Box extends Sticker {
        /**
         * transform is applied after save and undone by restore, so the sticker's matrix places
         * both 50 x 50 halves and does not leak into later drawing on the same canvas.
         */
        @Override
        public void draw(Canvas canvas) {
            Paint p = new Paint();
            canvas.save();
            transform(canvas);
            p.setColor(Color.RED);
            canvas.drawRect(0, 0, 50, 50, p);
            p.setColor(Color.BLUE);
            canvas.drawRect(50, 0, 100, 50, p);
            canvas.restore();
        }

        @Override
        public int getWidth() {
            return 100;
        }

        @Override
        public int getHeight() {
            return 50;
        }
    }

    private final List<String> events = new ArrayList<>();
    private StickerView view;
    private Touch touch;
    private Box box;

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        touch = new Touch(view, 400);
        // Any listener method called on the proxy only records its name, so the tests can assert
        // exact callback sequences without writing out each method.
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> events.add(method.getName())));
        box = new Box();
        view.addSticker(box);
        // Clearing after addSticker keeps any callbacks fired by the initial add out of every
        // test's expected lists.
        events.clear();
    }

    /**
     * The icons are plain grey squares. Only the position index and the attached event decide
     * where they sit and what a tap on them does.
     */
    private BitmapStickerIcon icon(int position, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(new ColorDrawable(Color.GRAY), position);
        icon.setIconEvent(event);
        return icon;
    }

    @Test
    public void touchSelectsTopmostStickerUnderItAndPassesOnOtherwise() {
        Box top = new Box();
        view.addSticker(top);
        // Turning the later sticker 90 degrees about the view centre makes its 100 x 50 box 50 x
        // 100. The point (200, 200) is then inside both stickers, and (160, 200) is inside the
        // lower one only.
        top.getMatrix().postRotate(90, 200, 200); // now 175..225 x 150..250
        events.clear();
        touch.step = 50;
        touch.tap(200, 200);
        assertSame(top, view.getCurrentSticker());
        // A second tap on the same sticker gives down, click and then double tap, as the expected
        // list shows.
        touch.tap(200, 200);
        assertEquals(Arrays.asList("onStickerTouchedDown", "onStickerClicked", "onStickerTouchedDown", "onStickerClicked",
                "onStickerDoubleTapped"), events);
        // x = 160 is outside the rotated top box's 175..225 but inside box's 150..250, so
        // selection falls through to the lower sticker; true means the view consumed the event.
        assertTrue(touch.send(ACTION_DOWN, 160, 200));
        assertSame(box, view.getCurrentSticker());
        events.clear();
        // (20, 20) hits no sticker, so the view returns false and leaves the touch for views
        // below, clears the current sticker and reports onStickerNotClicked.
        assertFalse(touch.send(ACTION_DOWN, 20, 20));
        assertNull(view.getCurrentSticker());
        assertEquals(Arrays.asList("onStickerNotClicked"), events);
    }

    @Test
    public void dragMovesStickerWithinViewWhenConstrained() {
        // When constrained, the first move shifts the centre by the finger's (30, 10). The drag
        // towards x = 1200 stops the centre at the view's right edge, 400.
        view.setConstrained(true);
        touch.send(ACTION_DOWN, 200, 200);
        touch.send(ACTION_MOVE, 230, 210);
        assertArrayEquals(new float[]{230, 210}, box.getMappedCenter(), 0.01f);
        touch.send(ACTION_MOVE, 1200, 200);
        touch.send(ACTION_UP, 1200, 200);
        assertArrayEquals(new float[]{400, 200}, box.getMappedCenter(), 0.01f);
        // Moves fire no callback of their own: only the down and the drag-finished calls are
        // recorded.
        assertEquals(Arrays.asList("onStickerTouchedDown", "onStickerDragFinished"), events);
    }

    @Test
    public void twoFingersZoomAndRotate() {
        touch.send(ACTION_DOWN, 190, 200);
        // The fingers start 20 apart on a horizontal line and end 40 apart on a vertical one. That
        // gives a scale of 2 and a turn of 90 degrees about their midpoint, (200, 200).
        touch.send(ACTION_POINTER_DOWN, 190, 200, 210, 200);
        touch.send(ACTION_MOVE, 200, 180, 200, 220); // fingers twice as far apart, turned 90 degrees
        touch.send(ACTION_POINTER_UP, 200, 180, 200, 220);
        // left-top corner (-50, -25) from the centre becomes (50, -100)
        assertArrayEquals(new float[]{250, 100}, Arrays.copyOf(box.getMappedCorners(), 2), 0.01f);
        // Only the zoom-finished call is checked, so other callbacks from the gesture do not fail
        // the test.
        assertTrue(events.contains("onStickerZoomFinished"));
    }

    @Test
    public void iconsDeleteFlipAndZoomTheCurrentSticker() {
        // The taps below show position 0 at the left-top corner (150, 175), 2 at the left-bottom
        // corner (150, 225) and 3 at the right-bottom corner (250, 225); position 1 is found at
        // the mapped right-top corner.
        view.setIcons(Arrays.asList(icon(0, new FlipHorizontallyEvent()), icon(1, new DeleteIconEvent()),
                icon(2, new FlipBothDirectionsEvent()), icon(3, new ZoomIconEvent())));
        // (160, 200) lies in the red left half. The horizontal flip brings blue there, and
        // flipping both directions flips horizontally once more, so red returns.
        assertEquals(Color.RED, touch.render().getPixel(160, 200));
        touch.tap(150, 175);
        assertEquals(Color.BLUE, touch.render().getPixel(160, 200));
        touch.tap(150, 225);
        assertEquals(Color.RED, touch.render().getPixel(160, 200));
        assertEquals(Arrays.asList("onStickerFlipped", "onStickerFlipped"), events);
        events.clear();

        // the zoom icon scales and turns about the centre with the finger: RB (50, 25) to (-50, 100)
        touch.send(ACTION_DOWN, 250, 225);
        touch.send(ACTION_MOVE, 150, 300);
        touch.send(ACTION_UP, 150, 300);
        // Entries 6 and 7 of the mapped corners are the right-bottom corner, which must end under
        // the finger at (150, 300).
        assertArrayEquals(new float[]{150, 300}, Arrays.copyOfRange(box.getMappedCorners(), 6, 8), 0.01f);
        assertEquals(Arrays.asList("onStickerZoomFinished"), events);

        // The zoom has moved the right-top corner, so its position is read from the sticker
        // instead of being fixed. Tapping the delete icon there removes the only sticker.
        float[] rt = Arrays.copyOfRange(box.getMappedCorners(), 2, 4);
        touch.tap(rt[0], rt[1]);
        assertTrue(view.isNoneSticker());
        assertNull(view.getCurrentSticker());
        assertTrue(events.contains("onStickerDeleted"));
    }

    @Test
    public void lockedViewShowsNoFrameAndTakesNoTouch() {
        // (170, 175) lies on the box's top edge. While the view is unlocked, white is drawn there
        // over the red; locking removes it.
        assertEquals(Color.WHITE, touch.render().getPixel(170, 175));
        view.setLocked(true);
        assertEquals(Color.RED, touch.render().getPixel(170, 175));
        // The locked view declines the down event by returning false and fires no callback.
        assertFalse(touch.send(ACTION_DOWN, 200, 200));
        assertTrue(events.isEmpty());
    }

    @Test
    public void textStickerResizesAboutItsCentre() {
        TextSticker text = new TextSticker(RuntimeEnvironment.getApplication());
        text.setText("a");
        view.addSticker(text);
        int width = text.getWidth();
        float[] centre = text.getMappedCenter();
        text.setText("a longer text");
        // resizeText after setText updates the width. The centre read before and after shows the
        // text grows about its centre.
        text.resizeText();
        assertTrue(text.getWidth() > width);
        assertArrayEquals(centre, text.getMappedCenter(), 0.01f);
    }
}
