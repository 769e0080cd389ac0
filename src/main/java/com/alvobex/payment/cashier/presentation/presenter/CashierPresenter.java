/*
 * Drives the cashier flow from order details to a payment result on the view. A caller gets the
 * shared instance, calls init with the context, view, use case runner and use case, and then calls
 * getPayInfo. getPayInfo shows the loading dialog, runs GetPayResult and, on success, starts the
 * payment by channel. Outcomes reach PayView either through the PayCallBack for channel "1" or
 * through setWxPayResult, and onDestroy drops the view and the shared instance.
 */
package com.alvobex.payment.cashier.presentation.presenter;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.alvobex.payment.PayCallBack;
import com.alvobex.payment.PayUtils;
import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.domain.GetPayResult;
import com.alvobex.payment.cashier.presentation.view.panel.PayView;
import com.alvobex.payment.widget.PayLoadingDialog;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

import java.util.Timer;
import java.util.TimerTask;

public class CashierPresenter {

    /**
     * Cleared by onDestroy, so the next getInstance call creates a new presenter that must be
     * initialised again.
     */
    private static CashierPresenter cashierPresenter = null;

    private Context mContext = null;
    private PayView payView = null;
    private UseCaseRunner mUseCaseHandler = null;
    private GetPayResult mGetPayResult = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private int count = 0;
    private String pay_order_no = "";
    private String token = "";
    private PayLoadingDialog loadingDialog = null;

    private CashierPresenter() {

    }

    /**
     * Lazily creates the single instance, checking again inside the lock so that two threads that
     * both saw null create only one.
     */
    public static CashierPresenter getInstance() {
        if (cashierPresenter == null) {
            synchronized (CashierPresenter.class){
                if (cashierPresenter == null) {
                    cashierPresenter = new CashierPresenter();
                }
            }
        }
        return cashierPresenter;
    }

    public void init(Context context, PayView payView, UseCaseRunner useCaseHandler, GetPayResult getPayResult) {
        this.mContext = context;
        this.payView = payView;
        this.mUseCaseHandler = useCaseHandler;
        this.mGetPayResult = getPayResult;
    }

    public void getPayInfo(String order_no, final String channel, String scene,String app_id,String third_order_no, PayLoadingDialog loadingDialog) {

        // The dialog is kept in a field because the payment callbacks and the WeChat result
        // handler dismiss it later.
        this.loadingDialog = loadingDialog;
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }

        GetPayResult.RequestValues.Params params = new GetPayResult.RequestValues.Params();
        params.order_no = order_no;
        params.channel = channel;
        params.scene = scene;
        params.app_id = app_id;
        params.third_order_no = third_order_no;
        // channel is declared final so the anonymous callback can use it when choosing how to pay.
        mUseCaseHandler.execute(mGetPayResult, new GetPayResult.RequestValues(params), new UseCase.UseCaseCallback<GetPayResult.ResponseValue>() {
            @Override
            public void onSuccess(GetPayResult.ResponseValue response) {
                if (CashierPresenter.this.loadingDialog != null) {
                    CashierPresenter.this.loadingDialog.dismiss();
                }
                PayInfoEntity payInfo = response.result;
                // With no entity, the dialog is dismissed but no payment starts and the view hears
                // nothing.
                if (payInfo != null) {
                    pay_order_no = payInfo.getOrder_num();
                    pay(channel, payInfo.getOrder_info());
                }
            }

            @Override
            public void onError(Exception e) {
                if (CashierPresenter.this.loadingDialog != null) {
                    CashierPresenter.this.loadingDialog.dismiss();
                }
                if (payView != null){
                    // Request failures go to onPayException with the exception message, separate
                    // from the payment error and cancel callbacks.
                    payView.onPayException(e.getMessage());
                }
            }
        });
    }


    /**
     * 调起支付
     *
     * @param orderInfo_type 支付渠道
     * @param orderInfo      支付信息
     */
    private void pay(String orderInfo_type, String orderInfo) {
        // The channel string sent in the request also picks the payment path; any value other than
        // "1" or "2" starts nothing.
        switch (orderInfo_type) {
            case "1":
                // The success handler does not dismiss the dialog, because onSuccess already
                // dismissed it before pay was called.
                PayUtils.getInstance().pay(mContext, "1", orderInfo, new PayCallBack() {
                    @Override
                    public void onPaySuccess() {
                        if (payView != null) {
                            payView.onPaySuccess();
                        }
                    }

                    @Override
                    public void onPayError(String data) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (payView != null) {
                            payView.onPayError();
                        }
                    }

                    @Override
                    public void onPayCancel() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (payView != null) {
                            payView.onPayCancel();
                        }
                    }
                });
                break;
            case "2":
                // No callback is passed, so this path cannot report through PayCallBack; its
                // outcome can reach the view through setWxPayResult.
                PayUtils.getInstance().pay(mContext, "2", orderInfo, null);
                break;
            default:
                break;
        }
    }

    /**
     * 操作微信支付的回调消息
     */
    public void setWxPayResult(BaseResp resp) {
        // 5: 微信支付类型的回调
        if (resp.getType() == 5) {
            // Error codes 0, -1 and -2 map to success, error and cancel on the view; any other
            // code, or a response of another type, is ignored.
            switch (resp.errCode) {
                case 0://成功
                    if (payView != null) {
                        payView.onPaySuccess();
                    }
                    break;
                case -1://错误
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (payView != null) {
                        payView.onPayError();
                    }
                    break;
                case -2://取消
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (payView != null) {
                        payView.onPayCancel();
                    }
                    break;
            }
        }
    }

    public void onDestroy() {
        payView = null;
        cashierPresenter = null;
    }

}
