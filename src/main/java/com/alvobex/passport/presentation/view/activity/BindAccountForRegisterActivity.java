/*
 * Routed screen that reuses the login layout to collect a phone number and verification code for
 * the account given by the injected userNum. initView injects route parameters, builds
 * SignUpPresenter, registers this activity with the permission helper and calls loadInfo;
 * setupViews then reconfigures the shared layout for this flow. Submitting calls signUp with
 * userNum, country code, number and code. The showUserDetail result opens a one-button dialog
 * whose confirm passes the stored user detail to SessionHelper.handleLoginResult. A service link
 * opens a list of phone numbers and, once call permission is granted, dials the chosen one.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.R;
import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.presentation.auth.SignUpPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.CountryProfileView;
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
import pass.uniform.custom.widget.dialog.OneButtonDialog;

@Route(path = "/register/for/bind/account")
public class BindAccountForRegisterActivity extends BaseAppCompatActivity implements View.OnClickListener, CountryProfileView, PermissionListener {

    private SignUpPresenter presenter;
    private CustomHeaderView headerView;
    private AppCompatTextView tipText;
    private AppCompatTextView loginTitleText;
    private AppCompatTextView agreementTextView;
    private AppCompatTextView agreeTextView;
    private AppCompatTextView countryCodeText;
    private AppCompatTextView loginTypeText;
    private AppCompatTextView forgetPwdText;
    private AppCompatEditText phoneInput, identifyInput;
    private AppCompatImageView arrowIcon;
    private AppCompatImageView deletePhoneIcon, eyeIcon;
    private GetIdentifyTextView identifyGetView;
    private CommonButton submitButton;
    private CountryPopWindow countryPopWindow;
    private OneButtonDialog oneButtonDialog;
    private List<CountryBean.ListBean> countryList;

    /**
     * When true, the phone watcher keeps the get-code view and submit disabled; this class only
     * reads it.
     */
    private boolean requesting = false;
    private String countryCode = "86";
    private String countryName = "中国";
    private int themeColor;
    /**
     * Length cap for phoneInput and the threshold both watchers check; selectCountry replaces it
     * with the chosen entry's phone_len.
     */
    private int maxPhoneLength = 11;

    private CallPhoneDialog callPhoneDialog;
    /**
     * Set when a number is picked in callPhoneDialog and read by onPermissionGranted after the
     * permission check.
     */
    private String callPhoneNumber;

    // injected from the "user_num" intent extra
    String userNum;
    /**
     * Kept from showUserDetail so the dialog's confirm can pass it on; null until that callback
     * runs.
     */
    private UserDetailBean userDetail;

    @Override
    protected Object getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Intent intent) {
        // Must run before anything reads userNum, which it fills from the "user_num" extra.
        ARouter.getInstance().inject(this);

        // This presenter receives the runner and only the country and login use cases.
        presenter = new SignUpPresenter(this,
                ServiceLocator.getSessionManager(),
                ServiceLocator.newCountryUseCase(),
                ServiceLocator.newLoginUseCase());

        eyeIcon = findViewById(R.id.iv_eye);
        tipText = findViewById(R.id.tv_tip);
        arrowIcon = findViewById(R.id.iv_arrow);
        agreeTextView = findViewById(R.id.tv_agree);
        headerView = findViewById(R.id.rl_header);
        countryCodeText = findViewById(R.id.tv_num_type);
        identifyInput = findViewById(R.id.et_identify);
        phoneInput = findViewById(R.id.et_num_input);
        deletePhoneIcon = findViewById(R.id.iv_delete_num);
        agreementTextView = findViewById(R.id.tv_agreement);
        loginTypeText = findViewById(R.id.tv_login_type);
        forgetPwdText = findViewById(R.id.tv_pwd_forget);
        loginTitleText = findViewById(R.id.tv_login_title);
        identifyGetView = findViewById(R.id.tv_identify_get);
        submitButton = findViewById(R.id.tv_login_common);

        themeColor = SettingsStore.getInstance().getThemeColor();

        // The back icon is shown only while PassportManager reports its dialog as shown.
        headerView.leftIcon.setVisibility(PassportManager.getInstance().isDialogShown() ? View.VISIBLE : View.INVISIBLE);


        agreementTextView.setTextColor(themeColor);

        identifyGetView.setInputNumEditText(phoneInput);
        identifyGetView.setCountryCode(countryCode);
        identifyGetView.setThemeColor(themeColor);

        // getPresenter returns the helper from createPresenter; registering this activity lets it
        // receive onPermissionGranted and onPermissionDenied.
        getPresenter().setListener(this);

        callPhoneDialog = new CallPhoneDialog(this);
        oneButtonDialog = new OneButtonDialog(this);
        countryPopWindow = new CountryPopWindow(this);

        // Starts the presenter's loading; the country list comes back through showCountry.
        presenter.loadInfo();

        setupViews();
    }

    /**
     * Resets the shared login layout for this flow. It empties and unfocuses both inputs, hides
     * the keyboard and hides the password-eye, login-type and forgot-password controls. It also
     * shows the country selector and code request, and swaps in this screen's texts.
     */
    private void setupViews() {
        identifyInput.setText("");
        phoneInput.setText("");
        identifyInput.clearFocus();
        phoneInput.clearFocus();
        KeyboardHelper.hideKeyboard(this);

        deletePhoneIcon.setVisibility(View.INVISIBLE);

        SpannableString sp = new SpannableString(getString(R.string.input_num));
        phoneInput.setHint(sp);
        SpannableString sp2 = new SpannableString(getString(R.string.input_verify));
        identifyInput.setHint(sp2);

        eyeIcon.setVisibility(View.INVISIBLE);
        loginTypeText.setVisibility(View.INVISIBLE);
        countryCodeText.setVisibility(View.VISIBLE);
        arrowIcon.setVisibility(View.VISIBLE);
        forgetPwdText.setVisibility(View.INVISIBLE);
        identifyGetView.setVisibility(View.VISIBLE);

        submitButton.setText(getString(R.string.next));
        agreeTextView.setText(getString(R.string.verify_tips));
        tipText.setText(getString(R.string.provide_service));
        agreementTextView.setText(getString(R.string.contact_service));
        loginTitleText.setText(getString(R.string.provide_num));

        // The number field uses the visible-password variation, while the code field uses the
        // password variation, so typed code characters are masked.
        phoneInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        identifyInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        // Same cap the watchers test against; selectCountry rebuilds it when the country changes.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});
    }

    @Override
    protected void initListener() {
        countryCodeText.setOnClickListener(this);
        deletePhoneIcon.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
        loginTypeText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        headerView.leftIcon.setOnClickListener(this);
        headerView.rightTitle.setOnClickListener(this);

        setSubmitEnabled(false);
        setGetCodeEnabled(false);

        countryPopWindow.setOnItemClickListener(new CountryPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(CountryBean.ListBean item) {
                if (!countryName.equals(item.getName_zh())) {
                    identifyInput.setText("");
                    phoneInput.setText("");
                }
                selectCountry(item);
            }
        });

        // Confirming passes the user detail kept by showUserDetail and the injected userNum to
        // SessionHelper.
        oneButtonDialog.setItemClickListener(new OneButtonDialog.OnItemClickListener() {
            @Override
            public void onConfirm() {
                SessionHelper.handleLoginResult(BindAccountForRegisterActivity.this, userDetail, userNum);
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String num = editable.toString();
                deletePhoneIcon.setVisibility(num.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                String identifyNum = identifyInput.getText().toString().trim();

                // Get-code and submit both depend on the number check; submit also needs a
                // non-empty trimmed code. Example: with the cap at 11, a 10-digit entry disables
                // both; once the 11th digit passes Validator.hasMinLength, get-code is enabled and
                // submit follows if a code is present.
                if (Validator.hasMinLength(num, maxPhoneLength) && !requesting) {
                    setGetCodeEnabled(true);
                    setSubmitEnabled(Validator.isNonEmpty(identifyNum));
                } else {
                    setGetCodeEnabled(false);
                    setSubmitEnabled(false);
                }
            }
        });

        identifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String verify = editable.toString();
                String num = phoneInput.getText().toString();

                // Mirrors the phone watcher from the code side but does not consult requesting,
                // since it only drives submit.
                if (Validator.isNonEmpty(verify) && Validator.hasMinLength(num, maxPhoneLength)) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
            }
        });


        // Stores the picked number first, then asks the permission helper to check; the call
        // itself happens only in onPermissionGranted.
        callPhoneDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
            @Override
            public void onPhoneSelected(String phoneNumber) {
                callPhoneNumber = phoneNumber;
                getPresenter().checkPermission();
            }
        });
    }

    @Override
    public PermissionHelper createPresenter() {
        // Supplies the call-phone permission helper that getPresenter returns and that receives
        // this activity as listener.
        return new CallPhonePermissionHelper(this);
    }

    /**
     * Updates code, length cap, name, +code label, code-request view and input filter together so
     * they stay consistent.
     */
    private void selectCountry(CountryBean.ListBean item) {
        countryCode = item.getPhone_code();
        maxPhoneLength = item.getPhone_len();
        countryName = item.getName_zh();
        countryCodeText.setText("+" + countryCode);
        identifyGetView.setCountryCode(countryCode);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});
    }

    private void setSubmitEnabled(boolean enable) {
        submitButton.setClickable(enable);
        SessionHelper.updateButtonColors(submitButton, enable);
    }

    private void setGetCodeEnabled(boolean enable) {
        identifyGetView.setClickable(enable);
        identifyGetView.setTextColor(enable ? themeColor : getResources().getColor(R.color.color_CCCCCC));
    }

    @Override
    public void onClick(View view) {
        // The back icon and the header's right title both post the same event before closing the
        // screen.
        if (view == headerView.leftIcon || view == headerView.rightTitle) {
            EventDispatcher.getInstance().post(new Event(1118486, ""));
            finish();
        } else if (view == agreementTextView) {
            onAgreementClick();
        } else if (view == deletePhoneIcon) {
            phoneInput.setText("");
        } else if (view == eyeIcon) {
            SessionHelper.togglePasswordVisibility(eyeIcon, identifyInput);
        } else if (view == submitButton) {
            submitRegister();
        } else if (view == countryCodeText) {
            // The picker opens only after a non-empty country list has arrived.
            if (null != countryList && countryList.size() > 0) {
                countryPopWindow.show(countryCodeText);
            }
        }
    }

    private void onAgreementClick() {
        if (!RequestThrottle.isThrottled()) {
            showCallPhoneList();
        }
    }

    private void showCallPhoneList() {
        // A null or empty number list shows a toast instead of the dialog.
        List<String> list = SessionHelper.getPhoneNumbers();
        if (null != list && list.size() > 0) {
            callPhoneDialog.setPhoneNumbers(list);
            callPhoneDialog.show();
        } else {
            ToastUtils.t("前方拥挤，请稍后再试哦");
        }
    }

    @Override
    public void onPermissionGranted() {
        // ACTION_CALL dials the number directly rather than opening the dialer, which is why this
        // runs only after the permission grant.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + callPhoneNumber));
        startActivity(intent);
    }

    @Override
    public void onPermissionDenied() {

    }

    private void submitRegister() {
        // Throttled taps are dropped; no loading indicator is shown before signUp, though
        // showUserDetail and showError still call hideLoading.
        if (!RequestThrottle.isThrottled()) {
            String verify = identifyInput.getText().toString().trim();
            String num = phoneInput.getText().toString().trim();
            presenter.signUp(userNum, countryCode, num, verify);
        }
    }

    @Override
    public void showCountry(CountryBean result) {
        if (null != result && null != result.getList() && result.getList().size() > 0) {
            countryList = result.getList();
            countryPopWindow.setData(countryList);
            // Every entry flagged is_default == 1 is applied in turn, so if several are flagged,
            // the last one wins.
            for (CountryBean.ListBean country : countryList) {
                if (country.getIs_default() == 1) {
                    selectCountry(country);
                }
            }
        }
    }

    @Override
    public void showUserDetail(UserDetailBean result) {
        this.userDetail = result;
        hideLoading();
        // login_type 1 selects one title and content pair and any other value selects the other;
        // the dialog is shown in both cases.
        if (result.getLogin_type() == 1) {
            oneButtonDialog.setTitleText(getString(R.string.bind_title));
            oneButtonDialog.setContentText(getString(R.string.bind_tips));
        } else {
            oneButtonDialog.setTitleText(getString(R.string.bind_title_tips));
            oneButtonDialog.setContentText(getString(R.string.bind_content_tips));
        }
        oneButtonDialog.show();
    }

    @Override
    public void showError(String message) {
        hideLoading();
        ToastUtils.t(message);
    }

    @Override
    protected void onDestroy() {
        // Base teardown runs first; still-showing dialogs and the pop-up are dismissed so their
        // windows do not outlive the activity, and the presenter and countdown are released last.
        super.onDestroy();
        if (null != oneButtonDialog && oneButtonDialog.isShowing()) {
            oneButtonDialog.dismiss();
        }

        if (null != countryPopWindow && countryPopWindow.isShowing()) {
            countryPopWindow.dismiss();
        }

        if (null != callPhoneDialog && callPhoneDialog.isShowing()) {
            callPhoneDialog.dismiss();
        }

        presenter.detachView();
        identifyGetView.stopCountdown();
    }


}
