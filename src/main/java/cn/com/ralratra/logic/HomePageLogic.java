/*
 * Turns each registered broadcast action into one JSON request to a server, and answers by
 * broadcasting the same Intent back with the outcome attached. The constructor gives the service a
 * list of action strings. onHandleAction then picks a handler by comparing the action string. Each
 * handler copies values from Account and extras from the Intent into a JSONObject and posts it
 * through HttpUtil.postJsonByZlib, using either the shared getData callback or an inline callback
 * of the same shape. On reply, RES_CODE, RES_MSG and RES_BODY are put on the request Intent and
 * mService.sendBroadcast sends it, so receivers match replies by the request's own action.
 */
package cn.com.ralratra.logic;

import android.content.Intent;
import android.util.Log;

import cn.com.ralratra.Account;
import cn.com.ralratra.network.HttpCallBack;
import cn.com.ralratra.network.HttpUtil;
import cn.com.ralratra.service.JalteToService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索相关逻辑 饮食 运动 首页
 */

public class HomePageLogic extends BaseLogic {
    private final String TAG = "HomePageLogic";
    /**
     * Used twice: the constructor registers this object's actions with it, and every callback in
     * this class sends its reply through its sendBroadcast. It is final and assigned once, in the
     * constructor.
     */
    private final JalteToService mService;
    //搜索食物
    public static final String ACTION_SEARCH_SEARCHFOOD = "HomePageLogic.ACTION_SEARCHFOOD";
    //推荐食物常见
    public static final String ACTION_SEARCH_COMMENDFOODOFTEN = "HomePageLogic.ACTION_COMMENDFOODOFTEN";
    //推荐食物生效前
    public static final String ACTION_SEARCH_COMMENDFOODBEFORE = "HomePageLogic.ACTION_COMMENDFOODBEFOREN";
    //推荐食物生效后（收藏记录）
    public static final String ACTION_SEARCH_COMMENDFOODCOLLECTION = "HomePageLogic.ACTION_COMMENDFOODCOLLECTION";
    //饮食早餐
    public static final String ACTION_DIET_BREAKFAST = "HomePageLogic.ACTION_DIET_BREAKFAST";
    //饮食午餐
    public static final String ACTION_DIET_LUNCH = "HomePageLogic.ACTION_DIET_LUNCH";
    //推荐运动（计划生效前）
    public static final String ACTION_SEARCH_SPORTBEFORE = "HomePageLogic.ACTION_COMMENDSPORTBEFOREN";
    //推荐运动常见
    public static final String ACTION_SEARCH_SPORTOFTEN = "HomePageLogic.ACTION_COMMENDSPORTOFTEN";
    //推荐运动 （计划生效后 收藏记录）
    public static final String ACTION_SEARCH_SPORTCOLLECTION = "HomePageLogic.ACTION_COMMENDSPORTCOLLECTION";
    //饮食晚餐
    public static final String ACTION_DIET_DINNER = "HomePageLogic.ACTION_DIET_DINNER";
    //搜索运动
    public static final String ACTION_SEARCH_SEARCHSPORT = "HomePageLogic.ACTION_SEARCHSPORT";

    //饮食晨间加餐
    public static final String ACTION_DIET_ADDFOODAM = "HomePageLogic.ACTION_DIET_ADDFOODAM";
    //饮食下午加餐
    public static final String ACTION_DIET_ADDFOODPM = "HomePageLogic.ACTION_DIET_ADDFOODPM";
    //饮食设置商品已吃
    public static final String ACTION_DIET_SENDFOODTASK = "HomePageLogic.ACTION_DIET_SENDFOODTASKM";
    //发送商品运动
    public static final String ACTION_SENDSPORT = "HomePageLogic.ACTION_SENDSPORT";
    //首页网络请求
    public static final String ACTION_GET_HOMEPAGE_TASK = "HomePageLogic.ACTION_GET_HOMEPAGE_TASK";
    //获得经期列表
    public static final String ACTION_GET_PERIOD_LIST = "HomePageLogic.ACTION_GET_PERIOD_LIST";
    //设置例假日期
    public static final String ACTION_GET_PERIOD = "HomePageLogic.ACTION_GET_PERIOD";
    //获得称重列表
    public static final String ACTION_GET_TASK_WEIGHT_LIST = "HomePageLogic.ACTION_GET_TASK_WEIGHT_LIST";
    //称重记体重
    public static final String ACTION_PUT_WEIGHT_COMPLETE = "HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE";
    //目标体重记录
    public static final String ACTION_PUT_TARGET_WEIGHT = "HomePageLogic.ACTION_PUT_TARGET_WEIGHT";
    //推送弹窗
    public static final String ACTION_GET_PUSH_NOTICE = "HomePageLogic.ACTION_GET_PUSH_NOTICE";
    //运动首页请求
    public static final String ACTION_GET_SPORT_TASK = "HomePageLogic.ACTION_GET_SPORT_TASK" ;
    //删除运动
    public static final String ACTION_GET_DELETSPORT ="HomePageLogic.ACTION_GET_DELETSPORT" ;
    //历史备注
    public static final String ACTION_GET_HISTORYREMARK = "HomePageLogic.ACTION_HISTORYREMARK";
    //记录照片
    public static final String ACTION_UPDATAPHOTO = "HomePageLogic.ACTION_UPDATAIMAGE";
    //获得大图
    public static final String ACTION_PHOTORECORD = "HomePageLogic.ACTION_PHOTORECORD";

    //催记体重
    public static final String ACTION_GET_WEIGHT_PLAN_URGE_NOTICE = "HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE";

    //签到
    public static final String ACTION_GET_SIGNIN = "HomePageLogic.ACTION_GET_SIGNIN";

    //睡眠详情页
    public static final String ACTION_GET_SLEEPDETAILS = "HomePageLogic.ACTION_GET_SLEEPDETAILS";

    //发送睡眠详情
    public static final String ACTION_GET_SENDSLEEP = "HomePageLogic.ACTION_GET_SENDSLEEP";

    //获得日程的列表
    public static final String ACTION_GET_SCHEDULE = "HomePageLogic.ACTION_GET_SCHEDULE";
    /**
     * 广播参数
     */
    public static final String EXTRA_TAG = "HomePageLogic.EXTRA_TAG";
    /**
     * Extra key for the reply payload. On a "000" result it holds the ResultObject of the server
     * reply as text, except in putTargetWeight, where it is an int. This code never puts it on a
     * non-"000" reply or an onError reply.
     */
    public static final String RES_BODY = "HomePageLogic.RES_BODY";
    /**
     * Extra key for the result code string. It holds "000" as sent by the server on success, any
     * other server ResultCode unchanged (including "" when the reply has none), or "-1000", which
     * this class sets itself when the HTTP layer calls onError.
     */
    public static final String RES_CODE = "HomePageLogic.RES_CODE";
    /**
     * Extra key for the message: the server's ResultMsg, or the description given to onError.
     * getData puts it only on non-"000" replies, while the inline callbacks put it on every server
     * reply, successful or not.
     */
    public static final String RES_MSG = "HomePageLogic.RES_MSG";

    /**
     * Builds the action list given to the service through registerAction. This list and the
     * branches of onHandleAction cover the same 32 action strings, so adding an action means
     * adding it both here and as a branch there.
     */
    public HomePageLogic(JalteToService service) {
        super(service);

        // Assigned before registerAction passes this object to the service, so the field is
        // already set whenever the service calls back into onHandleAction.
        mService = service;

        List<String> actions = new ArrayList<>();
        actions.add(ACTION_SEARCH_SEARCHFOOD);
        actions.add(ACTION_SEARCH_COMMENDFOODOFTEN);
        actions.add(ACTION_SEARCH_COMMENDFOODBEFORE);
        actions.add(ACTION_SEARCH_COMMENDFOODCOLLECTION);
        actions.add(ACTION_DIET_BREAKFAST);
        actions.add(ACTION_DIET_LUNCH);
        actions.add(ACTION_DIET_DINNER);
        actions.add(ACTION_DIET_ADDFOODAM);
        actions.add(ACTION_DIET_ADDFOODPM);
        actions.add(ACTION_DIET_SENDFOODTASK);
        actions.add(ACTION_SEARCH_SPORTBEFORE);
        actions.add(ACTION_SEARCH_SPORTOFTEN);
        actions.add(ACTION_SEARCH_SPORTCOLLECTION);
        actions.add(ACTION_SEARCH_SEARCHSPORT);
        actions.add(ACTION_SENDSPORT);
        actions.add(ACTION_GET_HOMEPAGE_TASK);
        actions.add(ACTION_GET_PERIOD_LIST);
        actions.add(ACTION_GET_PERIOD);
        actions.add(ACTION_GET_TASK_WEIGHT_LIST);
        actions.add(ACTION_PUT_WEIGHT_COMPLETE);
        actions.add(ACTION_PUT_TARGET_WEIGHT);
        actions.add(ACTION_GET_PUSH_NOTICE);
        actions.add(ACTION_GET_SPORT_TASK);
        actions.add(ACTION_GET_DELETSPORT);
        actions.add(ACTION_GET_HISTORYREMARK);
        actions.add(ACTION_UPDATAPHOTO);
        actions.add(ACTION_PHOTORECORD);
        actions.add(ACTION_GET_WEIGHT_PLAN_URGE_NOTICE);
        actions.add(ACTION_GET_SIGNIN);
        actions.add(ACTION_GET_SLEEPDETAILS);
        actions.add(ACTION_GET_SENDSLEEP);
        actions.add(ACTION_GET_SCHEDULE);

        // Registers the whole list in one call, with this object as the handler for each action.
        mService.registerAction(this, actions);
    }

    /**
     * Dispatches by exact comparison of action string values, not constant names; for example,
     * ACTION_SEARCH_COMMENDFOODBEFORE holds a value ending in "BEFOREN", so senders must use the
     * constant itself. A null intent is ignored. An action that matches no branch sends no request
     * and gets no reply.
     */
    @Override
    public void onHandleAction(Intent intent) {
        if (intent != null) {
            // The action stays on the intent and returns unchanged in the reply broadcast, so it
            // is how a receiver tells which request a reply answers.
            String Action = intent.getAction();
            // These three actions share one handler that reads the same extras. They differ only
            // in the action the reply broadcast carries.
            if (Action.equals(ACTION_SEARCH_COMMENDFOODOFTEN)
                    || Action.equals(ACTION_SEARCH_COMMENDFOODBEFORE)
                    || Action.equals(ACTION_SEARCH_COMMENDFOODCOLLECTION)) {
                //推荐商品详情
                getCommendFoodDetail(intent);
            } else if (Action.equals(ACTION_SEARCH_SEARCHFOOD)) {
                //搜索食物
                getSearchFood(intent);
            } else if (Action.equals(ACTION_DIET_BREAKFAST) ||
                    Action.equals(ACTION_DIET_LUNCH) ||
                    Action.equals(ACTION_DIET_DINNER) ||
                    Action.equals(ACTION_DIET_ADDFOODAM) ||
                    Action.equals(ACTION_DIET_ADDFOODPM)) {
                //饮食
                getWeightPlanFood(intent);
            } else if (Action.equals(ACTION_DIET_SENDFOODTASK)) {
                //设置商品已吃或不想吃
                sendFoodTask(intent);
            } else if (Action.equals(ACTION_SEARCH_SPORTBEFORE) ||
                    Action.equals(ACTION_SEARCH_SPORTOFTEN) ||
                    Action.equals(ACTION_SEARCH_SPORTCOLLECTION)) {
                //推荐运动列表
                getSearchNominateSport(intent);
            } else if (Action.equals(ACTION_SEARCH_SEARCHSPORT)) {
                //搜索运动
                getSearchSport(intent);
            } else if (Action.equals(ACTION_SENDSPORT)) {
                //已吃已做
                getSendSport(intent);
            } else if (Action.equals(ACTION_GET_HOMEPAGE_TASK)) {
                //首页计划请求
                getHomePageTask(intent);
            } else if (Action.equals(ACTION_GET_PERIOD_LIST)) {
                //查询经期列表
                getPeriodList(intent);
            } else if (Action.equals(ACTION_GET_PERIOD)) {
                //设置经期日期
                setPeriodDate(intent);
            } else if (Action.equals(ACTION_GET_TASK_WEIGHT_LIST)) {
                //称重的请求
                getTaskWeightList(intent);
            } else if (Action.equals(ACTION_PUT_WEIGHT_COMPLETE)) {
                //称重
                putWeightComplete(intent);
            } else if (Action.equals(ACTION_PUT_TARGET_WEIGHT)) {
                //修改目标体重
                putTargetWeight(intent);
            } else if (Action.equals(ACTION_GET_PUSH_NOTICE)) {
                //推送
                getPushNotice(intent);
            } else if (Action.equals(ACTION_GET_SPORT_TASK)) {
                // The sport task list for a plan execution and date; the reply goes through
                // getData.
                getSportTask(intent);
            } else if (Action.equals(ACTION_GET_DELETSPORT)) {
                // Removes a sport from a task item; getData broadcasts the result.
                getDeletSportTask(intent);
            } else if (Action.equals(ACTION_GET_HISTORYREMARK)) {
                getHistoryRemarkTask(intent);
            } else if (Action.equals(ACTION_UPDATAPHOTO)){
                // Posts a photo record built from image URLs, size, mood and tags.
                getUpdataImageForDiet(intent);
            }else if (Action.equals(ACTION_PHOTORECORD)){
                // Fetches photos for one FoodImgID.
                getPhotoRecord(intent);
            }else if (Action.equals(ACTION_GET_WEIGHT_PLAN_URGE_NOTICE)) {
                //催记体重
                getWeightPlanUrgeNotice(intent);
            }else if (Action.equals(ACTION_GET_SIGNIN)){
                // Sign-in request with no extras read from the intent.
                getSignInInfo(intent);
            }else if (Action.equals(ACTION_GET_SLEEPDETAILS)){
                getSleepDetailsInInfo(intent);
            }else if (Action.equals(ACTION_GET_SENDSLEEP)){
                // Adds or edits a sleep record, depending on the OperationType extra.
                getSendSleepInInfo(intent);
            }else if (Action.equals(ACTION_GET_SCHEDULE)){
                // Schedule list; handled with an inline callback instead of getData.
                getSchedule(intent);
            }
        }
    }


    /********************************
     * 通用请求
     **************************************/
    private void getData(final Intent intent, String URL, JSONObject jsonObject) {

        // Shared request-and-reply path for most handlers. It posts jsonObject to the relative URL
        // and writes the outcome onto the same intent. The intent parameter is final so the
        // anonymous callback can still use it after this method has returned.
        HttpUtil.getInstance().postJsonByZlib(URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jObject = new JSONObject(json);
                    // optString returns "" when ResultCode is missing, so such a reply takes the
                    // else branch and is broadcast with RES_CODE "".
                    String resultCode = jObject.optString("ResultCode");
                    if (resultCode.equals("000")) {
                        intent.putExtra(RES_CODE, resultCode);
                        // optString gives the JSON text of an object or array value. For example,
                        // {"ResultCode":"000","ResultObject":{"Total":3}} yields RES_BODY
                        // {"Total":3}, and a missing ResultObject yields "". RES_MSG is not put on
                        // this path.
                        intent.putExtra(RES_BODY, jObject.optString("ResultObject"));
                        // The broadcast carries the request's action and its original extras plus
                        // the added results, so a PageIndex sent with the request is still
                        // readable from the reply.
                        mService.sendBroadcast(intent);
                    } else {
                        // A missing ResultMsg gives "", so RES_MSG is always present on this
                        // branch.
                        String desc = jObject.optString("ResultMsg");
                        intent.putExtra(RES_CODE, resultCode);
                        intent.putExtra(RES_MSG, desc);
                        mService.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    // A reply that does not parse as a JSON object ends here. It is only printed,
                    // so no broadcast is sent and the requester never receives an answer for this
                    // intent.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(String desc) {
                // The description from the HTTP layer is passed through as the message. No
                // RES_BODY is added, and the code "-1000" is set here rather than by the server.
                intent.putExtra(RES_MSG, desc);
                intent.putExtra(RES_CODE, "-1000");
                mService.sendBroadcast(intent);
            }
        });
    }


    /****************************************
     * 商品、运动请求、饮食 运动 首页
     *****************************************/

    /**
     * 推荐商品、收藏的记录、详情
     *
     * @param intent
     */
    private void getCommendFoodDetail(final Intent intent) {

        // The body differs between the three recommendation actions only through the extras.
        // TaskItemType and TypeId default to -1 when missing, and paging defaults to page 1 with
        // 20 items per page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("TaskItemType", intent.getIntExtra("TaskItemType", -1));
            // Sent under the key "TypeId", read from an extra of the same name;
            // getSearchNominateSport sends the same extra as "TypeID".
            jsonObject.put("TypeId", intent.getIntExtra("TypeId", -1));
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
            // Reply handling is left to getData, so success carries RES_BODY but no RES_MSG.
            getData(intent, "taskFoodList/getFoodList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 搜索商品
     *
     * @param intent
     */
    private void getSearchFood(final Intent intent) {
        // Food search by name, with the same paging defaults as the other list requests: PageIndex
        // 1, PageSize 20.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // getStringExtra returns null when FoodName is missing, and org.json's put with a null
            // value removes the key, so the request is then sent with no FoodName at all.
            jsonObject.put("FoodName", intent.getStringExtra("FoodName"));
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
            getData(intent, "FoodQuery/getFoods", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 饮食
     *
     * @param intent
     */
    private void getWeightPlanFood(final Intent intent) {
        // One handler serves all five meal actions. Which meal a reply belongs to is known only
        // from the action it carries back.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Defaults to -1 when the caller gives no plan execution id.
            jsonObject.put("WeightPlanExecutionID", intent.getIntExtra("WeightPlanExecutionID", -1));
            jsonObject.put("TaskItemType", intent.getIntExtra("TaskItemType", -1));
            // Read from the extra "currentDate" but sent as TaskDate, so senders must use
            // "currentDate"; if it is missing, the key is dropped from the body.
            jsonObject.put("TaskDate", intent.getStringExtra("currentDate"));

            getData(intent, "TaskFoodMenu/getFoodMenu", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置商品已吃或不想吃
     *
     * @param intent
     */
    private void sendFoodTask(final Intent intent) {
        // Marks a food task item from the extras. HotFoods and Foods are passed on as the strings
        // given, with no parsing here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID", intent.getIntExtra("WeightPlanExecutionID", -1));
            jsonObject.put("WeightPlanTaskItemID", intent.getIntExtra("WeightPlanTaskItemID", -1));
            jsonObject.put("HotFoods", intent.getStringExtra("HotFoods"));
            jsonObject.put("Foods", intent.getStringExtra("Foods"));
            // Defaults to -0.0 when the extra is missing. org.json's put of a double throws
            // JSONException for NaN or infinity, which the catch below absorbs.
            jsonObject.put("FoodIntake", intent.getDoubleExtra("FoodIntake", -0.0));
            getData(intent, "taskFoodComplete/putFoodComplete", jsonObject);
        } catch (JSONException e) {
            // A failing put stops before getData, so no request goes out and no broadcast ever
            // answers the intent.
            e.printStackTrace();
        }
    }

    /**
     * 获得推荐运动列表
     *
     * @param intent
     */
    private void getSearchNominateSport(final Intent intent) {
        // Recommended sport list shared by the three sport recommendation actions, which are told
        // apart only by the returned action.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Reads the extra "TypeId" but sends it under the key "TypeID".
            jsonObject.put("TypeID", intent.getIntExtra("TypeId", -1));
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
            getData(intent, "SportList/getSportList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 获得搜索的运动
     *
     * @param intent
     */
    private void getSearchSport(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // A missing SportName extra is null, so the key is left out of the body.
            jsonObject.put("SportName", intent.getStringExtra("SportName"));
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
            getData(intent, "SportQuery/getSport", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 已吃已做
     *
     * @param intent
     */
    private void getSendSport(final Intent intent) {
        // Reports a sport or food item as done. Unlike most handlers, the plan id comes from
        // Account rather than from the intent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Taken from Account.getLatestPlanID(), so any WeightPlanExecutionID extra on the
            // intent is ignored.
            jsonObject.put("WeightPlanExecutionID", Account.getLatestPlanID());
            // Read from the extra "weightPlanSportTaskItemID", with a lowercase first letter, and
            // sent as WeightPlanTaskItemID; a sender using the capitalised key gets -1.
            jsonObject.put("WeightPlanTaskItemID", intent.getIntExtra("weightPlanSportTaskItemID", -1));
            jsonObject.put("SportID", intent.getIntExtra("SportID", -1));
            jsonObject.put("SportName", intent.getStringExtra("SportName"));
            // Defaults to -1 when the caller does not say whether the sport was completed.
            jsonObject.put("SportCompleted", intent.getIntExtra("SportCompleted", -1));
            getData(intent, "taskSportComplete/SportComplete", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * 查询首页计划方法
     *
     * @param intent
     */
    private void getHomePageTask(final Intent intent) {

        // Uses its own callback instead of getData. It puts RES_MSG on success as well, and
        // forwards ResultObject only as a JSON object.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Defaults to 0 here, whereas the food handlers default the same extra to -1.
            jsonObject.put("WeightPlanExecutionID", intent.getIntExtra("WeightPlanExecutionID", 0));
            jsonObject.put("TaskDate", intent.getStringExtra("TaskDate"));

            HttpUtil.getInstance().postJsonByZlib("weightPlanTackCurrent/getTackCurrent", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onError(String desc) {
                    // Same failure shape as getData: the description, code "-1000", and no body.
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
                            // Expects ResultObject to be a JSON object and forwards its text.
                            // optJSONObject does not accept an array or string here.
                            intent.putExtra(RES_BODY, object.optJSONObject("ResultObject").toString());
                            mService.sendBroadcast(intent);
                        } else {
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        }

                    } catch (JSONException e) {
                        // An unparseable reply is only printed, and no broadcast follows.
                        e.printStackTrace();
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取经期列表
     * @param  intent
     */
    private void getPeriodList(final Intent intent){
        // Period list for the QueryTime string given by the caller. A missing QueryTime drops the
        // key from the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("QueryTime",intent.getStringExtra("QueryTime"));

            // The callback below follows the same pattern as getHomePageTask: the message on every
            // server reply, and the body as object text on "000".
            HttpUtil.getInstance().postJsonByZlib("taskPeriodList/getTaskPeriodList", jsonObject, new HttpCallBack() {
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
                            // Expects ResultObject to be a JSON object whose text becomes
                            // RES_BODY.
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


        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置例假时间
     * @param  intent
     */
    private void setPeriodDate(final Intent intent){
        // Records a period date for a plan execution. PeriodDate is sent as the string given.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID",intent.getIntExtra("WeightPlanExecutionID",0));
            jsonObject.put("PeriodDate",intent.getStringExtra("PeriodDate"));
            jsonObject.put("PeriodType",intent.getIntExtra("PeriodType",0));
            // PeriodDay defaults to 5 when missing, while PeriodType, Period and
            // WeightPlanExecutionID default to 0.
            jsonObject.put("PeriodDay",intent.getIntExtra("PeriodDay",5));
            jsonObject.put("Period",intent.getIntExtra("Period",0));

            // Reply handling matches the other inline callbacks: code and message always, and the
            // body only on "000".
            HttpUtil.getInstance().postJsonByZlib("taskPeriod/getTaskPeriod", jsonObject, new HttpCallBack() {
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
                            intent.putExtra(RES_BODY,object.optJSONObject("ResultObject").toString());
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


        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取称量列表
     * @param  intent
     */
    private void getTaskWeightList(final Intent intent){
        // Weight list for the QueryDate string; a missing QueryDate removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("QueryDate",intent.getStringExtra("QueryDate"));

            // Success is broadcast with the ResultObject object's text as RES_BODY, alongside the
            // code and message.
            HttpUtil.getInstance().postJsonByZlib("taskWeightList/getList", jsonObject, new HttpCallBack() {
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
                            intent.putExtra(RES_BODY,object.optJSONObject("ResultObject").toString());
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


        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     *称重方法
     * @param intent
     */
    private void putWeightComplete(final Intent intent){
        // Saves a weight entry. The extras decide whether it adds or edits an entry and which
        // execution it belongs to.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID",intent.getIntExtra("WeightPlanExecutionID",0));
            jsonObject.put("WeightExecutionID",intent.getIntExtra("WeightExecutionID",0));
            jsonObject.put("OperationType",intent.getIntExtra("OperationType",1));//操作类型（1：新增 2：编辑）
            jsonObject.put("WeightDate",intent.getStringExtra("WeightDate"));
            // Weight defaults to 0.0 and IsExt to -1 when the extras are missing.
            jsonObject.put("Weight",intent.getDoubleExtra("Weight",0));
            jsonObject.put("IsExt",intent.getIntExtra("IsExt",-1));

            // The reply callback differs from the others only in how it fills RES_BODY on success.
            HttpUtil.getInstance().postJsonByZlib("taskWeight/putWeightComplete", jsonObject, new HttpCallBack() {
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
                            // A save with no object in the reply hands on an empty one; the
                            // receivers read only optional fields of it.
                            JSONObject resultObject = object.optJSONObject("ResultObject");
                            intent.putExtra(RES_BODY, resultObject != null ? resultObject.toString() : "{}");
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


        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 修改目标体重
     * @param  intent
     */
    private void putTargetWeight(final Intent intent){

        // Changes the target weight of a plan execution. TargetWeight is read as a double,
        // defaulting to 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID",intent.getIntExtra("WeightPlanExecutionID",0));
            jsonObject.put("TargetWeight",intent.getDoubleExtra("TargetWeight",0));

            HttpUtil.getInstance().postJsonByZlib("ChangeTargetWeight/PutTargetWeight", jsonObject, new HttpCallBack() {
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
                            // RES_BODY is an int here, from optInt, which gives 0 when
                            // ResultObject is missing and parses numeric strings, so "72" gives
                            // 72. Receivers must read it with getIntExtra, since getStringExtra
                            // returns null for an int extra.
                            intent.putExtra(RES_BODY,object.optInt("ResultObject"));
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

    /**
     * 首页日程列表
     * @param intent
     */
    private void getSchedule(final Intent intent){
        // Schedule request. The plan id comes from Account, TaskType defaults to 0, and QueryTime
        // is the caller's string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID", Account.getLatestPlanID());
            jsonObject.put("TaskType", intent.getIntExtra("TaskType",0));
            jsonObject.put("QueryTime", intent.getStringExtra("QueryTime"));

            HttpUtil.getInstance().postJsonByZlib("TaskSchedule", jsonObject, new HttpCallBack() {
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
                            // Uses optString, unlike the other inline callbacks, so an object or
                            // an array is forwarded as text, and a missing ResultObject as "".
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


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获得推送弹窗
     */
    private void getPushNotice(final Intent intent) {
        // Asks for a pop-up notice for a page. PageType defaults to 1 when the extra is missing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("PageType", intent.getIntExtra("PageType", 1));

            // Success also carries the server message; failure from the HTTP layer uses "-1000".
            HttpUtil.getInstance().postJsonByZlib("weightPlanPushNotice/getPutNotice", jsonObject, new HttpCallBack() {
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
                            // The body is forwarded as the text of the ResultObject object, or as
                            // "{}" when there is no notice to show.
                            JSONObject resultObject = object.optJSONObject("ResultObject");
                            intent.putExtra(RES_BODY, resultObject != null ? resultObject.toString() : "{}");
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

    //运动任务
    private void getSportTask(final Intent intent) {

        // The plan id and DayNo come from the intent, with defaults of 0 and -1; TaskDate is
        // dropped from the body when missing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID", intent.getIntExtra("WeightPlanExecutionID", 0));
            jsonObject.put("DayNo", intent.getIntExtra("DayNo", -1));
            jsonObject.put("TaskDate", intent.getStringExtra("TaskDate"));

            Account.getLatestPlanID();

            // Logs the plan id extra at debug level; it does not affect the request.
            Log.d("这是切换后的id", String.valueOf(intent.getIntExtra("WeightPlanExecutionID", 0)));

            // The reply is handled by getData.
            getData(intent, "taskSports/getSports", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //删除运动
    private void getDeletSportTask(final Intent intent) {

           // Deletes a sport from the latest plan. The task item and sport ids default to -1 when
           // missing.
           JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("MemberID",Account.getsMemberId());
            // The plan id comes from Account, not from the intent.
            jsonObject.put("WeightPlanExecutionID", Account.getLatestPlanID());
            jsonObject.put("WeightPlanTaskItemID",intent.getIntExtra("WeightPlanTaskItemID",-1));
            jsonObject.put("SportID",intent.getIntExtra("SportID",-1));


            getData(intent,"taskSportRemove/SportRemove",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //历史备注
    private void getHistoryRemarkTask(final Intent intent){

        // History remark page. The body holds the token, the Account plan id and paging, with no
        // MemberID.
        JSONObject jsonObject=new JSONObject();
        try {

                jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("WeightPlanExecutionID",Account.getLatestPlanID());
            jsonObject.put("PageSize",intent.getIntExtra("PageSize",20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));

            getData(intent,"taskRemrks/getRemrks",jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //记录照片

    private void getUpdataImageForDiet(final Intent intent){
        // Records a photo against a task item of the latest plan. Width and Height default to 0,
        // and missing string extras are left out of the body.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("MemberID",Account.getsMemberId());
            jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("WeightPlanExecutionID",Account.getLatestPlanID());
            jsonObject.put("WeightPlanTaskItemID",intent.getIntExtra("WeightPlanTaskItemID",-1));
            jsonObject.put("MixImgUrl",intent.getStringExtra("MixImgUrl"));
            jsonObject.put("ImgUrl",intent.getStringExtra("ImgUrl"));
            jsonObject.put("Width",intent.getIntExtra("Width",0));
            jsonObject.put("Height",intent.getIntExtra("Height",0));
            jsonObject.put("Mood",intent.getStringExtra("Mood"));
            jsonObject.put("Tags",intent.getStringExtra("Tags"));

            getData(intent,"photoComplete/putPhoto",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Photo lookup whose body holds only the token and FoodImgID. FoodImgID defaults to 20 when
     * the extra is missing.
     */
    private void getPhotoRecord(final Intent intent){
        JSONObject jsonObject=new JSONObject();
        try {
                jsonObject.put("Access_Token",Account.getsToken());
                jsonObject.put("FoodImgID",intent.getIntExtra("FoodImgID",20));

            getData(intent,"photos/getPhotos",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 催记体重
     */
    private void getWeightPlanUrgeNotice(final Intent intent){
        // Weigh-in reminder for a plan execution. Here the id comes from the intent, defaulting to
        // 0, not from Account.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID", intent.getIntExtra("WeightPlanExecutionID", 0));
            getData(intent, "weightPlanUrgeNotice/getUrgeNotice", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //签到
    private void getSignInInfo(final Intent intent) {

        // Sign-in uses only the Account values, and getData broadcasts the result.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());

            getData(intent, "SignHandle/putSignIne", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //睡眠详情
    private void getSleepDetailsInInfo(final Intent intent) {
        // Sleep detail for one TaskDate of the latest plan, with the plan id taken from Account.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID",Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID", Account.getLatestPlanID());
            jsonObject.put("TaskDate", intent.getStringExtra("TaskDate"));

            // The relative path has no second segment; getData posts it as given.
            getData(intent, "SleepList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发送睡眠记录
    private void getSendSleepInInfo(final Intent intent) {

        // Sends a sleep record. The ids and SleepNum default to -1, and the two time strings are
        // dropped from the body when missing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("WeightPlanExecutionID", Account.getLatestPlanID());
            jsonObject.put("WeightPlanTaskItemID", intent.getIntExtra("WeightPlanTaskItemID", -1));
            jsonObject.put("SleepNum", intent.getIntExtra("SleepNum", -1));
            jsonObject.put("SleepStartTime", intent.getStringExtra("SleepStartTime"));
            jsonObject.put("SleepEndTime", intent.getStringExtra("SleepEndTime"));
            jsonObject.put("SleepExecutionID", intent.getIntExtra("SleepExecutionID", -1));
            jsonObject.put("OperationType", intent.getIntExtra("OperationType", 1));  //1.新增 2编辑

            // getData broadcasts the reply with the request's action.
            getData(intent, "SleepComplete", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
