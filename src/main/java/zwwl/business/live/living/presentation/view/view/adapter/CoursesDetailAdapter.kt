package zwwl.business.live.living.presentation.view.view.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import component.toolkit.utils.App

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import service.interfaces.ServiceTransfer

import uniform.custom.utils.FastClickGuard

import zwwl.business.live.R
import zwwl.business.live.living.data.model.coursedetail.Common
import zwwl.business.live.living.data.model.coursedetail.LessonInfoEntity
import zwwl.business.live.living.data.model.coursedetail.TimeConfigEntity
import zwwl.business.live.living.presentation.view.bean.ChangeClassOutEntity
import zwwl.business.live.living.presentation.view.bean.ChangeClassSuccessEntity
import zwwl.business.live.living.presentation.view.view.widget.OverDueDialog

class CoursesDetailAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Any> = mutableListOf()

    private val viewTypeSuccess = 2
    private val stateChange = 3
    private val stateQuit = 4
    private val viewTypeDefault = 1

    private val timeZone = TimeZone.getTimeZone("GMT+8")

    // 为1时表示观看回放，不显示日期、时间和直播状态
    private var viewMode: Int = 0


    var infoListener: InfoListener? = null


    interface OnItemClickListener {
        fun onItemClick(item: Any, position: Int)
    }

    interface InfoListener {
        fun getTimeConfig(): TimeConfigEntity?
        fun getCommon(): Common?
    }

    var itemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeSuccess -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_change_class_success, parent, false)
                ChangeClassSuccessHolder(view)
            }

            stateChange -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_change_out, parent, false)
                ChangeClassOutHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_coursedetail, parent, false)
                LessonHolder(view)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChangeClassSuccessHolder -> {
                holder.bind(position)
            }

            is ChangeClassOutHolder -> {
                holder.bind(position)
            }


            is LessonHolder -> {
                holder.bind(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // 更新数据
    fun updateData(newItems: List<Any>, viewMode: Int) {
        this.items = newItems
        this.viewMode = viewMode
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is ChangeClassSuccessEntity -> {
                viewTypeSuccess
            }

            items[position] is ChangeClassOutEntity -> {
                stateChange
            }

            else -> {
                viewTypeDefault
            }
        }
    }

    inner class LessonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val item = items[position]
            if (item is LessonInfoEntity) {
                bindLesson(item, itemView, position)
            }
        }
    }

    inner class ChangeClassSuccessHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val item = items[position]
        }
    }

    inner class ChangeClassOutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val item = items[position]
            if (item is ChangeClassOutEntity) {
                val state = item.getState()
                if (state == stateChange) {
                    itemView.findViewById<TextView>(R.id.tv)
                        .setText(context.resources.getString(R.string.class_state_change))
                } else if (state == stateQuit) {
                    itemView.findViewById<TextView>(R.id.tv)
                        .setText(context.resources.getString(R.string.class_state_quit))

                }
            }
        }
    }

    fun bindLesson(lessonInfo: LessonInfoEntity, itemView: View, position: Int) {
        if (viewMode == 1) {
            // 直接显示回访
            itemView.findViewById<TextView>(R.id.tv_date_title).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_lasttime).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.img_living).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_state).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_course_name).text =
                lessonInfo.getLesson_name()
            itemView.findViewById<TextView>(R.id.tv_teachername).text =
                lessonInfo.getTeacher_name()
            itemView.findViewById<TextView>(R.id.btn).text = "去学习"
            itemView.findViewById<TextView>(R.id.btn).background =
                ContextCompat.getDrawable(context, R.drawable.replay_course_box)
            itemView.findViewById<TextView>(R.id.btn).setTextColor(
                ContextCompat.getColor(context, R.color.color_6059a0)
            )
            itemView.findViewById<FrameLayout>(R.id.clickarea).setClickable(true)
            itemView.findViewById<FrameLayout>(R.id.clickarea).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (FastClickGuard.isFastClick()) {
                        return
                    }
                    if (lessonInfo.isReplay_expire()) {
                        //过期显示弹窗
                        OverDueDialog(context as Activity).show()
                    } else {
                        itemClickListener?.onItemClick(lessonInfo, position)
                    }
                }
            })

        } else {

            // 当前时间与课程起止时间戳
            val currentTime = infoListener?.getCommon()?.getCurrent_timestamp() ?: 0L
            val lessonStartTime = lessonInfo.getLesson_begin_timestamp().toLong()
            val lessonEndTime = lessonInfo.getLesson_end_timestamp().toLong()
            val timeConfig = infoListener?.getTimeConfig() ?: return

            // 老师进教室时间 = 课程开始时间 - 进入允许时间
            val allowTime = timeConfig.getLesson_prepare()

            val teacherEntryTime = lessonStartTime - allowTime
            val delayTime = lessonEndTime + timeConfig.getLesson_delay() + timeConfig.getLesson_coach()
            // 老师离开教室时间 = 课程结束时间（考虑延迟和提前结束）+ 课后辅导时间
            val teacherLeaveTime = if (lessonInfo.getLesson_over_timestamp()
                    .toLong() > 0 && lessonInfo.getLesson_over_timestamp()
                    .toLong() <= delayTime
            ) {
                lessonInfo.getLesson_over_timestamp().toLong()
            } else {
                lessonEndTime + timeConfig.getLesson_delay()
            }

            val teacherLeaveTimeAll = teacherLeaveTime + timeConfig.getLesson_coach()


            itemView.findViewById<TextView>(R.id.tv_lasttime).text =
                lessonInfo.getLesson_start_time() + " - " + lessonInfo.getLesson_end_time()
            itemView.findViewById<TextView>(R.id.tv_course_name).text =
                lessonInfo.getLesson_name()
            itemView.findViewById<TextView>(R.id.tv_teachername).text =
                lessonInfo.getTeacher_name()
            itemView.findViewById<TextView>(R.id.tv_state).text = ""

            itemView.findViewById<FrameLayout>(R.id.clickarea).setClickable(false)

            itemView.findViewById<ImageView>(R.id.img_living)
                .setImageResource(R.drawable.ic_living)
            itemView.findViewById<ImageView>(R.id.img_living).visibility = View.GONE

            // 是否是今日，如果是今日的加粗
            if (isToday(lessonStartTime)) {
                itemView.findViewById<TextView>(R.id.tv_date_title).paint.isFakeBoldText = true

                itemView.findViewById<TextView>(R.id.tv_date_title).setTextColor(
                    ContextCompat.getColor(context, R.color.color_333333)
                )
            } else {
                itemView.findViewById<TextView>(R.id.tv_date_title).paint.isFakeBoldText = false
                itemView.findViewById<TextView>(R.id.tv_date_title).setTextColor(
                    ContextCompat.getColor(context, R.color.color_cecece)
                )
            }
            itemView.findViewById<TextView>(R.id.tv_date_title).text =
                formatDate(lessonStartTime)

            if (currentTime < teacherEntryTime) {
                // 等待开课状态
                itemView.findViewById<TextView>(R.id.btn).text = "等待开课"

                itemView.findViewById<TextView>(R.id.btn).setTextColor(
                    ContextCompat.getColor(context, R.color.color_FFFFFF)
                )
                itemView.findViewById<TextView>(R.id.btn).background =
                    ContextCompat.getDrawable(context, R.drawable.wait_start_course_box)

                if (isToday(lessonStartTime)) {
                    val remainTime = teacherEntryTime - currentTime
                    itemView.findViewById<TextView>(R.id.tv_state).text =
                        formatCountdown(remainTime)
                }
            } else if (currentTime >= teacherEntryTime && currentTime <= teacherLeaveTimeAll) {
                // 进入教室状态
                itemView.findViewById<TextView>(R.id.btn).text = "进教室"
                itemView.findViewById<TextView>(R.id.btn).background =
                    ContextCompat.getDrawable(context, R.drawable.start_course_box)
                itemView.findViewById<TextView>(R.id.btn).setTextColor(
                    ContextCompat.getColor(context, R.color.color_FFFFFF)
                )

                itemView.findViewById<FrameLayout>(R.id.clickarea).setClickable(true)

                itemView.findViewById<FrameLayout>(R.id.clickarea)
                    .setOnClickListener(RouteClickListener(lessonInfo))

                if (currentTime > lessonStartTime) {
                    itemView.findViewById<ImageView>(R.id.img_living).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_state).text = "直播中"
                } else {
                    itemView.findViewById<TextView>(R.id.tv_state).text = "即将开始直播"
                }
            } else {
                // 复习补课状态
                itemView.findViewById<TextView>(R.id.btn).text = "复习补课"
                itemView.findViewById<TextView>(R.id.btn).background =
                    ContextCompat.getDrawable(context, R.drawable.replay_course_box)
                itemView.findViewById<TextView>(R.id.btn).setTextColor(
                    ContextCompat.getColor(context, R.color.color_6059a0)
                )

                itemView.findViewById<FrameLayout>(R.id.clickarea).setClickable(true)

                itemView.findViewById<FrameLayout>(R.id.clickarea)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {

                            if (FastClickGuard.isFastClick()) {
                                return
                            }
                            if (lessonInfo.isReplay_expire()) {
                                //过期显示弹窗
                                OverDueDialog(context as Activity).show()
                            } else {
                                if (lessonInfo.getPop_replay_apply()) {
                                    itemClickListener?.onItemClick(lessonInfo, position)
                                } else {
                                    ServiceTransfer.`$`()
                                        .getRouter()
                                        .route(
                                            App.getInstance().app as Context?,
                                            lessonInfo.getReplay_route()
                                        )
                                }
                            }

                        }
                    })
            }

        }

    }


    fun formatDate(timestamp: Long): String {
        val sdf = SimpleDateFormat("M月d日")
        sdf.timeZone = timeZone

        val todayDate = Date(infoListener?.getCommon()!!.getCurrent_timestamp() * 1000)
        val tomorrowDate =
            Date(infoListener?.getCommon()!!.getCurrent_timestamp() * 1000 + 24 * 60 * 60 * 1000)

        val courseDate = Date(timestamp * 1000)
        val formattedDate = sdf.format(timestamp * 1000)

        return when {
            isSameDay(todayDate, courseDate) -> "今天"
            isSameDay(tomorrowDate, courseDate) -> "明天"
            else -> formattedDate
        }
    }

    fun isToday(timestamp: Long): Boolean {
        val dateTime = Date(timestamp * 1000)
        val today = Date(infoListener?.getCommon()!!.getCurrent_timestamp() * 1000)
        return isSameDay(dateTime, today)
    }


    fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance(timeZone)
        cal1.time = date1

        val cal2 = Calendar.getInstance(timeZone)
        cal2.time = date2

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }

    fun formatCountdown(seconds: Long): String {
        if (seconds > 3600) {
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60
            return "${hours}小时${minutes}分后可进教室"
        } else {
            val minutes = seconds / 60
            val remainingSeconds = seconds % 60
            return "${minutes}分${remainingSeconds}秒后可进教室"
        }
    }

    // 点击进入直播教室
    private class RouteClickListener(private val lessonInfo: LessonInfoEntity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (FastClickGuard.isFastClick()) {
                return
            }
            ServiceTransfer.`$`().getRouter().route(
                App.getInstance().app as Context?,
                lessonInfo.getRtc_route()
            )

        }
    }
}
