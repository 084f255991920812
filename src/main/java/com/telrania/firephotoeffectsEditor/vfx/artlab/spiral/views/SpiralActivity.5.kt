package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.PreviewActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.loadInterstitial
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.CircleImageView
import com.rtugeek.android.colorseekbar.ColorSeekBar

/**
 * SpiralActivity handles user interactions and UI operations
 * for the Spiral editing screen.
 */
class SpiralActivity : AppCompatActivity() {

    /**
     * These views live in the companion object, so every instance of this screen shares them. Each
     * new initView call overwrites them, and a lateinit one throws if it is read before initView
     * has assigned it.
     */
    companion object {

        @JvmStatic
        lateinit var setimg: NoRecycleImageView

        @JvmStatic
        private var mLlloadBarItem: LinearLayout? = null

        @JvmStatic
        private lateinit var ok_action: ImageView

        @JvmStatic
        lateinit var setImage: NoRecycleImageView

        @JvmStatic
        private var rlcolorSeekbar: RelativeLayout? = null

        @JvmStatic
        lateinit var setback: NoRecycleImageView

        @JvmStatic
        lateinit var setfront: NoRecycleImageView

        @JvmStatic
        lateinit var setbackstroke: NoRecycleImageView

        @JvmStatic
        lateinit var setfrontstroke: NoRecycleImageView

        @JvmStatic
        private var mTvLoadbar: AppCompatTextView? = null

        @JvmStatic
        private var ll_stickerbar: LinearLayout? = null

        @JvmStatic
        private lateinit var mCrop: FrameLayout

    }

    private var mBitmapMain: Bitmap? = null
    lateinit var shapeImageView: ImageView
    lateinit var powerImageView: ImageView
    lateinit var alphabetsImageView: ImageView
    lateinit var shapeTextView: TextView
    lateinit var powerTextView: TextView
    lateinit var alphabetsTextView: TextView
    private lateinit var recyclerViewFireItemFlames: RecyclerView
    lateinit var recyclerViewFireItemShape: RecyclerView
    lateinit var recyclerViewFireItemPower: RecyclerView
    lateinit var recyclerViewFireItemAlphabets: RecyclerView
    lateinit var recyclerViewEffect: RecyclerView
    lateinit var recyclerViewWings: RecyclerView

    private lateinit var setimageLayout: RelativeLayout
    private lateinit var outputImgView: NoRecycleImageView
    private var fireLayout: LinearLayout? = null
    private var spiralLayout: LinearLayout? = null
    private var wingsLayout: LinearLayout? = null

    private var mColorSlider: ColorSeekBar? = null
    private var mColorWhite: CircleImageView? = null
    private var mColorBlack: CircleImageView? = null
    private var ll_serase: LinearLayout? = null
    private var ll_sflip: LinearLayout? = null
    private var ll_spaint: LinearLayout? = null
    private var ll_sdelete: LinearLayout? = null
    private var mBtnSave: LinearLayout? = null
    private var mBtnFire: LinearLayout? = null
    private var mBtnWings: LinearLayout? = null
    private var mBtnSpiral: LinearLayout? = null

    private lateinit var cancel_action: ImageView

    /**
     * This only finishes the activity; no ad is shown from here.
     */
    private fun showInterstitial() {
        finish()
    }

    /**
     * Binds every view and loads the preview bitmap. Everything runs in one try block, so the
     * first exception skips all later steps. Any lateinit field after that point stays unassigned,
     * and reading it throws.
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
            // This is the same view as wingsLayout, since both look up R.id.ll_wings.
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
            // The seek bar runs from 0 to 100, so positions 10 below sit near the start of the
            // bar. The alpha bar is configured but hidden.
            mColorSlider!!.setMaxPosition(100)
            mColorSlider!!.setColorSeeds(R.array.material_colors)
            mColorSlider!!.setColorBarPosition(10)
            mColorSlider!!.setAlphaBarPosition(10)
            mColorSlider!!.setShowAlphaBar(false)
            mColorSlider!!.setBarHeight(5f)
            mColorSlider!!.setThumbHeight(30f)
            mColorSlider!!.setBarMargin(10f)
            // This is shared with PreviewActivity and can be null if no result was produced there.
            mBitmapMain = PreviewActivity.sBitmapResult
            if (mBitmapMain != null) {

                // The container takes the bitmap's pixel size, with no scaling to the screen. For
                // example, a 1080×1350 bitmap gives a 1080×1350 px layout, centered in its parent.
                val layoutParams = RelativeLayout.LayoutParams(
                    mBitmapMain!!.width,
                    mBitmapMain!!.height
                );
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                setimageLayout.layoutParams = layoutParams
                setImage.setImageBitmap(mBitmapMain)
            } else {
                // With no bitmap, the container keeps its layout-file size and setImage stays
                // empty, but setup continues.
                Toast.makeText(this, "unable to load image...", Toast.LENGTH_SHORT).show()
            }
            // This runs after all views above are bound, so it can use them.
            viewPagertabbedSetUp()
            // Each call replaces these lists with new empty ones, which drops any earlier items.
            mArrayListFlames = ArrayList()
            mArrayListPower = ArrayList()
            mArrayListShape = ArrayList()
            mArrayListText = ArrayList()
            // These explicit casts throw ClassCastException if the layout holds another view type.
            // That exception lands in the catch below and skips the ad load.
            setfront = findViewById<View>(R.id.setfrontNRV) as NoRecycleImageView
            setback = findViewById<View>(R.id.setbackNRV) as NoRecycleImageView
            setfrontstroke = findViewById<View>(R.id.setfrontstrokeNRV) as NoRecycleImageView
            setbackstroke = findViewById<View>(R.id.setbackstrokeNRV) as NoRecycleImageView
            val adUnitId = getString(R.string.admob_full_id)
            // The load callback is empty, so this screen takes no action when the ad loads.
            loadInterstitial(this, adUnitId) { }

        } catch (e: Exception) {
            // The exception is only logged, and the screen stays open in whatever state setup
            // reached.
            e.printStackTrace()
            println("Error" + e.message)
        }
    }


}
