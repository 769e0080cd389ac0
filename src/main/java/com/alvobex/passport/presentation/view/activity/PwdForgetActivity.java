/*
 * Drives the forgot-password screen, where the user proves they own an account either with a phone
 * number and SMS code or with an email address. handleIntent binds the views, builds the
 * RegisterPresenter and starts in phone mode. init then attaches the click and text listeners to
 * those same views, so it relies on handleIntent having run first. Text watchers keep the get-code
 * and next buttons in step with the inputs, and submit hands the form to the presenter. The
 * success callbacks save the returned k value in the "user_info" preferences before routing on,
 * and a customer-service dialog dials the picked number once the call permission check passes.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.presentation.auth.RegisterPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.ShortTokenView;
import com.alvobex.passport.widget.GetIdentifyTextView;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;
import com.alvobex.passport.widget.popwindow.CountryPopWindow;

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

/**
 * 忘记密码
 */


@Route(path = "/login/pwd/forget")
public class PwdForgetActivity extends BaseAppCompatActivity implements View.OnClickListener, ShortTokenView, PermissionListener {

    private CommonButton nextButton;

    private CustomHeaderView headerView;

    private RegisterPresenter presenter;

    private GetIdentifyTextView getIdentifyView;

    private AppCompatEditText numInput;

    private AppCompatEditText identifyInput;

    private AppCompatImageView clearNumIcon;

    private AppCompatImageView clearIdentifyIcon;

    private AppCompatTextView phoneTab;

    private AppCompatTextView emailTab;

    private View dividerLine;

    private AppCompatTextView countryCodeText;

    private List<CountryBean.ListBean> countryList;

    private List<String> customerServicePhones;

    private LinearLayout customerServiceLayout;

    private CountryPopWindow countryPopWindow;

    private AppCompatTextView customerServiceText;

    /**
     * When true, the number watcher keeps both the get-code and next buttons off, even for a
     * number long enough to pass the length check.
     */
    private boolean sending = false;

    /**
     * Phone length for the selected country, used both as the input's length cap and as the
     * threshold that enables the buttons; 11 matches the default +86 until a country is applied.
     */
    private int phoneLength = 11;

    private int themeColor;

    /**
     * 0 means email and 1 means phone, as documented on switchAccountType; handleIntent switches
     * to 1 before the screen is used.
     */
    private int accountType = 0;

    private String countryCode = "86";

    /**
     * Compared with the picked entry's Chinese name to decide whether a country change must clear
     * the inputs.
     */
    private String countryName = "中国";

    /**
     * Read at submit time and kept so showRefreshedToken can pass it to the email screen as
     * "user_num".
     */
    private String userNum;

    /**
     * Set by the dialog callback before the permission check and read by onPermissionGranted, so
     * the number survives until permission is granted.
     */
    private String callNumber;

    private CallPhoneDialog callPhoneDialog;

    @Override
    protected Object getLayout() {
        return R.layout.activity_pwd_forget;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The presenter gets this activity as its view; its results come back through the
        // ShortTokenView methods below, each of which hides the loading indicator.
        presenter = new RegisterPresenter(this, ServiceLocator.getSessionManager(), ServiceLocator.getCountryManager(),
                ServiceLocator.getPhoneVerifyManager(), ServiceLocator.getEmailVerifyManager());
        nextButton = findViewById(R.id.tv_next);
        clearNumIcon = findViewById(R.id.iv_delete);
        headerView = findViewById(R.id.rl_header);
        countryCodeText = findViewById(R.id.tv_num_type);
        phoneTab = findViewById(R.id.tv_num_count);
        emailTab = findViewById(R.id.tv_num_email);
        identifyInput = findViewById(R.id.et_identify);
        numInput = findViewById(R.id.et_num_input);
        dividerLine = findViewById(R.id.v_line_three);
        customerServiceText = findViewById(R.id.tv_customer_service);
        getIdentifyView = findViewById(R.id.tv_identify_get);
        clearIdentifyIcon = findViewById(R.id.iv_delete_verify);
        customerServiceLayout = findViewById(R.id.ll_customer_service);
        headerView.centerTitle.setText(getString(R.string.forget_pwd));
        themeColor = SettingsStore.getInstance().getThemeColor();
        // accountType is still 0 here, so this cap is 100 characters; switchAccountType(1) below
        // replaces it with the phone length.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(accountType == 1 ? phoneLength : 100)};
        numInput.setFilters(inputFilters);
        nextButton.setText("下一步");
        customerServiceText.setTextColor(themeColor);
        // The get-code view reads the number from this field and uses the dial code; selectCountry
        // passes it a new code whenever the country changes.
        getIdentifyView.setInputNumEditText(numInput);
        getIdentifyView.setCountryCode(countryCode);
        getIdentifyView.setThemeColor(themeColor);
        customerServicePhones = SessionHelper.getPhoneNumbers();
        // The customer-service link shows only when at least one service number exists; with a
        // null or empty list it is GONE and takes no space.
        customerServiceLayout.setVisibility(customerServicePhones != null && customerServicePhones.size() > 0 ? View.VISIBLE : View.GONE);
        // Registers this activity with the permission helper from createPresenter, so the
        // call-permission outcome reaches onPermissionGranted or onPermissionDenied.
        getPresenter().setListener(this);
        callPhoneDialog = new CallPhoneDialog(this);
        countryPopWindow = new CountryPopWindow(this);
        // Starting in phone mode also sets the input type, hint, length cap and visible fields.
        switchAccountType(1);
        // The country list for the picker is delivered through showCountry.
        presenter.loadInfo();
    }

    @Override
    public PermissionHelper createPresenter() {
        return new CallPhonePermissionHelper(this);
    }

    @Override
    protected void init() {
        nextButton.setOnClickListener(this);
        clearNumIcon.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);
        customerServiceText.setOnClickListener(this);
        clearIdentifyIcon.setOnClickListener(this);
        headerView.leftIcon.setOnClickListener(this);
        // Both buttons start off and turn on only when the text watchers see enough input.
        setNextEnabled(false);
        setIdentifyEnabled(false);
        countryPopWindow.setOnItemClickListener(new CountryPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(CountryBean.ListBean listBean) {
                // Picking a different country clears both fields because the length rule changes;
                // picking the same country again keeps what was typed.
                if (!countryName.equals(listBean.getName_zh())) {
                    identifyInput.setText("");
                    numInput.setText("");
                }
                selectCountry(listBean);
            }
        });

        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNum = editable.toString();
                clearNumIcon.setVisibility(phoneNum.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // In phone mode, get-code needs a number that Validator.hasMinLength accepts for
                // phoneLength and no send in progress; next also needs a non-empty code, so with
                // +86 next stays off until both a full number and a code are present.
                if (accountType == 1) {
                    String identifyNum = identifyInput.getText().toString().trim();
                    if (Validator.hasMinLength(phoneNum, phoneLength) && !sending) {
                        setIdentifyEnabled(true);
                        setNextEnabled(Validator.isNonEmpty(identifyNum));
                    } else {
                        setIdentifyEnabled(false);
                        setNextEnabled(false);
                    }
                } else {
                    // In email mode any text turns next on; the address format is checked only in
                    // submit.
                    if (numInput.getText().toString().length() > 0) {
                        setNextEnabled(true);
                    } else {
                        setNextEnabled(false);
                    }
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
                String identifyNum = editable.toString();
                clearIdentifyIcon.setVisibility(identifyNum.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                String phoneNum = numInput.getText().toString();
                // The code field enables next only alongside a number that passes the phone-length
                // check; it does not look at sending.
                if (Validator.isNonEmpty(identifyNum) && Validator.hasMinLength(phoneNum, phoneLength)) {
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }
        });
        callPhoneDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
            @Override
            public void onPhoneSelected(String phoneNum) {
                // The number must be stored before checkPermission, because the grant callback
                // dials callNumber.
                callNumber = phoneNum;
                getPresenter().checkPermission();
            }
        });
    }

    /**
     * Uses setClickable, so a turned-off button ignores taps; SessionHelper paints it to match.
     */
    private void setNextEnabled(boolean isEnable) {
        nextButton.setClickable(isEnable);
        SessionHelper.updateButtonColors(nextButton, isEnable);
    }

    private void setIdentifyEnabled(boolean isEnable) {
        getIdentifyView.setClickable(isEnable);
        // A turned-off get-code view is drawn in color_CCCCCC, an active one in the theme color.
        getIdentifyView.setTextColor(isEnable ? themeColor : getResources().getColor(R.color.color_CCCCCC));
    }

    /**
     * Stores the entry's dial code, phone length and name, labels it as for example "+86", and
     * passes the code on; it never clears the inputs, which the popup listener does instead.
     */
    private void selectCountry(CountryBean.ListBean listBean) {
        countryCode = listBean.getPhone_code();
        phoneLength = listBean.getPhone_len();
        countryName = listBean.getName_zh();
        countryCodeText.setText("+" + countryCode);
        getIdentifyView.setCountryCode(countryCode);
        // In phone mode the limit follows the chosen country's phone length, for example 11 digits
        // for the default +86.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(accountType == 1 ? phoneLength : 100)};
        numInput.setFilters(inputFilters);
    }

    /**
     * type : 0,邮箱 1,手机
     */
    private void switchAccountType(int type) {
        // Clearing both fields fires the text watchers once init has added them, which turns next
        // off for the new mode.
        accountType = type;
        identifyInput.setText("");
        numInput.setText("");
        identifyInput.clearFocus();
        numInput.clearFocus();
        phoneTab.setSelected(type == 1);
        emailTab.setSelected(type != 1);
        // The country code, divider, code field and get-code view exist only in phone mode; GONE
        // removes them from the layout for email.
        dividerLine.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        countryCodeText.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        identifyInput.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        getIdentifyView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // The selected tab is drawn at 18sp and the other at 16sp.
        phoneTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == 1 ? 18 : 16);
        emailTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == 1 ? 16 : 18);
        // Phone mode opens the phone keypad; email mode uses plain text with a 100-character cap.
        numInput.setInputType(type == 1 ? InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(type == 1 ? phoneLength : 100)};
        numInput.setFilters(inputFilters);
        SpannableString spannableString = new SpannableString(type == 1 ? "请输入手机号码" : "请输入邮箱号码");
        numInput.setHint(spannableString);
        // In email mode the button reads "send verification code" because submitting there sends a
        // code rather than checking one.
        nextButton.setText(type == 1 ? "下一步" : "发送验证码");
    }

    private void submit() {
        if (RequestThrottle.isThrottled()) {
            return;
        }
        String identify = identifyInput.getText().toString().trim();
        userNum = numInput.getText().toString().trim();
        // Phone mode sends number, SMS code and dial code to register; email mode calls sendSms
        // only if isValidEmail accepts the address, otherwise nothing happens and no loading
        // appears.
        if (accountType == 1) {
            showLoading();
            presenter.register(userNum, identify, countryCode);
        } else {
            if (Validator.isValidEmail(userNum)) {
                showLoading();
                presenter.sendSms(userNum);
            }
        }
    }

    @Override
    public void showCountry(CountryBean countryBean) {
        // A null or empty list is ignored, so countryList stays unset and the picker will not
        // open.
        if (countryBean != null && countryBean.getList() != null && countryBean.getList().size() > 0) {
            countryList = countryBean.getList();
            countryPopWindow.setData(countryList);
            // Every entry with is_default 1 is applied in turn, so with several defaults the last
            // one wins; unlike the popup path, this never clears the inputs.
            for (CountryBean.ListBean listBean : countryList) {
                if (listBean.getIs_default() == 1) {
                    selectCountry(listBean);
                }
            }
        }
    }

    @Override
    public void showShortTimeToken(ShortTimeTokenBean shortTimeTokenBean) {
        hideLoading();
        // Saves the k value before routing to the set-new-password screen with type 1.
        SPUtils.getInstance("user_info").putStringRes("k", shortTimeTokenBean.getK());
        ARouter.getInstance().build("/login/set/new/pwd").withInt("type_new_pwd_or_old_pwd", 1)
                .navigation(this);
    }

    @Override
    public void showRefreshedToken(ShortTimeTokenBean shortTimeTokenBean) {
        // Email path: confirms the send with a toast, stores k the same way, then opens the email
        // screen with the address and type_set_pwd 1.
        ToastUtils.t("验证码发送成功");
        hideLoading();
        SPUtils.getInstance("user_info").putStringRes("k", shortTimeTokenBean.getK());
        ARouter.getInstance().build("/login/send/email")
                .withInt("type_set_pwd", 1)
                .withString("user_num", userNum)
                .navigation(this);
    }

    @Override
    public void showError(String errMsg) {
        hideLoading();
        ToastUtils.t(errMsg);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view identity; any other view does nothing.
        if (view == headerView.leftIcon) {
            finish();
        } else if (view == clearNumIcon) {
            numInput.setText("");
        } else if (view == clearIdentifyIcon) {
            identifyInput.setText("");
        } else if (view == customerServiceText) {
            showCustomerService();
        } else if (view == countryCodeText) {
            // The picker opens only after showCountry has stored a non-empty list.
            if (countryList != null && countryList.size() > 0) {
                countryPopWindow.show(countryCodeText);
            }
        } else if (view == phoneTab) {
            switchAccountType(1);
        } else if (view == emailTab) {
            switchAccountType(0);
        } else if (view == nextButton) {
            submit();
        }
    }

    private void showCustomerService() {
        if (customerServicePhones != null && customerServicePhones.size() > 0) {
            callPhoneDialog.setPhoneNumbers(customerServicePhones);
            callPhoneDialog.show();
        } else {
            // With no service numbers, a toast saying it is busy and to try later replaces the
            // dialog.
            ToastUtils.t("前方拥挤，请稍后再试哦");
        }
    }

    @Override
    public void onPermissionGranted() {
        Intent call = new Intent();
        // ACTION_CALL dials straight away instead of opening the dialer, which is why the
        // CALL_PHONE permission is checked first.
        call.setAction(Intent.ACTION_CALL);
        call.setData(Uri.parse("tel:" + callNumber));
        startActivity(call);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter, stops the get-code countdown, and dismisses the call dialog and
        // country popup if shown, so none stays attached to the finished activity.
        super.onDestroy();
        presenter.detachView();
        getIdentifyView.stopCountdown();
        if (callPhoneDialog != null && callPhoneDialog.isShowing()) {
            callPhoneDialog.dismiss();
        }
        if (countryPopWindow != null && countryPopWindow.isShowing()) {
            countryPopWindow.dismiss();
        }
    }

    /**
     * A denied call permission is ignored: no call and no message.
     */
    @Override
    public void onPermissionDenied() {
    }
}
