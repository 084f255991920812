/*
 * Edits the current text sticker of a sticker view in a full-screen dialog. The sticker's text and
 * typeface are loaded into an edit text, and the buttons preview bold, italic, underline, font,
 * shadow, opacity, alignment and colour on that edit text only. The OK handler then reads the edit
 * text and the shared flag fields (fontposition, bold, italic, underline) and copies them onto the
 * sticker. A single vertical seek bar serves both shadow and opacity, and the shadow flag picks
 * which one it drives. A nested adapter lists preset colours whose clicks recolour the edit text.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.FontProvider;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.FontsAdapter;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.StickerView;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.TextSticker;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.CircleImageView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.skydoves.elasticviews.ElasticButton;
import com.skydoves.elasticviews.ElasticImageView;

import java.util.List;
import java.util.Objects;

public class TextDialogView extends Dialog {
    public final String TAG = "Dialog";
    /**
     * -1 means no font was picked in this dialog, so OK leaves the sticker's typeface alone;
     * otherwise it indexes the font-name list.
     */
    private int fontposition = -1;
    private boolean bold = false;
    private boolean italic = false;
    /**
     * True while the seek bar sets the shadow radius, false while it sets opacity; the shadow and
     * opacity buttons switch it.
     */
    private boolean shadow = true;
    /**
     * 0 means off and 1 means on; the underline button toggles it and OK reads it.
     */
    private int underline = 0;
    private Activity context;
    private EditText dialogEditText;
    private Drawable originalDrawable;
    private ElasticButton changefont;
    ImageView alignText;
    private StickerView mainstickerview;
    private TextSticker textsticker;
    /**
     * Cycles 0, 1, 2, 0 on each click of the align button.
     */
    private int alignmentState = 0;
    /**
     * Parallel to the colour-name string array by position. Entry 0 is not a colour resource: the
     * adapter treats position 0 as white and never resolves it through ContextCompat.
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
            R.color.colorCedarThumbnail};
    private int mDeactivatedColor;
    private int mActivatedColor;

    /**
     * The activity is kept for resources, assets, the input method service and the builders of the
     * nested dialogs.
     */
    TextDialogView(Activity context, StickerView mainstickerview, TextSticker textsticker) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        this.mainstickerview = mainstickerview;
        this.textsticker = textsticker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_stickertext_view);
        // The dialog window fills the screen, and the soft keyboard is asked to show as soon as it
        // opens.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialogEditText = findViewById(R.id.dialogEditText);
        ImageView performOk = findViewById(R.id.performok);
        ImageView cancelDialog = findViewById(R.id.canceldilog);
        ElasticImageView elsboldtext = findViewById(R.id.boldtext);
        ElasticImageView elsitalictext = findViewById(R.id.italictext);
        ElasticImageView elsunderlinetext = findViewById(R.id.underlinetext);
        ElasticImageView elsfontbtn = findViewById(R.id.fontbtn);
        ElasticImageView elsshadowbtn = findViewById(R.id.sahdowbtn);
        ImageView opacitybtn = findViewById(R.id.opacitybtn);
        ImageView alignTextButton = findViewById(R.id.alignText);
        RelativeLayout customcolor = findViewById(R.id.customcolor);
        final BoxedVertical mySeekBar = findViewById(R.id.seekbar);
        // Kept so the underline toggle can restore the edit text's original background; the
        // edit text starts without it, as the sticker starts without an underline.
        originalDrawable = dialogEditText.getBackground();
        dialogEditText.setBackgroundResource(0);
        changefont = findViewById(R.id.changefont);
        FontProvider fontProvider = new FontProvider(context.getResources());
        final List<String> fontnames = fontProvider.getFontNames();
        // Every cast in onCreate assumes the view's current sticker is a TextSticker; any other
        // sticker type would throw ClassCastException here.
        dialogEditText.setText(((TextSticker) mainstickerview.getCurrentSticker()).getText());
        dialogEditText.setSelection(dialogEditText.getText().length());
        dialogEditText.setTypeface(((TextSticker) mainstickerview.getCurrentSticker()).
                getTypeFaceOfText());
        // The font label shows the sticker's stored typeface name, or "Normal" when it has none.
        if (((TextSticker) mainstickerview.getCurrentSticker()).getTypeFaceName() != null) {
            changefont.setText((((TextSticker) mainstickerview.getCurrentSticker()).getTypeFaceName()));
        } else {
            changefont.setText("Normal");
        }
        elsboldtext.setColorFilter(context.getResources().getColor(R.color.white));
        elsitalictext.setColorFilter(context.getResources().getColor(R.color.white));
        elsunderlinetext.setColorFilter(context.getResources().getColor(R.color.white));
        elsfontbtn.setColorFilter(context.getResources().getColor(R.color.white));
        elsshadowbtn.setColorFilter(context.getResources().getColor(R.color.white));
        // Preview settings reach the sticker only here; cancel simply dismisses, so the sticker
        // stays as it was.
        performOk.setOnClickListener(v -> {
            ((TextSticker) mainstickerview.getCurrentSticker()).setText(dialogEditText.getText().toString());
            ((TextSticker) mainstickerview.getCurrentSticker()).resizeText();
            mainstickerview.invalidate();
            // The sticker passed to the constructor gets the same text as the current sticker.
            textsticker.setText(dialogEditText.getText().toString());
            // The opacity chosen on the edit text goes into the colour's alpha.
            ((TextSticker) mainstickerview.getCurrentSticker()).setTextColor(ColorUtils.setAlphaComponent(dialogEditText.getCurrentTextColor(),
                    Math.round(Color.alpha(dialogEditText.getCurrentTextColor()) * dialogEditText.getAlpha())));

            // The font is rebuilt from the asset named by the list entry plus ".ttf". The text is
            // then resized again because a new typeface can change the measured size.
            if (fontposition != -1) {
                String fontFile = fontnames.get(fontposition) + ".ttf";
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
                ((TextSticker) mainstickerview.getCurrentSticker()).setTypeface(typeface, fontFile);
                ((TextSticker) mainstickerview.getCurrentSticker()).resizeText();
            }
            // underline is 1 only after the underline button gives the edit text its background
            // (its underline) back, so OK turns the sticker's underline on only then.
            if (underline == 0) {
                ((TextSticker) mainstickerview.getCurrentSticker()).setUnderline(false);
                mainstickerview.invalidate();
            } else {
                ((TextSticker) mainstickerview.getCurrentSticker()).setUnderline(true);
                mainstickerview.invalidate();
            }
            // Bold and italic are written in both states, so turning a style off in the dialog
            // also clears it on the sticker.
            if (bold) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setBold(true);
                    mainstickerview.invalidate();
                }
            } else {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setBold(false);
                    mainstickerview.invalidate();
                }
            }
            // Italic passes -0.25 when on and 0 when off.
            if (italic) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setStyle(-0.25f);
                    mainstickerview.invalidate();
                }
            } else {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setStyle(0.0f);
                    mainstickerview.invalidate();
                }
            }
            // The shadow radius is truncated to an int, so a radius of 2.0 becomes 2 and any
            // radius below 1 becomes 0.
            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) mainstickerview.getCurrentSticker()).setShadow((int) dialogEditText.getShadowRadius());
            }
            mainstickerview.invalidate();
            dismiss();
        });
        cancelDialog.setOnClickListener(v -> dismiss());

        // The selected preset's name is drawn in the activated colour and the others in white.
        mActivatedColor = ContextCompat.getColor(context, R.color.selected_color);
        mDeactivatedColor = ContextCompat.getColor(context, R.color.white);
        RecyclerView rvTextColors = findViewById(R.id.rv_text_colors);
        RvTextColorsAdapter mTextColorsAdapter = new RvTextColorsAdapter();
        rvTextColors.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTextColors.setAdapter(mTextColorsAdapter);

        // Each click steps to the next font and wraps to the start. From -1, the first click picks
        // index 0; after the last index it returns to 0. Only the edit text changes here, and
        // fontposition carries the choice to OK.
        changefont.setOnClickListener(view -> {
            mySeekBar.setVisibility(View.GONE);
            fontposition++;
            if (fontposition == (fontnames.size())) {
                fontposition = 0;
            }
            changefont.setText((fontnames.get(fontposition)));
            String fontFile = fontnames.get(fontposition) + ".ttf";
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
            dialogEditText.setTypeface(typeface);
        });

        elsboldtext.setOnClickListener(v -> {

            mySeekBar.setVisibility(View.GONE);
            bold = !bold;
            // Both flags are rebuilt on every click, so toggling bold keeps the current italic
            // state and the other way round.
            dialogEditText.setTypeface(Typeface.create(dialogEditText.getTypeface(), (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        });

        elsitalictext.setOnClickListener(v -> {

            mySeekBar.setVisibility(View.GONE);
            italic = !italic;
            dialogEditText.setTypeface(Typeface.create(dialogEditText.getTypeface(), (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        });

        elsunderlinetext.setOnClickListener(v -> {

            mySeekBar.setVisibility(View.GONE);
            // Showing the original background draws the edit text's underline as the preview;
            // clearing it removes the preview.
            if (underline == 0) {
                underline = 1;
                dialogEditText.setBackgroundDrawable(originalDrawable);
            } else {
                underline = 0;
                dialogEditText.setBackgroundResource(0);
            }
        });
        elsfontbtn.setOnClickListener(v -> {

            mySeekBar.setVisibility(View.GONE);
            // Picking a row sets fontposition, so OK applies that font just as it would one
            // reached by cycling.
            if ((mainstickerview.getCurrentSticker()) instanceof TextSticker) {
                final List<String> fontNames = fontProvider.getFontNames();
                FontsAdapter mFontsAdapter = new FontsAdapter(context, fontNames, fontProvider);
                new AlertDialog.Builder(context)
                        .setTitle("SELECT FONT")
                        .setAdapter(mFontsAdapter, (dialog, which) -> {
                            String fontFile = fontNames.get(which) + ".ttf";
                            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                                    fontFile);
                            dialogEditText.setTypeface(typeface);
                            // The label comes from the list read at the start of onCreate, while
                            // the file name comes from the list just fetched. Both come from the
                            // same provider's getFontNames.
                            changefont.setText((fontnames.get(which)));
                            fontposition = which;
                        })
                        .show();
            }
        });

        elsshadowbtn.setOnClickListener(view -> {
            // toggleSoftInput hides the keyboard if it is showing and shows it otherwise. The seek
            // bar then appears in shadow mode.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    0);
            shadow = true;
            mySeekBar.setVisibility(View.VISIBLE);
        });

        // The opacity button keeps the keyboard as it is and switches the seek bar to opacity.
        opacitybtn.setOnClickListener(v -> {
            shadow = false;
            mySeekBar.setVisibility(View.VISIBLE);
        });

        // The seek bar drives either the shadow radius or the text opacity, depending on the last chosen tool
        mySeekBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical boxedPoints, int points) {
                // In shadow mode, points are divided by 8 with integer division, so 20 points give
                // radius 2 and 0 to 7 give 0. The shadow takes the text colour at the moment of
                // the move, so a later colour change leaves the shadow colour as it was until the
                // bar moves again.
                if (shadow) {
                    dialogEditText.setShadowLayer(points / 8, 0, 0,
                            dialogEditText.getCurrentTextColor());
                } else {
                    // In opacity mode, alpha is points times 0.1, so 5 points give 0.5 and 10 give
                    // 1.0. Values of 100 or more are ignored, and OK later folds this alpha into
                    // the text colour.
                    if (points < 100) {
                        dialogEditText.setAlpha((float) (points * 0.1));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(BoxedVertical boxedPoints) {
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedPoints) {
            }
        });


        alignTextButton.setOnClickListener(v -> {

            // Each state's icon shows the alignment the next click applies. State 1 (centred)
            // shows the left icon and leads to view start. State 2 shows the right icon and leads
            // to view end. State 0 shows the centre icon and leads back to centre.
            if (alignmentState == 0) {
                alignmentState = 1;
                alignTextButton.setImageResource(R.drawable.alignleft);
                dialogEditText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                dialogEditText.invalidate();
            } else if (alignmentState == 1) {
                alignmentState = 2;
                alignTextButton.setImageResource(R.drawable.alignright);
                dialogEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                dialogEditText.invalidate();
            } else if (alignmentState == 2) {
                alignmentState = 0;
                alignTextButton.setImageResource(R.drawable.aligncenter);
                dialogEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                dialogEditText.invalidate();
            }
        });

        // The picked colour only recolours the edit text; OK reads it back through
        // getCurrentTextColor, and cancel leaves the colour unchanged.
        customcolor.setOnClickListener(v -> ColorPickerDialogBuilder
                .with(context)
                .setTitle("Select Color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(8)
                .setPositiveButton("ok", (dialog, selectedColor, allColors) -> dialogEditText.setTextColor(selectedColor))
                .setNegativeButton("cancel", (dialog, which) -> {
                })
                .build()
                .show());


    }

    /**
     * Shows one row per colour name, each with a tinted circle and its name, and the selected
     * row's name is highlighted.
     */
    private class RvTextColorsAdapter extends RecyclerView.Adapter<RvTextColorsAdapter.ViewHolder> {
        private final String[] mArrHairColorNames;
        /**
         * Position of the highlighted row; it starts at 0, the white entry.
         */
        private int mViewPosition;

        RvTextColorsAdapter() {
            mViewPosition = 0;
            // The item count comes from this string array, so it must not be longer than the
            // thumbnail colour array.
            mArrHairColorNames = context.getResources().getStringArray(R.array.hair_color_names);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_rv_text_colors, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            try {
                // Position 0 has no colour resource, so its filter is cleared instead of tinting
                // the circle with the SCREEN blend.
                if (holder.getAdapterPosition() == 0) {
                    holder.mCiv.setColorFilter(Color.TRANSPARENT);
                } else {
                    holder.mCiv.setColorFilter(ContextCompat.getColor(context, mArrHairThumbnailColors[position]), PorterDuff.Mode.SCREEN);
                }
                holder.mTextName.setText(mArrHairColorNames[position]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // The position is read again at click time instead of using the bound position, so a
            // row clicked after the list shifts still maps to its current entry.
            holder.mLl.setOnClickListener(v -> {
                try {
                    if (holder.getAdapterPosition() == 0) {
                        dialogEditText.setTextColor(Color.WHITE);
                    } else {
                        dialogEditText.setTextColor(ContextCompat.getColor(context, mArrHairThumbnailColors[holder.getAdapterPosition()]));
                    }
                    mViewPosition = holder.getAdapterPosition();
                    // Rebinding every row moves the highlight: the old row is drawn white and the
                    // new one in the activated colour.
                    notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });
            holder.mTextName.setTextColor((mViewPosition == position) ? mActivatedColor : mDeactivatedColor);
        }

        @Override
        public int getItemCount() {
            // Row count equals the number of colour names.
            return mArrHairColorNames.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout mLl;
            private final CircleImageView mCiv;
            private final TextView mTextName;

            /**
             * Looks up the click target, colour circle and name label from each inflated
             * item_rv_text_colors row once, so binding reuses them.
             */
            ViewHolder(View itemView) {
                super(itemView);

                mLl = itemView.findViewById(R.id.ll);
                mCiv = itemView.findViewById(R.id.civ_hair_color);
                mTextName = itemView.findViewById(R.id.text_name);
            }
        }
    }
}
