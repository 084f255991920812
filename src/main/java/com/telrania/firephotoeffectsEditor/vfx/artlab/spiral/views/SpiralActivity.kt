package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonObjectRequest
import com.dailystudio.GlobalContextWrapper
import com.dailystudio.app.utils.BitmapUtils
import com.dailystudio.development.Logger
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.EffectActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.EraseCropActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.PreviewActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.StickerPaintActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.AlphabetsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.EffectsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.FlamesAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.PowerAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.ShapeAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.loadInterstitial
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.showInterstitial
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.FaruckAdjustMaskActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.SegmentBitmap
import com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.ml.DeeplabModel
import com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.ml.ImageUtils
import com.telrania.firephotoeffectsEditor.vfx.artlab.deeplab.utils.FilePickUtils
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.model.SpiralPojo
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.CircleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView
import com.google.android.material.tabs.TabLayout
import com.parse.GetCallback
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import com.rtugeek.android.colorseekbar.ColorSeekBar
import com.squareup.picasso.Picasso
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

/**
 * SpiralActivity handles user interactions and UI operations
 * for the Spiral editing screen.
 *
 * Its views, bitmaps and adapters live in the companion so the
 * nested fragments and tasks can reach them without an instance.
 */
class SpiralActivity: AppCompatActivity() {
    /**
     * Everything in this companion object is static, so one set of bitmaps, views and lists is
     * shared by every instance of the activity. Those references stay reachable after an instance
     * is destroyed, until they are reassigned.
     * The lateinit views must be assigned before any fragment's onCreateView or
     * LoadSegmentsAsyncTask.onPostExecute runs, or access throws
     * UninitializedPropertyAccessException.
     * Static so the nested fragment and adapter classes, which hold no reference to the activity,
     * can reach these views and the list.
     */
    companion object {
        /**
         * Tag passed to the Volley success and error logs in makeJsonObjectRequest.
         */
        const val TAG: String = "SpiralActivity"
        /**
         * Request code for the sticker erase flow; onActivityResult applies the result only when
         * resultCode is RESULT_OK and the returned intent carries isStickerMode set to true.
         */
        private const val REQUEST_CODE_ERASE_CROP_ACTIVITY = 2
        private const val DEBUG = true
        /**
         * Full decoded photo: set from the first segmentation result, then replaced by whatever
         * the mask-adjust activity hands back under request code 292; recycled in onDestroy.
         */
        private var mOriginal: Bitmap? = null
        /**
         * Alpha mask matching mOriginal; swapped in from the mask-adjust activity, and the old one
         * is recycled only when it is a different object from the new one.
         */
        private var mMask: Bitmap? = null
        /**
         * Cutout from segmentation; it is only stored in onPostExecute and recycled in onDestroy.
         */
        private var mCropped: Bitmap?= null
        /**
         * Cut button; its click opens the mask-adjust activity only while mLlloadBarItem is GONE,
         * that is after LoadSegmentsAsyncTask has finished.
         */
        private lateinit var mCrop: FrameLayout
        /**
         * Last colour chosen from the slider or the black and white dots; StrokeAdapter tints
         * newly picked strokes with it. It stays 0 until a colour is picked.
         */
        private var mSelectedColor: Int = 0
        private var rlcolorSeekbar: RelativeLayout? = null
        /**
         * Sticker action bar; shown while a sticker is selected and set INVISIBLE rather than
         * GONE, because the checks that reopen it compare against INVISIBLE.
         */
        private var ll_stickerbar: LinearLayout? = null
        /**
         * Currently selected sticker, the one with its border shown; erase, flip and paint act on
         * it, and their results are written back into it.
         */
        private var mStickerView: NewStickerView? = null
        lateinit var mBorderAdapter: BorderAdapter
        /**
         * Loading overlay: VISIBLE from initModel until LoadSegmentsAsyncTask.onPostExecute; crop
         * and save refuse to run while it is visible.
         */
        private var mLlloadBarItem: LinearLayout? = null
        private var mTvLoadbar: AppCompatTextView? = null
        /**
         * onCreate adds the built-in entries first and remote ones are appended later, so index 0
         * is the first built-in entry, which every row adapter treats as "clear the layers".
         */
        private var mAlSpiral = ArrayList<SpiralPojo>()
        private var mAlBorder = ArrayList<SpiralPojo>()
        //wings
        private lateinit var setimg: NoRecycleImageView
        private var mAlWing = ArrayList<SpiralPojo>()
        private var mAlStroke = ArrayList<SpiralPojo>()
        /**
         * Back and front overlay layers used by spirals, borders and wings; each row click also
         * sets a touch listener on setback that is given setfront.
         */
        private var setback: NoRecycleImageView? = null
        private var setfront: NoRecycleImageView? = null
        /**
         * Separate layers for strokes, so a stroke can be emptied or tinted without touching the
         * spiral layers.
         */
        private var setbackstroke: NoRecycleImageView? = null
        private var setfrontstroke: NoRecycleImageView? = null
        lateinit var mWingsAdapter: WingsAdapter
        lateinit var mOverLayAdapter: OverLayAdapter
        lateinit var mStrokeAdapter: StrokeAdapter
        /**
         * Nothing in this file assigns it, so it stays -1, no row position matches it, and every
         * row label is drawn white.
         */
        private var selectedPosition = -1
        /**
         * Read by both fragments and by every bind, so it must be assigned before any tab or row
         * is created, or access throws UninitializedPropertyAccessException.
         * Must be initialised before the first bind. Otherwise the bind throws, the catch swallows
         * it, and the row stays without a thumbnail or listener.
         */
        private lateinit var setImage: NoRecycleImageView
        private lateinit var ok_action: ImageView

        lateinit var seekbarrr: SeekBar
        private var rvOverlay: RecyclerView? = null
        lateinit var overlayAdapter: OverLayAdapter
        lateinit var imgface: AppCompatImageView
        private val rvBorder: RecyclerView? = null
        private val rvSurprise: RecyclerView? = null
        lateinit var borderAdapter: BorderAdapter
        lateinit var surpriseAdapter: BorderAdapter

        /**
         * Opens the Uri through the content resolver and decodes the whole stream at full size;
         * any failure is printed and yields null, so callers must handle a null bitmap.
         */
        fun decodeUriToBitmap(mContext: Context, sendUri: Uri): Bitmap? {
            var getBitmap: Bitmap? = null
            try {
                val image_stream: InputStream?
                try {
                    image_stream = mContext.contentResolver.openInputStream(sendUri)
                    getBitmap = BitmapFactory.decodeStream(image_stream)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return getBitmap
        }
    }

    /**
     * Copy of PreviewActivity.sBitmapResult taken in initView; its pixel size fixes
     * setimageLayout's size and the layout params passed on at save time.
     */
    private var mBitmapMain:Bitmap?=null
    var ll_blend: LinearLayout? = null
    var mBtnFire:LinearLayout?=null
    var mBtnWings:LinearLayout?=null
    var mBtnSave:LinearLayout?=null
    var mBtnSpiral:LinearLayout?=null
    var fireLayout:LinearLayout?=null
    var spiralLayout:LinearLayout?=null
    var wingsLayout:LinearLayout?=null
    var effectsLayout:LinearLayout?=null
    var mColorBlack:CircleImageView?=null
    var mColorWhite:CircleImageView?=null
    var mColorSlider: ColorSeekBar?=null
    var ll_serase: LinearLayout? = null
    var ll_sflip: LinearLayout? = null
    var ll_spaint: LinearLayout? = null
    var ll_sdelete: LinearLayout? = null
    /**
     * Holds only NewStickerView children: every loop over it casts each child, so any other view
     * type added here would make those loops throw ClassCastException.
     */
    lateinit var mFlStickers: FrameLayout

    /**
     * Shows mWingsAdapter directly in the activity layout, outside the tabbed pager.
     */
    lateinit var recyclerViewWings: RecyclerView

    // effects
    private val REQUEST_CODE_FOR_EFFECT_ACTIVITY = 103
    /**
     * Drawable resource names; makeArrayListForFire turns each into an android.resource URI, and
     * the strip shows them in this order.
     */
    private var flames_array_string = arrayOf(
            "flames1",
            "flames2",
            "flames3",
            "flames4",
            "flames5",
            "flames6",
            "flames7",
            "flames8",
            "flames9",
            "flames10",
            "flames11",
            "flames12",
            "flames13",
            "flames14",
            "flames15",
            "flames16",
            "flames17",
            "flames18"
    )
    private var power_array_string = arrayOf(
            "power1",
            "power2",
            "power3",
            "power4",
            "power5",
            "power6",
            "power7",
            "power8",
            "power9",
            "power10",
            "power11",
            "power12",
            "power13"
    )
    private var shape_array_string = arrayOf(
            "shape1",
            "shape2",
            "shape3",
            "shape4",
            "shape5",
            "shape7",
            "shape8",
            "shape9",
            "shape10",
            "shape11",
            "shape12",
            "shape13",
            "shape14",
            "shape15",
            "shape16",
            "shape17",
            "shape18",
            "shape19"

    )
    private var text_array_string = arrayOf(
            "text1" ,
            "text2",
            "text3",
            "text4",
            "text5",
            "text6",
            "text7",
            "text8",
            "text9",
            "text10" ,
            "text11",
            "text12",
            "text13",
            "text14",
            "text15",
            "text16",
            "text17",
            "text18",
            "text19",
            "text20",
            "text21",
            "text22",
            "text23",
            "text24",
            "text25",
            "text26",
            "text27",
            "text28",
            "text29",
            "text30",
            "text31",
            "text32",
            "text33",
            "text34",
            "text35",
            "text36"
    )
    /**
     * One of "Spiral", "Border" or "Stroke", set by the pager listener from the current page; the
     * colour slider and the black and white dots switch on it.
     */
    private var mType = "Spiral"

    lateinit var shapeImageView: ImageView
    lateinit var powerImageView: ImageView
    lateinit var flameImageView: ImageView
    lateinit var alphabetsImageView: ImageView
    lateinit var shapeTextView: TextView
    lateinit var powerTextView: TextView
    lateinit var flameTextView: TextView
    lateinit var alphabetsTextView: TextView
    lateinit var btn_shape: CardView
    lateinit var btn_power: CardView
    lateinit var btn_flames: CardView
    lateinit var btn_alphabets: CardView
    lateinit var linearLayoutEffect: LinearLayout
    lateinit var linearLayoutWings: LinearLayout
    lateinit var closeFireLayout: ImageView
    lateinit var closeEffectLayout: ImageView
    lateinit var closeWingLayout: ImageView
    /**
     * Created empty in initView and filled by makeArrayListForFire, which must therefore run after
     * initView.
     */
    lateinit var mArrayListShape: ArrayList<String>
    lateinit var mArrayListPower: ArrayList<String>
       lateinit var mArrayListFlames: ArrayList<String>
    lateinit var mArrayListText: ArrayList<String>

   lateinit var recyclerViewFireItemShape: RecyclerView
    lateinit var recyclerViewFireItemPower: RecyclerView
    lateinit var recyclerViewEffect:RecyclerView
    private lateinit var recyclerViewFireItemFlames: RecyclerView
    lateinit var recyclerViewFireItemAlphabets:RecyclerView
    lateinit var shapeAdapter: ShapeAdapter
    lateinit var powerAdapter: PowerAdapter
    lateinit var flameAdapter: FlamesAdapter
    lateinit var alphabetsAdapter: AlphabetsAdapter
    private lateinit var outputImgView: NoRecycleImageView
    private lateinit var setimageLayout: RelativeLayout
   lateinit var effectsAdapter: EffectsAdapter
    private lateinit var cancel_action: ImageView
  private  var textactive: TextView?=null

    private var handler = Handler()

    /**
     * Bound to the main looper, so delayed work posted after activity results and animations
     * touches views on the UI thread.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    // True when there is an active, connected network.
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_spiral)

        // Order matters: initView assigns mLlloadBarItem, which initModel dereferences, and
        // creates the lists makeArrayListForFire fills; if initView fails partway, these later
        // steps throw on unassigned fields.
        initView()
        initModel()
        makeArrayListForFire()

        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please enable internet for more!", Toast.LENGTH_LONG).show()
        }

        // Built-in spiral overlays: thumbnail, front layer and back layer
        var mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231048")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231014")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230822")
                .toString()
        )
        // This first entry sits at index 0, and every row adapter treats a click on index 0 as
        // clearing the layers, so the adapter click never loads its front and back images.
        mAlSpiral.add(mSpiralPojo)

        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231297")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231014")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230822")
                .toString()
        )
        mAlSpiral.add(mSpiralPojo)

        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231298")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231015")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230823")
                .toString()
        )
        mAlSpiral.add(mSpiralPojo)

        // The adapter must exist before loadSpiral, whose response calls updateList on it, and
        // before the pager's first fragment builds its view, which reads it from the companion.
        mOverLayAdapter = OverLayAdapter(this, mAlSpiral)

        // 1859 is passed as the refCode to match in the Parse query, and "Spiral" selects both the
        // JSON array key (lowercased to "spiral") and the list the fetched entries are appended
        // to.
        loadSpiral(1859, "Spiral")

        // Built-in borders
        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231048")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231014")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230822")
                .toString()
        )
        mAlBorder.add(mSpiralPojo)

        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231299")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231016")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230824")
                .toString()
        )
        mAlBorder.add(mSpiralPojo)

        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231300")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231017")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230825")
                .toString()
        )
        mAlBorder.add(mSpiralPojo)

        // Same pattern as the spiral list: the adapter exists before loadSpiral can deliver remote
        // entries to it.
        mBorderAdapter = BorderAdapter(this, mAlBorder)
        loadSpiral(1862, "Border")

        // Built-in wings
        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231048")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231014")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230822")
                .toString()
        )
        mAlWing.add(mSpiralPojo)

        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231303")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231336")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230824")
                .toString()
        )
        mAlWing.add(mSpiralPojo)

        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231304")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231337")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231337")
                .toString()
        )
        mAlWing.add(mSpiralPojo)

        // Unlike the other three lists, the wings list is shown in recyclerViewWings in the
        // activity layout rather than in a pager tab.
        mWingsAdapter = WingsAdapter(this, mAlWing)
        recyclerViewWings.adapter = mWingsAdapter
        loadSpiral(1861, "Wing")

        // Built-in strokes
        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231048")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231018")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230826")
                .toString()
        )
        mAlStroke.add(mSpiralPojo)

        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231301")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231018")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230826")
                .toString()
        )
        mAlStroke.add(mSpiralPojo)

        mSpiralPojo = SpiralPojo()
        mSpiralPojo.setmThumbNail(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231302")
                .toString()
        )
        mSpiralPojo.setmFrontImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231019")
                .toString()
        )
        mSpiralPojo.setmBackImage(
            Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230827")
                .toString()
        )
        mAlStroke.add(mSpiralPojo)

        mStrokeAdapter = StrokeAdapter(this, mAlStroke)
        // The four loadSpiral calls run independently; their responses may arrive in any order,
        // and each one refreshes only its own adapter.
        loadSpiral(1860, "Stroke")

        // The bitmaps travel through static fields on the mask-adjust activity rather than in the
        // intent, and the result comes back in onActivityResult under request code 292.
        mCrop.setOnClickListener(View.OnClickListener {

            if (mLlloadBarItem!!.visibility == View.GONE) {
                FaruckAdjustMaskActivity.mOriginal = mOriginal
                FaruckAdjustMaskActivity.mMask = mMask
                val mIntent = Intent(this@SpiralActivity, FaruckAdjustMaskActivity::class.java)
                mIntent.putExtra("From", "fromSpiral")
                startActivityForResult(mIntent, 292)
            } else {
                Toast.makeText(this, "Processing... Wait!", Toast.LENGTH_SHORT).show()
            }
        })

        // Goes through onBackPressed, so cancelling shows the same confirmation dialog as the back
        // key.
        cancel_action.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        ok_action.setOnClickListener(View.OnClickListener {
        })

        // Tints the drawables already in the layers chosen by mType. A layer with no image has a
        // null drawable, so the call throws and the catch leaves the rest of that branch
        // untouched. The colour is stored first, so a later stroke pick still uses it even when
        // tinting fails.
        mColorSlider!!.setOnColorChangeListener { _, _, color ->
            mSelectedColor = color
            try {
                when (mType) {
                    "Spiral" -> {
                        setfront!!.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                        setback!!.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                    }
                    "Border" -> {
                        setfront!!.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                        setback!!.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                    }

                    "Stroke" -> {
                        setbackstroke!!.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                        setfrontstroke!!.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Outside Stroke mode the white dot only records the colour for the next stroke pick; the
        // pager listener shows the dots only on the stroke page.
        mColorWhite!!.setOnClickListener {
            mSelectedColor = this.getResources().getColor(R.color.white)
            try {
                when (mType) {
                    "Stroke" -> {
                        setbackstroke!!.getDrawable().setColorFilter(this.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY)
                        setfrontstroke!!.getDrawable().setColorFilter(this.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mColorBlack!!.setOnClickListener {
            mSelectedColor = this.getResources().getColor(R.color.black)
            try {
                when (mType) {
                    "Stroke" -> {
                        setbackstroke!!.getDrawable().setColorFilter(this.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY)
                        setfrontstroke!!.getDrawable().setColorFilter(this.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mBtnFire!!.setOnClickListener {
            onFireClick()
        }

        mBtnWings!!.setOnClickListener {
            onWingsClick()
        }

        mBtnSpiral!!.setOnClickListener {
            onSpiralClick()
        }

        mBtnSave!!.setOnClickListener{
            onSaveClick()
        }

        // Starts with the shape strip shown and its button highlighted.
        makeActiveFireViews(shapeImageView, shapeTextView)
        makeSingleFireItemVisible(recyclerViewFireItemShape)

        btn_shape.setOnClickListener {
            onShapeClick()
        }

        btn_power.setOnClickListener {
            onPowerClick()
        }

        btn_flames.setOnClickListener {
            onFlamesClick()
        }

        btn_alphabets.setOnClickListener {
            onAlphabetsClick()
        }

        closeFireLayout.setOnClickListener {
            onCloseFireClick()
        }

        findViewById<ImageView>(R.id.close_spiralLayout).setOnClickListener{
            onCloseSpiralClick()
        }

        closeEffectLayout.setOnClickListener {
            onCloseEffectClick()
        }

        closeWingLayout.setOnClickListener {
            onCloseWingsClick()
        }

        // The sticker bar buttons act on mStickerView, the last sticker added or touched.
        ll_sdelete!!.setOnClickListener {
            onDeleteStickerClick()
        }

        ll_serase!!.setOnClickListener {
            onEraseStickerClick()
        }

        ll_sflip!!.setOnClickListener {
            onFlipStickerClick()
        }

        ll_spaint!!.setOnClickListener {
            onPaintStickerClick()
        }
    }

    /**
     * viewSubButtonLayout hides only the fire and spiral panels before showing the chosen one; the
     * main button bar stays hidden until that panel's close button restores it.
     */
    private fun onFireClick() {
        fireLayout?.let { viewSubButtonLayout(it) }
        findViewById<RelativeLayout>(R.id.rl_down_main_buttonBar).visibility = View.GONE
        makeMainTextViewActive(findViewById<TextView>(R.id.firetv))
    }

    private fun onWingsClick() {
        wingsLayout?.let { viewSubButtonLayout(it) }
        findViewById<RelativeLayout>(R.id.rl_down_main_buttonBar).visibility = View.GONE
        makeMainTextViewActive(findViewById<TextView>(R.id.wingtv))
    }

    private fun onSpiralClick() {
        spiralLayout?.let { viewSubButtonLayout(it) }
        findViewById<RelativeLayout>(R.id.rl_down_main_buttonBar).visibility = View.GONE
        makeMainTextViewActive(findViewById<TextView>(R.id.spiraltv))
    }

    private fun onSaveClick() {
        // Hide all sticker borders before capturing the image
        if (mFlStickers != null) {
            for (i in 0 until mFlStickers.childCount) {
                (mFlStickers.getChildAt(i) as NewStickerView).setBorderVisibility(false)
            }
        }
        makeMainTextViewActive(findViewById<TextView>(R.id.savetv))
        try {
            // Saving waits for segmentation: while the load bar is visible only a toast is shown.
            // A null mBitmapMain throws at the !! below, and the catch drops the save after
            // printing it.
            if (mLlloadBarItem!!.visibility == View.GONE) {
                // Params sized in pixels to the main bitmap and centred; EffectActivity receives
                // them together with the captured bitmap.
                val params = RelativeLayout.LayoutParams(mBitmapMain!!.width, mBitmapMain!!.height)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                mLlloadBarItem!!.visibility = View.VISIBLE
                // The layout is rendered through its drawing cache, so the capture holds every
                // overlay layer and sticker at the layout's current size; createBitmap is called
                // before destroyDrawingCache releases that cache.
                setimageLayout.isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(setimageLayout.drawingCache)
                setimageLayout.destroyDrawingCache()
                mLlloadBarItem!!.visibility = View.GONE
                // saveImage runs from the callback handed to showInterstitial rather than
                // directly, so the hand-off to EffectActivity happens only when that callback is
                // invoked.
                showInterstitial(this, getString(R.string.admob_full_id)) {
                    saveImage(bitmap, params)
                }
            } else {
                Toast.makeText(this, "Processing... Wait!", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EffectActivity reads both fields once in its onCreate, so they are set before it starts.
     */
    private fun saveImage(bitmap: Bitmap, params: RelativeLayout.LayoutParams) {
        EffectActivity.mOriginalBitmap = bitmap
        EffectActivity.layoutParams = params
        startActivityForResult(Intent(this, EffectActivity::class.java), REQUEST_CODE_FOR_EFFECT_ACTIVITY)
    }

    private fun onShapeClick() {
        // The four lists come from fixed arrays and are emptied only at the start of
        // makeArrayListForFire, so these guards matter only if that method has not run.
        if (mArrayListShape.isNotEmpty()) {
            makeSingleFireItemVisible(recyclerViewFireItemShape)
            makeActiveFireViews(shapeImageView, shapeTextView)
        }
    }

    private fun onPowerClick() {
        if (mArrayListPower.isNotEmpty()) {
            makeSingleFireItemVisible(recyclerViewFireItemPower)
            makeActiveFireViews(powerImageView, powerTextView)
        }
    }

    private fun onFlamesClick() {
        if (mArrayListFlames.isNotEmpty()) {
            makeSingleFireItemVisible(recyclerViewFireItemFlames)
            makeActiveFireViews(flameImageView, flameTextView)
        }
    }

    private fun onAlphabetsClick() {
        if (mArrayListText.isNotEmpty()) {
            makeSingleFireItemVisible(recyclerViewFireItemAlphabets)
            makeActiveFireViews(alphabetsImageView, alphabetsTextView)
        }
    }

    private fun onCloseFireClick() {
        // Each close handler hides its own panel and brings back the main button bar that the open
        // handlers hid.
        fireLayout!!.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_down_main_buttonBar).visibility = View.VISIBLE
    }

    private fun onCloseSpiralClick() {
        spiralLayout!!.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_down_main_buttonBar).visibility = View.VISIBLE
    }

    private fun onCloseEffectClick() {
        linearLayoutEffect.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_down_main_buttonBar).visibility = View.VISIBLE
    }

    private fun onCloseWingsClick() {
        linearLayoutWings.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_down_main_buttonBar).visibility = View.VISIBLE
    }

    private fun onDeleteStickerClick() {
        // The bar is hidden first and shown again only when another sticker remains to select.
        ll_stickerbar!!.visibility = View.INVISIBLE
        mFlStickers.removeView(mStickerView)
        // Select the topmost remaining sticker, if any
        if (mFlStickers.childCount > 0) {
            val stickerView = mFlStickers.getChildAt(mFlStickers.childCount - 1) as NewStickerView
            stickerView.setBorderVisibility(true)
            mStickerView = stickerView
            ll_stickerbar!!.visibility = View.VISIBLE
        } else {
            ll_stickerbar!!.visibility = View.INVISIBLE
        }
    }

    private fun onEraseStickerClick() {
        if (mStickerView != null) {
            // The sticker's bitmap goes in through EraseCropActivity's static setter;
            // onActivityResult checks the isStickerMode extra in the returned intent before
            // writing EraseCropActivity.finalbitmap back into mStickerView.
            EraseCropActivity.bitmapinformation(mStickerView!!.bitmap)
            startActivityForResult(
                Intent(this, EraseCropActivity::class.java).putExtra("isStickerMode", true), REQUEST_CODE_ERASE_CROP_ACTIVITY
            )
        } else {
            showToast("Please add Fire stickers")
        }
    }

    private fun onFlipStickerClick() {
        if (mStickerView != null) {
            // Flips the sticker in place; invalidate makes it redraw.
            mStickerView!!.flipBitmap()
            mStickerView!!.invalidate()
        } else {
            showToast("Please add Fire stickers")
        }
    }

    private fun onPaintStickerClick() {
        if (mStickerView != null) {
            val intent = Intent(this, StickerPaintActivity::class.java)
            // The bitmap goes through StickerPaintActivity.sBitmap, and for request code 1111 with
            // RESULT_OK onActivityResult reads the painted bitmap back from that same static
            // field.
            StickerPaintActivity.sBitmap = mStickerView!!.bitmap
            startActivityForResult(intent, 1111)
        } else {
            showToast("Please add Fire stickers")
        }
    }

    private fun makeArrayListForFire() {

        // Clearing first keeps repeated calls from adding duplicate entries.
        mArrayListFlames.clear()
        mArrayListPower.clear()
        mArrayListShape.clear()
        mArrayListText.clear()

        // Firework Icons
        for (flameName in flames_array_string) {
            val getUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + MyApplication.getInstance().packageName + "/drawable/" + flameName
            )
            mArrayListFlames.add(getUri.toString())
        }
        // Tapping an item hands its bitmap to addSticker, which puts a new sticker on top of
        // mFlStickers.
        flameAdapter = FlamesAdapter(this, mArrayListFlames) { bitmap ->
            addSticker(
                bitmap
            )
        }
        recyclerViewFireItemFlames.adapter = flameAdapter
        // Shape Icons
        for (shapeName in shape_array_string) {
            val getUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + MyApplication.getInstance().packageName + "/drawable/" + shapeName
            )
            mArrayListShape.add(getUri.toString())
        }
        shapeAdapter = ShapeAdapter(this, mArrayListShape) { bitmap ->
            addSticker(
                bitmap
            )
        }
        recyclerViewFireItemShape.adapter = shapeAdapter
        // Power Icons
        for (powerName in power_array_string) {
            val getUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + MyApplication.getInstance().packageName + "/drawable/" + powerName
            )
            mArrayListPower.add(getUri.toString())
        }
        powerAdapter =
            PowerAdapter(this, mArrayListPower) { bitmap -> addSticker(bitmap) }
        recyclerViewFireItemPower.adapter = powerAdapter
        // Text Letters Icons
        for (textName in text_array_string) {
            val getUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + MyApplication.getInstance().packageName + "/drawable/" + textName
            )
            mArrayListText.add(getUri.toString())
        }
        alphabetsAdapter =
            AlphabetsAdapter(this, mArrayListText) { bitmap -> addSticker(bitmap) }
        recyclerViewFireItemAlphabets.adapter = alphabetsAdapter
        effectsAdapter = EffectsAdapter(this) { }
        recyclerViewEffect.adapter = effectsAdapter

    }
    /**
     * Resets all four main labels to gray and then colours the given one; a TextView outside those
     * four leaves all four gray.
     */
    private fun makeMainTextViewActive(textView: TextView) {
        val color = resources.getColor(R.color.colorAccent)
        val gray = resources.getColor(R.color.gray)
        findViewById<TextView>(R.id.firetv).setTextColor(gray)
        findViewById<TextView>(R.id.spiraltv).setTextColor(gray)
        findViewById<TextView>(R.id.wingtv).setTextColor(gray)
        findViewById<TextView>(R.id.savetv).setTextColor(gray)
        textView.setTextColor(color)
    }

    private fun showToast(text : String){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Hides all four strips and then shows the chosen one, so afterwards only that strip is
     * visible.
     */
    private fun makeSingleFireItemVisible(recyclerViewFireItem: RecyclerView) {
        recyclerViewFireItemFlames.visibility = View.GONE
        recyclerViewFireItemPower.visibility = View.GONE
        recyclerViewFireItemAlphabets.visibility = View.GONE
        recyclerViewFireItemShape.visibility = View.GONE
        recyclerViewFireItem.visibility = View.VISIBLE
    }

    /**
     * This no-argument overload only finishes the activity; the back dialog's Yes button calls it,
     * and its parameter list sets it apart from the imported showInterstitial.
     */
    private fun showInterstitial() {
        finish()
    }

    /**
     * All lookups share one try, so an exception partway leaves every later lateinit field
     * unassigned; the catch only logs it, and the first later use of such a field throws
     * UninitializedPropertyAccessException.
     */
    private fun initView() {
        try {

            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            mLlloadBarItem = findViewById(R.id.loadbaritem)
            mTvLoadbar = findViewById(R.id.tv_loadbar)
            ok_action = findViewById(R.id.ok_action_iv)
            cancel_action = findViewById(R.id.cancel_action)
            setimageLayout = findViewById(R.id.setimageLayout)
            setImage = findViewById(R.id.setImageNRV)
            setimg = findViewById(R.id.setimgNRV)
            mCrop = findViewById(R.id.cutBtn)
            outputImgView = findViewById(R.id.outputImgView)
            mColorSlider = findViewById(R.id.colorseekbar)
            rlcolorSeekbar = findViewById(R.id.rl_seekbar)
            mColorWhite = findViewById<CircleImageView>(R.id.color_white)
            mColorBlack = findViewById<CircleImageView>(R.id.color_black)
            mBtnFire = findViewById(R.id.btn_fire)
            mBtnWings = findViewById(R.id.btn_wing)
            mBtnSave = findViewById(R.id.btn_save)
            mBtnSpiral = findViewById(R.id.btn_spiral)
            fireLayout = findViewById(R.id.ll_fire)
            spiralLayout = findViewById(R.id.spiral_layout)
            wingsLayout = findViewById(R.id.ll_wings)
            shapeImageView = findViewById(R.id.shapeImageView)
            powerImageView = findViewById(R.id.powerImageView)
            flameImageView = findViewById(R.id.flamesImageView)
            alphabetsImageView = findViewById(R.id.alphabetsImageView)
            shapeTextView = findViewById(R.id.shapeTextView)
            powerTextView = findViewById(R.id.powerTextView)
            flameTextView = findViewById(R.id.flamesTextView)
            alphabetsTextView = findViewById(R.id.alphabetsTextView)
            linearLayoutEffect = findViewById(R.id.ll_effect)
            linearLayoutWings = findViewById(R.id.ll_wings)
            ll_stickerbar = findViewById(R.id.ll_stickerbarr)
            ll_serase = findViewById(R.id.ll_serase)
            ll_sflip = findViewById(R.id.ll_sflip)
            ll_spaint = findViewById(R.id.ll_spaint)
            ll_sdelete = findViewById(R.id.ll_sdelete)
            btn_shape = findViewById(R.id.btn_shape_cv)
            btn_power = findViewById(R.id.btn_power_cv)
            btn_flames = findViewById(R.id.btn_flames_cv)
            btn_alphabets = findViewById(R.id.btn_alphabets_cv)
            closeFireLayout = findViewById(R.id.close_fireLayout)
            closeEffectLayout = findViewById(R.id.close_effectLayout)
            closeWingLayout = findViewById(R.id.close_wings)
            mFlStickers = findViewById<FrameLayout>(R.id.fl_stickers)
            recyclerViewFireItemShape = findViewById(R.id.recyclerViewFireItemShape)
            recyclerViewFireItemShape.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recyclerViewFireItemPower = findViewById(R.id.recyclerViewFireItemPower)
            recyclerViewFireItemPower.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recyclerViewFireItemFlames = findViewById(R.id.recyclerViewFireItemFlames)
            recyclerViewFireItemFlames.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recyclerViewFireItemAlphabets = findViewById(R.id.recyclerViewFireItemAlphabets)
            recyclerViewFireItemAlphabets.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recyclerViewEffect = findViewById(R.id.recyclerViewEffects)
            recyclerViewEffect.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recyclerViewWings = findViewById(R.id.recyclerViewWings)
            recyclerViewWings.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Slider positions run from 0 to 100 across the material_colors seeds, starting at
            // position 10 with the alpha bar hidden.
            mColorSlider!!.setMaxPosition(100)
            mColorSlider!!.setColorSeeds(R.array.material_colors)
            mColorSlider!!.setColorBarPosition(10)
            mColorSlider!!.setAlphaBarPosition(10)
            mColorSlider!!.setShowAlphaBar(false)
            mColorSlider!!.setBarHeight(5f)
            mColorSlider!!.setThumbHeight(30f)
            mColorSlider!!.setBarMargin(10f)
            // The main bitmap is read from PreviewActivity's static field, which must be set
            // before this activity starts; LoadSegmentsAsyncTask reads the same field.
            mBitmapMain = PreviewActivity.sBitmapResult
            if (mBitmapMain != null) {

                // The container gets the bitmap's pixel size and is centred in its parent; the
                // capture on save is taken from this container.
                val layoutParams = RelativeLayout.LayoutParams(
                    mBitmapMain!!.width,
                    mBitmapMain!!.height
                );
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                setimageLayout.layoutParams = layoutParams
                setImage.setImageBitmap(mBitmapMain)
            } else {
                Toast.makeText(this, "unable to load image...", Toast.LENGTH_SHORT).show()
            }
            viewPagertabbedSetUp()
            mArrayListFlames = ArrayList()
            mArrayListPower = ArrayList()
            mArrayListShape = ArrayList()
            mArrayListText = ArrayList()
            // These lookups throw ClassCastException if the layout holds another view type.
            // That exception lands in the catch below and skips the ad load.
            setfront = findViewById(R.id.setfrontNRV)
            setback = findViewById(R.id.setbackNRV)
            setfrontstroke = findViewById(R.id.setfrontstrokeNRV)
            setbackstroke = findViewById(R.id.setbackstrokeNRV)
            // Loads the interstitial that onSaveClick later shows with the same ad unit id; the
            // load callback does nothing.
            val adUnitId = getString(R.string.admob_full_id)
            loadInterstitial(this, adUnitId) { }

        } catch (e: Exception) {
            e.printStackTrace()
            println("Error" + e.message)
        }
    }

	/**
	 * Back never finishes the screen directly: super.onBackPressed is not called, and a
	 * non-cancelable dialog opens instead. Its Yes button finishes through showInterstitial(), and
	 * its No button only closes the dialog.
	 */
	override fun onBackPressed() {
		val builder = AlertDialog.Builder(this)
		val viewGroup: ViewGroup = findViewById(android.R.id.content)
		val dialogView = LayoutInflater.from(this)
			.inflate(R.layout.dialog_custom, viewGroup, false)
		builder.setView(dialogView)
		val cardYes: CardView = dialogView.findViewById(R.id.cv_yes)
		val cardNo: CardView = dialogView.findViewById(R.id.cv_no)
		
		val alertDialog = builder.create()
		
		alertDialog.setCancelable(false)
		// Clears the default dialog window background, so only the inflated layout is drawn.
		alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
		alertDialog.show()
		
		cardYes.setOnClickListener {
			showInterstitial()
			alertDialog.cancel()
		}
		cardNo.setOnClickListener { alertDialog.cancel() }
	}
	
	private fun viewPagertabbedSetUp() {
		val sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
		val mViewPager: ViewPager = findViewById(R.id.containerpager)
		mViewPager.adapter = sectionsPagerAdapter
		
		val tabLayout = findViewById<TabLayout>(R.id.tabs)
		changeTabsFont(tabLayout)
		// The tab strip is scrolled fully right after one second and back after two, both posted
		// to the strip's own message queue.
		tabLayout.postDelayed({
			tabLayout.fullScroll(View.FOCUS_RIGHT)
		}, 1000)
		
		tabLayout.postDelayed({
			tabLayout.fullScroll(View.FOCUS_BACKWARD)
		}, 2000)
		
		
		// This setter fills a single listener slot; the TabLayout listener added at the end goes
		// in through addOnPageChangeListener, so both stay active.
		mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
				// During a drag, position is the page at the left edge, so mType follows it while
				// scrolling. For example, swiping from page 2 to page 3 reports position 2
				// throughout, keeping "Stroke" and the black and white dots. Position 3 has no
				// case, so the previous mode stays in force there.
				when (position) {
					0 -> {
						mType = "Spiral"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.GONE
						mColorWhite!!.visibility = View.GONE
					}
					1 -> {
						mType = "Border"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.GONE
						mColorWhite!!.visibility = View.GONE
					}
					2 -> {
						mType = "Stroke"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.VISIBLE
						mColorWhite!!.visibility = View.VISIBLE
					}
					
				}
			}
			
			// Settles the same mode once a page is chosen, whether by a swipe or by a tab tap
			// through currentItem.
			override fun onPageSelected(position: Int) {
				when (position) {
					0 -> {
						mType = "Spiral"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.GONE
						mColorWhite!!.visibility = View.GONE
					}
					1 -> {
						mType = "Border"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.GONE
						mColorWhite!!.visibility = View.GONE
					}
					2 -> {
						mType = "Stroke"
						rlcolorSeekbar!!.visibility = View.VISIBLE
						mColorBlack!!.visibility = View.VISIBLE
						mColorWhite!!.visibility = View.VISIBLE
					}
				}
			}
			
			override fun onPageScrollStateChanged(state: Int) {
			
			}
		})
		
		tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				// Tab taps move the pager, and the TabLayoutOnPageChangeListener added below moves
				// the tab indicator when the pager is swiped, so the two stay in step.
				mViewPager.currentItem = tab.position
			}
			
			override fun onTabUnselected(tab: TabLayout.Tab) {}
			
			override fun onTabReselected(tab: TabLayout.Tab) {}
		})
		mViewPager.setCurrentItem(0, true)
		
		mViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
	}
	
	private fun viewSubButtonLayout(selectedLayout: LinearLayout) {
		fireLayout!!.visibility = View.GONE
		spiralLayout!!.visibility = View.GONE
		selectedLayout.visibility = View.VISIBLE
	}
	
	/**
	 * Resets all four fire buttons to gray and then tints the given icon and label with the accent
	 * colour.
	 */
	private fun makeActiveFireViews(imageView: ImageView, textView: TextView) {
		val selectedColor = resources.getColor(R.color.colorAccent)
		val normalColor = resources.getColor(R.color.gray)
		
		shapeImageView.setColorFilter(normalColor)
		shapeTextView.setTextColor(normalColor)
		powerImageView.setColorFilter(normalColor)
		powerTextView.setTextColor(normalColor)
		flameImageView.setColorFilter(normalColor)
		flameTextView.setTextColor(normalColor)
		alphabetsImageView.setColorFilter(normalColor)
		alphabetsTextView.setTextColor(normalColor)
		
		imageView.setColorFilter(selectedColor)
		textView.setTextColor(selectedColor)
		
	}
	
	/**
	 * Walks the tab strip as the TabLayout's first child and each tab as a ViewGroup; any cast
	 * failure is printed, and the tabs keep their look.
	 */
	private fun changeTabsFont(tabLayout: TabLayout) {
		try {
			val vg = tabLayout.getChildAt(0) as ViewGroup
			val tabsCount = vg.childCount
			
			var j = 0
			while (j < tabsCount) {
				val vgTab = vg.getChildAt(j) as ViewGroup
				val tabChildsCount = vgTab.childCount
				
				for (i in 0 until tabChildsCount) {
					val tabViewChild = vgTab.getChildAt(i)
					// Tab labels are walked but currently left unchanged.
					if (tabViewChild is TextView) {
					}
				}
				j++
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		
	}
	
	
	/**
	 * Writes the bitmap as a quality-100 JPEG to one fixed file name in a folder named after the
	 * app at the external storage root, so each call overwrites the last. Returns that file's Uri,
	 * or null if opening or writing fails.
	 */
	fun getImageUri(myImage: Bitmap): Uri? {
		var dir = Environment.getExternalStorageDirectory().toString()
		dir = dir + "/" + this.getString(R.string.app_name) + "/"
		// Create the app folder on external storage
		val appDir = File(dir)
		appDir.mkdirs()
		
		val imgFile: File
		try {
			val options = BitmapFactory.Options()
			options.inSampleSize = 5
			val path = dir + "SuperPower.jpg"
			imgFile = File(dir, "SuperPower" + ".jpg")
			val fOut = FileOutputStream(imgFile)
			val bos = BufferedOutputStream(fOut)
			try {
				myImage.compress(Bitmap.CompressFormat.JPEG, 100, bos)
				bos.flush()
			} catch (e: NullPointerException) {
				e.printStackTrace()
			}
			
			bos.close()
			
			return Uri.fromFile(imgFile)
		} catch (e1: FileNotFoundException) {
			e1.printStackTrace()
		} catch (e1: IOException) {
			e1.printStackTrace()
		}
		
		return null
	}
	
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// The result is handled 100 ms later on the main looper and reads the bitmaps the
		// mask-adjust activity left in its static fields, whatever the resultCode.
		if (requestCode == 292) {
			mainHandler.postDelayed({
				try {
					
					// The old mask is recycled only when the returned mask is a different object,
					// so a mask handed back unchanged is not recycled while still in use.
					if (mMask != null && !mMask!!.isRecycled && mMask != FaruckAdjustMaskActivity.mMask) {
						mMask!!.recycle()
					}
					mOriginal = FaruckAdjustMaskActivity.mOriginal
					mMask = FaruckAdjustMaskActivity.mMask
					
					
					// The static hand-off fields are cleared once read, so a later launch of that
					// activity does not see these bitmaps.
					FaruckAdjustMaskActivity.mOriginal = null
					FaruckAdjustMaskActivity.mMask = null
					if (mOriginal != null) {
						if (!mOriginal!!.isRecycled) {
							if (mMask != null) {
								if (!mMask!!.isRecycled) {
									// The tinted merge is flashed over the photo by animSetup; if
									// it cannot be built, the overlay is cleared and hidden.
									val bitmap = animMerge(mOriginal, mMask)
									if (bitmap != null && !bitmap.isRecycled) {
										
										outputImgView.setImageBitmap(bitmap)
										outputImgView.visibility = View.VISIBLE
										
										animSetup()
									} else {
										outputImgView.setImageBitmap(null)

										outputImgView.visibility = View.INVISIBLE
									}
								}
							}
						}
					}
					
					
					// The cutout canvas takes the mask's size; a null mask makes this !! throw,
					// and the NullPointerException catch skips the rest of the block.
					val bitmap = Bitmap.createBitmap(
						mMask!!.width, mMask!!.height, Bitmap.Config.ARGB_8888
					)
					
					val canvas = Canvas(bitmap)
					val paint = Paint(Paint.ANTI_ALIAS_FLAG)
					// DST_IN keeps the original's pixels scaled by the mask's alpha: a mask pixel
					// with alpha 0 leaves a transparent pixel, alpha 255 keeps the original pixel,
					// and alpha 128 keeps it at about half opacity.
					paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
					
					canvas.drawBitmap(mOriginal!!, 0f, 0f, null)
					canvas.drawBitmap(mMask!!, 0f, 0f, paint)
					paint.xfermode = null
					
					// setImage gets the full photo and setimg the masked cutout.
					setImage.setImageBitmap(mOriginal)
					
					setimg.setImageBitmap(bitmap)
				} catch (e: NullPointerException) {
					e.printStackTrace()
				}
				
			}, 100)
		}
		
		if (resultCode == RESULT_OK && requestCode == 1111) {
			// The painted bitmap comes back through StickerPaintActivity's static field and
			// replaces the selected sticker's bitmap.
			mStickerView!!.setBitmap(StickerPaintActivity.sBitmap)
		}
		if (requestCode == REQUEST_CODE_ERASE_CROP_ACTIVITY) {
			if (resultCode == RESULT_OK) {
				// The data!! assumes the erase activity returns an intent with RESULT_OK; the
				// result is applied only when the extra is true and a sticker is still selected.
				val isStickerMode = data!!.getBooleanExtra("isStickerMode", false)
				if (isStickerMode) {
					if (mStickerView != null) {
						mStickerView!!.setBitmap(EraseCropActivity.finalbitmap)
					}
				}
			}
		}
	}

    // Draws the second bitmap over the first through a colour matrix that keeps only a tinted alpha
    fun animMerge(original: Bitmap?, mask: Bitmap?): Bitmap? {
        // A null or recycled input returns null; otherwise the merged bitmap takes the original's
        // size, and both images are drawn from the top-left corner.
        if (original != null && !original.isRecycled && mask != null && !mask.isRecycled) {
            val merged = Bitmap.createBitmap(original.width, original.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(merged)
            val paint = Paint()
            // Every output channel comes from the source alpha A alone: red 0.957A, green 0, blue
            // 0.69A, alpha 0.5A. An opaque mask pixel (A = 255) becomes red 244, green 0, blue 176
            // at alpha 128, and a transparent one stays transparent, so the mask shows as a
            // half-transparent tint over the photo.
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix(floatArrayOf(
                    0.0f, 0.0f, 0.0f, 0.957f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.69f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.5f, 0.0f)))
            paint.isAntiAlias = true
            canvas.drawBitmap(original, 0.0f, 0.0f, null)
            canvas.drawBitmap(mask, 0.0f, 0.0f, paint)
            return merged
        }
        return null
    }

    fun animSetup() {
        // With the photo gone, the overlay image is cleared, but the fade still runs on the empty
        // view.
        if (mOriginal == null || mOriginal!!.isRecycled) {
            outputImgView.setImageBitmap(null)
            mOriginal = null
        }
        outputImgView.setVisibility(View.VISIBLE)
        outputImgView.alpha = 0.0f
        // One pass lasts 500 ms. repeatCount 3 with REVERSE gives four passes (0→1, 1→0, 0→1,
        // 1→0), so the overlay flashes twice over 2000 ms and ends fully transparent.
        val fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        fadeAnimator.duration = 500
        fadeAnimator.repeatCount = 3
        fadeAnimator.repeatMode = ValueAnimator.REVERSE
        fadeAnimator.addUpdateListener { valueAnimator -> outputImgView.alpha = valueAnimator.animatedValue as Float }
        fadeAnimator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                outputImgView.visibility = View.INVISIBLE
                // After the view is hidden, alpha is set back to 1 a moment later, so the next
                // time it is shown it does not start from a leftover alpha of 0.
                mainHandler.postDelayed({ outputImgView.alpha = 1.0f }, 20)
            }
        })
        fadeAnimator.start()
    }

    fun deleteUri(uri: Uri) {
        // requireNonNull throws a NullPointerException when the Uri has no path; only a file that
        // exists is deleted, and the outcome is printed either way.
        val file = File(Objects.requireNonNull(uri.path))
        if (file.exists()) {
            if (file.delete()) {
                println("file Deleted :" + uri.path!!)
            } else {
                println("file not Deleted :" + uri.path!!)
            }
        }
    }

    private fun scrollToCenter(v: View, recyclerView: RecyclerView, linearLayoutManager: LinearLayoutManager) {
        // The offset is half the list's width minus half the item's width, so the item's centre
        // lands on the list's centre; for a 1080 px list and a 200 px item, the item's left edge
        // is placed 440 px in.
        linearLayoutManager.scrollToPositionWithOffset(recyclerView.getChildPosition(v),
                recyclerView.width / 2 - v.width / 2)
    }

    private fun initModel() {
        // The load bar stays visible until LoadSegmentsAsyncTask finishes, and that is what blocks
        // crop and save in the meantime.
        mLlloadBarItem!!.visibility = View.VISIBLE
        InitializeModelAsyncTask().execute(this)
    }

    /**
     * Queries the Parse class AppXML for the first row whose refCode matches, reading only
     * jsonFile and jsonChangeTag, then downloads that row's JSON file to append entries for the
     * given type. The mType parameter shadows the mType field. On a query error, including no
     * matching row, nothing is added and only the built-in entries remain.
     */
    fun loadSpiral(mRefCode: Int, mType: String) {
        try {
            val query = ParseQuery.getQuery<ParseObject>("AppXML")
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"))
            query.whereEqualTo("refCode", mRefCode)
            query.getFirstInBackground(GetCallback<ParseObject> { parseObject, e ->
                if (e == null) {
                    try {
                        try {
                            // A missing or non-file jsonFile value makes this cast throw, and the
                            // inner catch prints it.
                            val fileObject = parseObject.get("jsonFile") as ParseFile
                            // Without a network the download is skipped, and a toast asks the user
                            // to enable the internet.
                            if (isNetworkAvailable()) {
                                makeJsonObjectRequest(fileObject.url, mType)
                            } else {
                                Toast.makeText(this, "Please enable internet for more!", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    } catch (e1: IllegalStateException) {
                        e1.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the JSON file with a Volley GET and turns the array named after the lowercased type
     * into SpiralPojo entries appended to the matching companion list. For type "Wing" and an
     * entry with thumbnail "t.png" and assets.frontSpiral "f.png", it appends to mAlWing an entry
     * with thumbnail baseUrl+"t.png" and front image baseUrl+"f.png", and its back image keeps the
     * SpiralPojo default.
     */
    private fun makeJsonObjectRequest(jsonUrl: String, mType: String) {
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, jsonUrl, null,
                Response.Listener<JSONObject> { response ->
                    Log.d(TAG, response.toString())
                    try {
                        val imageUrl = response.getString("imageUrl")
                        // Image paths are built on the rewritten base url
                        val baseUrl = imageUrl.replace("acmemedia", "demoapps", false)
                        // The array key is the type lowercased, so "Border" reads "border"; a
                        // missing key throws JSONException, and nothing is added.
                        val jsonArray = response.getJSONArray(mType.lowercase(Locale.getDefault()))
                        for (i in 0 until jsonArray.length()) {
                            val spiralPojo = SpiralPojo()
                            val jsonObject = jsonArray.getJSONObject(i)
                            if (jsonObject.has("thumbnail")) {
                                // Paths are joined to baseUrl by plain concatenation, so any
                                // separator must already be part of imageUrl or the path.
                                spiralPojo.setmThumbNail(baseUrl + jsonObject.getString("thumbnail"))
                            }
                            if (jsonObject.has("assets")) {
                                val assets = jsonObject.getJSONObject("assets")
                                if (assets.has("frontSpiral")) {
                                    spiralPojo.setmFrontImage(baseUrl + assets.getString("frontSpiral"))
                                }
                                if (assets.has("backSpiral")) {
                                    spiralPojo.setmBackImage(baseUrl + assets.getString("backSpiral"))
                                }
                            }
                            when (mType) {
                                "Spiral" -> mAlSpiral.add(spiralPojo)
                                "Stroke" -> mAlStroke.add(spiralPojo)
                                "Wing" -> mAlWing.add(spiralPojo)
                                "Border" -> mAlBorder.add(spiralPojo)
                            }
                        }
                        // The adapter is refreshed with the same list object it already holds;
                        // updateList then calls notifyDataSetChanged.
                        runOnUiThread {
                            when (mType) {
                                "Spiral" -> mOverLayAdapter.updateList(mAlSpiral)
                                "Stroke" -> mStrokeAdapter.updateList(mAlStroke)
                                "Wing" -> mWingsAdapter.updateList(mAlWing)
                                "Border" -> mBorderAdapter.updateList(mAlBorder)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { error: VolleyError ->
                    VolleyLog.d(TAG, "Error: " + error.message)
                })
        // Added to the application's shared request queue rather than to one owned by this
        // activity.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    private fun addSticker(bitmap: Bitmap) {
        // Created with the application instance as its Context, not the activity.
        val newStickerView = NewStickerView(MyApplication.getInstance())
        // Every sticker is forced to 200 × 200 px without filtering, whatever its shape; a 400 ×
        // 100 source is halved in width and doubled in height.
        newStickerView.setBitmap(Bitmap.createScaledBitmap(bitmap, 200, 200, false))
        newStickerView.setListener(object : NewStickerView.StickerActionListener {
            // Closing a sticker selects the topmost one left, or clears the selection when none
            // remain.
            override fun onCloseButtonClick(newStickerView: NewStickerView) {
                mFlStickers.removeView(newStickerView)
                if (mFlStickers.childCount > 0) {
                    // The topmost remaining sticker becomes the selected one
                    val lastStickerView = mFlStickers.getChildAt(mFlStickers.childCount - 1) as NewStickerView
                    lastStickerView.setBorderVisibility(true)
                    mStickerView = lastStickerView
                } else {
                    mStickerView = null
                }
            }

            // A touch makes this the only sticker with a visible border and the target of the
            // sticker bar.
            override fun onTouch(newStickerView: NewStickerView) {
                for (i in 0 until mFlStickers.childCount) {
                    (mFlStickers.getChildAt(i) as NewStickerView).setBorderVisibility(false)
                }
                newStickerView.setBorderVisibility(true)
                mStickerView = newStickerView
                if (ll_stickerbar!!.visibility == View.INVISIBLE) {
                    ll_stickerbar!!.visibility = View.VISIBLE
                }
            }

            override fun onFlipButtonClick(newStickerView: NewStickerView) {

            }

            override fun onDoubleTap(newStickerView: NewStickerView) {

            }

            override fun onEraseButtonClick(newStickerView: NewStickerView) {

            }

            override fun onPaintButtonClick(newStickerView: NewStickerView) {

            }
        })
        // Earlier stickers lose their borders, so only the new one looks selected; it is added
        // last, so it draws above the rest and becomes mStickerView.
        for (i in 0 until mFlStickers.childCount) {
            (mFlStickers.getChildAt(i) as NewStickerView).setBorderVisibility(false)
        }
        // 240 out of 255, so new stickers are slightly see-through.
        newStickerView.setBitmapAlpha(240)
        if (ll_stickerbar!!.visibility == View.INVISIBLE) {
            ll_stickerbar!!.visibility = View.VISIBLE
        }
        mFlStickers.addView(newStickerView)
        mStickerView = newStickerView
    }

     override fun onDestroy() {
            try {
                // The lists are static, so they are cleared here; otherwise the next onCreate
                // would add its three built-ins after the old entries, and the lists would grow on
                // every launch.
                mAlSpiral.clear()
                mAlBorder.clear()
                mAlWing.clear()
                mAlStroke.clear()
                if (mOverLayAdapter != null) {
                    mOverLayAdapter
                }
                if (mBorderAdapter != null) {
                    mBorderAdapter
                }
                if (mWingsAdapter != null) {
                    mWingsAdapter
                }
                if (mStrokeAdapter != null) {
                    mStrokeAdapter
                }
                // The three recycles run in order inside one try, and a null field throws at its
                // !! and skips the rest; for example, when segmentation produced no mask,
                // mOriginal is recycled, mMask throws, and mCropped is left untouched.
                mOriginal!!.recycle()
                mMask!!.recycle()
                mCropped!!.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // super.onDestroy runs after the try, so it is reached even when the cleanup throws.
            super.onDestroy()
    }

    /**
     * Inflates the shared horizontal strip and shows mOverLayAdapter from the companion. All
     * constructor parameters have defaults, so Kotlin also generates the no-argument constructor
     * the framework uses when it recreates the fragment, and mContext is then null.
     */
    class PlaceholderOverLayFragment(private var mContext: Context? = null) : androidx.fragment.app.Fragment() {

        private var gridView: RecyclerView? = null
        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {

            // Makes the base photo visible again, undoing the GONE set when the stroke page's
            // fragment is created.
            setImage.visibility = View.VISIBLE
            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)
            gridView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
            gridView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            gridView!!.adapter = mOverLayAdapter

            return rootView
        }
    }

    /**
     * Same as the overlay fragment, but shows mBorderAdapter.
     */
    class PlaceholderBorderFragment(private var mContext: Context? = null) : androidx.fragment.app.Fragment() {

        private var gridView: RecyclerView? = null
        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {

            setImage.visibility = View.VISIBLE
            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)
            gridView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
            gridView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            gridView!!.adapter = mBorderAdapter

            return rootView
        }
    }

    /**
     * Inner, so getItem can pass this@SpiralActivity. FragmentPagerAdapter calls getItem only when
     * it has no fragment for a position yet, so the view changes made here happen once per created
     * fragment, possibly for a neighbouring page before it is shown, and not on every visit.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    val fragment =   PlaceholderOverLayFragment(this@SpiralActivity)
                    // retainInstance keeps the fragment object across configuration changes
                    // instead of re-creating it.
                    fragment.retainInstance = true
                    return fragment
                }
                1 -> {
                    val fragment =  PlaceholderBorderFragment(this@SpiralActivity)
                    fragment.retainInstance = true
                    return fragment

                }
                2 -> {

                   // Creating the stroke page hides the base photo; the overlay, border and wings
                   // fragments make it visible again in onCreateView.
                   setImage.visibility = View.GONE
                    val fragment =  PlaceholderStrokeFragment(this@SpiralActivity)
                    fragment.retainInstance = true
                    return fragment

                }
                else -> {
                    // The fourth page reuses an overlay fragment and hides the colour bar when it
                    // is created.
                    rlcolorSeekbar!!.visibility = View.GONE

                    val fragment =   PlaceholderOverLayFragment(this@SpiralActivity)
                    fragment.retainInstance = true
                    return fragment
                }
            }

        }

        override fun getCount(): Int {
            // Four pages, positions 0 to 3; the page listener has cases only for 0 to 2.
            return 4
        }

    }

    // Loads the DeepLab model, then starts segmenting the preview image
    private class InitializeModelAsyncTask : AsyncTask<Activity, Void, Boolean>() {

        lateinit var mActivity: Activity
        /**
         * Runs on the main thread after doInBackground, so mActivity is already assigned;
         * doInBackground always returns a value for result!! to read.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)

            if (result!!) {
                LoadSegmentsAsyncTask().execute(mActivity)
            } else {
                // A failed model load only shows a toast; the load bar stays visible, so crop and
                // save keep refusing.
                Toast.makeText(mActivity, "Failed", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Stores the activity for onPostExecute and initialises the singleton model with the
         * global context off the main thread.
         */
        override fun doInBackground(vararg params: Activity?): Boolean {
            mActivity = params[0]!!

            val model = DeeplabModel.getInstance()
            val result = model.initialize(GlobalContextWrapper.getContext())
            Logger.debug("initialize deeplab model: %s", result)

            return result
        }

    }

    /**
     * Saves the preview bitmap to the media store, decodes it at a reduced size, runs the model on
     * a resized copy, and returns three SegmentBitmaps in order: original, mask and cutout.
     * onPostExecute stores them in the companion fields, puts the default spiral layers in place
     * and opens the mask-adjust activity under request code 292.
     */
    internal class LoadSegmentsAsyncTask : AsyncTask<Activity, Void, List<SegmentBitmap>>() {

        lateinit var mActivity: Activity

        override fun onPostExecute(result: List<SegmentBitmap>?) {
            super.onPostExecute(result)

            // Hiding the load bar is what lets the crop and save buttons act; the crop and OK
            // buttons also become clickable only here.
            mLlloadBarItem!!.visibility = View.GONE

            mCrop.isClickable = true
            ok_action.isClickable = true

            // The order matches doInBackground: 0 is the original, 1 the mask and 2 the cutout. On
            // an early return the list is empty and indexing it throws IndexOutOfBoundsException;
            // when the model returned nothing, mMask and mCropped are set to null.
            mOriginal = result!![0].bitmap
            mMask = result[1].bitmap
            mCropped = result[2].bitmap
            // These are the same back and front resource URIs as the first built-in spiral entry,
            // so the photo starts with that overlay.
            Picasso.get()
                    .load(Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131230822").toString())
                    .placeholder(R.drawable.ic_loader)
                    .into(setback)
            Picasso.get()
                    .load(Uri.parse("android.resource://com.telrania.firephotoeffectsEditor.vfx.artlab/2131231014").toString())
                    .placeholder(R.drawable.ic_loader)
                    .into(setfront)

            // The same kind of touch listener the row adapters attach, here with a callback that
            // does nothing.
            setback!!.setOnTouchListener(FaruckSpiralMtl(true, setfront, object : FaruckSpiralMtl.OnClickSpiral {
                override fun onClickSpiral(value: Boolean) {
                }
            }))

            FaruckAdjustMaskActivity.mOriginal = mOriginal
            FaruckAdjustMaskActivity.mMask = mMask

                // The mask-adjust screen opens right after segmentation, and its result is handled
                // under request code 292, just like a press of the cut button.
                var intent = Intent(mActivity, FaruckAdjustMaskActivity::class.java)
                intent.putExtra("From", "fromSpiral")
                mActivity.startActivityForResult(intent, 292)

        }

        /**
         * Reads only the size through inJustDecodeBounds. Returns true only when the image is
         * taller than wide, so a square image counts as horizontal. A file that fails to decode
         * reports -1 for both sides and also yields false.
         */
        private fun checkAndReportDimen(filePath:String): Boolean {
            if (TextUtils.isEmpty(filePath)) {
                return false
            }

            var verticalBitmap = false;

            var options = BitmapFactory.Options()

            options.inJustDecodeBounds = true

            BitmapFactory.decodeFile(filePath, options)

            val width = options.outWidth
            val height = options.outHeight

            Logger.debug("original image dimen: %d x %d", width, height)

            if (height > width) {
                verticalBitmap = true
            }

            return verticalBitmap
        }

        /**
         * Returns null for missing input or a zero-size original; otherwise the result has the
         * original's size and uses the same DST_IN masking as onActivityResult.
         */
        private fun cropBitmapWithMask(original:Bitmap?, mask: Bitmap?): Bitmap? {
            if (original == null || mask == null) {
                return null
            }

            val width = original.width
            val height = original.height
            val dimen = width > 0 && height > 0

            if (!dimen) {
                return null
            }

            val cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val cv = Canvas(cropped)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
            cv.drawBitmap(original, 0.0f, 0.0f, null)
            cv.drawBitmap(mask, 0.0f, 0.0f, paint)
            paint.setXfermode(null)

            return cropped
        }

        // Saves the bitmap to the media store and returns its URI
        fun getImageUriForMask(inContext: Context, inImage: Bitmap): Uri {
            val bytes = ByteArrayOutputStream()
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // insertImage returns the new media entry's Uri as a string, or null when the insert
            // fails.
            val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)

            delete(mActivity, File(path))

            return Uri.parse(path)
        }

        /**
         * Two-pass decode: the first pass reads only the size, calculateInSampleSize turns it into
         * a power-of-two step, and the second pass decodes at that step. An empty path returns
         * null without touching the file system.
         */
        fun decodeBitmapFromFile(filePath:String?, reqWidth:Int, reqHeight:Int): Bitmap? {
            if (TextUtils.isEmpty(filePath)) {
                return null
            }

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(filePath, options)
        }

        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth:Int, reqHeight:Int): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            // Worked example: a 4000 × 3000 image with a 1000 × 750 request has halves of 2000 ×
            // 1500. The loop doubles 1 to 2 (2000 ≥ 1000, 1500 ≥ 750), then 2 to 4 (1000 ≥ 1000,
            // 750 ≥ 750), and stops at 4 (500 < 1000), so the decode comes out at 1000 × 750. An
            // image already within the request keeps 1.
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {

                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the reqWidth and reqHeight.
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }
        override fun doInBackground(vararg params: Activity?): List<SegmentBitmap> {

            mActivity =  params[0]!!

            val result = ArrayList<SegmentBitmap>()
            val context= GlobalContextWrapper.getContext()
            val res = context?.resources
            // Without resources the task returns an empty list.
            if (res == null) {
                return result
            }

            val model = DeeplabModel.getInstance()
            // PreviewActivity.sBitmapResult must be set before this runs; its bitmap goes through
            // the media store so it can be decoded again from a file path.
            val filePath = FilePickUtils.getPath(context!!, getImageUriForMask(GlobalContextWrapper.getContext(), PreviewActivity.sBitmapResult!!))
            Logger.debug("file to mask: %s", filePath)

            if (TextUtils.isEmpty(filePath)) {
                return result
            }

            // Orientation picks the vertical or the horizontal pair of target dimensions from
            // resources.
            val verticalBitmap = checkAndReportDimen(filePath)

            val reqWidth = res.getDimensionPixelSize(if (verticalBitmap) R.dimen.image_width_v else R.dimen.image_width_h)
            val reqHeight = res.getDimensionPixelSize(
                    if (verticalBitmap) R.dimen.image_height_v else R.dimen.image_height_h)

            Logger.debug("display image dimen: [%d x %d]", reqWidth, reqHeight)
            val bitmapToProcess = decodeBitmapFromFile(filePath, reqWidth, reqHeight)

            if (bitmapToProcess == null) {
                return result
            }

            result.add(SegmentBitmap(R.string.label_original, bitmapToProcess))

            var originalWidth = bitmapToProcess.width
            var originalHeight = bitmapToProcess.height

            Logger.debug("decoded file dimen: [%d x %d]", originalWidth, originalHeight)

            // The longer side is scaled to the model's input size, and the other side keeps the
            // aspect ratio; with an input size of 500, a 1000 × 750 bitmap gives a ratio of 0.5
            // and a 500 × 375 copy.
            val ratio = model.getInputSize().toFloat() / Math.max(bitmapToProcess.width, bitmapToProcess.height)

            val scaleW = Math.round(originalWidth * ratio)
            val scaleH = Math.round(originalHeight * ratio)

            Logger.debug("resize bitmap: ratio = %f, [%d x %d] -> [%d x %d]", ratio, originalWidth, originalHeight,
                    scaleW, scaleH)

            var scaledBitmap = ImageUtils.tfResizeBilinear(bitmapToProcess,
                    scaleW, scaleH)

            // Doing actual recognition of the bitmap
            val segmentedBitmap = model.segment(scaledBitmap)

            if (segmentedBitmap != null) {
                // The crop takes a centred scaleW × scaleH window from the model output; with a
                // 500 × 500 output and a 500 × 375 input, the offsets are 0 and 62, since (500 −
                // 375) / 2 rounds down in integer division.
                val offsetX = (segmentedBitmap.width - scaleW) / 2
                val offsetY = (segmentedBitmap.height - scaleH) / 2

                var maskedBitmap = BitmapUtils.createClippedBitmap(segmentedBitmap,
                        offsetX, offsetY,
                        scaleW, scaleH)

                // The mask is scaled back to the decoded bitmap's size, so the DST_IN crop lines
                // up pixel for pixel.
                maskedBitmap = BitmapUtils.scaleBitmap(maskedBitmap, originalWidth, originalHeight)

                result.add(SegmentBitmap(R.string.label_mask, maskedBitmap))

                val croppedBitmap =
                        cropBitmapWithMask(bitmapToProcess, maskedBitmap)

                // cropBitmapWithMask returns null only for a missing input or a zero size; here
                // both bitmaps exist and the decoded one has a positive size, so the !! finds a
                // bitmap.
                result.add(SegmentBitmap(R.string.label_cropped, croppedBitmap!!))

            } else {
                // Without a segmentation result, the mask and cutout slots still exist but hold
                // null, which keeps the indices the caller reads.
                result.add(SegmentBitmap(R.string.label_mask, null))
                result.add(SegmentBitmap(R.string.label_cropped, null))
            }

            // The temporary image file is removed once decoding is done, and the results live only
            // in memory.
            File(filePath).delete()
            return result
        }

        // Removes the file's entry from the media store
        fun delete(context: Context, file: File): Boolean {
            // Matches media store rows in the external files table whose DATA column equals the
            // file's absolute path, tries a second delete if the file is still there, and returns
            // true when the file no longer exists.
            val where = MediaStore.Images.Media.DATA + "=?"

            val selectionArgs = arrayOf(file.absolutePath)
            val contentResolver = context.contentResolver
            val files = MediaStore.Files.getContentUri("external")
            contentResolver.delete(files, where, selectionArgs)
            if (file.exists()) {
                contentResolver.delete(files, where, selectionArgs)
            }
            return !file.exists()
        }

    }

    /**
     * Same strip as the other tabs, showing mStrokeAdapter; unlike them, it does not make setImage
     * visible, so the base photo stays as the pager left it.
     */
    class PlaceholderStrokeFragment(private var mContext: Context? = null) : androidx.fragment.app.Fragment() {

        private var gridView: RecyclerView? = null
        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {

            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)
            gridView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
            gridView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            gridView?.adapter = mStrokeAdapter

            return rootView
        }
    }

    // region Fragment
    class PlaceholderWingsFragment(private var mContext: Context? = null) : Fragment() {
        private var gridView: RecyclerView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // Like the overlay and border fragments, this shows the base photo again.
            setImage.visibility = View.VISIBLE

            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)
            gridView = rootView.findViewById(R.id.recyclerView)
            gridView!!.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // Every tab fragment inflates the same layout as a horizontal strip; they differ only in
            // which adapter they show.
            gridView!!.adapter = mWingsAdapter

            return rootView
        }
    }

    // endregion

    // region Adapter
    class WingsAdapter(private var mContext: Context, mAlSpiral: ArrayList<SpiralPojo>) : RecyclerView.Adapter<WingsAdapter.ViewHolder>() {

        /**
         * The list the rows are built from; updateList replaces this reference.
         */
        private var mAlSpiral: ArrayList<SpiralPojo> = mAlSpiral

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_spiral, parent, false)
            return ViewHolder(view)
        }

        /**
         * Replaces the list reference and redraws every row; makeJsonObjectRequest passes the same
         * list the adapter already holds, after appending to it.
         */
        fun updateList(mAlSpiral: ArrayList<SpiralPojo>) {
            this.mAlSpiral = mAlSpiral
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // adapterPosition is -1 (NO_POSITION) for a holder not yet bound to the data set,
                // and such a bind is skipped.
                if (holder.adapterPosition >= 0) {

                    // Every row bind shows the base photo again.
                    setImage.visibility = View.VISIBLE

                    Picasso.get().load(mAlSpiral[position].getmThumbNail()).placeholder(R.drawable.ic_loader).into(holder.mItemEffectImg)

                    holder.mItemEffectImg.setOnClickListener{
                        try {

                            // The clear test uses the holder's position at click time, while the
                            // entry loaded below uses the position captured at bind; the rebind
                            // from notifyDataSetChanged keeps the two equal after updateList.
                            if (holder.adapterPosition == 0) {
                                setback!!.setImageResource(0)
                                setfront!!.setImageResource(0)
                                setbackstroke!!.setImageResource(0)
                                setfrontstroke!!.setImageResource(0)
                                if (rlcolorSeekbar!!.visibility == View.VISIBLE) {
                                    rlcolorSeekbar!!.visibility = View.GONE
                                }
                            } else {
                                if (rlcolorSeekbar!!.visibility == View.GONE) {
                                    rlcolorSeekbar!!.visibility = View.VISIBLE
                                }
                                // Wing rows load only the entry's front image, into the back layer
                                // setback, and empty the other three layers.
                                Picasso.get().load(mAlSpiral[position].getmFrontImage()).placeholder(R.drawable.ic_loader).into(setback)
                                setfront!!.setImageResource(0)
                                setbackstroke!!.setImageResource(0)
                                setfrontstroke!!.setImageResource(0)

                            }

                            // Each click replaces setback's touch listener; its click callback
                            // hides the sticker bar and removes the selected sticker's border.
                            setback!!.setOnTouchListener(FaruckSpiralMtl(true, setfront, object : FaruckSpiralMtl.OnClickSpiral {
                                override fun onClickSpiral(value: Boolean) {
                                    if (ll_stickerbar!!.visibility == View.VISIBLE) {
                                        ll_stickerbar!!.visibility = View.INVISIBLE
                                    }
                                    if (mStickerView != null)
                                        mStickerView!!.setBorderVisibility(false)
                                }
                            }))

                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(mContext, "Error" + e.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    if (selectedPosition == position) {
                        holder.teffect.setTextColor(MyApplication.getInstance().resources.getColor(R.color.colorAccent))
                    } else {
                        holder.teffect.setTextColor(MyApplication.getInstance().resources.getColor(R.color.white))
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            return mAlSpiral.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mItemEffectImg: AppCompatImageView = itemView.findViewById(R.id.itemeffect)
            val teffect: TextView = itemView.findViewById(R.id.teffect)
        }

    }
    // endregion

    class OverLayAdapter(var mContext: Context, var mAlSpiral: ArrayList<SpiralPojo>) : RecyclerView.Adapter<OverLayAdapter.ViewHolder>() {
        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_spiral, parent, false)
            return ViewHolder(itemView)
        }

        fun updateList(mAlSpiral: ArrayList<SpiralPojo>) {
            this.mAlSpiral = mAlSpiral
            notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                if (holder.adapterPosition >= 0) {
                    setImage.visibility = View.VISIBLE

                    Picasso.get().load(mAlSpiral[position].getmThumbNail())
                            .placeholder(R.drawable.ic_loader)
                            .into(holder.mItemEffectImg)

                    holder.mItemEffectImg.setOnClickListener {

                        try {
                            // Row 0 empties all four layers and hides the colour bar; any other
                            // row loads the entry's back image into setback and its front image
                            // into setfront, and empties both stroke layers.
                            if (holder.adapterPosition == 0) {
                                setback!!.setImageResource(0)
                                setfront!!.setImageResource(0)
                                setbackstroke!!.setImageResource(0)
                                setfrontstroke!!.setImageResource(0)
                                if (rlcolorSeekbar!!.visibility == View.VISIBLE) {
                                    rlcolorSeekbar!!.visibility = View.GONE
                                }
                            } else {
                                if (rlcolorSeekbar!!.visibility == View.GONE) {
                                    rlcolorSeekbar!!.visibility = View.VISIBLE
                                }
                                Picasso.get().load(mAlSpiral[position].getmBackImage())
                                        .placeholder(R.drawable.ic_loader)
                                        .into(setback)
                                Picasso.get().load(mAlSpiral[position].getmFrontImage())
                                        .placeholder(R.drawable.ic_loader)
                                        .into(setfront)
                                setbackstroke!!.setImageResource(0)
                                setfrontstroke!!.setImageResource(0)
                            }

                            // Reattached on every click, with the same sticker-deselecting
                            // callback as the wings rows.
                            setback!!.setOnTouchListener(FaruckSpiralMtl(true, setfront, object : FaruckSpiralMtl.OnClickSpiral {
                                override fun onClickSpiral(value: Boolean) {
                                    if (ll_stickerbar!!.visibility == View.VISIBLE) {
                                        ll_stickerbar!!.visibility = View.INVISIBLE
                                    }
                                    if (mStickerView != null) {
                                        mStickerView!!.setBorderVisibility(false)
                                    }
                                }
                            }))

                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(mContext, "Error" + e.message, Toast.LENGTH_SHORT).show()
                        }

                    }

                    if (selectedPosition == position) {
                        holder.teffect.setTextColor(MyApplication.getInstance().resources.getColor(R.color.colorAccent))
                    } else {
                        holder.teffect.setTextColor(MyApplication.getInstance().resources.getColor(R.color.white))
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Failures are printed and logged under the tag OVERLAY, and the row stays as far
                // as the bind got.
                Log.d("OVERLAY", e.message.toString())
            }
        }

        override fun getItemCount(): Int {
            return mAlSpiral.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mItemEffectImg: AppCompatImageView = itemView.findViewById(R.id.itemeffect)
            val teffect: TextView = itemView.findViewById(R.id.teffect)
        }
    }

    /**
     * Shows the border list with the same row behaviour as OverLayAdapter: row 0 empties all four
     * layers and hides the colour bar, while other rows load back and front images into the spiral
     * layers and empty the stroke layers; the pager's border tab shows it through mBorderAdapter.
     */
    class BorderAdapter(var mContext: Context, var mAlSpiral: ArrayList<SpiralPojo>) : RecyclerView.Adapter<BorderAdapter.ViewHolder>() {
        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_spiral, parent, false)
            return ViewHolder(itemView)
        }

        fun updateList(mAlSpiral: ArrayList<SpiralPojo>) {
            this.mAlSpiral = mAlSpiral
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                if (holder.adapterPosition >= 0) {
                    setImage.visibility = View.VISIBLE

                    Picasso.get().load(mAlSpiral[position].getmThumbNail())
                            .placeholder(R.drawable.ic_loader)
                            .into(holder.mItemEffectImg)

                    holder.mItemEffectImg.setOnClickListener {

                        try {
                            if (holder.adapterPosition == 0) {
                                setback!!.setImageResource(0)
                                setfront!!.setImageResource(0)
                                setbackstroke!!.setImageResource(0)
                                setfrontstroke!!.setImageResource(0)
                                if (rlcolorSeekbar!!.visibility == View.VISIBLE) {
                                    rlcolorSeekbar!!.visibility = View.GONE
                                }
                            } else {
                                if (rlcolorSeekbar!!.visibility == View.GONE) {
                                    rlcolorSeekbar!!.visibility = View.VISIBLE
                                }
                                Picasso.get().load(mAlSpiral[position].getmBackImage())
                                        .placeholder(R.drawable.ic_loader)
                                        .into(setback)
                                Picasso.get().load(mAlSpiral[position].getmFrontImage())
                                        .placeholder(R.drawable.ic_loader)
                                        .into(setfront)
                                setbackstroke!!.setImageResource(0)
                                setfrontstroke!!.setImageResource(0)
                            }

                            setback!!.setOnTouchListener(FaruckSpiralMtl(true, setfront, object : FaruckSpiralMtl.OnClickSpiral {
                                override fun onClickSpiral(value: Boolean) {
                                    if (ll_stickerbar!!.visibility == View.VISIBLE) {
                                        ll_stickerbar!!.visibility = View.INVISIBLE
                                    }
                                    if (mStickerView != null) {
                                        mStickerView!!.setBorderVisibility(false)
                                    }
                                }
                            }))

                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(mContext, "Error" + e.message, Toast.LENGTH_SHORT).show()
                        }

                    }

                    if (selectedPosition == position) {
                        holder.teffect.setTextColor(MyApplication.getInstance().resources.getColor(R.color.colorAccent))
                    } else {
                        holder.teffect.setTextColor(MyApplication.getInstance().resources.getColor(R.color.white))
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            return mAlSpiral.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mItemEffectImg: AppCompatImageView = itemView.findViewById(R.id.itemeffect)
            val teffect: TextView = itemView.findViewById(R.id.teffect)
        }
    }

    /**
     * Shows the stroke list. A click on any row other than 0 empties the spiral layers, loads the
     * entry's back and front images into the two stroke layers and multiplies their current
     * drawables by mSelectedColor. Row 0 empties all four layers and hides the colour bar. Errors
     * during a click are printed and shown as a toast beginning with "Error".
     */
    class StrokeAdapter(
        private var mContext: Context,
        private var mAlSpiral: ArrayList<SpiralPojo>
    ) :
        RecyclerView.Adapter<StrokeAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_spiral,
                    parent,
                    false
                )
            return ViewHolder(view)
        }

        fun updateList(mAlSpiral: ArrayList<SpiralPojo>) {
            this.mAlSpiral = mAlSpiral
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                if (holder.adapterPosition >= 0) {
                    setImage.visibility = View.VISIBLE
                    Picasso.get().load(mAlSpiral[position].getmThumbNail()).placeholder(R.drawable.ic_loader)
                        .into(holder.mItemEffectImg)
                    // The first item clears the stroke; any other item loads its stroke layers tinted with the selected color
                    holder.mItemEffectImg.setOnClickListener {
                        try {
                            when {
                                // The position is checked at click time, so the clearing case
                                // follows the row's current place in the list.
                                holder.adapterPosition != 0 -> {
                                    if (rlcolorSeekbar!!.visibility == View.GONE) rlcolorSeekbar!!.visibility =
                                        View.VISIBLE
                                    setback!!.setImageResource(0)
                                    setfront!!.setImageResource(0)
                                    val backImageUrl = mAlSpiral[position].getmBackImage()
                                    val frontImageUrl = mAlSpiral[position].getmFrontImage()
                                    Picasso.get().load(backImageUrl).placeholder(R.drawable.ic_loader)
                                        .into(setbackstroke)
                                    Picasso.get().load(frontImageUrl).placeholder(R.drawable.ic_loader)
                                        .into(setfrontstroke)
                                    // The tint applies to whatever drawable each stroke view holds
                                    // when this line runs; a view with no drawable throws here,
                                    // and the catch shows the error toast.
                                    setbackstroke!!.drawable.setColorFilter(
                                        mSelectedColor,
                                        PorterDuff.Mode.MULTIPLY
                                    )
                                    setfrontstroke!!.drawable.setColorFilter(
                                        mSelectedColor,
                                        PorterDuff.Mode.MULTIPLY
                                    )
                                }
                                else -> {
                                    setback!!.setImageResource(0)
                                    setfront!!.setImageResource(0)
                                    setbackstroke!!.setImageResource(0)
                                    setfrontstroke!!.setImageResource(0)
                                    if (rlcolorSeekbar!!.visibility == View.VISIBLE) rlcolorSeekbar!!.visibility =
                                        View.GONE
                                }
                            }
                            // setback gets the same sticker-deselecting touch listener whichever
                            // branch ran.
                            setback!!.setOnTouchListener(
                                FaruckSpiralMtl(
                                    true,
                                    setfront,
                                    object : FaruckSpiralMtl.OnClickSpiral {
                                        override fun onClickSpiral(value: Boolean) {
                                            if (ll_stickerbar!!.visibility == View.VISIBLE)
                                                ll_stickerbar!!.visibility = View.INVISIBLE
                                            mStickerView?.setBorderVisibility(false)
                                        }
                                    }
                                ))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(mContext, "Error" + e.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    if (selectedPosition == position) {
                        holder.teffect.setTextColor(
                            MyApplication.getInstance().resources.getColor(
                                R.color.colorAccent
                            )
                        )
                    } else {
                        holder.teffect.setTextColor(
                            MyApplication.getInstance().resources.getColor(
                                R.color.white
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            return mAlSpiral.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mItemEffectImg: AppCompatImageView = itemView.findViewById(R.id.itemeffect)
            val teffect: TextView = itemView.findViewById(R.id.teffect)
        }
    }
}
