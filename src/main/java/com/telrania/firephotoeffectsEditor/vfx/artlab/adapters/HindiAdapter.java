/*
 * Shows frame thumbnails in a RecyclerView and, when one is tapped, passes that frame's bitmap
 * with its x, y, width and height values to an EnglishCallBack. The raw frames list holds two
 * kinds of entry. Positions below FrameActivity.LOCAL_HINDI_FRAME hold Integer drawable resource
 * ids, and each is paired by index with a localModel entry. Later positions hold FrameModel
 * objects that carry an image URL and their own values. Binding loads a scaled thumbnail through
 * Picasso. A click either decodes the resource directly or downloads the full image into the
 * target field and calls back once it arrives.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.EnglishCallBack;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameData;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameModel;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.LocalFrameModel;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.FrameActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class HindiAdapter extends RecyclerView.Adapter<HindiAdapter.FrameView> {
    private LayoutInflater mLayoutInflater;
    /**
     * Element types are checked only by the casts in onBindViewHolder and onClick, so a wrong
     * entry fails with a ClassCastException at bind or tap time. The list size is the item count.
     */
    private ArrayList frames;
    /**
     * Read only for local positions, at the same index as frames, so it needs at least
     * LOCAL_HINDI_FRAME entries for every local tap to succeed.
     */
    private ArrayList<LocalFrameModel> localModel;
    EnglishCallBack callBack;
    /** Picasso holds a Target weakly, so the pending full-size load is kept here. */
    private Target target;

    public HindiAdapter(LayoutInflater mLayoutInflater, ArrayList frames, ArrayList<LocalFrameModel> localModel, EnglishCallBack callBack) {
        this.mLayoutInflater = mLayoutInflater;
        this.frames = frames;
        this.localModel = localModel;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public FrameView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameView(mLayoutInflater.inflate(R.layout.custom_frame, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull FrameView holder, final int position) {
        if (position < FrameActivity.LOCAL_HINDI_FRAME) {
            // Loads a square thumbnail half the screen width on each side (for example, 1080 gives
            // 540x540) and shows the progspin drawable until it is ready.
            Picasso.get().load((Integer) frames.get(position))
                    .resize(FrameActivity.screenWidth / 2, FrameActivity.screenWidth / 2)
                    .placeholder(R.drawable.progspin)
                    .into(holder.imageView);
        } else {
            Picasso.get().load(((FrameModel) frames.get(position)).getImageUrl())
                    .resize(FrameActivity.screenWidth / 2, FrameActivity.screenWidth / 2)
                    .placeholder(R.drawable.progspin)
                    .into(holder.imageView);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the holder's current adapter position at tap time, while the remote branch
                // below uses the position captured when the row was bound.
                if (holder.getAdapterPosition() < FrameActivity.LOCAL_HINDI_FRAME) {
                    // Decodes the full-size drawable synchronously on the click thread and sends
                    // it together with the values stored for that index in localModel.
                    callBack.call(new FrameData(localModel.get(holder.getAdapterPosition()).getX(),
                            localModel.get(holder.getAdapterPosition()).getY(),
                            localModel.get(holder.getAdapterPosition()).getWidth(),
                            localModel.get(holder.getAdapterPosition()).getHeight(),
                            BitmapFactory.decodeResource(view.getResources(), ((int) frames.get(holder.getAdapterPosition())))));
                } else {
                    // Loads the full image without resizing, so the callback gets its original
                    // size. Each tap replaces the previously stored target.
                    Picasso.get().load(((FrameModel) frames.get(position)).getImageUrl()).into(target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Remote frames take their x, y, width and height from the FrameModel
                            // itself, not from localModel. Picasso delivers this callback on the
                            // main thread.
                            callBack.call(new FrameData(((FrameModel) frames.get(position)).getX(),
                                    ((FrameModel) frames.get(position)).getY(),
                                    ((FrameModel) frames.get(position)).getWidth(),
                                    ((FrameModel) frames.get(position)).getHeight(),
                                    bitmap));
                        }

                        // A failed download produces no callback and no visible change.
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Looks up the ImageView once per holder, so rebinding a recycled row needs no new
     * findViewById call.
     */
    class FrameView extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FrameView(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview);

        }
    }
}
