package com.alvobex.feedback.web.panel;

import com.alibaba.fastjson.JSONObject;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

/**
 * The feedback web screen as its page sees it: the common bridge host (BasisView), its load steps
 * (WebFlow), and the "zgxt" bridge's actions (ZgxtBridge).
 */
public interface ZgxtBridge2View extends BasisView, WebFlow {

    /**
     * {"allowSlide": bool}: whether the screen may take horizontal swipes from the page.
     */
    void isAllowSlide(JSONObject obj);

    void cellPhone(String phoneNum);

    void showLoadingDialog(String tips);

    void hideLoadingDialog();

    void showCourseLiveNavigation(boolean show);

    /**
     * The answer of the synchronous getStatusBarHeight call (may be null).
     */
    String getStatusBarHeight();
}
