/*
 * Static entry point of the payment module. init stores the debug flag, product line and WeChat
 * app id, then registers an implementation class name; PayUtils reads the stored app id, so init
 * should run before any WeChat payment. jumpCashier opens the cashier screen, and pay starts a
 * direct Alipay or WeChat payment. Both store the caller's callback in one static slot. WeChat
 * results arrive through setWxPayResult, which uses isDirectPayment to send them either to that
 * callback or to the cashier presenter.
 */
package com.alvobex.payment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.component.XlogManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.alvobex.payment.activitystack.ScreenManager;
import com.alvobex.payment.cashier.presentation.presenter.CashierPresenter;
import com.alvobex.payment.cashier.presentation.view.activity.PayActivity;
import com.alvobex.payment.constants.ConfigIsDebug;

import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import service.interfaces.ServiceTransfer;

public class PayManager {

    /**
     * One slot shared by jumpCashier and pay; each call overwrites it, so only the latest caller
     * hears results.
     */
    private static PayCallBack payCallBack;
    /**
     * Set by pay; only a handled WeChat pay response in setWxPayResult clears it.
     */
    private static boolean isDirectPayment;

    /**
     * 初始化 context
     *
     * @param application
     * @param isDebug
     */
    public static void init(Application application, boolean isDebug, String productLine, String wxAppId) {
        // Any exception is printed and swallowed, so init never throws, but the steps after the
        // failing one do not run.
        try {
            keepData(isDebug, productLine, wxAppId);

            App.getInstance().app = application;
            ThreadManager.init(application);
            onAppCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存数据
     * @param isDebug
     * @param productLine
     * @param wxAppId
     */
    private static void keepData(boolean isDebug, String productLine, String wxAppId) {

        ConfigIsDebug.getInstance().setIsDebug(isDebug);
        // Both values go to the common config preferences file; doWxPay reads wx_app_id from the
        // same file and key.
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("product_line",productLine);
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("wx_app_id",wxAppId);
    }

    /**
     * 初始化
     */
    private static void onAppCreate() {
        injectServiceImpl();
    }

    /**
     * 注入实现类
     */
    private static void injectServiceImpl() {
        // The implementation is registered by class-name string, not by a direct class reference.
        ServiceTransfer.$().setImplClassName("pay_baseApi", "com.alvobex.payment.base.serviceimpl.BaseApiImpl");
    }

    /**
     * 设置 主题色
     *
     * @param theme_color
     */
    public static void setThemeColor(int theme_color) {
        SPUtils.getInstance("theme").putInt("theme_color", theme_color);
    }

    /**
     * 是否改变状态栏 颜色
     *
     * @param isOpenStatusBarColor
     */
    public static void isOpenStatusBarColor(boolean isOpenStatusBarColor) {
        SPUtils.getInstance("theme").putBoolean("is_open_status_bar_color", isOpenStatusBarColor);
    }


    public static void setISKeepEye(boolean isKeep) {
        SPUtils.getInstance("theme").putBoolean("is_keep_eye", isKeep);
    }

    public static void setKeepEye(int number) {
        SPUtils.getInstance("theme").putInt("keep_eye_data", number);
    }

    public static void setStatusBarColorAfterKeepEye(int eye_status_bar_color) {
        SPUtils.getInstance("theme").putInt("status_bar_color_after_keep_eye", eye_status_bar_color);
    }

    public static void jumpCashier(Context context, String orderPrice, String productName, String orderNum, String appId, String third_order_no, PayCallBack callBack) {
        // Replaces any callback left from an earlier payment.
        payCallBack = callBack;
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("order_price", orderPrice);
        intent.putExtra("product_name", productName);
        intent.putExtra("order_num", orderNum);
        intent.putExtra("app_id", appId);
        intent.putExtra("third_order_no", third_order_no);
        context.startActivity(intent);
        XlogManager.INSTANCE.info("go_pay", "order_price: "+orderPrice+"  product_name: "+productName+"  order_num: "+orderNum+"   third_order_no: "+third_order_no+"  app_id: "+appId);
    }

    public static PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public static boolean getIsDirectPayment(){
        return isDirectPayment;
    }

    /**
     * 获取微信支付结果回调到客户端
     * @param resp
     */
    public static void setWxPayResult(BaseResp resp){
        // In direct mode, only pay-type responses are handled; other response types leave the flag
        // set.
        if (isDirectPayment){
            if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // With no callback this returns before clearing the flag, so direct mode stays on.
                if(payCallBack == null) return;
                // 0 reports success, -1 reports an error with errStr, -2 reports a cancel; any
                // other code calls nothing, but the flag is still cleared.
                switch (resp.errCode){
                    case 0:
                        XlogManager.INSTANCE.info("pay_success", "微信支付成功");
                        payCallBack.onPaySuccess();
                        break;
                    case -1:
                        XlogManager.INSTANCE.info("pay_failed", "微信支付"+resp.errStr);
                        payCallBack.onPayError(resp.errStr);
                        break;
                    case -2:
                        XlogManager.INSTANCE.info("pay_cancel", "微信支付 用户取消");
                        payCallBack.onPayCancel();
                        break;
                }
                isDirectPayment = false;
            }
        }else {
            // Outside direct mode, the response goes to the cashier flow's presenter.
            CashierPresenter.getInstance().setWxPayResult(resp);
        }
    }

    /**
     * 清除当前栈
     */
    public static void clearActivityStack(){
        ScreenManager.getInstance().finishAllActivity();
    }


    /**
     * 直接支付
     * @param context
     * @param payType （1：支付宝 ， 2：微信 ）
     * @param payInfo
     * @param callBack
     */
    public static void pay(Context context,String payType,String payInfo,PayCallBack callBack){
        // The flag and callback are set before dispatch, so even an unmatched payType leaves them
        // set while no payment starts.
        isDirectPayment = true;
        payCallBack = callBack;
        switch (payType){
            case PayUtils.PAY_TYPE_ALI:
                // Alipay gets the callback because PayUtils reports its result; WeChat gets null
                // because its result comes back through setWxPayResult using payCallBack.
                PayUtils.getInstance().pay(context, PayUtils.PAY_TYPE_ALI, payInfo, callBack);
                break;
            case PayUtils.PAY_TYPE_WX:
                PayUtils.getInstance().pay(context, PayUtils.PAY_TYPE_WX, payInfo, null);
                break;
        }
    }


}
