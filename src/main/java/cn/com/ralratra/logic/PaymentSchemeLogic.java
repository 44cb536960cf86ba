/*
 * Turns incoming Intents into JSON POST requests and reports each outcome by broadcasting the same
 * Intent back with result extras added. The constructor registers eight action strings with the
 * service, and onHandleAction maps each action to one private request method. Every request method
 * builds a body with Access_Token from Account, and most also add MemberID. Each then sends the
 * body to a named endpoint through HttpUtil.postJsonByZlib. Its callback copies ResultCode and
 * ResultMsg, plus ResultObject when the code is "000", into the original Intent and calls
 * mService.sendBroadcast. Because the reply Intent keeps the request's action, receivers can tell
 * which request a result belongs to.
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

/**
 * Holds no per-request state: each request method keeps its Intent alive only through the final
 * parameter captured by its callback, so concurrent requests do not share mutable fields here.
 */
public class PaymentSchemeLogic extends BaseLogic{
	
	private final String TAG = PaymentSchemeLogic.class.getSimpleName();
	
	public static final String EXTRA_TAG = "PaymentSchemeLogic.EXTRA_TAG";
	
	public static final String ACTION_GET_PAYMENT_SCHEME_INFO = "PaymentSchemeLogic.ACTION_GET_PAYMENT_SCHEME_INFO";
	
	public static final String ACTION_GET_WEEK_PLAN_LIST = "PaymentSchemeLogic.ACTION_GET_WEEK_PLAN_LIST";
	
	public static final String ACTION_GET_WEEK_PLAN = "PaymentSchemeLogic.ACTION_GET_WEEK_PLAN";
	
	public static final String ACTION_GET_WEIGHT_RECORD = "PaymentSchemeLogic.ACTION_GET_WEIGHT_RECORD";
	
	public static final String ACTION_COMMIT_WEIGHT= "PaymentSchemeLogic.ACTION_COMMIT_WEIGHT";
	
	public static final String ACTION_GET_COMMENT_RECORD= "PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD";
	
	public static final String ACTION_GET_PAYMENT_SCHEDULE= "PaymentSchemeLogic.ACTION_GET_PAYMENT_SCHEDULE";
	
	public static final String ACTION_BEGIN_PLAN= "PaymentSchemeLogic.ACTION_BEGIN_PLAN";
	
	/**
	 * Reply extra keys. RES_CODE carries the server's ResultCode, or "-1000" when the HTTP
	 * callback reports an error. RES_BODY is written only when the code is "000".
	 */
	public static final String RES_MSG = "PaymentSchemeLogic.RES_MSG";
	
	public static final String RES_BODY = "PaymentSchemeLogic.RES_BODY";
	
	public static final String RES_CODE = "PaymentSchemeLogic.RES_CODE";


	/**
	 * The same service passed to super; it is used both to register the actions once at
	 * construction and to send every reply broadcast.
	 */
	private final JalteToService mService;

	public PaymentSchemeLogic(JalteToService service) {
		super(service);
		mService = service;
		// These eight strings match exactly the branches in onHandleAction, and they are handed to
		// registerAction together with this instance. Keep the two in step when adding an action.
		List<String> actions = new ArrayList<>();
		actions.add(ACTION_GET_PAYMENT_SCHEME_INFO);
		actions.add(ACTION_GET_WEEK_PLAN_LIST);
		actions.add(ACTION_GET_WEEK_PLAN);
		actions.add(ACTION_GET_WEIGHT_RECORD);
		actions.add(ACTION_COMMIT_WEIGHT);
		actions.add(ACTION_GET_COMMENT_RECORD);
		actions.add(ACTION_GET_PAYMENT_SCHEDULE);
		actions.add(ACTION_BEGIN_PLAN);
		mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		// A null intent is ignored silently. The action itself must be non-null, because equals is
		// called on it. An action matching no branch produces no request and no reply.
		if (intent != null){
			String Action = intent.getAction();
			if (Action.equals(ACTION_GET_PAYMENT_SCHEME_INFO)){
				getPaymentSchemeInfo(intent);
			}else if (Action.equals(ACTION_GET_WEEK_PLAN_LIST)){
				getWeekPlanList(intent);
			}else if (Action.equals(ACTION_GET_WEEK_PLAN)){
				getWeekPlanDetail(intent);
			}else if (Action.equals(ACTION_GET_WEIGHT_RECORD)){
				getWeightRecordList(intent);
			}else if (Action.equals(ACTION_COMMIT_WEIGHT)){
				commitWeight(intent);
			}else if (Action.equals(ACTION_GET_COMMENT_RECORD)){
				getCommentRecord(intent);
			}else if (Action.equals(ACTION_GET_PAYMENT_SCHEDULE)){
				getPayMentSchedule(intent);
			}else if (Action.equals(ACTION_BEGIN_PLAN)){
				beginPlan(intent);
			}
		}
	}
	
	/**
	 * Requests the current scheme info from "ServiceTackCurrent". The reply broadcast is sent from
	 * the callback, not from this method, so callers learn the result only through the broadcast.
	 */
	private void getPaymentSchemeInfo(final Intent intent){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID",Account.getsMemberId());
			// getIntExtra falls back to 0 when the extra is absent, so a missing id is sent as 0
			// rather than left out.
			jsonObject.put("WeightPlanExecutionID",intent.getIntExtra("WeightPlanExecutionID", 0));
			HttpUtil.getInstance().postJsonByZlib("ServiceTackCurrent", jsonObject, new HttpCallBack(){

				@Override
				public void onEnd() {
					super.onEnd();
				}

				@Override
				public void onError(String desc) {
					super.onError(desc);
					// The request Intent itself is reused, so the broadcast still carries the
					// request action and any request extras, plus RES_MSG with the error text and
					// RES_CODE "-1000". No RES_BODY is set on this path.
					intent.putExtra(RES_MSG, desc);
					intent.putExtra(RES_CODE, "-1000");
					mService.sendBroadcast(intent);
				}

				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					try {
						JSONObject object = new JSONObject(json);
						// optString yields "" for a missing key. A reply without ResultCode
						// therefore takes the else branch with an empty RES_CODE.
						String resultCode = object.optString("ResultCode");
						String desc = object.optString("ResultMsg");
						// Only the exact string "000" counts as success. For example,
						// {"ResultCode":"000","ResultMsg":"ok","ResultObject":{"a":1}} puts "000",
						// "ok" and the text {"a":1} into RES_CODE, RES_MSG and RES_BODY.
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							// optString turns a nested object or array into its JSON text, so
							// receivers must parse RES_BODY again. An absent ResultObject gives
							// "".
							intent.putExtra(RES_BODY, object.optString("ResultObject"));
							mService.sendBroadcast(intent);

						} else {
							// On a non-"000" code, receivers get the server's code and message but
							// no body. They should check RES_CODE before reading RES_BODY.
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, resultCode);
							mService.sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Fetches one week's tasks from "ServiceWeekTask/getWeekTask". This body has no MemberID; the
	 * token and intent extras alone identify the data.
	 */
	private void getWeekPlanDetail(final Intent intent){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("ServicePlanID",intent.getIntExtra("ServicePlanID", 0));
			// Unlike the other integer extras, WeekType falls back to 2 rather than 0 when the
			// caller omits it.
			jsonObject.put("WeekType",intent.getIntExtra("WeekType", 2));
			jsonObject.put("WeekPlanID",intent.getIntExtra("WeekPlanID", 0));
			HttpUtil.getInstance().postJsonByZlib("ServiceWeekTask/getWeekTask", jsonObject, new HttpCallBack(){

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
					// Same reply handling as getPaymentSchemeInfo: "000" adds RES_BODY, any other
					// code sends only RES_CODE and RES_MSG, and unparsable JSON sends nothing.
					super.onSuccess(json);
					try {
						JSONObject object = new JSONObject(json);
						String resultCode = object.optString("ResultCode");
						String desc = object.optString("ResultMsg");
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optString("ResultObject"));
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Lists the weeks of a plan via "ServiceWeekList/getWeekList". It sends only the token and
	 * ServicePlanID, which is 0 if the extra is missing.
	 */
	private void getWeekPlanList(final Intent intent){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("ServicePlanID",intent.getIntExtra("ServicePlanID", 0));
			HttpUtil.getInstance().postJsonByZlib("ServiceWeekList/getWeekList", jsonObject, new HttpCallBack(){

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
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optString("ResultObject"));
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Fetches weight records from "ServiceWeightList" for one plan and the date given in
	 * QueryDate.
	 */
	private void getWeightRecordList(final Intent intent){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID",Account.getsMemberId());
			jsonObject.put("ServicePlanID",intent.getIntExtra("ServicePlanID", 0));
			// getStringExtra returns null when QueryDate is absent. JSONObject.put with a null
			// value removes the key, so the body then has no QueryDate field at all rather than a
			// null one.
			jsonObject.put("QueryDate",intent.getStringExtra("QueryDate"));
			HttpUtil.getInstance().postJsonByZlib("ServiceWeightList", jsonObject, new HttpCallBack(){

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
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optString("ResultObject"));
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	
	/**
	 * Submits a weight entry to "ServiceWeightComplete". It has the largest body here: five
	 * integer extras, a double and a date string, each falling back to 0 or being omitted when
	 * missing.
	 */
	private void commitWeight(final Intent intent){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID",Account.getsMemberId());
			jsonObject.put("ServicePlanID",intent.getIntExtra("ServicePlanID", 0));
			jsonObject.put("ScheduleTaskID",intent.getIntExtra("ScheduleTaskID", 0));
			jsonObject.put("WeightExecutionID",intent.getIntExtra("WeightExecutionID", 0));
			jsonObject.put("OperationType",intent.getIntExtra("OperationType", 0));
			// getDoubleExtra defaults to 0.0. JSONObject.put rejects NaN and infinite doubles with
			// a JSONException. That exception is caught below, so such a weight sends no request
			// and no broadcast.
			jsonObject.put("Weight",intent.getDoubleExtra("Weight", 0));
			jsonObject.put("IsExt",intent.getIntExtra("IsExt", 0));
			// As with QueryDate, a missing ExeDate leaves the key out of the body.
			jsonObject.put("ExeDate",intent.getStringExtra("ExeDate"));
			HttpUtil.getInstance().postJsonByZlib("ServiceWeightComplete", jsonObject, new HttpCallBack(){

				@Override
				public void onEnd() {
					super.onEnd();
				}

				@Override
				public void onError(String desc) {
					super.onError(desc);
					intent.putExtra(RES_MSG, desc);
					// Transport failures from every endpoint share the code "-1000", so RES_CODE
					// alone cannot tell which request failed; the broadcast's action does.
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
							intent.putExtra(RES_BODY, object.optString("ResultObject"));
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Fetches comments tied to one ScheduleTaskID from "ServiceCommentList". It reads no plan id.
	 */
	private void getCommentRecord(final Intent intent){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID",Account.getsMemberId());
			jsonObject.put("ScheduleTaskID",intent.getIntExtra("ScheduleTaskID", 0));
			HttpUtil.getInstance().postJsonByZlib("ServiceCommentList", jsonObject, new HttpCallBack(){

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
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optString("ResultObject"));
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Fetches the task schedule from "ServiceTaskSchedule", filtered by plan, TaskType (default 0)
	 * and the QueryTime string, which is omitted if absent.
	 */
	private void getPayMentSchedule(final Intent intent){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID",Account.getsMemberId());
			jsonObject.put("ServicePlanID",intent.getIntExtra("ServicePlanID", 0));
			jsonObject.put("TaskType",intent.getIntExtra("TaskType", 0));
			jsonObject.put("QueryTime",intent.getStringExtra("QueryTime"));
			HttpUtil.getInstance().postJsonByZlib("ServiceTaskSchedule", jsonObject, new HttpCallBack(){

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
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optString("ResultObject"));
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Starts plan execution via "ServiceExec". It reads no extras from the Intent; the body
	 * identifies the user only through the token and member id from Account.
	 */
	private void beginPlan(final Intent intent){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID",Account.getsMemberId());
			HttpUtil.getInstance().postJsonByZlib("ServiceExec", jsonObject, new HttpCallBack(){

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
						// The success path here is the same as in the other methods. Whatever
						// ResultObject the server returns for starting a plan arrives in RES_BODY
						// as text.
						if (resultCode.equals("000")) {
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_BODY, object.optString("ResultObject"));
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
}
