/*
 * Keeps the user on a waiting screen until a payment result arrives for the order number taken
 * from the Intent. The screen binds the shared CashierPresenter as its PayView. Both the header
 * back arrow and the system back button are blocked with a toast until one of the four result
 * callbacks sets isReturn. After that, a success notifies the host's PayCallBack and closes the
 * screen. An error or exception shows an error icon and text in place, and a cancel only unlocks
 * the exits.
 */
package com.alvobex.payment.cashier.presentation.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvobex.payment.PayCallBack;
import com.alvobex.payment.PayManager;
import com.alvobex.payment.R;
import com.alvobex.payment.base.BaseAppCompatActivity;
import com.alvobex.payment.cashier.presentation.presenter.CashierPresenter;
import com.alvobex.payment.cashier.presentation.view.Injection;
import com.alvobex.payment.cashier.presentation.view.panel.PayView;
import com.alvobex.payment.widget.CustomHeaderView;

import component.toolkit.utils.ToastUtils;

public class ZeroPayActivity extends BaseAppCompatActivity implements View.OnClickListener, PayView {

    /**
     * Read from the Intent in initViews; each is null when the caller did not supply that extra.
     */
    public String order_num, token;

    private CustomHeaderView headerView;

    private ImageView zero_pay_prompt_iv;

    private TextView zero_pay_prompt_tv;

    /**
     * Set by success, cancel, error and exception, so the screen unlocks once any result arrives.
     */
    private boolean isReturn = false;

    @Override
    protected Object getLayout() {
        return R.layout.activity_zero_pay;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {

        order_num = getIntent().getStringExtra("order_num");
        token = getIntent().getStringExtra("token");

        headerView = findViewById(R.id.zero_pay_header_view);
        // The header title is cleared to an empty string, so no title shows on this screen.
        headerView.tvCenter.setText("");

        zero_pay_prompt_iv = findViewById(R.id.zero_pay_prompt_iv);
        zero_pay_prompt_tv = findViewById(R.id.zero_pay_prompt_tv);

        // The same presenter binding as on the pay screen; results arrive through the PayView
        // methods below.
        CashierPresenter.getInstance().init(this, this, Injection.provideUseCaseHandler(), Injection.getPayResult());
    }

    @Override
    protected void initListener() {
        super.initListener();
        headerView.ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == headerView.ivLeft) {
            // Leaving before any result only shows the loading toast; onBackPressed applies the
            // same gate to the system back button.
            if (isReturn) {
                finish();
            } else {
                ToastUtils.showToast(ZeroPayActivity.this, getString(R.string.str_order_pay_loading));
            }
        }
    }

    @Override
    protected void onDestroy() {
        CashierPresenter.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPaySuccess() {
        isReturn = true;
        // 支付成功后，返回界面之前，回调支付成功
        PayCallBack payCallBack = PayManager.getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPaySuccess();
        }
        finish();
    }

    @Override
    public void onPayCancel() {
        // Only unlocks the exits; the prompt views stay unchanged and the host callback is not
        // called.
        isReturn = true;
    }

    @Override
    public void onPayError() {
        isReturn = true;
        // The failure is shown in place and the screen stays open, so the user can now leave with
        // back.
        zero_pay_prompt_iv.setImageResource(R.drawable.ic_pay_error);
        zero_pay_prompt_tv.setText(getString(R.string.str_pay_fail));
    }

    @Override
    public void onPayException(String msg) {
        isReturn = true;
        zero_pay_prompt_iv.setImageResource(R.drawable.ic_pay_error);
        // A null or empty msg falls back to the generic load-error text.
        zero_pay_prompt_tv.setText(TextUtils.isEmpty(msg) ? getString(R.string.str_data_load_error) : msg);
    }


    @Override
    public void onBackPressed() {
        if (isReturn) {
            finish();
        } else {
            ToastUtils.showToast(ZeroPayActivity.this, getString(R.string.str_order_pay_loading));
        }
    }

    @Override
    protected boolean isSlide() {
        return false;
    }
}
