package cc.quareren.pay;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the payment SDK (WeChat Pay / Alipay billing) that PayManager hands an order's pay
 * data to. No payment app can be had here, so no money moves: it answers "unpaid", unless a
 * test's own call of {@link #setPaid(boolean)} made it answer "paid".
 */
public class Billing {

    /** Channels the SDK is asked to pay through. */
    public static final String CHANNEL_WECHAT = "wechat";
    public static final String CHANNEL_ALIPAY = "alipay";

    /** The SDK's answer for one payment. */
    public interface Listener {
        void onResult(boolean paid, String message);
    }

    private static boolean sPaid;

    /** Only tests call this: the next payments are answered as paid (true) or unpaid (false). */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** Asks for a payment of the given pay data through the channel and answers the listener. */
    public static void pay(Context context, String channel, JSONObject payData, Listener listener) {
        if (sPaid) {
            listener.onResult(true, "支付成功");
        } else {
            listener.onResult(false, "未支付");
        }
    }
}
