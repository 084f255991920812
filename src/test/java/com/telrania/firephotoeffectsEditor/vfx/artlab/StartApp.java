/*
 * Launches the app's own launcher screen inside Robolectric, the way a home screen would, and then
 * reports what that screen shows. The start method asks the package manager for the MAIN/LAUNCHER
 * activity of this package and builds that activity with the launch intent. It runs the main
 * looper in timed slices so start-up work can post back, then walks the decor view tree to print
 * the visible texts. Last, it draws the same tree into a PNG file.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command's launcher (not a test: it asserts nothing and runs only through the README's start
 * command). Robolectric is the host: it creates MyApplication; this opens the manifest's MAIN/LAUNCHER
 * activity as a launcher does, lets start-up work finish, prints the visible texts and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's activities, so found.get(0) is its launcher; a
        // manifest with no launcher leaves the list empty and get(0) throws.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        String name = found.get(0).activityInfo.name;
        // The class name also goes on the intent, so the built activity receives an explicit
        // intent that names itself.
        launch.setClassName(RuntimeEnvironment.getApplication(), name);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), launch).setup().get();
        // 100 rounds of 100 ms looper time plus 50 ms of real sleep give about 10 s of scheduled
        // time and 5 s of wall time for threads to post results back. There is no early exit.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + name + "; texts on the screen:");
        printTexts(root);
        // Math.max(1, ...) keeps createBitmap from failing when the decor view reports a width or
        // height of 0.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative, so the file lands in the working directory's target folder;
        // FileOutputStream throws if that folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE stops the walk for its whole subtree, so texts the user
        // cannot see are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
