/*
 * Shows the cashier screen for one order and starts its payment. initViews reads the order fields
 * from the launching Intent, fills the price and product views, and binds the shared
 * CashierPresenter singleton to this activity. The two channel rows change only the channel string
 * and the matching check icons. A tap on the pay row sends the order number, channel and ids to
 * the presenter's getPayInfo. The presenter answers through the PayView methods, which show a
 * toast and pass the outcome to the host's PayCallBack from PayManager; only a success closes the
 * screen.
 */
package com.alvobex.payment.cashier.presentation.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvobex.payment.PayCallBack;
import com.alvobex.payment.PayManager;
import com.alvobex.payment.R;
import com.alvobex.payment.base.BaseAppCompatActivity;
import com.alvobex.payment.cashier.presentation.presenter.CashierPresenter;
import com.alvobex.payment.cashier.presentation.view.Injection;
import com.alvobex.payment.cashier.presentation.view.panel.PayView;
import com.alvobex.payment.widget.CustomHeaderView;
import com.alvobex.payment.widget.PayLoadingDialog;

import component.toolkit.utils.ToastUtils;

public class PayActivity extends BaseAppCompatActivity implements View.OnClickListener, PayView {

    /**
     * Filled from Intent extras in initViews; getStringExtra gives null for any extra the caller
     * left out, so each of these may be null.
     */
    public String order_price, product_name, order_num, token;
    private String third_order_no;
    private String app_id;
    private String channel = "2"; //支付方式 1支付宝，2微信

    private CustomHeaderView headerView;

    private TextView tv_price, tv_pay_product_name;

    private LinearLayout ll_wx, ll_ali;

    private ImageView wx_pay_radio, ali_pay_radio;

    private LinearLayout ll_pay;

    private TextView tv_pay_type, tv_pay_price, tv_pay_balance_prompt;

    /**
     * Created in initViews, handed to the presenter with every pay request, then dismissed and set
     * to null in onDestroy.
     */
    private PayLoadingDialog payLoadingDialog = null;

    @Override
    protected Object getLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {

        // Built before the presenter is bound, so the dialog already exists when the first pay tap
        // passes it on.
        payLoadingDialog = initPayLoadingDialog(this);
        order_price = getIntent().getStringExtra("order_price");
        product_name = getIntent().getStringExtra("product_name");
        order_num = getIntent().getStringExtra("order_num");
        app_id = getIntent().getStringExtra("app_id");
        third_order_no = getIntent().getStringExtra("third_order_no");
        token = getIntent().getStringExtra("token");

        headerView = findViewById(R.id.pay_header_view);
        headerView.tvCenter.setText("收银台");
        tv_price = findViewById(R.id.tv_price);
        // A null or empty price leaves the layout's own text in place; the same check guards
        // tv_pay_price below.
        if (!TextUtils.isEmpty(order_price)) {
            tv_price.setText(order_price);
        }
        tv_pay_product_name = findViewById(R.id.tv_pay_product_name);
        if (!TextUtils.isEmpty(product_name)) {
            tv_pay_product_name.setText(product_name);
        }
        ll_wx = findViewById(R.id.ll_wx);
        wx_pay_radio = findViewById(R.id.wx_pay_radio);
        ll_ali = findViewById(R.id.ll_ali);
        ali_pay_radio = findViewById(R.id.ali_pay_radio);
        ll_pay = findViewById(R.id.ll_pay);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_pay_price = findViewById(R.id.tv_pay_price);
        if (!TextUtils.isEmpty(order_price)) {
            tv_pay_price.setText(order_price);
        }
        tv_pay_balance_prompt = findViewById(R.id.tv_pay_balance_prompt);
        // Colors character 0 and characters 19 to 22 (the end index is exclusive) of the prompt
        // string. The resource must be at least 23 characters long or setSpan throws
        // IndexOutOfBoundsException, so editing or translating the string means moving these
        // offsets.
        SpannableString sp = new SpannableString(getString(R.string.str_pay_balance_prompt));
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#F93737")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#F93737")), 19, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pay_balance_prompt.setText(sp);

        // Binds the singleton presenter to this activity, both as the context and as the PayView
        // that receives results, with the handler and pay-result source from Injection; getPayInfo
        // depends on this binding.
        CashierPresenter.getInstance().init(this, this, Injection.provideUseCaseHandler(), Injection.getPayResult());
    }

    @Override
    protected void initListener() {
        super.initListener();
        headerView.ivLeft.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        ll_ali.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the ones registered in initListener; a click from
        // any other view does nothing.
        if (v == headerView.ivLeft) {
            finish();
        } else if (v == ll_wx) {
            // Only the icons and label change here; the selection itself lives in channel.
            wx_pay_radio.setImageResource(R.drawable.check_box_select);
            ali_pay_radio.setImageResource(R.drawable.check_box_default);
            tv_pay_type.setText(getString(R.string.wx_pay));
            channel = "2";
        } else if (v == ll_ali) {
            wx_pay_radio.setImageResource(R.drawable.check_box_default);
            ali_pay_radio.setImageResource(R.drawable.check_box_select);
            tv_pay_type.setText(getString(R.string.ali_pay));
            channel = "1";
        } else if (v == ll_pay) {
            // Uses the channel chosen at tap time, or "2" if the user never switched.
            // Rebinds the shared presenter, since another cashier screen's onDestroy may have cleared it.
            CashierPresenter.getInstance().init(this, this, Injection.provideUseCaseHandler(), Injection.getPayResult());
            // Always sends the fixed source "app" together with the loading dialog; the result
            // comes back through the PayView methods below.
            CashierPresenter.getInstance().getPayInfo(order_num, channel, "app", app_id, third_order_no, payLoadingDialog);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check lets a second onDestroy call skip the dismiss, because the field is
        // cleared right after it.
        if (payLoadingDialog != null) {
            payLoadingDialog.dismiss();
            payLoadingDialog = null;
        }
        // Clears the singleton's binding before the base teardown runs, so later results are not
        // delivered to this destroyed screen.
        CashierPresenter.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPaySuccess() {
        // 支付成功后，返回界面之前，回调支付成功
        PayCallBack payCallBack = PayManager.getPayCallBack();
        // The host may not have registered a callback with PayManager, so every outcome method
        // checks for null before notifying.
        if (payCallBack != null) {
            payCallBack.onPaySuccess();
        }
        finish();
    }

    @Override
    public void onPayCancel() {
        // The screen stays open after cancel, so the user can pick a channel and pay again. The
        // host callback is told of every outcome, not only of a success.
        ToastUtils.showToast(PayActivity.this, getString(R.string.str_pay_cancel));
        PayCallBack payCallBack = PayManager.getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPayCancel();
        }
    }

    @Override
    public void onPayError() {
        // The host gets the same localized failure text that the toast shows.
        ToastUtils.showToast(PayActivity.this, getString(R.string.str_pay_fail));
        PayCallBack payCallBack = PayManager.getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPayError(getString(R.string.str_pay_fail));
        }
    }

    @Override
    public void onPayException(String msg) {
        // For a null or empty msg the toast falls back to a generic load-error text, but the host
        // callback below still receives msg unchanged, possibly null.
        ToastUtils.t(TextUtils.isEmpty(msg) ? getString(R.string.str_data_load_error) : msg);
        PayCallBack payCallBack = PayManager.getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPayError(msg);
        }
    }
}
