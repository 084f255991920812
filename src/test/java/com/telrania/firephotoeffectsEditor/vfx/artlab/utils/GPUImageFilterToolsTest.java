/*
 * Checks GPUImageFilterTools under Robolectric. For each adjustable filter type, the test builds
 * the filter with createFilterForType and drives a FilterAdjuster to bar 0 and then bar 100. It
 * reads the filter's one float back by reflection and compares it with the expected ends of the
 * range. Types with no parameter, and every ACV_ tone-curve type, are only built and adjusted, so
 * they pass as long as nothing throws; the tone curves also get a class check.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.GPUImageFilterTools.FilterAdjuster;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.GPUImageFilterTools.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/** A plain Application: these need none of the app's start-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GPUImageFilterToolsTest {
    /**
     * Robolectric's application, passed to every createFilterForType call in both tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Each parameter's value at bar 0 and at bar 100; the rest have no parameter. */
    @Test
    public void adjusterSpreadsTheBarOverEachFilterRange() throws Exception {
        // Each row holds the type, the value expected at bar 0 and the value expected at bar 100.
        // Only these two ends are checked, so any mapping of the bars between them passes.
        Object[][] ranges = {
                {FilterType.BRIGHTNESS, -1f, 1f}, {FilterType.CONTRAST, 0f, 2f}, {FilterType.SATURATION, 0f, 2f},
                {FilterType.VIGNETTE, 0f, 1f}, {FilterType.HUE, 0f, 360f}, {FilterType.SMOOTH_TOON, 0.5f, 2.5f},
                {FilterType.PIXELATION, 1f, 100f}, {FilterType.SEPIA, 0f, 2f}, {FilterType.GAUSSIAN_BLUR, 0f, 1f},
                {FilterType.SWIRL, 0f, 2f}, {FilterType.NON_MAXIMUM_SUPPRESSION, 0f, 5f},
                {FilterType.LAPLACIAN, 0f, 5f}, {FilterType.BULGE_DISTORTION, -1f, 1f},
                {FilterType.CROSSHATCH, 0f, 0.06f}, {FilterType.EMBOSS, 0f, 4f}};
        for (Object[] range : ranges) {
            GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, (FilterType) range[0]);
            FilterAdjuster adjuster = new FilterAdjuster(filter);
            adjuster.adjust(0);
            // The type name labels a failing row. The 1e-6 tolerance absorbs float rounding in the
            // adjuster's arithmetic, for ranges such as CROSSHATCH's 0 to 0.06.
            assertEquals(range[0].toString(), (float) range[1], value(filter), 1e-6f);
            adjuster.adjust(100);
            assertEquals(range[0].toString(), (float) range[2], value(filter), 1e-6f);
        }
        // GRAYSCALE and SKETCH have no value to read, so these two lines only prove that
        // adjust(50) does not throw for them.
        new FilterAdjuster(GPUImageFilterTools.createFilterForType(context, FilterType.GRAYSCALE)).adjust(50);
        new FilterAdjuster(GPUImageFilterTools.createFilterForType(context, FilterType.SKETCH)).adjust(50);
    }

    @Test
    public void everyToneCurveReadsItsAssetFile() {
        // Tone-curve types are found by their ACV_ name prefix, so a new ACV_ constant is covered
        // without editing this list.
        for (FilterType type : FilterType.values()) {
            if (type.name().startsWith("ACV_")) {
                GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, type);
                assertTrue(type.name(), filter instanceof GPUImageToneCurveFilter);
                new FilterAdjuster(filter).adjust(50);
            }
        }
    }

    /** The one value a stand-in filter keeps, read through its getter. */
    private static float value(GPUImageFilter filter) throws Exception {
        // Walks from the concrete class up to GPUImageFilter but never into it, so getters
        // declared on the base class are never read. getDeclaredMethods has no fixed order, so a
        // class with two float getters could return either. A filter that reaches GPUImageFilter
        // with no such getter ends in the AssertionError below.
        for (Class<?> c = filter.getClass(); c != GPUImageFilter.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().startsWith("get") && m.getReturnType() == float.class) {
                    return (float) m.invoke(filter);
                }
            }
        }
        throw new AssertionError("No value on " + filter.getClass().getSimpleName());
    }
}
