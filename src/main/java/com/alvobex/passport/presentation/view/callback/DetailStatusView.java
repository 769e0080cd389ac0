/*
 * Callbacks delivering a status bean, a detail bean through two separate entry points (refresh and
 * plain), or an error message to the implementer.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;

public interface DetailStatusView {

    void showCommonStatus(CommonStatusBean commonStatusBean);

    void showDetailRefresh(CommonDetailBean detailRefreshBean);

    void showCommonDetail(CommonDetailBean commonDetailBean);

    void showError(String msg);

}
