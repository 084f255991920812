/*
 * Lists colour-curve effects as icon-and-name tiles and turns the selected tile into a
 * GPUImageFilter that it hands to an EffectClickListener. Three parallel tables drive it: names
 * and icons are indexed by adapter position, while the filter types are offset by one because
 * position 0 is the pass-through "None" entry. A tap stores the position and rebinds the list, and
 * the bind of the stored row builds the filter and notifies the listener.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.listener.EffectClickListener;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts at 1, so the first effect after None is selected, built and reported on the first
     * layout without any tap.
     */
    private int mPos = 1;

    /**
     * Must match mArrFilterIcons in length and order, because that array sets the item count; both
     * hold 25 entries.
     */
    private final String[] mArrEffectsNames = {"None", "Aimei", "Danhuang", "Danlan", "Fugu", "Gaoleng", "Huijiu", "Jiaopian", "Keai", "Lomo",
            "Moren", "NuanXin", "Qingxin", "Rixi", "Wennuan", "Curves1", "Curves2", "Curves3", "Aqua", "Arrow", "Berry", "Green",
            "Mixed", "Yellow", "Zebra"};

    private int[] mArrFilterIcons =
            {R.drawable.btn_noeffect, R.drawable.effect1, R.drawable.effect2, R.drawable.effect3, R.drawable.effect4, R.drawable.effect5,
                    R.drawable.effect6, R.drawable.effect7, R.drawable.effect8, R.drawable.effect9, R.drawable.effect10, R.drawable.effect11,
                    R.drawable.effect12, R.drawable.effect13, R.drawable.effect14, R.drawable.effect15, R.drawable.effect16,
                    R.drawable.effect17, R.drawable.effect18, R.drawable.effect19, R.drawable.effect20, R.drawable.effect21,
                    R.drawable.effect22, R.drawable.effect23, R.drawable.effect24};

    /**
     * Covers the non-None tiles only: tile n uses mArrFilters[n - 1], so this array holds 24
     * entries, one fewer than the names and icons.
     */
    private GPUImageFilterTools.FilterType[] mArrFilters =
            {GPUImageFilterTools.FilterType.ACV_AIMEI, GPUImageFilterTools.FilterType.ACV_DANHUANG, GPUImageFilterTools.FilterType.ACV_DANLAN,
                    GPUImageFilterTools.FilterType.ACV_FUGU, GPUImageFilterTools.FilterType.ACV_GAOLENG, GPUImageFilterTools.FilterType.ACV_HUAIJIU,
                    GPUImageFilterTools.FilterType.ACV_JIAOPIAN, GPUImageFilterTools.FilterType.ACV_KEAI, GPUImageFilterTools.FilterType.ACV_LOMO,
                    GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, GPUImageFilterTools.FilterType.ACV_NUANXIN,
                    GPUImageFilterTools.FilterType.ACV_QINGXIN, GPUImageFilterTools.FilterType.ACV_RIXI, GPUImageFilterTools.FilterType.ACV_WENNUAN,
                    GPUImageFilterTools.FilterType.ACV_CURVES01, GPUImageFilterTools.FilterType.ACV_CURVES02, GPUImageFilterTools.FilterType.ACV_CURVES03,
                    GPUImageFilterTools.FilterType.ACV_AQUA, GPUImageFilterTools.FilterType.ACV_ARROW, GPUImageFilterTools.FilterType.ACV_BERRY,
                    GPUImageFilterTools.FilterType.ACV_GREEN, GPUImageFilterTools.FilterType.ACV_MIXED, GPUImageFilterTools.FilterType.ACV_YELLOW,
                    GPUImageFilterTools.FilterType.ACV_ZEEBRA};

    /**
     * Most recently built filter. It starts as the identity vertex and fragment shader pair, which
     * leaves pixels unchanged, and is replaced on each bind of the selected tile.
     */
    private GPUImageFilter mFilter;
    private EffectClickListener mEffectClickListener;

    public EffectsAdapter(Context mContext, EffectClickListener mEffectClickListener) {
        this.mContext = mContext;
        mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
        this.mEffectClickListener = mEffectClickListener;

    }

    @NonNull
    @Override

    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The normal icon is set first so a recycled holder that showed the tick gets its own icon
        // back.
        holder.mItemImg.setImageResource(mArrFilterIcons[position]);
        holder.mTextRvEffects.setText(mArrEffectsNames[position]);


        holder.mItemImg.setOnClickListener(view -> {
            mPos = holder.getAdapterPosition();
            // A full rebind moves the tick from the old tile to the new one and runs the selection
            // branch for the new row.
            notifyDataSetChanged();
        });

        // Filter creation and the listener call sit in the bind, so they repeat each time the
        // selected tile is rebound, for example when it scrolls back into view.
        if (mPos == position) {
            if (position != 0) {
                // None keeps its own icon when selected; every other tile shows the tick instead.
                holder.mItemImg.setImageResource(R.drawable.tickhighlight2);
            }

            if (holder.getAdapterPosition() == 0) {
                // initializing new GPUImageFIlter
                mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
            } else {
                // The position is shifted by one: tile 1 (Aimei) uses mArrFilters[0], ACV_AIMEI,
                // and tile 24 (Zebra) uses mArrFilters[23], ACV_ZEEBRA.
                mFilter = GPUImageFilterTools.createFilterForType(mContext, mArrFilters[holder.getAdapterPosition() - 1]);
            }
            mEffectClickListener.onEffectClicked(mFilter);
        }
    }

    @Override
    public int getItemCount() {
        return mArrFilterIcons.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mItemImg;
        private TextView mTextRvEffects;

        ViewHolder(View view) {
            super(view);
            mItemImg = view.findViewById(R.id.itemeffect);
            mTextRvEffects = view.findViewById(R.id.teffect);
        }
    }
}
