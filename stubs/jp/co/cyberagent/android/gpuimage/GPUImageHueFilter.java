/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
