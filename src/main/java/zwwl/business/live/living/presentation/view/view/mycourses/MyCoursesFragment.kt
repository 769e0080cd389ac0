package zwwl.business.live.living.presentation.view.view.mycourses

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import business.interfaces.BusinessTransfer
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import component.toolkit.utils.App
import service.interfaces.ServiceTransfer
import uniform.custom.activity.BaseFragment
import uniform.custom.utils.DeviceInfoUtils
import uniform.custom.utils.FastClickGuard
import uniform.custom.utils.StatusBarUtil
import uniform.custom.utils.ToastUtils2
import uniform.custom.widget.CommonPaddingView
import uniform.custom.widget.CustomHeaderView
import uniform.custom.widget.flowrecycleview.FixABugLinerLayoutManager
import uniform.custom.widget.swiperefresh.OnLoadMoreListener
import uniform.custom.widget.swiperefresh.OnRefreshListener
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout
import zwwl.business.live.R
import zwwl.business.live.living.data.model.MyCoursesEntity
import zwwl.business.live.living.data.model.mycourse.ClassInfoEntity
import zwwl.business.live.living.data.model.mycourse.Common
import zwwl.business.live.living.data.model.mycourse.TimeConfigEntity
import zwwl.business.live.living.presentation.view.bean.MyCourseHeadEntity
import zwwl.business.live.living.presentation.view.refresh.CoursePresenter
import zwwl.business.live.living.presentation.view.view.ServiceLocator
import zwwl.business.live.living.presentation.view.view.adapter.MyCoursesAdapter
import zwwl.business.live.living.presentation.view.view.contract.MyCoursesView
import zwwl.business.live.living.presentation.view.view.widget.MyCourseListHeaderView
import zwwl.business.live.living.presentation.view.view.widget.ObservableRecyclerView
import com.alvobex.passportservicecontainer.UserSessionManager

class MyCoursesFragment : BaseFragment(), EventListener, CommonPaddingView.EmptyViewListener, CommonPaddingView.PaddingViewListener, CommonPaddingView.SwitchStudentListener, MyCoursesView {


    private var mPresenter: CoursePresenter

    private var mPage = 1
    private var mPageCount = 1
    private var mPageSize = 10

    private var mAdapter: MyCoursesAdapter? = null
    private var mShowItemList: MutableList<Any> = ArrayList()
    private var mClassInfoList: MutableList<Any> = ArrayList()
    private var mTeacherInfoList: MutableList<Any> = ArrayList()


    private val offsetThreshold = DeviceInfoUtils.dp2px(10F)

    private var mCommon: Common? = null
    private var mTimeConfig: TimeConfigEntity? = null

    init {
        mPresenter = CoursePresenter(this@MyCoursesFragment, ServiceLocator.getExecutor(), ServiceLocator.getCourseUseCase())
    }

    // result of add(), so the payload handed to the adapter is a Boolean
    private var PAYLOAD_UPDATE = ArrayList<String>().add("refreshData")


    fun getPresenter(): CoursePresenter = mPresenter

    fun getPage(): Int = mPage
    fun setPage(page: Int) {
        mPage = page
    }

    fun getPageCount(): Int {
        return mPageCount
    }

    fun getPageSize(): Int {
        return mPageSize
    }

    fun getCommonInfo(): Common? {
        return mCommon
    }

    fun getTimeConfig(): TimeConfigEntity? {
        return mTimeConfig
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_mycourses
    }

    fun getOffsetThreshold(): Int {
        return offsetThreshold
    }

    private var scrollY = 0

    fun getScrollOffset(): Int = scrollY

    fun setScrollOffset(offset: Int) {
        this.scrollY = offset
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(2)
        EventDispatcher.getInstance().register(393219, this)
        EventDispatcher.getInstance().register(5242881, this)
        EventDispatcher.getInstance().register(23, this)
        EventDispatcher.getInstance().register(5242880, this)

        var headerView = mContainer.findViewById<View>(R.id.statebarHolder)
        var layoutParams = headerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext)
        headerView.layoutParams = layoutParams
        mContainer.findViewById<CustomHeaderView>(R.id.courseHeader).ivLeft.visibility = View.GONE
        mContainer.findViewById<CustomHeaderView>(R.id.courseHeader).tvCenter.text = ""

        mContainer.findViewById<ObservableRecyclerView>(R.id.swipe_target).layoutManager = FixABugLinerLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = MyCoursesAdapter(mContext)
        mAdapter?.setOnItemClickListener(CourseClickRouter())
        mContainer.findViewById<CustomHeaderView>(R.id.courseHeader).mRootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_fcfcfc))
        mContainer.findViewById<CustomHeaderView>(R.id.courseHeader).tvCenter.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))


        mAdapter?.courseInfoListener = object : MyCoursesAdapter.CourseInfoListener {
            override fun getCommonInfo(): Common? {
                return this@MyCoursesFragment.getCommonInfo()
            }

            override fun getTimeConfig(): TimeConfigEntity? {
                return this@MyCoursesFragment.getTimeConfig()
            }
        }
        mContainer.findViewById<ObservableRecyclerView>(R.id.swipe_target).adapter = mAdapter
        mContainer.findViewById<MyCourseListHeaderView>(R.id.stick_header).setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_fcfcfc))
        mContainer.findViewById<MyCourseListHeaderView>(R.id.stick_header).showBigHeader()

        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
        if (UserSessionManager.isPassportLoggedIn && UserSessionManager.isStudentStored()) {
            showLoggedInState()
        } else {
            showLoggedOutState()
        }

    }


    override fun initViews() {
        super.initViews()

        mContainer.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayoutContent)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                mPage = 1
                requestCourses()
            }
        })


        mContainer.findViewById<ObservableRecyclerView>(R.id.swipe_target).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollY += dy
                if (scrollY >= getOffsetThreshold()) {
                    mContainer.findViewById<CustomHeaderView>(R.id.courseHeader).tvCenter.text = "我的课程"
                } else {
                    mContainer.findViewById<CustomHeaderView>(R.id.courseHeader).tvCenter.text = ""
                }
            }
        })

        mContainer.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayoutContent)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (mPage < mPageCount) {
                    mPage++
                    if (mPresenter != null) {
                        mPresenter.loadPage(UserSessionManager.currentStudentId, "" + mPage, "" + mPageSize)
                    }
                } else {
                    ToastUtils2.showToast("暂无更多课程")
                    stopRefreshing()
                }
            }
        })

        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setPaddingViewListener(this)
        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setEmptyViewListener(this)
        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setSwitchStudentListener(this)

        mContainer.findViewById<Button>(R.id.bt_go_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (UserSessionManager.isPassportLoggedIn) {
                    if (UserSessionManager.isStudentStored()){
                        showLoggedInState()
                    } else {
                        UserSessionManager.fetchStudent("",-1)
                    }
                } else {
                    UserSessionManager.setPassportLoginState(true, 5242882)
                }
            }
        })
    }

    fun stopRefreshing() {
        mContainer.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayoutContent).setRefreshing(false)
        mContainer.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayoutContent).setLoadingMore(false)
        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(3)
    }


    override fun showMyCourses(course: MyCoursesEntity?, classInfos: List<ClassInfoEntity>?, teacherInfos: List<ClassInfoEntity>?) {
        stopRefreshing()
        mShowItemList.clear()
        mClassInfoList.clear()
        mTeacherInfoList.clear()
        mClassInfoList.addAll(classInfos as MutableList<Any>)
        mTeacherInfoList.addAll(teacherInfos as MutableList<Any>)
        if (mClassInfoList.size > 0) {
            mShowItemList.add(MyCourseHeadEntity(1))
            mShowItemList.addAll(mClassInfoList)
        }
        if (mTeacherInfoList.size > 0) {
            mShowItemList.add(MyCourseHeadEntity(2))
            mShowItemList.addAll(mTeacherInfoList)
        }
        if (mShowItemList.size > 0) {
            mAdapter?.setItems(mShowItemList)
            mContainer.findViewById<MyCourseListHeaderView>(R.id.stick_header).visibility = View.GONE
        } else {
            showEmptyState()
        }

    }

    private fun showEmptyState(){
        mContainer.findViewById<MyCourseListHeaderView>(R.id.stick_header).visibility = View.VISIBLE
        if (UserSessionManager.studentCount > 1){
            mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(7)
        } else {
            mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(4)
        }
    }

    override fun showError(e: Exception?) {
        clearCourseData()
        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(1)
        mContainer.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayoutContent).setRefreshing(false)
        mContainer.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayoutContent).setLoadingMore(false)
    }

    override fun showTimeConfig(timeConfig: TimeConfigEntity?) {
        mTimeConfig = timeConfig
    }

    override fun showStatus(pageCount: Int) {
        mPageCount = pageCount
    }

    override fun showClassInfos(courses: List<ClassInfoEntity?>?) {
        mContainer.findViewById<MyCourseListHeaderView>(R.id.stick_header).visibility = View.GONE
        stopRefreshing()
        if (courses != null) {
            mShowItemList.addAll(courses as MutableList<Any>)
            mAdapter?.setItems(mShowItemList)
        }

    }

    override fun showCommon(commonInfo: Common?) {
        this.mCommon = commonInfo
    }

    private var mNotifyIndex = 1

    override fun showEmpty() {
        mCommon?.current_timestamp = mCommon?.current_timestamp!! + 1
        var classInfoListSize = mClassInfoList.size
        if (classInfoListSize > 0 && classInfoListSize < mShowItemList.size) {
            if (mNotifyIndex <= classInfoListSize) {
                for (i in mNotifyIndex..classInfoListSize) {
                    mAdapter?.notifyItemChanged(i, PAYLOAD_UPDATE)
                }
            }
        }
    }


    override fun onDisableNetViewClicked(view: View?) {
        showLoadingState()
        requestCourses()
    }

    override fun onEmptyViewClicked(view: View?) {
        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(2)
        mContainer.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayoutContent).setVisibility(View.VISIBLE)
        requestCourses()
    }

    private fun showLoadingState(){
        mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(2)
        mContainer.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayoutContent).setVisibility(View.VISIBLE)
    }

    /**
     * 释放资源
     */
    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(393219, this)
        EventDispatcher.getInstance().unregister(5242880, this)
        EventDispatcher.getInstance().unregister(5242881, this)
        EventDispatcher.getInstance().unregister(23, this)
        mPresenter.stopTimer()
        super.onDestroy()
    }

    override fun onEvent(event: Event) {
        when (event.getType()) {
            23 -> {
                mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(1)
                showLoggedOutState()
            }
            393219 -> {
                showLoadingState()
                clearCourseData()
                showLoggedInState()
            }
            5242880 -> {
                mContainer.findViewById<Button>(R.id.bt_go_login).text = "点击刷新"
            }
            5242881 -> {
                mContainer.findViewById<CommonPaddingView>(R.id.common_padding_view).setViewState(1)
                showLoggedOutState()
            }
        }
    }

    private fun requestCourses() {
        if (UserSessionManager.isPassportLoggedIn && UserSessionManager.isStudentStored() && mPresenter != null) {
            scrollY = 0
            mContainer.findViewById<CustomHeaderView>(R.id.courseHeader).tvCenter.text = ""
            mPage = 1
            mPresenter.startLoading(UserSessionManager.currentStudentId, "" + mPageSize)
        }
    }

    fun clearCourseData() {
        mClassInfoList.clear()
        mTeacherInfoList.clear()
        mShowItemList.clear()
        mAdapter?.setItems(mShowItemList)
    }

    private var visibleToUser = false

    override fun onResume() {
        super.onResume()
        if (!visibleToUser && mShowItemList.size > 0) {
            requestCourses()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.visibleToUser = hidden
        if (!hidden && mShowItemList.size > 0) {
            requestCourses()
        }
    }

    class CourseClickRouter : MyCoursesAdapter.OnItemClickListener {
        override fun onItemClick(item: Any) {
            if (FastClickGuard.isFastClick()) return
            if (item is ClassInfoEntity) {
                ServiceTransfer.`$`().getRouter().route(App.getInstance().app as Context, item.class_info.route)
            }
        }

    }

    override fun onSwitchStudentClicked(view: View?) {
        BusinessTransfer.`$`().iMineBUsiness.showSwitchStudentDialog(requireActivity())
    }

    override fun onNewStyleBtnClicked(view: View?) {
        onDisableNetViewClicked(view)
    }


    fun showLoggedInState(){
        mContainer.findViewById<RelativeLayout>(R.id.layout_login_state).setVisibility(View.VISIBLE)
        mContainer.findViewById<ConstraintLayout>(R.id.layout_unlogin_state).setVisibility(View.GONE)
        requestCourses()
    }

    fun showLoggedOutState(){
        clearCourseData()
        mContainer.findViewById<Button>(R.id.bt_go_login).text = "去登录"
        mContainer.findViewById<MyCourseListHeaderView>(R.id.stick_header).visibility = View.VISIBLE
        mContainer.findViewById<RelativeLayout>(R.id.layout_login_state).setVisibility(View.GONE)
        mContainer.findViewById<ConstraintLayout>(R.id.layout_unlogin_state).setVisibility(View.VISIBLE)
    }
}
