/* Stand-in for GPUImage (an OpenGL ES image-filter library; no GL here): it renders nothing, its filters keep the values set. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    /** Pass-through shaders: position and texture coordinate copied, the texture sampled unchanged. */
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \n"
            + "void main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \n"
            + "uniform sampler2D inputImageTexture;\n \n"
            + "void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    public GPUImageFilter() {
    }

    /** The shaders are not compiled: there is no GL. */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }
}
