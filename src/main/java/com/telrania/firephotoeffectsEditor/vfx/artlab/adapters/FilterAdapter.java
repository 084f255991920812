/*
 * Lists adjustment filters as icon-and-name tiles and reports the chosen index to a
 * FilterClickListener, which decides what each index does to the image. Icons and names are static
 * parallel arrays indexed by adapter position. A tap notifies the listener with the tapped
 * position right away, then records it and rebinds the list so the tick moves to the new tile.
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
import com.telrania.firephotoeffectsEditor.vfx.artlab.listener.FilterClickListener;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Starts at 1, so Brightness shows the tick on first layout and its bind reports index 1 to
     * the listener before any tap.
     */
    private int mPos = 1;
    private GPUImageFilter mFilter;
    private FilterClickListener filterClickListener;


    /**
     * Static, so every instance shares it. It must match mFilterName in length and order; both
     * hold 18 entries.
     */
    static int[] mArrFilterIcons =
            {
                    R.drawable.btn_noeffect, R.drawable.icon_filter_bright, R.drawable.icon_filter_contrast, R.drawable.icon_filter_saturation,
                    R.drawable.icon_filter_vignatee, R.drawable.icon_filter_hue, R.drawable.icon_filter_grey, R.drawable.icon_filter_sepia,
                    R.drawable.icon_filter_pixel, R.drawable.icon_filter_sketch, R.drawable.icon_filter_cartoon, R.drawable.icon_filter_blur,
                    R.drawable.icon_filter_swirl, R.drawable.icon_filter_maxima, R.drawable.icon_filter_laplican, R.drawable.icon_filter_buldge,
                    R.drawable.icon_filter_hatch, R.drawable.icon_filter_embosd};
    /**
     * Its length sets the item count.
     */
    static String[] mFilterName =
            {
                    "None", "Brightness", "Contrast", "Saturation", "Vignette", "Hue", "Grayscale", "Sepia", "Pixelation",
                    "Sketch", "Toon", "Blur", "Swirl", "Maxima", "Laplican", "Buldge", "Hatch", "Emboss"
            };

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

    public FilterAdapter(Context mContext, FilterClickListener filterClickListener) {
        this.mContext = mContext;
        mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
        this.filterClickListener = filterClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Setting the normal icon on each bind undoes a tick left on a recycled holder.
        holder.mItemImg.setImageResource(mArrFilterIcons[position]);
        holder.mTextRvEffects.setText(mFilterName[position]);


        holder.mItemImg.setOnClickListener(view -> {
            // The listener hears of the tap before the rebind, so it is told about every tile,
            // None included, even though None never shows a tick.
            filterClickListener.onClickFilter(holder.getAdapterPosition());
            mPos = holder.getAdapterPosition();
            notifyDataSetChanged();
        });

        // From the bind, only position 1 is reported; other selections reach the listener once,
        // from the click handler. So choosing Brightness reports index 1 at click time and again
        // on each rebind of that tile, while None (0) gets neither a tick nor a bind-time call.
        if (mPos == position) {
            if (mPos != 0) {
                if (mPos == 1) {
                    filterClickListener.onClickFilter(1);
                }
                holder.mItemImg.setImageResource(R.drawable.tickhighlight2);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mFilterName.length;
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
