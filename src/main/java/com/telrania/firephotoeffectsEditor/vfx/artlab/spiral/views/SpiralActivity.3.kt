package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.FaruckAdjustMaskActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.model.SpiralPojo
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.CircleImageView
import com.rtugeek.android.colorseekbar.ColorSeekBar
import java.util.ArrayList
import java.util.Calendar

class SpiralActivity : AppCompatActivity() {

    /**
     * Selects which layers the colour controls tint. Only "Spiral", "Border" and "Stroke" are
     * matched; any other value leaves the images untouched.
     */
    var mType: String = ""
    private var ll_sflip: LinearLayout? = null
    private var ll_serase: LinearLayout? = null
    private var ll_sdelete: LinearLayout? = null
    private var ll_spaint: LinearLayout? = null
    private lateinit var cancel_action: ImageView
    private var mBtnFire: LinearLayout? = null
    private var mBtnSave: LinearLayout? = null
    private var mBtnSpiral: LinearLayout? = null
    private var mBtnWings: LinearLayout? = null
    private var mColorBlack: CircleImageView? = null
    private var mColorSlider: ColorSeekBar? = null
    private var mColorWhite: CircleImageView? = null

    /**
     * Views, bitmaps and the four lists live in the companion object, so they outlive any one
     * activity instance. Each onCreate appends its three built-in entries to whatever those lists
     * already hold.
     */
    companion object {
        private  var setfront : NoRecycleImageView ?= null
        private  var setfrontstroke : NoRecycleImageView ?= null
        private  var setback : NoRecycleImageView ?= null
        private  var setbackstroke : NoRecycleImageView ?= null
        private lateinit var ok_action: ImageView
        private  var mOriginal: Bitmap? = null
        private  var mMask: Bitmap? = null
        private var mAlSpiral = ArrayList<SpiralPojo>()
        private var mAlBorder = ArrayList<SpiralPojo>()
        private var mAlWing = ArrayList<SpiralPojo>()
        private var mAlStroke = ArrayList<SpiralPojo>()
        private var mSelectedColor=0

        var mLlloadBarItem: LinearLayout? = null
        private lateinit var mCrop: FrameLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_spiral)

        // Views must be bound before the listeners below. The lateinit mCrop, cancel_action and
        // ok_action throw UninitializedPropertyAccessException if read before they are assigned.
        initView()
        initModel()
        makeArrayListForFire()

        // Only a notice: the built-in entries and loaders below still run when offline.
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

        mOverLayAdapter = OverLayAdapter(this, mAlSpiral)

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

        mWingsAdapter = WingsAdapter(this, mAlWing)
        // Of the four adapters, only the wings adapter is attached to a list in this method.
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
        loadSpiral(1860, "Stroke")

        mCrop.setOnClickListener(View.OnClickListener {

            // Mask editing opens only once the load bar is GONE. While it shows, a tap only
            // produces a toast.
            if (mLlloadBarItem!!.visibility == View.GONE) {
                // The bitmaps are handed over through the target's static fields rather than
                // intent extras, so they are assigned before the activity starts.
                FaruckAdjustMaskActivity.mOriginal = mOriginal
                FaruckAdjustMaskActivity.mMask = mMask
                val mIntent = Intent(this@SpiralActivity, FaruckAdjustMaskActivity::class.java)
                mIntent.putExtra("From", "fromSpiral")
                // Request code 292 identifies this call when the result comes back.
                startActivityForResult(mIntent, 292)
            } else {
                Toast.makeText(this, "Processing... Wait!", Toast.LENGTH_SHORT).show()
            }
        })

        cancel_action.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        ok_action.setOnClickListener(View.OnClickListener {
        })

        // The colour is stored even when no case matches, so the last pick is kept for later use.
        // MULTIPLY scales each channel of the drawable by the colour: white leaves it as is, black
        // makes it black.
        mColorSlider!!.setOnColorChangeListener { _, _, color ->
            mSelectedColor = color
            // A null view or drawable makes the !! throw. The exception is printed here instead of
            // ending the listener.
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
                        // Stroke mode tints the stroke pair of layers, not setfront/setback.
                        setbackstroke!!.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                        setfrontstroke!!.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // White and black are applied to the images only in Stroke mode. In other modes they only
        // update mSelectedColor.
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

        // Opening a panel disables the pager and hides the main menu. Each close handler below
        // restores both.
        mBtnFire!!.setOnClickListener {
            mLayoutFire.visibility = View.VISIBLE
            mSpiralViewPager.isEnabled = false
            mLayoutMainMenu.visibility = View.GONE
        }

        mBtnWings!!.setOnClickListener {
            mLayoutWings.visibility = View.VISIBLE
            mSpiralViewPager.isEnabled = false
            mLayoutMainMenu.visibility = View.GONE
        }

        mBtnSpiral!!.setOnClickListener {
            mLayoutSpiral.visibility = View.VISIBLE
            mSpiralViewPager.isEnabled = false
            mLayoutMainMenu.visibility = View.GONE
        }

        mBtnSave!!.setOnClickListener{
            // The map key is the rendered bitmap. If mFinalBitmap is null, the !! throws before
            // anything is returned.
            var mHashMap = HashMap<Bitmap, Uri>()
            val extStorage = Environment.getExternalStorageDirectory().absolutePath
            // The name is "BGEditor" followed by the current epoch milliseconds, for example
            // /artlab/BGEditor1234.png, so each save gets a distinct name.
            var fileName = "/artlab/BGEditor"+ Calendar.getInstance().getTimeInMillis()+".png"
            // Parsed from a plain path with no scheme, so the Uri carries no "file" scheme.
            val mPath : Uri= Uri.parse((extStorage + fileName))
            mHashMap[mSpiralView.mFinalBitmap!!]=mPath
            // This intent is returned through setResult and never started. The bitmap map travels
            // through ExtendActivity's static field.
            val intent = Intent(this@SpiralActivity, ExtendActivity::class.java)
            ExtendActivity.mHashMap = mHashMap
            // The caller decides the result: "fromBg" returns code 288 with the text-to-background
            // action, anything else returns 435 with the spiral-maker action.
            if (mCallAction=="fromBg"){
                intent.putExtra("From", "fromTextToBg")
                intent.setAction(Constant.FROMTEXTTOBACKGROUND)
                setResult(288, intent)
                finish()
            }else{
                intent.setAction(Constant.FROMSPIRALMAKER)
                intent.putExtra("From", "Spiral")
                setResult(435, intent)
                finish()
            }

        }

        // The shape tab starts highlighted with its list shown.
        makeActiveFireViews(shapeImageView, shapeTextView)
        makeSingleFireItemVisible(recyclerViewFireItemShape)

        // The tab is always highlighted, but makeSingleFireItemVisible is called only when that
        // tab's list is already VISIBLE.
        btn_shape.setOnClickListener {
            makeActiveFireViews(shapeImageView, shapeTextView)
            val visibility = recyclerViewFireItemShape.visibility
            if (visibility == View.VISIBLE) {
                makeSingleFireItemVisible(recyclerViewFireItemShape)
            }
        }

        btn_power.setOnClickListener {
            makeActiveFireViews(powerImageView, powerTextView)
            val visibility = recyclerViewFirePower.visibility
            if (visibility == View.VISIBLE) {
                makeSingleFireItemVisible(recyclerViewFirePower)
            }
        }

        btn_flames.setOnClickListener {
            makeActiveFireViews(flamesImageView, flameTextView)
            val visibility = recyclerViewFireItemFlames.visibility
            if (visibility == View.VISIBLE) {
                makeSingleFireItemVisible(recyclerViewFireItemFlames)
            }
        }

        btn_alphabets.setOnClickListener {
            makeActiveFireViews(alphabetsImageView, alphabetsTextView)
            val visibility = recyclerViewFireItemAlphabet.visibility
            if (visibility == View.VISIBLE) {
                makeSingleFireItemVisible(recyclerViewFireItemAlphabet)
            }
        }

        closeFireLayout.setOnClickListener {
            mLayoutFire.visibility = View.GONE
            mSpiralViewPager.isEnabled = true
            mLayoutMainMenu.visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.close_spiralLayout).setOnClickListener{
            mLayoutSpiral.visibility = View.GONE
            mSpiralViewPager.isEnabled = true
            mLayoutMainMenu.visibility = View.VISIBLE
        }

        closeEffectLayout.setOnClickListener {
            mLayoutEffects.visibility = View.GONE
            mSpiralViewPager.isEnabled = true
            mLayoutMainMenu.visibility = View.VISIBLE
        }

        closeWingLayout.setOnClickListener {
            mLayoutWings.visibility = View.GONE
            mSpiralViewPager.isEnabled = true
            mLayoutMainMenu.visibility = View.VISIBLE
        }

        // Delete clears the spiral map, resets the current action and re-enables the pager, then
        // redraws so the cleared state shows.
        ll_sdelete!!.setOnClickListener {
            mSpiralViewPager.isEnabled = true
            mSpiralView.mHashMapSpiral!!.clear()
            mOnCallPiralAction = ""
            mSpiralView.mDelete = "fromSpiral"
            mSpiralView.invalidate()
        }

        // Erase and paint are exclusive: setting one flag clears the other. The pager stays
        // disabled while either is active, so touches reach the drawing view.
        ll_serase!!.setOnClickListener {
            mSpiralViewPager.isEnabled = false
            mOnCallPiralAction = "erase"
            mSpiralView.mIsOnErased = true
            mSpiralView.mIsPaintOn = false
        }

        ll_sflip!!.setOnClickListener {

            // The mode switches only when flipY reports true. On false the current mode and pager
            // state stay as they were.
            var mStatus = mSpiralView.flipY("spiral", false)
            if (mStatus) {
                mSpiralViewPager.isEnabled = false
                mOnCallPiralAction = "flip"
                // A successful flip leaves the view in paint mode with erasing off.
                mSpiralView.mIsPaintOn = true
                mSpiralView.mIsOnErased = false
            }

        }

        ll_spaint!!.setOnClickListener {
            mSpiralViewPager.isEnabled = false
            mOnCallPiralAction = "paint"
            mSpiralView.mIsPaintOn = true
            mSpiralView.mIsOnErased = false
        }
    }
}
