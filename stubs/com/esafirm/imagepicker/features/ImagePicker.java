/* Stand-in for esafirm's image picker: opens the stand-in picker of the device's images and reads back the pick. */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    static final int RC_IMAGE_PICKER = 553;
    static final String EXTRA_THEME = "com.esafirm.imagepicker.theme";
    static final String EXTRA_PATHS = "com.esafirm.imagepicker.paths";

    private final Activity activity;
    private int theme;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /** The stand-in picker has no camera tile; the caller asks for none. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /** Folders first; a folder opens its images: the stand-in's only mode, which the callers ask for. */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker theme(int theme) {
        this.theme = theme;
        return this;
    }

    /** One tap picks one image: the stand-in's only mode. */
    public ImagePicker single() {
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_THEME, theme), RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The picked images, or null when data holds none. */
    public static List<Image> getImages(Intent data) {
        List<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            return null;
        }
        List<Image> images = new ArrayList<>();
        for (String path : paths) {
            images.add(new Image(path));
        }
        return images;
    }
}
