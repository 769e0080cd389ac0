/*
 * Password screen at /login/set/new/pwd that works in one of two modes chosen by pwdType. Mode 2
 * shows the stored phone number and sends the typed text to
 * ChangePasswordPresenter.changePassword. Mode 1 sends it to checkPassword. The presenter answers
 * through StatusTokenView: showShortTimeToken stores the returned key and reopens this same route
 * in mode 1, and showCommonStatus ends the flow either by logging out or by closing the tracked
 * screens, depending on isLoginFlow.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.presentation.auth.ChangePasswordPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.StatusTokenView;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import pass.uniform.custom.stack.ActivityStack;
import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.network.RequestThrottle;
import pass.uniform.custom.utils.Validator;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.button.CommonButton;

@Route(path = "/login/set/new/pwd")
public class SetNewPwdActivity extends BaseAppCompatActivity implements View.OnClickListener, StatusTokenView {

    /**
     * Set from type_new_pwd_or_old_pwd and left at 0 if that extra is missing. Only 1 and 2 lead
     * to a presenter call in submit.
     */
    int pwdType;

    String userNum;
    /**
     * Set from is_login and false when absent. False makes a successful status go through
     * backToLogin, while true only shows a toast and finishes the tracked screens.
     */
    boolean isLoginFlow;

    private AppCompatTextView tipText,forgetPwdText;
    private AppCompatImageView eyeIcon;
    private CommonButton nextButton;

    private AppCompatImageView deleteIcon;


    private CustomHeaderView headerView;

    private AppCompatEditText inputEdit;

    private ChangePasswordPresenter presenter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Must run before the pwdType checks below, because it is what fills pwdType and
        // isLoginFlow.
        ARouter.getInstance().inject(this);
        presenter = new ChangePasswordPresenter(this, ServiceLocator.getSessionManager(), ServiceLocator.getCodeRepository(), ServiceLocator.getAccountRepository());
        tipText = findViewById(R.id.tv_tip);
        eyeIcon = findViewById(R.id.iv_eye);
        nextButton = findViewById(R.id.tv_next);
        deleteIcon = findViewById(R.id.iv_delete);
        headerView = findViewById(R.id.rl_header);
        inputEdit = findViewById(R.id.et_num_input);
        forgetPwdText = findViewById(R.id.tv_forget_pwd);
        // Mode 2 reads the number from the tel key of the user_info preferences. Every other mode
        // shows the password rules instead.
        if(pwdType == 2)
            tipText.setText(getString(R.string.current_num) + SPUtils.getInstance("user_info").getString("tel"));
        else
            tipText.setText(getString(R.string.pwd_rules));
        // The forget-password link is hidden only in mode 1.
        forgetPwdText.setVisibility(pwdType == 1 ? View.INVISIBLE:View.VISIBLE);
        inputEdit.setInputType(129);
        nextButton.setText(getString(pwdType == 1 ? R.string.complete : R.string.next));
        inputEdit.setHint(getString(pwdType == 1 ? R.string.input_new_pwd : R.string.input_old_pwd));
        headerView.centerTitle.setText(getString(pwdType == 1 ? R.string.set_new_pwd : R.string.verify_old_pwd));
    }


    private void setSubmitEnabled(boolean enabled) {
        nextButton.setClickable(enabled);
        SessionHelper.updateButtonColors(nextButton, enabled);
    }

    @Override
    protected void init() {
        nextButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        headerView.leftIcon.setOnClickListener(this);
        setSubmitEnabled(false);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Mode 1 requires Validator.isSixOrMore. Other modes need only what hasContent
                // accepts.
                setSubmitEnabled(pwdType == 1 ? Validator.isSixOrMore(value) : Validator.hasContent(value));
                eyeIcon.setVisibility(value.length() == 0 ? View.INVISIBLE : View.VISIBLE );
                deleteIcon.setVisibility(value.length() != 0 ?View.VISIBLE : View.INVISIBLE  );
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v == headerView.leftIcon){
            finish();
        }else if(v == eyeIcon){
            SessionHelper.togglePasswordVisibility(eyeIcon, inputEdit);
        }else if(v == deleteIcon){
            inputEdit.setText("");
        }else if(v == forgetPwdText){
            // Throttled like submit. It opens /login/revise/phone/num with 2 in
            // type_revise_or_ver_num and leaves this screen open underneath.
            if (!RequestThrottle.isThrottled()) {
                ARouter.getInstance()
                        .build("/login/revise/phone/num")
                        .withInt("type_revise_or_ver_num", 2)
                        .navigation(this);
            }
        } else if(v == nextButton){
            submit();
        }
    }

    /**
     * Throttled taps are dropped. Loading is shown before the trimmed text goes to checkPassword
     * in mode 1 or to changePassword in mode 2.
     */
    private void submit() {
        if (!RequestThrottle.isThrottled()) {
            showLoading();
            String inputValue = inputEdit.getText().toString().trim();
            if(pwdType == 1)
                presenter.checkPassword(inputValue);
            else if (pwdType == 2)
                presenter.changePassword(inputValue);
        }
    }

    /**
     * The toast text and the exit path both depend on isLoginFlow.
     */
    @Override
    public void showCommonStatus(CommonStatusBean commonStatusBean) {
        hideLoading();
        if(!isLoginFlow){
            ToastUtils.t("密码设置成功，请重新登录");
            backToLogin();
        }else{
            ToastUtils.t("设置新密码成功");
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * Saves the response key under k in user_info, then opens a new instance of this route in mode
     * 1 with is_login false. That is why its later success goes through backToLogin. The current
     * instance stays on the stack.
     */
    @Override
    public void showShortTimeToken(ShortTimeTokenBean shortTimeTokenBean) {
        hideLoading();
        SPUtils.getInstance("user_info")
                .putStringRes("k", shortTimeTokenBean.getK());
        ARouter.getInstance()
                .build("/login/set/new/pwd")
                .withInt("type_new_pwd_or_old_pwd", 1)
                .withBoolean("is_login", false)
                .navigation(this);
    }

    @Override
    public void showError(String error) {
        ToastUtils.t(error);
        hideLoading();
    }

    /**
     * tel is read before clearUserInfo so the posted event still carries the number. The login
     * page then opens with type_is_count_login 1, and finishAll closes the tracked screens.
     */
    public void backToLogin() {
        String phone = SPUtils.getInstance("user_info").getString("tel", "");
        //退出登录
        SessionHelper.clearUserInfo();
        EventDispatcher.getInstance().post(new Event(1118482, phone));
        ARouter.getInstance()
                .build("/login/pages")
                .withInt("type_is_count_login", 1).navigation(SetNewPwdActivity.this);
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Detaches this view from the presenter when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
