package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.content.Context;

import java.util.ArrayList;

/** The shape sticker icons. */
public class ShapeAdapter extends IconStickerAdapter {

    public ShapeAdapter(Context context, ArrayList<String> icons, OnIconClickListener listener) {
        super(context, icons, listener);
    }
}
