package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.graphics.Bitmap
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.AlphabetsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.EffectsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.FlamesAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.PowerAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.ShapeAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.model.SpiralPojo
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.CircleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView
import com.rtugeek.android.colorseekbar.ColorSeekBar
import java.util.ArrayList

class SpiralActivity: AppCompatActivity() {
    /**
     * Everything in this companion object is static, so one set of bitmaps, views and lists is
     * shared by every instance of the activity. Those references stay reachable after an instance
     * is destroyed, until they are reassigned.
     */
    companion object {
        const val TAG: String = "SpiralActivity"
        /**
         * The request codes in this class are 2 here and 103 for the effect activity. Each code
         * must stay unique so a result can be matched to its request.
         */
        private const val REQUEST_CODE_ERASE_CROP_ACTIVITY = 2
        private const val DEBUG = true
        private var mOriginal: Bitmap? = null
        private var mMask: Bitmap? = null
        private var mCropped: Bitmap?= null
        private var mCrop: FrameLayout? = null
        private var mSelectedColor: Int = 0
        private var rlcolorSeekbar: RelativeLayout? = null
        private var ll_stickerbar: LinearLayout? = null
        private var mStickerView: NewStickerView? = null
        /**
         * Reading any lateinit property before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mBorderAdapter: BorderAdapter
        private var mLlloadBarItem: LinearLayout? = null
        private var mTvLoadbar: AppCompatTextView? = null
        /**
         * These lists are declared nullable but start non-null and empty. Because they are static,
         * their contents carry over to later instances.
         */
        private var mAlSpiral: ArrayList<SpiralPojo>? = ArrayList()
        private var mAlBorder: ArrayList<SpiralPojo>? = ArrayList()
        //wings
        private var setimg: NoRecycleImageView? = null
        private var mAlWing: ArrayList<SpiralPojo>? = ArrayList()
        private var mAlStroke: ArrayList<SpiralPojo>? = ArrayList()
        private var setback: NoRecycleImageView? = null
        private var setfront: NoRecycleImageView? = null
        private var setbackstroke: NoRecycleImageView? = null
        private var setfrontstroke: NoRecycleImageView? = null
        lateinit var mWingsAdapter: WingsAdapter
        lateinit var mOverLayAdapter: OverLayAdapter
        lateinit var mStrokeAdapter: StrokeAdapter
        /**
         * -1 lies outside every list index.
         */
        private var selectedPositionnn = -1
        private var setImage: NoRecycleImageView?=null
        private var ok_action: ImageView?=null
    }

    /**
     * Unlike the bitmaps in the companion object, this one belongs to a single instance.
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
    lateinit var mFlStickers: FrameLayout

    lateinit var recyclerViewWings: RecyclerView

    // effects
    private val REQUSET_CODE_FOR_EFFECT_ACTIVITY = 103
    /**
     * There are 18 names, and index i holds "flames(i+1)", so index 0 is "flames1".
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
    /**
     * There are 13 names, and index i holds "power(i+1)".
     */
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
    /**
     * There are 18 names, and the suffix matches index + 1 only up to index 4. From index 5 on,
     * the suffix is index + 2, so index 5 holds "shape7" and index 17 holds "shape19".
     */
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
    /**
     * There are 36 names, and index i holds "text(i+1)".
     */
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
    lateinit var mArrayListShape: ArrayList<String>
    lateinit var mArrayListPower: ArrayList<String>
       lateinit var mArrayListFlames: ArrayList<String>
    lateinit var mArrayListText: ArrayList<String>

   lateinit var recyclerViewFireItemShape: RecyclerView
    lateinit var recyclerViewFireItemPower: RecyclerView
    lateinit var recyclerViewEffect:RecyclerView
    /**
     * This one is nullable while its sibling lists are lateinit, so every use needs a null check.
     */
    private var recyclerViewFireItemFlames: RecyclerView? = null
    lateinit var recyclerViewFireItemAlphabets:RecyclerView
    lateinit var shapeAdapter: ShapeAdapter
    lateinit var powerAdapter: PowerAdapter
    lateinit var flameAdapter: FlamesAdapter
    lateinit var alphabetsAdapter: AlphabetsAdapter
    private var outputImgView: NoRecycleImageView?=null
    private  var setimageLayout: RelativeLayout?=null
   lateinit var effectsAdapter: EffectsAdapter
    private  var  cancel_action:ImageView?=null
  private  var textactive: TextView?=null

    /**
     * This Handler is built when the activity object is constructed, so it binds to the looper of
     * that thread. Activities are created on the main thread, so posted work runs there.
     */
    private var handler = Handler()
}
