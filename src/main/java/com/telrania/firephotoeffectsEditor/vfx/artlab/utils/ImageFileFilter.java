package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Accepts files whose extension names an image type BitmapFactory decodes.
 */
public class ImageFileFilter implements FileFilter {
    private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp", "gif");

    /** The caller passes the picked file; accept() judges the file it is given. */
    public ImageFileFilter(File file) {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return !file.isDirectory() && dot >= 0
                && EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
