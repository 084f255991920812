package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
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

/**
 * All views and adapters live in the companion object, so every instance of this activity and both
 * adapters share one set. Each must be assigned before a row is bound or clicked.
 */
class SpiralActivity : AppCompatActivity() {

    companion object {
        lateinit var seekbarrr: SeekBar
        /**
         * Private to this companion; each adapter keeps its own list reference.
         */
        private var mAlSpiral = ArrayList<SpiralPojo>()
        private var rvOverlay: RecyclerView? = null
        /**
         * Must be initialised before the first bind. Otherwise the bind throws, the catch swallows
         * it, and the row stays without a thumbnail or listener.
         */
        private lateinit var setImage: NoRecycleImageView
        lateinit var overlayAdapter: OverLayAdapter
        /**
         * A single index shared by both adapters, so the highlighted row matches in each list.
         */
        internal var selectedPositionnn: Int = 0
        lateinit var imgface: AppCompatImageView

        var setfront: NoRecycleImageView? = null
        var setback: NoRecycleImageView? = null

        var mStickerView: NewStickerView? = null
        var ll_stickerbar: LinearLayout? = null

        var rlcolorSeekbar: RelativeLayout? = null
        private val rvBorder: RecyclerView? = null
        private val rvSurprise: RecyclerView? = null

        var setbackstroke: NoRecycleImageView? = null
        var setfrontstroke: NoRecycleImageView? = null

        /**
         * Border and surprise lists both use this adapter type, so they behave the same on click.
         */
        lateinit var borderAdapter: BorderAdapter
        lateinit var surpriseAdapter: BorderAdapter

    }

    /**
     * Row 0 clears the spiral. Any other row loads its back and front images into the shared
     * layers.
     */
    class OverLayAdapter(var mContext: Context, var mAlSpiral: ArrayList<SpiralPojo>) : RecyclerView.Adapter<OverLayAdapter.ViewHolder>() {
        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_spiral, parent, false)
            return ViewHolder(itemView)
        }

        /**
         * Keeps the given list by reference rather than a copy, and redraws every row.
         */
        fun updateList(mAlSpiral: ArrayList<SpiralPojo>) {
            this.mAlSpiral = mAlSpiral
            notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // A holder whose position is NO_POSITION (-1) is not bound to a row, so it gets no
                // image and no listener.
                if (holder.adapterPosition >= 0) {
                    setImage.visibility = View.VISIBLE

                    Picasso.get().load(mAlSpiral[position].getmThumbNail())
                            .placeholder(R.drawable.ic_loader)
                            .into(holder.mItemEffectImg)

                    holder.mItemEffectImg.setOnClickListener {

                        try {
                            // Reads the holder's position when clicked, not when bound, so a row
                            // that moved since binding is judged by where it is now.
                            if (holder.adapterPosition == 0) {
                                // Resource id 0 clears the image, emptying all four layers and
                                // leaving the photo alone.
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
                                // Strokes from an earlier choice are cleared so they do not
                                // outline the new spiral.
                                setbackstroke!!.setImageResource(0)
                                setfrontstroke!!.setImageResource(0)
                            }

                            // Replaces any earlier touch handler on the back layer. The front
                            // layer is passed so touches on the back move both. Touching it also
                            // hides the sticker bar and the sticker border, so the two editors are
                            // not active at once.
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
                            // Any failure in the click shows its message in a short toast instead
                            // of ending the activity.
                            Toast.makeText(mContext, "Error" + e.message, Toast.LENGTH_SHORT).show()
                        }

                    }

                    // Every bind recolours the label, so a recycled row loses the accent colour it
                    // had at another position.
                    if (selectedPositionnn == position) {
                        holder.teffect!!.setTextColor(MyApplication.getInstance().resources.getColor(R.color.colorAccent))
                    } else {
                        holder.teffect!!.setTextColor(MyApplication.getInstance().resources.getColor(R.color.white))
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
                // The bind failure is logged under the "OVERLAY" tag.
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
     * Same click, highlight and error rules as OverLayAdapter. The only difference is that a bind
     * failure prints its stack trace and is not logged under a tag.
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
                            // Row 0 is the "none" entry here too.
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

                    if (selectedPositionnn == position) {
                        holder.teffect!!.setTextColor(MyApplication.getInstance().resources.getColor(R.color.colorAccent))
                    } else {
                        holder.teffect!!.setTextColor(MyApplication.getInstance().resources.getColor(R.color.white))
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
