/*
 * Shows the login screen, which switches between two modes held in loginType: 0 for a phone number
 * plus an SMS code, and any other value for an account or email plus a password. handleIntent
 * injects loginType, binds the views, creates the presenter, requests the country list and lays
 * out the mode; init then wires the listeners, and the text watchers enable the login and get-code
 * buttons only when the inputs suffice. Countries return through showCountry, and login results
 * return through showUserDetail or showError. A number chosen in the call dialog waits in
 * callNumber until the permission callback dials it.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.R;
import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.presentation.auth.ResetPasswordPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.CountryDetailView;
import com.alvobex.passport.widget.GetIdentifyTextView;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;
import com.alvobex.passport.widget.popwindow.CountryPopWindow;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.network.RequestThrottle;
import pass.uniform.custom.permission.CallPhonePermissionHelper;
import pass.uniform.custom.permission.PermissionHelper;
import pass.uniform.custom.permission.PermissionListener;
import pass.uniform.custom.utils.KeyboardHelper;
import pass.uniform.custom.utils.SettingsStore;
import pass.uniform.custom.utils.Validator;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.button.CommonButton;

/** 登录页
 * */
@Route(path = "/login/pages")
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener, CountryDetailView , PermissionListener {

	private CustomHeaderView headerView;
	private AppCompatTextView numTypeView,
			agreementView,
			loginTypeView,
			forgetPwdView,
			loginTitleView,
			tipView,
			agreeView;
	private AppCompatEditText identifyView,
			phoneInput;
	private GetIdentifyTextView checkCodeView;
	private CommonButton loginButton;

	/**
	 * Mode flag read from the intent extra. Only the value 0 is tested, so any non-zero value
	 * behaves as password mode, and the toggle in onClick maps 0 to 1 and any other value to 0.
	 */
	@Autowired(name = "type_is_count_login")
	int loginType;
	private AppCompatImageView eyeIcon, deleteIcon, arrowIcon;
	private CallPhoneDialog callDialog;
	private CountryPopWindow countryPopWindow;
	private List<CountryBean.ListBean> countryList;
	/**
	 * China is the default until showCountry selects the list's default entry; the country picker
	 * compares countryName to decide whether to clear the inputs.
	 */
	private String countryCode = "86", countryName = "中国", callNumber;
	/**
	 * Serves both as the maximum length of the phone field in code mode and as the minimum length
	 * the watchers require before enabling login or the code request.
	 */
	private int phoneLength = 11;
	private int themeColor;
	private ResetPasswordPresenter resetPasswordPresenter;
	@Override
	protected boolean enableSlide() {
		return false;
	}

	@Override
	protected Object getLayout() {
		return R.layout.activity_login;
	}

	@Override
	protected void handleIntent(Intent intent) {
		// Injection must run before refreshLoginMode below, which reads loginType to lay out the
		// mode.
		ARouter.getInstance().inject(this);
		resetPasswordPresenter = new ResetPasswordPresenter(this, ServiceLocator.getSessionManager(), ServiceLocator.getLoginRepository(), ServiceLocator.getCountryRepository());
		eyeIcon = findViewById(R.id.iv_eye);
		tipView = findViewById(R.id.tv_tip);
		arrowIcon = findViewById(R.id.iv_arrow);
		agreeView = findViewById(R.id.tv_agree);
		headerView = findViewById(R.id.rl_header);
		numTypeView = findViewById(R.id.tv_num_type);
		identifyView = findViewById(R.id.et_identify);
		phoneInput = findViewById(R.id.et_num_input);
		deleteIcon = findViewById(R.id.iv_delete_num);
		agreementView = findViewById(R.id.tv_agreement);
		loginTypeView = findViewById(R.id.tv_login_type);
		forgetPwdView = findViewById(R.id.tv_pwd_forget);
		loginTitleView = findViewById(R.id.tv_login_title);
		checkCodeView = findViewById(R.id.tv_identify_get);
		loginButton = findViewById(R.id.tv_login_common);

		themeColor = SettingsStore.getInstance().getThemeColor();
		// The back icon and the right-hand text both close the screen in onClick, so each is
		// offered only when the matching PassportManager flag is set.
		headerView.leftIcon.setVisibility(PassportManager.getInstance().isDialogShown() ? View.VISIBLE : View.INVISIBLE);
		headerView.rightTitle.setText(PassportManager.getInstance().isAgreementShown() ? "暂不登录" : "");
		agreementView.setTextColor(themeColor);

		checkCodeView.setInputNumEditText(phoneInput);
		checkCodeView.setCountryCode(countryCode);
		checkCodeView.setThemeColor(themeColor);
		// Registers this activity as the PermissionListener, so onPermissionGranted can place the
		// call chosen in the dialog.
		getPresenter().setListener(this);
		callDialog = new CallPhoneDialog(this);
		countryPopWindow = new CountryPopWindow(this);

		// The country list is delivered back through showCountry.
		resetPasswordPresenter.loadCountries();
		refreshLoginMode();
	}

	/**
	 * Resets both fields and redraws every mode-dependent view. Clearing the text also runs the
	 * text watchers, which see empty input and disable the login button. The toggle label names
	 * the other mode, while the title names the current one.
	 */
	private void refreshLoginMode() {
		identifyView.setText("");
		phoneInput.setText("");

		identifyView.clearFocus();
		phoneInput.clearFocus();
		KeyboardHelper.hideKeyboard(this);

		deleteIcon.setVisibility(View.INVISIBLE);

		SpannableString phoneHint = new SpannableString(getString(loginType == 0 ? R.string.input_num : R.string.input_num_or_email));
		phoneInput.setHint(phoneHint);

		SpannableString identifyHint = new SpannableString(getString(loginType == 0 ? R.string.input_verify : R.string.input_pwd));
		identifyView.setHint(identifyHint);

		loginTypeView.setVisibility(View.VISIBLE);

		numTypeView.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
		arrowIcon.setVisibility(loginType == 0 ? View.VISIBLE : View.INVISIBLE);
		forgetPwdView.setVisibility(loginType == 0 ? View.INVISIBLE : View.VISIBLE);
		checkCodeView.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);

		loginButton.setText(getString(R.string.login));
		agreeView.setText(getString(R.string.login_agree));
		tipView.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
		tipView.setText(getString(R.string.login_tips));
		eyeIcon.setImageResource(loginType == 0 ? R.drawable.icon_delete : R.drawable.selector_eye);

		agreementView.setText(PassportManager.getInstance().getAgreementTitle());
		loginTypeView.setText(getString(loginType == 0 ? R.string.login_for_account : R.string.login_for_verify));
		loginTitleView.setText(getString(loginType == 0 ? R.string.login_for_verify : R.string.login_for_account));

		// Code mode uses phone keyboards for both fields; password mode shows the account as plain
		// text and masks the password field.
		phoneInput.setInputType(loginType == 0 ? InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		identifyView.setInputType(loginType == 0 ? InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// Example: in code mode with an 11-digit country, the phone field takes at most 11
		// characters; in password mode the limit is 100, which leaves room for emails or account
		// names.
		InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(loginType == 0 ? phoneLength : 100)};
		phoneInput.setFilters(filters);
	}

	/**
	 * Relies on the views bound in handleIntent. Both buttons start disabled, and only the text
	 * watchers below turn them on.
	 */
	@Override
	protected void init() {
		eyeIcon.setOnClickListener(this);
		numTypeView.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		loginTypeView.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		headerView.leftIcon.setOnClickListener(this);
		headerView.rightTitle.setOnClickListener(this);

		setLoginEnabled(false);
		setIdentifyEnabled(false);
		countryPopWindow.setOnItemClickListener(new CountryPopWindow.OnItemClickListener() {
			@Override
			public void onItemClick(CountryBean.ListBean bean) {
				// Inputs are cleared only when a different country is picked, compared by Chinese
				// name, so a number typed for one country is not carried into another.
				if (!countryName.equals(bean.getName_zh())) {
					identifyView.setText("");
					phoneInput.setText("");
				}
				selectCountry(bean);
			}
		});
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				deleteIcon.setVisibility(content.length() == 0 ? View.INVISIBLE : View.VISIBLE);
				String idf = identifyView.getText().toString().trim();
				if (loginType == 0) {
					// In code mode, requesting a code needs at least phoneLength characters and no
					// running countdown, and login needs at least phoneLength characters and a
					// non-empty code. Example: 11 digits plus code "1234" enables login.
					boolean phoneValid = Validator.hasMinLength(content, phoneLength);
					setIdentifyEnabled(phoneValid && !checkCodeView.isCounting());
					setLoginEnabled(phoneValid && Validator.isNonEmpty(idf));
				} else {
					// In password mode an empty account disables login, and login is enabled when
					// the account is non-empty and the password passes the content check.
					if (content.length() == 0) setLoginEnabled(false);
					else if (content.length() > 0 && Validator.hasContent(idf)) setLoginEnabled(true);
				}
			}
		});

		identifyView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				// The eye icon shows only while the second field has text; in code mode it acts as
				// a clear button (see onEyeClick).
				eyeIcon.setVisibility(content.length() == 0 ? View.INVISIBLE : View.VISIBLE);
				String phone = phoneInput.getText().toString();
				if (loginType == 0) {
					// Mirrors the phone watcher, so the button reflects both fields whichever one
					// changed last.
					if (Validator.isNonEmpty(content) && Validator.hasMinLength(phone, phoneLength)) {
						setLoginEnabled(true);
					} else {
						setLoginEnabled(false);
					}
				} else {
					setLoginEnabled(Validator.hasContent(content) && phone.length() > 0);
				}
			}
		});

		callDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
			@Override
			public void onPhoneSelected(String phone) {
				// The number is stored before the permission check because onPermissionGranted
				// reads it to build the call intent.
				callNumber = phone;
				LoginActivity.this.getPresenter().checkPermission();
			}
		});
	}

	@Override
	public PermissionHelper createPresenter() {
		return new CallPhonePermissionHelper(this);
	}

	/**
	 * Applies the chosen country's phone code, required length and name; for example, a code of
	 * "86" is shown as "+86". The length filter is rebuilt because phoneLength may have changed,
	 * but the button states are recomputed only on the next text change.
	 */
	private void selectCountry(CountryBean.ListBean bean) {
		countryCode = bean.getPhone_code();
		phoneLength = bean.getPhone_len();
		countryName = bean.getName_zh();
		numTypeView.setText("+" + countryCode);
		checkCodeView.setCountryCode(countryCode);
		InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(loginType == 0 ? phoneLength : 100)};
		phoneInput.setFilters(filters);
	}

	/**
	 * Uses clickability rather than the enabled state, and leaves the button colors to
	 * SessionHelper.
	 */
	private void setLoginEnabled(boolean state) {
		loginButton.setClickable(state);
		SessionHelper.updateButtonColors(loginButton, state);
	}

	private void setIdentifyEnabled(boolean enabled) {
		checkCodeView.setClickable(enabled);
		// The disabled state is shown in grey; the enabled color is the theme color read in
		// handleIntent.
		checkCodeView.setTextColor(enabled ? themeColor : getResources().getColor(R.color.color_CCCCCC));
	}

	/**
	 * Throttled taps are dropped. Both fields are trimmed and sent to the presenter with the
	 * current country code: code mode passes "2" with the SMS code, and password mode passes "1"
	 * with the password. The loading indicator shown here is hidden in showUserDetail or
	 * showError.
	 */
	private void submitLogin() {
		if (RequestThrottle.isThrottled()) return;
		String verifyPwd = identifyView.getText().toString().trim();
		String num = phoneInput.getText().toString().trim();
		if (loginType == 0) {
			showLoading();
			resetPasswordPresenter.resetPassword(num,"2", verifyPwd, countryCode);

		} else {
			showLoading();
			resetPasswordPresenter.resetPassword(num,"1", verifyPwd, countryCode);
		}
	}

	@Override
	public void showCountry(CountryBean bean) {
		// A null or empty list leaves the picker empty, so the country button in onClick does
		// nothing. Each entry flagged as default is applied in turn, so if several are flagged,
		// the last one wins.
		if (bean == null || bean.getList() == null || bean.getList().size() <= 0) return;
		countryList = bean.getList();
		countryPopWindow.setData(countryList);
		for (CountryBean.ListBean c : countryList) {
			if (c.getIs_default() == 1) selectCountry(c);
		}
	}

	@Override
	public void showUserDetail(UserDetailBean bean) {
		handleUserDetail(bean);
	}

	private void handleUserDetail(UserDetailBean bean) {
		hideLoading();
		// A null result only ends the loading state; otherwise SessionHelper receives the result
		// together with the trimmed text currently in the phone field.
		if (bean != null) SessionHelper.handleLoginResult(this, bean, phoneInput.getText().toString().trim());
	}

	@Override
	public void showError(String error) {
		hideLoading();
		ToastUtils.t(error);
	}

	@Override
	public void onClick(View view) {
		// Both header controls post the same event before closing the screen.
		if (view == headerView.leftIcon || view == headerView.rightTitle) {
			EventDispatcher.getInstance().post(new Event(1118486, ""));
			finish();
		} else if (view == agreementView) {
			openAgreement();
		} else if (view == deleteIcon) {
			phoneInput.setText("");
		} else if (view == eyeIcon) {
			onEyeClick();
		} else if (view == loginTypeView) {
			// Flips the mode and rebuilds the layout, which also clears both fields.
			loginType = loginType == 0 ? 1 : 0;
			refreshLoginMode();
		} else if (view == forgetPwdView) {
			if (RequestThrottle.isThrottled()) return;
			ARouter.getInstance().build("/login/pwd/forget").navigation(this);
		} else if (view == loginButton) {
			submitLogin();
		} else if (view == numTypeView) {
			// The picker opens only after showCountry has delivered a non-empty list.
			if (countryList == null || countryList.size() <= 0) return;
			countryPopWindow.show(numTypeView);
		}
	}

	private void openAgreement() {
		if (RequestThrottle.isThrottled()) return;
		ARouter.getInstance().build("/web/common")
				.withString("web_title", PassportManager.getInstance().getAgreementTitle())
				.withString("web_url", PassportManager.getInstance().getAgreementUrl())
				.navigation(this);
	}

	public void onEyeClick() {
		// In code mode the icon clears the code; in password mode it toggles whether the password
		// is visible.
		if (loginType == 0) {
			identifyView.setText("");
			eyeIcon.setVisibility(View.INVISIBLE);
		} else {
			SessionHelper.togglePasswordVisibility(eyeIcon, identifyView);
		}
	}

	@Override
	public void onPermissionDenied() {

	}

	@Override
	protected void onDestroy() {
		// Dismisses any open picker or dialog, detaches the view from the presenter and stops the
		// code countdown.
		super.onDestroy();
		if (countryPopWindow != null && countryPopWindow.isShowing()) countryPopWindow.dismiss();
		if (callDialog != null && callDialog.isShowing()) callDialog.dismiss();
		resetPasswordPresenter.detachView();
		checkCodeView.stopCountdown();
	}

	@Override
	public void onPermissionGranted() {
		// Dials callNumber directly with ACTION_CALL; this runs only from the granted-permission
		// callback.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + callNumber));
		startActivity(intent);
	}
}
