package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.model.SpiralPojo
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView
import com.squareup.picasso.Picasso
import java.io.FileNotFoundException
import java.io.InputStream

class SpiralActivity : AppCompatActivity() {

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

        /**
         * Keeps the given list itself rather than a copy and rebinds every row.
         */
        fun updateList(mAlSpiral: ArrayList<SpiralPojo>) {
            this.mAlSpiral = mAlSpiral
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // adapterPosition is -1 when the holder is no longer tied to an item, so such a
                // bind is skipped. setImage is lateinit: if it was never assigned, the outer catch
                // swallows the exception and this item's binding is skipped.
                if (holder.adapterPosition >= 0) {
                    setImage.visibility = View.VISIBLE
                    val data = mAlSpiral[position].getmThumbNail()
                    Picasso.get().load(data).placeholder(R.drawable.ic_loader)
                        .into(holder.mItemEffectImg)
                    // The first item clears the stroke; any other item loads its stroke layers tinted with the selected color
                    holder.mItemEffectImg.setOnClickListener {
                        try {
                            when {
                                // Position 0 is the entry that clears the stroke. Every other
                                // position also brings back the color bar so the tint can be
                                // changed.
                                holder.adapterPosition != 0 -> {
                                    if (rlcolorSeekbar!!.visibility == View.GONE) rlcolorSeekbar!!.visibility =
                                        View.VISIBLE
                                    // The back and front layers are emptied so that only the
                                    // stroke layers are shown.
                                    setback!!.setImageResource(0)
                                    setfront!!.setImageResource(0)
                                    val sprintback = mAlSpiral[position].getmBackImage()
                                    val sprintfront = mAlSpiral[position].getmFrontImage()
                                    Picasso.get().load(sprintback).placeholder(R.drawable.ic_loader)
                                        .into(setbackstroke)
                                    Picasso.get().load(sprintfront).placeholder(R.drawable.ic_loader)
                                        .into(setfrontstroke)
                                    // MULTIPLY scales each channel of the drawable by
                                    // mSelectedColor, so white stroke pixels take the chosen color
                                    // exactly and darker pixels stay darker.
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
                            // This replaces any touch listener set earlier on setback. A touch
                            // there hides the sticker bar and the sticker border, and setfront is
                            // handed along with it.
                            setback!!.setOnTouchListener(
                                FaruckSpiralMtl(
                                    true,
                                    setfront,
                                    object : FaruckSpiralMtl.OnClickSpiral {
                                        override fun onClickSpiral(value: Boolean) {
                                            // INVISIBLE keeps the bar's layout space, so
                                            // surrounding views do not shift the way they would
                                            // with GONE.
                                            if (ll_stickerbar!!.visibility == View.VISIBLE)
                                                ll_stickerbar!!.visibility = View.INVISIBLE
                                            mStickerView?.setBorderVisibility(false)
                                        }
                                    }
                                ))
                        } catch (e: Exception) {
                            // Any unset view reference throws at its !! call. The error is caught
                            // here and shown as a toast, so a half-applied state can remain.
                            e.printStackTrace()
                            Toast.makeText(mContext, "Error" + e.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // With the default of -1, no item is highlighted.
                    if (selectedPositionnn == position) {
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

    companion object {
        /**
         * These fields live for the whole process and are shared by every instance. The view
         * fields must be assigned before any stroke item is clicked.
         */
        var mStickerView: NewStickerView? = null
        lateinit var mOverLayAdapter: OverLayAdapter
        lateinit var mWingsAdapter: WingsAdapter
        var mAlSpiral = ArrayList<SpiralPojo>()
        var mOriginal: Bitmap? = null
        var mCropped: Bitmap? = null
        var mMask: Bitmap? = null
        var mAlBorder = ArrayList<SpiralPojo>()
        lateinit var mBorderAdapter: BorderAdapter
        var mAlWing = java.util.ArrayList<SpiralPojo>()
        lateinit var mStrokeAdapter: StrokeAdapter
        var mAlStroke = ArrayList<SpiralPojo>()
        internal var selectedPositionnn = -1
        var setbackstroke: NoRecycleImageView? = null
        var setfrontstroke: NoRecycleImageView? = null
        var setfront: NoRecycleImageView? = null
        var setback: NoRecycleImageView? = null
        private var mSelectedColor: Int = 0
        var rlcolorSeekbar: RelativeLayout? = null
        var ll_stickerbar: LinearLayout? = null
        private lateinit var setImage: NoRecycleImageView

        /**
         * Returns null if the uri can't be opened or BitmapFactory can't decode the stream. The
         * image is decoded at full size with no sampling.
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
}
