/*
 * Drives BGActivity end to end in Robolectric, starting from a 300 x 300 gallery picture passed in
 * through the static bitmapInformation. The first test adds the default text sticker and edits it
 * through TextDialogView's controls. It then checks that the values reach TextSticker's paint,
 * adds one sticker and one overlay from the backend, and saves, which leaves
 * CustomCropActivity.CropBitmap for checking. The second test writes the stickers JSON cache under
 * the activity's change tag and checks that a fresh activity shows the cached category name.
 * Helpers send raw touch events, tap a vertical bar at a given level, click and idle the looper.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.FontProvider;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.StickerView;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.TextSticker;
import com.telrania.firephotoeffectsEditor.vfx.artlab.pojo.StickerCategoryPojo;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.SaveJson;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BGActivityJobTest {
    /** BGActivity as the frame editor's OK leaves it: the 300 x 300 picture handed over by bitmapInformation. */
    static BGActivity open() {
        // The static hand-over comes before the build, so the picture is in place when setup runs.
        BGActivity.bitmapInformation(BitmapFactory.decodeFile(Host.photo("bg", 300, 300)));
        BGActivity bg = Robolectric.buildActivity(BGActivity.class).setup().get();
        // Idling lets work posted during setup run before the test reads any views.
        shadowOf(getMainLooper()).idle();
        return bg;
    }

    /** Sticker (or overlay) button, past the ad dialog, first backend category, its first item: the added sticker. */
    static NewStickerView addFromBackend(BGActivity bg, boolean sticker) {
        GridView categories = bg.findViewById(sticker ? R.id.stickerGridViewCategory : R.id.overlayGridViewCategory);
        GridView items = bg.findViewById(sticker ? R.id.stickerGridView : R.id.overlayGridView);
        int icon = sticker ? R.id.sticker_image : R.id.overlay_image;
        FrameLayout stickers = bg.findViewById(R.id.fl_stickers);
        // Counting children first means the new sticker is the child at index before once the
        // count grows.
        int before = stickers.getChildCount();
        // Waiting for the categories adapter means category data has arrived before the button is
        // pressed.
        assertTrue(Host.idleUntil(() -> categories.getAdapter() != null));
        bg.findViewById(sticker ? R.id.stickerbtn : R.id.overlaybtn).performClick();
        ShadowDialog.getLatestDialog().dismiss(); // the ad dialog's Continue
        assertTrue(Host.idleUntil(() -> categories.getChildCount() > 0));
        categories.getChildAt(0).findViewById(icon).performClick();
        assertTrue(Host.idleUntil(() -> items.getChildCount() > 0));
        items.getChildAt(0).findViewById(icon).performClick();
        assertTrue(Host.idleUntil(() -> stickers.getChildCount() > before));
        // The cast expects the newly added child of fl_stickers to be a NewStickerView.
        return (NewStickerView) stickers.getChildAt(before);
    }

    static void touch(View view, int action, float x, float y) {
        // Sends a single-pointer event with zero times and no meta state straight to this view's
        // dispatch, with no hit testing in parent views.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void slide(View bar, int points) {
        // points is measured from the bottom of the bar: 20 points on a bar of height h puts y at
        // 0.8 h, so 100 is the top and 0 the bottom. Down and up at the same spot act as a tap.
        touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (100 - points) / 100f);
        touch(bar, MotionEvent.ACTION_UP, 5, bar.getHeight() * (100 - points) / 100f);
    }

    private static boolean near(int a, int b) {
        // Sums the red, green and blue differences and ignores alpha. A total under 12 counts as
        // the same colour, which allows for small changes from JPEG compression.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click lets dialog changes, toasts and activity starts posted by the
        // handler show up before the assertions.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void textStickerTakesTheDialogsEditsBackendStickerAndOverlayAddAndSaveOpensTheCrop() throws Exception {
        BGActivity bg = open();
        RelativeLayout container = bg.findViewById(R.id.container);
        // The text StickerView is taken as the container's last child.
        StickerView texts = (StickerView) container.getChildAt(container.getChildCount() - 1);
        // The text button adds a TextSticker with the default text and makes it the current
        // sticker, which the toast and getCurrentSticker confirm.
        click(bg.getWindow().getDecorView(), R.id.textbtn);
        assertEquals("Tap on Text to edit!", ShadowToast.getTextOfLatestToast());
        TextSticker text = (TextSticker) texts.getCurrentSticker();
        assertEquals("FireEffect!", text.getText());

        touch(texts, MotionEvent.ACTION_DOWN, 150, 150); // a tap on the sticker opens its dialog
        touch(texts, MotionEvent.ACTION_UP, 150, 150);
        // Idling lets the dialog opened by the tap appear before getLatestDialog is read.
        shadowOf(getMainLooper()).idle();
        View dialog = ((TextDialogView) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
        EditText edit = dialog.findViewById(R.id.dialogEditText);
        assertEquals("FireEffect!", edit.getText().toString());
        edit.setText("Hot");
        click(dialog, R.id.changefont);
        ((RecyclerView) dialog.findViewById(R.id.rv_text_colors)).findViewHolderForAdapterPosition(1).itemView.performClick();
        click(dialog, R.id.boldtext);
        assertTrue(edit.getTypeface().isBold());
        click(dialog, R.id.italictext);
        assertTrue(edit.getTypeface().isBold() && edit.getTypeface().isItalic());
        assertNull(edit.getBackground()); // no underline until the button gives the edit text its own
        click(dialog, R.id.underlinetext);
        assertNotNull(edit.getBackground());
        View bar = dialog.findViewById(R.id.seekbar);
        click(dialog, R.id.sahdowbtn);
        slide(bar, 20); // radius points / 8
        assertEquals(2f, edit.getShadowRadius(), 0f);
        click(dialog, R.id.opacitybtn);
        slide(bar, 5); // alpha points / 10
        assertEquals(0.5f, edit.getAlpha(), 0.001f);
        click(dialog, R.id.alignText);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, edit.getTextAlignment());
        click(dialog, R.id.performok);

        // The sticker's private paint is read by reflection to see what the dialog's OK applied.
        Field field = TextSticker.class.getDeclaredField("paint");
        field.setAccessible(true);
        Paint paint = (Paint) field.get(text);
        assertEquals("Hot", text.getText());
        FontProvider fonts = new FontProvider(bg.getResources());
        // The font picked by changefont is the first name in FontProvider's list, stored with
        // ".ttf" added.
        assertEquals(fonts.getFontNames().get(0) + ".ttf", text.getTypeFaceName());
        assertSame(Typeface.DEFAULT, fonts.getTypeface(fonts.getDefaultFontName())); // no file of its own
        assertEquals(ColorUtils.setAlphaComponent(ContextCompat.getColor(bg, R.color.colorBrownThumbnail), 128), paint.getColor()); // half opacity
        assertTrue(paint.isFakeBoldText());
        // Italic shows in the paint as a text skew of -0.25, next to fake bold for bold.
        assertEquals(-0.25f, paint.getTextSkewX(), 0f);
        assertTrue(paint.isUnderlineText()); // one press of the underline button
        assertEquals(2f, paint.getShadowLayerRadius(), 0f);

        // seeded backend: category 2011's Circle sticker, category 2701's Sun overlay
        assertEquals(Color.rgb(233, 30, 99), addFromBackend(bg, true).getBitmap().getPixel(48, 48));
        assertEquals(150, Color.alpha(addFromBackend(bg, false).getBitmap().getPixel(48, 48)));

        // Save starts CustomCropActivity; Host.next checks the started intent and opens that
        // screen.
        click(bg.getWindow().getDecorView(), R.id.saveimg);
        Host.next(bg, CustomCropActivity.class);
        Bitmap saved = CustomCropActivity.CropBitmap;
        // The saved picture keeps the source's 300 x 300 size.
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertTrue(near(Color.RED, saved.getPixel(5, 5))); // the gallery keeps the photo as a JPEG
        assertTrue(near(Color.BLUE, saved.getPixel(295, 295)));
        assertFalse(near(Color.RED, saved.getPixel(140, 150))); // the stickers lie over the photo's middle
    }

    @Test
    public void categoriesComeFromTheCacheWhileTheServerKeepsItsChangeTag() throws Exception {
        // The first open loads categories from the backend and leaves the stickers JSON in
        // internal storage, which the test then edits.
        BGActivity first = open();
        GridView categories = first.findViewById(R.id.stickerGridViewCategory);
        assertTrue(Host.idleUntil(() -> categories.getAdapter() != null));
        assertEquals("Shapes", ((StickerCategoryPojo) categories.getAdapter().getItem(0)).getName());
        SaveJson saveJson = new SaveJson();
        JSONObject cached = saveJson.getJsonFromInternalStorage("stickers", first);
        cached.getJSONArray("categories").getJSONObject(0).put("name", "Cached");
        // Saving again under first.jsonchangetagsticker keeps the stored tag equal to the
        // server's. The second open then uses the cache, so it shows the edited name.
        saveJson.saveJsonToInternalStorage("stickers", first.jsonchangetagsticker, cached, first);

        GridView again = open().findViewById(R.id.stickerGridViewCategory);
        assertTrue(Host.idleUntil(() -> again.getAdapter() != null));
        assertEquals("Cached", ((StickerCategoryPojo) again.getAdapter().getItem(0)).getName());
    }
}
