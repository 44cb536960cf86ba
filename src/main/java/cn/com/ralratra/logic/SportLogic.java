/*
 * Turns sport requests that arrive as Intents into JSON posts to a remote API, and reports each
 * outcome by broadcasting the same Intent back through the service. The constructor registers four
 * action strings with the service, which later calls onHandleAction. That method routes each
 * action to one request builder. Each builder adds the current account's token and member id plus
 * extras from the Intent, then posts through the HttpUtil singleton. Its callback stores a result
 * code, a message and, on success, the result object under the RES_ keys before broadcasting.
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

public class SportLogic extends BaseLogic {

	private final String TAG = "SportLogic";
	/**
	 * Kept for registering actions and for broadcasting results from the HTTP callbacks.
	 */
	private final JalteToService mService;

	/**
	 * Action strings serve both as dispatch keys in onHandleAction and as the broadcast action
	 * that listeners receive, because the request Intent itself is sent back.
	 */
	public static final String ACTION_GET_SPORT_LIST = "FoodLogic.ACTION_GET_SPORT_LIST";
	public static final String ACTION_SEARCH_SPORT_LIST = "FoodLogic.ACTION_SEARCH_SPORT_LIST";
	public static final String ACTION_GET_SPORT_DETAIL = "FoodLogic.ACTION_GET_SPORT_DETAIL";
	public static final String ACTION_GET_COLLECTSPORT = "SportLogic.ACTION_GET_COLLECTSPORT";

	/**
	 * Extra keys that callers read from the broadcast Intent; RES_CODE is "000" on success,
	 * "-1000" when the HTTP layer reports an error, and otherwise the server's own code.
	 */
	public static final String EXTRA_TAG = "SportLogic.EXTRA_TAG";
	public static final String RES_CODE = "SportLogic.RES_CODE";
	public static final String RES_BODY = "SportLogic.RES_BODY";
	public static final String RES_MSG = "SportLogic.RES_MSG";

	public SportLogic(JalteToService service) {
		super(service);
		mService = service;
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_GET_SPORT_LIST);
		actions.add(ACTION_SEARCH_SPORT_LIST);
		actions.add(ACTION_GET_SPORT_DETAIL);
		actions.add(ACTION_GET_COLLECTSPORT);
		// Registration ties these actions to this instance, so the service forwards matching
		// Intents to onHandleAction.
		mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		// An action outside the four registered ones falls through without any request or
		// broadcast.
		if (intent != null) {
			String Action = intent.getAction();
			if (Action.equals(ACTION_GET_SPORT_LIST)) {
				getSportList(intent);
			} else if (Action.equals(ACTION_SEARCH_SPORT_LIST)) {
				searchSport(intent);
			} else if (Action.equals(ACTION_GET_SPORT_DETAIL)) {
				getSportDetail(intent);
			} else if (Action.equals(ACTION_GET_COLLECTSPORT)) {
				getCollectionResult(intent);
			}
		}
	}

	// Fetches a page of sports of the given type
	private void getSportList(final Intent intent) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Integer.valueOf(Account.getsMemberId()));

			// Missing extras fall back to defaults: an Intent with none asks for type 1, page 1,
			// with 20 items per page.
			jsonObject.put("TypeID", intent.getIntExtra("TypeID", 1));
			jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));

			// The callback runs after the post completes, so results reach callers only through
			// the broadcast, never as a return value.
			HttpUtil.getInstance().postJsonByZlib("SportList/getSportList",
					jsonObject, new HttpCallBack() {
						@Override
						public void onEnd() {
							super.onEnd();
						}

						@Override
						public void onError(String desc) {
							super.onError(desc);
							intent.putExtra(RES_MSG, desc);
							// This fixed code marks a transport failure, so receivers can tell it
							// apart from server result codes.
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}

						@Override
						public void onSuccess(String json) {
							super.onSuccess(json);
							try {
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								String desc = jObject.optString("ResultMsg");
								if (resultCode.equals("000")) {
									intent.putExtra(RES_CODE, resultCode);
									intent.putExtra(RES_MSG, desc);
									// The result object is passed as its JSON text because Intent
									// extras take strings here, and the receiver must parse it
									// again.
									intent.putExtra(RES_BODY,
											jObject.optJSONObject(
													"ResultObject").toString());
									mService.sendBroadcast(intent);
								} else {

									// A code other than "000" still broadcasts, carrying the
									// server's code and message but no RES_BODY.
									intent.putExtra(RES_MSG, desc);
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								// If the reply is not valid JSON, the exception is only printed
								// and no broadcast is sent.
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			// A failure while building the request body ends here before anything is posted, so no
			// broadcast follows.
			e.printStackTrace();
		}
	}

	// Searches sports by name
	private void searchSport(final Intent intent) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Integer.valueOf(Account.getsMemberId()));

			// SportName goes in as given; for a null extra, org.json's put removes the key instead
			// of storing a value.
			jsonObject.put("SportName", intent.getStringExtra("SportName"));
			jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));

			HttpUtil.getInstance().postJsonByZlib("SportQuery/getSport",
					jsonObject, new HttpCallBack() {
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
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								String desc = jObject.optString("ResultMsg");
								if (resultCode.equals("000")) {
									intent.putExtra(RES_CODE, resultCode);
									intent.putExtra(RES_MSG, desc);
									intent.putExtra(RES_BODY,
											jObject.optJSONObject(
													"ResultObject").toString());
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

	// Fetches sport details by name
	private void getSportDetail(final Intent intent) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Integer.valueOf(Account.getsMemberId()));

			jsonObject.put("SportName", intent.getStringExtra("SportName"));
			jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));

			// Uses the same endpoint and body layout as searchSport, and the reply is handled the
			// same way.
			HttpUtil.getInstance().postJsonByZlib("SportQuery/getSport",
					jsonObject, new HttpCallBack() {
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
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								String desc = jObject.optString("ResultMsg");
								if (resultCode.equals("000")) {
									intent.putExtra(RES_CODE, resultCode);
									intent.putExtra(RES_MSG, desc);
									intent.putExtra(RES_BODY,
											jObject.optJSONObject(
													"ResultObject").toString());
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

	/***
	 * Submits a sport to the member's collection.
	 * 
	 * @param intent
	 */
	private void getCollectionResult(final Intent intent) {
		JSONObject jObject = new JSONObject();

		try {
			jObject.put("Access_Token", Account.getsToken());
			jObject.put("MemberID", Account.getsMemberId());
			// Without a SportID extra, the request names sport 1.
			jObject.put("SportID", intent.getIntExtra("SportID", 1));

			HttpUtil.getInstance().postJsonByZlib("SportCollect/putSportCollect",
					jObject, new HttpCallBack() {

						@Override
						public void onSuccess(String json) {
							try {
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject.optString("ResultCode");
								// Here RES_BODY holds ResultObject read as a plain string, and
								// RES_MSG is set only when the code is not "000".
								if(resultCode.equals("000")){
									intent.putExtra(RES_CODE, resultCode);
									intent.putExtra(RES_BODY, jObject.optString("ResultObject"));
									mService.sendBroadcast(intent);
								}
								else
								{
									String desc = jObject.optString("ResultMsg");
									intent.putExtra(RES_CODE, resultCode);
									intent.putExtra(RES_MSG, desc);
									mService.sendBroadcast(intent);
								}
								

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onEnd() {
							super.onEnd();
						}

						@Override
						public void onError(String desc) {
							// Transport errors broadcast "-1000" with the error description, as in
							// the other requests.
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
