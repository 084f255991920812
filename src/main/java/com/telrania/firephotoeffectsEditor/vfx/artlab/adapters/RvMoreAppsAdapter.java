/*
 * Lists AppSettings entries in a RecyclerView, each row showing an icon loaded by Picasso and the
 * app name. Tapping a row passes that entry's store URL to the RvMoreAppsClickListener supplied by
 * the caller. The row layout is passed in as a resource id, so any layout used must contain views
 * with the ids iv_exit and tv_exit.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.pojo.AppSettings;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RvMoreAppsAdapter extends RecyclerView.Adapter<RvMoreAppsAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<AppSettings> mAlMoreApps;
    /**
     * Layout resource inflated for every row. It is chosen by the caller in the constructor.
     */
    private int mRes;
    private Context mContext;
    private RvMoreAppsAdapter.RvMoreAppsClickListener mRvMoreAppsClickListener;

    public RvMoreAppsAdapter(LayoutInflater layoutInflater, int res, List<AppSettings> alMoreApps, Context context,
                             RvMoreAppsClickListener rvMoreAppsClickListener) {
        mLayoutInflater = layoutInflater;
        mRes = res;
        mAlMoreApps = alMoreApps;
        mContext = context;
        mRvMoreAppsClickListener = rvMoreAppsClickListener;
    }

    @NonNull
    @Override
    public RvMoreAppsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(mRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RvMoreAppsAdapter.ViewHolder holder, int position) {
        if (mAlMoreApps.size() > 0) {
            // Shows ic_loader until the remote icon has loaded into the row.
            Picasso.get()
                    .load(mAlMoreApps.get(position).getAppiconImage())
                    .placeholder(R.drawable.ic_loader)
                    .into(holder.ivExit);
            holder.tvExit.setText(mAlMoreApps.get(position).getAppName());

            // Looks up the entry at tap time using the holder's current position, so the URL
            // belongs to the row actually tapped.
            holder.itemView.setOnClickListener(view -> {
                String storeUrl = mAlMoreApps.get(holder.getAdapterPosition()).getStoreUrl();
                mRvMoreAppsClickListener.onItemClick(storeUrl);
            });
        }
    }

    @Override
    public int getItemCount() {
        // The item count comes straight from the list, so an empty list shows no rows.
        return mAlMoreApps.size();
    }

    /**
     * Receives the store link of the tapped app, e.g. to open its store page.
     */
    public interface RvMoreAppsClickListener {
        void onItemClick(String storeUrl);
    }

    /**
     * Holds the icon and title views found once when the row is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout llExit;
        private ImageView ivExit;
        private TextView tvExit;

        ViewHolder(View itemView) {
            super(itemView);
            ivExit = itemView.findViewById(R.id.iv_exit);
            tvExit = itemView.findViewById(R.id.tv_exit);
        }
    }
}
