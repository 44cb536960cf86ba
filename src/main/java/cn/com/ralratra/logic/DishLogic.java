/*
 * Handles three dish-data request actions that the service routes here. For each one it builds a
 * JSON body from the incoming Intent's extras plus the current access token, then posts it through
 * HttpUtil. It writes the outcome back onto that same Intent and rebroadcasts it through the
 * service. The constructor registers the three action strings with the service, which then passes
 * matching Intents to onHandleAction. Receivers read RES_CODE and RES_MSG, and on code "000" also
 * RES_BODY, from the broadcast. Requests are asynchronous, so results arrive only through the HTTP
 * callbacks.
 */
package cn.com.ralratra.logic;

import android.content.Intent;

import cn.com.ralratra.Account;
import cn.com.ralratra.network.HttpCallBack;
import cn.com.ralratra.network.HttpUtil;
import cn.com.ralratra.service.JalteToService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DishLogic extends BaseLogic {

	private final String TAG = "DishLogic";

	/**
	 * The three ACTION_ strings serve both as registered action names and as the action of the
	 * Intent that is broadcast back, so receivers can filter replies by the same value.
	 */
	public final static String ACTION_GET_DISH_TYPE_LIST = "DishLogic.ACTION_GET_DISH_TYPE_LIST";

	public static final String ACTION_GET_DISH_LIST = "DishLogic.ACTION_GET_DISH_LIST";

	public static final String ACTION_GET_DISH_DETAIL = "DishLogic.ACTION_GET_DISH_DETAIL";

	public final static String EXTRA_TAG = "DishLogic.EXTRA_TAG";

	/**
	 * The RES_ keys are extras added to the request Intent itself before it is rebroadcast, so the
	 * reply still carries the original extras alongside them.
	 */
	public final static String RES_CODE = "DishLogic.RES_CODE";

	public final static String RES_MSG = "DishLogic.RES_MSG";

	public final static String RES_BODY = "DishLogic.RES_BODY";

	private final JalteToService mService;

	public DishLogic(JalteToService service) {
		super(service);
		this.mService = service;

		final List<String> actions = new ArrayList<String>();
		actions.add(ACTION_GET_DISH_TYPE_LIST);
		actions.add(ACTION_GET_DISH_LIST);
		actions.add(ACTION_GET_DISH_DETAIL);
		// Registering here makes the service route Intents with these actions to this object. An
		// action left out of the list would never reach onHandleAction.
		this.mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(final Intent intent) {
		// A null Intent is ignored, and an action matching none of the three strings is dropped
		// without any broadcast.
		if (intent != null) {
			final String Action = intent.getAction();
			if (Action.equals(ACTION_GET_DISH_TYPE_LIST)) {
				this.getDishTypeList(intent);
			} else if (Action.equals(ACTION_GET_DISH_LIST)) {
				this.getDishListByType(intent);
			} else if (Action.equals(ACTION_GET_DISH_DETAIL)) {
				this.getDishDetail(intent);
			}
		}

	}

	// 端侧请求:获取所有菜类别
	private void getDishTypeList(final Intent intent) {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Request_Service", "GL");
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("AttachedInfo", intent.getStringExtra("AttachedInfo"));
			// ParentTypeID is added only when non-zero, so an absent extra and an explicit 0 both
			// leave the key out of the body.
			if (intent.getIntExtra("ParentTypeID", 0) != 0) {
				jsonObject.put("ParentTypeID", intent.getIntExtra("ParentTypeID", 0));
			}
			// This resolves to the PageIndex extra, or 1 when absent. With no paging extras, the
			// body carries PageIndex 1 and PageSize 10.
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", intent.getIntExtra("PageIndex", 1)));
			jsonObject.put("PageSize", intent.getIntExtra("PageSize", 10));
			HttpUtil.getInstance().postJsonForHealth("FoodDataService/getDishTypeList", jsonObject, new HttpCallBack() {

				@Override
				public void onEnd() {
					super.onEnd();
				}

				@Override
				public void onError(String desc) {
					super.onError(desc);
					intent.putExtra(RES_MSG, desc);
					// Transport failures are reported with the fixed code "-1000" and the
					// callback's description, and RES_BODY is not set.
					intent.putExtra(RES_CODE, "-1000");
					mService.sendBroadcast(intent);
				}

				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					try {
						JSONObject object = new JSONObject(json);
						String resultCode = object.optString("ResultCode");
						String desc = object.optString("ResultMsg");
						// Only "000" counts as success and attaches RES_BODY as the string form of
						// ResultObject. Any other code forwards the server's code and message
						// without a body.
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optJSONObject("ResultObject").toString());
							mService.sendBroadcast(intent);
						} else {
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, resultCode);
							mService.sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 端侧请求：根据类别获取菜品列表
	private void getDishListByType(final Intent intent) {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Request_Service", "GL");
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("AttachedInfo", intent.getStringExtra("AttachedInfo"));
			final String FoodDishName = intent.getStringExtra("FoodDishName");
			// FoodDishName is sent only when it is non-null and non-empty. An empty string is
			// treated the same as absent.
			if (FoodDishName != null && !FoodDishName.equals("")) {
				jsonObject.put("FoodDishName", FoodDishName);
			}
			// DishTypeID is always sent, falling back to 0 when the extra is missing.
			jsonObject.put("DishTypeID", intent.getIntExtra("DishTypeID", 0));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", intent.getIntExtra("PageIndex", 1)));
			jsonObject.put("PageSize", intent.getIntExtra("PageSize", 10));

			HttpUtil.getInstance().postJsonForHealth("FoodDataService/getDishList", jsonObject, new HttpCallBack() {

				@Override
				public void onEnd() {
					super.onEnd();
				}

				@Override
				public void onError(String desc) {
					super.onError(desc);
					intent.putExtra(RES_MSG, desc);
					// Error and success handling here matches getDishTypeList, so receivers can
					// parse all three replies the same way.
					intent.putExtra(RES_CODE, "-1000");
					mService.sendBroadcast(intent);
				}

				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					try {
						JSONObject object = new JSONObject(json);
						String resultCode = object.optString("ResultCode");
						String desc = object.optString("ResultMsg");
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optJSONObject("ResultObject").toString());
							mService.sendBroadcast(intent);
						} else {
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, resultCode);
							mService.sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 端侧请求:菜品详情接口
	private void getDishDetail(final Intent intent) {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Request_Service", "GL");
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("AttachedInfo", intent.getStringExtra("AttachedInfo"));
			// DishID is always sent and is 0 when the caller supplies none.
			jsonObject.put("DishID", intent.getIntExtra("DishID", 0));

			HttpUtil.getInstance().postJsonForHealth("FoodDataService/getDishDeatil", jsonObject, new HttpCallBack() {

				@Override
				public void onEnd() {
					super.onEnd();
				}

				@Override
				public void onError(String desc) {
					super.onError(desc);
					intent.putExtra(RES_MSG, desc);
					intent.putExtra(RES_CODE, "-1000");
					mService.sendBroadcast(intent);
				}

				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					try {
						JSONObject object = new JSONObject(json);
						String resultCode = object.optString("ResultCode");
						String desc = object.optString("ResultMsg");
						// As in the other two requests, a non-"000" code reaches the receiver with
						// no RES_BODY extra.
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optJSONObject("ResultObject").toString());
							mService.sendBroadcast(intent);
						} else {
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, resultCode);
							mService.sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		} catch (JSONException e) {
			// As in the other requests, a JSON error while building the body means no request and
			// no broadcast.
			e.printStackTrace();
		}

	}

}
