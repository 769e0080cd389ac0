package zwwl.business.live.living.presentation.view.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alvobex.passportservicecontainer.UserSessionManager

import component.thread.ThreadManager
import component.toolkit.utils.App
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.SPUtils

import service.interfaces.ServiceTransfer

import uniform.custom.activity.BaseAppCompatActivity
import uniform.custom.utils.ToastUtils2
import uniform.custom.utils.permission.BasePermissionHandler
import uniform.custom.widget.CommonPaddingView
import uniform.custom.widget.CustomHeaderView
import uniform.custom.widget.flowrecycleview.FixABugLinerLayoutManager

import zwwl.business.live.R
import zwwl.business.live.living.data.model.CourseDetailEntity
import zwwl.business.live.living.data.model.coursedetail.Common
import zwwl.business.live.living.data.model.coursedetail.LessonInfoEntity
import zwwl.business.live.living.data.model.coursedetail.TeacherinfoEntity
import zwwl.business.live.living.data.model.coursedetail.TimeConfigEntity
import zwwl.business.live.living.presentation.view.bean.ChangeClassOutEntity
import zwwl.business.live.living.presentation.view.bean.ChangeClassSuccessEntity
import zwwl.business.live.living.presentation.view.refresh.ReplayPresenter
import zwwl.business.live.living.presentation.view.view.ServiceLocator
import zwwl.business.live.living.presentation.view.view.adapter.CoursesDetailAdapter
import zwwl.business.live.living.presentation.view.view.adapter.CoursesDetailTeacherAdapter
import zwwl.business.live.living.presentation.view.view.contract.CourseDetailView
import zwwl.business.live.living.presentation.view.view.widget.ChooseReason4PlayBackDialog
import zwwl.business.live.living.presentation.view.view.widget.TeacherRecyclerView
import zwwl.business.live.submit.injection.SubmitInjector
import zwwl.business.live.submit.presentation.SubmitPresenter

@Route(path = "/course/detail")
class CourseDetailActivity
    : BaseAppCompatActivity<BasePermissionHandler>(),
        CommonPaddingView.EmptyViewListener,
        CommonPaddingView.PaddingViewListener,
        CourseDetailView {

    @Autowired(name = "class_id")
    @JvmField
    var classId: String = ""

    @Autowired(name = "exchange_course_type")
    @JvmField
    var courseType: Int = 0


    override fun getLayout(): Any? {
        return getLayoutId()
    }

    protected fun getLayoutId(): Int? {
        return R.layout.activity_coursedetail
    }


    /**

     * 该班级数据
     */
    private var teacherAdapter: CoursesDetailTeacherAdapter? = null
    private var courseAdapter: CoursesDetailAdapter? = null
    private var courseCommon: Common? = null
    private var timeConfig: TimeConfigEntity? = null
    private val successStatus = 2//转班成功
    private val outStatus = 3//退班 or 失败
    private val outStatusAlt = 4//退班 or 失败
    private var teacherItems: MutableList<Any> = mutableListOf()
    private var lessonItems: MutableList<Any> = mutableListOf()

    private var presenter = ReplayPresenter(this@CourseDetailActivity,
        ServiceLocator.getExecutor(),
        ServiceLocator.getReplayUseCase())

    override fun initViews(intent: Intent) {
        super.initViews(intent)
        ARouter.getInstance().inject(this)
        val headerView = findViewById<CustomHeaderView>(R.id.header)
        val title = headerView.tvCenter
        title.text = "课程详情"
        //讲师列表
        (findViewById<View>(R.id.teacher_recycler) as TeacherRecyclerView).layoutManager =
            FixABugLinerLayoutManager(this@CourseDetailActivity, LinearLayoutManager.HORIZONTAL,
                false)
        teacherAdapter = CoursesDetailTeacherAdapter(this@CourseDetailActivity)


        (findViewById<View>(R.id.teacher_recycler) as RecyclerView).adapter = teacherAdapter

        (findViewById<View>(R.id.course_recycler) as RecyclerView).layoutManager =
            FixABugLinerLayoutManager(this@CourseDetailActivity,
                LinearLayoutManager.VERTICAL, false)
        courseAdapter = CoursesDetailAdapter(this@CourseDetailActivity)
        (findViewById<View>(R.id.course_recycler) as RecyclerView).adapter = courseAdapter
        courseAdapter?.itemClickListener = object : CoursesDetailAdapter.OnItemClickListener {
            override fun onItemClick(item: Any, position: Int) {
                if (courseType == 1) {
                    if (position > getLessonItems().size - 1) {
                        return
                    }
                    val obj = getLessonItems()[position]
                    val lessonInfo = obj as LessonInfoEntity
                    ThreadManager.getInstance().submit(ReplayRouteRunnable(lessonInfo)).build().executeDelayed(200L)
                } else {
                    showReasonDialog(position)
                }
            }


        }
        courseAdapter?.infoListener = object : CoursesDetailAdapter.InfoListener {
            override fun getCommon(): Common? {
                return this@CourseDetailActivity.getCourseCommon()
            }

            override fun getTimeConfig(): TimeConfigEntity? {
                return this@CourseDetailActivity.getTimeConfig()
            }

        }

    }

    private fun loadData() {
        val paddingView = findViewById<CommonPaddingView>(R.id.common_padding_view)
        paddingView.setViewState(2)
        presenter.requestReplay(UserSessionManager.currentStudentId, classId)
    }


    fun getLessonItems(): List<Any> {
        return lessonItems
    }


    fun getCourseCommon(): Common? {
        return courseCommon
    }


    fun getTimeConfig(): TimeConfigEntity? {
        return timeConfig
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }


    private fun showReasonDialog(position: Int) {
        val lessonInfo = lessonItems[position] as LessonInfoEntity
        val dialog = ChooseReason4PlayBackDialog(this@CourseDetailActivity)
        dialog.routeUrl = lessonInfo.replay_route
        dialog.submitListener = object : ChooseReason4PlayBackDialog.SubmitListener {
            override fun onSubmit(selectedStatus: Int, reasonStr: String): String {
                val submitPresenter: SubmitPresenter = SubmitPresenter(
                    SubmitInjector.getUseCaseExecutor(),
                    SubmitInjector.createUseCase(), lessonInfo.replay_route
                )
                submitPresenter.submit(SPUtils.getInstance("zgxt_sp_common_config")
                    .getString("user_id",""), lessonInfo.course_id, classId, lessonInfo.lesson_id,
                    selectedStatus.toString(), reasonStr).setListener(object : SubmitPresenter.SubmitListener {
                    override fun onSuccess() {
                        dialog.close()
                        ThreadManager.getInstance().submit(object : Runnable {
                            override fun run() {
                                ServiceTransfer.`$`().router
                                    .route(App.getInstance().app, lessonInfo.replay_route)
                            }
                        }).build().executeDelayed(200L)
                    }

                    override fun onError() {
                        dialog.hideLoading()
                    }

                })
                return ""
            }
        }
        dialog.show()
    }

    override fun initListener() {
        super.initListener()
        val headerView = findViewById<CustomHeaderView>(R.id.header)
        headerView.mLeftIv.setOnClickListener({ v: View? -> finish() })
        val paddingView = findViewById<CommonPaddingView>(R.id.common_padding_view)
        paddingView.setPaddingViewListener(this)
        paddingView.setEmptyViewListener(this)
    }


    override fun onClose() {
        if (courseCommon != null) {
            courseCommon!!.current_timestamp++
        }
        if (courseAdapter != null) {
            courseAdapter!!.notifyDataSetChanged()
        }
    }

    override fun showCourseDetail(courseDetailResult: CourseDetailEntity?) {
        lessonItems.clear()
        teacherItems.clear()
        courseDetailResult?.let {
            if (it.lesson_info != null && it.lesson_info.size > 0) {
                findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(3)
                teacherItems.addAll(it.class_introduce.teacher_info ?: emptyList())
                //添加助教老师
                val assistantEntity = TeacherinfoEntity()
                assistantEntity.teacher_name = it.class_introduce.assistant_name
                assistantEntity.teacher_pic = it.class_introduce.assistant_pic
                teacherItems.add(assistantEntity)
                teacherAdapter?.setItems(teacherItems)

                findViewById<CardView>(R.id.cardview)
                    .findViewById<TextView>(R.id.tv_title).text = it.class_introduce.class_name
                if (courseType == 1) {
                    //调班上课
                    findViewById<CardView>(R.id.cardview)
                        .findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                } else {
                    //普通
                    findViewById<CardView>(R.id.cardview)
                        .findViewById<TextView>(R.id.tv_time).text =
                        "${it.class_introduce?.class_lesson_min_date ?: ""} - ${
                            it.class_introduce?.class_lesson_max_date ?: ""
                        }"
                }

                //转班成功
                if ((it.student_class_change_info != null)
                    && (it.student_class_change_info.class_status == successStatus)) {
                    val data = ChangeClassSuccessEntity()
                    lessonItems.add(data)
                }

                if (it.mount_lesson_info != null && !TextUtils.isEmpty(it.mount_lesson_info.lesson_id)) {
                    lessonItems.add(it.mount_lesson_info as LessonInfoEntity)
                }

                courseCommon = it.common

                timeConfig = it.time_config

                lessonItems.addAll(it.lesson_info)

                //退班拼接
                if (it.student_class_change_info != null
                    && (it.student_class_change_info.class_status == outStatus
                        || it.student_class_change_info.class_status == outStatusAlt)
                ) {
                    lessonItems.add(ChangeClassOutEntity(it.student_class_change_info.class_status))
                }

                courseAdapter?.updateData(lessonItems, courseType)
            } else if (courseAdapter == null || courseAdapter?.itemCount == 0) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(1)
                } else {
                    findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(4)
                }
            } else if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils2.show("请您连接网络")
            }
        }
    }

    override fun showError(e: Exception?) {
        lessonItems.clear()
        if (courseAdapter != null) {
            courseAdapter?.updateData(lessonItems, courseType)
            findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(1)
        }

        if(!UserSessionManager.isPassportLoggedIn){
            UserSessionManager.setPassportLoginState(true,5242882)
            finish()
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.stopTimer()
    }

    override fun onDisableNetViewClicked(v: View) {
        loadData()
    }

    override fun onNewStyleBtnClicked(v: View) {
        loadData()
    }

    override fun onEmptyViewClicked(v: View) {
        loadData()
    }

    companion object
}
