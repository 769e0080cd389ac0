/*
 * Shows a page in a LoadingWebView, routed at /web/common, with the title and address supplied as
 * intent extras. handleIntent injects those extras, builds the web view on the application
 * context, starts the load and then swaps between the page container and a no-network view as the
 * load listener reports start, finish or error. The reload button retries the same address, and
 * back steps through the page's history before leaving the activity.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.R;
import com.alvobex.passport.helper.SessionHelper;

import component.toolkit.utils.App;

import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.utils.ViewUtils;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.LoadingWebView;
import pass.uniform.custom.widget.button.CommonButton;

@Route(path = "/web/common")
public class WebViewCommonActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /**
     * Package-visible so the generated ARouter injector can assign them; both stay null until
     * inject runs in handleIntent.
     */
    String title, url;
    private LoadingWebView webView;
    private CustomHeaderView headerView;
    private LinearLayout noNetView;
    private CommonButton reloadButton;
    private ImageView emptyImage;

    private FrameLayout container;

    @Override
    protected Object getLayout() {
        return R.layout.activity_agree_no;
    }

    @Override
    protected void handleIntent(Intent intent) {
        ARouter.getInstance().inject(this);
        reloadButton = findViewById(R.id.tv_load);
        emptyImage = findViewById(R.id.iv_empty_bg);
        noNetView = findViewById(R.id.view_no_net);
        headerView = findViewById(R.id.rl_header);
        container = findViewById(R.id.ll_container);
        reloadButton.setText("重新加载");
        SessionHelper.updateButtonColors(reloadButton, true);
        emptyImage.setBackgroundResource(PassportManager.getInstance().getNetErrorIcon());
        // Uses the injected title, so this must come after the inject call above.
        headerView.centerTitle.setText(title);
        //使用 Application Context 创建 webview
        webView = new LoadingWebView(App.getInstance().app);
        webView.loadPage(url);
        //判断是否存在,避免重复添加webview
        View viewObj = container.getChildAt(container.getChildCount() - 1);
        // When the container is empty, getChildAt(-1) returns null, so the web view is added.
        if (viewObj != webView) {
            container.addView(webView);
        }

        // Each callback sets loading and visibility: a finished load shows the container and hides
        // the no-network view, while an error does the reverse.
        webView.setOnLoadClick(new LoadingWebView.LoadListener() {
            @Override
            public void onLoadStart() {
                showLoading();
            }

            @Override
            public void onLoadFinish() {
                hideLoading();
                container.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError() {
                hideLoading();
                container.setVisibility(View.GONE);
                noNetView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected void init() {
        headerView.leftIcon.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == headerView.leftIcon){
            onBackPressed();
        }else if (v == reloadButton){
            // Retries the injected url; the listener brings the container back if this load
            // finishes.
            webView.loadPage(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's own history first and only leaves the activity once there is
        // no earlier page.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view was built on the application context, so it is torn down here explicitly
        // when the activity is destroyed.
        ViewUtils.destroyWebView(webView);
    }
}
