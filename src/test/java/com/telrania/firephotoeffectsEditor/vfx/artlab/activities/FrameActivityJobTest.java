/*
 * Robolectric test of the frame picker. Each of the three tabs must list its local frames followed
 * by the backend's frames. A tapped frame is stored in the static FrameActivity.FrameImage before
 * the preview opens. A local pick is stored at once, but a backend frame loads after the tap, so
 * the test waits for FrameImage to change. FRAMEMODE is shared static state: it is reset to 0
 * before the activity starts, it reads 1 after the backend pick, and it is 0 again once the photo
 * reaches the crop screen.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameData;
import com.telrania.firephotoeffectsEditor.vfx.artlab.Host;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityJobTest {

    @Test
    public void tabsListLocalAndBackendFramesAndAPickLeadsThroughThePhotoToTheCrop() {
        // The permissions are granted up front, so the preview screen reached later does not stop
        // to request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        String photo = Host.photo("face", 80, 60);
        FrameActivity.FRAMEMODE = 0;
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class).setup().get();
        ViewPager pager = frames.findViewById(R.id.view_pager);
        TabLayout tabs = frames.findViewById(R.id.tabs);
        String[] titles = {"English", "Hindi", "Numbers"};
        // For example, the English tab expects 12 items: 10 local frames plus 2 from the backend.
        int[] counts = {10 + 2, 10 + 1, 10 + 1}; // local frames, then the backend's
        RecyclerView[] lists = new RecyclerView[3];
        for (int tab = 0; tab < 3; tab++) {
            tabs.getTabAt(tab).select();
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            // The pager creates its pages lazily and the backend fills the lists later, so the
            // test waits for the page view and then for the final count before it asserts
            // anything.
            Host.idleUntil(() -> page.getView() != null);
            RecyclerView list = page.getView().findViewById(R.id.recyclerView);
            int count = counts[tab];
            Host.idleUntil(() -> list.getAdapter().getItemCount() == count);
            assertEquals(titles[tab], tabs.getTabAt(tab).getText());
            assertEquals(count, list.getAdapter().getItemCount());
            lists[tab] = list;
        }

        click(lists[0], 1); // a local English frame
        FrameData local = FrameActivity.FrameImage;
        // slotAnd packs the slot as x, y, width and height, plus one extra value; for the local
        // frame that extra value is the image width, 612, the reference size in which slot
        // coordinates are given.
        assertArrayEquals(new int[]{57, 256, 231, 233, 612}, slotAnd(local, local.getImage().getWidth()));
        assertEquals(PreviewActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(2).select();
        click(lists[2], 10); // the backend's number frame, loaded on the tap
        System.gc(); // the pending load must outlive a collection
        Host.idleUntil(() -> FrameActivity.FrameImage != local);
        FrameData remote = FrameActivity.FrameImage;
        // For the backend frame, the extra value is the colour at pixel (1,1), which identifies
        // which image arrived.
        assertArrayEquals(new int[]{100, 250, 412, 300, 0xFF303F9F}, slotAnd(remote, remote.getImage().getPixel(1, 1)));
        assertEquals(1, FrameActivity.FRAMEMODE);
        // The preview and then the crop screen are followed in turn, and reaching the crop leaves
        // FRAMEMODE at 0.
        PreviewActivity preview = Host.next(frames, PreviewActivity.class);
        Host.pick(preview, photo);
        Host.next(preview, FreeCropActivity.class);
        assertEquals(0, FrameActivity.FRAMEMODE);
    }

    private static int[] slotAnd(FrameData frame, int value) {
        return new int[]{frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), value};
    }

    /**
     * The list must scroll first, because RecyclerView only creates holders for laid-out rows, and
     * findViewHolderForAdapterPosition stays null until then; the click goes to the row's image
     * view, not to the row itself.
     */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(R.id.imageview).performClick();
    }
}
