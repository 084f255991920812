package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.content.Context;

import java.util.ArrayList;

/** The power sticker icons. */
public class PowerAdapter extends IconStickerAdapter {

    public PowerAdapter(Context context, ArrayList<String> icons, OnIconClickListener listener) {
        super(context, icons, listener);
    }
}
