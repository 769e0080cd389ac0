/*
 * Text view that sends a verification code for the phone number typed into a linked EditText and
 * then runs a countdown on itself. A click reads the number, asks PageVisitCounter whether a
 * captcha is needed, and either opens CSPDialog or calls VerifyPresenter at once; a verified
 * captcha calls the presenter with its ticket. The presenter answers through the CommonResultView
 * methods: success starts a once-per-second countdown in CountdownHandler that disables clicks,
 * while onVerifyFinished opens the captcha. The hosting context must be a BaseAppCompatActivity,
 * since loading and the handler cast to it.
 */
package com.alvobex.passport.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CommonResultBean;
import com.alvobex.passport.pagecount.PageVisitCounter;
import com.alvobex.passport.presentation.auth.VerifyPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.CommonResultView;
import com.alvobex.passport.widget.dialog.CSPDialog;

import component.toolkit.utils.ResourceUtil;
import component.toolkit.utils.ToastUtils;

import java.lang.ref.WeakReference;

import pass.uniform.custom.activity.BaseAppCompatActivity;

public class GetIdentifyTextView extends AppCompatTextView
        implements View.OnClickListener, CommonResultView {

    private Context context;
    private EditText phoneEditText;
    private CSPDialog captchaDialog;
    private VerifyPresenter presenter;
    /**
     * Seconds still to show in the countdown; set to 60 on success and lowered by one per handler
     * tick.
     */
    private int secondsLeft;
    /**
     * True while ticks are running; reset to false only when the countdown reaches zero.
     */
    private boolean counting = false;
    private CountdownHandler countdownHandler;
    private String phoneNumber = null;
    private String countryCode;
    private int themeColor;

    public GetIdentifyTextView(Context context) {
        super(context);
        this.context = context;
    }

    public GetIdentifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initComponents();
    }

    public GetIdentifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The presenter receives this view as its CommonResultView, so its results come back to the
     * methods below.
     */
    private void initComponents() {
        presenter = new VerifyPresenter(this, ServiceLocator.provideRepository(), ServiceLocator.provideDataSource());
        countdownHandler  = new CountdownHandler((BaseAppCompatActivity) context);
        captchaDialog = new CSPDialog(context);
        setupListeners();
    }

    public void setInputNumEditText(EditText editText){
        phoneEditText = editText;
    }

    public void setCountryCode(String countryCode){
        this.countryCode = countryCode;
    }

    public void setThemeColor(int color){
        themeColor = color;
    }

    public boolean isCounting() {
        return counting;
    }

    private void setupListeners(){
        setOnClickListener(this);

        captchaDialog.setOnItemClickListener(new CSPDialog.OnItemClickListener() {
            @Override
            public void onCaptchaVerified(String ticket, String randstr) {
                GetIdentifyTextView.this.requestFocus();
                sendCode(ticket,  randstr);
            }
        });
    }

    private void sendCode(String ticket,  String randstr){
        ((BaseAppCompatActivity)context).showLoading();
        // Sends the number last read by onClick; ticket and randstr are null when no captcha was
        // needed.
        presenter.verify(phoneNumber, countryCode, ticket, randstr);
    }

    @Override
    public void onClick(View v) {
        // Without a linked EditText the previous number is kept, which is null before the first
        // read.
        if(phoneEditText != null){
            phoneNumber = phoneEditText.getText().toString().trim();
        }

        // The limit check sees only earlier clicks, because recordVisit runs after either branch.
        if (PageVisitCounter.isLimitReached(phoneNumber)) {
            captchaDialog.show();
        } else {
            requestFocus();
            sendCode(null, null);
        }

        PageVisitCounter.recordVisit(phoneNumber);
    }

    @Override
    public void showSendSuccess(CommonResultBean resultBean) {
        ((BaseAppCompatActivity)context).hideLoading();
        ToastUtils.t("验证码发送成功");
        // Trace: the first message at once turns 60 into 59 and shows "59s"; each tick one second
        // later lowers it again, down to "0s"; the next tick finds 0 and restores the retry text,
        // so about 61 ticks run while clicks stay blocked.
        secondsLeft = 60;
        countdownHandler.sendEmptyMessage(100);
        setClickable(false);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(context, msg);
        ((BaseAppCompatActivity)context).hideLoading();
    }

    @Override
    public void onVerifyFinished() {
        ((BaseAppCompatActivity)context).hideLoading();
        captchaDialog.show();
    }

    /**
     * Detaches the presenter from this view and drops pending ticks, so no further countdown text
     * updates run.
     */
    public void stopCountdown(){
        presenter.detachView();
        countdownHandler.removeCallbacksAndMessages(null);
    }

    private class CountdownHandler extends Handler{

        /**
         * A weak reference keeps queued ticks from holding the activity; once it is gone, ticks do
         * nothing.
         */
        private WeakReference<BaseAppCompatActivity> activityRef;

        public CountdownHandler(BaseAppCompatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseAppCompatActivity aty = activityRef.get();
            // Only message code 100 drives the countdown; any other message is ignored.
            if(aty != null && msg.what == 100){
                if (secondsLeft == 0) {
                    counting = false;
                    setClickable(true);
                    setText(ResourceUtil.getString(R.string.get_verify_again));
                    setTextColor(themeColor);
                } else {
                    secondsLeft--;
                    counting = true;
                    // Each tick schedules the next one second later, which keeps the chain going
                    // until zero.
                    countdownHandler.sendEmptyMessageDelayed(100, 1000);
                    setText(secondsLeft + "s");
                    setTextColor(getResources().getColor(R.color.color_CCCCCC));
                }
            }
        }
    }
}
