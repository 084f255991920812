/*
 * Checks ResizeImage and ImageFileFilter against real files in a JUnit temporary folder. A 400 x
 * 200 PNG is written, then read back at a smaller and a larger width. ImageFileFilter is then
 * asked about names with and without image extensions, and about a directory.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A plain Application: these need none of the app's start-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageFilesTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so files written by
     * one test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void resizeScalesToTheWidthKeepingTheAspectRatio() throws Exception {
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is 2:1, so each requested width w should come back with height w / 2: 150
            // gives 75 and 1000 gives 500. This checks upscaling as well as downscaling.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResizeImage resize = new ResizeImage(RuntimeEnvironment.getApplication());
        Bitmap down = resize.getBitmap(file.getPath(), 150);
        assertEquals(150, down.getWidth());
        assertEquals(75, down.getHeight());
        Bitmap up = resize.getBitmap(file.getPath(), 1000);
        assertEquals(1000, up.getWidth());
        assertEquals(500, up.getHeight());
        // A path with no file behind it is expected to give null, not an exception.
        assertNull(resize.getBitmap(new File(folder.getRoot(), "missing.jpg").getPath(), 150));
    }

    @Test
    public void filterAcceptsOnlyDecodableImageFiles() throws Exception {
        ImageFileFilter filter = new ImageFileFilter(folder.getRoot());
        // These files are never created, so the name alone decides here. b.JPEG shows that the
        // extension match ignores case.
        for (String name : new String[]{"a.jpg", "b.JPEG", "c.png", "d.webp", "e.bmp", "f.gif"}) {
            assertTrue(name, filter.accept(new File(folder.getRoot(), name)));
        }
        for (String name : new String[]{"a.txt", "b.pdf", "jpg", "c.png.zip"}) {
            assertFalse(name, filter.accept(new File(folder.getRoot(), name)));
        }
        // The name ends in .jpg but the file is a real directory, so the filter must look at the
        // file itself and not only its name.
        assertFalse(filter.accept(folder.newFolder("album.jpg")));
    }
}
