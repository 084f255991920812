/*
 * ArrayAdapter builds each simple_list_item_1 row from a font name, and this adapter then sets
 * that row's typeface from the font provider, looked up by the same name.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One row per font name, each written in its own typeface.
 */
public class FontsAdapter extends ArrayAdapter<String> {
    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        this.fontProvider = fontProvider;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The cast relies on simple_list_item_1 being a single TextView, and recycled rows get
        // their typeface set again on each call.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(fontProvider.getTypeface(getItem(position)));
        return row;
    }
}
