/*
 * Shows a grid of frame thumbnails and reports the one the user taps to a CommonCallBack. The
 * frames list mixes two kinds of entries: positions below FrameActivity.LOCAL_ENGLISH_FRAME hold
 * drawable resource ids paired with a LocalFrameModel at the same index, and later positions hold
 * FrameModel objects that carry a URL and their own geometry. A tap records the position and
 * rebinds every row. The bind of the recorded row highlights it and sends its placement and
 * full-size bitmap to the callback.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.CommonCallBack;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameData;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameModel;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.LocalFrameModel;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.FrameActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.FrameView> {
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list whose element type depends on position: Integer below LOCAL_ENGLISH_FRAME,
     * FrameModel from there on. The casts in onBindViewHolder rely on this split.
     */
    private ArrayList frames;
    private ArrayList<LocalFrameModel> localModel;
    /**
     * Selected adapter position; -1 matches no row, so nothing is highlighted or reported before
     * the first tap.
     */
    private int pos = -1;
    /**
     * Set from the clicked view just before the rebind, so it is available when the selected row
     * decodes its local resource.
     */
    Context context;
    CommonCallBack callBack;
    /** Picasso holds a Target weakly, so the pending full-size load is kept here. */
    private Target target;

    public CommonAdapter(LayoutInflater mLayoutInflater, ArrayList frames, ArrayList<LocalFrameModel> localModel, CommonCallBack callBack) {
        this.mLayoutInflater = mLayoutInflater;
        this.frames = frames;
        this.localModel = localModel;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public FrameView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameView(mLayoutInflater.inflate(R.layout.frame_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FrameView holder, final int position) {
        if (position < FrameActivity.LOCAL_ENGLISH_FRAME) {
            // Thumbnails are scaled to a square of half the screen width, e.g. 540x540 on a
            // 1080-pixel-wide screen, with the spinner drawable shown while loading.
            Picasso.get().load((Integer) frames.get(position)).resize(FrameActivity.screenWidth / 2, FrameActivity.screenWidth / 2).placeholder(R.drawable.progspin).into(holder.imageView);
        } else {
            Picasso.get().load(((FrameModel) frames.get(position)).getImageUrl()).resize(FrameActivity.screenWidth / 2, FrameActivity.screenWidth / 2).placeholder(R.drawable.progspin).into(holder.imageView);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = holder.getAdapterPosition();
                context = view.getContext();
                // Rebinding every row lets the old selection drop its background and the new one
                // run the selected branch below.
                notifyDataSetChanged();
            }
        });
        // The callback work runs at bind time rather than in the click handler, so it runs again
        // whenever the selected row is rebound, for instance after it scrolls back into view.
        if (position==pos){
            callBack.updateImage();
            holder.imageView.setBackgroundResource(R.drawable.sticker_background);
            if(holder.getAdapterPosition() < FrameActivity.LOCAL_ENGLISH_FRAME) {
                // Local frames are decoded from the resource at full size during the bind, with
                // geometry from the LocalFrameModel at the same index.
                callBack.call(new FrameData(localModel.get(holder.getAdapterPosition()).getX(), localModel.get(holder.getAdapterPosition()).getY(), localModel.get(holder.getAdapterPosition()).getWidth(), localModel.get(holder.getAdapterPosition()).getHeight(), BitmapFactory.decodeResource(context.getResources(), (Integer) frames.get(holder.getAdapterPosition()))));
            }
            else {
                // Remote frames load at full size with no resize. FrameData is sent only from
                // onBitmapLoaded, so a failed download reports nothing.
                Picasso.get().load(((FrameModel)frames.get(position)).getImageUrl()).into(target = new Target(){
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        callBack.call(new FrameData(((FrameModel)frames.get(position)).getX(), ((FrameModel)frames.get(position)).getY(), ((FrameModel)frames.get(position)).getWidth(), ((FrameModel)frames.get(position)).getHeight(),bitmap));
                    }
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            }
        }else{
            // Resource 0 clears the highlight that a recycled holder may still carry from the
            // selected row.
            holder.imageView.setBackgroundResource(0);
        }

    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    class FrameView extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FrameView(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageStickers);

        }
    }
}
