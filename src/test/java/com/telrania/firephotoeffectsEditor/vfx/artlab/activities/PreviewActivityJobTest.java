/*
 * Robolectric tests of PreviewActivity, the photo source that leads to SpiralActivity when
 * FRAMEMODE is 0. setUp clears the static FRAMEMODE and the picked bitmap, so no test sees a value
 * left over from another. The tests cover a gallery pick that refuses an unsupported file and then
 * accepts a photo, a camera shot written through the app's provider Uri, and the permission
 * request followed by a cancelled picker. No real picker or camera runs, so each result is
 * delivered with receiveResult on the activity's shadow.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views.SpiralActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityJobTest {
    /**
     * The order matters: the request is compared with assertArrayEquals, element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FrameActivity.FRAMEMODE = 0;
        PreviewActivity.Companion.setSBitmapResult(null);
    }

    @Test
    public void galleryPickOpensSpiralWithThePhotoAndRefusesOtherFiles() throws Exception {
        // The test inserts a HEIC row and writes 64 zero bytes to it; the row's DATA column then
        // gives a file path the screen must refuse.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.heic");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/heic");
        Uri heic = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = app.getContentResolver().openOutputStream(heic)) {
            out.write(new byte[64]);
        }
        String other;
        // The DATA column holds the path the store assigned, and that path is handed to Host.pick
        // as the chosen file.
        try (Cursor cursor = app.getContentResolver().query(heic, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            other = cursor.getString(0);
        }
        String photo = Host.photo("pick", 60, 40);
        shadowOf(app).grantPermissions(PERMISSIONS);

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Host.pick(preview, other);
        // A refused file shows a toast, keeps the screen open and starts nothing.
        assertEquals("Please Select Only Supported Images", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
        assertNull(shadowOf(preview).getNextStartedActivity());

        preview.findViewById(R.id.gallery_button).performClick();
        Host.pick(preview, photo);
        Host.next(preview, SpiralActivity.class);
        Bitmap picked = PreviewActivity.Companion.getSBitmapResult();
        int left = picked.getPixel(5, picked.getHeight() / 2);
        int right = picked.getPixel(picked.getWidth() - 5, picked.getHeight() / 2);
        // The photo's red left half and blue right half must both survive the load, within a small
        // margin.
        assertTrue(Color.red(left) > 240 && Color.blue(left) < 16 && Color.blue(right) > 240 && Color.red(right) < 16);
    }

    @Test
    public void cameraShotThroughTheProviderUriOpensSpiral() throws Exception {
        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE, so the screen finds
        // something to launch.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        shadowOf(preview).getNextStartedActivityForResult(); // the gallery picker it opens first

        preview.findViewById(R.id.camera_button).performClick(); // a shot cancelled leaves its file empty
        // A cancelled shot shows a toast and keeps the screen open.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("please select image again", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.camera_button).performClick();
        IntentForResult capture = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The screen passes an EXTRA_OUTPUT Uri under the app's provider authority; the test plays
        // the camera by writing a green PNG there.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telrania.firephotoeffectsEditor.vfx.artlab.provider", output.getAuthority());
        Bitmap shot = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the screen must read the shot from the Uri it passed out,
        // which the green pixel confirms.
        shadowOf(preview).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Host.next(preview, SpiralActivity.class);
        assertEquals(Color.GREEN, PreviewActivity.Companion.getSBitmapResult().getPixel(10, 10));
    }

    @Test
    public void asksForPermissionsFirstAndABackedOutPickerLeavesTheScreenOpen() {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Without granted permissions, setup asks for all three.
        assertArrayEquals(PERMISSIONS, shadowOf(preview).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Request code 1 with three zero results (PERMISSION_GRANTED is 0) stands for a full
        // grant, after which the picker opens.
        preview.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A cancelled picker shows a toast and leaves the screen open.
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("please select image again", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
    }
}
