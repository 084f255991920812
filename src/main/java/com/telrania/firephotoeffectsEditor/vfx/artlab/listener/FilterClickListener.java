package com.telrania.firephotoeffectsEditor.vfx.artlab.listener;

/**
 * Told which row of the filter list was picked.
 */
public interface FilterClickListener {
    void onClickFilter(int position);
}
