/*
 * Checks SaveJson's cache in internal storage: saving a JSON object under a name and a change tag,
 * asking whether the stored tag matches, and reading the object back. The first test shows that a
 * cache counts only for its own name and its latest tag. The second shows that a file which fails
 * to parse behaves as if nothing were stored.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

/** A plain Application: these need none of the app's start-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveJsonTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * SaveJson is built without a context; each call is handed one instead.
     */
    private final SaveJson saveJson = new SaveJson();

    @Test
    public void cacheIsUsedOnlyForTheTagItWasSavedWith() throws Exception {
        // Before any save, the tag check is expected to give false and the read to give null, not
        // an exception.
        assertFalse(saveJson.checkJsonChangeTag("stickers", "t1", context));
        assertNull(saveJson.getJsonFromInternalStorage("stickers", context));

        saveJson.saveJsonToInternalStorage("stickers", "t1", new JSONObject("{\"imageUrl\":\"a/\"}"), context);
        assertTrue(saveJson.checkJsonChangeTag("stickers", "t1", context));
        // A different tag (t2) and a different name (overlays) both miss, so a match needs the
        // name and the tag together.
        assertFalse(saveJson.checkJsonChangeTag("stickers", "t2", context));
        assertFalse(saveJson.checkJsonChangeTag("overlays", "t1", context));
        assertEquals("a/", saveJson.getJsonFromInternalStorage("stickers", context).getString("imageUrl"));

        // Saving again under the same name replaces both the tag and the object: t1 stops matching
        // and the read gives b/.
        saveJson.saveJsonToInternalStorage("stickers", "t2", new JSONObject("{\"imageUrl\":\"b/\"}"), context);
        assertFalse(saveJson.checkJsonChangeTag("stickers", "t1", context));
        assertTrue(saveJson.checkJsonChangeTag("stickers", "t2", context));
        assertEquals("b/", saveJson.getJsonFromInternalStorage("stickers", context).getString("imageUrl"));
    }

    @Test
    public void unreadableCacheCountsAsNone() throws Exception {
        saveJson.saveJsonToInternalStorage("overlays", "t1", new JSONObject(), context);
        // Overwrites the saved file with JSON cut off in the middle of an object. It still carries
        // the tag t1, which would match if the file parsed.
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "overlays.json"))) {
            out.write("{\"changeTag\":\"t1\",\"json\":{");
        }
        // Both calls must absorb the parse failure: the tag check reports no match and the read
        // gives null.
        assertFalse(saveJson.checkJsonChangeTag("overlays", "t1", context));
        assertNull(saveJson.getJsonFromInternalStorage("overlays", context));
    }
}
