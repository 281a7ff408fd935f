// Stand-in for com.alipay.sdk.app.PayTask (the Alipay client SDK), which no registry serves. There is
// no payment service behind it: it always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an order to the payment service and returns its answer as a map with the keys
 * "resultStatus", "result" and "memo". No payment can be made here, so the answer is "6001"
 * (payment not completed, as when the user cancels) for an order, or "4000" (payment failed) when
 * there is no order string.
 */
public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocks like the real call, so run it off the main thread. showLoading is ignored (no UI).
     * The returned map is mutable.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo) || activity == null) {
            result.put("resultStatus", "4000");
            result.put("memo", "order payment failed: no order");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "payment not completed: no payment service available");
        }
        result.put("result", "");
        return result;
    }
}
