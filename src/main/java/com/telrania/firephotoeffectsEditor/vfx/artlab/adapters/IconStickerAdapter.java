/*
 * Rows are 64 dp square ImageViews made in code. Binding loads the icon's URI with Picasso for
 * display, and a click turns the same string back into a drawable resource by package and name,
 * decodes it and passes the bitmap on. The list is kept by reference, so changes to it from the
 * owner show up at the next bind or count.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A strip of sticker icons, each an android.resource://&lt;package&gt;/drawable/&lt;name&gt; string. A tap
 * decodes that drawable and hands the bitmap to the listener.
 */
public class IconStickerAdapter extends RecyclerView.Adapter<IconStickerAdapter.ViewHolder> {

    public interface OnIconClickListener {
        void onIconClick(Bitmap bitmap);
    }

    private final Context mContext;
    private final ArrayList<String> mIcons;
    private final OnIconClickListener mListener;

    public IconStickerAdapter(Context context, ArrayList<String> icons, OnIconClickListener listener) {
        mContext = context;
        mIcons = icons;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 64 dp per cell with an eighth of that as padding: at density 2, a 128 px cell with 16 px
        // on each side of the icon.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri icon = Uri.parse(mIcons.get(position));
        Picasso.get().load(icon).into(holder.mImageView);
        // The click listener is set again on every bind, so a recycled view always answers for the
        // icon it now shows.
        holder.mImageView.setOnClickListener(v -> {
            Resources res = mContext.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res,
                    res.getIdentifier(icon.getLastPathSegment(), "drawable", icon.getAuthority()));
            // A decode that gives no bitmap leaves the listener uncalled.
            if (bitmap != null) {
                mListener.onIconClick(bitmap);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIcons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            mImageView = imageView;
        }
    }
}
