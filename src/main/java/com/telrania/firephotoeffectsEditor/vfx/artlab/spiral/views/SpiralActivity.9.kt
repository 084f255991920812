package com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrania.firephotoeffectsEditor.vfx.artlab.R
import com.telrania.firephotoeffectsEditor.vfx.artlab.cutdemo.view.NoRecycleImageView
import com.telrania.firephotoeffectsEditor.vfx.artlab.spiral.model.SpiralPojo
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication
import com.telrania.firephotoeffectsEditor.vfx.artlab.view.NewStickerView
import com.squareup.picasso.Picasso

// This excerpt of SpiralActivity holds its shared view fields, the two tab fragments,
// the spiral list adapter and its view holder.
// Members declared in other parts that this code uses:
//   val mWingsAdapter: WingsAdapter
//   val mStrokeAdapter: WingsAdapter
//   var selectedPositionnn: Int
class SpiralActivity : AppCompatActivity() {

    /**
     * Static so the nested fragment and adapter classes, which hold no reference to the activity,
     * can reach these views and the list.
     */
    companion object {
        var ll_stickerbar: LinearLayout? = null
        var mStickerView: NewStickerView? = null
        var rlcolorSeekbar: RelativeLayout? = null
        /**
         * Read by both fragments and by every bind, so it must be assigned before any tab or row
         * is created, or access throws UninitializedPropertyAccessException.
         */
        private lateinit var setImage: NoRecycleImageView
        var setback: NoRecycleImageView? = null
        var setbackstroke: NoRecycleImageView? = null
        var setfront: NoRecycleImageView? = null
        var setfrontstroke: NoRecycleImageView? = null

        // region Data variables
        private var mAlSpiral = ArrayList<SpiralPojo>()
        // end region
    }

    // region Fragment
    class PlaceholderWingsFragment(private var mContext: Context) : Fragment() {
        private var gridView: RecyclerView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            setImage.visibility = View.VISIBLE

            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)
            gridView = rootView.findViewById(R.id.recyclerView)
            gridView!!.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // Both fragments inflate the same layout as a horizontal strip and differ only in
            // which adapter they show.
            gridView!!.adapter = mWingsAdapter

            return rootView
        }
    }

    class PlaceholderStrokeFragment(private var mContext: Context) : Fragment() {
        private var gridView: RecyclerView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            setImage.visibility = View.VISIBLE

            val rootView = inflater.inflate(R.layout.fragment_tabbed, container, false)

            gridView = rootView.findViewById(R.id.recyclerView)
            gridView!!.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            gridView!!.adapter = mStrokeAdapter

            return rootView
        }
    }
    // endregion

    // region Adapter
    class WingsAdapter(private var mContext: Context, mAlSpiral: ArrayList<SpiralPojo>) : RecyclerView.Adapter<WingsAdapter.ViewHolder>() {

        private var mAlSpiral: ArrayList<SpiralPojo> = mAlSpiral

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_spiral, parent, false)
            return ViewHolder(view)
        }

        /**
         * Keeps the passed list itself rather than a copy, then rebinds every row so the highlight
         * colour is reapplied.
         */
        fun updateList(mAlSpiral: ArrayList<SpiralPojo>) {
            this.mAlSpiral = mAlSpiral
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // A negative value (NO_POSITION, -1) means the holder is not attached to a row, so
                // binding is skipped.
                if (holder.adapterPosition >= 0) {

                    setImage.visibility = View.VISIBLE


                    Picasso.get().load(mAlSpiral[position].getmThumbNail()).placeholder(R.drawable.ic_loader).into(holder.mItemEffectImg)

                    holder.mItemEffectImg.setOnClickListener{
                        try {

                            // Row 0 clears all four layers and hides the colour seekbar. Any other
                            // row shows the seekbar and loads only into the back layer.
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
                                // The item's front image goes into setback; the other three layers
                                // are emptied so no earlier pick stays visible.
                                Picasso.get().load(mAlSpiral[position].getmFrontImage()).placeholder(R.drawable.ic_loader).into(setback)
                                setfront!!.setImageResource(0)
                                setbackstroke!!.setImageResource(0)
                                setfrontstroke!!.setImageResource(0)

                            }

                            // Replaced on every tap. When the callback fires, it hides the sticker
                            // bar and the sticker border.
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
                            // A failed tap is reported to the user instead of ending the app.
                            Toast.makeText(mContext, "Error" + e.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Both branches set the colour because holders are reused, and a recycled row
                    // would otherwise keep its old highlight.
                    if (selectedPositionnn == position) {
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

}
