/*
 * Fills a RecyclerView grid with frame thumbnails and, on a tap, sends a FrameData holding the
 * frame bitmap and its x, y, width and height to an EnglishCallBack. Entries in the raw frames
 * list before FrameActivity.LOCAL_NUMBER are Integer drawable ids, each matched by index with a
 * localModel entry. Entries from that index on are FrameModel objects with an image URL and their
 * own values. Thumbnails load through Picasso. Local taps decode the drawable at once, while
 * remote taps fetch the full image into the target field and call back when the bitmap is ready.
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

public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.FrameView> {
    private LayoutInflater mLayoutInflater;
    /**
     * Mixed list of Integer ids and FrameModel objects whose layout must match the LOCAL_NUMBER
     * split, otherwise the casts below throw. Its size gives getItemCount.
     */
    private ArrayList frames;
    /**
     * Indexed in parallel with frames for local positions only, so it must hold at least
     * LOCAL_NUMBER entries.
     */
    private ArrayList<LocalFrameModel> localModel;
    EnglishCallBack callBack;
    /** Picasso holds a Target weakly, so the pending full-size load is kept here. */
    private Target target;

    public NumberAdapter(LayoutInflater mLayoutInflater, ArrayList frames, ArrayList<LocalFrameModel> localModel, EnglishCallBack callBack) {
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
        if (position < FrameActivity.LOCAL_NUMBER) {
            // Picasso scales each thumbnail to a square of half the screen width, for example
            // 540x540 on a 1080-pixel-wide screen, with a spinner placeholder while loading.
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

                // Takes the holder's position at tap time. The remote branch instead uses the
                // position fixed when the row was bound.
                if (holder.getAdapterPosition() < FrameActivity.LOCAL_NUMBER) {
                    // Decodes the full-size drawable synchronously and pairs it with the
                    // localModel values at the same index.
                    callBack.call(new FrameData(localModel.get(holder.getAdapterPosition()).getX(),
                            localModel.get(holder.getAdapterPosition()).getY(),
                            localModel.get(holder.getAdapterPosition()).getWidth(),
                            localModel.get(holder.getAdapterPosition()).getHeight(),
                            BitmapFactory.decodeResource(view.getResources(), ((int) frames.get(holder.getAdapterPosition())))));
                } else {
                    // Fetches the remote image at full size, with no resize. Storing the new
                    // Target here drops the reference to any earlier pending one.
                    Picasso.get().load(((FrameModel) frames.get(position)).getImageUrl()).into(target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Coordinates and size come from the FrameModel, so remote frames need
                            // no localModel entry.
                            callBack.call(new FrameData(((FrameModel) frames.get(position)).getX(),
                                    ((FrameModel) frames.get(position)).getY(),
                                    ((FrameModel) frames.get(position)).getWidth(),
                                    ((FrameModel) frames.get(position)).getHeight(),
                                    bitmap));
                        }

                        // No callback is made when the download fails.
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
     * Caches the ImageView found in custom_frame so that rebinding a row skips the view lookup.
     */
    class FrameView extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FrameView(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview);

        }
    }
}
