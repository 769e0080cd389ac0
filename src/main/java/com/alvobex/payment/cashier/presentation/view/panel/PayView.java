package com.alvobex.payment.cashier.presentation.view.panel;

/**
 * A screen that shows a payment's outcome (PayActivity, ZeroPayActivity), driven by
 * CashierPresenter.
 */
public interface PayView {

    void onPaySuccess();

    void onPayCancel();

    void onPayError();

    /**
     * The order-pay request itself failed; msg may be null or empty.
     */
    void onPayException(String msg);
}
