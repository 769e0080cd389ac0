/*
 * Shows an agreement page in a web view opened at "/privacy/agreement". It also finishes the
 * user's privacy consent. Route extras are injected before the base web activity sets itself up,
 * so the getRouter overrides return the caller's title, URL and flags. A page call named
 * "agreePro" goes through AgreementBridge and back to agreePrivacy. agreePrivacy stores consent
 * and, when this is the consent flow, moves on to the root page. A timeout or a failed initial
 * load does the same in the consent flow.
 */
package zwwl.business.mine.presentation.view.webview.activity;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.SPUtils;

import service.extension.web.BaseWebActivity;

import zwwl.business.mine.R;
import zwwl.business.mine.presentation.view.webview.agreement.AgreementView;
import zwwl.business.mine.presentation.view.webview.bridge.AgreementBridge;

@Route(path = "/privacy/agreement")
public class PrivacyAgreementActivity extends BaseWebActivity implements AgreementView {

	protected String title;
	protected String url;

	protected boolean needRefresh, needLogin, isShare;
	protected String headColor;
	protected boolean displayBack;
	protected boolean hideHeader = false;
	// True when opened before the user agreed (from the splash): only then does leaving open the root page.
	private boolean consentFlow;

	@Override
	protected int getStatusBarColor() {
		// With the header hidden, the status bar is white instead of the base class's color.
		return (hideHeader ? ContextCompat.getColor(this, R.color.color_FFFFFF) : super.getStatusBarColor());
	}

	@Override
	protected boolean isSlide() {
		return false;
	}

	@Override
	protected String getRouterTitle() {
		return title;
	}

	@Override
	protected boolean getRouterIsShare() {
		return isShare;
	}

	@Override
	protected boolean getRouterNeedLogin() {
		return needLogin;
	}

	@Override
	protected boolean getRouterHideHeader() {
		return hideHeader;
	}

	@Override
	protected boolean getRouterNeedRefresh() {
		return needRefresh;
	}

	@Override
	protected String getRouterUrl() {
		return url;
	}

	@Override
	protected String getHeadBackgroundColor() {
		return headColor;
	}

	@Override
	protected void initViews(Intent intent) {
		// Injection and the consent check must come before super.initViews, because the base setup
		// reads the fields they fill.
		ARouter.getInstance().inject(this);
		// Read once here, so consentFlow stays true for this page after agreePrivacy saves the
		// flag.
		consentFlow = !SPUtils.getInstance("zgxt_sp_common_config").getBoolean("is_agree_privacy_agreement", false);
		super.initViews(intent);
	}

	@Override
	public boolean hideBackImage() {
		// Returns the "is_display_back" extra, false when it was not sent.
		return displayBack;
	}

	@Override
	public void finishCurrentPage() {
		super.finishCurrentPage();
		finish();
	}


	@Override
	public void agreePrivacy() {
		// Saved before openRootPage, so the root page sees consent as already given.
		SPUtils.getInstance("zgxt_sp_common_config").putBoolean("is_agree_privacy_agreement", true);

		openRootPage();

		finish();
	}

	@Override
	public String onExtraBridge(String handleName, String param, boolean isHandler, String url, String sign, JSONObject content) {
		try {
			// Only "agreePro" is sent to AgreementBridge, and its result is returned even when
			// null. Other names, or an exception from the reflective call, fall through to the
			// base class.
			if (AgreementBridge.HANDLE_NAME.equals(handleName)) {
				return (String) AgreementBridge.HANDLE_METHOD.invoke(null, param, isHandler, url, sign, content, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onExtraBridge(handleName, param, isHandler, url, sign, content);
	}


	@Override
	public void onTimeOut() {
		openRootPage();
	}


	@Override
	public void showLoadFail(boolean isIntData) {
		// Only an initial-data load failure leaves for the root page, and only in the consent
		// flow.
		if (isIntData) {
			openRootPage();
		}
	}

	private void openRootPage() {
		// When the page was opened after consent, it stays open on timeout or load failure.
		if (!consentFlow) return;

		ARouter.getInstance().build("/root/page").navigation();

		finish();

	}


}
