/*
 * Shows a course's teachers in a RecyclerView, one row per entry of an untyped list. setItems
 * replaces the list and redraws all rows; onCreateViewHolder always inflates the same header
 * layout into a TeacherViewHolder. bind fills a row only when its entry is a TeacherinfoEntity,
 * and a row's label and frame depend on whether that teacher has an id.
 */
package zwwl.business.live.living.presentation.view.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import service.imageload.ImageLoader
import service.net.model.BaseModel
import zwwl.business.live.R
import zwwl.business.live.living.data.model.coursedetail.TeacherinfoEntity

/**
 * <pre>
 *   描述：<课程详情教师 Adapter>
 * </pre>
 */
class CoursesDetailTeacherAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed as Any so any object can be passed in, but only TeacherinfoEntity entries get their
     * data drawn.
     */
    private var items: MutableList<Any> = mutableListOf()

    /**
     * 创建 ViewHolder
     */
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         val view = LayoutInflater.from(context)
             .inflate(R.layout.item_coursedetail_header, parent, false)
         // Every view type gets this holder and layout, since getItemViewType is not overridden.
         return TeacherViewHolder(view)
     }

    /**
     * 绑定数据
     */
     override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         when (holder) {
             is TeacherViewHolder -> holder.bind(position)
         }
     }

    /**
     * 返回数据数量
     */
     override fun getItemCount(): Int {
         return items.size
     }

    /**
     * 设置数据并更新 RecyclerView
     */
    fun setItems(items: MutableList<Any>) {
         this.items = items
         // The old and new lists are not compared, so every row is rebound.
         notifyDataSetChanged()
     }
    /**
     * 点击事件处理接口
     */
     interface OnItemClickListener {
         fun onItemClick(item: Any)
     }
     private var itemClickListener: OnItemClickListener? = null

    /**
     * 教师信息 ViewHolder
     */
    inner class TeacherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            // The position comes from onBindViewHolder and stays within items, because
            // getItemCount reports items.size.
            val item = items[position]
            when (item) {
                is TeacherinfoEntity -> {
                    val tvName = itemView.findViewById<TextView>(R.id.tv_name)
                    //教师名称
                    tvName.text = item.teacher_name
                    //老师头像
                    if (!TextUtils.isEmpty(item.teacher_pic)) {
                        // A null or empty picture URL skips loading and shows the default avatar
                        // instead.
                        ImageLoader.getInstance().displayImage(item.teacher_pic, 0, itemView.findViewById(R.id.iv_teacher))
                    } else {
                        itemView.findViewById<ImageView>(R.id.iv_teacher)?.setImageResource(R.drawable.my_default_avatar)
                    }
                    //老师类型
                    if (TextUtils.isEmpty(item.teacher_id)){
                        // A null or empty teacher_id marks an assistant teacher with its own
                        // frame; any non-empty id marks the main lecturer.
                        itemView.findViewById<TextView>(R.id.tv_tip).text = "辅导老师"
                        itemView.findViewById<RelativeLayout>(R.id.teacher_box).background = ContextCompat.getDrawable(context, R.drawable.assistant_avator_box)
                    }else{
                        itemView.findViewById<TextView>(R.id.tv_tip).text = "主讲老师"
                        itemView.findViewById<RelativeLayout>(R.id.teacher_box).background = ContextCompat.getDrawable(context, R.drawable.main_lecturer_avator_box)
                    }
                }
            }
        }
        override fun onClick(v: View?) {
            // Nothing happens when the view or its tag is null, or when no listener is set.
            v?.tag?.let { item ->
                itemClickListener?.onItemClick(item as BaseModel<*>)
            }
        }
    }

}
