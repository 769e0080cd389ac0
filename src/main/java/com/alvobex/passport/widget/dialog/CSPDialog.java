/*
 * Dialog that hosts CSPWebView to run the captcha page and reports its ticket and randstr to an
 * OnItemClickListener. show clears the previous result and loads the page each time. When the page
 * calls the bridge, bindEvents parses the JSON result on the main thread, notifies the listener
 * only if a ticket came back, and dismisses the dialog in every case. GetIdentifyTextView uses it
 * to obtain the values sent with its verification request.
 */
package com.alvobex.passport.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvobex.passport.R;
import com.alvobex.passport.widget.CSPWebView;

import component.thread.ThreadManager;
import component.toolkit.utils.JsonUtils;

import java.util.Iterator;
import java.util.Map;

import pass.uniform.custom.widget.dialog.BaseDialog;

public class CSPDialog extends BaseDialog {

    private OnItemClickListener clickListener;
    private CSPWebView webView;
    /**
     * Result of the latest captcha round; cleared in show and filled by parseCaptchaResult.
     */
    private String ticket, randStr;

    public interface OnItemClickListener{
        void onCaptchaVerified(String ticket, String randstr);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    public CSPDialog(Context context) {
        super(context);
        // A transparent, undimmed full-screen window lets the web page draw its own overlay over
        // the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setDimAmount(0.00f);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_csp, null);
    }

    @Override
    protected void initViews() {
        webView = contentView.findViewById(R.id.web_view);
        // A color of 0 is fully transparent, so only the page content shows.
        webView.setBackgroundColor(0);
    }

    @Override
    protected void bindEvents() {
        webView.setOnCSPClick(new CSPWebView.OnCSPClickListener() {
            @Override
            public void onCspResult(final String params) {
                // Parsing, the listener and dismissing move off the JavaScript bridge thread onto
                // the main thread through ThreadManager, as the listener and dismiss touch views.
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("csp setOnCSPClick : ", params);
                        parseCaptchaResult(params);
                        // A round with no ticket, such as a null or unparsable map, closes the
                        // dialog without calling the listener; randStr may still be null when the
                        // listener is called.
                        if (clickListener != null && !TextUtils.isEmpty(ticket)) {
                            clickListener.onCaptchaVerified(ticket, randStr);
                        }
                        dismiss();
                    }
                }).onMainThread().build().execute();
            }
        });
    }

    private void parseCaptchaResult(String params) {
        // Example: {"ticket":"t1","randstr":"r1","other":"x"} sets ticket to "t1" and randStr to
        // "r1", and other keys are only logged; a null map leaves both fields as show left them.
        Map<String, String> map = JsonUtils.parseJson2Map(params);
        if (map != null) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                Log.e("csp key : ", entry.getKey());
                Log.e("csp value : ", entry.getValue());
                if ("ticket".equals(entry.getKey())) {
                    ticket = entry.getValue();
                } else if ("randstr".equals(entry.getKey())) {
                    randStr = entry.getValue();
                }
            }
        }
    }

    @Override
    public void show() {
        // Clearing these before loading keeps an earlier round's ticket from reaching the listener
        // if the new page returns none.
        ticket = null;
        randStr = null;
        webView.loadVerificationPage();
        super.show();
    }
}
