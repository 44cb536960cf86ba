/*
 * Sends the app's JSON requests to server endpoints and routes each reply, labelled with a string
 * tag, to up to two listeners. Each public request method writes the session token from Account,
 * and usually the member id, into the caller's JSONObject. It then hands an endpoint path and a
 * tag to requestData, which posts through HttpUtil and treats a ResultCode of "000" as success.
 * Replies go first to the OrdersGoods, if set, and then to the DataSuccessfulHandle, if set;
 * transport errors reach both as failures. Both fields are read when a reply arrives rather than
 * when the request is sent, and image uploads take a separate multipart path that reports only to
 * the OrdersGoods.
 */
package cn.com.ralratra.logic;

import android.content.Intent;

import cn.com.ralratra.Account;
import cn.com.ralratra.network.HttpCallBack;
import cn.com.ralratra.network.HttpUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManagement {
	/**
	 * Tags returned to the listeners with each reply; listeners compare the string value, and
	 * several values differ from their constant names, e.g. DM_REQUEST_PERSONAL_MSG_MODIFY holds
	 * "DataManagement.REQUEST_PERSONAL_MSG_MODIFY" and DM_GET_HEAT_LIST has an underscore after
	 * DataManagement.
	 */
	public final static String REQUET_UPLOAD_IMG = "DataManagement.REQUET_UPLOAD_IMG";
	public final static String REQUET_INFO = "DataManagement.REQUET_INFO";
	public final static String REQUET_ORDERS_SUBMITTED = "DataManagement.REQUET_ORDERS_SUBMITTED";
	public final static String REQUET_ADDRESS = "DataManagement.REQUET_ADDRESS";
	public final static String GET_ADDRESS_LIST = "DataManagement.GET_ADDRESS_LIST";
	public final static String GET_WEIGHTPLAN_LIST = "DataManagement.GET_WEIGHTPLAN_LIST";
	public final static String GET_WEIGHT_PLAN_DETAIL = "DataManagement.GET_WEIGHT_PLAN_DETAIL";
	public final static String GET_ORDERS_DETAILS = "DataManagement.GET_ORDERS_DETAILS";
	public final static String DM_REQUEST_PERSONAL_MSG_MODIFY = "DataManagement.REQUEST_PERSONAL_MSG_MODIFY";
	public final static String DM_ADD_ADDRESS = "DataManagement.DM_ADD_ADDRESS";
	public final static String DM_SUBMIT_EXEC = "DataManagement.DM_SUBMIT_EXEC";
	public final static String DM_GET_SUCCESS_CASE_LIST = "DataManagement.DM_GET_SUCCESS_CASE_LIST";
	public final static String DM_GET_COMMENTS_LIST = "DataManagement.DM_GET_COMMENTS_LIST";
	public final static String DM_GET_NEW_FANS_LIST = "DataManagement.DM_GET_NEW_FANS_LIST";
	public final static String DM_GET_NOTICE_LIST = "DataManagement.DM_GET_NOTICE_LIST";
	public final static String DM_GET_ORDERS_LIST = "DataManagement.DM_GET_ORDERS_LIST";
	/**
	 * Holds a different string from GET_ORDERS_DETAILS, and ordersDetai tags its replies with
	 * GET_ORDERS_DETAILS.
	 */
	public final static String DM_GET_ORDERS_DETAILS = "DataManagement.DM_GET_ORDERS_DETAILS";
	public final static String DM_CANCEL_ORDER = "DataManagement.DM_CANCEL_ORDER";
	public final static String DM_APP_BASEA_BOUTUS = "DataManagement.DM_APP_BASEA_BOUTUS";
	public final static String DM_WEIGHT_PLAN_EXEC_INFO = "DataManagement.DM_WEIGHT_PLAN_EXEC_INFO";
	public final static String DM_DYNAMIC_ATTENTION = "DataManagement.DYNAMIC_ATTENTION";
	public final static String DM_READED_ALL_MSG = "DataManagement.DM_READED_ALL_MSG";
	public final static String DM_GET_PRAISE_LIST = "DataManagement.DM_GET_PRAISE_LIST";
	public final static String DM_GET_WEIGHT_LIST = "DataManagement.DM_GET_WEIGHT_LIST";
	public final static String DM_GET_HEAT_LIST = "DataManagement_DM_GET_HEAT_LIST";
	public final static String DM_APP_BASE_FEEDBACK = "DataManagement.APP_BASE_FEEDBACK";
	public final static String DM_GET_SHARE_DATA = "DataManagement.DM_GET_SHARE_DATA";
	public final static String DM_GET_HEAT_ANALYSIS = "DataManagement_DM_GET_HEAT_ANALYSIS";
	/**
	 * Told of success or failure for requestData replies, upload replies and transport errors; the
	 * field is read when each reply arrives, so replacing it affects requests already sent.
	 */
	private OrdersGoods ordersGoods;
	/**
	 * Gets every parsed requestData reply and every requestData transport error, but no upload
	 * reply; may be null.
	 */
	private DataSuccessfulHandle dataSuccessfulHandle;
	
	public DataSuccessfulHandle getDataSuccessfulHandle() {
		return dataSuccessfulHandle;
	}

	public void setDataSuccessfulHandle(DataSuccessfulHandle dataSuccessfulHandle) {
		this.dataSuccessfulHandle = dataSuccessfulHandle;
	}

	public OrdersGoods getOrdersGoods() {
		return ordersGoods;
	}
	
	/**
	 * Calls ordersGoods only when one is set; with no OrdersGoods the reply is not passed on.
	 */
	private void requestSuccessfulCallback(JSONObject jOjbect,String tag){
		if (ordersGoods != null) {
			ordersGoods.requestSuccessful(jOjbect, tag);
		}
	}
	
	/**
	 * Used for a ResultCode other than "000" and for transport errors, and is likewise silent when
	 * ordersGoods is null.
	 */
	private void requestFailureCallback(JSONObject jOjbect,String tag){
		if (ordersGoods != null) {
			ordersGoods.requestFailed(jOjbect, tag);
		}
	}

	/** The reply handed to the listeners when the request could not reach the server. */
	private static JSONObject transportError(String error) {
		// The object holds only ResultMsg and no ResultCode, so a listener reading ResultCode with
		// optString gets an empty string.
		JSONObject jO = new JSONObject();
		try {
			jO.put("ResultMsg", error);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jO;
	}

	public void setOrdersGoods(OrdersGoods ordersGoods) {
		this.ordersGoods = ordersGoods;
	}
	
	/**
	 * Receives every reply from requestData, with resultDes set to the ResultCode; onFailure is told
	 * of a request that got no reply, with resultDes "-1000".
	 */
	public interface DataSuccessfulHandle{
		/**
		 * The jsonObject here is a separate parse of the reply text, not the object given to
		 * OrdersGoods.
		 */
		public void onSuccessfu(JSONObject jsonObject, String resultDes,
				String tag);
		public void onFailure(JSONObject jsonObject, String resultDes,
				String tag);
	}
	/**
	 * 提交订单
	 */
	public void ordersSubmitted(JSONObject jsonData){
		// The caller's object is changed in place: Access_Token and MemberID are added,
		// overwriting any keys of the same name, and they remain after the call. If a put throws,
		// the catch skips requestData, so no listener hears of the request; the other request
		// methods follow this same pattern.
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			requestData("OrderHandle/putOrder", jsonData, REQUET_ORDERS_SUBMITTED);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 荣誉界面分享数据
	 */
	public void getShareData(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			requestData("HonorShareData/GetShareData", jsonData, DM_GET_SHARE_DATA);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取热量列表
	 * @param jsonData
	 */
	public void getHeadList(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			requestData("personalHeatList/getHeatList", jsonData, DM_GET_HEAT_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取热量分析
	 * @param jsonData
	 */
	public void getHeatAnalysis(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			requestData("HeatAnalysis/getHeatAnalysis", jsonData, DM_GET_HEAT_ANALYSIS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取体重数据
	 * @param jsonData
	 */
	public void getWeightList(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			requestData("personalWeightList/getWeightList", jsonData, DM_GET_WEIGHT_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 一键已读取消提醒
	 * @param jsonData
	 */
	public void requestReadedAll(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("personalReadedAllMsg/putReadedAllMsg", jsonData, DM_READED_ALL_MSG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改个人消息
	 * @param jsonData
	 */
	public void requestPersonalMsgModify(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("personalMsgModify/putMsgModify", jsonData, DM_REQUEST_PERSONAL_MSG_MODIFY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 关注
	 * @param jsonData
	 */
	public void getAttention(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("ComPayAttention/PutPayAttention", jsonData, DM_DYNAMIC_ATTENTION);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取体重计划执行信息
	 * @param jsonData
	 */
	public void getWeightppPlanExecInfo(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("weightPlanExecInfo/getInfo", jsonData, DM_WEIGHT_PLAN_EXEC_INFO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 订单支付
	 */
	public void ordersPay(JSONObject jsonData){
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			// Replies share the REQUET_ORDERS_SUBMITTED tag with ordersSubmitted, so a listener
			// cannot tell submission from payment replies by tag alone.
			requestData("OrderPay/GetOrderPay", jsonData, REQUET_ORDERS_SUBMITTED);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取赞列表
	 * @param jsonData
	 */
	public void getMsgPraiseList(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("ComSupportMeList/GetSupportMeList", jsonData, DM_GET_PRAISE_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取通知列表
	 * @param jsonData
	 */
	public void getMsgNoticeList(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("personalMsgCenter/getMsgCenter", jsonData, DM_GET_NOTICE_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取新粉丝列表
	 * @param jsonData
	 */
	public void getMsgNewFansList(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("ComNewFansList/GetNewFansList", jsonData, DM_GET_NEW_FANS_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取评论列表
	 * @param jsonData
	 */
	public void getMsgCommentsList(JSONObject jsonData) {
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("comReplyMeList/getReplyMeList", jsonData, DM_GET_COMMENTS_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取订单详情
	 */
	public void ordersDetai(JSONObject jsonData){
		try {
			// Unlike most requests, only the token is added; MemberID is sent only if the caller
			// already put it in jsonData.
			jsonData.put("Access_Token", Account.getsToken());
			requestData("OrderDetail/GetDetail", jsonData, GET_ORDERS_DETAILS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取订单列表
	 * @param jsonData
	 */
	public void getOrdersList(JSONObject jsonData){
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("OrderList/GetList", jsonData, DM_GET_ORDERS_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 取消订单
	 * @param jsonData
	 */
	public void cancelOrders(JSONObject jsonData){
		try {
			jsonData.put("Access_Token", Account.getsToken());	// token
			jsonData.put("MemberID", Account.getsMemberId());	// 用户id
			requestData("CancelOrder/Cancel", jsonData, DM_CANCEL_ORDER);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取地址信息
	 * @param jsonData
	 */
	public void getAddressList(JSONObject jsonData){
		try {
			jsonData.put("Access_Token", Account.getsToken());
			// Sends IsOnlyVersion "2" instead of a MemberID.
			jsonData.put("IsOnlyVersion", "2");
			requestData("appBaseLocation/getLocation", jsonData, GET_ADDRESS_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取地址信息
	 */
	public void getLocation(Intent intent){
		// Builds a fresh body with the same fields as getAddressList, and the reply comes back
		// under the literal tag "GET_CITY", which matches none of the constants above.
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("IsOnlyVersion", "2");
			requestData("appBaseLocation/getLocation", jsonData, "GET_CITY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取计划详情
	 * @param jsonData
	 * @param tag
	 */
	public void getWeightPlanDetail(JSONObject jsonData,String tag){
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			// Replies use the tag passed in by the caller.
			requestData("weightPlanDetail/getDetail", jsonData, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void getAboutUs(JSONObject jsonData){
		try {
			jsonData.put("Access_Token", Account.getsToken());
			// Only the token is added here, with no MemberID.
			requestData("appBaseAboutUs/getAboutUs", jsonData, DataManagement.DM_APP_BASEA_BOUTUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 提交打卡数据
	 * @param jsonData
	 */
	public void submitExec(JSONObject jsonData){
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			requestData("weightPlanExec/SubmitExec", jsonData, DataManagement.DM_SUBMIT_EXEC);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void getSuccessCaseList(JSONObject jsonData,String tag){
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			// Replies use the tag passed in by the caller.
			requestData("CaseList/getSuccessCaseList", jsonData, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 提交地址数据
	 * @param jsonData
	 */
	public void subimtAddress(JSONObject jsonData){
		try {
			jsonData.put("Access_Token", Account.getsToken());
			jsonData.put("MemberID", Account.getsMemberId());
			requestData("CommonAddressHandle/AddressEdit", jsonData, DataManagement.DM_ADD_ADDRESS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 上传图片
	 * @param fileUrl
	 * @param tag
	 * @param isAddatermark
	 */
	public void uploadImg(String fileUrl,String tag,boolean isAddatermark){
		// Delegates straight to the multipart upload, so the result reaches only OrdersGoods and
		// never DataSuccessfulHandle.
		uploadMultiFiles(fileUrl, tag, isAddatermark);
	}
	// 以multipart方式上传文件，watermark为true时handleType为"1"
		private void uploadMultiFiles(String fileUrl,final String tag,boolean watermark) {
			JSONObject jsonData = new JSONObject();
			try {
				jsonData.put("Access_Token", Account.getsToken());
				// With watermark true, handleType is "1"; with false, it is an empty string, so
				// the key is present either way.
				if (watermark) {
					jsonData.put("handleType", "1");
				} else {
					jsonData.put("handleType", "");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			HttpUtil.getInstance().uploadMultiFile("appBaseUploadImg/putUploadImg", jsonData, new File(fileUrl), new HttpCallBack() {

				@Override
				public void onSuccess(String result) {
					JSONObject jO = null;
					try {
						jO = new JSONObject(result);
						// Uses the same success rule as requestData: only "000" counts, and a
						// missing code reads as "" and fails. A reply that is not JSON ends in the
						// catch and reaches no listener.
						if (jO.optString("ResultCode").equals("000")) {
							requestSuccessfulCallback(jO, tag);
						}else {
							requestFailureCallback(jO, tag);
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
				public void onError(String error) {
					super.onError(error);
					// Wraps the error with transportError so OrdersGoods gets a JSONObject
					// carrying ResultMsg, as on the requestData error path.
					requestFailureCallback(transportError(error), tag);
				}
			});
		}
	/**
	 * 体重计划列表
	 * @param jsonData
	 * @param tag
	 */
	public void weightPlanList(JSONObject jsonData,String tag){
		try {
			jsonData.put("MemberID", Account.getsMemberId());
			jsonData.put("Access_Token", Account.getsToken());
			// Also sends the latest plan execution id from Account as WeightPlanExecutionID, on
			// top of the member id and token.
			jsonData.put("WeightPlanExecutionID", Account.getLatestPlanID());
			requestData("weightPlanList/getList", jsonData, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 编辑个人资料
	 * @param jsonData
	 * @param tag
	 */
	public void requestInfo(JSONObject jsonData,String tag){
		try {
			jsonData.put("MemberID", Account.getsMemberId());
			jsonData.put("Access_Token", Account.getsToken());
			// optString yields "" for a missing key, so with no relationshipType no branch matches
			// and only MemberID and the token are sent. Example: relationshipType
			// "kRelationshipTypeNick" with result "abc" sends Name "abc".
			String result = jsonData.optString("result");
			String type = jsonData.optString("relationshipType");
			if (type.equals("kRelationshipTypePortrait")) {
				jsonData.put("Portrait", result);
			} else if(type.equals("kRelationshipTypeNick")){
				jsonData.put("Name", result);
			} else if(type.equals("kRelationshipTypeBirth")){
				jsonData.put("Birthday", result);
			} else if(type.equals("kRelationshipTypeCity")){
				// For a city, result must itself be JSON object text; if it is not, the
				// JSONException skips the request entirely.
				JSONObject city = new JSONObject(result);
				jsonData.put("DefaultAddress", city);
			}
			// The two input keys are removed before sending, so only the mapped field and the ids
			// reach the server.
			jsonData.remove("relationshipType");
			jsonData.remove("result");
			requestData("personalEditSelfInfo/putEditSelfInfo", jsonData, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 提交反馈
	 * @param jsonData
	 */
	public void subimtFeedback(JSONObject jsonData){
		try {
			jsonData.put("MemberID", Account.getsMemberId());
			jsonData.put("Access_Token", Account.getsToken());
			requestData("appBaseFeedback/putFeedback", jsonData, DataManagement.DM_APP_BASE_FEEDBACK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求数据
	 * @param URL
	 * @param jsonObject
	 * @param tag
	 */
	private void requestData(String URL,JSONObject jsonObject,final String tag){
		// tag is final so the anonymous callback can capture it; every reply and error for this
		// call is reported under it.
		HttpUtil.getInstance().postJsonByZlib(URL, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				JSONObject jO = null;
				try {
					// If the reply is not valid JSON, the catch below logs the error and neither
					// listener is called.
					jO = new JSONObject(result);
					String resultCode=jO.optString("ResultCode");
					// Only the exact string "000" is success. For example, a reply of
					// {"ResultMsg":"x"} has no ResultCode, gets "" from optString and goes to
					// requestFailed.
					if (resultCode.equals("000")) {
						if (getOrdersGoods() != null) {
							// OrdersGoods is always told before DataSuccessfulHandle.
							requestSuccessfulCallback(jO, tag);
						}
						if (getDataSuccessfulHandle()!=null) {
							// A second parse of the same text, so the two listeners hold separate
							// objects and edits by one do not show in the other.
							dataSuccessfulHandle.onSuccessfu(new JSONObject(result), resultCode, tag);
						}
					}else {
						if (getOrdersGoods() != null) {
						requestFailureCallback(jO, tag);
						}
						if (getDataSuccessfulHandle()!=null) {
							// Both branches call onSuccessfu; onFailure is only for a request that
							// never got a reply. So a DataSuccessfulHandle must check resultDes (the
							// ResultCode) itself to tell success from failure.
							dataSuccessfulHandle.onSuccessfu(new JSONObject(result), resultCode, tag);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEnd() {
				super.onEnd();
			}

			// A transport error reaches both listeners as a failure whose ResultMsg is the error.
			@Override
			public void onError(String error) {
				JSONObject jO = transportError(error);
				// Unlike the success path, both listeners get the same JSONObject here.
				requestFailureCallback(jO, tag);
				if (getDataSuccessfulHandle()!=null) {
					dataSuccessfulHandle.onFailure(jO, "-1000", tag);
				}
			}
		});
	}
	// 以url作为回调tag
	public void theRequestData(String url,JSONObject jsonData){
		// The endpoint path doubles as the tag, e.g. "OrderList/GetList" makes replies arrive
		// tagged "OrderList/GetList" rather than DM_GET_ORDERS_LIST.
		try {
			jsonData.put("MemberID", Account.getsMemberId());
			jsonData.put("Access_Token", Account.getsToken());
			requestData(url,jsonData, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * General form of theRequestData: the caller picks both the path and the tag, and MemberID and
	 * the token are written into jsonData first.
	 */
	public void requetUrlWithTagAndParameter(String url,String tag,JSONObject jsonData){
		try {
			jsonData.put("MemberID", Account.getsMemberId());
			jsonData.put("Access_Token", Account.getsToken());
			requestData(url,jsonData, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
