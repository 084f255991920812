/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE }

    private Bitmap image;
    /** The filter the image is shown with. */
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    /** No GL thread is started, so the surface shows nothing. */
    public void setGLSurfaceView(GLSurfaceView view) {
    }

    public void setScaleType(ScaleType scaleType) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** Kept, not drawn: there is no renderer. */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
    }

    /** The image as it was set: nothing is rendered. */
    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
