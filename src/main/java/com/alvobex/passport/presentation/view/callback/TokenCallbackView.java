/*
 * Two callbacks: one receives a short-time token bean, the other an error message.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.ShortTimeTokenBean;

public interface TokenCallbackView {

    void showShortTimeToken(ShortTimeTokenBean shortTimeTokenBean);

    void showError(String msg);
}
