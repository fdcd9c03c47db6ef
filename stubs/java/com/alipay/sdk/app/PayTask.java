// Stand-in for the Alipay SDK's PayTask, which can't be had here: billing is not rebuilt; it answers unpaid ("6001": the user left the payment, nothing was paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 call (of any PayTask) answers with this resultStatus, once. */
    public static synchronized void answerForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    private static synchronized String takeStatus() {
        String status = nextStatus == null ? "6001" : nextStatus;
        nextStatus = null;
        return status;
    }

    /** Returns resultStatus, memo and result; nothing is paid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeStatus();
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", status);
        answer.put("memo", "6001".equals(status) ? "payment left by the user; nothing was paid" : "");
        answer.put("result", "");
        return answer;
    }
}
