/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }
}
