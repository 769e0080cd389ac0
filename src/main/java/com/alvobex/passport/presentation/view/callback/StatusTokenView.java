/*
 * Callbacks delivering a status bean, a short-time token bean, or an error message to the
 * implementing view.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

public interface StatusTokenView {

    void showCommonStatus(CommonStatusBean commonStatusBean);

    void showShortTimeToken(ShortTimeTokenBean shortTimeTokenBean);

    void showError(String msg);

}
