/*
 * Binds students into rows that show the name, a "city | grade" line, an avatar and a selected or
 * unselected mark driven by isSelector. The list comes from setStudents, which rebinds every row.
 * A tap only reports the row position to a SwitchStuDialog.ItemClickListener. The adapter never
 * changes isSelector itself, so the dialog must update the flags and assign the list again for the
 * mark to move.
 */
package zwwl.business.mine.cutstudent.presentation.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alvobex.passportservicecontainer.data.model.StudentEntity

import service.imageload.ImageLoader

import zwwl.business.mine.R
import zwwl.business.mine.cutstudent.presentation.view.dialog.SwitchStuDialog

class StudentAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val defaultMode = 1
    /**
     * Starts empty, so no rows show until setStudents is called.
     */
    private var students: MutableList<StudentEntity> = mutableListOf()
    private var listener: SwitchStuDialog.ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_switch_stu, parent, false)
        return StudentViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StudentViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return students.size
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row, because
     * notifyDataSetChanged gives no finer change information.
     */
    fun setStudents(students: MutableList<StudentEntity>) {
        this.students = students
        notifyDataSetChanged()
    }

    /**
     * The click lambdas read this field when a tap happens, so a replacement or null listener
     * applies to rows already bound.
     */
    fun setListener(listener: SwitchStuDialog.ItemClickListener?) {
        this.listener = listener
    }

    inner class StudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every branch sets its views, because holders are recycled and would otherwise keep the
         * previous student's name, mark or avatar.
         */
        fun bind(position: Int) {
            val user: StudentEntity = students[position]
            itemView.findViewById<TextView>(R.id.user_name).text = user.name
            // Both parts are trimmed before joining; for example, city "  North " and grade "Grade
            // 3 " give "North | Grade 3".
            itemView.findViewById<TextView>(R.id.tv_stu_info).text = "${user.city.trim()} | ${user.grade.trim()}"
            // Comparing with true means only an explicit true selects the row; any other value
            // shows it unselected.
            if (user.isSelector == true) {
                itemView.findViewById<LinearLayout>(R.id.bg).background =  ContextCompat.getDrawable(context, R.drawable.switch_stu_select_bg)
                itemView.findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_select)
            } else {
                itemView.findViewById<LinearLayout>(R.id.bg).background =  ContextCompat.getDrawable(context, R.drawable.switch_stu_unselect_bg)
                itemView.findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.btn_unselect)
            }
            itemView.setOnClickListener {
                // Reports the position captured at bind time.
                listener?.onItemClick(position)
            }


            // A null or empty pic sets the default avatar directly, which also replaces any avatar
            // left on a recycled row.
            if (!TextUtils.isEmpty(user.pic)) {
                ImageLoader.getInstance().displayImage(user.pic, 0,itemView.findViewById(R.id.my_avatar), )
            } else {
                itemView.findViewById<ImageView>(R.id.my_avatar)?.setImageResource(R.drawable.my_default_avatar)
            }
        }
    }

}
