/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

/** Has no parameter. */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
