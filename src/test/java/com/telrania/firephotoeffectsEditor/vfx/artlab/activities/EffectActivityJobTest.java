/*
 * Checks that EffectActivity's filter and effect lists reach the GPUImage renderer and that Done
 * hands the picture to FinalActivity. The picture and its layout size go in through the
 * companion's static setters before the activity is built. The renderer comes from the static
 * mGPUImage1 field, and its current filter from GPUImage's private filter field, both read by
 * reflection. A second test with no picture checks that Done finishes with a toast and starts
 * nothing.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityJobTest {

    /** As SpiralActivity's saveImage hands over: the captured picture and its size. */
    @Test
    public void filterWithSliderAndEffectReachTheRendererAndDoneOpensFinal() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EffectActivity.Companion.setMOriginalBitmap(picture);
        EffectActivity.Companion.setLayoutParams(new RelativeLayout.LayoutParams(40, 30));
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class).setup().get();
        // A null target means the field helper reads the static field.
        GPUImage gpu = (GPUImage) field(EffectActivity.class, null, "mGPUImage1");

        activity.findViewById(R.id.btn_filter).performClick();
        click(activity, R.id.recyclerViewFilters, 2);
        GPUImageContrastFilter contrast = (GPUImageContrastFilter) field(GPUImage.class, gpu, "filter");
        assertEquals(0.3f, contrast.getContrast(), 1e-6f); // the slider at 0 is applied as its floor, 15
        ((SeekBar) activity.findViewById(R.id.filterseekbar)).setProgress(80);
        // Progress maps to contrast as progress / 50: the floor of 15 gives 0.3, and 80 gives 1.6.
        assertEquals(1.6f, contrast.getContrast(), 1e-6f);

        activity.findViewById(R.id.btn_effect).performClick();
        click(activity, R.id.recyclerViewEffects, 3);
        // Effect position 3 replaces the contrast filter on the renderer with a tone-curve filter.
        assertTrue(field(GPUImage.class, gpu, "filter") instanceof GPUImageToneCurveFilter);

        activity.findViewById(R.id.close_effects).performClick();
        assertTrue(Host.idleUntil(activity::isFinishing));
        Host.next(activity, FinalActivity.class);
        // assertSame shows that FinalActivity.sharebitmap holds the original picture object
        // itself.
        assertSame(picture, FinalActivity.sharebitmap);
    }

    /** With no picture to hand on, Done closes the screen with a toast. */
    @Test
    public void doneWithoutAPictureClosesWithAToast() {
        EffectActivity.Companion.setMOriginalBitmap(null);
        EffectActivity.Companion.setLayoutParams(new RelativeLayout.LayoutParams(40, 30));
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class).setup().get();
        activity.findViewById(R.id.close_effects).performClick();
        assertTrue(Host.idleUntil(activity::isFinishing));
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        // A null next intent means the screen started nothing before closing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void click(EffectActivity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null until that row is laid out, so the helper
        // waits for it.
        assertTrue(Host.idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null));
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemeffect).performClick();
        // Waiting until no adapter updates are pending lets the list refresh from the click settle
        // before the filter is read.
        assertTrue(Host.idleUntil(() -> !rv.hasPendingAdapterUpdates()));
    }

    /**
     * Reads a private field by reflection from the given object; a null object reads a static
     * field.
     */
    private static Object field(Class<?> owner, Object of, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }
}
