package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.EraseCropActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.StickerPaintActivity
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.AlphabetsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.EffectsAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.FlamesAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.PowerAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.ShapeAdapter
import com.telrania.firephotoeffectsEditor.vfx.artlab.admobAds.showInterstitial
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView

class SpiralActivity : AppCompatActivity() {




    private lateinit var setimageLayout: RelativeLayout

    private var mBitmapMain: Bitmap? = null

    private fun onFireClick() {
        fireLayout?.let { viewSubButtonLayout(it) }
        // The main button bar is hidden while a sub layout is open; the matching close handler
        // shows it again.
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
            // Every child is cast to NewStickerView, so only sticker views may be added to
            // mFlStickers.
            for (i in 0 until mFlStickers.childCount) {
                (mFlStickers.getChildAt(i) as NewStickerView).setBorderVisibility(false)
            }
        }
        makeMainTextViewActive(findViewById<TextView>(R.id.savetv))
        try {
            // A visible loading bar means a capture is still running, so a repeated tap only shows
            // a toast instead of starting a second save.
            if (mLlloadBarItem!!.visibility == View.GONE) {
                // The saved layout is sized to the main bitmap and centred, e.g. a 1080x1350
                // bitmap gives 1080x1350 params; this throws if mBitmapMain is still null.
                val params = RelativeLayout.LayoutParams(mBitmapMain!!.width, mBitmapMain!!.height)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                mLlloadBarItem!!.visibility = View.VISIBLE
                // The view is rendered through its drawing cache and copied before the cache is
                // destroyed, so the copy is what gets saved.
                setimageLayout.isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(setimageLayout.drawingCache)
                setimageLayout.destroyDrawingCache()
                mLlloadBarItem!!.visibility = View.GONE
                // Saving only starts in the callback, after the interstitial step has finished.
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

    private fun onShapeClick() {
        // Nothing happens until makeArrayListForFire has filled the shape list.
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
        // Throws if fireLayout was never assigned.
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
        ll_stickerbar!!.visibility = View.INVISIBLE
        mFlStickers.removeView(mStickerView)
        // Select the topmost remaining sticker, if any
        if (mFlStickers.childCount > 0) {
            // The last child is the one drawn on top, so it becomes the new selection after a
            // delete.
            val stickerView = mFlStickers.getChildAt(mFlStickers.childCount - 1) as NewStickerView
            stickerView.setBorderVisibility(true)
            mStickerView = stickerView
            ll_stickerbar!!.visibility = View.VISIBLE
        } else {
            // With no stickers left, the sticker bar stays hidden and mStickerView is not cleared.
            ll_stickerbar!!.visibility = View.INVISIBLE
        }
    }

    private fun onEraseStickerClick() {
        if (mStickerView != null) {
            // The bitmap is handed over statically before launch; request code 2 identifies this
            // result when it returns.
            EraseCropActivity.bitmapinformation(mStickerView!!.bitmap)
            startActivityForResult(
                Intent(this, EraseCropActivity::class.java).putExtra("isStickerMode", true), 2
            )
        } else {
            showToast("Please add Fire stickers")
        }
    }

    private fun onFlipStickerClick() {
        if (mStickerView != null) {
            mStickerView!!.flipBitmap()
            mStickerView!!.invalidate()
        } else {
            showToast("Please add Fire stickers")
        }
    }

    private fun onPaintStickerClick() {
        if (mStickerView != null) {
            val intent = Intent(this, StickerPaintActivity::class.java)
            // sBitmap must be set before the activity starts; request code 1111 identifies the
            // paint result.
            StickerPaintActivity.sBitmap = mStickerView!!.bitmap
            startActivityForResult(intent, 1111)
        } else {
            showToast("Please add Fire stickers")
        }
    }

    private lateinit var flames_array_string: Array<String>
    private lateinit var shape_array_string: Array<String>
    private lateinit var text_array_string: Array<String>
    private lateinit var power_array_string: Array<String>
    private fun makeArrayListForFire() {

        // Lists are cleared first so a repeated call does not duplicate every icon.
        mArrayListFlames.clear()
        mArrayListPower.clear()
        mArrayListShape.clear()
        mArrayListText.clear()

        // Firework Icons
        for (anFlames_array_string in flames_array_string) {
            val getUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + MyApplication.getInstance().packageName + "/drawable/" + anFlames_array_string
            )
            mArrayListFlames.add(getUri.toString())
        }
        // Picking an item hands its bitmap to addSticker, which places it on the image.
        flameAdapter = FlamesAdapter(this, mArrayListFlames) { bitmap ->
            addSticker(
                bitmap
            )
        }
        recyclerViewFireItemFlames.adapter = flameAdapter
        // Shape Icons
        for (anShape_array_string in shape_array_string) {
            val getUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + MyApplication.getInstance().packageName + "/drawable/" + anShape_array_string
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
        for (anPower_array_string in power_array_string) {
            val getUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + MyApplication.getInstance().packageName + "/drawable/" + anPower_array_string
            )
            mArrayListPower.add(getUri.toString())
        }
        powerAdapter =
            PowerAdapter(this, mArrayListPower) { bitmap -> addSticker(bitmap) }
        recyclerViewFireItemPower.adapter = powerAdapter
        // Text Letters Icons
        for (anText_array_string in text_array_string) {
            val getUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + MyApplication.getInstance().packageName + "/drawable/" + anText_array_string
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
     * All four bottom labels are reset to gray first, so only the passed label stays highlighted;
     * it should be one of those four.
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

    private var fireLayout: LinearLayout? = null
    private var spiralLayout: LinearLayout? = null
    private var wingsLayout: LinearLayout? = null

    private fun showToast(text : String){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    private lateinit var recyclerViewFireItemFlames: RecyclerView

    /**
     * Exactly one of the four item lists is left visible; the rest are hidden.
     */
    private fun makeSingleFireItemVisible(recyclerViewFireItem: RecyclerView) {
        recyclerViewFireItemFlames.visibility = View.GONE
        recyclerViewFireItemPower.visibility = View.GONE
        recyclerViewFireItemAlphabets.visibility = View.GONE
        recyclerViewFireItemShape.visibility = View.GONE
        recyclerViewFireItem.visibility = View.VISIBLE
    }

    companion object {

        private var ll_stickerbar: LinearLayout? = null
        private var mLlloadBarItem: LinearLayout? = null
        private var mStickerView: NewStickerView? = null

    }
}
