/*
 * Builds an editing screen where the user's photo sits inside a frame bitmap, sticker bitmaps are
 * layered over it, and GPUImage effects or adjustable filters render onto the photo. Nine pager
 * tabs feed it: three CommonFragment pages, four sticker pages that add NewStickerView children
 * through addSticker, and an effect list and a filter list that both drive the shared mGPUImage.
 * Views, the renderer, the current filter and the selected sticker are static fields, so the
 * static nested fragments and adapters reach them directly. onCreate must create mGPUImage before
 * initView attaches its surface and builds the pager. OK draws the whole frame layout into one
 * bitmap, hands it to BGActivity and opens that screen.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.CommonFragment;
import com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment.FrameData;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.AdsFunctionsKt;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.GPUImageFilterTools;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MultiTouchListener;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView;
import com.google.android.material.tabs.TabLayout;
import com.skydoves.elasticviews.ElasticImageView;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Several loops cast every child of mFlStickers to NewStickerView, so only NewStickerView
 * instances may be added to that container. Static fields keep their values across instances of
 * this screen until something reassigns them; onCreate and initView reassign the views, the four
 * URI lists and the renderer each time a new instance starts.
 */
public class FramePowerActivity extends AppCompatActivity {

    /**
     * Request code for the sticker eraser. onActivityResult tests it, the literal 1111 for the
     * paint screen and UCrop.REQUEST_CROP in separate checks, so the three codes have to stay
     * distinct for each result to reach only its own branch.
     */
    private static final int REQUEST_CODE_ERASE_CROP_ACTIVITY = 2;

    /**
     * Shared renderer for the effect and filter pages. initView attaches it to the surface view,
     * and a crop result replaces it with a new instance; the adapters call setFilter and
     * requestRender on whatever instance the field holds at that moment.
     */
    static GPUImage mGPUImage;
    /**
     * Filter last chosen on the effect page or reset to pass-through. FilterAdapter sets its own
     * filter objects on mGPUImage directly and writes this field only when row 0 is bound as
     * selected.
     */
    static GPUImageFilter mFilter;
    /**
     * Shows the photo. Its bitmap is replaced by the GPU-rendered result when OK is pressed on the
     * Filter or Effect tab and when applyfilter is tapped, while setImageBitmap keeps the
     * untouched photo.
     */
    static ImageView setImage;
    /**
     * Apply button of the filter page; it has no listener until FilterAdapter binds the selected
     * row, and each such bind replaces the listener.
     */
    static ElasticImageView applyfilter;
    /**
     * The ll_ views are the sticker toolbar and its actions, wired in onCreate; llseekbar wraps
     * filterseekbar and is hidden every time a tab fragment creates its view.
     */
    static LinearLayout ll_stickerbar, ll_serase, ll_blend, ll_sflip, ll_spaint, ll_sdelete,llseekbar;
    ElasticImageView cancel_action;
    ElasticImageView ok_action;
    /**
     * Laid out with the very same LayoutParams object as setimageLayout, so the rendered view
     * occupies the photo's box; creating pages 7 and 8 makes it visible while hiding
     * setimageLayout.
     */
    RelativeLayout filter_layout;
    /**
     * Strength bar for the selected filter row. Its listener is replaced on each bind of the
     * selected row, and its progress is read back on every such bind to reapply the filter.
     */
    static  SeekBar filterseekbar;
    /**
     * Set in onCreate and set back to null in onDestroy, unconditionally, so any instance's
     * onDestroy clears it.
     */
    public static FramePowerActivity instance;
    /**
     * Row n of the effect list (n >= 1) uses entry n - 1 of this array. It must therefore hold
     * exactly one entry fewer than mArrEffectIcons and mEffectName: 24 against 25.
     */
    static GPUImageFilterTools.FilterType[] mArrFilters = {GPUImageFilterTools.FilterType.ACV_AIMEI, GPUImageFilterTools.FilterType.ACV_DANHUANG, GPUImageFilterTools.FilterType.ACV_DANLAN,
            GPUImageFilterTools.FilterType.ACV_FUGU, GPUImageFilterTools.FilterType.ACV_GAOLENG, GPUImageFilterTools.FilterType.ACV_HUAIJIU, GPUImageFilterTools.FilterType.ACV_JIAOPIAN,
            GPUImageFilterTools.FilterType.ACV_KEAI, GPUImageFilterTools.FilterType.ACV_LOMO, GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, GPUImageFilterTools.FilterType.ACV_NUANXIN,
            GPUImageFilterTools.FilterType.ACV_QINGXIN, GPUImageFilterTools.FilterType.ACV_RIXI, GPUImageFilterTools.FilterType.ACV_WENNUAN, GPUImageFilterTools.FilterType.ACV_CURVES01,
            GPUImageFilterTools.FilterType.ACV_CURVES02, GPUImageFilterTools.FilterType.ACV_CURVES03, GPUImageFilterTools.FilterType.ACV_AQUA, GPUImageFilterTools.FilterType.ACV_ARROW,
            GPUImageFilterTools.FilterType.ACV_BERRY, GPUImageFilterTools.FilterType.ACV_GREEN, GPUImageFilterTools.FilterType.ACV_MIXED, GPUImageFilterTools.FilterType.ACV_YELLOW, GPUImageFilterTools.FilterType.ACV_ZEEBRA};
    /**
     * EffectsAdapter shows one row per entry here, so this length (25) fixes the effect row count.
     * Row n draws icon n and label mEffectName[n], so mEffectName must hold at least as many
     * entries.
     */
    static int[] mArrEffectIcons = {R.drawable.btn_noeffect, R.drawable.effect1, R.drawable.effect2, R.drawable.effect3, R.drawable.effect4, R.drawable.effect5, R.drawable.effect6,
            R.drawable.effect7, R.drawable.effect8, R.drawable.effect9, R.drawable.effect10, R.drawable.effect11, R.drawable.effect12, R.drawable.effect13, R.drawable.effect14,
            R.drawable.effect15, R.drawable.effect16, R.drawable.effect17, R.drawable.effect18, R.drawable.effect19, R.drawable.effect20, R.drawable.effect21, R.drawable.effect22, R.drawable.effect23, R.drawable.effect24};
    /**
     * Row 0's label "None" is set but not seen, because binding row 0 hides its text view and
     * shows only the tinted icon.
     */
    static String[] mEffectName = {"None", "Aimei", "Danhuang", "Danlan", "Fugu", "Gaoleng", "Huijiu", "Jiaopian", "Keai", "Lomo", "Moren", "NuanXin",
            "Qingxin", "Rixi", "Wennuan", "Curves1", "Curves2", "Curves3", "Aqua", "Arrow", "Berry", "Green", "Mixed", "Yellow", "Zebra"};
    /**
     * This array is indexed in step with mFilterName, and both hold 18 entries. The FilterAdapter
     * switch hard-codes the same order, with case 1 for brightness through case 17 for emboss, so
     * reordering here changes which filter each row applies.
     */
    static int[] mArrFilterIcons = {R.drawable.btn_noeffect, R.drawable.icon_filter_bright,
            R.drawable.icon_filter_contrast, R.drawable.icon_filter_saturation, R.drawable.icon_filter_vignatee, R.drawable.icon_filter_hue,
            R.drawable.icon_filter_grey, R.drawable.icon_filter_sepia, R.drawable.icon_filter_pixel, R.drawable.icon_filter_sketch, R.drawable.icon_filter_cartoon,
            R.drawable.icon_filter_blur, R.drawable.icon_filter_swirl, R.drawable.icon_filter_maxima, R.drawable.icon_filter_laplican, R.drawable.icon_filter_buldge,
            R.drawable.icon_filter_hatch, R.drawable.icon_filter_embosd};
    static String[] mFilterName = {"None", "Brightness", "Contrast", "Saturation", "Vignette", "Hue", "Grayscale",
            "Sepia", "Pixelation", "Sketch", "Toon", "Blur", "Swirl", "Maxima", "Laplican", "Buldge", "Hatch", "Emboss"};
    /**
     * Drawable resource names for the flames page (18 entries). PlaceholderFragment1 turns each
     * into an android.resource URI in this order, and stickers made from them get the key
     * "lightning".
     */
    static String[] flames_array_string = {"flames1", "flames2", "flames3", "flames4", "flames5",
            "flames6", "flames7", "flames8", "flames9", "flames10", "flames11", "flames12", "flames13", "flames14", "flames15", "flames16", "flames17", "flames18"};
    /**
     * Names for the power page (13 entries); stickers from this list get the key "weapon".
     */
    static String[] power_array_string = {"power1", "power2", "power3", "power4", "power5",
            "power6", "power7", "power8", "power9", "power10", "power11", "power12", "power13"};
    /**
     * Names for the shape page (18 entries); stickers from this list get the key "fight". Each
     * name is looked up as a drawable by name at run time, so it must match a resource in the app.
     */
    static String[] shape_array_string = {"shape1","shape2","shape3","shape4","shape5","shape7" ,"shape8",
            "shape9","shape10","shape11","shape12","shape13","shape14","shape15","shape16","shape17","shape18","shape19"};

    /**
     * Names for the text page (36 entries); stickers from this list get the key "fire", not
     * "text".
     */
    static String[] text_array_string = {"text1", "text2", "text3", "text4",
            "text5", "text6", "text7", "text8", "text9", "text10", "text11", "text12", "text13", "text14", "text15",
            "text16", "text17", "text18", "text19", "text20", "text21", "text22", "text23", "text24", "text25", "text26",
            "text27", "text28", "text29", "text30", "text31", "text32", "text33", "text34", "text35", "text36"};
    /**
     * Panel holding the sticker opacity bar. It is opened by the blend button or by touching a
     * sticker, and closed by its back arrow, a page swipe, a tap on the photo area or removing the
     * last sticker.
     */
    private static RelativeLayout mRlStickerSeekBarHide;
    /**
     * Its progress is written straight into the selected sticker's bitmap alpha, and it is set
     * from that alpha when a sticker becomes selected by touch or by the toolbar's delete.
     */
    private static SeekBar mSbStickerOpacity;
    /**
     * Holds the stickers in stacking order: the last child is drawn on top, and it is the one
     * reselected after a delete or a close.
     */
    static FrameLayout mFlStickers;
    /**
     * Currently selected sticker, or null when none is selected; the toolbar actions, the opacity
     * bar and the paint and eraser results all act on it.
     */
    private static NewStickerView mStickerView;
    /**
     * Receives the selected tab's text from onTabSelected; OK compares it with "Filter" and
     * "Effect" to decide whether to copy the rendered image into the photo view.
     */
    private TextView textactive;
    public static boolean framePowerMode=false;
    /**
     * These lists are static and handed to the adapters by reference; a sticker page clears and
     * refills its own list each time its view is created, and initView gives all four fresh
     * instances.
     */
    private static ArrayList<Uri> flamesUris;
    private static ArrayList<Uri> powerUris;
    private static ArrayList<Uri> shapeUris;
    private static ArrayList<Uri> textUris;
    public static Bitmap resetBitmap;

    /**
     * Everything inside this layout ends up in the saved image, since SaveBackground draws it
     * whole into a bitmap; its measured size also sets the reference scale for placing the photo
     * box.
     */
    private RelativeLayout subLayout;
    private ImageView frameImage;

    private Bitmap frameBitmap;

    private ImageView gallery;

    /**
     * selectedEffectPosition is the chosen effect row and selectedFilterPosition the chosen filter row. In
     * both, 0 means "None", and each fragment resets its own to 0 when its view is created.
     */
    static int selectedEffectPosition=0;
    static int selectedFilterPosition=0;
    /**
     * Screen width in pixels from the default display. It decides which way the photo box is
     * shifted and the fit size of a cropped image.
     */
    private int displaywidth;
    /**
     * Loading indicator, shown by updateImage and hidden again by updateFrame.
     */
    private  ImageView progressImageview;

    /**
     * Reused for two scalings: layout size over 612 when placing the photo box, and display width
     * over the image's longer side after a crop.
     */
    private float scaleX=0, scaleY=0;
    /**
     * With frameWidth, the pixel size of the decoded fxa drawable; used for the sticker container
     * and as the target size of every frame bitmap in updateFrame.
     */
    private int frameheight;
    private int frameWidth;
    /**
     * With layoutHeight, the measured size of subLayout captured on the first pre-draw.
     * updateFrame reuses them; before that pre-draw both are 0, which scales every frame dimension
     * to 0.
     */
    private int layoutWidth;
    private int layoutHeight;
    private FrameData frameData;
    RelativeLayout setimageLayout;
    /**
     * The user's photo. It comes from FinalActivity.sharebitmap in onCreate, from
     * SuperPowerActivity in setImageGallery or from a crop result, and it is the input handed to
     * mGPUImage.
     */
    public Bitmap setImageBitmap;
    /**
     * Reads the shared photo, builds the screen, defers placing the photo box until subLayout has
     * been measured, and wires the OK, cancel, gallery and sticker toolbar buttons.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; calling it after the content is
        // set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read before the layout is inflated; it may be null, and the placement code in the
        // pre-draw listener checks for that.
        setImageBitmap= FinalActivity.sharebitmap;
        setContentView(R.layout.activity_frame_power);

        instance=this;
        frameImage=findViewById(R.id.frame);
        subLayout=findViewById(R.id.subparent);
        gallery=findViewById(R.id.gallery);
        frameBitmap= FrameActivity.FrameImage.getImage();
        // The fxf drawable is shown only until frameImage receives frameBitmap further down in
        // this method.
        frameImage.setImageResource(R.drawable.fxf);
        progressImageview = findViewById(R.id.progress);
        String interId= getResources().getString(R.string.admob_full_id);

        // Loads an interstitial ahead of time for the OK button; the load callback ignores its
        // result and returns nothing useful.
        AdsFunctionsKt.loadInterstitial(FramePowerActivity.this, interId, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                return null;
            }
        });
        // This bitmap is decoded only to read its width and height, which become the frame size
        // for the sticker container and for updateFrame. decodeResource applies density scaling,
        // so these sizes depend on the drawable folder and the screen density.
        Bitmap fxaBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.fxa);
        frameheight= fxaBitmap.getHeight();
        frameWidth= fxaBitmap.getWidth();
        // Created before initView, which calls setGLSurfaceView and setFilter on it; initView
        // would fail on a null renderer.
        mGPUImage = new GPUImage(this);
        initView();
        // The sticker container takes the frame's pixel size and is centred in its parent, so
        // stickers lie over the centred frame area.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(frameWidth, frameheight);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFlStickers.setLayoutParams(layoutParams1);
        // Touch gestures on the photo are handled by MultiTouchListener.
        setImage.setOnTouchListener(new MultiTouchListener());

        // The photo box depends on subLayout's measured size, which is known only once layout has
        // run. The listener removes itself first so the placement runs once, and returning true
        // lets that frame draw.
        subLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                subLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                layoutHeight =  subLayout.getMeasuredHeight();
                layoutWidth = subLayout.getMeasuredWidth();
                // A null photo skips placement, leaving setimageLayout and filter_layout with
                // their current layout parameters.
                if (setImageBitmap != null) {
                    try {
                        int framewidth = FrameActivity.FrameImage.getWidth();
                        Log.e("framewidth",framewidth+"");
                        int frameheight = FrameActivity.FrameImage.getHeight();
                        Log.e("frameheight",frameheight+"");
                        int mainx = (int) (FrameActivity.FrameImage.getX());
                        Log.e("x",mainx+"");
                        int mainy = (int) (FrameActivity.FrameImage.getY());
                        Log.e("y",mainy+"");
                        // frame geometry is given for a 612 x 612 reference layout
                        scaleX = (float) (layoutWidth) / 612;
                        scaleY = (float) (layoutHeight) / 612;
                        Log.e("scaleX",scaleX+"");
                        Log.e("scaleY",scaleY+"");
                        // Example: a 1080 x 1080 subLayout gives scaleX = 1080 / 612 ≈ 1.7647, so
                        // a slot 300 wide becomes round(529.4) = 529 pixels, and an x of 100
                        // becomes round(176.47) = 176.
                        framewidth = Math.round(framewidth * scaleX);
                        Log.e("finawidth",framewidth+"");
                        frameheight = Math.round(frameheight * scaleY);
                        Log.e("finaheight",frameheight+"");
                        mainx = Math.round(mainx * scaleX);
                        Log.e("finishX",mainx+"");
                        mainy = Math.round(mainy * scaleY);
                        Log.e("finalY",mainy+"");
                        // The box is 200 pixels wider and taller than the scaled slot; continuing
                        // the example, a width of 529 gives 729.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(framewidth+200, frameheight+200);
                        // The shift depends on which half of the screen the slot starts in. With
                        // displaywidth 1080, x 176 is not past 540 and moves 100 left to 76, while
                        // an x of 400 scales to 706 and moves 100 right to 806.
                        if(mainx>displaywidth/2){
                            mainx= mainx+100;
                            layoutParams.leftMargin = mainx;
                        }
                        else {
                            mainx= mainx-100;
                            layoutParams.leftMargin = mainx;
                        }
                        // The top margin is the scaled y with no shift, so all 200 extra pixels of
                        // height extend below the slot.
                        layoutParams.topMargin = mainy;
                        setimageLayout.setLayoutParams(layoutParams);
                        setImage.setImageBitmap(setImageBitmap);
                        // filter_layout receives the same LayoutParams object, so both views share
                        // one box and the rendered image lines up with the photo.
                        filter_layout.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        // Opens NewPreviewActivity without finishing this screen.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), NewPreviewActivity.class));
            }
        });
        frameImage.setImageBitmap(frameBitmap);
        // Cancel goes through onBackPressed, so it shows the same exit confirmation as the back
        // key.
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // OK readies the view tree for capture before saving: the photo layout is shown again
        // because creating pages 7 and 8 hides it, and the gallery button is hidden.
        ok_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setimageLayout.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.GONE);
                try {
                    // On those two tabs the photo view is refreshed with GPUImage's rendered
                    // output so that the capture contains the filter; a failure is printed and the
                    // photo view keeps its current image.
                    if(textactive.getText().equals("Filter")||textactive.getText().equals("Effect")){
                        setImage.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Sticker borders are hidden so they are not drawn into the saved bitmap.
                for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                    ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
                }
                // SaveBackground is started from the callback handed to showInterstitial, so the
                // capture and the move to BGActivity happen only when that callback runs.
                AdsFunctionsKt.showInterstitial(FramePowerActivity.this, interId, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        new SaveBackground().execute();
                        return null;
                    }
                });


            }
        });

        mRlStickerSeekBarHide = findViewById(R.id.rl_sticker_hide);
        mSbStickerOpacity = findViewById(R.id.sb_sticker_opacity);
        // Progress goes straight into the selected sticker's alpha; with no selection the move
        // changes nothing.
        mSbStickerOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mStickerView != null) {
                    mStickerView.setBitmapAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Removes the selected sticker, then selects the topmost remaining one, gives it a border
        // and syncs the opacity bar to its alpha; with no sticker left the selection becomes null
        // and the toolbar and opacity panel close.
        ll_sdelete.setOnClickListener(v -> {
            ll_stickerbar.setVisibility(View.GONE);
            mFlStickers.removeView(mStickerView);
            if (mFlStickers.getChildCount() > 0) {
                mStickerView = ((NewStickerView) mFlStickers.getChildAt(mFlStickers.getChildCount() - 1));
                mStickerView.setBorderVisibility(true);
                ll_stickerbar.setVisibility(View.VISIBLE);
                mSbStickerOpacity.setProgress(mStickerView.getBitmapAlpha());
                mRlStickerSeekBarHide.setVisibility(View.VISIBLE);
            } else {
                mStickerView = null;
                if (mRlStickerSeekBarHide.getVisibility() == View.VISIBLE) {
                    mRlStickerSeekBarHide.setVisibility(View.GONE);
                }
                ll_stickerbar.setVisibility(View.GONE);
            }
        });
        // Blend only opens the opacity panel; it never closes it.
        ll_blend.setOnClickListener(view -> {
            if (mRlStickerSeekBarHide.getVisibility() == View.GONE) {
                mRlStickerSeekBarHide.setVisibility(View.VISIBLE);
            }
        });
        // The sticker bitmap goes to EraseCropActivity through its static bitmapinformation call,
        // and the isStickerMode extra must come back true in the result for the edited bitmap to
        // be applied to the sticker.
        ll_serase.setOnClickListener(view -> {
            if (mStickerView != null) {
                EraseCropActivity.bitmapinformation(mStickerView.getBitmap());
                startActivityForResult(new Intent(this, EraseCropActivity.class).putExtra("isStickerMode", true), REQUEST_CODE_ERASE_CROP_ACTIVITY);
            } else {
                showToast("Please add stickers");
            }
        });
        // Flips the selected sticker's bitmap and redraws the view right away.
        ll_sflip.setOnClickListener(view -> {
            mStickerView.flipBitmap();
            mStickerView.invalidate();
        });
        // The paint screen receives and returns the bitmap through the static
        // StickerPaintActivity.sBitmap field; request code 1111 routes the result back to the
        // selected sticker.
        ll_spaint.setOnClickListener(view -> {
            Intent intent = new Intent(this, StickerPaintActivity.class);
            StickerPaintActivity.sBitmap = mStickerView.getBitmap();
            startActivityForResult(intent, 1111);
        });
        // Touching the photo area deselects every sticker and closes the toolbar and opacity
        // panel; returning false leaves the event unconsumed so the layout still handles it.
        setimageLayout.setOnTouchListener((v, event) -> {
            for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
            }
            ll_stickerbar.setVisibility(View.GONE);
            if (mRlStickerSeekBarHide.getVisibility() == View.VISIBLE) {
                mRlStickerSeekBarHide.setVisibility(View.GONE);
            }
            return false;
        });
        // The back arrow closes only the opacity panel; the toolbar stays.
        findViewById(R.id.image_sticker_back).setOnClickListener(view -> {
            mRlStickerSeekBarHide.setVisibility(View.GONE);
        });
    }


    /**
     * Takes the photo from SuperPowerActivity's static field, shows it and makes it the GPUImage
     * input; the photo box keeps its current position and size.
     */
    public  void setImageGallery() {

       setImageBitmap= SuperPowerActivity.setImageBitmap;
            setImage.setImageBitmap(SuperPowerActivity.setImageBitmap);
            mGPUImage.setImage(setImageBitmap);

    }

    /**
     * Shows the loading indicator; updateFrame hides it once the new frame is in place.
     */
    public void updateImage() {
        progressImageview.setVisibility(View.VISIBLE);
    }
    /**
     * Replaces the frame with FrameActivity.FrameImage's current bitmap at the fxa size and
     * repeats the photo-box placement from onCreate, using the layout size stored by the first
     * pre-draw.
     */
    public void updateFrame() {
        progressImageview.setVisibility(View.GONE);
        frameBitmap= FrameActivity.FrameImage.getImage();
        // Scaling to the fxa size keeps each new frame the same size as the sticker container;
        // passing false skips bilinear filtering during the scale.
        frameBitmap= Bitmap.createScaledBitmap(frameBitmap,frameWidth,frameheight,false);
        frameImage.setImageBitmap(frameBitmap);
        // The GPUImage input and, below, the photo view go back to the untouched photo, so results
        // baked in by applyfilter are dropped.
        mGPUImage.setImage(setImageBitmap);

            if (setImageBitmap != null) {
                try {
                    int framewidth = FrameActivity.FrameImage.getWidth();
                    Log.e("framewidth", framewidth + "");
                    int frameheight = FrameActivity.FrameImage.getHeight();
                    Log.e("frameheight", frameheight + "");
                    int mainx = (int) (FrameActivity.FrameImage.getX());
                    Log.e("x", mainx + "");
                    int mainy = (int) (FrameActivity.FrameImage.getY());
                    Log.e("y", mainy + "");
                    // Same arithmetic as the pre-draw listener: scale the slot from the 612
                    // reference, widen the box by 200 and shift it 100 pixels toward the outer
                    // edge of the half it starts in.
                    scaleX = (float) (layoutWidth) / 612;
                    scaleY = (float) (layoutHeight) / 612;
                    Log.e("scaleX", scaleX + "");
                    Log.e("scaleY", scaleY + "");
                    framewidth = Math.round(framewidth * scaleX);
                    Log.e("finawidth", framewidth + "");
                    frameheight = Math.round(frameheight * scaleY);
                    Log.e("finaheight", frameheight + "");
                    mainx = Math.round(mainx * scaleX);
                    Log.e("finishX", mainx + "");
                    mainy = Math.round(mainy * scaleY);
                    Log.e("finalY", mainy + "");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(framewidth + 200, frameheight + 200);
                    if (mainx > displaywidth / 2) {
                        mainx = mainx + 100;
                        layoutParams.leftMargin = mainx;
                    } else {
                        mainx = mainx - 100;
                        layoutParams.leftMargin = mainx;
                    }
                    layoutParams.topMargin = mainy;
                    setimageLayout.setLayoutParams(layoutParams);
                    setImage.setImageBitmap(setImageBitmap);
                    filter_layout.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * Reads the screen width, gives the four sticker URI lists fresh instances, binds every view
     * field and points mGPUImage at the surface view with a pass-through filter. The pager is
     * built last, since creating pages 7 and 8 uses setimageLayout, filter_layout and mGPUImage.
     */
    void initView() {
        DisplayMetrics metrics =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displaywidth = metrics.widthPixels;
        flamesUris = new ArrayList<>();
        powerUris = new ArrayList<>();
        shapeUris = new ArrayList<>();
        textUris = new ArrayList<>();
        textactive = findViewById(R.id.textactive);
        ok_action = findViewById(R.id.ok_action);
        cancel_action = findViewById(R.id.cancel_action);
        setimageLayout = findViewById(R.id.setimageLayout);
        setImage = findViewById(R.id.setImage);
        filter_layout = findViewById(R.id.filter_layout);
        ll_stickerbar=findViewById(R.id.ll_stickerbar);
        ll_serase=findViewById(R.id.ll_serase);
        ll_blend=findViewById(R.id.ll_blend);
        ll_sflip=findViewById(R.id.ll_sflip);
        ll_spaint=findViewById(R.id.ll_spaint);
        ll_sdelete=findViewById(R.id.ll_sdelete);
        mFlStickers = findViewById(R.id.fl_stickers);
        filterseekbar=findViewById(R.id.filterseekbar);
        llseekbar = findViewById(R.id.llseekbar);
        applyfilter=findViewById(R.id.applyfilter);
        mGPUImage.setGLSurfaceView(findViewById(R.id.surfaceView));
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // The library's no-filter vertex and fragment shaders draw the image unchanged.
        mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
        mGPUImage.setFilter(mFilter);
        viewPagertabbedSetUp();
    }

    /**
     * Clears instance; the static view fields still refer to this activity's views until the next
     * onCreate reassigns them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance=null;
    }

    /**
     * Opens BGActivity and finishes this screen; SaveBackground calls it after the composite
     * bitmap has been passed to BGActivity.
     */
    public void showad() {
        startActivity(new Intent(FramePowerActivity.this, BGActivity.class));
        finish();
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Crops into a fixed file in the cache directory, so each crop overwrites the previous one;
     * the result comes back through onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = "PowerEffect.jpg";
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName))).start(FramePowerActivity.this);
    }
    /**
     * Writes the bitmap as a quality-100 JPEG with a random UUID name into a folder named after
     * the app at the external storage root, then hands the path to the media scanner; any failure
     * is printed and nothing is returned.
     */
    public void SaveImage(Bitmap finalBitmap) {
        String fileName = String.valueOf(UUID.randomUUID());
        String folder_name = Environment.getExternalStorageDirectory().toString() + "/"+ getString(R.string.app_name) + "/";
        File myDir = new File(folder_name);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        try {
            File file = new File(myDir, fileName + ".jpg");
            OutputStream outStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(outStream);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // The scan adds the new file to the media store; its completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{
                            file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Installs a new SectionsPagerAdapter, sets the nine tab icons, tints tab 0 as selected and
     * the rest white, scrolls the tab strip right and back, and links pager and tabs both ways.
     * Tab order has to match the page order in SectionsPagerAdapter.getItem.
     */
    public void viewPagertabbedSetUp() {
        FramePowerActivity.SectionsPagerAdapter mSectionsPagerAdapter = new FramePowerActivity.SectionsPagerAdapter(getSupportFragmentManager());
        ViewPager mViewPager = findViewById(R.id.containerpager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout shape_tab = findViewById(R.id.tabs);
        // requireNonNull throws if the TabLayout holds fewer than nine tabs or a tab has no icon,
        // so the layout must define tabs 0 to 8 before this runs.
        TabLayout.Tab tab = Objects.requireNonNull(shape_tab.getTabAt(0));
        tab.setIcon(R.drawable.eng);
        TabLayout.Tab tab1 = Objects.requireNonNull(shape_tab.getTabAt(1));
        tab1.setIcon(R.drawable.hindi);
        TabLayout.Tab tab2 = Objects.requireNonNull(shape_tab.getTabAt(2));
        tab2.setIcon(R.drawable.numbers);
        TabLayout.Tab tab3 = Objects.requireNonNull(shape_tab.getTabAt(3));
        tab3.setIcon(R.drawable.icon_shape);
        TabLayout.Tab tab4 = Objects.requireNonNull(shape_tab.getTabAt(4));
        tab4.setIcon(R.drawable.icon_power);
        TabLayout.Tab tab5 = Objects.requireNonNull(shape_tab.getTabAt(5));
        tab5.setIcon(R.drawable.icon_flames);
        TabLayout.Tab tab6 = Objects.requireNonNull(shape_tab.getTabAt(6));
        tab6.setIcon(R.drawable.icon_alphabets);
        TabLayout.Tab tab7 = Objects.requireNonNull(shape_tab.getTabAt(7));
        tab7.setIcon(R.drawable.icon_effects);
        TabLayout.Tab tab8 = Objects.requireNonNull(shape_tab.getTabAt(8));
        tab8.setIcon(R.drawable.icon_filter);
        int tabIconColor = ContextCompat.getColor(this, R.color.white);
        // Page 0 is current at start, so only its icon gets the selected colour; onTabSelected and
        // onTabUnselected keep the tints in step afterwards.
        TabLayout.Tab tab9 = Objects.requireNonNull(shape_tab.getTabAt(0));
        Drawable drawable = Objects.requireNonNull(tab9.getIcon());
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.selected_color), PorterDuff.Mode.SRC_IN);
        TabLayout.Tab tab10 = Objects.requireNonNull(shape_tab.getTabAt(1));
        Drawable drawable1 = Objects.requireNonNull(tab10.getIcon());
        drawable1.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        TabLayout.Tab tab11 = Objects.requireNonNull(shape_tab.getTabAt(2));
        Drawable drawable2 = Objects.requireNonNull(tab11.getIcon());
        drawable2.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        TabLayout.Tab tab12 = Objects.requireNonNull(shape_tab.getTabAt(3));
        Drawable drawable3 = Objects.requireNonNull(tab12.getIcon());
        drawable3.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        TabLayout.Tab tab13 = Objects.requireNonNull(shape_tab.getTabAt(4));
        Drawable drawable4 = Objects.requireNonNull(tab13.getIcon());
        drawable4.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        TabLayout.Tab tab14 = Objects.requireNonNull(shape_tab.getTabAt(5));
        Drawable drawable5 = Objects.requireNonNull(tab14.getIcon());
        drawable5.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        TabLayout.Tab tab15 = Objects.requireNonNull(shape_tab.getTabAt(6));
        Drawable drawable6 = Objects.requireNonNull(tab15.getIcon());
        drawable6.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        TabLayout.Tab tab16 = Objects.requireNonNull(shape_tab.getTabAt(7));
        Drawable drawable7 = Objects.requireNonNull(tab16.getIcon());
        drawable7.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);

        TabLayout.Tab tab17 = Objects.requireNonNull(shape_tab.getTabAt(8));
        Drawable drawable8 = Objects.requireNonNull(tab17.getIcon());
        drawable8.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);

        // After one second the strip scrolls to its right end, and after two seconds it scrolls
        // back to the start.
        shape_tab.postDelayed(() -> shape_tab.fullScroll(View.FOCUS_RIGHT), 1000);
        shape_tab.postDelayed(() -> shape_tab.fullScroll(View.FOCUS_BACKWARD), 2000);
        // setOnPageChangeListener replaces any listener set the same way. While a page scrolls,
        // sticker borders are hidden and the toolbar and opacity panel close; the catches keep a
        // failure from interrupting the swipe.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                   for(int i=0;i<mFlStickers.getChildCount();i++) {
                       ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
                   }
                    ll_stickerbar.setVisibility(View.GONE);
                    if (mRlStickerSeekBarHide.getVisibility() == View.VISIBLE) {
                        mRlStickerSeekBarHide.setVisibility(View.GONE);
                    }
                } catch (NullPointerException nullPointerException) {
                    nullPointerException.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            public void onPageSelected(int position) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        // The parent class moves the pager to the tapped tab; this subclass adds the icon tint and
        // copies the tab text into textactive, which OK reads.
        shape_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {

            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int mTabIconColor = ContextCompat.getColor(FramePowerActivity.this,R.color.selected_color);
                Drawable icon = Objects.requireNonNull(tab.getIcon());
                icon.setColorFilter(mTabIconColor, PorterDuff.Mode.SRC_IN);
                textactive.setText(tab.getText());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                int mTabIconColor = ContextCompat.getColor(FramePowerActivity.this, R.color.white);
                Drawable icon = Objects.requireNonNull(tab.getIcon());
                icon.setColorFilter(mTabIconColor, PorterDuff.Mode.SRC_IN);
            }

            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
        // Starts on page 0; the TabLayoutOnPageChangeListener added next moves the tab selection
        // when the user swipes the pager.
        mViewPager.setCurrentItem(0, true);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(shape_tab));
    }

    /**
     * One page of sticker thumbnails chosen by its mode string; the mode picks the name list and
     * the sticker key passed to addSticker.
     */
    public static class PlaceholderFragment1 extends Fragment {
        Context context;
        String mode;
        private RecyclerView gridView;

        /**
         * Public no-argument constructor the fragment framework needs to re-create the fragment.
         */
        public PlaceholderFragment1() {
        }

        /**
         * Stores the mode both in the field and in the arguments bundle.
         */
        PlaceholderFragment1(Context ctx, String mode) {
            this.context = ctx;
            this.mode = mode;
            Bundle args = new Bundle();
            args.putString("mode", mode);
            setArguments(args);
        }

        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // llseekbar is static and set in initView; the check skips hiding it while it is
            // unset.
            if(llseekbar!=null){
                llseekbar.setVisibility(View.GONE);
            }
            View rootView = inflater.inflate(R.layout.fragment_tabbed, container, false);
            // A fragment the framework re-created has its mode only in the arguments.
            mode = getArguments().getString("mode");
            int sectionNumber = -1;
            // Mode strings map to section numbers. "effect" and "filter" map to 4 and 5, which the
            // next switch does not handle, and any other mode stays -1, so such a fragment shows
            // the inflated layout with no adapter; the pager creates this class only with the four
            // sticker modes.
            switch (mode){
                case "flames":
                    sectionNumber=0;
                    break;
                case "power":
                    sectionNumber=1;
                    break;
                case "shape":
                    sectionNumber=2;
                    break;
                case "text":
                    sectionNumber=3;
                    break;
                case "effect":
                    sectionNumber=4;
                    break;
                case "filter":
                    sectionNumber=5;
                    break;

            }
            switch (sectionNumber) {
                case 0:
                    try {
                        // The static list is cleared first so re-creating the view does not
                        // duplicate entries; the adapter holds the same list, so after the loop it
                        // covers all 18 names.
                        flamesUris.clear();
                        for (String s : flames_array_string) {
                            Uri drawableUri = Uri.parse("android.resource://" + MyApplication.getInstance().getPackageName() + "/drawable/" + s);
                            flamesUris.add(drawableUri);
                            GalleryAdapterCategory adapter;
                            gridView = rootView.findViewById(R.id.recyclerView);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                            gridView.setLayoutManager(linearLayoutManager);
                            // "lightning" is one of the keys addSticker always turns into a new
                            // sticker, so every tap on this page adds another one.
                            adapter = new GalleryAdapterCategory(flamesUris, "lightning");
                            gridView.setAdapter(adapter);
                        }
                    } catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        powerUris.clear();
                        for (String power_array_string1 : power_array_string) {
                            Uri drawableUri = Uri.parse("android.resource://" + MyApplication.getInstance().getPackageName() + "/drawable/" + power_array_string1);
                            powerUris.add(drawableUri);
                            GalleryAdapterCategory adapter;
                            gridView = rootView.findViewById(R.id.recyclerView);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                            gridView.setLayoutManager(linearLayoutManager);
                            // "weapon" is also one of the keys that always gives a new sticker.
                            adapter = new GalleryAdapterCategory(powerUris, "weapon");
                            gridView.setAdapter(adapter);
                        }
                    } catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        shapeUris.clear();
                        for (String s : shape_array_string) {
                            Uri drawableUri = Uri.parse("android.resource://" + MyApplication.getInstance().getPackageName() + "/drawable/" + s);
                            shapeUris.add(drawableUri);
                            GalleryAdapterCategory adapter;
                            gridView = rootView.findViewById(R.id.recyclerView);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                            gridView.setLayoutManager(linearLayoutManager);
                            // "fight" is also one of the keys that always gives a new sticker.
                            adapter = new GalleryAdapterCategory(shapeUris, "fight");
                            gridView.setAdapter(adapter);
                        }
                    } catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        textUris.clear();
                        for (String s : text_array_string) {
                            Uri drawableUri = Uri.parse("android.resource://" + MyApplication.getInstance().getPackageName() + "/drawable/" + s);
                            textUris.add(drawableUri);
                            GalleryAdapterCategory adapter;
                            gridView = rootView.findViewById(R.id.recyclerView);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                            gridView.setLayoutManager(linearLayoutManager);
                            // The text page uses the key "fire", which addSticker also treats as
                            // always new.
                            adapter = new GalleryAdapterCategory(textUris, "fire");
                            gridView.setAdapter(adapter);
                        }
                    } catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returned even when the mode is unknown or the list setup failed, in which case the
            // page shows no thumbnails.
            return rootView;
        }
    }
    /**
     * Effect page: a horizontal list backed by EffectsAdapter.
     */
    public static class PlaceholderEffectFragment extends Fragment {
        Context context;
        private RecyclerView gridView;

        public PlaceholderEffectFragment() {
        }

        PlaceholderEffectFragment(Context ctx) {
            this.context = ctx;
        }

        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            llseekbar.setVisibility(View.GONE);
            View rootView = inflater.inflate(R.layout.fragment_tabbed, container, false);
            gridView = rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            gridView.setLayoutManager(linearLayoutManager);
            // With the selection at 0, the first bind of row 0 installs a pass-through filter, so
            // re-creating this view drops the effect previously set on mGPUImage.
            selectedEffectPosition=0;
            EffectsAdapter adapter = new EffectsAdapter();
            gridView.setAdapter(adapter);
            return rootView;
        }
    }
    /**
     * Filter page: a horizontal list backed by FilterAdapter.
     */
    public static class PlaceholderFilterrFragment extends Fragment {
        Context context;
        private RecyclerView gridView;

        public PlaceholderFilterrFragment() {
        }

        PlaceholderFilterrFragment(Context ctx) {
            this.context = ctx;
        }

        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            llseekbar.setVisibility(View.GONE);
            View rootView = inflater.inflate(R.layout.fragment_tabbed, container, false);
            gridView = rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            gridView.setLayoutManager(linearLayoutManager);
            // With the selection at 0, binding row 0 hides the strength bar and redraws with a
            // pass-through filter, so re-creating this view drops any filter not yet applied with
            // applyfilter.
            selectedFilterPosition = 0;
            FilterAdapter adapter = new FilterAdapter();
            gridView.setAdapter(adapter);
            return rootView;
        }
    }

    /**
     * Supplies the nine pages in the order the tabs get their icons in viewPagertabbedSetUp: three
     * CommonFragment pages, then shape, power, flames, text, effects and filters.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment for that position exists yet in
         * the FragmentManager, so the view changes in cases 7 and 8 happen when those fragments
         * are first created, not each time their page is shown. With ViewPager's default offscreen
         * limit of one, page 7 can be created as soon as page 6 is shown.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    CommonFragment commonFragment = new CommonFragment(FramePowerActivity.this, "En");
                    // setRetainInstance(true) keeps each fragment instance across configuration
                    // changes instead of re-creating it.
                    commonFragment.setRetainInstance(true);
                    return commonFragment;
                case 1:
                    CommonFragment commonFragment1 = new CommonFragment(FramePowerActivity.this, "Hn");
                    commonFragment1.setRetainInstance(true);
                    return commonFragment1;
                case 2:
                    CommonFragment commonFragment2 = new CommonFragment(FramePowerActivity.this, "Nm");
                    commonFragment2.setRetainInstance(true);
                    return commonFragment2;
                case 3:
                    FramePowerActivity.PlaceholderFragment1 shapeFragment = new FramePowerActivity.PlaceholderFragment1(FramePowerActivity.this, "shape");
                    shapeFragment.setRetainInstance(true);
                    return shapeFragment;
                case 4:
                    FramePowerActivity.PlaceholderFragment1 powerFragment = new FramePowerActivity.PlaceholderFragment1(FramePowerActivity.this, "power");
                    powerFragment.setRetainInstance(true);
                    return powerFragment;
                case 5:
                    FramePowerActivity.PlaceholderFragment1 flamesFragment = new FramePowerActivity.PlaceholderFragment1(FramePowerActivity.this, "flames");
                    flamesFragment.setRetainInstance(true);
                    return flamesFragment;
                case 6:
                    FramePowerActivity.PlaceholderFragment1 textFragment = new FramePowerActivity.PlaceholderFragment1(FramePowerActivity.this, "text");
                    textFragment.setRetainInstance(true);
                    return textFragment;
                case 7:
                    // Switches the visible canvas from the photo layout to the rendered layout and
                    // loads the current photo into mGPUImage before the effect list binds.
                    setimageLayout.setVisibility(View.GONE);
                    filter_layout.setVisibility(View.VISIBLE);
                    mGPUImage.setImage(setImageBitmap);
                    PlaceholderEffectFragment effectFragment = new PlaceholderEffectFragment(FramePowerActivity.this);
                    effectFragment.setRetainInstance(true);
                    return effectFragment;
                case 8:
                    setimageLayout.setVisibility(View.GONE);
                    filter_layout.setVisibility(View.VISIBLE);
                    mGPUImage.setImage(setImageBitmap);
                    PlaceholderFilterrFragment filterFragment = new PlaceholderFilterrFragment(FramePowerActivity.this);
                    filterFragment.setRetainInstance(true);
                    return filterFragment;

            }
            // Not reached while getCount returns 9, since positions then run from 0 to 8.
            return null;
        }

        @Override
        public int getCount() {
            return 9;
        }
    }
    /**
     * Horizontal list of sticker thumbnails. Tapping one decodes the drawable behind its URI,
     * passes it to addSticker with this adapter's key and highlights the tapped row.
     */
    private static class GalleryAdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Uri> mRecyclerViewItems;
        /**
         * Adapter position of the highlighted row; -1 highlights none.
         */
        int pos = -1;
        private String stickerType;

        GalleryAdapterCategory(ArrayList<Uri> items, String type) {
            this.mRecyclerViewItems = items;
            this.stickerType = type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpater_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try {
                MyViewHolder galleryViewHolder = (MyViewHolder) holder;
                try {
                    Uri uri = mRecyclerViewItems.get(position);
                    galleryViewHolder.imageView.setImageURI(uri);
                    galleryViewHolder.imageView.setOnClickListener(v -> {
                        pos = position;
                        Bitmap bitmap = null;

                        try {
                            // Decodes the full drawable through the content resolver. On
                            // IOException no sticker is added, but the highlight still moves
                            // because pos is set first and the list is refreshed after the catch.
                            bitmap = MediaStore.Images.Media.getBitmap(MyApplication.getInstance().getContentResolver(), uri);
                            addSticker(bitmap, stickerType);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        notifyDataSetChanged();
                    });
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // The background is reset for unselected rows so recycled views do not keep an old
                // highlight.
                if (position == pos) {
                    galleryViewHolder.imageView.setBackgroundResource(R.drawable.sticker_background);
                } else {
                    galleryViewHolder.imageView.setBackgroundResource(0);
                }
            } catch (Exception e) {
                // Any other binding failure is shown to the user as a toast carrying its message.
                Toast.makeText(MyApplication.getInstance(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        public int getItemCount() {
            try {
                return mRecyclerViewItems.size();
            } catch (Exception e) {
                return 2;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ElasticImageView imageView;

            MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageStickers);

            }
        }
    }
    /**
     * Either reuses an existing sticker with the same key by swapping its bitmap, or adds a new
     * NewStickerView on top and selects it.
     */
    private static void addSticker(Bitmap bitmap, String stickerType) {
        int existingIndex = 0;
        // true when an existing sticker with the same key should be reused
        boolean reuseExistingSticker = false;
        // The first child whose key equals stickerType ignoring case is chosen. A null key throws
        // inside the loop, and since a match breaks out first, the catch leaves no match recorded.
        if (mFlStickers.getChildCount() > 0) {
            try {
                for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                    if (((NewStickerView) mFlStickers.getChildAt(i)).getKeyValue().equalsIgnoreCase(stickerType)) {
                        reuseExistingSticker = true;
                        existingIndex = i;
                        break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Every key in this list clears the reuse, and the four keys used by this file's sticker
        // pages are all in it, so those always produce a new sticker. A key outside the list
        // replaces the first matching sticker's bitmap in place.
        if (reuseExistingSticker) {
            switch (stickerType) {
                case "weapon":
                case "fire":
                case "fight":
                case "lightning":
                case "superpower":
                case "smoke":
                case "super":
                case "text":
                    reuseExistingSticker = false;
                    break;
            }
        }
        if (reuseExistingSticker) {
            NewStickerView multiStickerView = (NewStickerView) mFlStickers.getChildAt(existingIndex);
            multiStickerView.setBitmap(bitmap);

        } else {
            // Built with the application context, so the view does not hold a reference to this
            // activity.
            NewStickerView newStickerView = new NewStickerView(MyApplication.getInstance());
            newStickerView.setBitmap(bitmap);
            newStickerView.setListener(new NewStickerView.StickerActionListener() {
                @Override
                public void onDoubleTap(NewStickerView currentNewStickerView) {
                }

                // Touching a sticker makes it the only bordered one, selects it, syncs the opacity
                // bar to its alpha and opens the toolbar and opacity panel.
                @Override
                public void onTouch(NewStickerView currentNewStickerView) {
                    ll_stickerbar.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                        ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
                    }
                    currentNewStickerView.setBorderVisibility(true);
                    mStickerView = currentNewStickerView;
                    mSbStickerOpacity.setProgress(mStickerView.getBitmapAlpha());
                    if (mRlStickerSeekBarHide.getVisibility() == View.GONE) {
                        mRlStickerSeekBarHide.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPaintButtonClick(NewStickerView currentNewStickerView) {
                }

                @Override
                public void onEraseButtonClick(NewStickerView currentNewStickerView) {
                }

                @Override
                public void onFlipButtonClick(NewStickerView currentNewStickerView) {
                }

                // After a close, the topmost remaining sticker, the last child, becomes selected.
                // With no stickers left, the selection is null and both sticker bars close.
                @Override
                public void onCloseButtonClick(NewStickerView currentNewStickerView) {
                    mFlStickers.removeView(currentNewStickerView);
                    if (mFlStickers.getChildCount() > 0) {
                        mStickerView = ((NewStickerView) mFlStickers.getChildAt(mFlStickers.getChildCount() - 1));
                        mStickerView.setBorderVisibility(true);
                    } else {
                        mStickerView = null;
                        ll_stickerbar.setVisibility(View.GONE);
                        mRlStickerSeekBarHide.setVisibility(View.GONE);
                    }
                }
            });
            // Existing borders are cleared before the new sticker is added; the opacity bar is not
            // synced here and is updated when the new sticker is touched.
            for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
            }
            // The key set here is what later calls to addSticker compare against.
            newStickerView.setKeyValue(stickerType);
            // New stickers start at alpha 240; the opacity bar reads and writes this same value.
            newStickerView.setBitmapAlpha(240);
            ll_stickerbar.setVisibility(View.VISIBLE);
            // Added last, so it is drawn on top and becomes the selection.
            mFlStickers.addView(newStickerView);
            mStickerView = newStickerView;
            Log.e("vis", "visited");
        }
    }

    /**
     * Uses the application context so static members can call it without an activity.
     */
    private static void showToast(String message) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Captures subLayout into a bitmap in doInBackground, passes it to
     * BGActivity.bitmapInformation, then calls showad from onPostExecute, which AsyncTask runs on
     * the main thread.
     */
    private class SaveBackground extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1080 layout needs 4,665,600 bytes; a
            // zero width or height, as before subLayout is laid out, makes createBitmap throw.
            final Bitmap bitmap = Bitmap.createBitmap(subLayout.getWidth(), subLayout.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // draw renders the layout with all its visible children, which is why OK hides sticker
            // borders before starting this task.
            subLayout.draw(canvas);
            // BGActivity receives the bitmap through this static call before showad opens that
            // screen.
            BGActivity.bitmapInformation(bitmap);
            return "OK";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showad();
        }
    }
    /**
     * Writes the bitmap as a quality-100 JPEG to a file named SuperPower in the private directory
     * from getDir, which the platform names app_photo, overwriting any earlier file, and returns
     * its file URI; opening or writing failures return null.
     */
    public Uri getImageUri(Bitmap scaledCameraBitmap) {
        String folder_name = Environment.getExternalStorageDirectory().toString() + "/"+ getString(R.string.app_name) + "/";
        File myDir = new File(folder_name);
        myDir.mkdirs();
        FileOutputStream fos = null;
        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());

            File directory = cw.getDir("photo", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdir();
            }

            File myBitmapFile = new File(directory, "SuperPower");
            fos = new FileOutputStream(myBitmapFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

                // A null bitmap throws NullPointerException here, which is caught; the stream
                // still closes and the URI of an empty file is returned.
                try {
                    scaledCameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            bos.close();
            return Uri.fromFile(myBitmapFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Handles three independent results: the paint screen (1111), the eraser
     * (REQUEST_CODE_ERASE_CROP_ACTIVITY) and UCrop. The edited sticker bitmaps are read from the
     * other screens' static fields, not from the returned Intent.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The painted bitmap replaces the selected sticker's bitmap.
        if (resultCode == RESULT_OK && requestCode == 1111) {
           mStickerView.setBitmap(StickerPaintActivity.sBitmap);
        }
        if (requestCode == REQUEST_CODE_ERASE_CROP_ACTIVITY && resultCode == RESULT_OK) {
            // requireNonNull throws if the eraser returns RESULT_OK without an Intent; the bitmap
            // is applied only when the extra comes back true and a sticker is still selected.
            if (Objects.requireNonNull(data).getBooleanExtra("isStickerMode", false) && mStickerView != null) {
                mStickerView.setBitmap(EraseCropActivity.finalbitmap);
            }
        }
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            try {
                Uri uri = UCrop.getOutput(data);
                // The cropped file is decoded into the photo field; a null decode skips every
                // layout and renderer change below.
                setImageBitmap = decodeUriToBitmap(FramePowerActivity.this, uri);
                if (setImageBitmap != null) {
                    int bitmapWidth =setImageBitmap.getWidth();
                    int bitmapHeight =setImageBitmap.getHeight();
                    // Both branches make scaleX and scaleY equal to displaywidth over the longer
                    // side. With displaywidth 1080, an 800 x 1200 image gives scaleY = 1080 / 1200
                    // = 0.9 and scaleX = 1080 x (800 / 1200) / 800 = 0.9, so the box is 720 x
                    // 1080; a 1200 x 800 image gives 1080 x 720.
                    if (bitmapWidth ==bitmapHeight) {
                        scaleX = (float)(displaywidth) / bitmapWidth;
                        scaleY = (float)(displaywidth) / bitmapHeight;
                    } else {
                        if (bitmapWidth <bitmapHeight) {
                            scaleY = (float)(displaywidth) / bitmapHeight;
                            scaleX = (float)(displaywidth) * ((float)bitmapWidth /bitmapHeight) / bitmapWidth;
                        } else {
                            scaleY = (float)(displaywidth) * ((float)bitmapHeight /bitmapWidth) / bitmapHeight;
                            scaleX = (float)(displaywidth) / bitmapWidth;
                        }
                    }
                    bitmapWidth = Math.round(bitmapWidth * scaleX);
                    bitmapHeight = Math.round(bitmapHeight * scaleY);
                    // The photo box is centred in its parent at the fitted size, replacing the
                    // frame-slot placement.
                    RelativeLayout.LayoutParams bitmapLayoutParams = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
                    bitmapLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setimageLayout.setLayoutParams(bitmapLayoutParams);
                    setImage.setImageBitmap(setImageBitmap);
                    // A new GPUImage replaces the static one, bound to the same surface view with
                    // the cropped photo as input and a pass-through filter.
                    mGPUImage = new GPUImage(this);
                    mGPUImage.setGLSurfaceView(FramePowerActivity.this.findViewById(R.id.surfaceView));
                    mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                    mGPUImage.setImage(setImageBitmap);
                    mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
                    mGPUImage.setFilter(mFilter);
                    // Installs a fresh pager adapter and registers the tab and page listeners
                    // again.
                    viewPagertabbedSetUp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == UCrop.REQUEST_CROP && (resultCode == UCrop.RESULT_ERROR || resultCode == RESULT_CANCELED)) {
            finish();
            Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Decodes the image behind a URI through the content resolver; the stream closes through
     * try-with-resources, and any failure is printed and yields null.
     */
    public static Bitmap decodeUriToBitmap(Context mContext, Uri uri) {
        Bitmap bitmap = null;
        try {
            try {
                try (InputStream image_stream = mContext.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(image_stream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Filter list. Tapping a row only records selectedFilterPosition and refreshes; binding the
     * selected row then shows the strength bar, registers the bar and apply listeners and applies
     * that row's filter at the bar's current, clamped progress.
     */
    public static class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
        /**
         * Wraps whichever filter was last set; it is recreated before each adjustment.
         */
        GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
        /**
         * One filter object per row, recreated on every bind of any row. The bar listener reads
         * these fields through the adapter, so it uses the instances from the latest bind.
         */
        private GPUImageFilter grayscalefilter;
        private GPUImageFilter blurflter;
        private GPUImageFilter brightfilter;
        private GPUImageFilter contrastfilter;
        private GPUImageFilter huefilter;
        private GPUImageFilter laplicanfilter;
        private GPUImageFilter nonmaximfilter;
        private GPUImageFilter pixelationfilter;
        private GPUImageFilter saturfilter;
        private GPUImageFilter sepiafilter;
        private GPUImageFilter sketchfilter;
        private GPUImageFilter cartoonfilter;
        private GPUImageFilter swrlfilter;
        private GPUImageFilter vignetefilter;
        private GPUImageFilter bulgefilter;
        private GPUImageFilter crosshatchfilter;
        private GPUImageFilter embossfilter;
        /**
         * Provide the LayoutManager with a suitable child {@link View} to be inflated and laid out.
         *
         * @param parent   The {@link ViewGroup} that these child views will be added to.
         * @param viewType The view type integer, used to identify the type of the view, see
         *                 {@link #getItemViewType(int)}.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(ViewHolder, int)
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            try {
                // Rebinding the selected row sets its fresh instance and reapplies the bar's
                // progress, so the visible strength carries over to the new object.
                brightfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.BRIGHTNESS);
                contrastfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.CONTRAST);
                saturfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SATURATION);
                vignetefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.VIGNETTE);
                huefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.HUE);
                grayscalefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.GRAYSCALE);
                sketchfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SKETCH);
                cartoonfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SMOOTH_TOON);
                pixelationfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.PIXELATION);
                sepiafilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SEPIA);
                blurflter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.GAUSSIAN_BLUR);
                swrlfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.SWIRL);
                nonmaximfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.NON_MAXIMUM_SUPPRESSION);
                laplicanfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.LAPLACIAN);
                bulgefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.BULGE_DISTORTION);
                crosshatchfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.CROSSHATCH);
                embossfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), GPUImageFilterTools.FilterType.EMBOSS);

                // A holder without an adapter position (-1) is left unbound.
                if (holder.getAdapterPosition() >= 0) {
                    // Row 0 shows only its white-tinted icon; other rows show their label and an
                    // untinted icon.
                    if (holder.getAdapterPosition() == 0) {
                        holder.teffect.setVisibility(View.GONE);
                        holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.white));
                    } else {
                        holder.teffect.setVisibility(View.VISIBLE);
                        holder.mItemEffectImg.setColorFilter(null);
                    }
                    // Icon and label come from the two parallel arrays at this row's position.
                    holder.mItemEffectImg.setImageResource(mArrFilterIcons[position]);
                    holder.teffect.setText(mFilterName[position]);
                    // The tap stores the holder's position and refreshes every row; the filter
                    // itself is applied when that row is bound again.
                    holder.mItemEffectImg.setOnClickListener(view -> {
                        selectedFilterPosition = holder.getAdapterPosition();
                        notifyDataSetChanged();
                    });

                    if (selectedFilterPosition == position) {
                        // Selecting row 0 hides the bar, installs a pass-through filter and
                        // redraws.
                        if (selectedFilterPosition == 0) {
                            llseekbar.setVisibility(View.GONE);
                            mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
                            mGPUImage.setFilter(mFilter);
                            mGPUImage.requestRender();
                        } else {
                            // Any other selected row shows the strength bar.
                            llseekbar.setVisibility(View.VISIBLE);

                        }
                        filterseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                                // This switch reads the static selectedFilterPosition at the moment the
                                // bar moves, not the row that registered the listener. Only the
                                // most recently bound selected row's listener is attached, because
                                // setOnSeekBarChangeListener replaces the previous one.
                                switch (selectedFilterPosition){
                                    // Each case wraps the row's filter in a new adjuster, sets it
                                    // on mGPUImage, clamps the progress and redraws. Cases 3, 6,
                                    // 7, 11 and 12 pass the progress unclamped.
                                    case 1:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightfilter);
                                            mGPUImage.setFilter(brightfilter);
                                            // Brightness is kept between 20 and 70: progress 10
                                            // applies 20, and progress 85 applies 70.
                                            if(i>70){
                                                i=70;
                                            }
                                            if(i<20){
                                                i=20;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastfilter);
                                            mGPUImage.setFilter(contrastfilter);
                                            // Contrast applies at least 15; progress 5 applies 15.
                                            if(i<15){
                                                i=15;
                                            }

                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 3:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturfilter);
                                            mGPUImage.setFilter(saturfilter);

                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 4:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetefilter);
                                            mGPUImage.setFilter(vignetefilter);
                                            // Vignette here and hue in case 5 apply at most 70.
                                            if(i>70){
                                                i=70;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 5:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(huefilter);
                                            mGPUImage.setFilter(huefilter);
                                            if(i>70){
                                                i=70;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 6:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(grayscalefilter);
                                            mGPUImage.setFilter(grayscalefilter);
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 7:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sepiafilter);
                                            mGPUImage.setFilter(sepiafilter);
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 8:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(pixelationfilter);
                                            mGPUImage.setFilter(pixelationfilter);
                                            // Pixelation here, and cases 13 and 14, apply at least
                                            // 5.
                                            if(i<5){
                                                i=5;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 9:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sketchfilter);
                                            mGPUImage.setFilter(sketchfilter);
                                            // Sketch applies at most 10, and toon in case 10 at
                                            // most 20.
                                            if(i>10){
                                                i=10;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 10:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(cartoonfilter);
                                            mGPUImage.setFilter(cartoonfilter);
                                            if(i>20){
                                                i=20;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 11:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(blurflter);
                                            mGPUImage.setFilter(blurflter);
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 12:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(swrlfilter);
                                            mGPUImage.setFilter(swrlfilter);
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 13:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(nonmaximfilter);
                                            mGPUImage.setFilter(nonmaximfilter);
                                            if(i<5){
                                                i=5;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;

                                    case 14:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(laplicanfilter);
                                            mGPUImage.setFilter(laplicanfilter);
                                            if(i<5){
                                                i=5;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 15:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(bulgefilter);
                                            mGPUImage.setFilter(bulgefilter);
                                            // Bulge and crosshatch apply at least 10, and emboss
                                            // in case 17 at least 8.
                                            if(i<10){
                                                i=10;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 16:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(crosshatchfilter);
                                            mGPUImage.setFilter(crosshatchfilter);
                                            if(i<10){
                                                i=10;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 17:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(embossfilter);
                                            mGPUImage.setFilter(embossfilter);
                                            if(i<8){
                                                i=8;
                                            }
                                            mFilterAdjuster.adjust(i);
                                            mGPUImage.requestRender();
                                            break;
                                        }catch (NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                        // Apply bakes the current render into a new bitmap, makes it both the
                        // GPUImage input and the photo view's image and hides the bar, so later
                        // filters start from the baked result; setImageBitmap still holds the
                        // original photo.
                        applyfilter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Bitmap filtered = mGPUImage.getBitmapWithFilterApplied();
                                    mGPUImage.setImage(filtered);
                                    setImage.setImageBitmap(filtered);
                                    llseekbar.setVisibility(View.GONE);

                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Applies the selected filter right away at the bar's current progress, so
                        // selecting a row shows its result before the bar moves.
                        switch (selectedFilterPosition) {
                            case 0:
                                break;
                            case 1:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightfilter);
                                    mGPUImage.setFilter(brightfilter);
                                    int num;
                                    // Progress below 20 applies 20.
                                    if (filterseekbar.getProgress() >= 20) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 20;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastfilter);
                                    mGPUImage.setFilter(contrastfilter);
                                    int num;
                                    if (filterseekbar.getProgress() >= 15) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num =15;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturfilter);
                                    mGPUImage.setFilter(saturfilter);
                                    mFilterAdjuster.adjust(filterseekbar.getProgress());
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetefilter);
                                    mGPUImage.setFilter(vignetefilter);
                                    int num;
                                    if (filterseekbar.getProgress() <= 70) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 70;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 5:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(huefilter);
                                    mGPUImage.setFilter(huefilter);
                                    int num;
                                    if (filterseekbar.getProgress() <= 70) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 70;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 6:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(grayscalefilter);
                                    mGPUImage.setFilter(grayscalefilter);
                                    mFilterAdjuster.adjust(filterseekbar.getProgress());
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 7:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sepiafilter);
                                    mGPUImage.setFilter(sepiafilter);
                                    mFilterAdjuster.adjust(filterseekbar.getProgress());
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 8:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(pixelationfilter);
                                    mGPUImage.setFilter(pixelationfilter);
                                    int num;
                                    // Progress below 5 applies 5; the same lower bound holds in
                                    // cases 13 and 14.
                                    if (filterseekbar.getProgress() >= 5) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 5;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 9:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sketchfilter);
                                    mGPUImage.setFilter(sketchfilter);
                                    int num;
                                    if (filterseekbar.getProgress() <= 10) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 10;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 10:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(cartoonfilter);
                                    mGPUImage.setFilter(cartoonfilter);
                                    int num;
                                    if (filterseekbar.getProgress() <= 20) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 20;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 11:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(blurflter);
                                    mGPUImage.setFilter(blurflter);
                                    mFilterAdjuster.adjust(filterseekbar.getProgress());
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 12:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(swrlfilter);
                                    mGPUImage.setFilter(swrlfilter);
                                    mFilterAdjuster.adjust(filterseekbar.getProgress());
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 13:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(nonmaximfilter);
                                    mGPUImage.setFilter(nonmaximfilter);
                                    int num;
                                    if (filterseekbar.getProgress() >= 5) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 5;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 14:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(laplicanfilter);
                                    mGPUImage.setFilter(laplicanfilter);
                                    int num;
                                    if (filterseekbar.getProgress() >= 5) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 5;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 15:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(bulgefilter);
                                    mGPUImage.setFilter(bulgefilter);
                                    int num;
                                    if (filterseekbar.getProgress() >= 10) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 10;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 16:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(crosshatchfilter);
                                    mGPUImage.setFilter(crosshatchfilter);
                                    int num;
                                    if (filterseekbar.getProgress() >= 10) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 10;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 17:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(embossfilter);
                                    mGPUImage.setFilter(embossfilter);
                                    int num;
                                    if (filterseekbar.getProgress() >= 8) {
                                        num = filterseekbar.getProgress();
                                    } else {
                                        num = 8;
                                    }
                                    mFilterAdjuster.adjust(num);
                                    mGPUImage.requestRender();
                                    break;
                                }catch (NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                        }
                        // The selected row is marked by tinting row 0's icon or colouring another
                        // row's label; unselected rows go back to white.
                        if (position == 0) {
                            holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.selected_color));
                        } else {
                            holder.teffect.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.selected_color));
                        }
                    } else {
                        if (position == 0) {
                            holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.white));
                        } else {
                            holder.teffect.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            // The row count follows the icon array, so mFilterName must be at least as long.
            return mArrFilterIcons.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ElasticImageView mItemEffectImg;
            private RelativeLayout efeectView;
            private TextView teffect;

            ViewHolder(View itemView) {
                super(itemView);
                mItemEffectImg = itemView.findViewById(R.id.itemeffect);
                teffect = itemView.findViewById(R.id.teffect);
                efeectView = itemView.findViewById(R.id.efeectView);

            }
        }
    }

    /**
     * Effect list: row 0 means no effect, and row n uses mArrFilters[n - 1] created through
     * GPUImageFilterTools.
     */
    public static class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            try {
                // Skips holders without an adapter position.
                if (holder.getAdapterPosition() >= 0) {
                    if (holder.getAdapterPosition() == 0) {
                        holder.teffect.setVisibility(View.GONE);
                        holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.white));
                    } else {
                        holder.teffect.setVisibility(View.VISIBLE);
                        holder.mItemEffectImg.setColorFilter(null);
                    }
                    // Row n draws icon n and label n from the two parallel arrays.
                    holder.mItemEffectImg.setImageResource(mArrEffectIcons[position]);
                    holder.teffect.setText(mEffectName[position]);
                    holder.mItemEffectImg.setOnClickListener(view -> {
                        // The guard ignores taps on a holder whose position is -1, so
                        // selectedEffectPosition never becomes negative.
                        if (holder.getAdapterPosition() >= 0) {
                            selectedEffectPosition = holder.getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    });

                    // The filter is applied as a side effect of binding the selected row. A tap
                    // only stores selectedEffectPosition and calls notifyDataSetChanged, and the rebind
                    // that follows calls setFilter.
                    if (selectedEffectPosition == position) {
                        // Row 0 resets mFilter to pass-through and tints its icon with the
                        // selected colour.
                        if (position == 0) {
                            mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
                            holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.selected_color));
                        } else {

                            try {
                                // Row 1 maps to mArrFilters[0], ACV_AIMEI, labelled "Aimei"; row
                                // 24 maps to index 23, ACV_ZEEBRA, labelled "Zebra". An
                                // out-of-range index is caught and leaves the previous mFilter in
                                // place.
                                mFilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), mArrFilters[holder.getAdapterPosition() - 1]);
                            }catch (ArrayIndexOutOfBoundsException e){
                                e.printStackTrace();
                            }
                            holder.teffect.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.selected_color));
                        }
                        // Whichever filter mFilter now holds is set on mGPUImage in both branches.
                        mGPUImage.setFilter(mFilter);
                    } else {
                        if (position == 0) {
                            holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.white));
                        } else {
                            holder.teffect.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            return mArrEffectIcons.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ElasticImageView mItemEffectImg;
            private RelativeLayout efeectView;
            private TextView teffect;

            ViewHolder(View itemView) {
                super(itemView);
                mItemEffectImg = itemView.findViewById(R.id.itemeffect);
                teffect = itemView.findViewById(R.id.teffect);
                efeectView = itemView.findViewById(R.id.efeectView);

            }
        }
    }

    /**
     * Scrolls so the given item sits centred: the offset is half the list width minus half the
     * item width, so a 1080-pixel list and a 200-pixel item give 540 - 100 = 440 pixels from the
     * start.
     */
    private void scrollToCenter(View view, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        int itemScrollPosition = recyclerView.getChildPosition(view);
        int recyclerViewWidth = recyclerView.getWidth();
        int viewWidth = view.getWidth();
        int scrollDistance = (recyclerViewWidth / 2) - (viewWidth / 2);
        layoutManager.scrollToPositionWithOffset(itemScrollPosition, scrollDistance);
    }
    /**
     * Deletes the file at the URI's path, which fits file URIs; a URI without a path makes
     * requireNonNull throw, a missing file is left alone, and the outcome is printed.
     */
    public void deleteUri(Uri selectedFile) {
        String filePathString = selectedFile.getPath();
        Objects.requireNonNull(filePathString);
        File file = new File(filePathString);
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + selectedFile.getPath());
            } else {
                System.out.println("file not Deleted :" + selectedFile.getPath());
            }
        }
    }
    /**
     * Back asks for confirmation: Yes finishes this screen and No closes the dialog.
     * setCancelable(false) stops the back key from dismissing the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(FramePowerActivity.this, R.style.AlertDialogCustom));
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> {
                    FramePowerActivity.this.finish();

                })
                .setNegativeButton("No", (dialog, id) -> {
                    dialog.cancel();
                })
                .create();
        builder.show();
    }
}
