/*
 * Supplies a three-page tabbed pager: each page's fragment comes from a fixed array built when the
 * adapter is constructed, and each tab title is the string resource at the same index, so the two
 * arrays must keep the same length and order.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities.ui.main;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.EnglishFragment;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.HindiFragment;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.NumberFragment;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position in step with fragmentList; getPageTitle resolves the id through
     * mContext each time it is asked.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2,R.string.tab_text_3};
    private final Context mContext;


    /**
     * The three fragments are created once per adapter, so getItem returns the same object each
     * time for a given position.
     */
    Fragment fragmentList[] = new Fragment[]{
            new EnglishFragment(),
            new HindiFragment(),
            new NumberFragment()
    };

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return fragmentList[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // One page per fragment.
        return fragmentList.length;
    }
}
