/*
 * Same as its parent in every way; the constructor hands the context, icon strings and listener
 * straight through.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.content.Context;

import java.util.ArrayList;

/** The flames sticker icons. */
public class FlamesAdapter extends IconStickerAdapter {

    public FlamesAdapter(Context context, ArrayList<String> icons, OnIconClickListener listener) {
        super(context, icons, listener);
    }
}
