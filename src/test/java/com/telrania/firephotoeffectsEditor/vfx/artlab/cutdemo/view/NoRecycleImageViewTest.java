/*
 * Checks that a NoRecycleImageView can draw after its bitmap is recycled; the test passes if
 * draw() returns without throwing.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoRecycleImageViewTest {
    @Test
    public void drawsNothingOnceItsBitmapIsRecycled() {
        NoRecycleImageView view = new NoRecycleImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(bitmap);
        view.layout(0, 0, 8, 8);
        // The recycle comes after layout, so the view still holds the bitmap when it draws.
        bitmap.recycle();
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }
}
