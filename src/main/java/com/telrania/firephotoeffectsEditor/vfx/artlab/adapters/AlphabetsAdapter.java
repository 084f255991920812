/*
 * Adds no behaviour of its own: it passes the context, icon strings and listener straight to
 * IconStickerAdapter.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.content.Context;

import java.util.ArrayList;

/** The letter sticker icons. */
public class AlphabetsAdapter extends IconStickerAdapter {

    public AlphabetsAdapter(Context context, ArrayList<String> icons, OnIconClickListener listener) {
        super(context, icons, listener);
    }
}
