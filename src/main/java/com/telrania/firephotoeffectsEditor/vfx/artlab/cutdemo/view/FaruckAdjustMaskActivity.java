package com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;

/**
 * Mask editor. The caller sets mOriginal and mMask (the mask's alpha marks what is kept) and
 * starts this for result. The photo is shown with the mask over it in a red tint; strokes remove
 * parts from the mask (clear them) or add them back (make them opaque). Done leaves the edited
 * mask, at mOriginal's size, in mMask and finishes with RESULT_OK; back changes neither field.
 */
public class FaruckAdjustMaskActivity extends AppCompatActivity {
    public static Bitmap mOriginal;
    public static Bitmap mMask;
    private Bitmap mEdited;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_mask);
        // The mask is edited as a mutable copy scaled onto the photo, so both share one image matrix.
        mEdited = Bitmap.createBitmap(mOriginal.getWidth(), mOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(mEdited).drawBitmap(Bitmap.createScaledBitmap(mMask, mEdited.getWidth(), mEdited.getHeight(), true), 0, 0, null);
        ((ImageView) findViewById(R.id.mask_photo)).setImageBitmap(mOriginal);
        ImageView overlay = findViewById(R.id.mask_overlay);
        overlay.setImageBitmap(mEdited);
        overlay.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        overlay.setOnTouchListener(new BrushTouchListener(mEdited, mPaint,
                30 * getResources().getDisplayMetrics().density));
        RadioGroup modes = findViewById(R.id.mask_modes);
        modes.setOnCheckedChangeListener((group, id) -> setRemoveMode(id == R.id.mask_remove));
        setRemoveMode(modes.getCheckedRadioButtonId() == R.id.mask_remove);
        findViewById(R.id.mask_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.mask_done).setOnClickListener(v -> {
            mMask = mEdited;
            setResult(RESULT_OK);
            finish();
        });
    }

    private void setRemoveMode(boolean remove) {
        mPaint.setColor(Color.WHITE);
        mPaint.setXfermode(remove ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }
}
