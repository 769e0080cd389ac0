// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android), a billing service: no
// Alipay runs here, so every payment answers what Alipay answers when the payer leaves the cashier,
// resultStatus 6001 (cancelled, unpaid). Only a test's own call to answerNext sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; blocks like Alipay until it answers {resultStatus, result, memo}. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        answer.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return answer;
    }

    /** For tests only: the status the next payV2 answers (e.g. "9000" paid, "4000" failed). */
    public static synchronized void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }
}
