/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    /** Takes the .acv curve file's stream; with nothing rendered, no curve is kept. */
    public void setFromCurveFileInputStream(InputStream input) {
    }
}
