/*
 * Drives the screen that checks a code against the user's bound phone, in one of two modes taken
 * from the routed extra: 1 changes the bound number, any other value verifies it before a new
 * password is set. handleIntent injects the mode first, because the title, tip text and
 * customer-service link depend on it; init then attaches the listeners. Next sends the typed code
 * to CaptchaPresenter. showShortTimeToken saves the returned k value and routes by mode,
 * forwarding the code when the number is being changed. The customer-service dialog feeds a picked
 * number to the call permission check and then to onPermissionGranted.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.presentation.auth.CaptchaPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.TokenCallbackView;
import com.alvobex.passport.widget.GetIdentifyTextView;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;

import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.network.RequestThrottle;
import pass.uniform.custom.permission.CallPhonePermissionHelper;
import pass.uniform.custom.permission.PermissionHelper;
import pass.uniform.custom.permission.PermissionListener;
import pass.uniform.custom.utils.SettingsStore;
import pass.uniform.custom.utils.Validator;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.button.CommonButton;

//修改绑定手机号 或者  校验绑定的手机号
@Route(path = "/login/revise/phone/num")
public class ReviseOrVerifyPhoneNumActivity extends BaseAppCompatActivity implements View.OnClickListener, TokenCallbackView, PermissionListener {

    /**
     * Package-private so the ARouter injector can write it; 1 selects change-number mode, any
     * other value verify mode, and it stays 0 when the extra is absent.
     */
    int reviseOrVerifyType;

    private CommonButton nextButton;

    private CustomHeaderView headerView;

    private AppCompatEditText verifyInput;

    private AppCompatImageView clearIcon;

    private AppCompatTextView tipText;

    private CaptchaPresenter presenter;

    private GetIdentifyTextView getIdentifyView;

    private LinearLayout agreeLayout;

    private AppCompatTextView agreementText;

    private int themeColor;

    /**
     * The code sent with the last next tap, kept so showShortTimeToken can pass it on as
     * "user_verify".
     */
    private String verifyCode;

    private CallPhoneDialog callPhoneDialog;

    private String callNumber;

    private List<String> customerServicePhones;

    @Override
    protected Object getLayout() {
        return R.layout.activity_revise_phone;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Must run before anything below reads reviseOrVerifyType.
        ARouter.getInstance().inject(this);
        presenter = new CaptchaPresenter(this, ServiceLocator.getSessionManager(), ServiceLocator.getCodeVerifyManager());
        tipText = findViewById(R.id.tv_tip);
        nextButton = findViewById(R.id.tv_next);
        agreeLayout = findViewById(R.id.ll_agree);
        verifyInput = findViewById(R.id.et_verify);
        clearIcon = findViewById(R.id.iv_delete);
        headerView = findViewById(R.id.rl_header);
        agreementText = findViewById(R.id.tv_agreement);
        getIdentifyView = findViewById(R.id.tv_identify_get);
        themeColor = SettingsStore.getInstance().getThemeColor();
        nextButton.setText("下一步");
        getIdentifyView.setTextColor(themeColor);
        getIdentifyView.setThemeColor(themeColor);
        agreementText.setTextColor(themeColor);
        getPresenter().setListener(this);
        callPhoneDialog = new CallPhoneDialog(this);
        headerView.centerTitle.setText(getString(reviseOrVerifyType == 1 ? R.string.revise_num : R.string.verify_num));
        if (reviseOrVerifyType == 1) {
            // The tip is a mode-specific string followed by the number stored under "tel" in the
            // "user_info" preferences.
            tipText.setText(getString(R.string.phone_num_tips) + SPUtils.getInstance("user_info").getString("tel"));
        } else {
            tipText.setText(getString(R.string.not_tips) + SPUtils.getInstance("user_info").getString("tel"));
        }
        // Service numbers are loaded only in change-number mode; in verify mode the list stays
        // null and the area is INVISIBLE, so it still takes its space in the layout.
        if (reviseOrVerifyType == 1) {
            customerServicePhones = SessionHelper.getPhoneNumbers();
            if (customerServicePhones != null && customerServicePhones.size() > 0) {
                agreeLayout.setVisibility(View.VISIBLE);
            } else {
                agreeLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            agreeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public PermissionHelper createPresenter() {
        return new CallPhonePermissionHelper(this);
    }

    @Override
    protected void init() {
        nextButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        headerView.leftIcon.setOnClickListener(this);
        // Next starts off; the watcher turns it on for any code that Validator.isNonEmpty accepts.
        setNextEnabled(false);
        verifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This local hides the field of the same name; the field is set only in onClick.
                String verifyCode = editable.toString();
                clearIcon.setVisibility(verifyCode.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                if (Validator.isNonEmpty(verifyCode)) {
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }
        });
        callPhoneDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
            @Override
            public void onPhoneSelected(String phoneNum) {
                callNumber = phoneNum;
                // callNumber is set first because onPermissionGranted dials it.
                getPresenter().checkPermission();
            }
        });
    }

    private void setNextEnabled(boolean isEnabled) {
        nextButton.setClickable(isEnabled);
        // setClickable controls taps, and SessionHelper paints the matching colors.
        SessionHelper.updateButtonColors(nextButton, isEnabled);
    }

    @Override
    public void onClick(View view) {
        if (view == headerView.leftIcon) {
            finish();
        } else if (view == agreementText) {
            showCustomerService();
        } else if (view == clearIcon) {
            verifyInput.setText("");
        } else if (view == nextButton) {
            // Throttled taps are dropped before any loading shows; otherwise the trimmed code is
            // stored for showShortTimeToken and sent, and showShortTimeToken or showError ends the
            // loading.
            if (RequestThrottle.isThrottled()) {
                return;
            }
            showLoading();
            verifyCode = verifyInput.getText().toString().trim();
            presenter.requestCaptcha(verifyCode);
        }
    }

    @Override
    public void showShortTimeToken(ShortTimeTokenBean shortTimeTokenBean) {
        hideLoading();
        SPUtils.getInstance("user_info").putStringRes("k", shortTimeTokenBean.getK());
        // Mode 1 opens the bind screen with the checked code; any other mode opens
        // set-new-password with type 1 and is_login false.
        if (reviseOrVerifyType == 1) {
            ARouter.getInstance().build("/login/bind/count")
                    .withString("user_verify", verifyCode)
                    .navigation(this);
        } else {
            ARouter.getInstance().build("/login/set/new/pwd").withInt("type_new_pwd_or_old_pwd", 1)
                    .withBoolean("is_login", false)
                    .navigation(this);
        }
    }

    @Override
    public void showError(String errMsg) {
        // Shows the message and ends the loading started by the next tap.
        ToastUtils.t(errMsg);
        hideLoading();
    }


    private void showCustomerService() {
        if (customerServicePhones != null && customerServicePhones.size() > 0) {
            callPhoneDialog.setPhoneNumbers(customerServicePhones);
            callPhoneDialog.show();
        } else {
            // Reached only when no service numbers were loaded.
            ToastUtils.t("前方拥挤，请稍后再试哦");
        }
    }

    @Override
    public void onPermissionGranted() {
        Intent call = new Intent();
        call.setAction(Intent.ACTION_CALL);
        call.setData(Uri.parse("tel:" + callNumber));
        startActivity(call);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter, stops the get-code countdown and dismisses the call dialog if it
        // is showing.
        super.onDestroy();
        presenter.detachView();
        getIdentifyView.stopCountdown();
        if (callPhoneDialog != null && callPhoneDialog.isShowing()) {
            callPhoneDialog.dismiss();
        }
    }

    /**
     * A denied call permission is ignored: no call and no message.
     */
    @Override
    public void onPermissionDenied() {
    }
}
