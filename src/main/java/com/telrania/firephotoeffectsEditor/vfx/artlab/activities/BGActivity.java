/*
 * Runs the photo editing screen that lays text, sticker and overlay images over a photo passed in
 * through the static receivedbitmap, then captures the result for cropping. Text stickers live in
 * one full-size sticker view inside container. Downloaded sticker and overlay bitmaps become
 * NewStickerView children of mFlStickers, and mStickerView tracks the selected one. Both catalogs
 * come from Parse records that point at JSON files: the category lists are cached by change tag
 * through SaveJson, and tapping a category fetches its item list with Volley into a second grid.
 * Tapping an item downloads its image in an AsyncTask and adds it as a bitmap sticker, while
 * erasing and painting run in other activities that exchange bitmaps through static fields and
 * onActivityResult.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.BitmapStickerIcon;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.DeleteIconEvent;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.FlipHorizontallyEvent;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.FlipVerticallyEvent;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.Sticker;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.TextSticker;
import com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.ZoomIconEvent;
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.AdsFunctionsKt;
import com.telrania.firephotoeffectsEditor.vfx.artlab.pojo.OverlayCategoryPojo;
import com.telrania.firephotoeffectsEditor.vfx.artlab.pojo.StickerCategoryPojo;
import com.telrania.firephotoeffectsEditor.vfx.artlab.pojo.SubBannerOverlaypojo;
import com.telrania.firephotoeffectsEditor.vfx.artlab.pojo.SubBannerPojo;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.AddialogSticker;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.ProgressDialogWithNativeAd;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.SaveJson;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView;
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.StickerView;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.skydoves.elasticviews.ElasticImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the editing state in fields shared by the listeners, adapters and network callbacks. The
 * static receivedbitmap must be set through bitmapInformation before the activity starts, because
 * onCreate sizes the canvas from it.
 */
public class BGActivity extends Activity {

    /**
     * Request code for the erase step, which onActivityResult pairs with the isStickerMode extra;
     * the paint step uses the literal 1111 instead.
     */
    private static final int REQUEST_CODE_ERASE_CROP_ACTIVITY = 2;
    private String filenameOverlay;
    private String filenameSticker;
    LinearLayout stickerbtn, overlaybtn, textbtn;
    String path, shareImageFileName;
    String jsonchangetagsticker;
    String jsonchangetagoverlay;
    String string, string2;
    /**
     * Set to true by DownloadImage when an image download begins; the text sticker touch handler
     * checks it before it touches mCurrentView.
     */
    boolean sticker_set = false;
    /**
     * Refilled from the item adapters on each item tap with every item URL and name of the open
     * subcategory, in grid order, so a grid position indexes straight into them.
     */
    ArrayList<String> selectedStickerUrls = new ArrayList<>();
    ArrayList<String> selectedStickerNames = new ArrayList<>();
    ArrayList<String> selectedOverlayUrls = new ArrayList<>();
    ArrayList<String> selectedOverlayNames = new ArrayList<>();
    /**
     * The category lists grow as the JSON parsers append to them, and the category adapters are
     * then given these same list objects.
     */
    public ArrayList<StickerCategoryPojo> stickerGridDataCategory;
    public ArrayList<Bitmap> stickerGridData;
    public ArrayList<Bitmap> overlayGridData;
    private AddialogSticker addialogSticker;
    /**
     * activeColor and deactiveColor are read once in onCreate and used by setbuttonhighlight;
     * stickerRefCode and overlayRefCode hold the numeric id of the last category tapped.
     */
    int screenHeight, screenWidth, resultheight, activeColor, deactiveColor, stickerRefCode, overlayRefCode;
    RelativeLayout.LayoutParams stickerViewParams;
    RelativeLayout container, rootview, Rl1;
    private GridView stickerGridView;
    private GridView overlayGridView;
    boolean overlay_set = false;
    ImageView iv, mainimage, stickerimg, overlayimg, textimg;
    TextView savetext, stickertext, overlaytext, texttext;
    /**
     * The sticker bar and its four actions work on mStickerView; the bar appears when a bitmap
     * sticker is selected and is hidden when the selection is cleared or a catalog button is
     * pressed.
     */
    LinearLayout ll_stickerbar, ll_sflip, ll_sdelete, ll_serase, ll_spaint;
    Uri yourUri;
    Typeface typeface;
    private GridView stickerGridViewCategory;
    private GridView overlayGridViewCategory;
    /**
     * Holds only NewStickerView children; several handlers cast each child to that type, so any
     * other kind of view added here would make those casts throw.
     */
    FrameLayout mFlStickers;
    File isfile;
    public ArrayList<OverlayCategoryPojo> overlayGridDataCategory;
    private Animation bottomup, bottomdown;
    public ElasticImageView hide_view;

    /**
     * Prepared in onCreate with the app name and handed to TextDialogView when a text sticker is
     * clicked; it is separate from the text stickers the text button creates.
     */
    private TextSticker textsticker;
    /**
     * Full-size layer for text stickers, added above mainimage inside container; the save handler
     * locks it before the capture.
     */
    private com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.StickerView mainstickerview;

    ElasticImageView deletetext;
    private ArrayList<View> mViews;

    private String TAG = "EditImage ";

    /**
     * Item list of the open sticker subcategory. The category tap replaces it with a fresh list
     * before the request that appends to it, so it is non-null by the time
     * makeJsonObjectRequestSubSticker parses a response.
     */
    public ArrayList<SubBannerPojo> subbannerGridData;
    private String stickerJsonUrl;
    private SubcatgStickerGridViewAdapter subcategoryGridAdapter;
    /**
     * Overlay counterpart of subbannerGridData, reset by the overlay category tap before
     * LoadSubCategoryOverlay appends to it.
     */
    public ArrayList<SubBannerOverlaypojo> subbanneroverlayGridData;
    private String overlayJsonUrl;
    private SubcatgOverlayGridViewAdapter subcategoryGridAdapteroverlay;
    private StickerView mCurrentView;
    /**
     * Set in pairs by showad, starting both false, so at most one is true; hide_view uses them to
     * pick which category grid to animate out.
     */
    Boolean stickermode = false;
    Boolean overlaymode = false;
    /**
     * The selected bitmap sticker, or null when mFlStickers is empty; the delete, erase, flip and
     * paint actions and onActivityResult all act on it.
     */
    private NewStickerView mStickerView;

    /**
     * Input photo passed through bitmapInformation instead of the Intent; onDestroy recycles it
     * and sets it to null, so each launch needs a fresh call.
     */
    public static Bitmap receivedbitmap;
    boolean visible = true;
    String[] fileNames1, fileNames2;
    String stickerPackageId, overlayPackageId;
    SaveJson saveJson;
    /**
     * Stores the caller's bitmap by reference, so the caller's copy is recycled when this screen
     * is destroyed.
     */
    public static void bitmapInformation(Bitmap bitmap) {
        receivedbitmap = bitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because a window feature can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bg);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        /*********************************************************ADS**************************************************/
        String done_full=getResources().getString(R.string.admob_done_full);
        // Starts loading the interstitial early so it can be ready when the save button shows it
        // with the same ad unit string; the load callback does nothing and returns null.
        AdsFunctionsKt.loadInterstitial(BGActivity.this,done_full,loaded-> null);



        // Stores and compares the cached catalog JSON under the keys stickers and overlays.
        saveJson=new SaveJson();
        LinearLayout loader = findViewById(R.id.progressLoadingIndicator);
        rootview = findViewById(R.id.rootview);
        container = findViewById(R.id.container);
        ll_stickerbar = findViewById(R.id.ll_stickerbar);
        mainimage = findViewById(R.id.mainimage);

        // setbuttonhighlight paints toolbar items with these two colors; deactiveColor is plain
        // white, which matches the initial tints set below.
        activeColor = getResources().getColor(R.color.selected_color);
        deactiveColor = getResources().getColor(R.color.white);

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");

        overlaybtn = findViewById(R.id.overlaybtn);
        stickerbtn = findViewById(R.id.stickerbtn);
        textbtn = findViewById(R.id.textbtn);

        ll_serase = findViewById(R.id.ll_serase);
        ll_sflip = findViewById(R.id.ll_sflip);
        ll_spaint = findViewById(R.id.ll_spaint);
        ll_sdelete = findViewById(R.id.ll_sdelete);
        mFlStickers = findViewById(R.id.fl_stickers);
        overlayimg = findViewById(R.id.overlayimg);
        stickerimg = findViewById(R.id.stickerimg);
        textimg = findViewById(R.id.textimg);
        saveimg = findViewById(R.id.saveimg);
        overlaytext = findViewById(R.id.overlaytext);
        stickertext = findViewById(R.id.stickertext);
        texttext = findViewById(R.id.texttext);

        overlayimg.setColorFilter(getResources().getColor(R.color.white));
        stickerimg.setColorFilter(getResources().getColor(R.color.white));
        textimg.setColorFilter(getResources().getColor(R.color.white));
        overlaytext.setTextColor(getResources().getColor(R.color.white));
        stickertext.setTextColor(getResources().getColor(R.color.white));
        texttext.setTextColor(getResources().getColor(R.color.white));
        savetext = findViewById(R.id.savetext);

        stickerGridDataCategory = new ArrayList<>();
        stickerGridData = new ArrayList<>();

        stickerGridView = findViewById(R.id.stickerGridView);
        stickerGridViewCategory = findViewById(R.id.stickerGridViewCategory);

        hide_view = findViewById(R.id.hide_view);

        overlayGridDataCategory = new ArrayList<>();
        overlayGridData = new ArrayList<>();
        overlayGridView = findViewById(R.id.overlayGridView);
        overlayGridViewCategory = findViewById(R.id.overlayGridViewCategory);

        mViews = new ArrayList<>();

        bottomup = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        bottomdown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);

        // Text stickers go in this separate view, which is added to container above mainimage
        // later in onCreate; bitmap stickers go in mFlStickers instead.
        mainstickerview = new com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.StickerView(BGActivity.this);

//        Init StickerIcons
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(BGActivity.this,
                R.drawable.icon_delete),
                1);
        // Each corner icon is built from a drawable and an int passed to BitmapStickerIcon, then
        // given the event that runs when it is tapped: delete, zoom, horizontal flip and vertical
        // flip.
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(BGActivity.this,
                R.drawable.icon_resize),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipHorizontalIcon = new BitmapStickerIcon(ContextCompat.getDrawable(BGActivity.this,
                R.drawable.icon_flip),
                0);
        flipHorizontalIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon flipVerticalIcon = new BitmapStickerIcon(ContextCompat.getDrawable(BGActivity.this,
                R.drawable.icon_flip_vertical),
                2);
        flipVerticalIcon.setIconEvent(new FlipVerticallyEvent());

        // The four icons are installed once, before any text sticker is added.
        mainstickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipHorizontalIcon, flipVerticalIcon));

        //        Setting the necessary configurations
        mainstickerview.setLocked(false);
        // The view stays unlocked for editing until the save handler calls setLocked(true) right
        // before the capture.
        mainstickerview.setConstrained(true);

        // This text sticker is only configured here and is not added to mainstickerview; the click
        // listener hands it to TextDialogView. requireNonNull fails at once if the transparent
        // background drawable cannot be loaded, and resizeText runs after the text, color and
        // alignment are set.
        textsticker = new TextSticker(BGActivity.this);

        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);

        textsticker.setDrawable(Objects.requireNonNull(drawable));

        textsticker.setText(getResources().getString(R.string.app_name));
        textsticker.setTextColor(Color.WHITE);
        textsticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textsticker.resizeText();

        // Most callbacks only log; the click, delete and not-clicked callbacks do the work.
        mainstickerview.setOnStickerOperationListener(new com.telrania.firephotoeffectsEditor.vfx.artlab.TextSticker.StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Only text stickers open the edit dialog, and the check reads the view's current
                // sticker rather than the sticker argument.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    TextDialogView textDialogView = new TextDialogView(BGActivity.this, mainstickerview, textsticker);
                    textDialogView.show();
                }
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // After a deletion the delete target follows the same visible rule as the release
                // branch of the touch handler.
                deletetext.setVisibility(visible ? View.GONE : View.VISIBLE);
                Log.d(TAG, "onStickerDeleted");

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerNotClicked() {
                // A tap outside every sticker redraws the view only when the current sticker is a
                // text sticker.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    mainstickerview.invalidate();
                    Log.d(TAG, "onStickerNotClicked");
                }
            }

        });
        deletetext = findViewById(R.id.deletetext);
        // Drag-to-delete for text stickers. It does nothing while the view has no sticker, and it
        // returns false, so the sticker view still gets the event for its own move, zoom and icon
        // handling.
        mainstickerview.setOnTouchListener((view, motionEvent) -> {
            if (!mainstickerview.isNoneSticker()) {
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // Any touch on a sticker marks the save label as active, which also clears the
                // other toolbar highlights.
                setbuttonhighlight(5);
                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        // visible inverts the delete target: when true the target shows during a
                        // touch and hides on release or deletion; when false the behaviour is
                        // reversed.
                        deletetext.setVisibility(visible ? View.VISIBLE : View.GONE);
                        deletetext.setColorFilter(getResources().getColor(R.color.white));
                        deletetext.setBackgroundResource(R.drawable.circular_border_text);
                        // The catch covers a null mCurrentView when sticker_set is already true.
                        try {
                            if (sticker_set) {
                                mCurrentView.setInEdit(false);
                            }

                        }catch(NullPointerException e){
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // dragging into the top-left corner triggers the delete target
                        if (x <= 100 && y <= 100) {
                            // Coordinates are in pixels relative to the sticker view. A finger at
                            // (60, 90) turns the target red; at (60, 140) the y test fails and the
                            // target goes back to white.
                            deletetext.setColorFilter(Color.RED);
                            deletetext.setBackgroundResource(R.drawable.circular_border_text_red);
                            deletetext.performClick();
                        } else {
                            deletetext.setColorFilter(getResources().getColor(R.color.white));
                            deletetext.setBackgroundResource(R.drawable.circular_border_text);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        deletetext.setVisibility(visible ? View.GONE : View.VISIBLE);
                        // The same 100-pixel square decides deletion on release: lifting at (80,
                        // 40) removes the current text sticker, while lifting at (120, 40) keeps
                        // it because x is over 100.
                        if (x <= 100 && y <= 100) {
                            mainstickerview.removeCurrentSticker();
                            deletetext.setVisibility(visible ? View.GONE : View.VISIBLE);
                        }
                        System.out.println("Coordinates" + x + "&" + y);
                        break;

                }
            }
            return false;
        });
        // Removes the selected bitmap sticker, then selects the last remaining child, which is
        // drawn on top, and shows its border and the sticker bar. With no children left, the
        // selection is cleared and the bar stays hidden.
        ll_sdelete.setOnClickListener(view -> {
            ll_stickerbar.setVisibility(View.GONE);
            mFlStickers.removeView(mStickerView);
            if (mFlStickers.getChildCount() > 0) {
                NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(mFlStickers.getChildCount() - 1);
                stickerView.setBorderVisibility(true);
                mStickerView = stickerView;
                ll_stickerbar.setVisibility(View.VISIBLE);
            } else {
                mStickerView = null;
                ll_stickerbar.setVisibility(View.GONE);
            }
        });
        // Erasing runs in EraseCropActivity. The sticker bitmap is handed over through its static
        // setter, and the isStickerMode extra is sent so onActivityResult can recognise the
        // result.
        ll_serase.setOnClickListener(view -> {
            if (mStickerView != null) {
                EraseCropActivity.bitmapinformation(mStickerView.getBitmap());
                startActivityForResult(new Intent(BGActivity.this, EraseCropActivity.class).putExtra("isStickerMode", true), REQUEST_CODE_ERASE_CROP_ACTIVITY);
            } else {
                showToast("Please add stickers");
            }
        });
        // Flips the selected sticker's bitmap and redraws the view so the change shows at once.
        ll_sflip.setOnClickListener(view -> {
            mStickerView.flipBitmap();
            mStickerView.invalidate();
        });
        // The paint screen receives the sticker bitmap through the static sBitmap field, and
        // onActivityResult reads that same field back under request code 1111.
        ll_spaint.setOnClickListener(view -> {
            Intent intent = new Intent(BGActivity.this, StickerPaintActivity.class);
            StickerPaintActivity.sBitmap = mStickerView.getBitmap();
            startActivityForResult(intent, 1111);
        });
        // Clears all toolbar highlights before the catalogs load. loadStickers and loadOverlays
        // return at once and fill their grids later through background callbacks.
        setbuttonhighlight(0);
        loadStickers();
        loadOverlays();

        iv = new ImageView(BGActivity.this);
        Rl1 = new RelativeLayout(BGActivity.this);

        resultheight = (screenHeight - 80 - screenWidth) / 2;

        // Gives container the photo's pixel size and centers it in its parent, so the canvas
        // matches the image one to one; a 1080 by 720 bitmap gives a 1080 by 720 container
        // whatever the screen size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(receivedbitmap.getWidth(), receivedbitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(layoutParams);

        mainimage.setImageBitmap(receivedbitmap);

        // Matching the container makes the text sticker layer cover exactly the photo area, which
        // is the area the save step captures.
        stickerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(mainstickerview, stickerViewParams);

        // Overrides the earlier call; pos 1 matches no case, so every toolbar item stays white.
        setbuttonhighlight(1);
        // Applies the typeface to every TextView under rootview, including the toolbar labels.
        setfontforchilds(rootview);

        // The dialog cannot be cancelled; showad attaches the dismiss listener that opens the
        // catalog panel once it closes.
        addialogSticker = new AddialogSticker(BGActivity.this);
        addialogSticker.setCancelable(false);

        // Both catalog buttons hide the sticker bar first and leave the rest to showad, whose flag
        // picks the sticker or overlay panel.
        overlaybtn.setOnClickListener(view -> {
            ll_stickerbar.setVisibility(View.GONE);
            showad(false);
        });
        stickerbtn.setOnClickListener(view -> {
            ll_stickerbar.setVisibility(View.GONE);
            showad(true);
        });
        // Each tap adds a new centered white text sticker reading FireEffect! at size 25. This
        // local sticker shadows the textsticker field, which does not change.
        textbtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(4);
            TextSticker textsticker = new TextSticker(BGActivity.this);
            textsticker.setText("FireEffect!");

            Drawable textDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);

            textsticker.setDrawable(Objects.requireNonNull(textDrawable));
            textsticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textsticker.setTextSize(25);
            textsticker.setTextColor(Color.WHITE);
            textsticker.resizeText();

            mainstickerview.addSticker(textsticker);
            Toast.makeText(BGActivity.this, "Tap on Text to edit!",Toast.LENGTH_LONG).show();
        });
        // The save sequence closes the panels, locks the text stickers, hides the delete target
        // and removes every bitmap sticker border so no border is drawn into the image, then
        // renders container to a bitmap for CustomCropActivity.
        saveimg.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(5);

            try {
                mainstickerview.setLocked(true);
                deletetext.setVisibility(visible ? View.GONE : View.VISIBLE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                stickerView.setBorderVisibility(false);
            }
            // The drawing cache is enabled, read and destroyed in that order. The bitmap made from
            // it goes into CustomCropActivity's static CropBitmap field before that activity
            // starts.
            container.setDrawingCacheEnabled(true);
            CustomCropActivity.CropBitmap = Bitmap.createBitmap(container.getDrawingCache());
            container.destroyDrawingCache();

            // When this callback runs it ignores shownSuccessfully, so the crop screen opens and
            // this activity finishes whether or not the ad was shown.
            AdsFunctionsKt.showInterstitial(BGActivity.this,done_full,new Function1<Boolean, Unit>() {
               @Override
               public Unit invoke(Boolean shownSuccessfully) {
                   startActivity(new Intent(BGActivity.this, CustomCropActivity.class));
                   finish();
                   return null;
               }
           });
        });
        // Closes every panel and plays the slide-down animation on the category grid of the mode
        // that showad opened last.
        hide_view.setOnClickListener(v -> {
            hideall();
            if (stickermode) {
                stickerGridViewCategory.startAnimation(bottomdown);

            }
            if (overlaymode) {
                overlayGridViewCategory.startAnimation(bottomdown);
            }
        });
        // Returning false lets the image keep normal touch handling; this only hides or shows the
        // delete target according to visible.
        mainimage.setOnTouchListener((view, motionEvent) -> {
            deletetext.setVisibility(visible ? View.GONE : View.VISIBLE);
            return false;
        });
        // Any touch on the canvas clears every bitmap sticker border and hides the sticker bar;
        // returning false leaves the event open to other handling.
        container.setOnTouchListener((v, event) -> {
            for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                stickerView.setBorderVisibility(false);

            }
            ll_stickerbar.setVisibility(View.GONE);
            return false;
        });
    }

    /**
     * Uses the application context, so the toast keeps no reference to this activity.
     */
    private void showToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides both grids of each catalog and hide_view; the code that opens a panel calls this first
     * so only one panel is visible.
     */
    public void hideall() {

        stickerGridView.setVisibility(View.GONE);
        stickerGridViewCategory.setVisibility(View.GONE);
        hide_view.setVisibility(View.GONE);
        overlayGridView.setVisibility(View.GONE);
        overlayGridViewCategory.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {

        // A visible hide_view means a catalog panel is open, so Back closes it and clears the
        // highlights (-1 falls to the default case) instead of asking to exit.
        if (hide_view.getVisibility() == View.VISIBLE) {
            hideall();
            setbuttonhighlight(-1);
        } else {
            // Otherwise a dialog that cannot be cancelled asks for confirmation: Yes finishes the
            // activity and No only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BGActivity.this, R.style.AlertDialogCustom));
            builder.setTitle("Exit!");
            builder.setIcon(R.mipmap.ic_launcher);

            builder.setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (dialog, id) -> finish())
                    .setNegativeButton("No", (dialog, id) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Save button, assigned in onCreate and wired to the save sequence there.
     */
    ElasticImageView saveimg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paint result: the returned bitmap is read from StickerPaintActivity's static field and
        // replaces the selected sticker's image.
        if (resultCode == RESULT_OK && requestCode == 1111)
            mStickerView.setBitmap(StickerPaintActivity.sBitmap);

        // Erase result: applied only when the returned Intent carries isStickerMode and a sticker
        // is still selected, using EraseCropActivity's static finalbitmap. With RESULT_OK on this
        // request the Intent has to be non-null, since getBooleanExtra is called on it.
        if (requestCode == REQUEST_CODE_ERASE_CROP_ACTIVITY && resultCode == RESULT_OK && data.getBooleanExtra("isStickerMode", false)) {
            if (mStickerView != null)
                mStickerView.setBitmap(EraseCropActivity.finalbitmap);
        }
    }

    /**
     * Turns a downloaded sticker or overlay bitmap into a new NewStickerView on top of mFlStickers
     * and makes it the selection. The view is built with the application context, and its listener
     * lets at most the touched sticker show a border.
     */
    private void addSticker(Bitmap bitmap) {
        NewStickerView sticker = new NewStickerView(MyApplication.getInstance());

        sticker.setBitmap(bitmap);
        stickerbtn.setVisibility(View.VISIBLE);

        sticker.setListener(new NewStickerView.StickerActionListener() {
            @Override
            public void onTouch(NewStickerView stickerView) {
                ll_stickerbar.setVisibility(View.VISIBLE);
                for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                    NewStickerView view = (NewStickerView) mFlStickers.getChildAt(i);
                    view.setBorderVisibility(false);
                }
                stickerView.setBorderVisibility(true);
                mStickerView = stickerView;
            }

            @Override
            public void onDoubleTap(NewStickerView stickerView) {

            }

            @Override
            public void onCloseButtonClick(NewStickerView stickerView) {
                mFlStickers.removeView(stickerView);
                if (mFlStickers.getChildCount() > 0) {
                    NewStickerView topStickerView = (NewStickerView) mFlStickers.getChildAt(mFlStickers.getChildCount() - 1);
                    topStickerView.setBorderVisibility(true);
                    mStickerView = topStickerView;
                } else {
                    mStickerView = null;
                    ll_stickerbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onEraseButtonClick(NewStickerView stickerView) {
            }

            @Override
            public void onFlipButtonClick(NewStickerView stickerView) {

            }

            @Override
            public void onPaintButtonClick(NewStickerView stickerView) {
            }
        });

        // Existing borders are cleared before the new view is appended last, so it is drawn on top
        // of the others.
        for (int i = 0; i < mFlStickers.getChildCount(); i++) {
            NewStickerView view = (NewStickerView) mFlStickers.getChildAt(i);
            view.setBorderVisibility(false);
        }
        // 255 is full alpha, so the new bitmap starts fully opaque.
        sticker.setBitmapAlpha(255);
        mFlStickers.addView(sticker);
        mStickerView = sticker;
        ll_stickerbar.setVisibility(View.VISIBLE);
        Log.e("vis", "visited");

    }


    /**
     * True only when there is an active network that reports itself connected, and false when
     * there is no network at all; the catalog panels and subcategory requests check it.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Each call first resets the four labels and three icons to deactiveColor, then colors one
     * item by pos: 2 overlay, 3 sticker, 4 text, 5 the save label only. Any other value, including
     * 0, 1 and -1, leaves everything white; for example, setbuttonhighlight(3) colors the sticker
     * icon and label and nothing else.
     */
    public void setbuttonhighlight(int pos) {

        overlayimg.setColorFilter(deactiveColor);
        stickerimg.setColorFilter(deactiveColor);
        textimg.setColorFilter(deactiveColor);
        overlaytext.setTextColor(deactiveColor);
        stickertext.setTextColor(deactiveColor);
        texttext.setTextColor(deactiveColor);
        savetext.setTextColor(deactiveColor);


        switch (pos) {
            case 0:
                overlayimg.setColorFilter(deactiveColor);
                stickerimg.setColorFilter(deactiveColor);
                textimg.setColorFilter(deactiveColor);
                overlaytext.setTextColor(deactiveColor);
                stickertext.setTextColor(deactiveColor);
                texttext.setTextColor(deactiveColor);
                savetext.setTextColor(deactiveColor);

                break;

            case 2:
                overlayimg.setColorFilter(activeColor);
                overlaytext.setTextColor(activeColor);

                break;
            case 3:
                stickerimg.setColorFilter(activeColor);
                stickertext.setTextColor(activeColor);


                break;
            case 4:
                textimg.setColorFilter(activeColor);
                texttext.setTextColor(activeColor);

                break;
            case 5:
                savetext.setTextColor(activeColor);
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the overlay category catalog from the Parse record with refCode 270, which supplies
     * a change tag and a JSON file. If the tag matches the one SaveJson stored under overlays, the
     * cached JSON is parsed; otherwise the file is downloaded, cached with the new tag and parsed.
     * A Parse error or a failed download leaves the category grid empty.
     */
    public void loadOverlays() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 270);
            query.getFirstInBackground((parseObject, e) -> {
                if (e == null) {
                    try {
                        jsonchangetagoverlay = String.valueOf(parseObject.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag overlay " + jsonchangetagoverlay);
                        // Comparing tags avoids downloading the catalog again while the server
                        // copy has not changed.
                        boolean match=saveJson.checkJsonChangeTag("overlays",jsonchangetagoverlay,BGActivity.this);
                        if(match){
                            System.out.println("Jsonnn overlay from memory");
                            JSONObject jsonObject=saveJson.getJsonFromInternalStorage("overlays",BGActivity.this);
                            makeJsonObjectRequestOverlays(jsonObject);
                        }else {                        System.out.println("Jsonnn overlay from server");

                        ParseFile jsonFile = (ParseFile) parseObject.get("jsonFile");
                        overlayJsonUrl = jsonFile.getUrl();

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                                    overlayJsonUrl, null, response -> {
                                // The response is saved before it is parsed, so a later launch
                                // with the same tag reads it from storage.
                                saveJson.saveJsonToInternalStorage("overlays",jsonchangetagoverlay,response,BGActivity.this);
                                makeJsonObjectRequestOverlays(response);

                            }, error -> {

                            });
                            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e)
        { e.printStackTrace(); }
    }

    /**
     * Sends no request itself: it parses a catalog object made of imageUrl and a categories array,
     * appending one OverlayCategoryPojo per entry. Missing entry fields stay unset, but a missing
     * imageUrl or categories key throws JSONException and stops the parse.
     */
    private void makeJsonObjectRequestOverlays(JSONObject response) {
        try {
            String url = response.getString("imageUrl");
            // One host name in the base URL is replaced with another before use; the subcategory
            // parsers do not apply this step.
            url=url.replace("old-assets-host.example","assets-host.example");

            JSONArray jsonArray = response.getJSONArray("categories");

            for (int i = 0; i < jsonArray.length(); i++) {
                OverlayCategoryPojo category = new OverlayCategoryPojo();
                JSONObject imgObj = jsonArray.getJSONObject(i);
                if (imgObj.has("name"))
                    category.setName(imgObj.getString("name"));
                if (imgObj.has("version"))
                    category.setVersion(imgObj.getString("version"));
                if (imgObj.has("packageId"))
                    category.setPackageId(imgObj.getString("packageId"));
                if (imgObj.has("id"))
                    category.setId(imgObj.getString("id"));
                if (imgObj.has("image")) {
                    // Image paths are joined to the base by plain concatenation: a base ending in
                    // overlays/ and an image of fire1.png give overlays/fire1.png, so the base has
                    // to end with its own slash.
                    category.setImage(url + imgObj.getString("image"));
                }
                overlayGridDataCategory.add(category);
                System.out.println("LISTTTTAPPSETTING" + overlayGridDataCategory);
            }
            // The adapter is attached on the UI thread, and only when at least one category was
            // parsed.
            runOnUiThread(() -> {
                if (overlayGridDataCategory.size() != 0) {
                    settingoverlayAdapterCategory(overlayGridDataCategory);
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same list goes to both the constructor and setGridData, so the grid shows exactly the
     * parsed categories.
     */
    public void settingoverlayAdapterCategory(ArrayList<OverlayCategoryPojo> items) {
        overlayGridDataCategory = items;
        OverlayGridViewAdapterCategory categoryAdapter = new OverlayGridViewAdapterCategory(BGActivity.this, R.layout.category_overlay_layout, overlayGridDataCategory);
        categoryAdapter.setGridData(overlayGridDataCategory);
        overlayGridViewCategory.setAdapter(categoryAdapter);
    }

    /**
     * Looks up the subcategory file by the refCode taken from a category id. The URL is kept in
     * the shared field overlayJsonUrl, so if jsonFile cannot be read, the last URL stored there is
     * requested. Without a network connection nothing is requested.
     */
    public void LoadSubCategoryOverlay(int refCode) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");

            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));

            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground((parseObject, e) -> {
                if (e == null) {
                    try {
                        System.out.println("XML FILE:" + parseObject.get("jsonFile"));
                        System.out.println("changeTag:" + parseObject.get("jsonChangeTag"));
                        try {
                            ParseFile jsonFile = (ParseFile) parseObject.get("jsonFile");
                            overlayJsonUrl = jsonFile.getUrl();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        System.out.println("PARSEOBJECTURLLL" + overlayJsonUrl);
                        if (isNetworkAvailable()) {
                            makeJsonObjectRequestSubOverlay(overlayJsonUrl);
                        }
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();        }
    }

    /**
     * Downloads a subcategory file that holds imageUrl and an overlays array. Each entry becomes a
     * SubBannerOverlaypojo with name, changeTag, image and productId where present, appended to
     * subbanneroverlayGridData. Nothing is cached, so each category tap fetches the file again.
     */
    private void makeJsonObjectRequestSubOverlay(String jsonUrl) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, null,
                response -> {
                    Log.d(TAG, response.toString());

                    try {
                        String url = response.getString("imageUrl");
                        // The overlays array is also read as a string, only for the log line; if
                        // it is absent, JSONException skips the whole list.
                        String overlaysJson = response.getString("overlays");

                        System.out.println("ICONURLLLL" + url);
                        System.out.println("APPURLLLL" + overlaysJson);

                        JSONArray jsonArray = response.getJSONArray("overlays");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            SubBannerOverlaypojo overlay = new SubBannerOverlaypojo();
                            JSONObject imgObj = jsonArray.getJSONObject(i);
                            if (imgObj.has("name"))
                                overlay.setName(imgObj.getString("name"));
                            if (imgObj.has("changeTag"))
                                overlay.setChangeTag(imgObj.getString("changeTag"));
                            if (imgObj.has("image")) {
                                overlay.setImage(url + imgObj.getString("image"));
                            }
                            if (imgObj.has("productId"))
                                overlay.setProductId(imgObj.getString("productId"));
                            subbanneroverlayGridData.add(overlay);
                            System.out.println("LISTTTTAPPSETTING" + subbanneroverlayGridData);
                        }
                        // The adapter is rebuilt on the UI thread even when the list is empty,
                        // which leaves the item grid blank.
                        runOnUiThread(() -> {
                            settingAdapterSubOverlay(subbanneroverlayGridData);

                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> VolleyLog.d(TAG, "Error: " + error.getMessage()
        ));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The new item adapter is kept in subcategoryGridAdapteroverlay because overlay item taps read
     * their URL lists from that field.
     */
    public void settingAdapterSubOverlay(ArrayList<SubBannerOverlaypojo> items) {
        subbanneroverlayGridData = items;
        subcategoryGridAdapteroverlay = new SubcatgOverlayGridViewAdapter(BGActivity.this, R.layout.sub_overlay_row_layout, subbanneroverlayGridData);
        subcategoryGridAdapteroverlay.setGridData(subbanneroverlayGridData);
        overlayGridView.setAdapter(subcategoryGridAdapteroverlay);
    }

    /**
     * Blocking download, called from DownloadImage's background thread, since Android refuses
     * network access on the main thread. Returns null on any IOException, and BitmapFactory also
     * yields null for data it cannot decode; try-with-resources closes the input stream.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sticker counterpart of loadOverlays, using the Parse record with refCode 201 and the
     * SaveJson key stickers.
     */
    public void loadStickers() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");

            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));

            query.whereEqualTo("refCode", 201);
            query.getFirstInBackground((parseObject, e) -> {
                if (e == null) {
                    try {
                        jsonchangetagsticker = String.valueOf(parseObject.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag sticker " + jsonchangetagsticker);

                        boolean match=saveJson.checkJsonChangeTag("stickers",jsonchangetagsticker,BGActivity.this);
                        if(match){
                            System.out.println("Jsonnn sticker from memory");
                            JSONObject jsonObject=saveJson.getJsonFromInternalStorage("stickers",BGActivity.this);
                            makeJsonObjectRequestStickers(jsonObject);
                        }else {
                            System.out.println("Jsonnn sticker from server");

                        ParseFile jsonFile= (ParseFile) parseObject.get("jsonFile");
                        stickerJsonUrl= jsonFile.getUrl();

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                                    stickerJsonUrl, null, response -> {
                                saveJson.saveJsonToInternalStorage("stickers",jsonchangetagsticker,response,BGActivity.this);
                                makeJsonObjectRequestStickers(response);
                            }, error -> {

                            });
                            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                        }
                    } catch (Exception e1) { e1.printStackTrace(); }


                }
            });
        } catch (Exception e)
        { e.printStackTrace();
        }
    }

    /**
     * Parses the sticker catalog the same way the overlay parser does: the base imageUrl has its
     * host rewritten, then one StickerCategoryPojo is appended to stickerGridDataCategory for each
     * categories entry.
     */
    private void makeJsonObjectRequestStickers(JSONObject response) {
        try {
            String url = response.getString("imageUrl");
            url=url.replace("old-assets-host.example","assets-host.example");

            JSONArray jsonArray = response.getJSONArray("categories");

            for (int i = 0; i < jsonArray.length(); i++) {
                StickerCategoryPojo category = new StickerCategoryPojo();
                JSONObject imgObj = jsonArray.getJSONObject(i);
                if (imgObj.has("name"))
                    category.setName(imgObj.getString("name"));
                if (imgObj.has("version"))
                    category.setVersion(imgObj.getString("version"));
                if (imgObj.has("image")) {
                    category.setImage(url + imgObj.getString("image"));
                }
                if (imgObj.has("packageId"))
                    category.setPackageId(imgObj.getString("packageId"));
                if (imgObj.has("id"))
                    category.setId(imgObj.getString("id"));

                stickerGridDataCategory.add(category);
            }
            runOnUiThread(() -> {
                if (stickerGridDataCategory.size() != 0) {
                    settingAdapterCategory(stickerGridDataCategory);
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sticker category adapter over the given list and attaches it to the category
     * grid.
     */
    public void settingAdapterCategory(ArrayList<StickerCategoryPojo> items) {
        stickerGridDataCategory = items;
        StickerGridViewAdapterCategory categoryAdapter = new StickerGridViewAdapterCategory(BGActivity.this, R.layout.category_sticker_layout, stickerGridDataCategory);
        categoryAdapter.setGridData(stickerGridDataCategory);
        stickerGridViewCategory.setAdapter(categoryAdapter);
    }

    /**
     * Sticker counterpart of LoadSubCategoryOverlay, using the shared field stickerJsonUrl.
     */
    public void LoadSubCategorySticker(int refCode) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");

            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));

            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground((parseObject, e) -> {
                if (e == null) {
                    try {
                        System.out.println("XML FILE:" + parseObject.get("jsonFile"));
                        System.out.println("changeTag:" + parseObject.get("jsonChangeTag"));
                        // If jsonFile is absent or not a ParseFile, the exception is dropped
                        // without a trace and the previous stickerJsonUrl is requested.
                        try {
                            ParseFile jsonFile = (ParseFile) parseObject.get("jsonFile");
                            stickerJsonUrl = jsonFile.getUrl();
                        } catch (Exception e1) {

                        }
                        System.out.println("PARSEOBJECTURLLL" + stickerJsonUrl);
                        if (isNetworkAvailable()) {
                            makeJsonObjectRequestSubSticker(stickerJsonUrl);
                        }


                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    }

                }

            });
        } catch (Exception e)
        { e.printStackTrace();        }
    }

    /**
     * Sticker counterpart of makeJsonObjectRequestSubOverlay: it expects imageUrl and a stickers
     * array and appends SubBannerPojo items to subbannerGridData, which the sticker category tap
     * resets beforehand.
     */
    private void makeJsonObjectRequestSubSticker(String jsonUrl) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, null,
                response -> {
                    Log.d(TAG, response.toString());

                    try {
                        String url = response.getString("imageUrl");
                        String stickersJson = response.getString("stickers");

                        System.out.println("ICONURLLLL" + url);
                        System.out.println("APPURLLLL" + stickersJson);

                        JSONArray jsonArray = response.getJSONArray("stickers");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            SubBannerPojo sticker = new SubBannerPojo();
                            JSONObject imgObj = jsonArray.getJSONObject(i);
                            if (imgObj.has("name"))
                                sticker.setName(imgObj.getString("name"));
                            if (imgObj.has("changeTag"))
                                sticker.setChangeTag(imgObj.getString("changeTag"));
                            if (imgObj.has("image")) {
                                sticker.setImage(url + imgObj.getString("image"));
                            }
                            if (imgObj.has("productId"))
                                sticker.setProductId(imgObj.getString("productId"));
                            subbannerGridData.add(sticker);
                            System.out.println("LISTTTTAPPSETTING" + subbannerGridData);
                        }
                        runOnUiThread(() -> {
                            settingAdapterSubSticker(subbannerGridData);

                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> VolleyLog.d(TAG, "Error: " + error.getMessage()
        ));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public void settingAdapterSubSticker(ArrayList<SubBannerPojo> items) {
        // The adapter is kept in subcategoryGridAdapter because sticker item taps read their URL
        // lists from that field.
        subbannerGridData = items;
        subcategoryGridAdapter = new SubcatgStickerGridViewAdapter(BGActivity.this, R.layout.sub_banner_row_layout, subbannerGridData);
        subcategoryGridAdapter.setGridData(subbannerGridData);
        stickerGridView.setAdapter(subcategoryGridAdapter);
    }

    /**
     * Walks the view tree depth first and sets the typeface on each TextView it reaches; a
     * ViewGroup is only descended into and is never restyled itself.
     */
    public void setfontforchilds(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    setfontforchilds(child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the dialog reference, then recycles the shared input bitmap and sets the field to null
     * so a later launch cannot reuse a recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (addialogSticker != null) {
                addialogSticker = null;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (receivedbitmap != null) {
            receivedbitmap.recycle();
            receivedbitmap = null;
        }
    }

    /**
     * Opens the sticker or overlay catalog. When online, AddialogSticker is shown first and its
     * dismiss listener opens the panel; offline, the same steps run at once. Each call replaces
     * the dismiss listener, so the flag from the latest call decides which panel opens.
     */
    public void showad(boolean isForSticker) {
        addialogSticker.setOnDismissListener(dialog -> {
            if (isForSticker) {
                hideall();
                setbuttonhighlight(3);
                stickermode = true;
                overlaymode = false;

                if (isNetworkAvailable()) {
                    stickerGridView.setVisibility(View.GONE);
                    // The category grid slides up while the item grid is hidden, so browsing
                    // starts from the categories; hide_view is shown so Back or the hide button
                    // can close the panel.
                    stickerGridViewCategory.startAnimation(bottomup);
                    stickerGridViewCategory.setVisibility(View.VISIBLE);
                    hide_view.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(BGActivity.this, "please enable internet for stickers", Toast.LENGTH_SHORT).show();
                }
            } else {
                hideall();
                setbuttonhighlight(2);
                overlaymode = true;
                stickermode = false;
                if (isNetworkAvailable()) {
                    overlayGridViewCategory.startAnimation(bottomup);
                    overlayGridViewCategory.setVisibility(View.VISIBLE);
                    overlayGridView.setVisibility(View.GONE);
                    hide_view.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(BGActivity.this, "please enable internet for overlays", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // In the offline branch the network is checked again, so unless the connection comes back
        // in between, the highlight and mode flags are set and only the toast appears.
        if (isNetworkAvailable()) {
            addialogSticker.show();
        } else {
            if (isForSticker) {
                hideall();
                setbuttonhighlight(3);
                stickermode = true;
                overlaymode = false;

                if (isNetworkAvailable()) {
                    stickerGridView.setVisibility(View.GONE);
                    stickerGridViewCategory.startAnimation(bottomup);
                    stickerGridViewCategory.setVisibility(View.VISIBLE);
                    hide_view.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(BGActivity.this, "please enable internet for stickers", Toast.LENGTH_SHORT).show();
                }
            } else {
                hideall();
                setbuttonhighlight(2);
                overlaymode = true;
                stickermode = false;
                if (isNetworkAvailable()) {
                    overlayGridViewCategory.startAnimation(bottomup);
                    overlayGridViewCategory.setVisibility(View.VISIBLE);
                    overlayGridView.setVisibility(View.GONE);
                    hide_view.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(BGActivity.this, "please enable internet for overlays", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Adapter for sticker categories: each cell shows the category image through Picasso with a
     * spinner placeholder, plus the category name, and tapping the image opens that category's
     * items.
     */
    public class StickerGridViewAdapterCategory extends ArrayAdapter<StickerCategoryPojo> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<StickerCategoryPojo> appGridData = new ArrayList<>();

        StickerGridViewAdapterCategory(Context context, int layoutResourceId, ArrayList<StickerCategoryPojo> appGridData) {
            super(context, layoutResourceId, appGridData);
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.appGridData = appGridData;
        }

        void setGridData(ArrayList<StickerCategoryPojo> appGridData) {
            this.appGridData = appGridData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            // Holder pattern: a row is inflated only when no recycled view is passed in, and its
            // child views are looked up once and kept in the tag.
            if (row == null) {
                // The context has to be an Activity because the inflater is taken from it by a
                // cast; this activity passes itself.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.appIcon = row.findViewById(R.id.sticker_image);
                holder.sticker_image_text = row.findViewById(R.id.sticker_image_text);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            StickerCategoryPojo item = appGridData.get(position);
            Picasso.get()
                    .load(item.getImage())
                    .placeholder(R.drawable.progspin)
                    .into(holder.appIcon);
            holder.sticker_image_text.setText(item.getName());

            // The listener is set on every bind, so a recycled row always acts on the item it
            // currently shows.
            holder.appIcon.setOnClickListener(view -> {
                //category
                String refcode = item.getId();
                System.out.println("REFFFFFCODEEEE" + refcode);
                // The category id has to be a numeric string; for example, id 305 becomes refCode
                // 305, while a non-numeric id makes Integer.parseInt throw NumberFormatException.
                stickerRefCode = Integer.parseInt(refcode);
                stickerPackageId=item.getPackageId();
                filenameSticker=stickerPackageId;
                stickerGridViewCategory.setVisibility(View.GONE);
                stickerGridView.setVisibility(View.VISIBLE);
                // A fresh list is set before the request, so items from a previously opened
                // category do not pile up in the new grid.
                subbannerGridData = new ArrayList<>();
                LoadSubCategorySticker(stickerRefCode);

            });

            return row;
        }

        class ViewHolder {
            ElasticImageView appIcon;
            TextView sticker_image_text;
        }
    }

    /**
     * OverlayGridViewAdapterCategory
     */
    public class OverlayGridViewAdapterCategory extends ArrayAdapter<OverlayCategoryPojo> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<OverlayCategoryPojo> appGridData = new ArrayList<>();

        OverlayGridViewAdapterCategory(Context context, int layoutResourceId, ArrayList<OverlayCategoryPojo> appGridData) {
            super(context, layoutResourceId, appGridData);
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.appGridData = appGridData;
        }

        void setGridData(ArrayList<OverlayCategoryPojo> appGridData) {
            this.appGridData = appGridData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.appIcon = row.findViewById(R.id.overlay_image);
                holder.overlay_image_text = row.findViewById(R.id.overlay_image_text);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            OverlayCategoryPojo item = appGridData.get(position);
            Picasso.get()
                    .load(item.getImage())
                    .placeholder(R.drawable.progspin)
                    .into(holder.appIcon);
            holder.overlay_image_text.setText(item.getName());

            // Same flow as the sticker category tap, but it writes overlayRefCode and
            // overlayPackageId and opens the overlay item grid.
            holder.appIcon.setOnClickListener(view -> {
                //category
                String refcode = item.getId();
                System.out.println("REFFFFFCODEEEE" + refcode);
                overlayRefCode = Integer.parseInt(refcode);
                overlayPackageId=item.getPackageId();
                filenameOverlay=overlayPackageId;
                overlayGridViewCategory.setVisibility(View.GONE);
                overlayGridView.setVisibility(View.VISIBLE);
                subbanneroverlayGridData = new ArrayList<>();
                LoadSubCategoryOverlay(overlayRefCode);

            });

            return row;
        }

        class ViewHolder {
            ElasticImageView appIcon;
            TextView overlay_image_text;
        }
    }

    /**
     * SubcatgOverlayGridViewAdapter calling  subcategoryGridAdapteroverlay
     */

    public class SubcatgOverlayGridViewAdapter extends ArrayAdapter<SubBannerOverlaypojo> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<SubBannerOverlaypojo> appGridData = new ArrayList<>();

        SubcatgOverlayGridViewAdapter(Context context, int layoutResourceId, ArrayList<SubBannerOverlaypojo> appGridData) {
            super(context, layoutResourceId, appGridData);
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.appGridData = appGridData;
        }

        void setGridData(ArrayList<SubBannerOverlaypojo> appGridData) {
            this.appGridData = appGridData;
            notifyDataSetChanged();
        }

        /**
         * Collects every item's image URL in adapter order, so index i matches grid position i;
         * getItemsNames does the same for names.
         */
        ArrayList<String> getItemsUrls() {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < appGridData.size(); i++) {
                list.add(appGridData.get(i).getImage());
            }
            return list;
        }

        ArrayList<String> getItemsNames() {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < appGridData.size(); i++) {
                list.add(appGridData.get(i).getName());
            }
            return list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.overlay_image = row.findViewById(R.id.overlay_image);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            SubBannerOverlaypojo item = appGridData.get(position);
            Picasso.get()
                    .load(item.getImage())
                    .placeholder(R.drawable.progspin)
                    .into(holder.overlay_image);


            // On a tap, the URL and name lists are refreshed from the current overlay item adapter
            // and the image at this position is downloaded as a new bitmap sticker. A new
            // DownloadImage is created for each tap because an AsyncTask can run only once.
            holder.overlay_image.setOnClickListener(view -> {
                if (subcategoryGridAdapteroverlay.getItemsUrls() != null) {
                    selectedOverlayUrls = subcategoryGridAdapteroverlay.getItemsUrls();
                    selectedOverlayNames = subcategoryGridAdapteroverlay.getItemsNames();
                }
                new DownloadImage().execute(selectedOverlayUrls.get(position));
                overlayGridViewCategory.setVisibility(View.GONE);

            });

            return row;
        }

        class ViewHolder {
            ElasticImageView overlay_image;

        }
    }

    /**
     * SubcatgStickerGridViewAdapter calling  subcategoryGridAdapter
     */

    public class SubcatgStickerGridViewAdapter extends ArrayAdapter<SubBannerPojo> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<SubBannerPojo> appGridData = new ArrayList<>();

        SubcatgStickerGridViewAdapter(Context context, int layoutResourceId, ArrayList<SubBannerPojo> appGridData) {
            super(context, layoutResourceId, appGridData);
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.appGridData = appGridData;
        }

        void setGridData(ArrayList<SubBannerPojo> appGridData) {
            this.appGridData = appGridData;
            notifyDataSetChanged();
        }

        ArrayList<String> getItemsUrls() {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < appGridData.size(); i++) {
                list.add(appGridData.get(i).getImage());
            }
            return list;
        }

        ArrayList<String> getItemsNames() {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < appGridData.size(); i++) {
                list.add(appGridData.get(i).getName());
            }
            return list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.sticker_image = row.findViewById(R.id.sticker_image);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            SubBannerPojo item = appGridData.get(position);

            Picasso.get()
                    .load(item.getImage())
                    .placeholder(R.drawable.progspin)
                    .into(holder.sticker_image);

            // Sticker counterpart of the overlay item tap: the lists come from
            // subcategoryGridAdapter and the chosen image is downloaded into a new bitmap sticker.
            holder.sticker_image.setOnClickListener(view -> {
                if (subcategoryGridAdapter.getItemsUrls() != null) {
                    selectedStickerUrls = subcategoryGridAdapter.getItemsUrls();
                    selectedStickerNames = subcategoryGridAdapter.getItemsNames();
                }
                stickerGridViewCategory.setVisibility(View.GONE);
                new DownloadImage().execute(selectedStickerUrls.get(position));

            });
            return row;
        }

        class ViewHolder {
            ElasticImageView sticker_image;
        }
    }

    /**
     * Downloads one image off the main thread while a progress dialog that cannot be cancelled is
     * shown, then passes the result to addSticker, so stickers and overlays become the same kind
     * of bitmap sticker. The dialog is created along with the task.
     */
    class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        Bitmap bitmap;
        ProgressDialogWithNativeAd progressDialogWithNativeAd = new ProgressDialogWithNativeAd(BGActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogWithNativeAd.show();
            progressDialogWithNativeAd.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // After the bitmap is added, the item grids and hide_view are hidden to close the
            // panel, and the dialog is dismissed last.
            addSticker(result);
            stickerGridView.setVisibility(View.GONE);
            overlayGridView.setVisibility(View.GONE);
            hide_view.setVisibility(View.GONE);
            progressDialogWithNativeAd.dismiss();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                String url = params[0];
                // sticker_set is written on the background thread before the download starts.
                sticker_set = true;
                return getBitmapFromURL(url);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }



}
