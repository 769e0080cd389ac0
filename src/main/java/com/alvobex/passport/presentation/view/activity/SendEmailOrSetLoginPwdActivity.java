/*
 * Single-input screen at /login/send/email whose behaviour depends on setPwdType from the Intent.
 * On submit, PhoneBindPresenter receives the trimmed text: mode 0 calls loadPhone, mode 1
 * bindPhone, and any other value checkPhone. The presenter answers through the DetailStatusView
 * callbacks, and each of them first hides the loading indicator and then navigates or shows a
 * toast. init uses the views and the dialog that handleIntent assigns, so handleIntent has to run
 * first. In mode 1, a dialog of support numbers can place a phone call once the permission
 * listener reports a grant.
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
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.StudentsBean;
import com.alvobex.passport.presentation.auth.PhoneBindPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.DetailStatusView;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;

import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.stack.ActivityStack;
import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.network.RequestThrottle;
import pass.uniform.custom.permission.CallPhonePermissionHelper;
import pass.uniform.custom.permission.PermissionHelper;
import pass.uniform.custom.permission.PermissionListener;
import pass.uniform.custom.utils.SettingsStore;
import pass.uniform.custom.utils.Validator;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.button.CommonButton;

@Route(path = "/login/send/email")
public class SendEmailOrSetLoginPwdActivity extends BaseAppCompatActivity implements View.OnClickListener, DetailStatusView, PermissionListener {

    /**
     * Mode switch filled from the type_set_pwd extra: 0, 1, or anything else, which is treated
     * like 2 for submission. It is package-private so the ARouter injector can write it.
     */
    int setPwdType;

    /**
     * userNum is shown in the tip and forwarded to the next screens. studentInfo is passed only to
     * StudentInformationActivity and stays null if no SerializationService was available during
     * injection.
     */
    String userNum;
    StudentsBean studentInfo;

    private AppCompatTextView tipText,agreementText;
    private AppCompatImageView eyeIcon;
    private CommonButton nextButton;

    private AppCompatImageView deleteIcon;


    private CustomHeaderView headerView;

    private AppCompatEditText inputEdit;
    private LinearLayout agreeLayout;
    private PhoneBindPresenter presenter;
    /**
     * Trimmed text of the last submit, kept so showDetailRefresh can hand it to
     * StudentInformationActivity.
     */
    private String inputValue;
    private CallPhoneDialog callPhoneDialog;
    private int agreementColor;

    @Override
    protected Object getLayout() {
        return R.layout.activity_send_email;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Must come first, because the mode, userNum and studentInfo fields read below are filled
        // only by this inject call.
        ARouter.getInstance().inject(this);
        presenter = new PhoneBindPresenter(this, ServiceLocator.getSessionManager(), ServiceLocator.getPhoneRepository(), ServiceLocator.getCodeRepository(), ServiceLocator.getPasswordRepository());
        tipText = findViewById(R.id.tv_tip);
        eyeIcon = findViewById(R.id.iv_eye);
        nextButton = findViewById(R.id.tv_next);
        agreeLayout = findViewById(R.id.ll_agree);
        deleteIcon = findViewById(R.id.iv_delete);
        headerView = findViewById(R.id.rl_header);
        inputEdit = findViewById(R.id.et_num_input);
        agreementText = findViewById(R.id.tv_agreement);
        // Registers this activity as the PermissionListener, so permission results arrive in
        // onPermissionGranted and onPermissionDenied.
        getPresenter().setListener(this);
        callPhoneDialog = new CallPhoneDialog(this);
        agreementColor = SettingsStore.getInstance().getThemeColor();

        agreementText.setTextColor(agreementColor);

        // Mode 0 masks the number: replace(3,7) swaps characters 3 to 6, so 12345678901 becomes
        // 123****8901. A null or empty userNum leaves the layout's tip text unchanged.
        if(setPwdType == 0){
            if(userNum != null && !"".equals(userNum)){
                StringBuilder builder = new StringBuilder(userNum);
                builder.replace(3,7,"****");
                tipText.setText(getString(R.string.current_num) + builder.toString());
            }
        }else
            tipText.setText(getString(R.string.email_code_send) + userNum + getString(R.string.cha_shou));
         // Only mode 1 gets the next label, the email-verify hint and the forget-password title.
         // Modes 0 and 2 share the set-password texts.
         nextButton.setText(getString(setPwdType == 1 ?  R.string.next:R.string.complete));

         headerView.centerTitle.setText(getString(setPwdType == 1 ? R.string.forget_pwd: R.string.set_pwd));

         inputEdit.setHint(getString(setPwdType == 1 ? R.string.email_verify : R.string.pwd_rule));
         inputEdit.setInputType(setPwdType == 1 ? 8195:129);

         // The call-support row is visible only in mode 1 when SessionHelper returns at least one
         // number. INVISIBLE keeps the row's space in the layout.
         if(setPwdType == 1){
             callPhoneNumbers = SessionHelper.getPhoneNumbers();
             if (callPhoneNumbers != null && callPhoneNumbers.size() > 0) {
                 agreeLayout.setVisibility(View.VISIBLE);
             }else {
                 agreeLayout.setVisibility(View.INVISIBLE);
             }
         }else {
             agreeLayout.setVisibility(View.INVISIBLE);
         }
    }
    /**
     * Filled only in mode 1 and null otherwise, which showCallPhoneDialog treats the same as an
     * empty list.
     */
    private List<String> callPhoneNumbers;

    /**
     * Blocks taps by making the button unclickable instead of disabling it, and recolours it
     * through SessionHelper to match.
     */
    private void setSubmitEnabled(boolean enabled) {
        nextButton.setClickable(enabled);
        SessionHelper.updateButtonColors(nextButton, enabled);
    }

    @Override
    protected void init() {
        eyeIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        headerView.leftIcon.setOnClickListener(this);
        // Submission starts blocked until the watcher below sees acceptable input.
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
                // Mode 1 (and any mode other than 0 and 2) accepts any text Validator.isNonEmpty
                // allows and never shows the eye toggle. Modes 0 and 2 expect a password that
                // passes isSixOrMore and show the eye once there is text.
                if(setPwdType != 0 && setPwdType != 2){
                    setSubmitEnabled(Validator.isNonEmpty(value));
                    eyeIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(value.length() != 0 ?View.VISIBLE : View.INVISIBLE );
                }else  {
                    setSubmitEnabled(Validator.isSixOrMore(value));
                    eyeIcon.setVisibility(value.length() != 0 ? View.VISIBLE : View.INVISIBLE );
                    deleteIcon.setVisibility(value.length() != 0 ?View.VISIBLE : View.INVISIBLE );
                }
            }
        });
        callPhoneDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
            @Override
            public void onPhoneSelected(String phoneSelect) {
                // onPermissionGranted builds the tel: URI from this field, so it must be set before the
                // permission check starts.
                selectedPhone = phoneSelect;
                getPresenter().checkPermission();
            }
        });
    }

    @Override
    public PermissionHelper createPresenter() {
        return new CallPhonePermissionHelper(this);
    }

    /**
     * Matches the clicked view by identity against the fields, so each listener set in init maps
     * to exactly one branch.
     */
    @Override
    public void onClick(View v) {
        if(v == headerView.leftIcon){
            finish();
        }else if(v == agreementText){
            showCallPhoneDialog();
        }else if(v == eyeIcon){
            SessionHelper.togglePasswordVisibility(eyeIcon, inputEdit);
        }else if(v == deleteIcon){
            inputEdit.setText("");
        }else  if(v == nextButton){
            submit();
        }
    }

    /**
     * Taps during the throttle window are dropped without showing loading. Trimming means
     * surrounding spaces never reach the presenter.
     */
    private void submit() {
        if (!RequestThrottle.isThrottled()) {
            inputValue =  inputEdit.getText().toString().trim();
            showLoading();
            if(setPwdType == 0){
                presenter.loadPhone(inputValue);
            }else if(setPwdType == 1)
                presenter.bindPhone(inputValue);
            else
                presenter.checkPhone(inputValue);
        }
    }

    /**
     * Success path: opens /login/set/new/pwd in mode 1 with the same userNum and no is_login
     * extra, so that screen treats it as not a login flow. This activity is not finished.
     */
    @Override
    public void showCommonDetail(CommonDetailBean commonDetailBean) {
         hideLoading();
         ARouter.getInstance()
                 .build("/login/set/new/pwd")
                 .withInt("type_new_pwd_or_old_pwd",1)
                 .withString("user_num",userNum)
                 .navigation(this);
    }

    /**
     * Opens /login/pages, then closes every screen tracked by ActivityStack through finishAll.
     */
    @Override
    public void showCommonStatus(CommonStatusBean commonStatusBean) {
        hideLoading();
        ARouter.getInstance().build("/login/pages").navigation(this);
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Passes userNum, the submitted inputValue, the fixed value 1 and the injected studentInfo.
     */
    @Override
    public void showDetailRefresh(CommonDetailBean commonDetailBean) {
        hideLoading();
        //绑定成功进入孩子界面
        StudentInformationActivity.launch(this,userNum,inputValue,1,studentInfo);
    }

    /**
     * Any failure ends the loading state and shows the presenter's message. The typed input is
     * kept, so the user can submit again.
     */
    @Override
    public void showError(String error) {
        hideLoading();
        ToastUtils.t(error);
    }

    /**
     * No call is placed and no message is shown on denial. selectedPhone keeps the last pick until
     * the next dialog choice.
     */
    @Override
    public void onPermissionDenied() {

    }
    /**
     * Number chosen in the dialog. It is written before each permission check and read in
     * onPermissionGranted.
     */
    private String selectedPhone;

    /**
     * ACTION_CALL dials directly and needs the call permission, which is why it runs only from
     * this callback.
     */
    @Override
    public void onPermissionGranted() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + selectedPhone));
        startActivity(intent);
    }
    /**
     * Offers the dialog only when handleIntent loaded at least one number, which happens only in
     * mode 1. Otherwise it shows a fixed toast instead.
     */
    private void showCallPhoneDialog() {
        if (callPhoneNumbers != null && callPhoneNumbers.size() > 0) {
            callPhoneDialog.setPhoneNumbers(callPhoneNumbers);
            callPhoneDialog.show();
        }else
            ToastUtils.t("前方拥挤，请稍后再试哦");

    }

    /**
     * Dismisses the dialog if it is still showing, because a dialog left open on a destroyed
     * activity leaks its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (callPhoneDialog != null && callPhoneDialog.isShowing()) {
            callPhoneDialog.dismiss();
        }
    }
}
