/*
 * Turns the app's "mine" page requests into server calls and sends the answers back as broadcasts.
 * The constructor registers the handled action strings with the service. onHandleAction then picks
 * a builder by the intent's action. Each builder puts the logged-in account's token and member id,
 * plus paging or target values from the intent extras, into a JSON body and passes it to
 * requestData. requestData posts the body to a server path and, when the reply arrives, adds
 * result extras to the same intent and broadcasts it through mService. A receiver therefore
 * listens for the same action string it used to make the request.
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

public class MineLogic extends BaseLogic{
	public static final String ACTION_GET_MY_INDEX				= "MineLogic.ACTION_GET_MY_INDEX";
	
	public static final String ACTION_GET_MY_MEDALS = "MineLogic.ACTION_GET_MY_MEDALS";

	public static final String ACTION_GET_MY_FRIEND = "MineLogic.ACTION_GET_MY_FRIEND"; 
	
	public static final String ACTION_GET_MY_FIND_FRIEND = "MineLogic.ACTION_GET_MY_FIND_FRIEND";
	
	public static final String ACTION_GET_MY_DYNAMIC = "MineLogic.ACTION_GET_MY_DYNAMIC";

	public static final String ACTION_GET_COLLECTION_ARTICLE = "MineLogic.ACTION_GET_COLLECTION_ARTICLE";

	public static final String ACTION_GET_INFO_DATA = "MineLogic.ACTION_GET_INFO_DATA";

	public static final String ACTION_GET_MY_ORDER = "MineLogic.ACTION_GET_MY_ORDER";

	public static final String ACTION_GET_MSG_NOTICE_LIST = "MineLogic.GET_MSG_NOTICE_LIST";

	public static final String ACTION_GET_MSG_NEW_FANS_LIST = "MineLogic.ACTION_GET_MSG_NEW_FANS_LIST";

	public static final String ACTION_GET_MSG_PRAISE_LIST = "MineLogic.GET_MSG_PRAISE_LIST";

	public static final String ACTION_GET_MSG_COMMENTS_LIST = "MineLogic.GET_MSG_COMMENTS_LIST";

	public static final String ACTION_GET_MSG_OTICE = "MineLogic.ACTION_GET_MSG_OTICE";


	public static final String ACTION_GET_CHANGE_ORDER = "MineLogic.ACTION_GET_CHANGE_ORDER";

	public static final String ACTION_GET_COLLECTION_FOOD = "MineLogic.ACTION_GET_COLLECTION_FOOD";

	public static final String ACTION_GET_COLLECTION_MOVEMENT = "MineLogic.ACTION_GET_COLLECTION_MOVEMENT";

	public static final String ACTION_GET_QB_DETAIL = "MineLogic.ACTION_GET_QB_DETAIL";

	public static final String ACTION_REQUEST_INFO = "MineLogic.ACTION_REQUEST_INFO";

	public static final String ACTION_DIET_SEARCHFOOD_COMMEND = "MineLogic.DIET_SEARCHFOOD_COMMEND";

	/**
	 * This value carries a DataManagement prefix instead of MineLogic, so both the request intent
	 * and its reply broadcast use that string.
	 */
	public static final String ACTION_GET_XCHANGE_ORDER_LIST = "DataManagement.DM_GET_XCHANGE_ORDER_LIST";

	public static final String GET_XCHANGE_ORDER_LIST = "MineLogic.GET_XCHANGE_ORDER_LIST";

	public static final String ACTION_GET_SPORTLIST_GETSPORTLIST = "MineLogic.SPORTLIST_GETSPORTLIST";

	/**
	 * Same string as ACTION_GET_COLLECTION_FOOD, so either constant matches the same intents.
	 */
	public static final String ACTION_GET_COLLECTION_FOOD2 = "MineLogic.ACTION_GET_COLLECTION_FOOD";

	public static final String ACTION_REQUEST_FOCUS_STATUS = "MineLogic.ACTION_REQUEST_FOCUS_STATUS";

	/**
	 * Extra keys that requestData puts on the reply intent: the server's ResultCode, its
	 * ResultObject as a string, and its ResultMsg.
	 */
	public static final String RES_CODE	="MineLogic.RES_CODE";
	public static final String RESULT_OBJECT="MineLogic.RESULT_OBJECT";
	/**
	 * Name of the field read from the server's JSON reply; it is not an intent extra key.
	 */
	private static final String RESULTOBJECT="ResultObject";
	public static final String RES_MSG="MineLogic.RES_MSG";
	public static final String DATA_OBJECT="MineLogic.DATA_OBJECT";
	public static final String DATAOBJECT="DataObject";

	
	/**
	 * Kept so the asynchronous callbacks in requestData can broadcast replies after the
	 * constructor has returned.
	 */
	private final JalteToService mService;
	
	public MineLogic(JalteToService service) {
		super(service);
		mService = service;
		
		List<String> lActions = new ArrayList<String>();
		lActions.add(ACTION_GET_MY_MEDALS);
		lActions.add(ACTION_GET_INFO_DATA);
		lActions.add(ACTION_GET_MY_FRIEND);
		lActions.add(ACTION_GET_MY_FIND_FRIEND);
		lActions.add(ACTION_GET_MY_DYNAMIC);
		lActions.add(ACTION_GET_COLLECTION_FOOD);
		lActions.add(ACTION_GET_COLLECTION_ARTICLE);
		lActions.add(ACTION_GET_QB_DETAIL);
		lActions.add(ACTION_GET_MSG_NOTICE_LIST);
		lActions.add(ACTION_GET_MSG_NEW_FANS_LIST);
		lActions.add(ACTION_GET_MSG_PRAISE_LIST);
		lActions.add(ACTION_GET_MSG_COMMENTS_LIST);
		lActions.add(ACTION_GET_MY_INDEX);
		lActions.add(ACTION_REQUEST_INFO);
		lActions.add(ACTION_DIET_SEARCHFOOD_COMMEND);
		lActions.add(ACTION_GET_COLLECTION_MOVEMENT);
		lActions.add(ACTION_REQUEST_FOCUS_STATUS);
		lActions.add(ACTION_GET_XCHANGE_ORDER_LIST);

		// Hands this handler and its action list to the service; onHandleAction compares against
		// the same constants.
		service.registerAction(this, lActions);
	}

	/**
	 * A null intent, or an action with no branch below, does nothing. Each branch ends in
	 * requestData, so its result comes back later as a broadcast, not as a return value.
	 */
	@Override
	public void onHandleAction(Intent intent) {
		if(intent != null){
			String action = intent.getAction();
			
			if(action.equals(ACTION_GET_MY_MEDALS)){// 我的勋章
				getMyMedals(intent);
			}
			
			else if (action.equals(ACTION_GET_INFO_DATA)){//个人信息
				getInfoData(intent);
			}

			else if (action.equals(ACTION_GET_MY_FRIEND)){//我的关注跟粉丝
				getMyfriend(intent);
			}

			else if (action.equals(ACTION_GET_MY_FIND_FRIEND)){//寻找好友
				getFindFriend(intent);
			}

			else if (action.equals(ACTION_GET_MY_DYNAMIC)){//我的动态
				getMydynamic(intent);
			}

			else if (action.equals(ACTION_GET_COLLECTION_ARTICLE)){//我收藏的文章
				getCollectionArticle(intent);
			}

			else if (action.equals(ACTION_GET_QB_DETAIL)){//我的金币
				getGold(intent);
			}

			else if (action.equals(ACTION_GET_MSG_NOTICE_LIST)){//我的消息
				getMsgNotice(intent);
			}
			else if (action.equals(ACTION_GET_MSG_NEW_FANS_LIST)){//新增粉丝
				getMsgNewFans(intent);
			}
			else if (action.equals(ACTION_GET_MSG_PRAISE_LIST)){//赞我的
				getMsgPraiseList(intent);
			}
			else if (action.equals(ACTION_GET_MSG_COMMENTS_LIST)){//回复我的
				getMsgCommentsList(intent);
			}

			else if (action.equals(ACTION_GET_MY_INDEX)){//我的首页
				getMyIndex(intent);
			}

			else if (action.equals(ACTION_REQUEST_INFO)){//修改基本信息
				requestInfo(intent);
			}

			else if (action.equals(ACTION_DIET_SEARCHFOOD_COMMEND)){//收藏的食物
				getCollectFoodList(intent);
			}

			else if (action.equals(ACTION_GET_COLLECTION_MOVEMENT)){//收藏的运动
				getCollectionMovement(intent);
			}

			else if (action.equals(ACTION_REQUEST_FOCUS_STATUS)){//关注
				getAttention(intent);
			}

			else if (action.equals(ACTION_GET_XCHANGE_ORDER_LIST)){//兑换订单
				get_XchangeorderList(intent);
			}


		}
	}

	/**
	 * Paging and delivery filter come from int extras, defaulting to PageSize 10, PageIndex 0 and
	 * DeliveryStatus 0. getIntExtra returns the default when the extra was stored as a String, so
	 * callers must put ints.
	 */
	public void get_XchangeorderList(Intent intent) {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("Access_Token",Account.getsToken());
			jsonObject.put("MemberID",Account.getsMemberId());
			jsonObject.put("PageSize",  intent.getIntExtra("PageSize",10));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex",0));
			jsonObject.put("DeliveryStatus", intent.getIntExtra("DeliveryStatus",0));

			requestData(intent, "ExchangeOrderList/GetList", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getAttention(final Intent intent) {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			// With no AttentionMemberID extra the body still carries -1 for it.
			jsonObject.put("AttentionMemberID", intent.getIntExtra("AttentionMemberID", -1));
			requestData(intent, "ComPayAttention/PutPayAttention", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached through ACTION_DIET_SEARCHFOOD_COMMEND. Paging defaults to 20 items on page 1.
	 */
	public void getCollectFoodList(Intent intent) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			jsonObject.put("PageSize",  intent.getIntExtra("PageSize", 20));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
			// TaskItemType and TypeId are sent as JSON strings, unlike the int TypeID in
			// getCollectionMovement.
			jsonObject.put("TaskItemType", "0");
			jsonObject.put("TypeId", "3");
			requestData(intent, "taskFoodList/getFoodList", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void getCollectionMovement(Intent intent) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			// Key spelled TypeID with an int value, where getCollectFoodList sends TypeId as the
			// string "3".
			jsonObject.put("TypeID", 3);
			jsonObject.put("PageSize",  intent.getIntExtra("PageSize", 20));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
			requestData(intent, "SportList/getSportList", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getMyIndex(Intent intent) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			// OtherMemberID defaults to 0 when the extra is absent.
			jsonObject.put("OtherMemberID", intent.getIntExtra("OtherMemberID",0));
			requestData(intent, "personalMyIndex/getMyIndex", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends one profile field per call and carries no Access_Token, only the member ids.
	 */
	public void requestInfo(Intent intent) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("MemberID", Account.getsMemberId());
			// Read as a String extra; org.json's put with a null value removes the key, so a
			// missing extra leaves OtherMemberID out of the body.
			jsonObject.put("OtherMemberID", intent.getStringExtra("OtherMemberID"));
			String result = intent.getStringExtra("result");
			String type = intent.getStringExtra("type");
			// The type extra is required because equals is called on it. It picks which single
			// field receives result, for example kRelationshipTypeSex puts result under Sex. An
			// unmatched type still posts the ids alone.
			if (type.equals("kRelationshipTypePortrait")){
				jsonObject.put("Portrait", result);
			} else if(type.equals("kRelationshipTypeNick")) {
				jsonObject.put("Name", result);
			} else if(type.equals("kRelationshipTypeSex")) {
				jsonObject.put("Sex", result);
			} else if(type.equals("kRelationshipTypeBirth")) {
				jsonObject.put("Birthday", result);
			} else if(type.equals("kRelationshipTypeCity")) {
				jsonObject.put("DefaultAddress", result);
			}
			requestData(intent, "personalEditSelfInfo/putEditSelfInfo", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**获取勋章** */
	public void getMyMedals(Intent intent)
	{
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			// MemberID is added only when the extra is nonzero; otherwise the body holds just the
			// token and paging.
			int memberId = intent.getIntExtra("MemberID", 0);
			if (memberId != 0) {
				jsonObject.put("MemberID", memberId);
			}
			// PageSize is read as a String extra and PageIndex as an int, so a caller must store
			// them with those types. A missing PageSize drops the key.
			jsonObject.put("PageSize", intent.getStringExtra("PageSize"));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex",0));
			requestData(intent, "HonorMedal/GetMedals", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**获取个人信息**/
	public void getInfoData(Intent intent){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			// OtherMemberID defaults to 1 here, not 0 as in getMyIndex.
			jsonObject.put("OtherMemberID", intent.getIntExtra("OtherMemberID",1));
			requestData(intent, "personalSelfInfo/getSelfInfo", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**我的金币**/
	public void getGold(Intent intent){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			requestData(intent, "QBDetail/getQBDetail", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的动态
	 * @param intent
	 */
	public void getMydynamic(Intent intent){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			// All three values default to 0 when absent.
			jsonObject.put("PageSize",  intent.getIntExtra("PageSize",0));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex",0));
			jsonObject.put("FriendsID", intent.getIntExtra("FriendsID",0));

			requestData(intent, "ComSelfDynamicList/GetSelfDynamicList", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**新关注**/
	public void getMsgNewFans(Intent intent)
	{
		// Sends no paging, only token and member id.
		try {
			JSONObject jsonObject =new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			requestData(intent, "ComNewFansList/GetNewFansList", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**赞我的**/
	public void getMsgPraiseList(Intent intent)
	{
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			// Paging is read as String extras, and a missing one removes its key from the body.
			jsonObject.put("PageSize", intent.getStringExtra("PageSize"));
			jsonObject.put("PageIndex",intent.getStringExtra("PageIndex") );
			requestData(intent, "ComSupportMeList/GetSupportMeList", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**回复我的**/
	public void getMsgCommentsList(Intent intent)
	{
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			jsonObject.put("PageSize", intent.getStringExtra("PageSize"));
			jsonObject.put("PageIndex", intent.getStringExtra("PageIndex"));
			requestData(intent, "comReplyMeList/getReplyMeList", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**通知**/
	public void getMsgNotice(Intent intent){
		try {
			JSONObject obj = new JSONObject();
			obj.put("Access_Token", Account.getsToken());
			obj.put("MemberID", Account.getsMemberId());
			// String paging extras as in getMsgPraiseList; an absent extra omits the key.
			obj.put("PageSize", intent.getStringExtra("PageSize"));
			obj.put("PageIndex", intent.getStringExtra("PageIndex"));
			requestData(intent, "personalMsgCenter/getMsgCenter", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商城订单
	 * @param intent
	 * */
	public void getMyOrder(Intent intent){
		try {
			JSONObject obj = new JSONObject();
			obj.put("Access_Token", Account.getsToken());
			obj.put("MemberID", Account.getsMemberId());
			// Always asks for the first page of 20 as string values, ignoring any paging extras.
			obj.put("PageSize", "20");
			obj.put("PageIndex", "1");
			requestData(intent, "personalMsgCenter/getMsgCenter", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 兑换订单
	 * @param intent
	 * */
	public void getChangeOrder(Intent intent){
		try {
			JSONObject obj = new JSONObject();
			obj.put("Access_Token", Account.getsToken());
			obj.put("MemberID", Account.getsMemberId());
			// Fixed first page of 20, like getMyOrder.
			obj.put("PageSize", "20");
			obj.put("PageIndex", "1");
			requestData(intent, "personalMsgCenter/getMsgCenter", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**收藏的文章**/
	public void getCollectionArticle(Intent intent) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			// Defaults to 20 items on page 1 when the int extras are absent.
			jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
			requestData(intent, "CollectionArticleList/getCollectionArticleList", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**寻找好友**/
	public void getFindFriend(Intent intent)
	{
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			// Paging is fixed at the first 20 results; only SearchType comes from the intent.
			jsonObject.put("PageSize", "20");
			jsonObject.put("PageIndex", "1");
			jsonObject.put("SearchType", intent.getStringExtra("SearchType"));
			requestData(intent, "comFindFriend/getFindFriend", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}// 获取我的好友
	public void getMyfriend(Intent intent)
	{
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MemberID", Account.getsMemberId());
			jsonObject.put("PageSize",  intent.getIntExtra("PageSize",10));
			// PageIndex and FriendType default to -1 and are sent as-is when the caller omits
			// them.
			jsonObject.put("PageIndex", intent.getIntExtra("PageIndex",-1));
			jsonObject.put("FriendType", intent.getIntExtra("FriendType",-1));
			requestData(intent, "comMyFriend/getMyFriend", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Posts the body through HttpUtil and replies by broadcasting the caller's own intent, keeping
	 * its action and extras, so any extras the caller set, such as paging or mark, come back with
	 * the result.
	 */
	private void requestData(final Intent intent,String URL,JSONObject jsonObject){
		HttpUtil.getInstance().postJsonByZlib(URL, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jObject = new JSONObject(json);
					// Only ResultCode "000" counts as success; any other code is broadcast with
					// its message but without RESULT_OBJECT.
					String resultCode = jObject.optString("ResultCode");
					if (resultCode.equals("000")){
							String desc=jObject.optString("ResultMsg");
							// optString gives the result object as text, or an empty string when
							// the reply lacks it, so receivers parse it again themselves.
							String result=jObject.optString(RESULTOBJECT);
							intent.putExtra(RES_CODE, resultCode);
							intent.putExtra(RESULT_OBJECT, result);
							intent.putExtra(RES_MSG, desc);
							String mark = intent.getStringExtra("mark");
							if (mark != null && !mark.equals("")){
								intent.putExtra("mark",intent.getStringExtra("mark"));
							}
						    mService.sendBroadcast(intent);
					} else {
						String desc=jObject.optString("ResultMsg");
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
				intent.putExtra("CommunityLogic.RES_MSG", desc);
				intent.putExtra("CommunityLogic.RES_CODE", "-1000");
				mService.sendBroadcast(intent);
			}
		});
	}

}
