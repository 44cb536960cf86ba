/*
 * Turns work-space requests arriving as intents into JSON POST calls, and sends each result back
 * as a broadcast of the same intent. The constructor registers five action strings with the
 * service, and onHandleAction routes each incoming intent to one handler per action. Every handler
 * builds a request from the Account credentials plus intent extras, posts it through HttpUtil, and
 * then adds RES_CODE, RES_MSG and RES_BODY extras to the original intent before broadcasting it.
 * The member-list handler can also rewrite the local member-search table through the service's
 * ContentResolver before it broadcasts.
 */
package cn.com.ralratra.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import cn.com.ralratra.Account;
import cn.com.ralratra.network.HttpCallBack;
import cn.com.ralratra.network.HttpUtil;
import cn.com.ralratra.service.JalteToService;
import cn.com.ralratra.store.JalteToContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：工作区Logic
 * 描述：获取工作区显示所需的一系列数据
 */

public class WorkSpaceLogic extends BaseLogic{
    private final String TAG = "WorkSpaceLogic";

    /**
     * The same service handed to the superclass; used here to register actions, send every result
     * broadcast and reach the ContentResolver in storeData.
     */
    private final JalteToService mService ;

    public static final String EXTRA_TAG = "WorkSpaceLogic.EXTRA_TAG";

    //Action定义
    public static final String ACTION_GET_WORK_SPACE_MAIN = "WorkSpaceLogic.ACTION_GET_WORK_SPACE_MAIN";
    /**
     * Each action string is both the request action and the action of the reply broadcast, because
     * the handlers broadcast the incoming intent itself.
     */
    public static final String ACTION_GET_WORK_SPACE_MESSAGE_LIST = "WorkSpaceLogic.ACTION_GET_WORK_SPACE_MESSAGE_LIST";
    public static final String ACTION_GET_WORK_SPACE_TASK_SCHEDULE = "WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_SCHEDULE";
    public static final String ACTION_GET_WORK_SPACE_MEMBER_LIST = "WorkSpaceLogic.ACTION_GET_WORK_SPACE_MEMBER_LIST";
    public static final String ACTION_GET_WORK_SPACE_TASK_LIST = "WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_LIST";

    //返回值的定义
    public static final String RES_CODE = "WorkSpaceLogic.RES_CODE";
    /**
     * Extra keys placed on the reply: RES_CODE is "000" on success, "-1000" when HttpUtil reports
     * an error, or the server's own code otherwise; RES_BODY is set only on success.
     */
    public static final String RES_BODY = "WorkSpaceLogic.RES_BODY";
    public static final String RES_MSG = "WorkSpaceLogic.RES_MSG";


    /**
     * Registration happens in the constructor, so the service can route these actions here as soon
     * as the object exists.
     */
    public WorkSpaceLogic(JalteToService service){
        super(service);
        mService = service;

        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GET_WORK_SPACE_MAIN);
        actions.add(ACTION_GET_WORK_SPACE_MEMBER_LIST);
        actions.add(ACTION_GET_WORK_SPACE_MESSAGE_LIST);
        actions.add(ACTION_GET_WORK_SPACE_TASK_LIST);
        actions.add(ACTION_GET_WORK_SPACE_TASK_SCHEDULE);
        mService.registerAction(this,actions);

    }

    @Override
    public void onHandleAction(Intent intent) {
        super.onHandleAction(intent);

        // A null intent is ignored, and an action outside the five registered ones matches no
        // branch and does nothing.
        if(intent != null){
            String Action = intent.getAction();

            if(Action.equals(ACTION_GET_WORK_SPACE_MAIN)){
                getWorkSpaceMain(intent);//获取首页概况
            }else if(Action.equals(ACTION_GET_WORK_SPACE_MESSAGE_LIST)){
               getMessageList(intent);//获取消息列表
            }else if(Action.equals(ACTION_GET_WORK_SPACE_MEMBER_LIST)) {
               getMemberList(intent);//获得会员列表
            }else if(Action.equals(ACTION_GET_WORK_SPACE_TASK_LIST)){
                getTaskListInfo(intent);
            }else if(Action.equals(ACTION_GET_WORK_SPACE_TASK_SCHEDULE)){
                getTaskScheduleInfo(intent);
            }
        }
    }

    /**
     * 请求指定接口，并把结果通过广播返回
     */
    private void getData(final Intent intent,String URL,JSONObject jsonObject){
        // Shared by the task-list and task-schedule handlers; unlike the other handlers, its
        // success branch sets only RES_CODE and RES_BODY and leaves RES_MSG unset.
        HttpUtil.getInstance().postJsonByZlib(URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(json);
                    String resultCode = jObject.optString("ResultCode");
                    // The literal "000" marks success; any other code, including an empty string
                    // when ResultCode is absent, goes to the else branch with ResultMsg attached.
                    if(resultCode.equals("000")){
                        intent.putExtra(RES_CODE, resultCode);
                        intent.putExtra(RES_BODY,jObject.optString("ResultObject"));
                        mService.sendBroadcast(intent);
                    }else{
                        String desc = jObject.optString("ResultMsg");
                        intent.putExtra(RES_CODE, resultCode);
                        intent.putExtra(RES_MSG,desc);
                        mService.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, so no broadcast is sent for
                    // that request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(String desc) {
                // Transport failures are reported with the fixed code "-1000" so receivers can
                // tell them apart from codes returned by the server.
                intent.putExtra(RES_MSG, desc);
                intent.putExtra(RES_CODE, "-1000");
                mService.sendBroadcast(intent);

            }
        });
    }

    /**
     * 获取WorkSpace首页概况
     * @param intent
     */
    private void getWorkSpaceMain(final Intent intent){
        // The overview request carries only the caller's identity: token, user ID and role type,
        // all read from Account.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("UserID",Account.getUserID());
            jsonObject.put("RoleType", Account.getRoleType());
            HttpUtil.getInstance().postJsonByZlib("WorkServiceCurrent", jsonObject, new HttpCallBack() {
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
                    JSONObject object;
                    try {
                        object = new JSONObject(json);
                        String resultCode = object.optString("ResultCode");
                        String desc = object.optString("ResultMsg");

                        // On success the message is sent along with the body, so receivers can
                        // show ResultMsg in either case.
                        if(resultCode.equals("000")){
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_MSG,desc);
                            intent.putExtra(RES_BODY,object.optString("ResultObject"));
                            mService.sendBroadcast(intent);
                        }else{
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

    /**
     * 获取消息列表
     *
     * @param intent
     */
    private void getMessageList(final Intent intent){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("UserID",Account.getUserID());
            jsonObject.put("RoleType",Account.getRoleType());
            // A missing TaskType extra is null, and org.json's put with a null value removes the
            // key, so the request then has no TaskType field.
            jsonObject.put("TaskType",intent.getStringExtra("TaskType"));
            // Paging falls back to 20 items on page 1 when the caller sets no extras; for example,
            // PageIndex 3 with the default size asks for items 41 to 60 if the server counts from
            // 1.
            jsonObject.put("PageSize",intent.getIntExtra("PageSize",20));
            jsonObject.put("PageIndex",intent.getIntExtra("PageIndex",1));

            HttpUtil.getInstance().postJsonByZlib("WorkServiceNews", jsonObject, new HttpCallBack() {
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
                    JSONObject object;
                    try {
                        object = new JSONObject(json);
                        String resultCode = object.optString("ResultCode");
                        String desc = object.optString("ResultMsg");

                        if(resultCode.equals("000")){
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_MSG,desc);
                            intent.putExtra(RES_BODY,object.optString("ResultObject"));
                            mService.sendBroadcast(intent);
                        }else{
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

    /**
     * 会员搜索接口
     *
     * @param intent
     */
    private void getMemberList(final Intent intent){
        // Read before the async call so the callback can decide whether to persist the result into
        // the local member-search table.
        final boolean needStore = intent.getBooleanExtra("needStore",false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("UserID",Account.getUserID());
            jsonObject.put("RoleType", Account.getRoleType());
            jsonObject.put("MemberName",intent.getStringExtra("MemberName"));
            jsonObject.put("PageSize",intent.getIntExtra("PageSize",20));
            jsonObject.put("PageIndex",intent.getIntExtra("PageIndex",1));
            HttpUtil.getInstance().postJsonByZlib("WorkServiceMemberList", jsonObject, new HttpCallBack() {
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
                    JSONObject object;
                    try {
                        object = new JSONObject(json);
                        String resultCode = object.optString("ResultCode");
                        String desc = object.optString("ResultMsg");
                        if(resultCode.equals("000")){
                            if(needStore){
                                // ResultObject is parsed again as an object; if it is not a JSON
                                // object the JSONException skips both storing and the broadcast.
                                JSONObject memberList = new JSONObject(object.optString("ResultObject"));
                                if(memberList != null){
                                    storeData(memberList);
                                }
                            }
                            // The broadcast comes after storeData returns, so a receiver that
                            // queries the member-search URI on this reply sees the rows just
                            // written.
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_BODY, object.optString("ResultObject"));
                            mService.sendBroadcast(intent);
                        }else{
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

    private void storeData(JSONObject jsonObject){
        try {
            ContentResolver resolver = mService.getContentResolver();
            // Every existing row is removed first, so the table only ever holds the latest page
            // that was fetched with needStore set; an absent or empty DataObject leaves it empty.
            resolver.delete(JalteToContract.MEMBER_SEARCH_URI,null,null);
            // One ContentValues is reused for every element; each pass overwrites the same six
            // keys, so no value carries over from the previous member.
            ContentValues values = new ContentValues();
            JSONArray array = jsonObject.optJSONArray("DataObject");
            if(array != null && array.length() != 0){
                for(int i = 0 ; i < array.length() ; i++){
                    // optInt and optString give 0 and "" for missing fields, so a member without
                    // MemberID is stored with member_id 0.
                    int member_id = array.getJSONObject(i).optInt("MemberID");
                    values.put("service_plan_id",array.getJSONObject(i).optInt("ServicePlanID"));
                    values.put("member_id",member_id);
                    values.put("member_name",array.getJSONObject(i).optString("MemberName"));
                    values.put("head_img_url",array.getJSONObject(i).optString("HeadImgUrl"));
                    values.put("birthday",array.getJSONObject(i).optString("Birthday"));
                    values.put("gender",array.getJSONObject(i).optInt("Gender"));
                    // Because the table was just cleared, this update only matches rows inserted
                    // earlier in this loop; with MemberIDs 5, 7, 5 the result is two rows, and row
                    // 5 holds the third element's values.
                    if(resolver.update(
                            JalteToContract.MEMBER_SEARCH_URI,
                            values,
                            "member_id=?",
                            new String[]{String.valueOf(member_id)}) == 0){
                        resolver.insert(
                                JalteToContract.MEMBER_SEARCH_URI,
                                values);
                    }

                }
            }
            if(values != null){
                values.clear();
            }
        } catch (JSONException e) {
            // A non-object array element stops the loop here, keeping the rows written so far;
            // getMemberList still broadcasts afterward.
            e.printStackTrace();
        }
    }

    //获取任务列表
    private void getTaskListInfo(Intent intent){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // -1 is sent for ServicePlanID and MemberID when the caller does not supply them.
            jsonObject.put("ServicePlanID",intent.getIntExtra("ServicePlanID",-1));
            jsonObject.put("MemberID", intent.getIntExtra("MemberID", -1));
            jsonObject.put("RoleType",Account.getRoleType());
            jsonObject.put("UserID",Account.getUserID());
            // ExeDate is passed through as the caller's string; if it is absent, the key is left
            // out of the request.
            jsonObject.put("ExeDate",intent.getStringExtra("ExeDate"));
            getData(intent,"WorkServiceTaskList",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取任务的schedule数据
    private void getTaskScheduleInfo(Intent intent){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // Only the token and plan ID are sent, so the schedule is looked up by ServicePlanID
            // alone, with -1 when the extra is missing.
            jsonObject.put("ServicePlanID",intent.getIntExtra("ServicePlanID",-1));
            getData(intent,"WorkServiceTaskSchedule",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
