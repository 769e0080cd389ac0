/*
 * Shows a list of reasons as rows, each with its text and a radio-style mark, and styles a row as
 * selected or unselected from its isChecked flag. The list comes in through setReasons, which
 * redraws every row. A tap only reports the row's position to the OnItemClickListener. The adapter
 * only reads isChecked and never changes it, so the caller must update the entities and call
 * setReasons again to move the mark.
 */
package zwwl.business.live.reason.presentation.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import zwwl.business.live.R
import zwwl.business.live.reason.data.model.ReasonDetailsEntity

class ChooseReason4PlaybackAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val defaultMode = 1
    /**
     * Starts empty, so getItemCount is 0 until setReasons is called.
     */
    private var reasons: MutableList<ReasonDetailsEntity> = mutableListOf()
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_choose_reason4_palyback, parent, false)
        return ReasonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReasonViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws all rows because
     * notifyDataSetChanged carries no finer change information.
     */
    fun setReasons(reasons: MutableList<ReasonDetailsEntity>) {
        this.reasons = reasons
        notifyDataSetChanged()
    }

    /**
     * The click lambdas read this field when a tap happens, so a new or null listener takes effect
     * at once, even for rows already bound.
     */
    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Inner class, so bind reads the adapter's current reasons, listener and context.
     */
    inner class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both branches set every styled view, because holders are recycled; without the else
         * branch a reused row would keep the previous row's selected look.
         */
        fun bind(position: Int) {
            val user: ReasonDetailsEntity = reasons[position]
            itemView.findViewById<TextView>(R.id.item_reason_tv).text = user.reason_content
            // The listener receives the position captured when this row was bound.
            itemView.setOnClickListener {
                listener?.onItemClick(position)
            }

            if (user.isChecked) {
                itemView.findViewById<ImageView>(R.id.radio).setImageResource(R.drawable.btn_select)
                itemView.findViewById<RelativeLayout>(R.id.bg).setBackgroundResource(R.drawable.reason_select_bg)
                itemView.findViewById<TextView>(R.id.item_reason_tv).setTextColor(ContextCompat.getColor(context, R.color.color_6d51ac))
            } else {
                itemView.findViewById<ImageView>(R.id.radio).setImageResource(R.drawable.btn_unselect)
                itemView.findViewById<RelativeLayout>(R.id.bg).setBackgroundResource(R.drawable.reason_unselect_bg)
                itemView.findViewById<TextView>(R.id.item_reason_tv).setTextColor(ContextCompat.getColor(context, R.color.color_2d2d2d))
            }
        }
    }

    /**
     * The position is an index into the list last given to setReasons.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
