/*
 * Turns activity requests sent to the service as intents into server calls, and answers each one
 * by broadcasting the same intent back with a result. The constructor hands the service four
 * action strings. onHandleAction matches an incoming intent's action and calls one request method.
 * That method builds a JSON body with the account token, posts it through HttpUtil, and in the
 * callback adds RES_CODE, RES_MSG and, for the detail, member and introduction calls, RES_BODY.
 * The list call also writes the page of activities through the content resolver before replying.
 * Code "000" marks success and "-1000" a failed request.
 */
package cn.com.ralratra.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Activity.ActivityEntity;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.network.HttpCallBack;
import cn.com.ralratra.network.HttpUtil;
import cn.com.ralratra.service.JalteToService;
import cn.com.ralratra.store.JalteToContract;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogic extends BaseLogic {
    private final String TAG="ActivityLogic";
    /**
     * These action strings are also the actions of the replies, because each handler broadcasts
     * the very intent it received, with result extras added.
     */
    public static final String ACTION_GET_ACTIVITY_LIST = "ActivityLogic.ACTION_GET_ACTIVITY_LIST";
    public static final String ACTION_GET_ACTIVITY_DETAIL = "ActivityLogic.ACTION_GET_ACTIVITY_DETAIL";
    public static final String ACTION_GET_ACTIVITY_MEMBER_LIST = "ActivityLogic.ACTION_GET_ACTIVITY_MEMBER_LIST";
    public static final String ACTION_GET_ACTIVITY_INTRODUCE = "ActivityLogic.ACTION_GET_ACTIVITY_INTRODUCE";

    public static final String EXTRA_TAG = "ActivityLogic.EXTRA_TAG";

    /**
     * Extra keys of every reply: RES_CODE holds the server's ResultCode or -1000 on a transport
     * error, RES_MSG holds the ResultMsg or the error text, and RES_BODY holds the ResultObject as
     * a JSON string.
     */
    public static final String RES_CODE = "ActivityLogic.RES_CODE";
    public static final String RES_MSG = "ActivityLogic.RES_MSG";
    public static final String RES_BODY = "ActivityLogic.RES_BODY";

    /**
     * Kept so the HTTP callbacks can reach the content resolver and send the reply broadcasts.
     */
    private final JalteToService mService;


    public ActivityLogic(JalteToService service){
        super(service);
        mService = service;
        // Registers this object with the service for the four actions that onHandleAction
        // dispatches on.
        List<String> aList = new ArrayList<String>();
        aList.add(ACTION_GET_ACTIVITY_LIST);
        aList.add(ACTION_GET_ACTIVITY_DETAIL);
        aList.add(ACTION_GET_ACTIVITY_MEMBER_LIST);
        aList.add(ACTION_GET_ACTIVITY_INTRODUCE);
        mService.registerAction(this, aList);
    }
    @Override
    public void onHandleAction(Intent intent){
        // A null intent, or an action other than the four, is ignored and gets no reply.
        if(intent != null) {
            String Action = intent.getAction();
            if (Action.equals(ACTION_GET_ACTIVITY_LIST)) {
                getActivityList(intent);
            } else if (Action.equals(ACTION_GET_ACTIVITY_DETAIL)) {
                getActivityDetail(intent);
            } else if (Action.equals(ACTION_GET_ACTIVITY_MEMBER_LIST)) {
                getActivityMemberList(intent);
            } else if (Action.equals(ACTION_GET_ACTIVITY_INTRODUCE)) {
                getActivityIntroduce(intent);
            }

        }
    }

    /**
     * Requests one page of activities, stores it per page, then broadcasts only the result code,
     * plus the message on failure. Receivers read the rows from ACTIVITY_LIST_URI, not from the
     * reply. PageIndex defaults to 1 and PageSize to 10, so an intent with no extras fetches the
     * first ten activities.
     */
    private void getActivityList(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        // pageIndex is read once and used both in the request and as page_index in the stored
        // rows, so the cached rows are filed under the page that was asked for.
        int pageIndex = intent.getIntExtra("PageIndex",1);
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("PageSize",intent.getIntExtra("PageSize",10));
            jsonObject.put("PageIndex",pageIndex);
            HttpUtil.getInstance().postJsonByZlib("ActivityList/GetList", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    // The code -1000 is set only here, so receivers can tell a transport failure
                    // from any code the server sends.
                    intent.putExtra(RES_MSG, desc);
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    JSONObject jObject;
                    try {
                        jObject = new JSONObject(json);
                        // optString gives an empty string when ResultCode is missing, and that
                        // case falls to the failure branch.
                        String resultCode = jObject.optString("ResultCode");
                        if (resultCode.equals("000")) {
                            JSONObject resultObject = jObject.optJSONObject("ResultObject");
                            ContentResolver resolver = mService.getContentResolver();
                            // The cached rows of this page are deleted before the rows are written,
                            // so rows of other pages stay in the table.
                            resolver.delete(JalteToContract.ACTIVITY_LIST_URI, "page_index=?",
                                    new String[]{String.valueOf(pageIndex)});
                            // One ContentValues is reused for every row. Each pass puts all ten
                            // columns, so no value from a previous activity carries over.
                            ContentValues values = new ContentValues();
                            PageBaseEntity<ActivityEntity> entity = new PageBaseEntity();
                            entity = entity.json2Entity(resultObject.toString(), new TypeToken<PageBaseEntity<ActivityEntity>>() {
                            }.getType());
                            List<ActivityEntity> list = entity.getDataObject();
                            for (ActivityEntity activityEntity : list) {
                                values.put("activity_id", activityEntity.getActivityID());
                                values.put("name", activityEntity.getName());
                                values.put("sub_title", activityEntity.getSubTitle());
                                values.put("img_url", activityEntity.getImgUrl());
                                values.put("convert_rule", activityEntity.getConvertRule());
                                values.put("convert_date", activityEntity.getConvertDate());
                                values.put("convert_quantity", activityEntity.getConvertQuantity());
                                values.put("convert_count", activityEntity.getConvertCount());
                                values.put("activity_status", activityEntity.getActivityStatus());
                                // Example: with PageIndex 2, every activity in the response is
                                // stored with page_index 2, and the delete above removed only the
                                // rows with page_index 2.
                                values.put("page_index", pageIndex);
                                // Update the row for this activity and page; insert it when none exists yet
                                int n = resolver.update(JalteToContract.ACTIVITY_LIST_URI, values,
                                        "activity_id=? AND page_index=?",
                                        new String[]{String.valueOf(activityEntity.getActivityID()), String.valueOf(pageIndex)});
                                // Because the delete above emptied this page, the update finds a
                                // row only when the same activity ID appeared earlier in this
                                // response. The later entry then replaces that row instead of
                                // adding a second one.
                                if(n==0){
                                    resolver.insert(JalteToContract.ACTIVITY_LIST_URI, values);
                                }
                            }
                            if(values != null){
                                values.clear();
                            }
                            // The success reply carries only RES_CODE; RES_MSG is not set on this
                            // path.
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        } else {
                            String desc = jObject.optString("ResultMsg");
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
            // If the request body cannot be built, no request is made and no reply is broadcast.
            e.printStackTrace();
        }
    }

    /**
     * Fetches one activity for the current member and replies with its ResultObject in RES_BODY.
     * ActivityID defaults to 0 when the intent does not carry it.
     */
    private void getActivityDetail(final Intent intent){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // Account.getsMemberId() must be a decimal integer string. Otherwise Integer.valueOf
            // throws NumberFormatException, which the JSONException catch below does not handle,
            // and no request is sent.
            jsonObject.put("MemberID", Integer.valueOf(Account.getsMemberId()));
            jsonObject.put("ActivityID",intent.getIntExtra("ActivityID",0));
            HttpUtil.getInstance().postJsonByZlib("ActivityDetail/GetDetail", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    JSONObject object;
                    try {
                        object = new JSONObject(json);
                        String resultCode = object.optString("ResultCode");
                        String desc = object.optString("ResultMsg");
                        // Unlike the list call, both branches set RES_MSG. On success the raw
                        // ResultObject is also passed on as a string for the receiver to parse.
                        if (resultCode.equals("000")) {
                            intent.putExtra(RES_CODE,resultCode);
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_BODY, object.optJSONObject("ResultObject").toString());
                            mService.sendBroadcast(intent);
                        } else {
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        // Invalid JSON is only logged; no reply follows.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    intent.putExtra(RES_MSG, desc);
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the members of one activity. The request is always for page 1 with 100 members,
     * whatever PageIndex or PageSize the intent carries. Nothing is stored; the reply carries the
     * ResultObject in RES_BODY.
     */
    private void getActivityMemberList(final Intent intent){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("ActivityID",intent.getIntExtra("ActivityID",0));
            jsonObject.put("PageIndex",1);
            jsonObject.put("PageSize",100);
            HttpUtil.getInstance().postJsonByZlib("activityMemberList/getMemberList", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    JSONObject object;
                    try {
                        object = new JSONObject(json);
                        String resultCode = object.optString("ResultCode");
                        String desc = object.optString("ResultMsg");
                        // Same reply shape as the detail call: code and message in both branches,
                        // and the body only on success.
                        if (resultCode.equals("000")) {
                            intent.putExtra(RES_CODE,resultCode);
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

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    intent.putExtra(RES_MSG, desc);
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the introduction of one activity by ActivityID (default 0) and replies in the same
     * way as the detail call, without sending a member ID.
     */
    private void getActivityIntroduce(final Intent intent){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("ActivityID",intent.getIntExtra("ActivityID",0));
            HttpUtil.getInstance().postJsonByZlib("activityIntroduction/getIntroduction", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    JSONObject object;
                    try {
                        object = new JSONObject(json);
                        String resultCode = object.optString("ResultCode");
                        String desc = object.optString("ResultMsg");
                        if (resultCode.equals("000")) {
                            intent.putExtra(RES_CODE,resultCode);
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_BODY, object.optJSONObject("ResultObject").toString());
                            mService.sendBroadcast(intent);
                        } else {
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        // Invalid JSON is only logged and no reply is sent.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String desc) {
                    super.onError(desc);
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
