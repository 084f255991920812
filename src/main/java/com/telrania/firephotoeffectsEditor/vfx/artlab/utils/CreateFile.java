package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import java.io.File;

public class CreateFile {

    /**
     * The file of that fixed name in the app's own storage. Any earlier content is removed, so
     * each use starts from an empty file.
     */
    public static File createFile(String name) {
        File file = new File(MyApplication.getInstance().getFilesDir(), name);
        file.delete();
        return file;
    }
}
