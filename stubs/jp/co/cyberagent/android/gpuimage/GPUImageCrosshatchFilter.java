/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageCrosshatchFilter extends GPUImageFilter {
    private float crossHatchSpacing;

    public void setCrossHatchSpacing(float crossHatchSpacing) {
        this.crossHatchSpacing = crossHatchSpacing;
    }

    public float getCrossHatchSpacing() {
        return crossHatchSpacing;
    }
}
