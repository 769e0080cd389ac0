package com.alvobex.payment;

/**
 * Outcome of one payment, from the cashier screen or a direct pay: paid, failed (with the SDK's
 * message) or cancelled by the user.
 */
public interface PayCallBack {

    void onPaySuccess();

    void onPayError(String data);

    void onPayCancel();
}
