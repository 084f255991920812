/*
 * Robolectric tests of the home screen. Backend answers fill the app grid and rotate the promotion
 * button's image; the helper centre tells the images apart by the colour at pixel (32,32). The
 * start and frame buttons lead on, and back opens an exit dialog that lists the same apps. The
 * other tests check that answers arriving after destroy rotate nothing, and that with no active
 * network the screen shows toasts and asks with a plain alert.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJobTest {
    /**
     * AMBER and BLUE are the centre colours of the two promotion images, so centre shows which
     * promotion is on the button.
     */
    private static final int AMBER = 0xFFFFA000;
    private static final int BLUE = 0xFF1976D2;

    @Test
    public void homeFillsFromTheBackendAndLeadsToPhotoFramesAndExit() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rv_banner);
        ImageView promotion = home.findViewById(R.id.promotionbutton);
        // Both the grid rows and the first promotion arrive from the backend after setup, so the
        // test waits for the two together.
        assertTrue(Host.idleUntil(() -> grid.getChildCount() == 2 && centre(promotion) == AMBER));
        List<String> others = Arrays.asList("Red Puzzle", "Blue Notes"); // not this app's own entry
        assertEquals(others, names(grid));
        promotion.performClick();
        // Each click opens the current promotion's market link, and the button then moves on to
        // the next image.
        assertEquals("market://details?id=com.example.amberclock", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(Host.idleUntil(() -> centre(promotion) == BLUE));
        promotion.performClick();
        assertEquals("market://details?id=com.example.bluenotes", shadowOf(home).getNextStartedActivity().getDataString());

        FrameActivity.FRAMEMODE = 1; // left by an unfinished frame pick
        home.findViewById(R.id.el_start).performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        Host.next(home, PreviewActivity.class);
        // Start resets FRAMEMODE to 0 before the preview opens.
        assertEquals(0, FrameActivity.FRAMEMODE);
        home.findViewById(R.id.el_frame).performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        Host.next(home, FrameActivity.class);

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView apps = exit.findViewById(R.id.rvExit);
        // The exit dialog fills its list asynchronously as well.
        assertTrue(Host.idleUntil(() -> apps.getChildCount() == 2));
        assertEquals(others, names(apps));
        exit.findViewById(R.id.bt_ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void promotionsArrivingAfterTheScreenIsGoneStartNoRotation() {
        // The activity is only created, never started or resumed, before it is destroyed.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create();
        ImageView promotion = home.get().findViewById(R.id.promotionbutton);
        home.destroy(); // before the backend has answered
        // idleUntil is expected to give false here: the promotion never turns amber once the
        // screen is gone.
        assertFalse(Host.idleUntil(() -> centre(promotion) == AMBER));
    }

    @Test
    public void offlineHomeSaysSoAndBackAsksWithoutTheAppsGrid() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device appear offline.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("please enable internet for more cool apps", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.promotionbutton).performClick();
        assertEquals("please enable Internet", ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to exit?", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs through the main looper, so the looper is idled
        // before checking finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    /**
     * centre gives 0 when the drawable is not a BitmapDrawable, as before any promotion loads, so
     * comparisons fail instead of throwing; a bitmap smaller than 33 x 33 would throw.
     */
    private static int centre(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(32, 32) : 0;
    }

    /**
     * Only attached child views are read, so the list reflects rows that are laid out, not the
     * adapter's whole data.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_exit)).getText().toString());
        }
        return names;
    }
}
