package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Caches a downloaded JSON list in internal storage under a key, with the server's change tag it
 * was downloaded for. The cache is used only while the server still reports the same tag.
 */
public class SaveJson {
    private static final String KEY_CHANGE_TAG = "changeTag";
    private static final String KEY_JSON = "json";

    /** True when a readable copy is cached under key for exactly this change tag. */
    public boolean checkJsonChangeTag(String key, String tag, Context context) {
        JSONObject saved = read(key, context);
        return saved != null && saved.has(KEY_JSON) && saved.optString(KEY_CHANGE_TAG).equals(tag);
    }

    /** The JSON cached under key, or null when there is none. */
    public JSONObject getJsonFromInternalStorage(String key, Context context) {
        JSONObject saved = read(key, context);
        return saved == null ? null : saved.optJSONObject(KEY_JSON);
    }

    /** Replaces what is cached under key; a failed write leaves no cache behind. */
    public void saveJsonToInternalStorage(String key, String tag, JSONObject json, Context context) {
        File file = file(key, context);
        try {
            JSONObject saved = new JSONObject().put(KEY_CHANGE_TAG, tag).put(KEY_JSON, json);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(saved.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    private static JSONObject read(String key, Context context) {
        File file = file(key, context);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static File file(String key, Context context) {
        return new File(context.getFilesDir(), key + ".json");
    }
}
