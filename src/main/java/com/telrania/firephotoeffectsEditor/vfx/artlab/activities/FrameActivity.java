/*
 * Shows a tabbed screen. onCreate stores the display width in a static field, then gives a
 * SectionsPagerAdapter to the ViewPager and links a TabLayout to it so each tab follows a page.
 * The other public static fields hold values that can be reached without an instance.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameData;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.ui.main.SectionsPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class FrameActivity extends AppCompatActivity {
    /**
     * Stays 0 until onCreate runs, and is then set from the default display's widthPixels, so
     * anything that reads it earlier gets 0.
     */
    public static int screenWidth=0;

    public static int HINDI_FRAME=1852;
    public static int ENGLISH_FRAME=1851;
    public static int NUMBER_FRAME=1853;

    public static int LOCAL_ENGLISH_FRAME=10;
    public static int LOCAL_HINDI_FRAME=10;
    public static int LOCAL_NUMBER=10;

    public static FrameData FrameImage;
    public static int FRAMEMODE=0;

    public FrameActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter that is already attached, so it has
        // to come after setAdapter.
        tabs.setupWithViewPager(viewPager);
    }
}
