/*
 * Hosts the three bottom tabs and coordinates the startup update check with the operation-message
 * red dot. initViews registers for four event types, builds the presenter from RepositoryHolder's
 * factory and registers a fragment factory per tab. It then shows tab 1, or hides the
 * course-selection tab and shows tab 2 when courses are disabled. Every resume reports pending
 * watch times, refreshes the operation message and runs the startup-dialog sequence, which
 * triggers the app update check at most once per activity instance. Presenter results return
 * through showOperationMessage, showErrorMessage and showCommonDialog, which update session flags,
 * post event 1111 and recompute the dot.
 */
package com.alvobex.live.main.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import business.interfaces.BusinessTransfer;
import business.interfaces.IAppUpdateManager;
import business.video.time.factory.TimeUseCaseFactory;
import business.video.time.report.TimeReportManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.component.XlogManager;
import com.alvobex.live.R;
import com.alvobex.live.main.data.model.CommonDialogEntity;
import com.alvobex.live.main.data.model.OperationMessageEntity;
import com.alvobex.live.main.presentation.contract.PresenterView;
import com.alvobex.live.main.presentation.presenter.MainPresenter;
import com.alvobex.live.main.presentation.view.RepositoryHolder;
import com.alvobex.live.main.presentation.view.dialog.CommonDialog;
import com.alvobex.live.main.presentation.view.fragment.MainWebFragment;
import com.alvobex.live.splash.presentation.view.dialog.AdDialog;
import com.alvobex.passportservicecontainer.UserSessionManager;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.thread.ThreadManager;
import component.toolkit.utils.LogUtils;

import service.extension.web.WebViewFragment;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.data.OperationMessage;
import uniform.custom.utils.fragment.Factory;
import uniform.custom.utils.fragment.FragmentSwitcher;
import uniform.custom.widget.AnimationToastManager;
import uniform.custom.widget.ExitDialog;

import zwwl.business.live.living.presentation.view.view.mycourses.MyCoursesFragment;
import zwwl.business.mine.presentation.view.fragment.MineFragment;

@Route(path = "/root/page")
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener, PresenterView, EventListener {

    /**
     * Set by ARouter injection from the intent. handleSecLevel maps "selectCourse", "myCourse" and
     * "mine" to tabs 1, 2 and 3, and ignores any other value.
     */
    public String secLevelView;

    private TextView myCoursesTab;//我的课程
    private TextView selectCourseTab;//选课中心
    private TextView mineTab;//我的

    private ExitDialog exitDialog;
    private FragmentSwitcher fragmentSwitcher;
    private MainPresenter presenter;
    private LinearLayout selectCourseLayout;
    private LinearLayout bottomMineLayout;
    private LinearLayout bottomMyCoursesLayout;
    private View messageView;

    /**
     * Flushes pending watch times on every onResume, and when event type 5 arrives with data other
     * than -1.
     */
    private TimeReportManager timeTracker = new TimeReportManager(
            TimeUseCaseFactory.createTimeUseCase(), TimeUseCaseFactory.getUseCaseHandler());


    /**
     * Guards the update check so it runs at most once per instance, whichever of the dismiss
     * listener or the delayed fallback reaches it first.
     */
    private boolean updateShown = false;

    /**
     * Copied into the Mine fragment's arguments when its factory runs. It stays null until a
     * response with is_show == 1 arrives, and a later hide does not clear it.
     */
    private OperationMessage operationMessage = null;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before injection because the injector reads extras from getIntent().
        // Without it, the old secLevelView would be applied again.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        handleSecLevel();

    }

    private void initFragments() {

        // Every tab shares the container layout_root, and the index later passed to show() picks
        // the factory. Tab 1 is registered under WebViewFragment but its factory builds a
        // MainWebFragment.
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager())
                /**TAB2 我的课程*/
                .register(2, R.id.layout_root, MyCoursesFragment.class, new Factory<MyCoursesFragment>() {
                    @Override
                    public MyCoursesFragment create() {
                        return new MyCoursesFragment();
                    }
                })
                .register(1, R.id.layout_root, WebViewFragment.class, new Factory<WebViewFragment>() {
                    @Override
                    public WebViewFragment create() {
                        return new MainWebFragment();
                    }
                })
                /**TAB3 个人中心*/
                .register(3, R.id.layout_root, MineFragment.class, new Factory<MineFragment>() {
                    @Override
                    public MineFragment create() {
                        MineFragment mineFragment = new MineFragment();
                        Bundle args = new Bundle();
                        // Evaluated when the factory runs, so the Mine fragment sees whether the
                        // course-selection tab is visible at that moment.
                        args.putBoolean("showSelectCourseKey", selectCourseLayout != null && selectCourseLayout.getVisibility() == View.VISIBLE);
                        args.putSerializable("operation", operationMessage);
                        mineFragment.setArguments(args);
                        return mineFragment;
                    }
                });

    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_main;

    }


    @Override
    protected void initViews(Intent savedInstanceState) {
        // The same four event types are unregistered in onDestroy, so both lists must change
        // together. Injection here ensures secLevelView is set before handleSecLevel reads it
        // below.
        ARouter.getInstance().inject(this);
        EventDispatcher.getInstance().register(25, this);
        EventDispatcher.getInstance().register(5, this);
        EventDispatcher.getInstance().register(1001, this);
        EventDispatcher.getInstance().register(393219, this);
        super.initViews(savedInstanceState);
        presenter = new MainPresenter(this,
                RepositoryHolder.factory.provideStore(), RepositoryHolder.factory.provideVersionUseCase(),
                RepositoryHolder.factory.provideDialogUseCase(), RepositoryHolder.factory.provideOperationUseCase());
        mineTab = (TextView) findViewById(R.id.tv_nav_mine);
        myCoursesTab = (TextView) findViewById(R.id.tv_mycourses);
        selectCourseTab = (TextView) findViewById(R.id.tv_selecte_course);
        messageView = findViewById(R.id.tv_message);
        selectCourseLayout = (LinearLayout) findViewById(R.id.ll_select_course);
        bottomMineLayout = (LinearLayout) findViewById(R.id.ll_bottom_my);
        bottomMyCoursesLayout = (LinearLayout) findViewById(R.id.ll_bottom_mycourses);
        initFragments();
        // When courses are disabled, the selection tab is hidden and tab 2 becomes the default.
        // onClick also ignores taps on the hidden layout.
        if (!presenter.isCourseEnabled()) {
            selectCourseLayout.setVisibility(View.GONE);
            selectTab(2);

        } else {
            selectTab(1);
        }
        exitDialog = new ExitDialog(this);
        // Runs after the default tab is chosen, so a valid secLevelView target overrides it.
        handleSecLevel();
        checkHotfix();
    }

    @Override
    protected void initListener() {
        selectCourseLayout.setOnClickListener(this);
        bottomMineLayout.setOnClickListener(this);
        bottomMyCoursesLayout.setOnClickListener(this);
        exitDialog.setOnItemClickListener(new ExitDialog.OnItemClickListener() {
            @Override
            public void onConfirm() {
                // Finishes the activity and closes the log writer first. The process is killed 50
                // ms later from a ThreadManager task.
                MainActivity.this.finish();
                //关闭日志
                XlogManager.INSTANCE.closeLogger();
                //延迟结束进程
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }).build().executeDelayed(50L);

            }

            @Override
            public void onClose(boolean isChecked) {

            }
        });

    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.transparent);
    }

    /**
     * 版本更新
     */
    private void checkAppUpdate() {
        BusinessTransfer.$().getUpdate().checkUpdate(new IAppUpdateManager.UpdateManagerCallBack() {
            @Override
            public void updateCallBack(boolean haveNewVersion, boolean isForceUpdate) {
                // The booleans become "1" or "0", the string form the repository sends as
                // haveNewVersion and isForceUpdate.
                presenter.checkUpdate(haveNewVersion ? "1" : "0", isForceUpdate ? "1" : "0");

            }
        });
    }

    /**
     * 检查是否需要热修复
     */
    private void checkHotfix() {
        BusinessTransfer.$().getHotfixBusiness().chekNeedHotfix();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_course:
                if (selectCourseLayout.getVisibility() == View.VISIBLE) {
                    selectTab(1);
                }

                break;
            case R.id.ll_bottom_mycourses:
                selectTab(2);
                break;
            case R.id.ll_bottom_my:
                selectTab(3);
                break;

        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // AnimationToastManager may dismiss its toast for this touch, but dispatch always
        // continues to the superclass, whose result is returned.
        AnimationToastManager.dismissOnOutsideTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    // 1: 选课中心, 2: 我的课程, 3: 我的
    private void selectTab(int tabIndex) {

        // Tabs 1 and 2 return early when already selected, so a repeated tap neither re-shows the
        // fragment nor replays the animation.
        switch (tabIndex) {
            case 1:
                if (selectCourseTab.isSelected()) {
                    return;
                }
                fragmentSwitcher.show(1);
                updateTabSelection(selectCourseTab);
                playClickAnimation(selectCourseTab);
                break;
            case 2:
                if (myCoursesTab.isSelected()) {
                    return;
                }
                fragmentSwitcher.show(2);
                updateTabSelection(myCoursesTab);
                playClickAnimation(myCoursesTab);

                break;
            case 3:
                //我页面 需要刷新一次
                UserSessionManager.instance.setHasMyMessage(true);
                // Setting hasMyMessage first makes this call hide the red dot, because the dot
                // shows only while hasMyMessage is false. The refresh runs before the early
                // return, so it happens even when Mine is already selected.
                updateMessageVisibility();
                presenter.fetchOperationMessage(UserSessionManager.instance.getCurrentStudentId());
                if (mineTab.isSelected()) {
                    return;
                }
                fragmentSwitcher.show(3);
                updateTabSelection(mineTab);
                playClickAnimation(mineTab);
                break;
        }

    }

    private void updateTabSelection(TextView targetTab) {
        // Leaves exactly one tab selected, which is the state that selectTab's early returns test.
        myCoursesTab.setSelected(targetTab == myCoursesTab);
        selectCourseTab.setSelected(targetTab == selectCourseTab);
        mineTab.setSelected(targetTab == mineTab);
    }

    /**
     * Plays a short press effect on the newly selected tab. It only runs when the selection
     * actually changes, because selectTab returns before reaching it otherwise.
     */
    private void playClickAnimation(View targetView) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建一个ScaleAnimation对象，参数从左到右分别为：x轴初始值、x轴结束值（皆为相对本身坐标的缩放比例）、y轴初始值、y轴结束值、缩放锚点的参照物、缩放锚点X坐标相对参照物的位置、缩放锚点的参照物、缩放锚点Y坐标相对参照物的位置。
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());//设置动画插值器
        scaleAnimation.setDuration(150);//设置动画持续时间
        scaleAnimation.setFillAfter(false);//动画执行完后是否停留在执行完的状态
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        targetView.startAnimation(scaleAnimation);//开始动画
    }


    @Override
    protected void onDestroy() {
        EventDispatcher.getInstance().unregister(25, this);
        EventDispatcher.getInstance().unregister(1001, this);
        EventDispatcher.getInstance().unregister(5, this);
        EventDispatcher.getInstance().unregister(393219, this);
        super.onDestroy();
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 25:
                // Type 25 finishes this activity after a 200 ms delay.
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.finish();
                    }
                }).build().executeDelayed(200L);
                break;
            case 1001:
                // Type 1001 carries a Boolean, and the unboxing cast throws if the data is null or
                // another type. true leads to openEye and false to closeEye.
                boolean todayVisible = (boolean) event.getData();
                LogUtils.e("zby EVENT_KEEP_EYE" + todayVisible);
                if (todayVisible) {
                    openEye();
                } else {
                    closeEye();
                }
                break;
            case 5:
                // Type 5 carries an Integer. For example, -1 skips the report, while 0 or 30
                // flushes pending times.
                int traceObservationTime = (int) event.getData();

                if (traceObservationTime != -1) {
                    timeTracker.reportPendingTimes();
                }

                break;
            // Type 393219 triggers the same operation-message refresh that onResume does.
            case 393219:
                //刷新我的信息
                presenter.fetchOperationMessage(UserSessionManager.instance.getCurrentStudentId());
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tabs ask through this activity (the Mine tab's log report): each hears the answer.
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Every fragment the manager holds receives the result, including tabs not currently
            // shown. Each fragment must therefore check requestCode itself.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check lets back work even if initViews has not built the dialog. The texts are
        // reset on each press and the keep-eye box is unchecked.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(MainActivity.this);
        }
        exitDialog.setDetailText("您确定要退出APP吗？");
        exitDialog.setCloseText("取消");
        exitDialog.setConfirmText("确认");
        exitDialog.setKeepEyeChecked(false);
        exitDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeTracker.reportPendingTimes();
        //每次到mainactiivty首页的时候 刷新一下接口
        presenter.fetchOperationMessage(UserSessionManager.instance.getCurrentStudentId());
        // Runs after the operation-message refresh has been started, so the update check never
        // comes before it on a resume.
        showStartupDialog();

    }

    private void showStartupDialog() {
        // 注册弹窗消失后的回调，确保启动弹窗消失后再检查更新
        AdDialog.Companion.setDismissListener(dialog -> {
            // 只有在启动弹窗消失后才检查更新
            if (!updateShown) {
                updateShown = true;
                checkAppUpdate();
            }
        });

        boolean startupDialogShown = AdDialog.Companion.startCountdown();

        // When startCountdown reports that no ad dialog will show, a 250 ms delayed post runs the
        // check instead. mineTab only serves as a view to post on the UI thread.
        if (!startupDialogShown && !updateShown) {
            // 如果没有启动弹窗要显示，则直接检查更新
            mineTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isResumeState comes from the base class. If the activity was paused within
                    // those 250 ms, updateShown stays false and a later resume can retry.
                    if (isResumeState && !updateShown) {
                        checkAppUpdate();
                        updateShown = true;
                    }
                }
            }, 250);
        }
    }


    private void handleSecLevel() {
        // An empty or unknown value leaves the current tab unchanged.
        if (!TextUtils.isEmpty(secLevelView)) {
            switch (secLevelView) {
                case "selectCourse":
                    selectTab(1);
                    break;
                case "myCourse":
                    selectTab(2);
                    break;
                case "mine":
                    selectTab(3);
                    break;
            }


        }
    }

    @Override
    public void showCommonDialog(CommonDialogEntity entity) {
        // Back and outside touches cannot dismiss the dialog. entity must be non-null because
        // getInfo() is called on it directly.
        new CommonDialog(MainActivity.this)
                .setInfo(entity.getInfo())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();

    }

    /**
     * 更新消息小红点状态
     */
    private void updateMessageVisibility() {
        // Example: the server shows a message (showOp true) but Mine was opened (hasMyMessage
        // true), so the dot is hidden. With showOp true and hasMyMessage false, the dot is shown.
        boolean showOpMessage = UserSessionManager.instance.isShowOperationMessage();
        boolean hasMyMessage = UserSessionManager.instance.hasMyMessage();
        // 只有当显示活动消息且没有我的消息时，才显示红点
        if (showOpMessage && !hasMyMessage) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOperationMessage(OperationMessageEntity operationMessageEntity) {
        //入口
        if (operationMessageEntity != null) {
            // is_show == 1 builds a fresh OperationMessage, sets the session flag and posts event
            // 1111 carrying it. Any other value clears the flag and posts 1111 with null, and a
            // null entity changes nothing.
            if (operationMessageEntity.getIs_show() == 1) {
                //显示红点
                operationMessage = new OperationMessage();
                operationMessage.setActivity_name(operationMessageEntity.getActivity_name());
                operationMessage.setLink_url(operationMessageEntity.getLink_url());
                operationMessage.setRight_title(operationMessageEntity.getRight_title());
                UserSessionManager.instance.setShowOperationMessage(true);
                EventDispatcher.getInstance().post(new Event(1111, operationMessage));
                updateMessageVisibility();
            } else {
                //隐藏
                UserSessionManager.instance.setShowOperationMessage(false);
                EventDispatcher.getInstance().post(new Event(1111, null));
                updateMessageVisibility();
            }
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        //隐藏
        UserSessionManager.instance.setShowOperationMessage(false);
        EventDispatcher.getInstance().post(new Event(1111, null));
        updateMessageVisibility();
    }

    @Override
    public void showMessage(String msg) {

    }
}
