/*
 * Routed screen that collects a phone number, with a country dialing code, and a verification
 * code, then hands them to LoginPresenter. On start it builds the presenter from ServiceLocator
 * use cases and calls presenter.login(); the country list arrives through showCountry, which fills
 * the picker and applies the default entry. Text watchers on the two inputs keep the get-code view
 * and the submit button enabled only when the number passes the length check against
 * maxPhoneLength and, for submit, a code is present. Submitting calls loginWithPassword;
 * showSettingUpdateTel triggers loadInfo, and showUserDetail stores the user, posts an event and
 * finishes every activity on the stack.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alvobex.passport.R;
import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.presentation.auth.LoginPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.UserSettingView;
import com.alvobex.passport.widget.GetIdentifyTextView;
import com.alvobex.passport.widget.popwindow.CountryPopWindow;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.stack.ActivityStack;
import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.network.RequestThrottle;
import pass.uniform.custom.utils.SettingsStore;
import pass.uniform.custom.utils.Validator;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.button.CommonButton;

@Route(path = "/login/bind/count")
public class BindAccountActivity extends BaseAppCompatActivity implements View.OnClickListener, UserSettingView {

    private LoginPresenter presenter;
    private CustomHeaderView headerView;

    private AppCompatTextView countryCodeText;
    private AppCompatEditText phoneInput, identifyInput;
    private AppCompatImageView deletePhoneIcon, deleteVerifyIcon;
    private CommonButton submitButton;
    private GetIdentifyTextView identifyGetView;
    private CountryPopWindow countryPopWindow;
    /**
     * Stays null until showCountry receives a non-empty list; taps on the country code view are
     * ignored until then.
     */
    private List<CountryBean.ListBean> countryList;

    /**
     * When true, the phone watcher keeps the get-code view and submit disabled; this class only
     * reads it.
     */
    private boolean requesting = false;
    /**
     * Length cap for phoneInput and the threshold both watchers check; 11 applies to the default
     * code 86 until selectCountry replaces it with the chosen entry's phone_len.
     */
    private int maxPhoneLength = 11;
    private int themeColor;
    /**
     * Defaults used until showCountry applies the server's default entry; the picker compares
     * countryName to decide whether to clear the inputs.
     */
    private String countryCode = "86";
    private String countryName = "中国";

    @Override

    protected Object getLayout() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initView(Intent intent) {
        // The presenter takes this view plus the shared runner and three use cases; the argument
        // order must match LoginPresenter's constructor.
        presenter = new LoginPresenter(this,
                ServiceLocator.getSessionManager(),
                ServiceLocator.newCountryUseCase(),
                ServiceLocator.newUserDetailUseCase(),
                ServiceLocator.newUpdateTelUseCase());

        headerView = findViewById(R.id.rl_header);
        countryCodeText = findViewById(R.id.tv_num_type);
        identifyInput = findViewById(R.id.et_identify);
        phoneInput = findViewById(R.id.et_num_input);
        deletePhoneIcon = findViewById(R.id.iv_delete_num);
        submitButton = findViewById(R.id.tv_login_common);
        identifyGetView = findViewById(R.id.tv_identify_get);
        deleteVerifyIcon = findViewById(R.id.iv_delete_verify);

        headerView.centerTitle.setText(getString(R.string.bind_new_num));
        themeColor = SettingsStore.getInstance().getThemeColor();

        // LengthFilter rejects edits that would exceed the cap; it is rebuilt in selectCountry
        // because the cap is fixed when the filter is created.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});

        countryPopWindow = new CountryPopWindow(this);

        // Gives the code-request view the number field and current country code it works with;
        // selectCountry keeps the code in sync.
        identifyGetView.setInputNumEditText(phoneInput);
        identifyGetView.setCountryCode(countryCode);
        identifyGetView.setThemeColor(themeColor);

        // Both controls start disabled; initListener repeats this after the listeners are set, and
        // only the text watchers enable them again.
        setSubmitEnabled(false);
        setGetCodeEnabled(false);
        submitButton.setText("完成");
        // Starts the presenter's initial work; results come back through the UserSettingView
        // callbacks such as showCountry.
        presenter.login();
    }

    @Override
    protected void initListener() {
        countryCodeText.setOnClickListener(this);
        deletePhoneIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        deleteVerifyIcon.setOnClickListener(this);
        headerView.leftIcon.setOnClickListener(this);

        setSubmitEnabled(false);
        setGetCodeEnabled(false);

        countryPopWindow.setOnItemClickListener(new CountryPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(CountryBean.ListBean item) {
                // Switching to a differently named country clears both inputs first, so a number
                // typed under the previous cap is not kept under the new one; reselecting the same
                // country keeps them.
                if (!countryName.equals(item.getName_zh())) {
                    identifyInput.setText("");
                    phoneInput.setText("");
                }
                selectCountry(item);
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
                String identifyNum = identifyInput.getText().toString().trim();
                deletePhoneIcon.setVisibility(num.length() == 0 ? View.INVISIBLE : View.VISIBLE);

                // Get-code and submit both depend on the number check; submit also needs a
                // non-empty trimmed code. Example: with the cap at 11, a 10-digit entry disables
                // both; if the 11th digit passes Validator.hasMinLength, get-code is enabled and
                // submit follows if a code is already typed.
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
                deleteVerifyIcon.setVisibility(verify.length() == 0 ? View.INVISIBLE : View.VISIBLE);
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
    }

    /**
     * Updates every piece of country state together: code, length cap, name, the visible +code
     * label, the code-request view and the input filter.
     */
    private void selectCountry(CountryBean.ListBean item) {
        countryCode = item.getPhone_code();
        maxPhoneLength = item.getPhone_len();
        countryName = item.getName_zh();
        countryCodeText.setText("+" + countryCode);

        identifyGetView.setCountryCode(countryCode);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});
    }

    /**
     * Disabling only drops clickability; SessionHelper recolors the button so the state is
     * visible.
     */
    private void setSubmitEnabled(boolean enable) {
        submitButton.setClickable(enable);
        SessionHelper.updateButtonColors(submitButton, enable);
    }

    private void setGetCodeEnabled(boolean enable) {
        identifyGetView.setClickable(enable);
        // Enabled uses the theme color read in initView; disabled uses the grey color resource.
        identifyGetView.setTextColor(enable ? themeColor : getResources().getColor(R.color.color_CCCCCC));
    }


    @Override
    public void onClick(View view) {
        if (view == headerView.leftIcon) {
            finish();
        } else if (view == deletePhoneIcon) {
            phoneInput.setText("");
        } else if (view == deleteVerifyIcon) {
            identifyInput.setText("");
        } else if (view == submitButton) {
            submit();
        } else if (view == countryCodeText) {
            // The picker opens only after a non-empty country list has arrived.
            if (null != countryList && countryList.size() > 0) {
                countryPopWindow.show(countryCodeText);
            }
        }
    }

    private void submit() {
        // RequestThrottle gates repeated taps; when throttled, nothing happens and no loading
        // indicator is shown.
        if (!RequestThrottle.isThrottled()) {
            showLoading();
            String verify = identifyInput.getText().toString().trim();
            String userNum = phoneInput.getText().toString().trim();
            // Number and code are trimmed before sending, together with the currently selected
            // country code.
            presenter.loginWithPassword(userNum, verify, countryCode);
        }
    }

    @Override
    public void showCountry(CountryBean result) {
        // A null or empty result leaves the previous list and selection in place.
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
        hideLoading();
        // The user is saved in both forms before the event is posted, so listeners reacting to the
        // event can read the stored data.
        SessionHelper.saveUserInfo(result);
        SessionHelper.saveUserInfoJson(result);
        EventDispatcher.getInstance().post(new Event(1118483, ""));
        // Closes every activity tracked by ActivityStack, this one included.
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void showSettingUpdateTel(SettingUpdateTelBean result) {
        // Shows the server message, then reloads user detail through the presenter; showUserDetail
        // completes the flow.
        ToastUtils.t(result.getMsgX());
        presenter.loadInfo();
    }

    @Override
    public void showError(String message) {
        hideLoading();
        ToastUtils.t(message);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and stops the countdown before the base teardown, so no late
        // callback or timer tick reaches a destroyed view.
        presenter.detachView();
        identifyGetView.stopCountdown();
        super.onDestroy();
    }
}
