/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    /** Control points of the composite, red, green and blue curves, on 0..1. */
    private final PointF[][] curves = new PointF[4][];

    /**
     * Reads a Photoshop .acv curve file: big-endian 16-bit version, curve count, then per curve a
     * point count and (output, input) pairs on 0..255. Its first four curves are composite, red,
     * green and blue.
     */
    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        int version = in.readShort();
        int count = in.readShort();
        if ((version != 1 && version != 4) || count < 1) {
            throw new IOException("Not a curve file");
        }
        for (int c = 0; c < count; c++) {
            int n = in.readShort();
            if (n < 2) {
                throw new IOException("A curve needs two points");
            }
            PointF[] points = new PointF[n];
            for (int i = 0; i < points.length; i++) {
                float y = in.readShort() / 255f;
                points[i] = new PointF(in.readShort() / 255f, y);
            }
            if (c < curves.length) {
                curves[c] = points;
            }
        }
    }
}
