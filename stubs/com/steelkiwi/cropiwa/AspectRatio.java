/* Stand-in for the CropIwa library's AspectRatio: the width:height of a crop frame. */
package com.steelkiwi.cropiwa;

public class AspectRatio {
    /** The image's own width:height. */
    public static final AspectRatio IMG_SRC = new AspectRatio(-1, -1);

    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** width / height of the frame on an image of imageWidth x imageHeight. */
    float ratio(int imageWidth, int imageHeight) {
        return this == IMG_SRC ? (float) imageWidth / imageHeight : (float) width / height;
    }
}
