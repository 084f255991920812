/*
 * Creates GPUImage filters for a FilterType and drives one filter's parameter from a 0..100 seek
 * bar. createFilterForType returns a new filter on each call. Its seventeen listed cases map to
 * library classes, and every other constant is loaded as a tone curve from assets. FilterAdjuster
 * wraps one filter, and adjust picks a setter by the filter's runtime class, scaling the percent
 * linearly through range. A caller creates a filter, hands it to GPUImage, and wraps that same
 * instance in an adjuster so that seek-bar moves change what is drawn.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filters the filter and effect lists offer, and maps a 0..100 seek bar onto
 * a filter's parameter.
 */
public class GPUImageFilterTools {

    /** The adjustable filters, then the tone curves, each read from assets/&lt;name&gt;.acv. */
    public enum FilterType {
        /**
         * These seventeen constants each have their own case in createFilterForType. A new
         * non-curve constant needs a case there too, or the default branch will look for it as an
         * .acv asset.
         */
        BRIGHTNESS, CONTRAST, SATURATION, VIGNETTE, HUE, GRAYSCALE, SKETCH, SMOOTH_TOON, PIXELATION, SEPIA,
        GAUSSIAN_BLUR, SWIRL, NON_MAXIMUM_SUPPRESSION, LAPLACIAN, BULGE_DISTORTION, CROSSHATCH, EMBOSS,
        /**
         * The asset name is the part after the four-character prefix, lowercased, so ACV_CURVES01
         * reads curves01.acv.
         */
        ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN, ACV_KEAI,
        ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN, ACV_CURVES01,
        ACV_CURVES02, ACV_CURVES03, ACV_AQUA, ACV_ARROW, ACV_BERRY, ACV_GREEN, ACV_MIXED, ACV_YELLOW, ACV_ZEEBRA
    }

    /** A new filter of the type; a tone curve whose file can't be read throws IllegalStateException. */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // A null type throws NullPointerException here, since Java switches on enums through the
        // value itself.
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case CONTRAST:
                return new GPUImageContrastFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case HUE:
                return new GPUImageHueFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case SMOOTH_TOON:
                return new GPUImageSmoothToonFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter();
            case SWIRL:
                return new GPUImageSwirlFilter();
            case NON_MAXIMUM_SUPPRESSION:
                return new GPUImageNonMaximumSuppressionFilter();
            case LAPLACIAN:
                return new GPUImageLaplacianFilter();
            case BULGE_DISTORTION:
                return new GPUImageBulgeDistortionFilter();
            case CROSSHATCH:
                return new GPUImageCrosshatchFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            default:
                // ACV_LOMO reads lomo.acv.
                String file = type.name().substring(4).toLowerCase(Locale.ROOT) + ".acv";
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // try-with-resources closes the asset stream whether parsing succeeds or throws.
                try (InputStream in = context.getAssets().open(file)) {
                    curve.setFromCurveFileInputStream(in);
                } catch (IOException e) {
                    // The checked IOException is wrapped so callers need no catch. A missing or
                    // unreadable curve fails when the filter is created rather than later during
                    // drawing.
                    throw new IllegalStateException("Can't read the curve file " + file, e);
                }
                // Each call parses the file again into a fresh filter, so two lists never share
                // one curve's state.
                return curve;
        }
    }

    /**
     * Sets a filter's parameter from a 0..100 seek bar, spread evenly over the parameter's range.
     */
    public static class FilterAdjuster {
        /**
         * The adjuster holds the caller's instance, so adjust changes the very filter already
         * given to GPUImage.
         */
        private final GPUImageFilter filter;

        /**
         * A null filter matches no instanceof test, so adjust on it does nothing.
         */
        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /** A filter without a parameter (grayscale, sketch, tone curves) is left as it is. */
        public void adjust(int percent) {
            // percent is not clamped. A value of 150 on brightness gives -1 + 2 * 150 / 100 = 2,
            // which is outside the -1..1 span the seek bar covers.
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1f, 1f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percent, 0f, 360f));
            } else if (filter instanceof GPUImageSmoothToonFilter) {
                ((GPUImageSmoothToonFilter) filter).setBlurSize(range(percent, 0.5f, 2.5f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percent, 1f, 100f));
            } else if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageSwirlFilter) {
                ((GPUImageSwirlFilter) filter).setAngle(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImage3x3TextureSamplingFilter) {
                // Laplacian and non-maximum suppression: the sampling distance in texels.
                ((GPUImage3x3TextureSamplingFilter) filter).setLineSize(range(percent, 0f, 5f));
            } else if (filter instanceof GPUImageBulgeDistortionFilter) {
                ((GPUImageBulgeDistortionFilter) filter).setScale(range(percent, -1f, 1f));
            } else if (filter instanceof GPUImageCrosshatchFilter) {
                ((GPUImageCrosshatchFilter) filter).setCrossHatchSpacing(range(percent, 0f, 0.06f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percent, 0f, 4f));
            }
        }

        /**
         * The mapping is linear. For example, range(25, 0.5, 2.5) = 0.5 + 2.0 * 25 / 100 = 1.0,
         * the smooth-toon blur at a quarter of the bar.
         */
        private static float range(int percent, float start, float end) {
            // (end - start) * percent is computed in float before the division, so the int percent
            // never truncates. A value of 0 gives start, and 100 gives end.
            return start + (end - start) * percent / 100f;
        }
    }
}
