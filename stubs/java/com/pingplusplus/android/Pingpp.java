// Stand-in for the Ping++ SDK (not served here): a billing stand-in that never pays.
// createPayment answers like the SDK's payment screen, through the activity's onActivityResult with
// REQUEST_CODE_PAYMENT, RESULT_OK and pay_result "fail" (or "invalid" for a charge that is not JSON).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Method;
import org.json.JSONObject;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x1E1;
    public static boolean middlePageEnabled;
    public static double middlePageTime;

    public static void enableMiddlePage(boolean enable, double time) {
        middlePageEnabled = enable;
        middlePageTime = time;
    }

    public static void createPayment(final Activity activity, String charge) {
        final Intent result = new Intent();
        try {
            new JSONObject(charge);
            result.putExtra("pay_result", "fail").putExtra("error_msg", "channel_unavailable")
                    .putExtra("extra_msg", "没有可用的支付渠道");
        } catch (Exception notACharge) {
            result.putExtra("pay_result", "invalid").putExtra("error_msg", "invalid_charge")
                    .putExtra("extra_msg", String.valueOf(notACharge.getMessage()));
        }
        PingppLog.d("createPayment: " + result.getStringExtra("pay_result"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) return;
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
            } catch (Exception e) {
                PingppLog.log(e);
            }
        });
    }
}
