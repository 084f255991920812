/*
 * Runs a photo editing screen. The bitmap already in setImageBitmap is written to a private file
 * and sent to the UCrop cropper. The crop result comes back in onActivityResult, which scales it
 * to the display width, loads it into a GPUImage preview and only then builds the six-page tab
 * pager. The pages are static nested fragments whose lists either add sticker views to mFlStickers
 * through addSticker or set filters on mGPUImage. They reach everything through static fields
 * filled by initView and onActivityResult, so no page may be built before a crop result arrives.
 * The ok button renders the filtered image, snapshots setimageLayout, hands the bitmap to
 * BGActivity and finishes.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.GPUImageFilterTools;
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
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Most state is static so that the static nested fragments and adapters, which hold no reference
 * to the activity, can reach the views, the GPUImage preview and the current sticker. Each new
 * instance overwrites these fields in initView and onActivityResult, so they always describe the
 * screen created last.
 */
public class SuperPowerActivity extends AppCompatActivity {



    /**
     * The erase button passes this to startActivityForResult. onActivityResult also requires the
     * returned intent to carry isStickerMode true before it takes EraseCropActivity.finalbitmap as
     * the sticker's new bitmap.
     */
    private static final int REQUEST_CODE_ERASE_CROP_ACTIVITY = 2;
    ElasticImageView cancel_action,ok_action;
    RelativeLayout setimageLayout,filter_layout;
    static ImageView setImage;
    /**
     * Screen width in pixels, read once in initView. The cropped bitmap is scaled so that its
     * longer side equals this value.
     */
    private int displaywidth;
    /**
     * Written only in the crop branch of onActivityResult from the cropped bitmap's size and
     * displaywidth, then used once to size the scaled bitmap and the image layout; they stay 0
     * until a crop result arrives.
     */
    private float scaleX=0.0f;
    private float scaleY=0.0f;
    /**
     * Source image of the screen. initView requires it to be set already when the activity is
     * created; otherwise only a toast appears, no crop starts and the pager is never built. After
     * cropping it is replaced by the decoded, scaled crop.
     */
    static Bitmap setImageBitmap;
    /**
     * Set to the bitmap shown in setImage at the moment the pager first creates the filter page
     * fragment, so it holds the image as it looked then.
     */
    public static Bitmap resetBitmap;
    /**
     * Shows the text of the selected tab, copied in onTabSelected.
     */
    private TextView textactive;
    static ElasticImageView applyfilter;
    /**
     * Strength bar of the filter page; its change listener is replaced each time the selected
     * filter row binds, and the bound row reads its current progress.
     */
    static SeekBar filterseekbar;
    /**
     * Shown while a filter row other than None is selected. Every page fragment hides it when
     * creating its view, and the apply button hides it after baking the filter in.
     */
    static LinearLayout llseekbar;

    /**
     * Panel holding the opacity bar. It opens on blend, on sticker touch and when delete promotes
     * another sticker; it closes on image touch, page swipe, the back arrow and when the last
     * sticker goes.
     */
    private static RelativeLayout mRlStickerSeekBarHide;

    /**
     * Opacity bar. Its progress goes straight to setBitmapAlpha of mStickerView, and it is synced
     * from getBitmapAlpha whenever a sticker becomes current.
     */
    private static SeekBar mSbStickerOpacity;

    /**
     * The sticker the tool bar acts on. addSticker and a sticker touch make a sticker current;
     * delete and close move this to the topmost remaining child, or to null when none remain.
     */
    private static NewStickerView mStickerView;


    /**
     * Created only in the crop branch of onActivityResult, bound to surfaceView and given the
     * scaled bitmap. The effect and filter lists set filters on it, and ok_action and the apply
     * button read the rendered bitmap from it.
     */
    static GPUImage mGPUImage;
    /**
     * Last filter built by the effect list, or the pass-through filter set by the None rows and
     * right after cropping.
     */
    static GPUImageFilter mFilter;
    /**
     * Sticker URI lists, created empty in initView and refilled by PlaceholderFragment1 each time
     * its view is created. The adapters keep these same list objects rather than copies.
     */
    private static ArrayList<Uri> flamesUris;
    private static ArrayList<Uri> powerUris;
    private static ArrayList<Uri> shapeUris;
    private static ArrayList<Uri> textUris;

    /**
     * Effect filters in list order. EffectsAdapter row n, for n of 1 or more, uses entry n-1
     * because row 0 is None. For example row 9 takes index 8, ACV_LOMO, which matches
     * mEffectName[9], "Lomo".
     */
    static GPUImageFilterTools.FilterType[] mArrFilters = {
            GPUImageFilterTools.FilterType.ACV_AIMEI,
            GPUImageFilterTools.FilterType.ACV_DANHUANG,
            GPUImageFilterTools.FilterType.ACV_DANLAN,
            GPUImageFilterTools.FilterType.ACV_FUGU,
            GPUImageFilterTools.FilterType.ACV_GAOLENG,
            GPUImageFilterTools.FilterType.ACV_HUAIJIU,
            GPUImageFilterTools.FilterType.ACV_JIAOPIAN,
            GPUImageFilterTools.FilterType.ACV_KEAI,
            GPUImageFilterTools.FilterType.ACV_LOMO,
            GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG,
            GPUImageFilterTools.FilterType.ACV_NUANXIN,
            GPUImageFilterTools.FilterType.ACV_QINGXIN,
            GPUImageFilterTools.FilterType.ACV_RIXI,
            GPUImageFilterTools.FilterType.ACV_WENNUAN,
            GPUImageFilterTools.FilterType.ACV_CURVES01,
            GPUImageFilterTools.FilterType.ACV_CURVES02,
            GPUImageFilterTools.FilterType.ACV_CURVES03,
            GPUImageFilterTools.FilterType.ACV_AQUA,
            GPUImageFilterTools.FilterType.ACV_ARROW,
            GPUImageFilterTools.FilterType.ACV_BERRY,
            GPUImageFilterTools.FilterType.ACV_GREEN,
            GPUImageFilterTools.FilterType.ACV_MIXED,
            GPUImageFilterTools.FilterType.ACV_YELLOW,
            GPUImageFilterTools.FilterType.ACV_ZEEBRA
    };
    /**
     * Icons of the effect list, one per row and parallel to mEffectName. Its length sets the row
     * count of EffectsAdapter, one more than mArrFilters because of the None row.
     */
    static int[] mArrFilterIcons = {
            R.drawable.btn_noeffect,
            R.drawable.effect1,
            R.drawable.effect2,
            R.drawable.effect3,
            R.drawable.effect4,
            R.drawable.effect5,
            R.drawable.effect6,
            R.drawable.effect7,
            R.drawable.effect8,
            R.drawable.effect9,
            R.drawable.effect10,
            R.drawable.effect11,
            R.drawable.effect12,
            R.drawable.effect13,
            R.drawable.effect14,
            R.drawable.effect15,
            R.drawable.effect16,
            R.drawable.effect17,
            R.drawable.effect18,
            R.drawable.effect19,
            R.drawable.effect20,
            R.drawable.effect21,
            R.drawable.effect22,
            R.drawable.effect23,
            R.drawable.effect24,
    };

    /**
     * Effect labels, indexed by row like mArrFilterIcons. Row 0's label is hidden, so that row
     * shows only its icon.
     */
    static String[] mEffectName = {
            "None",
            "Aimei",
            "Danhuang",
            "Danlan",
            "Fugu",
            "Gaoleng",
            "Huijiu",
            "Jiaopian",
            "Keai",
            "Lomo",
            "Moren",
            "NuanXin",
            "Qingxin",
            "Rixi",
            "Wennuan",
            "Curves1",
            "Curves2",
            "Curves3",
            "Aqua",
            "Arrow",
            "Berry",
            "Green",
            "Mixed",
            "Yellow",
            "Zebra"
    };
    /**
     * Parallel to mFilterName. The row index is also the case number in FilterAdapter's switches,
     * for example 1 brightness and 17 emboss.
     */
    static int[] mArrFilterIcons1 = {
            R.drawable.btn_noeffect,
            R.drawable.icon_filter_bright,
            R.drawable.icon_filter_contrast,
            R.drawable.icon_filter_saturation,
            R.drawable.icon_filter_vignatee,
            R.drawable.icon_filter_hue,
            R.drawable.icon_filter_grey,
            R.drawable.icon_filter_sepia,
            R.drawable.icon_filter_pixel,
            R.drawable.icon_filter_sketch,
            R.drawable.icon_filter_cartoon,
            R.drawable.icon_filter_blur,
            R.drawable.icon_filter_swirl,
            R.drawable.icon_filter_maxima,
            R.drawable.icon_filter_laplican,
            R.drawable.icon_filter_buldge,
            R.drawable.icon_filter_hatch,
            R.drawable.icon_filter_embosd
    };

    /**
     * Filter labels, indexed by FilterAdapter row; the label of row 0 is hidden, as in the effect
     * list.
     */
    static String[] mFilterName = {
            "None",
            "Brightness",
            "Contrast",
            "Saturation",
            "Vignette",
            "Hue",
            "Grayscale",
            "Sepia",
            "Pixelation",
            "Sketch",
            "Toon",
            "Blur",
            "Swirl",
            "Maxima",
            "Laplican",
            "Buldge",
            "Hatch",
            "Emboss"
    };
    static String[] flames_array_string = {
            "flames1", "flames2", "flames3", "flames4", "flames5", "flames6",
            "flames7", "flames8", "flames9", "flames10", "flames11", "flames12",
            "flames13", "flames14", "flames15", "flames16", "flames17", "flames18"};

    /**
     * Power sticker names, listed by the power page; stickers added from it get the key weapon.
     */
    static String[] power_array_string = {
            "power1", "power2", "power3", "power4", "power5", "power6",
            "power7", "power8", "power9", "power10", "power11", "power12",
            "power13",};

    /**
     * Shape sticker names, listed by the shape page; stickers added from it get the key fight.
     */
    static String[] shape_array_string = {
            "shape1", "shape2", "shape3", "shape4", "shape5",
            "shape7", "shape8", "shape9", "shape10", "shape11",
            "shape12", "shape13", "shape14", "shape15", "shape16",
            "shape17", "shape18", "shape19"};

    /**
     * Text sticker names, listed by the text page; stickers added from it get the key fire.
     */
    static String[] text_array_string = {
            "text1", "text2", "text3", "text4", "text5",
            "text6", "text7", "text8", "text9", "text10",
            "text11", "text12", "text13", "text14", "text15",
            "text16", "text17", "text18", "text19", "text20",
            "text21", "text22", "text23", "text24", "text25",
            "text26", "text27", "text28", "text29", "text30",
            "text31", "text32", "text33", "text34", "text35", "text36"};

    /**
     * Sticker tool bar and its buttons. They are static so that the static addSticker and its
     * sticker listener can show ll_stickerbar when a sticker is added or touched.
     */
    static LinearLayout ll_stickerbar,ll_serase,ll_spaint,ll_sdelete,ll_blend,ll_sflip;
    /**
     * Holds every sticker view. Each child is cast to NewStickerView in many places, so any other
     * kind of child would make those casts throw.
     */
    static FrameLayout mFlStickers;
    /**
     * Row selected in EffectsAdapter, reset to 0 whenever the effect page creates its view.
     */
    static int selectedEffectPosition = 0;
    /**
     * Selected row in FilterAdapter, kept separate from selectedEffectPosition and reset to 0 when the
     * filter page view is created.
     */
    static int selectedFilterPosition = 0;

    /**
     * requestWindowFeature must run before setContentView adds content. initView may start the
     * crop at once. The listeners wired after it only run on user input, which comes after
     * onCreate returns.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_super_power);


        initView();

        // Cancel goes through onBackPressed, so it shows the same exit dialog as the back key.
        cancel_action.setOnClickListener(view -> {
            SuperPowerActivity.this.onBackPressed();
        });

        // Finishing flow: render the preview's current filter into setImage, hide every sticker
        // border, snapshot setimageLayout, give the bitmap to BGActivity and move there.
        ok_action.setOnClickListener(view -> {

            filter_layout.setVisibility(View.GONE);
            try {

                // Replaces the shown bitmap with the GPUImage output, so an effect or filter that
                // is only previewed, not applied, still ends up in the result. If mGPUImage is
                // null because no crop arrived, the exception is printed and the image stays as it
                // was.
                setImage.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
            }catch (Exception e){
                e.printStackTrace();

            }

            // Borders are hidden before the snapshot so that no sticker carries its selection
            // frame into the saved bitmap.
            for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);

            }
                // The drawing cache holds the layout as drawn, at its on-screen size, which the
                // crop branch set to the scaled bitmap's size. The bitmap is taken from it before
                // destroyDrawingCache releases the cache. BGActivity.bitmapInformation receives it
                // before showad starts that activity.
                setimageLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(setimageLayout.getDrawingCache());
                BGActivity.bitmapInformation(bitmap);
                setimageLayout.destroyDrawingCache();
                showad();
        });


        mRlStickerSeekBarHide = findViewById(R.id.rl_sticker_hide);
        mSbStickerOpacity = findViewById(R.id.sb_sticker_opacity);
        // Only progress changes matter. When no sticker is current, moves of the bar are ignored.
        mSbStickerOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mStickerView != null) {
                    mStickerView.setBitmapAlpha(progress);
                }
            }
        });

        // Blend only opens the opacity panel. The bar already shows the current sticker's alpha,
        // because it was synced when that sticker became current.
        ll_blend.setOnClickListener(view -> {
            if(mRlStickerSeekBarHide.getVisibility() == View.GONE) {
                mRlStickerSeekBarHide.setVisibility(View.VISIBLE);
            }
        });


        // Removes the current sticker. If others remain, the last child, the topmost one, becomes
        // current with its border shown, the bar synced to its alpha and both panels open.
        // Otherwise mStickerView becomes null and both panels close.
        ll_sdelete.setOnClickListener(view -> {
            ll_stickerbar.setVisibility(View.GONE);
            mFlStickers.removeView(mStickerView);
            if (mFlStickers.getChildCount() > 0) {
                NewStickerView stickerView = ((NewStickerView) mFlStickers.getChildAt(mFlStickers.getChildCount() - 1));
                stickerView.setBorderVisibility(true);
                mStickerView = stickerView;
                ll_stickerbar.setVisibility(View.VISIBLE);
                // setProgress fires the opacity listener, which writes the same alpha back to the
                // new current sticker, so nothing changes visibly.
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
        // Erasing hands the sticker bitmap over through the static
        // EraseCropActivity.bitmapinformation before starting it. The edited bitmap returns
        // through onActivityResult.
        ll_serase.setOnClickListener(view -> {

            if(mStickerView!=null) {
                EraseCropActivity.bitmapinformation(mStickerView.getBitmap());
                Intent intent = new Intent(SuperPowerActivity.this, EraseCropActivity.class);
                intent.putExtra("isStickerMode", true);
                startActivityForResult(intent, REQUEST_CODE_ERASE_CROP_ACTIVITY);
            }else {
                showToast("Please add stickers");
            }
            });

        // Requires a current sticker in mStickerView. The flip changes its bitmap in place, and
        // invalidate redraws it.
        ll_sflip.setOnClickListener(view -> {

            mStickerView.flipBitmap();
            mStickerView.invalidate();
        });
        // Painting passes the sticker bitmap through the static StickerPaintActivity.sBitmap and
        // uses request code 1111. onActivityResult reads that same field back. A current sticker
        // is required.
        ll_spaint.setOnClickListener(view -> {
            Intent intent = new Intent(SuperPowerActivity.this, StickerPaintActivity.class);
            StickerPaintActivity.sBitmap = mStickerView.getBitmap();
            startActivityForResult(intent, 1111);
        });

        // Touching the image deselects every sticker and closes both sticker panels. Returning
        // false leaves the touch unconsumed, so the layout's own touch handling still runs.
        setimageLayout.setOnTouchListener((view, motionEvent) -> {
            for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
            }
            ll_stickerbar.setVisibility(View.GONE);
            if (mRlStickerSeekBarHide.getVisibility() == View.VISIBLE) {
                mRlStickerSeekBarHide.setVisibility(View.GONE);
            }
            return false;
        });
        // The back arrow of the opacity panel only closes it; the sticker keeps its alpha.
        findViewById(R.id.image_sticker_back).setOnClickListener(view -> mRlStickerSeekBarHide.setVisibility(View.GONE));
    }

    /**
     * Reads the display width, creates fresh sticker URI lists and binds the views kept in static
     * and instance fields, then starts the crop. Binding comes before startCrop, so every field is
     * set before any result can arrive.
     */
    void initView(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displaywidth = dm.widthPixels;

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

        ll_stickerbar = findViewById(R.id.ll_stickerbar);
        ll_serase = findViewById(R.id.ll_serase);
        ll_blend = findViewById(R.id.ll_blend);
        ll_sflip = findViewById(R.id.ll_sflip);
        ll_spaint = findViewById(R.id.ll_spaint);
        ll_sdelete = findViewById(R.id.ll_sdelete);

        mFlStickers = findViewById(R.id.fl_stickers);

        filterseekbar = findViewById(R.id.filterseekbar);
        llseekbar = findViewById(R.id.llseekbar);
        applyfilter = findViewById(R.id.applyfilter);

        // The source goes to UCrop as a file URI written by getImageUri. With no source bitmap the
        // screen stays empty, because no crop runs and onActivityResult never builds the pager.
        if(setImageBitmap!=null){
            startCrop(getImageUri(setImageBitmap));

        }else {
            Toast.makeText(this, "unable to load image...", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Starts BGActivity and finishes this screen, so going back from BGActivity does not return
     * here. ok_action calls it after handing over the snapshot.
     */
    public void showad() {
        Intent intent=new Intent(SuperPowerActivity.this, BGActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when the system reports an active network and that network is connected.
     * With no active network the info is null, and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Asks UCrop to crop uri into PowerEffect.jpg in the app cache directory. The result comes
     * back to onActivityResult with UCrop.REQUEST_CROP, where UCrop.getOutput gives that file's
     * URI.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = "PowerEffect.jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.start(SuperPowerActivity.this);
    }

    /**
     * Saves finalBitmap as a JPEG at quality 100, in a folder named after the app on external
     * storage. A random UUID names the file, so each save makes a new file. Then the media scanner
     * is asked to index it. Any failure is printed, and the method returns normally without
     * telling the caller.
     */
    public void SaveImage(Bitmap finalBitmap) {

        String uuid = String.valueOf(UUID.randomUUID());
        String root = Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/";
        File myDir = new File(root);
        // If the folder cannot be created, the FileOutputStream constructor below throws and the
        // catch prints it.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fname = uuid + ".jpg";
        File file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);

            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            // Flushing and closing happen before the scan, so the scanner reads the complete file.
            bos.flush();
            bos.close();

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the six-page pager and links it to the tab bar both ways. Tab clicks move the pager
     * through ViewPagerOnTabSelectedListener, and swipes move the tab indicator through
     * TabLayoutOnPageChangeListener. It is called only from the crop branch of onActivityResult,
     * after mGPUImage and setImage hold the cropped image the pages depend on.
     */
    public void viewPagertabbedSetUp() {

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = findViewById(R.id.containerpager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        //set tablayout
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Nothing here adds tabs, so tabLayout must already have six; if one is missing,
        // requireNonNull throws. Tab order matches the pager: shape, power, flames, text, effects,
        // filter.
        TabLayout.Tab tab = Objects.requireNonNull(tabLayout.getTabAt(0));
        tab.setIcon(R.drawable.icon_shape);
        TabLayout.Tab tab1 = Objects.requireNonNull(tabLayout.getTabAt(1));
        tab1.setIcon(R.drawable.icon_power);
        TabLayout.Tab tab2 = Objects.requireNonNull(tabLayout.getTabAt(2));
        tab2.setIcon(R.drawable.icon_flames);
        TabLayout.Tab tab3 = Objects.requireNonNull(tabLayout.getTabAt(3));
        tab3.setIcon(R.drawable.icon_alphabets);
        TabLayout.Tab tab4 = Objects.requireNonNull(tabLayout.getTabAt(4));
        tab4.setIcon(R.drawable.icon_effects);
        TabLayout.Tab tab5 = Objects.requireNonNull(tabLayout.getTabAt(5));
        tab5.setIcon(R.drawable.icon_filter);


        // Initial tint: tab 0, the page shown first, gets the selected color and the other five
        // white. From then on the selection listener keeps the tints in step.
        int color = ContextCompat.getColor(this, R.color.white);

        TabLayout.Tab tab0 = Objects.requireNonNull(tabLayout.getTabAt(0));
        Drawable iconf0 = Objects.requireNonNull(tab0.getIcon());
        iconf0.setColorFilter(ContextCompat.getColor(this, R.color.selected_color), PorterDuff.Mode.SRC_IN);
        TabLayout.Tab tab1f = Objects.requireNonNull(tabLayout.getTabAt(1));
        Drawable iconf1 = Objects.requireNonNull(tab1f.getIcon());
        iconf1.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        TabLayout.Tab tab2f = Objects.requireNonNull(tabLayout.getTabAt(2));
        Drawable iconf2 = Objects.requireNonNull(tab2f.getIcon());
        iconf2.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        TabLayout.Tab tab3f = Objects.requireNonNull(tabLayout.getTabAt(3));
        Drawable iconf3 = Objects.requireNonNull(tab3f.getIcon());
        iconf3.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        TabLayout.Tab tab4f = Objects.requireNonNull(tabLayout.getTabAt(4));
        Drawable iconf4 = Objects.requireNonNull(tab4f.getIcon());
        iconf4.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        TabLayout.Tab tab5f = Objects.requireNonNull(tabLayout.getTabAt(5));
        Drawable iconf5 = Objects.requireNonNull(tab5f.getIcon());
        iconf5.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        tabLayout.postDelayed(() -> tabLayout.fullScroll(View.FOCUS_RIGHT), 1000L); // delay 1 sec after open activity
        tabLayout.postDelayed(() -> tabLayout.fullScroll(View.FOCUS_BACKWARD), 2000L); // delay 2 sec after open activity



        // A swipe between pages deselects all stickers and closes both sticker panels.
        // onPageScrolled fires repeatedly while a page moves, so this runs many times per swipe,
        // and each run gives the same result. Errors such as a null field are printed and ignored.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                        ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
                    }
                    ll_stickerbar.setVisibility(View.GONE);
                    if (mRlStickerSeekBarHide.getVisibility() == View.VISIBLE) {
                        mRlStickerSeekBarHide.setVisibility(View.GONE);
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Extending ViewPagerOnTabSelectedListener and calling super keeps tab clicks switching
        // pages. The overrides add the icon tint and copy the tab text into textactive.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int tabIconColor = ContextCompat.getColor(SuperPowerActivity.this, R.color.selected_color);
                Drawable icon = Objects.requireNonNull(tab.getIcon());
                icon.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
                // A tab without text clears textactive, since a TextView shows null text as empty.
                textactive.setText(tab.getText());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                int tabIconColor = ContextCompat.getColor(SuperPowerActivity.this, R.color.white);
                Drawable icon = Objects.requireNonNull(tab.getIcon());
                icon.setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);

            }

            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);

            }
        });

        // Shows page 0, shape, with a smooth scroll. The listener added next moves the tab
        // indicator when the user swipes.
        mViewPager.setCurrentItem(0, true);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    /**
     * Maps pager positions to fragments: 0 shape, 1 power, 2 flames, 3 text stickers, 4 effects, 5
     * filters. FragmentPagerAdapter calls getItem only when it has no fragment for a position, so
     * each page's fragment is built once while the fragment manager keeps it.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 5:
                    // Requires setImage to hold a BitmapDrawable, which setImageBitmap in the crop
                    // branch provides. This runs only when the filter fragment is first built.
                    resetBitmap = ((BitmapDrawable) setImage.getDrawable()).getBitmap();
                    PlaceholderFilterrFragment filterFragment = new PlaceholderFilterrFragment(SuperPowerActivity.this);
                    // setRetainInstance keeps the fragment instance across configuration changes,
                    // so it is not re-created through the no-argument constructor.
                    filterFragment.setRetainInstance(true);
                    return filterFragment;
                case 4:
                    PlaceholderEffectFragment effectFragment = new PlaceholderEffectFragment(SuperPowerActivity.this);
                    effectFragment.setRetainInstance(true);
                    return effectFragment;
                case 3:
                    PlaceholderFragment1 textFragment = new PlaceholderFragment1(SuperPowerActivity.this, "text");
                    textFragment.setRetainInstance(true);
                    return textFragment;
                case 2:
                    PlaceholderFragment1 flamesFragment = new PlaceholderFragment1(SuperPowerActivity.this, "flames");
                    flamesFragment.setRetainInstance(true);
                    return flamesFragment;
                case 1:
                    PlaceholderFragment1 powerFragment = new PlaceholderFragment1(SuperPowerActivity.this, "power");
                    powerFragment.setRetainInstance(true);
                    return powerFragment;
                case 0:
                    PlaceholderFragment1 shapeFragment = new PlaceholderFragment1(SuperPowerActivity.this, "shape");
                    shapeFragment.setRetainInstance(true);
                    return shapeFragment;


            }
            // Positions outside 0 to 5 give null; getCount keeps the pager inside that range.
            return null;
        }

        @Override
        public int getCount() {
            return 6;
        }

    }

    /**
     * One sticker page. The mode argument picks the name list that fills the list and the key
     * given to added stickers: flames gives lightning, power gives weapon, shape gives fight and
     * text gives fire.
     */
    public static class PlaceholderFragment1 extends Fragment {
        private RecyclerView gridView;
        Context context;
        String mode;

        /**
         * The no-argument constructor lets the framework re-create the fragment. context is set
         * only by the other constructor; mode comes back from the arguments it sets.
         */
        public PlaceholderFragment1() {

        }

        /**
         * mode is stored in the arguments bundle as well as the field, because onCreateView reads
         * it from the arguments, which the framework keeps when it re-creates the fragment.
         */
        PlaceholderFragment1(Context context, String mode) {
            this.context = context;
            this.mode = mode;
            Bundle args = new Bundle();
            args.putString("mode", mode);
            setArguments(args);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            // The filter strength panel belongs to the filter page, so it is hidden whenever a
            // sticker page builds its view.
            if (llseekbar != null) {
                llseekbar.setVisibility(View.GONE);
            }

            final View v = inflater.inflate(R.layout.fragment_tabbed, container, false);
            mode = getArguments().getString("mode");
            // Section numbers differ from pager positions. For example the shape page, position 0,
            // gets section 2, which lists shape_array_string and tags stickers fight. The effect
            // and filter modes map to 4 and 5 and an unknown mode stays -1; the second switch
            // handles none of these, so the list stays empty.
            int section = -1;
            switch (mode) {
                case "shape":
                    section = 2;
                    break;
                case "flames":
                    section = 0;
                    break;
                case "power":
                    section = 1;
                    break;
                case "text":
                    section = 3;
                    break;
                case "effect":
                    section = 4;
                    break;
                case "filter":
                    section = 5;
                    break;
            }
            switch (section) {

                case 0:
                    try {
                        // Clearing first keeps a repeated view creation from doubling the list.
                        // The adapter gets the list object itself, so it sees every URI added in
                        // this loop; for example the 18 flames names give 18 rows.
                        flamesUris.clear();
                        Uri resPath;
                        for (String s : flames_array_string) {
                            resPath = Uri.parse("android.resource://" + MyApplication.getInstance().getPackageName()
                                    + "/drawable/" + s);
                            flamesUris.add(resPath);
                            gridView = v.findViewById(R.id.recyclerView);

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            gridView.setLayoutManager(linearLayoutManager);
                            GalleryAdapterCategory galleryAdapterCategory = new GalleryAdapterCategory(flamesUris, "lightning");
                            gridView.setAdapter(galleryAdapterCategory);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    try {
                        powerUris.clear();
                        Uri resPath;
                        for (String s : power_array_string) {
                            resPath = Uri.parse("android.resource://" + MyApplication.getInstance().getPackageName()
                                    + "/drawable/" + s);
                            powerUris.add(resPath);
                            gridView = v.findViewById(R.id.recyclerView);

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            gridView.setLayoutManager(linearLayoutManager);
                            GalleryAdapterCategory galleryAdapterCategory = new GalleryAdapterCategory(powerUris, "weapon");
                            gridView.setAdapter(galleryAdapterCategory);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    try {
                        shapeUris.clear();
                        Uri resPath;
                        for (String s : shape_array_string) {
                            resPath = Uri.parse("android.resource://" + MyApplication.getInstance().getPackageName()
                                    + "/drawable/" + s);
                            shapeUris.add(resPath);
                            gridView = v.findViewById(R.id.recyclerView);

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            gridView.setLayoutManager(linearLayoutManager);
                            GalleryAdapterCategory galleryAdapterCategory = new GalleryAdapterCategory(shapeUris, "fight");
                            gridView.setAdapter(galleryAdapterCategory);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    try {
                        textUris.clear();
                        Uri resPath;
                        for (String s : text_array_string) {
                            resPath = Uri.parse("android.resource://" + MyApplication.getInstance().getPackageName()
                                    + "/drawable/" + s);
                            textUris.add(resPath);
                            gridView = v.findViewById(R.id.recyclerView);

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            gridView.setLayoutManager(linearLayoutManager);
                            GalleryAdapterCategory galleryAdapterCategory = new GalleryAdapterCategory(textUris, "fire");
                            gridView.setAdapter(galleryAdapterCategory);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }
            return v;
        }

    }

    /**
     * Shows sticker thumbnails from a list of resource URIs. A click decodes the full image,
     * passes it to addSticker with this adapter's key, then highlights the clicked row.
     */
    private static class GalleryAdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<Uri> mRecyclerViewItems;
        private String stickerType;
        /**
         * Position of the last clicked row, -1 before any click. The row whose bound position
         * equals it gets the sticker_background highlight.
         */
        int pos= -1;
        GalleryAdapterCategory(ArrayList<Uri> mRecyclerViewItems, String type) {
            this.mRecyclerViewItems = mRecyclerViewItems;
            this.stickerType = type;

        }




        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpater_view, parent, false);
            return new GalleryAdapterCategory.MyViewHolder(v);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try {
                GalleryAdapterCategory.MyViewHolder myViewHolder = (GalleryAdapterCategory.MyViewHolder) holder;

                try {

                    Uri uri = mRecyclerViewItems.get(position);

                    myViewHolder.imageView.setImageURI(uri);

                    myViewHolder.imageView.setOnClickListener(
                            view ->{
                                pos=position;
                                try {
                                    // getBitmap opens the android.resource URI through the content
                                    // resolver and decodes it at full size. An IOException is
                                    // printed, and no sticker is added.
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(MyApplication.getInstance().getContentResolver(), uri);
                                    addSticker(bitmap, stickerType);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Rebinding every row moves the highlight from the old row to the
                                // clicked one.
                                notifyDataSetChanged();
                            }
                    );
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }

                // Every bind either sets or clears the background, so a recycled view never keeps
                // another row's highlight.
                if (position == pos) {
                    myViewHolder.imageView.setBackgroundResource(R.drawable.sticker_background);
                } else {
                    myViewHolder.imageView.setBackgroundResource(0);
                }
            } catch (Exception e) {
                Toast.makeText(MyApplication.getInstance(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            try {
                return mRecyclerViewItems.size();
            } catch (Exception e) {
                return 2;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ElasticImageView imageView;

            MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageStickers);

            }
        }

    }

    /**
     * Either adds a new NewStickerView for bitmap or replaces the bitmap of an existing sticker.
     * Replacing happens only when a sticker with the same key exists and the key is not one of the
     * listed types. All four keys passed from GalleryAdapterCategory (lightning, weapon, fight,
     * fire) are listed, so from this file every call adds a new sticker. The new sticker becomes
     * current with alpha 240 and the only visible border, and the tool bar opens.
     */
    private static void addSticker(final Bitmap bitmap, final String type) {
        boolean isDuplicate = false;
        int duplicateIndex = 0;
        // Finds the first child whose key matches type, ignoring case. A child with a null key
        // throws before any match is found, so the search ends with isDuplicate still false.
        if (mFlStickers.getChildCount() > 0) {
            try {
                for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                    if (((NewStickerView) mFlStickers.getChildAt(i)).getKeyValue().equalsIgnoreCase(type)) {
                        duplicateIndex = i;
                        isDuplicate = true;
                        break;
                    }
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        // These sticker types always get a new sticker instead of replacing the existing one
        if (isDuplicate) {
            switch (type) {
                case "superpower":
                case "weapon":
                case "fire":
                case "text":
                case "fight":
                case "smoke":
                case "super":
                case "lightning":
                    isDuplicate = false;
                    break;
            }
        }
        if (!isDuplicate) {
            final NewStickerView newStickerView = new NewStickerView(MyApplication.getInstance());
            newStickerView.setBitmap(bitmap);
            // Only touch and close are handled. Double tap and the sticker's own flip, paint and
            // erase buttons do nothing here; those actions are reached through the ll_ buttons
            // instead.
            newStickerView.setListener(new NewStickerView.StickerActionListener() {
                @Override
                public void onDoubleTap(NewStickerView newStickerView) {
                }

                @Override
                public void onTouch(NewStickerView newStickerView) {
                    // Touching a sticker makes it the only one with a border and the current
                    // sticker, syncs the opacity bar to its alpha, and opens the tool bar and the
                    // opacity panel.
                    ll_stickerbar.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                        ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
                    }
                    newStickerView.setBorderVisibility(true);
                    mStickerView = newStickerView;
                    // setProgress fires the opacity listener, which writes this same alpha back to
                    // the sticker just made current.
                    mSbStickerOpacity.setProgress(mStickerView.getBitmapAlpha());
                    if(mRlStickerSeekBarHide.getVisibility() == View.GONE) {
                        mRlStickerSeekBarHide.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCloseButtonClick(NewStickerView newStickerView) {
                    // After a close, the last child, the topmost in the FrameLayout, becomes
                    // current. With none left, mStickerView is cleared and both sticker bars
                    // close, as on delete.
                    mFlStickers.removeView(newStickerView);
                    // set the last item at index
                    if (mFlStickers.getChildCount() > 0) {
                        NewStickerView stickerView = ((NewStickerView) mFlStickers.getChildAt(mFlStickers.getChildCount() - 1));
                        stickerView.setBorderVisibility(true);
                        mStickerView = stickerView;
                    } else {
                        mStickerView = null;
                        ll_stickerbar.setVisibility(View.GONE);
                        mRlStickerSeekBarHide.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFlipButtonClick(NewStickerView newStickerView) {
                }

                @Override
                public void onPaintButtonClick(NewStickerView newStickerView) {
                }

                @Override
                public void onEraseButtonClick(NewStickerView newStickerView) {
                }
            });
            // Clearing the existing borders first leaves the new sticker as the only one that can
            // show a border.
            for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                ((NewStickerView) mFlStickers.getChildAt(i)).setBorderVisibility(false);
            }
            // Later duplicate checks compare type against this key.
            newStickerView.setKeyValue(type);
            // Starting alpha. The opacity bar picks it up when the sticker is next touched.
            newStickerView.setBitmapAlpha(240);
            ll_stickerbar.setVisibility(View.VISIBLE);

            // Added last, so it draws on top. Delete and close fall back to it while it stays the
            // last child.
            mFlStickers.addView(newStickerView);
            mStickerView = newStickerView;
            Log.e("vis","visited");

        } else {
            ((NewStickerView) mFlStickers.getChildAt(duplicateIndex)).setBitmap(bitmap);


        }
    }

    /**
     * Toasts on the application context, so static code with no activity can call it.
     */
    private static void showToast(String msg){
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Effect page: a horizontal list of EffectsAdapter rows. Creating the view resets the
     * selection to row 0. When row 0 then binds as selected, it sets the pass-through filter on
     * mGPUImage, so a previewed effect is lost when the page's view is re-created.
     */
    public static class PlaceholderEffectFragment extends Fragment {
        private RecyclerView gridView;
        Context context;

        public PlaceholderEffectFragment() {
        }

        PlaceholderEffectFragment(Context context) {
            this.context = context;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            // Hides the filter strength panel, since effects have no strength.
            llseekbar.setVisibility(View.GONE);
            final View v = inflater.inflate(R.layout.fragment_tabbed, container, false);
            gridView = v.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            gridView.setLayoutManager(linearLayoutManager);
            selectedEffectPosition = 0;
            EffectsAdapter adapter = new EffectsAdapter();
            gridView.setAdapter(adapter);
            return v;


        }

    }

    /**
     * Preset effect list. Row 0 is None and shows only a white-tinted icon; each later row shows a
     * label and maps to mArrFilters[row - 1]. A click stores the row in selectedEffectPosition and
     * rebinds all rows. The selected row's bind then builds its filter and sets it on mGPUImage,
     * which changes the preview but not the source bitmap.
     */
    public static class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
            try {
                // getAdapterPosition returns -1 (NO_POSITION) while the holder's position is
                // unknown, and such a bind is skipped.
                if (holder.getAdapterPosition() >= 0) {
                    if (holder.getAdapterPosition() == 0) {
                        holder.teffect.setVisibility(View.GONE);
                        holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.white));
                    } else {
                        holder.teffect.setVisibility(View.VISIBLE);
                        holder.mItemEffectImg.setColorFilter(null);

                    }

                    // The icon and the label are taken from pos, the index passed to this bind.
                    holder.mItemEffectImg.setImageResource(mArrFilterIcons[pos]);
                    holder.teffect.setText(mEffectName[pos]);
                    // The click checks the position again because the holder may have lost it
                    // since binding, and -1 must not become the selection.
                    holder.mItemEffectImg.setOnClickListener(view -> {
                        if (holder.getAdapterPosition() >= 0) {
                            selectedEffectPosition = holder.getAdapterPosition();
                            notifyDataSetChanged();

                        }
                    });
                    // Only the selected row's bind builds a filter and sets it on mGPUImage.
                    // Binding that row again, for example when it scrolls back into view, builds a
                    // fresh filter of the same type.
                    if (selectedEffectPosition == pos) {
                        if(pos==0){
                            // Pass-through filter: the fragment shader samples inputImageTexture
                            // at textureCoordinate and outputs the color unchanged, which clears
                            // any effect from the preview.
                            mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                                    " \n" +
                                    "uniform sampler2D inputImageTexture;\n" +
                                    " \n" +
                                    "void main()\n" +
                                    "{\n" +
                                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                    "}");
                            holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.selected_color));

                        }else {

                            try {
                                // Row n uses mArrFilters[n - 1]; for example row 1 gives
                                // ACV_AIMEI. An index out of range is printed, mFilter keeps its
                                // previous value, and that value is set again below.
                                mFilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(), mArrFilters[holder.getAdapterPosition() - 1]);
                            }catch (ArrayIndexOutOfBoundsException ie){
                                ie.printStackTrace();
                            }
                            holder.teffect.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.selected_color));
                        }
                        mGPUImage.setFilter(mFilter);
                    } else {
                        // Unselected rows are reset to white because recycled views may still
                        // carry the selected color.
                        if(pos==0) {
                            holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.white));

                        }else{
                            holder.teffect.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from the icon array, so mEffectName needs at least as many
            // entries.
            return mArrFilterIcons.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ElasticImageView mItemEffectImg;
            private TextView teffect;
            private RelativeLayout efeectView;

            ViewHolder(View itemView) {
                super(itemView);
                mItemEffectImg = itemView.findViewById(R.id.itemeffect);
                teffect = itemView.findViewById(R.id.teffect);
                efeectView = itemView.findViewById(R.id.efeectView);

            }
        }
    }

    /**
     * Filter page. Creating the view hides the strength panel and resets the selection to row 0,
     * which installs the pass-through filter and renders it when it binds. Filters applied earlier
     * with the apply button remain, because they were baked into the GPUImage source image.
     */
    public static class PlaceholderFilterrFragment extends Fragment {
        private RecyclerView gridView;
        Context context;

        public PlaceholderFilterrFragment() {
        }

        PlaceholderFilterrFragment(Context context) {
            this.context = context;
        }
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
            llseekbar.setVisibility(View.GONE);
            final View v = inflater.inflate(R.layout.fragment_tabbed, container, false);
            gridView = v.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            gridView.setLayoutManager(linearLayoutManager);
            selectedFilterPosition = 0;
            FilterAdapter adapter = new FilterAdapter();
            gridView.setAdapter(adapter);
            return v;


        }

    }

    /**
     * List of adjustable filters, where the row index picks the filter as in mFilterName. Every
     * bind re-creates all the filter objects. The selected row's bind re-registers the strength
     * bar listener and the apply button, then applies the filter at the bar's current value.
     */
    public static class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
        /**
         * The strength listener and the selected row's switch read these fields when they run, so
         * they always use the objects from the latest bind.
         */
        private GPUImageFilter brightfilter, contrastfilter, vignetefilter,huefilter,saturfilter,blurflter;
        private GPUImageFilter grayscalefilter, sketchfilter, toonfilter, sepiafilter, pixelationfilter,crosshatchfilter,embossfilter;
        private GPUImageFilter swrlfilter, nonmaximfilter, laplicanfilter, bulgefilter;

        /**
         * Adjuster for the filter last handled. Each case replaces it before the filter is set on
         * mGPUImage and adjusted.
         */
        GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
            try {
                brightfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.BRIGHTNESS);
                contrastfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.CONTRAST);
                saturfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.SATURATION);
                vignetefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.VIGNETTE);
                huefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.HUE);
                grayscalefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.GRAYSCALE);
                sketchfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.SKETCH);
                toonfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.SMOOTH_TOON);
                pixelationfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.PIXELATION);
                sepiafilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.SEPIA);
                blurflter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.GAUSSIAN_BLUR);
                swrlfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.SWIRL);
                nonmaximfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.NON_MAXIMUM_SUPPRESSION);
                laplicanfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.LAPLACIAN);
                bulgefilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.BULGE_DISTORTION);
                crosshatchfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.CROSSHATCH);
                embossfilter = GPUImageFilterTools.createFilterForType(MyApplication.getInstance(),
                        GPUImageFilterTools.FilterType.EMBOSS);



                // Same guard as the effect list: a bind with position -1 does nothing except the
                // filter creation above.
                if (holder.getAdapterPosition() >= 0) {
                    if (holder.getAdapterPosition() == 0) {
                        holder.teffect.setVisibility(View.GONE);
                        holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.white));
                    } else {
                        holder.teffect.setVisibility(View.VISIBLE);
                        holder.mItemEffectImg.setColorFilter(null);

                    }

                    // Icon and label come from pos and index mArrFilterIcons1 and mFilterName in
                    // parallel.
                    holder.mItemEffectImg.setImageResource(mArrFilterIcons1[pos]);
                    holder.teffect.setText(mFilterName[pos]);
                    // A click stores the row and rebinds all rows. The selected row's bind then
                    // installs its filter at the bar's current value.
                    holder.mItemEffectImg.setOnClickListener(view -> {
                         selectedFilterPosition = holder.getAdapterPosition();
                         notifyDataSetChanged();

                    });
                    if (selectedFilterPosition == pos) {
                        // Row 0 restores the pass-through filter, renders it and hides the
                        // strength panel; every other row shows the panel.
                        if(selectedFilterPosition==0){
                            mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                                    " \n" +
                                    "uniform sampler2D inputImageTexture;\n" +
                                    " \n" +
                                    "void main()\n" +
                                    "{\n" +
                                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                    "}");
                            mGPUImage.setFilter(mFilter);
                            mGPUImage.requestRender();
                            llseekbar.setVisibility(View.GONE);
                    }else{
                            llseekbar.setVisibility(View.VISIBLE);
                    }
                        // The listener reads selectedFilterPosition when it fires, not when it is
                        // registered, so it follows whichever row is selected at that moment.
                        filterseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                switch (selectedFilterPosition) {

                                    // Brightness clamps the bar to 20 through 70 before adjusting.
                                    // For example 10 is sent as 20, 90 as 70 and 45 unchanged.
                                    case 1:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightfilter);
                                            mGPUImage.setFilter(brightfilter);
                                            if(progress>70){
                                                progress=70;
                                            }
                                            int pro = progress;
                                            if (progress < 20) {
                                                pro = 20;
                                            }
                                            mFilterAdjuster.adjust(pro);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        break;
                                    // Contrast sends at least 15: values up to 15 become 15, and
                                    // higher values pass through.
                                    case 2:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastfilter);
                                            mGPUImage.setFilter(contrastfilter);
                                            int prog = 15;
                                            if (progress > 15) {
                                                prog = progress;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Saturation, grayscale, sepia, blur and swirl pass the raw
                                    // bar value to their adjusters.
                                    case 3:

                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturfilter);
                                            mGPUImage.setFilter(saturfilter);
                                            mFilterAdjuster.adjust(progress);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Vignette caps at 70, so a bar at 85 sends 70.
                                    case 4:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetefilter);
                                            mGPUImage.setFilter(vignetefilter);
                                            int prog = progress;
                                            if (progress > 70) {
                                                prog = 70;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Hue also caps at 70.
                                    case 5:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(huefilter);
                                            mGPUImage.setFilter(huefilter);
                                            int prog = progress;
                                            if (progress > 70) {
                                                prog = 70;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 6:

                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(grayscalefilter);
                                            mGPUImage.setFilter(grayscalefilter);
                                            mFilterAdjuster.adjust(progress);
                                            mGPUImage.requestRender();
                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 7:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sepiafilter);
                                            mGPUImage.setFilter(sepiafilter);
                                            mFilterAdjuster.adjust(progress);
                                            mGPUImage.requestRender();
                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Pixelation sends at least 5, so 0 through 5 all send 5.
                                    case 8:

                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(pixelationfilter);
                                            mGPUImage.setFilter(pixelationfilter);
                                            int prog = 5;
                                            if (progress > 5) {
                                                prog = progress;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Sketch caps at 10: any higher value sends 10.
                                    case 9:

                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sketchfilter);
                                            mGPUImage.setFilter(sketchfilter);
                                            int prog = progress;
                                            if (progress > 10) {
                                                prog = 10;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Toon caps at 20.
                                    case 10:

                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(toonfilter);
                                            mGPUImage.setFilter(toonfilter);
                                            int prog = progress;
                                            if (progress > 20) {
                                                prog = 20;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 11:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(blurflter);
                                            mGPUImage.setFilter(blurflter);
                                            mFilterAdjuster.adjust(progress);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 12:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(swrlfilter);
                                            mGPUImage.setFilter(swrlfilter);
                                            mFilterAdjuster.adjust(progress);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Non-maximum suppression and the Laplacian row below both
                                    // send at least 5.
                                    case 13:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(nonmaximfilter);
                                            mGPUImage.setFilter(nonmaximfilter);
                                            int prog = 5;
                                            if (progress > 5) {
                                                prog = progress;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();
                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 14:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(laplicanfilter);
                                            mGPUImage.setFilter(laplicanfilter);
                                            int prog = 5;
                                            if (progress > 5) {
                                                prog = progress;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();
                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Bulge and crosshatch send at least 10, and emboss below
                                    // sends at least 8.
                                    case 15:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(bulgefilter);
                                            mGPUImage.setFilter(bulgefilter);
                                            int prog = 10;
                                            if (progress > 10) {
                                                prog = progress;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                        case 16:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(crosshatchfilter);
                                            mGPUImage.setFilter(crosshatchfilter);
                                            int prog = 10;
                                            if (progress > 10) {
                                                prog = progress;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                        case 17:
                                        try {
                                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(embossfilter);
                                            mGPUImage.setFilter(embossfilter);
                                            int prog = 8;
                                            if (progress > 8) {
                                                prog = progress;
                                            }
                                            mFilterAdjuster.adjust(prog);
                                            mGPUImage.requestRender();

                                        }catch(NullPointerException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;





                                }
                            }
                        });


                        // Apply bakes the current filter into the source. The rendered bitmap
                        // becomes the new GPUImage image and the shown image, so a later filter
                        // works on top of it. The panel then closes.
                        applyfilter.setOnClickListener(view -> {
                            try {
                                Bitmap filtered = mGPUImage.getBitmapWithFilterApplied();
                                mGPUImage.setImage(filtered);
                                setImage.setImageBitmap(filtered);
                                llseekbar.setVisibility(View.GONE);
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }

                        });
                        // When the selected row binds, its filter is set on mGPUImage at the bar's
                        // current value, clamped per filter. For example vignette with the bar at
                        // 85 sends 70, and pixelation with the bar at 3 sends 5.
                        switch (selectedFilterPosition) {

                            // On bind, brightness sends the larger of 20 and the bar value: a bar
                            // at 10 sends 20 and a bar at 90 sends 90.
                            case 1:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightfilter);
                                    mGPUImage.setFilter(brightfilter);
                                    int prog = 20;
                                    if (filterseekbar.getProgress() > 20) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                break;
                            case 2:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastfilter);
                                    mGPUImage.setFilter(contrastfilter);
                                    int prog = 15;
                                    if (filterseekbar.getProgress() > 15) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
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

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetefilter);
                                    mGPUImage.setFilter(vignetefilter);
                                    int prog = 70;
                                    if (filterseekbar.getProgress() <=70) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 5:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(huefilter);
                                    mGPUImage.setFilter(huefilter);
                                    int prog = 70;
                                    if (filterseekbar.getProgress() <=70) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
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
                                }catch(NullPointerException e){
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
                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 8:

                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(pixelationfilter);
                                    mGPUImage.setFilter(pixelationfilter);
                                    int prog = 5;
                                    if (filterseekbar.getProgress() >= 5) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 9:

                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(sketchfilter);
                                    mGPUImage.setFilter(sketchfilter);
                                    int prog = 10;
                                    if (filterseekbar.getProgress() <=10) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 10:

                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(toonfilter);
                                    mGPUImage.setFilter(toonfilter);
                                    int prog = 20;
                                    if (filterseekbar.getProgress() <=20) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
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

                                }catch(NullPointerException e){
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

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 13:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(nonmaximfilter);
                                    mGPUImage.setFilter(nonmaximfilter);
                                    int prog = 5;
                                    if (filterseekbar.getProgress() >=5) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 14:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(laplicanfilter);
                                    mGPUImage.setFilter(laplicanfilter);
                                    int prog = 5;
                                    if (filterseekbar.getProgress() >=5) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 15:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(bulgefilter);
                                    mGPUImage.setFilter(bulgefilter);
                                    int prog = 10;
                                    if (filterseekbar.getProgress() >= 10) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                                case 16:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(crosshatchfilter);
                                    mGPUImage.setFilter(crosshatchfilter);
                                    int prog = 10;
                                    if (filterseekbar.getProgress() >= 10) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;

                                case 17:
                                try {
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(embossfilter);
                                    mGPUImage.setFilter(embossfilter);
                                    int prog = 8;
                                    if (filterseekbar.getProgress() >= 8) {
                                        prog = filterseekbar.getProgress();
                                    }
                                    mFilterAdjuster.adjust(prog);
                                    mGPUImage.requestRender();

                                }catch(NullPointerException e){
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;


                        }

                        // The selected row is marked in the selected color: the icon for row 0,
                        // which has no label, and the label for every other row.
                        if(pos==0) {
                            holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.selected_color));

                        }else{
                            holder.teffect.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.selected_color));
                        }

                    } else {
                        if(pos==0) {
                            holder.mItemEffectImg.setColorFilter(MyApplication.getInstance().getResources().getColor(R.color.white));

                        }else{
                            holder.teffect.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from the icon array, so mFilterName needs at least as many
            // entries, and every row from 1 to 17 has a case in both switches.
            return mArrFilterIcons1.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ElasticImageView mItemEffectImg;
            private TextView teffect;
            private RelativeLayout efeectView;

            ViewHolder(View itemView) {
                super(itemView);
                mItemEffectImg = itemView.findViewById(R.id.itemeffect);
                teffect = itemView.findViewById(R.id.teffect);
                efeectView = itemView.findViewById(R.id.efeectView);

            }
        }
    }

    /**
     * Writes bitmap as a JPEG to the fixed file "SuperPower" in the app-private "photo" directory
     * and returns a file URI for it. Each call overwrites the previous copy. Returns null if the
     * file cannot be opened or written. The app folder on external storage is created as well,
     * though nothing is written there.
     */
    public Uri getImageUri(Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/";
        File myDir = new File(root);
        myDir.mkdirs();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("photo", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdir();
            }

            String fname = "SuperPower";
            File file = new File(directory, fname);
            // Opening the stream truncates any earlier SuperPower file before the new JPEG is
            // written.
            FileOutputStream out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // close runs even after compress has thrown a NullPointerException for a null bitmap.
            // In that case the returned URI points at the truncated, empty file.
            bos.close();
            // Uri.fromFile gives a file URI, which initView hands to startCrop as the crop source.
            return Uri.fromFile(file);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Handles three results: the painted sticker (1111), the erased sticker
     * (REQUEST_CODE_ERASE_CROP_ACTIVITY) and the crop. Only the crop branch builds the preview and
     * the pager, and a failed or cancelled crop closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The painted bitmap returns through StickerPaintActivity.sBitmap, not through the intent.
        // mStickerView must still be set when the result arrives.
        if (resultCode == RESULT_OK && requestCode == 1111) {
            mStickerView.setBitmap(StickerPaintActivity.sBitmap);
        }
        // data is read only after the code and result both match, and it must not be null at that
        // point.
        if (requestCode == REQUEST_CODE_ERASE_CROP_ACTIVITY && resultCode == RESULT_OK && data.getBooleanExtra("isStickerMode", false)) {
            if (mStickerView != null) {
                mStickerView.setBitmap(EraseCropActivity.finalbitmap);
            }
        }

        // The request codes UCrop.REQUEST_CROP, 1111 and REQUEST_CODE_ERASE_CROP_ACTIVITY must stay
        // distinct so these three branches can be told apart.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            try {

                // UCrop.getOutput reads the output URI from the result intent. decodeUriToBitmap
                // returns null on any failure, and a null skips all the setup below.
                setImageBitmap = decodeUriToBitmap(this, UCrop.getOutput(data));

                if (setImageBitmap != null) {
                    // Scales the cropped image so its longer side fills the display width while
                    // keeping the aspect ratio. Every branch
                    // ends with scaleX equal to scaleY. Example on a 1080-pixel-wide display: a
                    // 1000x2000 portrait gives scaleY = 1080/2000 = 0.54 and scaleX =
                    // 1080*(1000/2000)/1000 = 0.54, so 540x1080. A 2000x1000 landscape gives
                    // 1080x540. An 800x800 square scales up by 1.35 to 1080x1080.
                    int width = setImageBitmap.getWidth();
                    int height = setImageBitmap.getHeight();
                    if(width==height){
                        scaleX = displaywidth / (float)width;
                        scaleY=displaywidth / (float)height;
                    }else if(width<height){

                        scaleY = displaywidth /(float) height;
                        scaleX = (displaywidth * ((float)width / (float)height)) /(float)width;
                    }else{

                        scaleX = displaywidth / (float)width;
                        scaleY=(displaywidth * ((float) height /(float) width)) /(float) height;
                    }
                    int scaledWidth = Math.round((float) width * scaleX);
                    int scaledHeight = Math.round((float) height * scaleY);
                    // With filter false, resizing picks the nearest source pixel, with no
                    // smoothing.
                    setImageBitmap = Bitmap.createScaledBitmap(setImageBitmap, scaledWidth, scaledHeight, false);
                    // The image layout takes the scaled size and is centered, so it matches the
                    // bitmap exactly and the snapshot in ok_action has that same size.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            scaledWidth,
                            scaledHeight
                    );
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setimageLayout.setLayoutParams(params);
                    setImage.setImageBitmap(setImageBitmap);

                    // Each crop result gets a new GPUImage bound to surfaceView. CENTER_INSIDE
                    // fits the whole image in the surface without cropping it.
                    mGPUImage = new GPUImage(this);
                    mGPUImage.setGLSurfaceView(findViewById(R.id.surfaceView));
                    mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                    mGPUImage.setImage(setImageBitmap);
                    // Starts with the pass-through filter, so the preview first shows the crop
                    // unchanged.
                    mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}");
                    mGPUImage.setFilter(mFilter);
                    // The pager is built last because getItem for the filter page reads setImage's
                    // bitmap and every list sets filters on mGPUImage.
                    viewPagertabbedSetUp();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (requestCode == UCrop.REQUEST_CROP && (resultCode == UCrop.RESULT_ERROR || resultCode == RESULT_CANCELED)) {
            finish();
            Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();


        }
    }
    /**
     * Decodes the whole stream at full size through the content resolver, closing it with
     * try-with-resources. Returns null when the stream cannot be opened, when decoding fails, or
     * on any other exception, which is printed.
     */
    public static Bitmap decodeUriToBitmap(Context mContext, Uri uri) {
        Bitmap bitmap = null;
        try {
            try (InputStream image_stream = mContext.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(image_stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Deletes the file behind uri's path if it exists and prints whether that worked. The path is
     * used directly as a File, so this suits file URIs. A URI with no path makes requireNonNull
     * throw.
     */
    public void deleteUri(Uri uri) {

        String path = Objects.requireNonNull(uri.getPath());
        File file = new File(uri.getPath());
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + uri.getPath());
            } else {
                System.out.println("file not Deleted :" + uri.getPath());
            }
        }
    }

    /**
     * Scrolls lm so that view's item sits in the middle of recyclerView. The offset is half the
     * list width minus half the item width. For example a 1000-pixel list and a 200-pixel item
     * give 400, which puts the item's left edge at 400 and its center at 500.
     */
    private void scrollToCenter(View view, RecyclerView recyclerView, LinearLayoutManager lm) {
        int childPos = recyclerView.getChildPosition(view);
        int offset = recyclerView.getWidth() / 2 - view.getWidth() / 2;
        lm.scrollToPositionWithOffset(childPos, offset);
    }

    /**
     * Replaces the default back action with a confirmation dialog: Yes finishes the screen and No
     * closes the dialog. setCancelable(false) stops the back key and outside taps from dismissing
     * it, so one of the buttons must be chosen.
     */
    @Override
    public void onBackPressed() {
        // ContextThemeWrapper gives the dialog the AlertDialogCustom style instead of the
        // activity's theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, id) -> finish())
                .setNegativeButton("No",
                        (dialog, id) -> dialog.cancel());

        builder.create().show();
    }


}
