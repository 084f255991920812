/*
 * Lets the user paint over a bitmap that arrives through the static sBitmap field. The user picks
 * a brush color from a horizontal list and can undo, redo, or switch between single-color and
 * multi-color modes. Done hides the brush, copies the paint view's drawing cache back into sBitmap
 * and finishes with RESULT_OK, so the caller reads the result from that same field. setColorFilter
 * highlights one toolbar item at a time, and the adapter highlights the name of the chosen color.
 * Position 0 in the list means a transparent brush.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.CircleImageView;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.KtStickerPaintViews;

public class StickerPaintActivity extends Activity {
    /**
     * Carries the image both ways. It must be set before the activity starts because onCreate
     * hands it to the paint view, and Done replaces it with the painted result.
     */
    public static Bitmap sBitmap;

    private RecyclerView mRvHairColors;
    private KtStickerPaintViews mStickerPaintView;

    /**
     * Highlight color for the active toolbar item and the selected color name; mDeactivatedColor
     * is white and is used for everything else.
     */
    private int mActivatedColor;
    private int mDeactivatedColor;

    private ImageView mImageUndo, mImageRedo, mImageSingleMode, mImageMultiMode, mImageDone;
    private TextView mTextUndo, mTextRedo, mTextSingleMode, mTextMultiMode, mTextDone;

    /**
     * Thumbnail tints indexed by list position, running in parallel with mArrHairColors and the
     * hair_color_names array. Slot 0 is only a placeholder, since position 0 is tinted transparent
     * instead of being looked up.
     */
    private final int[] mArrHairThumbnailColors = {
            0,
            R.color.colorBrownThumbnail,
            R.color.colorCoffeeThumbnail,
            R.color.colorMochaThumbnail,
            R.color.colorPeanutThumbnail,
            R.color.colorCarobThumbnail,
            R.color.colorHickoryThumbnail,
            R.color.colorWoodThumbnail,
            R.color.colorPecanThumbnail,
            R.color.colorWalnutThumbnail,
            R.color.colorCaramelThumbnail,
            R.color.colorGingerBreadThumbnail,
            R.color.colorSyrupThumbnail,
            R.color.colorChocolateThumbnail,
            R.color.colorTortillaThumbnail,
            R.color.colorUmberThumbnail,
            R.color.colorTawnyThumbnail,
            R.color.colorBrunetteThumbnail,
            R.color.colorCinnamonThumbnail,
            R.color.colorPennyThumbnail,
            R.color.colorCedarThumbnail
    };

    /**
     * Brush colors applied when a row is tapped, using the same indexing as the thumbnails.
     */
    private final int[] mArrHairColors = {
            0,
            R.color.colorBrown,
            R.color.colorCoffee,
            R.color.colorMocha,
            R.color.colorPeanut,
            R.color.colorCarob,
            R.color.colorHickory,
            R.color.colorWood,
            R.color.colorPecan,
            R.color.colorWalnut,
            R.color.colorCaramel,
            R.color.colorGingerBread,
            R.color.colorSyrup,
            R.color.colorChocolate,
            R.color.colorTortilla,
            R.color.colorUmber,
            R.color.colorTawny,
            R.color.colorBrunette,
            R.color.colorCinnamon,
            R.color.colorPenny,
            R.color.colorCedar
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker_paint);
        mActivatedColor = ContextCompat.getColor(this, R.color.selected_color);
        mDeactivatedColor = ContextCompat.getColor(this, R.color.white);
        mImageUndo = findViewById(R.id.image_undo);
        mImageRedo = findViewById(R.id.image_redo);
        mImageSingleMode = findViewById(R.id.image_single_mode);
        mImageMultiMode = findViewById(R.id.image_multi_mode);
        mImageDone = findViewById(R.id.image_done);
        mTextUndo = findViewById(R.id.text_undo);
        mTextRedo = findViewById(R.id.text_redo);
        mTextSingleMode = findViewById(R.id.text_single_mode);
        mTextMultiMode = findViewById(R.id.text_multi_mode);
        mTextDone = findViewById(R.id.text_done);

        // Highlights single-color mode as the starting toolbar state before any click happens.
        setColorFilter(R.id.ll_single_mode);
        mRvHairColors = findViewById(R.id.rv_hair_colors);
        mRvHairColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvHairColors.setAdapter(new RvHairColorsAdapter());
        mStickerPaintView = findViewById(R.id.sticker_paint_view);
        mStickerPaintView.setBitmap(sBitmap);
        // Starts the brush as transparent to match list row 0, which the adapter shows as selected
        // from the start (mViewPosition = 0).
        mStickerPaintView.setBrushColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter before teardown, because as an inner class it holds a reference to
        // this activity.
        mRvHairColors.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Chooses an action by the clicked view's id; each branch first highlights its own item and
     * then forwards to the paint view. Ids that match no case do nothing.
     */
    public void onStickerPaintActivityClick(View view) {
        switch (view.getId()) {
            case R.id.ll_undo:
                setColorFilter(R.id.ll_undo);
                mStickerPaintView.onUndoClick();
                break;
            case R.id.ll_redo:
                setColorFilter(R.id.ll_redo);
                mStickerPaintView.onRedoClick();
                break;
            case R.id.ll_single_mode:
                setColorFilter(R.id.ll_single_mode);
                mStickerPaintView.setMultiColorMode(false);
                break;
            case R.id.ll_multi_mode:
                setColorFilter(R.id.ll_multi_mode);
                mStickerPaintView.setMultiColorMode(true);
                break;
            case R.id.ll_done:
                setColorFilter(R.id.ll_done);
                // Hides the brush before capturing so the brush does not appear in the saved
                // image.
                mStickerPaintView.setBrushVisibility(false);
                mStickerPaintView.setDrawingCacheEnabled(true);
                // Copies the cache before the next line turns caching off, since turning it off
                // discards the cache bitmap.
                sBitmap = Bitmap.createBitmap(mStickerPaintView.getDrawingCache());
                mStickerPaintView.setDrawingCacheEnabled(false);
                // The result carries no data; the caller gets the image from sBitmap.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Sets all five icons and labels to the deactivated color, then activates only the one that
     * matches id. An id outside those five leaves every item deactivated.
     */
    private void setColorFilter(int id) {
        mImageUndo.setColorFilter(mDeactivatedColor);
        mImageRedo.setColorFilter(mDeactivatedColor);
        mImageSingleMode.setColorFilter(mDeactivatedColor);
        mImageMultiMode.setColorFilter(mDeactivatedColor);
        mImageDone.setColorFilter(mDeactivatedColor);
        mTextUndo.setTextColor(mDeactivatedColor);
        mTextRedo.setTextColor(mDeactivatedColor);
        mTextSingleMode.setTextColor(mDeactivatedColor);
        mTextMultiMode.setTextColor(mDeactivatedColor);
        mTextDone.setTextColor(mDeactivatedColor);

        switch (id) {
            case R.id.ll_undo:
                mImageUndo.setColorFilter(mActivatedColor);
                mTextUndo.setTextColor(mActivatedColor);
                break;
            case R.id.ll_redo:
                mImageRedo.setColorFilter(mActivatedColor);
                mTextRedo.setTextColor(mActivatedColor);
                break;
            case R.id.ll_single_mode:
                mImageSingleMode.setColorFilter(mActivatedColor);
                mTextSingleMode.setTextColor(mActivatedColor);
                break;
            case R.id.ll_multi_mode:
                mImageMultiMode.setColorFilter(mActivatedColor);
                mTextMultiMode.setTextColor(mActivatedColor);
                break;
            case R.id.ll_done:
                mImageDone.setColorFilter(mActivatedColor);
                mTextDone.setTextColor(mActivatedColor);
                break;
        }
    }

    private class RvHairColorsAdapter extends RecyclerView.Adapter<RvHairColorsAdapter.ViewHolder> {
        /**
         * Index of the selected row. It starts at 0 to match the transparent brush set in
         * onCreate.
         */
        private int mViewPosition = 0;

        private final String[] mArrHairColorNames;

        RvHairColorsAdapter() {
            // The length of this array sets the item count. A row past the 21 color slots would
            // throw while binding or clicking and end up in the catch blocks.
            this.mArrHairColorNames = getResources().getStringArray(R.array.hair_color_names);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_rv_hair_colors, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                // Row 0 is tinted transparent with SCREEN. SCREEN gives Sc + Dc − Sc·Dc, and with
                // a source of 0 this equals Dc, so the thumbnail is left unchanged.
                if (holder.getAdapterPosition() == 0)
                    holder.mCiv.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SCREEN);
                else
                    holder.mCiv.setColorFilter(ContextCompat.getColor(StickerPaintActivity.this, mArrHairThumbnailColors[position]), PorterDuff.Mode.SCREEN);

                holder.mTextName.setText(mArrHairColorNames[position]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // The listener reads getAdapterPosition when the click happens, not the bound
            // position, so it picks the row's current index even if positions have moved.
            holder.mLl.setOnClickListener(view -> {
                try {
                    if (holder.getAdapterPosition() == 0)
                        mStickerPaintView.setBrushColor(Color.TRANSPARENT);
                    else
                        mStickerPaintView.setBrushColor(ContextCompat.getColor(StickerPaintActivity.this, mArrHairColors[holder.getAdapterPosition()]));

                    mViewPosition = holder.getAdapterPosition();
                    // Rebinds every row so the old selection's label goes back to the deactivated
                    // color and the new one gets the highlight below.
                    notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });

            // Placed outside the try, so the selection highlight is still applied even when a
            // lookup above has failed.
            holder.mTextName.setTextColor(mViewPosition == position ? mActivatedColor : mDeactivatedColor);
        }

        @Override
        public int getItemCount() {
            return mArrHairColorNames.length;
        }

        /**
         * Keeps the row's clickable container, its tinted circle and its label so binding does not
         * look them up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout mLl;
            private final CircleImageView mCiv;
            private final TextView mTextName;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.mLl = itemView.findViewById(R.id.ll);
                this.mCiv = itemView.findViewById(R.id.civ_hair_color);
                this.mTextName = itemView.findViewById(R.id.text_name);
            }
        }
    }
}
