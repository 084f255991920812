/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
