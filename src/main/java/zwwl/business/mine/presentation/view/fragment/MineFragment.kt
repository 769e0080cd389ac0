package zwwl.business.mine.presentation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import business.interfaces.BusinessTransfer
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.component.XlogManager
import com.component.upload.LogUploadView
import com.component.upload.LogUploader
import com.alvobex.feedback.FeedManager
import com.alvobex.passportservicecontainer.ServiceLocator
import com.alvobex.passportservicecontainer.UserSessionManager
import com.alvobex.passportservicecontainer.data.model.MineConfigItemEntity
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import component.mtj.Analytics
import component.thread.ThreadManager
import component.toolkit.utils.App
import component.toolkit.utils.SPUtils
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import service.imageload.ImageLoader
import service.interfaces.ServiceTransfer
import service.interfaces.zwwl.ZwwlServiceTransfer
import uniform.custom.activity.BaseFragment
import uniform.custom.data.OperationMessage
import uniform.custom.utils.DeviceInfoUtils
import uniform.custom.utils.FastClickGuard
import uniform.custom.utils.NumberFormatUtil
import uniform.custom.utils.StatusBarUtil
import uniform.custom.utils.ToastUtils2
import uniform.custom.utils.permission.LogPermissionHandler
import uniform.custom.utils.permission.PermissionNextListener
import uniform.custom.widget.ExitDialog
import uniform.custom.widget.LoadingDialog2
import uniform.custom.widget.baserecycleview.BaseQuickAdapter
import uniform.custom.widget.baserecycleview.QuickViewHolder
import zwwl.business.mine.R
import zwwl.business.mine.cutstudent.presentation.view.callback.ActionListener
import zwwl.business.mine.cutstudent.presentation.view.dialog.SwitchStuDialog
import zwwl.business.mine.data.model.MineBottomItemEntity
import zwwl.business.mine.data.model.SelectCourseConfig
import zwwl.business.mine.magicspace.presentation.provider.MagicSpaceProvider
import zwwl.business.mine.magicspace.presentation.provider.callback.SpaceResultCallback
import zwwl.business.mine.magicspace.data.model.MagicSpaceEntity
import zwwl.business.mine.magicspace.presentation.presenter.MagicSpacePresenter as MagicSpaceUseCase
import zwwl.business.mine.presentation.view.config.MainConfigAdapter
import zwwl.business.mine.presentation.view.util.MineConfigLoader
import zwwl.business.mine.presentation.view.widget.MagicBigViewContainer
import zwwl.business.mine.presentation.view.widget.MagicViewContainer

class MineFragment : BaseFragment(), View.OnClickListener, LogUploadView, EventListener, PermissionNextListener, ActionListener, SpaceResultCallback {

    private var operationMessage: OperationMessage? = null

    private lateinit var configRecyclerView: RecyclerView

    private var configAdapter: MainConfigAdapter? = null

    private var avatarTv: ImageView? = null
    private var nameTv: TextView? = null
    private var mUploader: LogUploader? = null
    private var dialog: ExitDialog? = null
    private var mDialog: LoadingDialog2? = null

    private var logHandler: LogPermissionHandler? = null

    private val magicSpacePresenter = MagicSpaceUseCase(
        MagicSpaceProvider.provideUseCase(), ServiceLocator.getStructHolder(), this
    )

    object KeepEyeCheckListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
            SPUtils.getInstance("sp_setting_config").putBoolean("key_keep_eye", isChecked)
            UserSessionManager.setPassportFlag(isChecked)
            EventDispatcher.getInstance().post(Event(1001, isChecked))
        }

    }

    override fun onClick(v: View) {
    }

    private val configItems: CopyOnWriteArrayList<MineConfigItemEntity> = CopyOnWriteArrayList()
    private val bottomItems = LinkedHashMap<String, MineBottomItemEntity>()

    override fun getLayoutId(): Int = R.layout.fragment_mine_layout

    private var userVisible: Boolean = false


    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        EventDispatcher.getInstance().register(393219, this)
        EventDispatcher.getInstance().register(5242881, this)
        EventDispatcher.getInstance().register(23, this)
        EventDispatcher.getInstance().register(27, this)
        EventDispatcher.getInstance().register(1111, this)

        configRecyclerView = rootView.findViewById(R.id.rv_config_view)
        avatarTv = rootView.findViewById(R.id.my_avatar)
        nameTv = rootView.findViewById(R.id.user_name)

        val params = rootView.findViewById<LinearLayout>(R.id.my_avatar_layout)?.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight(mContext)
        rootView.findViewById<LinearLayout>(R.id.my_avatar_layout).layoutParams = params
        rootView.findViewById<LinearLayout>(R.id.my_avatar_layout)?.setPadding(0, DeviceInfoUtils.dp2px(32f), 0, 0)
        mUploader = LogUploader(mContext, this, false)
        logHandler = LogPermissionHandler(activity)
        logHandler?.setListener(this)

        rootView.findViewById<MagicViewContainer>(R.id.magic_money).infoView.setInfoIcon(R.drawable.ic_coin)
        rootView.findViewById<MagicViewContainer>(R.id.magic_card).infoView.setInfoIcon(R.drawable.ic_card)
        rootView.findViewById<MagicViewContainer>(R.id.magic_box).infoView.setInfoIcon(R.drawable.ic_box)

        rootView.findViewById<MagicViewContainer>(R.id.magic_money).infoView.setTitleStr("我的魔币")
        rootView.findViewById<MagicViewContainer>(R.id.magic_card).infoView.setTitleStr("我的魔卡")
        rootView.findViewById<MagicViewContainer>(R.id.magic_box).infoView.setTitleStr("我的魔盒")
        if (UserSessionManager.isPassportLoggedIn && UserSessionManager.isStudentStored()) {
            showStudentLoggedIn()
        } else {
            showGuestState()
        }

        tryLazyLoad()
        if (hasSelectCourseFlag()) {
            requireView().findViewById<LinearLayout>(R.id.course_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.liner_my_order).visibility = if (TextUtils.isEmpty(getOrderUrl())) View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.liner_shopping_cart).visibility = if (TextUtils.isEmpty(getShoppingCartUrl())) View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.liner_coupon).visibility = if (TextUtils.isEmpty(getCouponUrl())) View.GONE else View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.course_layout).visibility = View.GONE
        }

        if (getShowClassTimes() == 1) {
            requireView().findViewById<LinearLayout>(R.id.liner_sequence).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.liner_sequence).visibility = View.GONE
        }
        if (arguments != null) {
            operationMessage = arguments?.getSerializable("operation") as OperationMessage?
        }
        setupConfigList()

    }

    private fun setupConfigList() {
        loadBottomItems()
        // 设置 RecyclerView
        val layoutManager = LinearLayoutManager(context)
        configRecyclerView.layoutManager = layoutManager
        configRecyclerView.isNestedScrollingEnabled = false
        // 创建并设置 Adapter
        if (configAdapter == null) {
            configAdapter = MainConfigAdapter(configItems, KeepEyeCheckListener)
        }
        configRecyclerView.adapter = configAdapter
        configAdapter!!.notifyDataSetChanged()
        // 设置点击监听
        configAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, QuickViewHolder>, view: View, position: Int) {

                val mineBean = adapter.getItem(position) as MineConfigItemEntity
                if ("0" == mineBean.id) {
                    val itemEntity = bottomItems[mineBean.title] ?: return
                    val action: MineBottomItemEntity.ClickAction? = itemEntity.itemClickAction
                    if (action != null) {
                        action.run()
                    }
                } else {
                    handleConfigItem(mineBean, position)
                }
            }
        })
    }

    private fun loadBottomItems() {
        // 中间段内置固定项（共5个），必须按顺序添加
        // 1. 护眼模式
        configItems.clear()
        bottomItems.clear()
        bottomItems["护眼模式"] = MineBottomItemEntity(R.drawable.icon_eye, object : MineBottomItemEntity.ClickAction {
            override fun run() {
                doNothingInstance()
            }
        })
        // 2. 日志上报
        bottomItems["日志上报"] = MineBottomItemEntity(R.drawable.icon_log_report, object : MineBottomItemEntity.ClickAction {
            override fun run() {
                onUploadLog()
            }
        })
        // 3. 切换学员
        bottomItems["切换学员"] = MineBottomItemEntity(R.drawable.icon_switch_student, object : MineBottomItemEntity.ClickAction {
            override fun run() {
                onSwitchStudentClicked()
            }
        })
        // 4. 意见反馈
        bottomItems["意见反馈"] = MineBottomItemEntity(R.drawable.iv_feed_back, object : MineBottomItemEntity.ClickAction {
            override fun run() {
                openFeedback()
            }
        })
        // 5. 设置
        bottomItems["设置"] = MineBottomItemEntity(R.drawable.icon_setting, object : MineBottomItemEntity.ClickAction {
            override fun run() {
                openSettings()
            }
        })
        for ((key, value) in bottomItems) {
            val item = MineConfigItemEntity("0", 1, 1, 0, key, "", "", "", value.iconId)
            configItems.add(item)
        }
        //填充remote config item，中间段
        appendRemoteConfigItems()
    }

    private fun onSwitchStudentClicked() {
        // 切换学员
        if (FastClickGuard.isFastClick()) return
        if (UserSessionManager.isPassportLoggedIn) {
            if (UserSessionManager.isStudentStored()) {
                // 已有学员 -> 弹出切换学员框
                SwitchStuDialog(requireActivity()).showDialog()
            } else {
                // 无学员数据 -> 刷新学员
                UserSessionManager.refreshStudent(5242882)
            }
        } else {
            // 未登录 -> 触发登录
            UserSessionManager.setPassportLoginState(true, 5242882)
        }
    }

    private fun openSettings() {
        // 打开设置
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/mine/setting").navigation()
    }

    private fun openFeedback() {
        if (FastClickGuard.isFastClick()) return
        if (UserSessionManager.isPassportLoggedIn) {
            val passport = ServiceTransfer.`$`().passport
            val token = passport.token
            FeedManager.getInstance().jumpWeb(
                token,
                // The feedback host comes from the feedback_host_address setting, like the app's other hosts.
                SPUtils.getInstance("zgxt_sp_common_config")
                    .getString("feedback_host_address", "https://kefu.app.example/") + "h5/serve?product_line=10004",
                "zwwl.business.update.fileprovider" // 传入宿主应用的 authority
            )
        } else {
            // 游客: 去登录
            UserSessionManager.setPassportLoginState(true, 5242882)
        }
    }

    private fun onUploadLog() {
        // 日志上传
        if (FastClickGuard.isFastClick()) return
        showUploadDialog()
    }

    private fun appendRemoteConfigItems() {
        try {
            val remoteItems = MineConfigLoader.loadConfigItems()
            if (remoteItems != null) {
                for (item in remoteItems) {
                    if (item.index <= -1) {
                        item.index = 0
                    }
                    if (item.index <= configItems.size && item.index > -1) {
                        configItems.add(item.index, item)
                    }
                    if (item.index > configItems.size) {
                        configItems.add(item)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun handleConfigItem(configItem: MineConfigItemEntity?, itemId: Int) {
        if (configItem == null) return
        if (configItem.guest_show == 1 || UserSessionManager.isPassportLoggedIn) {

            if (TextUtils.isEmpty(configItem.url)) return
            ServiceTransfer.`$`().router.route(context, configItem.url)
        } else {
            UserSessionManager.setPassportLoginState(true, 5242882)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        logHandler?.onPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        refreshMessageCard()
        if (!userVisible) {
            syncStudentData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        userVisible = hidden
        if (!hidden) {
            syncStudentData()
        }
    }

    private fun syncStudentData() {
        val hasStudent = UserSessionManager.isStudentStored()
        val event = 5242882
        if (hasStudent) {
            UserSessionManager.fetchStudent(
                UserSessionManager.currentStudentId,
                event,
                TextUtils.isEmpty(UserSessionManager.currentStudentId)
            )
            magicSpacePresenter.requestMagicSpace()
        } else if (UserSessionManager.isPassportLoggedIn) {
            UserSessionManager.fetchStudent(UserSessionManager.currentStudentId, event, true)
        }
    }

    override fun initViews() {
        super.initViews()

        rootView.findViewById<MagicViewContainer>(R.id.magic_money).setOnClickListener {
            openH5Page("magicCoin")
        }
        rootView.findViewById<MagicViewContainer>(R.id.magic_card).setOnClickListener {
            openMyInfoPage()
        }

        rootView.findViewById<MagicViewContainer>(R.id.magic_box).setOnClickListener {
            openMagicCityPage()
        }

        requireView().findViewById<TextView>(R.id.tv_go_login).setOnClickListener(GoLoginClickListener)
        rootView.findViewById<MagicBigViewContainer>(R.id.magic_space).setOnClickListener(MagicSpaceClickListener)

        rootView.findViewById<LinearLayout>(R.id.my_avatar_layout).setOnClickListener {
            openEditStudent("editStudentInfo")

        }

        rootView.findViewById<MagicViewContainer>(R.id.magic_money).infoView.setInfoIcon(R.drawable.ic_coin)
        rootView.findViewById<MagicViewContainer>(R.id.magic_card).infoView.setInfoIcon(R.drawable.ic_card)
        rootView.findViewById<MagicViewContainer>(R.id.magic_box).infoView.setInfoIcon(R.drawable.ic_box)

        rootView.findViewById<MagicViewContainer>(R.id.magic_money).infoView.setTitleStr("我的魔币")
        rootView.findViewById<MagicViewContainer>(R.id.magic_money).infoView.setInfoStr("--")
        rootView.findViewById<MagicViewContainer>(R.id.magic_card).infoView.setTitleStr("我的魔卡")
        rootView.findViewById<MagicViewContainer>(R.id.magic_card).infoView.setInfoStr("--")
        rootView.findViewById<MagicViewContainer>(R.id.magic_box).infoView.setTitleStr("我的魔盒")
        rootView.findViewById<MagicViewContainer>(R.id.magic_box).infoView.setInfoStr("--")

        requireView().findViewById<LinearLayout>(R.id.liner_my_order).setOnClickListener {
            ARouter.getInstance().build("/webview/hybrid").withString("title", "我的订单").withString("url", getOrderUrl()).withInt("check_login", 1).navigation()
        }

        requireView().findViewById<LinearLayout>(R.id.liner_shopping_cart).setOnClickListener {
            ARouter.getInstance().build("/webview/hybrid").withString("title", "购物车").withString("url", getShoppingCartUrl()).withInt("check_login", 1).navigation()
        }

        requireView().findViewById<LinearLayout>(R.id.liner_coupon).setOnClickListener {
            ARouter.getInstance().build("/webview/hybrid").withString("title", "优惠券").withString("url", getCouponUrl()).withInt("check_login", 1).navigation()
        }

        requireView().findViewById<LinearLayout>(R.id.liner_sequence).setOnClickListener {
            //RE501-点击我的课次按钮
            Analytics.onEvent(activity, "RE501-点击我的课次按钮", "我的课次")
            ARouter.getInstance().build("/webview/hybrid").withString("title", "我的课次").withString("url", getClassTimesUrl()).withInt("check_login", 1).navigation()
        }

        requireView().findViewById<RelativeLayout>(R.id.my_message).setOnClickListener {
            Analytics.onEvent(activity, "RE202-点击文字链", "活动-文字链接")

            UserSessionManager.setHasMessage(true)
            refreshMessageCard()
            ServiceTransfer.`$`().router.route(App.getInstance().app, operationMessage?.link_url)
        }
    }

    private fun refreshMessageCard() {
        val isShowMessage = UserSessionManager.isShowOperationMessage
        val hasMessage = UserSessionManager.hasMessage()
        if (isShowMessage) {
            requireView().findViewById<TextView>(R.id.mtv_activity_name).text = operationMessage?.activity_name
            requireView().findViewById<TextView>(R.id.tv_mine_right_title).text = operationMessage?.right_title
            requireView().findViewById<CardView>(R.id.cv_message).visibility = View.VISIBLE
            if (hasMessage) {
                requireView().findViewById<View>(R.id.red_view).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.red_view).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cv_message).visibility = View.GONE
        }
    }

    private fun openMagicCityPage() {
        if (!UserSessionManager.isStudentStored()) {
            UserSessionManager.setPassportLoginState(true, 5242882)
            return
        }
        val url = "https://magic.app.example/card/MagicCity${buildTokenQuery()}&jump_type=2"
        ARouter.getInstance().build("/webview/normal").withString("url", url).navigation()
    }


    private fun openMyInfoPage() {
        if (!UserSessionManager.isStudentStored()) {
            UserSessionManager.setPassportLoginState(true, 5242882)
            return
        }
        val url = "https://magic.app.example/card/my_info${buildTokenQuery()}"
        ARouter.getInstance().build("/webview/normal").withString("url", url).navigation()
    }

    private fun buildTokenQuery(): String {
        val token = UserSessionManager.token
            .replace("Bearer", "", false).trim()
        return "?token=" + token +
                "&studentId=" + UserSessionManager.currentStudentId +
                "&userId=" + UserSessionManager.userUid
    }

    object GoLoginClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            if (UserSessionManager.isPassportLoggedIn) {
                if (UserSessionManager.isStudentStored()) {
                    UserSessionManager.refreshStudent(5242882)
                }
            } else {
                UserSessionManager.setPassportLoginState(true, 5242882)
            }
        }

    }

    object MagicSpaceClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            BusinessTransfer.`$`().magicSpaceBusiness.jumpMagicSpacePage()
        }

    }

    private fun openH5Page(key: String) {
        if (FastClickGuard.isFastClick()) return
        val url = ServiceTransfer.`$`().baseApi.buildH5Url(key)
        ARouter.getInstance().build("/webview/hybrid").withString("url", url).withInt("check_login", 1).navigation()
    }

    private fun openEditStudent(key: String) {
        if (FastClickGuard.isFastClick()) return
        if (UserSessionManager.isStudentStored()) {
            val url = ServiceTransfer.`$`().baseApi.buildH5Url(key)
            ARouter.getInstance().build("/mine/editStudent").withString("url", url).withBoolean("login", true).navigation()
        } else {
            UserSessionManager.setPassportLoginState(true, 5242882)
        }
    }

    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(393219, this)
        EventDispatcher.getInstance().unregister(5242881, this)
        EventDispatcher.getInstance().unregister(23, this)
        EventDispatcher.getInstance().unregister(27, this)
        EventDispatcher.getInstance().unregister(1111, this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onEvent(event: Event) {
        when (event.type) {
            23 -> {
                showGuestState()
            }

            27 -> {
                syncStudentData()
            }

            1111 -> {
                operationMessage = event.data as OperationMessage?
                refreshMessageCard()
            }

            393219 -> {
                showStudentLoggedIn()
                magicSpacePresenter.requestMagicSpace()
            }

            5242881 -> {
                showGuestState()
            }
        }
    }

    fun tryLazyLoad() {
        ThreadManager.getInstance().submit(
            object : Runnable {
                override fun run() {
                    if (UserSessionManager.isPassportLoggedIn) {
                        val avatarUrl: String? = UserSessionManager.userIcon
                        if (TextUtils.isEmpty(avatarUrl)) {
                            avatarTv?.setImageResource(R.drawable.my_default_avatar)
                        } else {
                            ImageLoader.getInstance().displayImage(avatarUrl, 0, avatarTv)
                        }
                    }
                    nameTv?.text = UserSessionManager.storedUserName

                    val holder: StudentMsgHolderEntity? = UserSessionManager.studentHolder
                    val stuInfo: String = holder?.student?.city?.trim() ?: ""
                    val result = "$stuInfo | ${holder?.student?.grade?.trim() ?: ""}"
                    val view = rootView.findViewById<TextView>(R.id.tv_stu_info)
                    view?.text = result
                }
            }
        ).onMainThread().executeDelayed(500L)
    }

    override fun onPrimaryAction() {
        tryLazyLoad()
    }

    override fun onSecondaryAction() {
    }


    override fun onSuccess(data: MagicSpaceEntity?) {
        if (data != null) {
            rootView.findViewById<MagicViewContainer>(R.id.magic_money).infoView.setInfoStr(
                NumberFormatUtil.formatNumber(data.coin_amount.toString())
            )

            rootView.findViewById<MagicViewContainer>(R.id.magic_card).infoView.setInfoStr(
                data.card_amount.toString()
            )

            rootView.findViewById<MagicViewContainer>(R.id.magic_box).infoView.setInfoStr(
                data.box_amount.toString()
            )
        }

    }

    private fun showUploadDialog() {
        if (dialog == null) {
            dialog = ExitDialog(activity)
            dialog?.setOnItemClickListener(
                object : ExitDialog.OnItemClickListener {
                    override fun onClose(isCheck: Boolean) {
                        dialog?.dismiss()
                    }

                    override fun onConfirm() {
                        if (logHandler?.checkLogPermission()!!) {
                            XlogManager.flush(false)
                            if (mUploader != null) {
                                mUploader?.startUpload(
                                    UserSessionManager.token,
                                    ServiceTransfer.`$`().baseApi.commonParamsMap
                                )
                            }
                        }
                    }
                },
            )
        }
        dialog?.setDetailText("确定要上传日志么?")
        dialog?.setCloseText("取消")
        dialog?.setConfirmText("上传")
        dialog?.setKeepEyeChecked(false)
        dialog?.show()
    }

    override fun setLoading(isShow: Boolean) {
        val activity = getActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        if (isShow && mDialog == null) {
            mDialog = createLoadingDialog(activity, true, "日志上传中")
        }
        if (isShow) {
            mDialog?.show()
        } else {
            if (mDialog?.isShowing == true) {
                mDialog?.dismiss()
            }
        }
    }

    override fun showToast(msg: String) {
        val activity = getActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        ToastUtils2.showToast(msg)
    }


    override fun agreeHandlerNext() {
        mUploader?.startUpload(
            UserSessionManager.token,
            ServiceTransfer.`$`().baseApi.commonParamsMap
        )
    }

    override fun refuseHandlerNext() {
    }

    private fun getSelectCourseConfig(): SelectCourseConfig? {
        val config = ZwwlServiceTransfer.`$`().getiConfig()
        if (config != null) {
            try {
                return JSON.parseObject(config.getConfig("dszbk_android_doushen_course_config"), SelectCourseConfig::class.java)
            } catch (e: Exception) {
                XlogManager.error(SelectCourseConfig::class.java.simpleName, e.toString() + "")
            }
        }
        return null
    }

    private fun getOrderUrl(): String? {
        return getSelectCourseConfig()?.order_url
    }

    private fun getCouponUrl(): String? {
        return getSelectCourseConfig()?.coupon_url
    }

    private fun getShoppingCartUrl(): String? {
        return getSelectCourseConfig()?.shopping_cart_url
    }

    private fun getClassTimesUrl(): String? {
        return getSelectCourseConfig()?.class_times_url
    }

    private fun getShowClassTimes(): Int? {
        return getSelectCourseConfig()?.show_class_times
    }

    private fun hasSelectCourseFlag(): Boolean {
        return arguments != null && arguments?.getBoolean("showSelectCourseKey", false) == true
    }

    private fun showStudentLoggedIn() {
        this.tryLazyLoad()
        requireView().findViewById<RelativeLayout>(R.id.layout_studentmsg_go).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_student_msg).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_go_login).visibility = View.GONE
    }

    private fun showGuestState() {
        requireView().findViewById<RelativeLayout>(R.id.layout_studentmsg_go).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_student_msg).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_go_login).visibility = View.VISIBLE
        rootView.findViewById<MagicViewContainer>(R.id.magic_money).infoView.setInfoStr("--")
        rootView.findViewById<MagicViewContainer>(R.id.magic_card).infoView.setInfoStr("--")
        rootView.findViewById<MagicViewContainer>(R.id.magic_box).infoView.setInfoStr("--")
        avatarTv?.setImageResource(R.drawable.my_default_avatar)
        nameTv?.text = ""
        rootView.findViewById<TextView>(R.id.tv_stu_info)?.text = ""
    }

    private fun doNothingInstance() {
        // 护眼模式占位实现
    }

    companion object

}
