/*
 * Builds a request from the order number and the pay type's numeric value and sends it through
 * DataManagement.ordersPay. On a successful server reply it passes ResultObject and the type's
 * channel to Billing.pay. A server failure, a non-success code and the billing result all report
 * through the one callback.
 */
package cn.com.jalteto.Manager;

import android.content.Context;

import cc.quareren.pay.Billing;

import cn.com.ralratra.logic.DataManagement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order: gets the order's pay data from the server (OrderPay/GetOrderPay) and hands it to
 * the payment SDK. The callback gets PAY_SUCCESS (256) when paid, else PAY_FAILED with a message.
 */
public class PayManager {

    public static final int PAY_SUCCESS = 256;
    public static final int PAY_FAILED = 257;

    /** 1 is WeChat and 2 is Alipay, as the order's PayType. */
    public enum PayType {
        kPayTypeWeChat(1, Billing.CHANNEL_WECHAT),
        kPayTypePayTreasure(2, Billing.CHANNEL_ALIPAY);

        /**
         * value is sent to the server as PayType; channel selects the Billing channel.
         */
        final int value;
        final String channel;

        PayType(int value, String channel) {
            this.value = value;
            this.channel = channel;
        }
    }

    public interface PayCallback {
        void onPayResult(int what, String result);
    }

    private static PayManager sInstance;

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    public void pay(final Context context, final PayType type, String orderNo, final PayCallback callback) {
        JSONObject parameter = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put.
        try {
            parameter.put("OrderNo", orderNo);
            parameter.put("PayType", type.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataManagement dataManagement = new DataManagement();
        // The handler is set before ordersPay sends the request, so the reply is never missed.
        dataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
            @Override
            public void onSuccessfu(JSONObject jsonObject, String resultDes, String tag) {
                // resultDes is the ResultCode; only "000" carries pay data.
                if (!"000".equals(resultDes)) {
                    callback.onPayResult(PAY_FAILED, jsonObject.optString("ResultMsg"));
                    return;
                }
                // optJSONObject yields null when ResultObject is absent or not an object.
                Billing.pay(context, type.channel, jsonObject.optJSONObject("ResultObject"), new Billing.Listener() {
                    @Override
                    public void onResult(boolean paid, String message) {
                        // The message comes from Billing unchanged for both outcomes.
                        callback.onPayResult(paid ? PAY_SUCCESS : PAY_FAILED, message);
                    }
                });
            }

            @Override
            public void onFailure(JSONObject jsonObject, String resultDes, String tag) {
                // optString gives an empty string when ResultMsg is absent.
                callback.onPayResult(PAY_FAILED, jsonObject.optString("ResultMsg"));
            }
        });
        dataManagement.ordersPay(parameter);
    }
}
