/*
 * Checks NewStickerView inside a 400 x 400 FrameLayout holding two stickers, driven through Touch:
 * below, with a 300 px bitmap, and above, with a 100 px bitmap, added last so it lies on top. A
 * dynamic proxy records each listener call as name.method in events, so the tests compare the
 * exact sequence of callbacks. The tests cover which sticker a touch reaches, the close button
 * that comes with the border, and how drag, two-finger zoom and rotate, flip and alpha change the
 * rendered pixels.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.view;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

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
public class NewStickerViewTest {
    /**
     * Both proxies add to this list in the order their calls arrive. JUnit builds a new test
     * instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private FrameLayout stickers;
    private NewStickerView below, above;
    private Touch touch;

    /** Left half red, right half blue. */
    private static Bitmap bitmap(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < size / 2; x++) for (int y = 0; y < size; y++) b.setPixel(x, y, Color.RED);
        return b;
    }

    private NewStickerView sticker(String name, int size) {
        NewStickerView view = new NewStickerView(RuntimeEnvironment.getApplication());
        view.setBitmap(bitmap(size));
        // Every method of the interface is answered the same way, by adding name.method to events;
        // the call's arguments are ignored.
        view.setListener((NewStickerView.StickerActionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NewStickerView.StickerActionListener.class}, (p, m, a) -> events.add(name + "." + m.getName())));
        stickers.addView(view);
        return view;
    }

    @Before
    public void setUp() {
        stickers = new FrameLayout(RuntimeEnvironment.getApplication());
        below = sticker("below", 300); // scaled to half the view: 100..300
        above = sticker("above", 100); // 150..250
        touch = new Touch(stickers, 400);
    }

    @Test
    public void touchesGoToTheTopmostStickerUnderThemOnly() {
        // (120, 120) lies on below only, outside above's 150..250 square.
        touch.tap(120, 120);
        // (20, 20) is on neither sticker, so dispatch is expected to return false: neither view
        // claims a touch outside its bitmap.
        assertFalse(touch.send(ACTION_DOWN, 20, 20));
        // Events 50 ms apart instead of 1000 bring the two taps close enough in time to count as a
        // double tap.
        touch.step = 50;
        touch.tap(200, 200);
        touch.tap(200, 200);
        assertEquals(Arrays.asList("below.onTouch", "above.onTouch", "above.onTouch", "above.onDoubleTap"), events);
    }

    @Test
    public void closeButtonShowsWithTheBorderOnly() {
        // With the border hidden, a tap at (145, 145), just outside above's corner at (150, 150),
        // reaches below. Once the border is shown, the same point hits above's close button.
        above.setBorderVisibility(false);
        touch.tap(145, 145);
        assertEquals(Arrays.asList("below.onTouch"), events);
        above.setBorderVisibility(true);
        touch.tap(145, 145);
        assertEquals("above.onCloseButtonClick", events.get(1));
    }

    @Test
    public void dragZoomAndRotateFlipAndAlphaShowInTheDrawing() {
        // Only above is left, so the pixel checks below see it alone.
        stickers.removeView(below);
        above.setBorderVisibility(false);
        touch.send(ACTION_DOWN, 200, 200);
        touch.send(ACTION_MOVE, 250, 200);
        touch.send(ACTION_UP, 250, 200); // now 200..300
        // After the 50 px drag, (190, 200) is outside the sticker and reads 0, while (210, 200)
        // falls on its red left half.
        assertEquals(0, touch.render().getPixel(190, 200));
        assertEquals(Color.RED, touch.render().getPixel(210, 200));

        // fingers 20 apart turned to 40 apart upright: twice the size, a quarter turn about (250, 200)
        touch.send(ACTION_DOWN, 240, 200);
        // The second finger goes down on the first finger's point. Touch marks the last pointer in
        // the list as the one acting.
        touch.send(ACTION_POINTER_DOWN, 240, 200, 260, 200);
        touch.send(ACTION_MOVE, 250, 180, 250, 220);
        touch.send(ACTION_POINTER_UP, 250, 180, 250, 220);
        touch.send(ACTION_UP, 250, 180);
        Bitmap drawn = touch.render(); // 150..350 x 100..300, red on top
        // The first finger moved from the left side to the top, so the bitmap's red left half
        // turned with it to the top.
        assertEquals(Color.RED, drawn.getPixel(250, 110));
        assertEquals(Color.BLUE, drawn.getPixel(250, 290));
        assertEquals(0, drawn.getPixel(250, 310));

        // flipBitmap is expected to mirror the bitmap itself, not only how it is drawn: its pixel
        // (0, 0), red before, is now blue.
        above.flipBitmap();
        above.setBitmapAlpha(128);
        assertEquals(Color.BLUE, above.getBitmap().getPixel(0, 0));
        drawn = touch.render();
        // Alpha 128 should show in the render within 1, and the top, blue after the flip, should
        // still read mostly blue.
        assertEquals(128, Color.alpha(drawn.getPixel(250, 110)), 1);
        assertTrue(Color.blue(drawn.getPixel(250, 110)) > 200);
    }
}
