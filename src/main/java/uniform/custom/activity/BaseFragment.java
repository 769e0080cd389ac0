/*
 * Inflates getLayoutId into rootView, then in onViewCreated calls onRestoreState, initViews,
 * initData and initListener, passing the fragment arguments wherever a Bundle is taken. lazyLoad
 * fires once per created view when setUserVisibleHint finds the fragment visible, and may fire
 * again if the network was down. Attach and detach are reported to the fragmentLifeCycle service.
 */
package uniform.custom.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import component.interfaces.ServiceLocator;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;

import uniform.custom.widget.LoadingDialog2;

public abstract class BaseFragment extends Fragment {

    protected BaseAppCompatActivity activity;
    /**
     * Fragment当前状态是否可见
     */
    protected boolean isVisible = false;
    protected boolean isStarted;
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    protected View rootView;//如有需求在子类中可见
    // The names the Kotlin tabs use for the inflated root and the host context.
    protected View mContainer;
    protected Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseAppCompatActivity, or this cast throws ClassCastException.
        this.activity = (BaseAppCompatActivity) context;
        mContext = context;
        ServiceLocator.getInstance().getFragmentLifecycle("fragmentLifeCycle").onAttach(context,this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container,false);
        // mContainer and rootView hold the same view; onViewInflated runs before it is returned,
        // ahead of onViewCreated.
        mContainer = rootView;
        onViewInflated(getArguments());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        onRestoreState(getArguments());
        initViews();
        // initData receives the arguments, not savedInstanceState.
        initData(getArguments());
        initListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // tryLazyLoad runs before onVisible updates the isVisible field and checks
        // Fragment.isVisible() instead, which needs the view attached and shown; in this class
        // only setUserVisibleHint starts lazy loading.
        tryLazyLoad();
        LogUtils.d(getClass().getSimpleName() + "---是否显示:" + isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void tryLazyLoad() {
        if (!viewCreated) return;//如果View还未加载完，直接返回
        if (isVisible() && !dataLoaded) {
            lazyLoad();
            dataLoaded = true;
        }
        // Clearing dataLoaded while the network is unavailable lets the next visibility change
        // call lazyLoad again, even though it already ran.
        if(!NetworkUtils.isNetworkAvailable()){
            //判断网络连接
            dataLoaded = false;
        }
    }

    /**
     * 数据初始化
     */
    public void initData(Bundle savedInstanceState){

    }
    /**
     * 初始化事件监听
     */
    public void initListener() {

    }
    /**
     * 界面可见
     */
    protected  void onVisible(){
        isVisible = true;
    }
    /**
     * 界面不可见
     */
    protected  void onInvisible() {
        isVisible = false;
    }
    /**
     * 懒加载
     */
    protected void lazyLoad() {
    }
    @Override
    public void onStart() {
        super.onStart();
        this.isStarted = true;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        this.isStarted = false;
        ServiceLocator.getInstance().getFragmentLifecycle("fragmentLifeCycle").onDetach(getContext(),this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        isStarted = false;
        super.onDestroyView();
        // Resetting both flags makes a recreated view load its data again on the next visible
        // hint.
        viewCreated = false;
        dataLoaded = false;
    }

    protected void onViewInflated(Bundle savedState) {
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    public LoadingDialog2 createLoadingDialog(Context context,boolean isCancelable,String message){
        LoadingDialog2 dialog = new LoadingDialog2(context,isCancelable);
        dialog.setMessage(message);
        return dialog;
    }

}
