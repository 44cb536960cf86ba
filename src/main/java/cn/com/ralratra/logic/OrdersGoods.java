/*
 * Callback for order placement results, reporting success or failure with a message.
 */
package cn.com.ralratra.logic;

import org.json.JSONObject;

public interface OrdersGoods {

	/**下单成功**/
	void requestSuccessful(JSONObject jsonObject, String message);

	/**下单失败**/
	void requestFailed(JSONObject jsonObject, String message);

}
