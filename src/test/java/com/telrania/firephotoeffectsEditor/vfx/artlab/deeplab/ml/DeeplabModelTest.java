/*
 * Checks DeeplabModel: maskFromScores turns per-pixel label scores into a mask that is opaque only
 * where the person label wins, and segment returns null until initialize succeeds, then gives a
 * square mask of getInputSize per side.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.ml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
// A plain application: these classes need none of the app's services.
@Config(application = Application.class)
public class DeeplabModelTest {

    @Test
    public void maskIsOpaqueOnlyWherePersonScoresHighest() {
        // 2 x 2 pixels: person best, background best, another label best, all tied.
        ByteBuffer scores = ByteBuffer.allocate(4 * 4 * DeeplabModel.NUM_LABELS);
        // Each pair is the label that gets a score and that score; every other label gets 0. In
        // the last pair person scores 0 and ties with all the rest, so it does not win.
        float[][] best = {{DeeplabModel.LABEL_PERSON, 5}, {0, 5}, {8, 5}, {DeeplabModel.LABEL_PERSON, 0}};
        for (float[] pixel : best) {
            for (int l = 0; l < DeeplabModel.NUM_LABELS; l++) {
                // Floats go in pixel order with labels inner: 4 pixels times NUM_LABELS floats of
                // 4 bytes fill the buffer exactly.
                scores.putFloat(l == pixel[0] ? pixel[1] : 0);
            }
        }
        // The 2 is the mask's side, so the four pixels fill rows 0 and 1.
        Bitmap mask = DeeplabModel.maskFromScores(scores, 2);
        // Shifting right by 24 keeps only the alpha byte: 255 is opaque, 0 transparent.
        assertEquals(255, mask.getPixel(0, 0) >>> 24);
        assertEquals(0, mask.getPixel(1, 0) >>> 24);
        assertEquals(0, mask.getPixel(0, 1) >>> 24);
        assertEquals(0, mask.getPixel(1, 1) >>> 24);
    }

    @Test
    public void segmentNeedsTheModelAndGivesASquareMask() {
        DeeplabModel model = new DeeplabModel();
        Bitmap photo = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        // Before initialize there is no model, so segment gives null.
        assertNull(model.segment(photo));
        assertFalse(model.initialize(null));
        assertTrue(model.initialize(RuntimeEnvironment.getApplication()));
        Bitmap mask = model.segment(photo);
        // The 100 x 60 photo still gives a mask of getInputSize by getInputSize.
        assertEquals(model.getInputSize(), mask.getWidth());
        assertEquals(model.getInputSize(), mask.getHeight());
        // The stand-in interpreter labels every pixel background.
        assertEquals(0, mask.getPixel(128, 128) >>> 24);
    }
}
