/*
 * Shows frame thumbnails and sends the tapped frame's placement and full-size bitmap straight to
 * an EnglishCallBack, with no selection state or highlight. Entries below
 * FrameActivity.LOCAL_ENGLISH_FRAME are drawable resource ids whose geometry sits in localModel at
 * the same index; entries from that index on are FrameModel objects carrying a URL and their own
 * geometry.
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

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameView> {
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list whose element type depends on position: Integer ids first, then FrameModel. The
     * casts below rely on that split.
     */
    private ArrayList frames;
    /**
     * Only read for positions below LOCAL_ENGLISH_FRAME, so it needs at least that many entries.
     */
    private ArrayList<LocalFrameModel> localModel;
    EnglishCallBack callBack;
    /** Picasso holds a Target weakly, so the pending full-size load is kept here. */
    private Target target;

    public FrameAdapter(LayoutInflater mLayoutInflater, ArrayList frames, ArrayList<LocalFrameModel> localModel, EnglishCallBack callBack) {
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

        if (position < FrameActivity.LOCAL_ENGLISH_FRAME) {
            // Thumbnails are squares of half the screen width, e.g. 360x360 on a 720-pixel-wide
            // screen; the spinner drawable shows until the image arrives.
            Picasso.get().load((Integer) frames.get(position)).resize(FrameActivity.screenWidth / 2, FrameActivity.screenWidth / 2).placeholder(R.drawable.progspin).into(holder.imageView);
        } else {
            Picasso.get().load(((FrameModel) frames.get(position)).getImageUrl()).resize(FrameActivity.screenWidth / 2, FrameActivity.screenWidth / 2).placeholder(R.drawable.progspin).into(holder.imageView);
        }
        // All callback work happens on tap, so rebinding or scrolling never calls the callback.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() < FrameActivity.LOCAL_ENGLISH_FRAME) {
                    // The resource is decoded at full size on the main thread inside the click
                    // handler and paired with the LocalFrameModel geometry.
                    callBack.call(new FrameData(localModel.get(holder.getAdapterPosition()).getX(), localModel.get(holder.getAdapterPosition()).getY(), localModel.get(holder.getAdapterPosition()).getWidth(), localModel.get(holder.getAdapterPosition()).getHeight(), BitmapFactory.decodeResource(view.getResources(), (Integer) frames.get(holder.getAdapterPosition()))));
                } else {
                    // The remote frame loads at full size in the background. FrameData is built
                    // only once the bitmap arrives, and a failure or placeholder event sends
                    // nothing. Each tap replaces the stored target, so only the latest pending
                    // load is held.
                    Picasso.get().load(((FrameModel) frames.get(position)).getImageUrl()).into(target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            callBack.call(new FrameData(((FrameModel) frames.get(position)).getX(), ((FrameModel) frames.get(position)).getY(), ((FrameModel) frames.get(position)).getWidth(), ((FrameModel) frames.get(position)).getHeight(), bitmap));
                        }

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

    class FrameView extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FrameView(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);

        }
    }
}
