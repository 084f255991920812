/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {
    private float lineSize;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }

    public float getLineSize() {
        return lineSize;
    }
}
