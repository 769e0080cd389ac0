/*
 * Callbacks for a send-code request; GetIdentifyTextView implements them and reopens the captcha
 * on onVerifyFinished.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CommonResultBean;

public interface CommonResultView {

    void showSendSuccess(CommonResultBean resultBean);

    void showError(String msg);

    void onVerifyFinished();
}
