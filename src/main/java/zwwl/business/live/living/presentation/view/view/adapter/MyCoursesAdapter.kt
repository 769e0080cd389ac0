package zwwl.business.live.living.presentation.view.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import component.toolkit.utils.App

import service.imageload.ImageLoader
import service.interfaces.ServiceTransfer

import uniform.custom.utils.FastClickGuard

import zwwl.business.live.R
import zwwl.business.live.living.data.model.mycourse.ClassInfoEntity
import zwwl.business.live.living.data.model.mycourse.Common
import zwwl.business.live.living.data.model.mycourse.TimeConfigEntity
import zwwl.business.live.living.presentation.view.bean.MyCourseHeadEntity
import zwwl.business.live.living.presentation.view.view.widget.MyCourseListHeaderView

class MyCoursesAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Any> = mutableListOf()
    var courseInfoListener: CourseInfoListener? = null
    private val itemViewType = 1
    private var headerViewType = 0
    private var onItemClickListener: OnItemClickListener? = null
    val timeZone: TimeZone = TimeZone.getTimeZone("GMT+8")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType) {
            val view = MyCourseListHeaderView(context)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_mycourse_data, parent, false)
            CourseViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(position)
        } else if (holder is CourseViewHolder) {
            holder.bind(position)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.size > 0) {
            if (holder is CourseViewHolder) {
                if (items.size > 0 && position < items.size && items[position] is ClassInfoEntity) {
                    val data = items[position] as ClassInfoEntity
                    if (data.exchange_course_type != 1) {
                        holder.bindClassInfo(data, holder.itemView)
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: MutableList<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        if (items[position] is MyCourseHeadEntity) {
            return headerViewType
        }
        return itemViewType
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val item = items[position] ?: return
            if (item is ClassInfoEntity) {
                // Update data
                itemView.findViewById<ImageView>(R.id.img_living).setImageResource(R.drawable.ic_living)
                itemView.findViewById<ImageView>(R.id.img_living).visibility = View.GONE
                itemView.findViewById<Button>(R.id.btn).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_teacher)
                    ?.setImageResource(R.drawable.my_default_avatar)
                itemView.findViewById<ImageView>(R.id.iv_assistant)
                    ?.setImageResource(R.drawable.my_default_avatar)
                itemView.findViewById<RelativeLayout>(R.id.footer)?.visibility =
                    View.VISIBLE
                var showTeacherName = ""
                if (item.class_introduce?.teacher_info != null) {
                    if (item.class_introduce.teacher_info.size > 0) {
                        showTeacherName = item.class_introduce.teacher_info[0].teacher_name
                        if (showTeacherName.length > 3) {
                            showTeacherName = showTeacherName.substring(0, 3) + "..."
                        }
                        if (item.class_introduce.teacher_info.size > 1) {
                            showTeacherName += " 等"
                        }
                        if (!TextUtils.isEmpty(item.class_introduce.teacher_info[0].teacher_pic)) {
                            ImageLoader.getInstance().displayImage(
                                item.class_introduce.teacher_info[0].teacher_pic,
                                0,
                                itemView.findViewById(R.id.iv_teacher)
                            )
                        }
                    }
                }
                itemView.findViewById<TextView>(R.id.tv_teacher).text = showTeacherName
                itemView.findViewById<TextView>(R.id.tv_title).text =
                    item.class_introduce.class_name
                itemView.findViewById<TextView>(R.id.tv_assistant).text =
                    item.class_introduce.assistant_name
                if (!TextUtils.isEmpty(item.class_introduce.assistant_pic)) {
                    ImageLoader.getInstance().displayImage(
                        item.class_introduce.assistant_pic,
                        0,
                        itemView.findViewById(R.id.iv_assistant)
                    )
                }
                if (item.exchange_course_type == 1) {
                    val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
                    tvTime.visibility = View.INVISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_time).text =
                        (item.class_introduce?.class_lesson_min_date ?: "") + " - " +
                                (item.class_introduce?.class_lesson_max_date ?: "")
                }

                // Class status
                val state = item.student_class_change_info?.class_status
                var stateTxt = ""
                if (state != null && state == 2) {

                } else if (state != null && state == 3) {
                    stateTxt = context.resources.getString(R.string.class_state_change)
                } else if (state != null && state == 4) {
                    stateTxt = context.resources.getString(R.string.class_state_quit)
                }
                if (TextUtils.isEmpty(stateTxt)) {
                    itemView.findViewById<TextView>(R.id.tv_class_tip)?.visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_class_tip)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_class_tip)?.text = stateTxt
                }

                // Time calculation
                if (item.exchange_course_type == 1) {
                    itemView.findViewById<RelativeLayout>(R.id.footer)?.visibility =
                        View.GONE
                } else {
                    bindClassInfo(item, itemView)
                }
            }
            // Item click
            itemView.findViewById<ConstraintLayout>(R.id.cl_my_course_item).setOnClickListener {
                onItemClickListener?.onItemClick(items[position])
            }
        }

        fun bindClassInfo(item: ClassInfoEntity, itemView: View) {
            var showText = ""
            val lessonInfo = item.lesson_info
            val commonInfo = courseInfoListener?.getCommonInfo()
            val timeConfigEntity = courseInfoListener?.getTimeConfig()


            val currentTime = commonInfo?.current_timestamp ?: 0L // Current time

            val mStartTime = (lessonInfo?.begin_time?.toLong() ?: 0L)   // Class begin time
            val mEndTime = (lessonInfo?.end_time?.toLong() ?: 0L)     // Class end time
            if (timeConfigEntity == null) {
                itemView.findViewById<TextView>(R.id.tv_info).text = showText
                return
            }
            val mEnterTime = mStartTime - timeConfigEntity.lesson_prepare    // Class enter
            val mExitTime =
                mEndTime + timeConfigEntity.lesson_delay + timeConfigEntity.lesson_coach  // Class exit
            // Course over time
            val overTime = if (lessonInfo.over_time.toLong() > 0
                && lessonInfo.over_time.toLong() <= mExitTime
            ) {
                lessonInfo.over_time.toLong() + timeConfigEntity.lesson_coach!!
            } else {
                mEndTime + timeConfigEntity.lesson_delay + timeConfigEntity.lesson_coach!!
            }

            // Class time format
            val classTime = if (!TextUtils.isEmpty(lessonInfo.lesson_start_time) &&
                !TextUtils.isEmpty(lessonInfo.lesson_end_time)
            ) {
                "${lessonInfo.lesson_start_time} - ${lessonInfo.lesson_end_time}"
            } else {
                formatTimeRange(mStartTime, mEndTime)
            }

            itemView.findViewById<TextView>(R.id.tv_info).setTextColor(
                androidx.core.content.ContextCompat.getColor(
                    context, R.color.color_999999
                )
            )
            when {
                currentTime < mEnterTime -> {

                    //<!--直播还未开始-->
                    val nextCourseDate = formatDate(lessonInfo.begin_time.toLong(), currentTime)
                    itemView.findViewById<TextView>(R.id.tv_info).setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            context, R.color.color_6B4CA9
                        )
                    )
                    showText = "下次课：${nextCourseDate} ${classTime}"
                    itemView.findViewById<RelativeLayout>(R.id.footer)?.visibility =
                        View.VISIBLE
                }
                currentTime in mEnterTime..overTime -> {
                    //<!--进入教室时间-->
                    itemView.findViewById<RelativeLayout>(R.id.footer)?.visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_info).setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            context, R.color.color_6B4CA9
                        )
                    )
                    if (currentTime > mStartTime) {
                        itemView.findViewById<ImageView>(R.id.img_living).visibility =
                            View.VISIBLE
                        showText = "直播中 ${classTime}"
                        itemView.findViewById<Button>(R.id.btn).visibility =
                            View.VISIBLE
                    } else {
                        showText = "即将开始直播 ${classTime}"
                        itemView.findViewById<Button>(R.id.btn).visibility =
                            View.VISIBLE
                    }
                    itemView.findViewById<Button>(R.id.btn).setOnClickListener(
                        EnterClassClickListener(item)
                    )
                }
                else -> {
                    //其它时间显示直播已经结束
                    showText = "直播已结束"
                    itemView.findViewById<RelativeLayout>(R.id.footer).visibility =
                        View.GONE
                }
            }
            itemView.findViewById<TextView>(R.id.tv_info).text = showText
        }

        //日期格式化
        fun formatDate(timestamp: Long, current: Long): String {
            val dateFormat = SimpleDateFormat("MM月dd日")
            dateFormat.timeZone = timeZone
            val currentDate = Date(current * 1000)
            val courseDate = Date((current * 1000) + 24 * 60 * 60 * 1000)
            val courseDate1 = Date(timestamp * 1000)
            val formattedDate = dateFormat.format(timestamp * 1000)
            var dateString = when {
                isSameDay(currentDate, courseDate1) -> "今天"
                isSameDay(courseDate, courseDate1) -> "明天"
                else -> formattedDate
            }
            return dateString
        }

        // 时间范围格式化
        fun formatTimeRange(start: Long, end: Long): String {
            val timeFormat = SimpleDateFormat("HH:mm")
            timeFormat.timeZone = timeZone
            val startTime = timeFormat.format(start * 1000)
            val endTime = timeFormat.format(end * 1000)
            return "$startTime - $endTime"
        }

        // 判断是否为同一天
        fun isSameDay(date1: Date, date2: Date): Boolean {
            val cal1 = Calendar.getInstance(timeZone)
            cal1.time = date1
            val cal2 = Calendar.getInstance(timeZone)
            cal2.time = date2
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)  &&
                    cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
        }

        // Enter class
        inner class EnterClassClickListener(private val item: ClassInfoEntity) : View.OnClickListener {
            override fun onClick(view: View) {
                if (FastClickGuard.isFastClick()) return
                val routePath = item.lesson_info.rtc_route
                ServiceTransfer.`$`().router
                    .route(App.getInstance().app, routePath)
            }

        }

    }


    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val item = items[position] as MyCourseHeadEntity
            val headerView = itemView as MyCourseListHeaderView
            if (item.state == 1) {
                headerView.showBigHeader()
            } else {
                headerView.showFinishHeader()
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Any)
    }

    interface CourseInfoListener {
        fun getCommonInfo(): Common?
        fun getTimeConfig(): TimeConfigEntity?
    }
}
