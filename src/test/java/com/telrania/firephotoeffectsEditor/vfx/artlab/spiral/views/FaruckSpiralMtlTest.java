/*
 * Checks the FaruckSpiralMtl touch listener. It is built with a rotate flag, a second view and a
 * callback. A drag or pinch on the touched view moves, scales and, when the flag is set, turns it
 * and the second view alike, and touch-down reports true to the callback. event builds a
 * MotionEvent with one pointer per x, y pair, with ids from 0 up.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain application: these classes need none of the app's services.
@Config(application = Application.class)
public class FaruckSpiralMtlTest {

    private static ImageView view() {
        return new ImageView(RuntimeEnvironment.getApplication());
    }

    /** An event with one pointer per x, y pair. */
    private static MotionEvent event(int action, float... xy) {
        // Integer division turns pairs into pointers; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, precision is 1, and meta state, buttons, device, edge flags,
        // source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesBothLayersAndTouchCallsBack() {
        ImageView back = view();
        ImageView front = view();
        boolean[] called = {false};
        // The callback stores the value it is given, so the test can see that touch-down sends
        // true.
        FaruckSpiralMtl mtl = new FaruckSpiralMtl(true, front, value -> called[0] = value);
        mtl.onTouch(back, event(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue(called[0]);
        // From 10, 10 to 30, 50 the finger moves 20, 40, and both layers move by that much.
        mtl.onTouch(back, event(MotionEvent.ACTION_MOVE, 30, 50));
        // Now 20, 40 off, so the same finger at parent 40, 60 reads 20, 20 on the layer.
        mtl.onTouch(back, event(MotionEvent.ACTION_MOVE, 20, 20));
        // Both layers end at 30, 50: the 20, 40 of the first move plus 10, 10 from parent 30, 50
        // to parent 40, 60.
        for (ImageView layer : new ImageView[]{back, front}) {
            assertEquals(30f, layer.getTranslationX(), 0.01f);
            assertEquals(50f, layer.getTranslationY(), 0.01f);
        }
    }

    @Test
    public void pinchScalesBothLayersAndTurnsThemOnlyWhenRotating() {
        // The same pinch runs once with rotation on and once with it off.
        for (boolean rotate : new boolean[]{true, false}) {
            ImageView back = view();
            ImageView front = view();
            FaruckSpiralMtl mtl = new FaruckSpiralMtl(rotate, front, value -> { });
            mtl.onTouch(back, event(MotionEvent.ACTION_DOWN, 0, 0));
            // The pointer index 1 is packed into the action's index bits; the second finger lands
            // 100 from the first.
            mtl.onTouch(back, event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 0, 100, 0));
            // Fingers twice as far apart, turned a quarter.
            mtl.onTouch(back, event(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
            for (ImageView layer : new ImageView[]{back, front}) {
                assertEquals(2f, layer.getScaleX(), 0.01f);
                assertEquals(2f, layer.getScaleY(), 0.01f);
                // The fingers turn from 0 to 90 degrees, which only the rotating listener passes
                // on.
                assertEquals(rotate ? 90f : 0f, layer.getRotation(), 0.01f);
            }
        }
    }
}
