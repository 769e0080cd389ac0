/*
 * Declares the page controls a web bridge can drive on its host view: sliding, the loading dialog
 * and the status bar height.
 */
package service.extension.web.view;

import com.alibaba.fastjson.JSONObject;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public interface PageControlView extends BasisView,WebFlow {
    void isAllowSlide(JSONObject params);
    void showLoadingDialog(String params);
    void hideLoadingDialog();
    String getStatusBarHeight();
}
