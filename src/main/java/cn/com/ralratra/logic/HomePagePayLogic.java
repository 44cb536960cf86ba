/*
 * Turns service intents into JSON POST requests and returns each server reply to the caller by
 * broadcasting the same intent. The constructor registers the action strings with the service, and
 * onHandleAction picks one request builder per action. Each builder copies the session token,
 * often the member id, and named intent extras into a JSONObject, then passes it with an endpoint
 * path to getData. getData's callback writes RES_CODE plus either RES_BODY or RES_MSG onto that
 * intent and broadcasts it through mService, so receivers match replies by action and read the
 * result from the extras.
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
 * 便捷支付页面逻辑
 *
 */
public class HomePagePayLogic extends BaseLogic {

    private final String TAG = "HomePagePayLogic";
    /**
     * Same service handed to the superclass; kept here for registering actions and broadcasting
     * every reply, including from network callbacks.
     */
    private final JalteToService mService;

    /**
     * Not read anywhere in this class; receivers of the broadcast only get the RES_* extras
     * written in getData.
     */
    public static final String EXTRA_TAG = "HomePagePayLogic.EXTRA_TAG";
    //结果码
    public static final String RES_CODE = "HomePagePayLogic.RES_CODE";
    //返回souceJson
    public static final String RES_BODY = "HomePagePayLogic.RES_BODY";
    //返回错误信息
    public static final String RES_MSG = "HomePagePayLogic.RES_MSG";

    //评价列表接口ACTION
    public final static String ACTION_APPRAISELIST = "HomePagePayLogic.ACTION_APPRAISELIST";
    //发送评价接口ACTION
    public final static String ACTION_SENDAPPRAISE = "HomePagePayLogic.ACTION_SENDAPPRAISE";
    //优惠券列表接口ACTION
    public final static String ACTION_COUPONLIST = "HomePagePayLogic.ACTION_COUPONLIST";
    //可用优惠券列表接口ACTION
    public final static String ACTION_USECOUPONLIST = "HomePagePayLogic.ACTION_USECOUPONLIST";
    //领取优惠券接口ACTION
    public final static String ACTION_GETCOUPON = "HomePagePayLogic.ACTION_GETCOUPON";
    //优惠券详情接口ACTION
    public final static String ACTION_COUPONDETAILS = "HomePagePayLogic.ACTION_COUPONDETAILS";
    //兑换码兑换接口ACTION
    public final static String ACTION_CHANGEORDER = "HomePagePayLogic.ACTION_CHANGEORDER";
    //购物车处理接口ACTION
    public final static String ACTION_SHOPCARHANDLE = "HomePagePayLogic.ACTION_SHOPCARHANDLE";
    //每日菜谱信息接口ACTION
    public final static String ACTION_DAILYMENU = "HomePagePayLogic.ACTION_DAILYMENU";
    //每日菜谱信息列表接口ACTION
    public final static String ACTION_DAILYMENULIST = "HomePagePayLogic.ACTION_DAILYMENULIST";
    //提交每周运动任务执行情况反馈接口ACTION
    public final static String ACTION_SENDWEEKLY = "HomePagePayLogic.ACTION_SENDWEEKLY";
    //每周运动详情信息接口ACTION
    public final static String ACTION_WEEKLYSPORTDETAILS = "HomePagePayLogic.ACTION_WEEKLYSPORTDETAILS";
    //每周睡觉详情信息接口ACTION
    public final static String ACTION_SLEEPDETAILSPAY = "HomePagePayLogic.ACTION_SLEEPDETAILSPAY";
    //提交每日睡觉任务执行情况接口ACTION
    public final static String ACTION_SENDSLEEPPAY = "HomePagePayLogic.ACTION_SENDSLEEP";
    //购物车数量接口ACTION
    public final static String ACTION_SHOPCARNUM = "HomePagePayLogic.ACTION_SHOPCARNUM";
    //用户协议接口ACTION
    public final static String ACTION_USERPROTOCOL = "HomePagePayLogic.ACTION_USERPROTOCOL";
    //同意/不同意用户协议接口ACTION
    public final static String ACTION_SENDPROTOCOL = "HomePagePayLogic.ACTION_SENDPROTOCOL";
    //运动详情接口ACTION
    public final static String ACTION_SPORTDETAILSPAY = "HomePagePayLogic.ACTION_SPORTDETAILSPAY";
    //提交支付页面运动完成情况接口ACTION
    public final static String ACTION_SENDSPORTPAY = "HomePagePayLogic.ACTION_SENDSPORTPAY";
    //饮食任务列表接口ACTION
    public final static String ACTION_DIETTASKDETAILSPAY = "HomePagePayLogic.ACTION_DIETTASKDETAILSPAY";
    //提交每日饮食任务接口ACTION
    public final static String ACTION_SENDDIETTASKPAY = "HomePagePayLogic.ACTION_SENDDIETTASKPAY";
    //饮食任务图片提交结果接口ACTION
    public final static String ACTION_SENDDIETTASKIMAGE = "HomePagePayLogic.ACTION_SENDDIETTASKIMAGE";
    //关于我们电话获取接口ACTION
    public final static String ACTION_ABOUTUS = "HomePagePayLogic.ACTION_ABOUTUS";

    /**
     * Registration happens once, at construction, so the logic is wired to the service before any
     * intent arrives.
     */
    public HomePagePayLogic(JalteToService service){
        super(service);
        mService = service;
        // Each constant added here needs a matching branch in onHandleAction; an action that
        // reaches that method without one falls through every branch and no broadcast is ever sent
        // for it.
        List<String> actions = new ArrayList<String>();
        actions.add(ACTION_APPRAISELIST);
        actions.add(ACTION_SENDAPPRAISE);
        actions.add(ACTION_COUPONLIST);
        actions.add(ACTION_USECOUPONLIST);
        actions.add(ACTION_CHANGEORDER);
        actions.add(ACTION_SHOPCARHANDLE);
        actions.add(ACTION_GETCOUPON);
        actions.add(ACTION_COUPONDETAILS);
        actions.add(ACTION_DAILYMENU);
        actions.add(ACTION_DAILYMENULIST);
        actions.add(ACTION_SENDWEEKLY);
        actions.add(ACTION_WEEKLYSPORTDETAILS);
        // The string value of ACTION_SENDSLEEPPAY ends in ACTION_SENDSLEEP rather than matching
        // the field name, so senders and receivers must use the constant, not retype the text.
        actions.add(ACTION_SENDSLEEPPAY);
        actions.add(ACTION_SLEEPDETAILSPAY);
        actions.add(ACTION_SHOPCARNUM);
        actions.add(ACTION_SENDPROTOCOL);
        actions.add(ACTION_USERPROTOCOL);
        actions.add(ACTION_SPORTDETAILSPAY);
        actions.add(ACTION_SENDSPORTPAY);
        actions.add(ACTION_DIETTASKDETAILSPAY);
        actions.add(ACTION_SENDDIETTASKPAY);
        actions.add(ACTION_SENDDIETTASKIMAGE);
        actions.add(ACTION_ABOUTUS);
        mService.registerAction(this, actions);
    }

    @Override
    public void onHandleAction(Intent intent) {
        // A null intent is ignored silently, with no broadcast.
        if(intent != null){
            // The action is compared with equals on this value, so any intent delivered here must
            // carry a non-null action.
            String action = intent.getAction();
            if(action.equals(ACTION_APPRAISELIST)){//获取评价列表信息
                getAppraiseListInfo(intent);
            }else if(action.equals(ACTION_SENDAPPRAISE)){//发送评价信息
                sendGoodsAppraiseInfo(intent);
            }else if(action.equals(ACTION_COUPONLIST)){//优惠券列表
                getCouponListInfo(intent);
            }else if(action.equals(ACTION_USECOUPONLIST)){//可用优惠券列表
                getUseCouponListInfo(intent);
            }else if(action.equals(ACTION_COUPONDETAILS)){//优惠券详情
                getUseCouponDetailsInfo(intent);
            }else if(action.equals(ACTION_GETCOUPON)){//领取优惠券
                getCouponInfo(intent);
            }else if(action.equals(ACTION_CHANGEORDER)){//兑换码兑换
                getChangeOrderInfo(intent);
            }else if(action.equals(ACTION_SHOPCARHANDLE)){//购物车接口处理
                getShopCarHandle(intent);
            }else if(action.equals(ACTION_DAILYMENU)){//每日菜谱信息
                getDailyMenuInfo(intent);
            }else if(action.equals(ACTION_DAILYMENULIST)){//每日菜谱信息列表
                getDailyMenuListInfo(intent);
            }else if(action.equals(ACTION_SENDWEEKLY)){//提交每周运动任务反馈
                getSendWeeklyInfo(intent);
            }else if(action.equals(ACTION_WEEKLYSPORTDETAILS)){//每周运动信息
                getWeeklySportDetailsInfo(intent);
            }else if(action.equals(ACTION_SENDSLEEPPAY)){//提交每日睡觉
                getSendSleepPayInfo(intent);
            }else if(action.equals(ACTION_SLEEPDETAILSPAY)){//每周睡觉详细信息
                getSleepDetailsPayInfo(intent);
            }else if(action.equals(ACTION_SHOPCARNUM)){//获取购物车数量
                getShopCarNum(intent);
            }else if(action.equals(ACTION_USERPROTOCOL)){//获取用户协议
                getUserProtocolInfo(intent);
            }else if(action.equals(ACTION_SENDPROTOCOL)){//同意不同意协议
                getSendUserProtocolInfo(intent);
            }else if(action.equals(ACTION_SPORTDETAILSPAY)){//获取运动详情
                getSportDetailsInfo(intent);
            }else if(action.equals(ACTION_SENDSPORTPAY)){//提交运动状态
                getSendSportInfo(intent);
            }else if(action.equals(ACTION_DIETTASKDETAILSPAY)){//饮食任务列表接口
                getDietDetailsPayInfo(intent);
            }else if(action.equals(ACTION_SENDDIETTASKPAY)){//提交每日饮食任务接口
                getSendDietTaskPayInfo(intent);
            }else if(action.equals(ACTION_SENDDIETTASKIMAGE)){//饮食任务图片提交结果接口处理
                getSendDietTaskImageInfo(intent);
            }else if(action.equals(ACTION_ABOUTUS)){//关于我们电话获取接口
                getAboutUsPhoneNum(intent);
            }
        }
    }

    /**
     * 方法描述：getData方法, 获取服务器接口返回数据
     *
     * @param intent : 意图
     * @param URL    ：Url
     * @param jsonObject ：请求参数封装json
     */
    private void getData(final Intent intent, String URL, JSONObject jsonObject) {
        // The intent passed in is captured by the callback and reused as the reply, so the
        // broadcast keeps the original action and every request extra the caller set, plus the
        // result extras added below.
        HttpUtil.getInstance().postJsonByZlib(URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jObject = new JSONObject(json);
                    // optString gives an empty string when ResultCode is missing, so such a reply
                    // goes to the failure branch with RES_CODE set to that empty string.
                    String resultCode = jObject.optString("ResultCode");
                    // Only the exact code "000" counts as success; any other value, for example
                    // "001", is passed through unchanged as RES_CODE with ResultMsg as RES_MSG.
                    if(resultCode.equals("000")){
                        intent.putExtra(RES_CODE, resultCode);
                        // RES_BODY is always a string; if ResultObject is a nested object or
                        // array, optString hands back its JSON text, which the receiver must parse
                        // again.
                        intent.putExtra(RES_BODY, jObject.optString("ResultObject"));
                        mService.sendBroadcast(intent);
                    }else{
                        // On failure no RES_BODY is added, so receivers should read RES_MSG and
                        // not expect a body.
                        String desc = jObject.optString("ResultMsg");
                        intent.putExtra(RES_CODE, resultCode);
                        intent.putExtra(RES_MSG, desc);
                        mService.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is routed into onError, so the receiver sees
                    // the same "-1000" code as for a transport failure, with the parser's message.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String desc) {
                intent.putExtra(RES_MSG, desc);
                // "-1000" is a client-side code set only here, which lets receivers tell local or
                // network failures apart from codes the server returned.
                intent.putExtra(RES_CODE, "-1000");
                mService.sendBroadcast(intent);
            }

            @Override
            public void onEnd() {
                // Adds nothing to the base callback; all reply handling is done in onSuccess and
                // onError.
                super.onEnd();
            }

        });

    }

    /**
     * 方法描述：getAppraiseListInfo 获取评价列表接口信息
     */
    private void getAppraiseListInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token is read from Account when the action is handled, not when the intent was
            // built, so a token change in between is picked up.
            jsonObject.put("Access_Token", Account.getsToken());
            // Missing int extras fall back to -1 and are sent to the server as that value, not
            // left out.
            jsonObject.put("GoodsID", intent.getIntExtra("GoodsID", -1));
            // With only GoodsID supplied, the request asks for PageIndex 1 with PageSize 20, the
            // first twenty entries.
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
            getData(intent, "EvaluationList/GetList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：sendGoodsAppraiseInfo 发送评价接口
     */
    private void sendGoodsAppraiseInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("GoodsID", intent.getIntExtra("GoodsID", -1));
            // JSONObject.put with a null value removes the key, so a missing Content or Images
            // extra means that field is absent from the request body.
            jsonObject.put("Content", intent.getStringExtra("Content"));
            jsonObject.put("Images", intent.getStringExtra("Images"));
            jsonObject.put("OrderID", intent.getIntExtra("OrderID", -1));
            // IsAnonymity defaults to 1 instead of the -1 used for the other int fields.
            jsonObject.put("IsAnonymity", intent.getIntExtra("IsAnonymity",1));
            getData(intent, "EvaluationHandle/PutEvaluation", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getCouponListInfo 获取优惠券列表信息
     */
    private void getCouponListInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Only the session identity is sent; the list is not paged or filtered by any intent
            // extra.
            getData(intent, "CouponList/GetList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getUseCouponListInfo 获取可用优惠券列表信息
     */
    private void getUseCouponListInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // GoodsItem is passed as an already-serialized string; it is not checked or converted
            // here, and leaving it out drops the key.
            jsonObject.put("GoodsItem", intent.getStringExtra("GoodsItem"));
            getData(intent, "UsableCouponList/GetCouponList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getUseCouponDetailsInfo 获取优惠券详情信息
     */
    private void getUseCouponDetailsInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("CouponID",intent.getIntExtra("CouponID",-1));
            // CouponReceiveID defaults to 0 while CouponID defaults to -1, so a caller that omits
            // both sends different fallback values.
            jsonObject.put("CouponReceiveID", intent.getIntExtra("CouponReceiveID",0));
            getData(intent, "CouponDetails/GetDetails", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getCouponInfo 领取优惠券接口信息
     */
    private void getCouponInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("CouponID",intent.getIntExtra("CouponID",-1));
            getData(intent, "CouponHandle/PutCoupon", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getChangeOrderInfo 兑换码兑换接口信息
     */
    private void getChangeOrderInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("Code", intent.getStringExtra("Code"));
            // OrderFrom is always the constant 2; no intent extra can change it.
            jsonObject.put("OrderFrom",2);
            getData(intent, "RedeemCodeHandle/PutRedeemCode", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getShopCarHandle 购物车接口信息
     */
    private void getShopCarHandle(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // HandleType falls back to -1 when absent, and ShopCartGoodsItem must already be a
            // string the server accepts.
            jsonObject.put("HandleType", intent.getIntExtra("HandleType", -1));
            jsonObject.put("ShopCartGoodsItem",intent.getStringExtra("ShopCartGoodsItem"));
            getData(intent, "ShopCartHandle/PutShopCart", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getDailyMenuInfo 获取每日菜谱信息
     */
    private void getDailyMenuInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("DailyMenuID", intent.getIntExtra("DailyMenuID", -1));
            // The endpoint path is passed to getData exactly as written, with no prefix added in
            // this class.
            getData(intent, "ServiceDailyMenu", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getDailyMenuListInfo 每日菜谱信息列表
     */
    private void getDailyMenuListInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // The menu list is keyed by ServicePlanID, while the single-menu request above is
            // keyed by DailyMenuID.
            jsonObject.put("ServicePlanID", intent.getIntExtra("ServicePlanID", -1));
            getData(intent, "ServiceDailyMenuList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getSendWeeklyInfo 提交每周运动任务执行情况反馈接口信息
     */
    private void getSendWeeklyInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("WeekTaskID", intent.getIntExtra("WeekTaskID", -1));
            jsonObject.put("Title", intent.getStringExtra("Title"));
            jsonObject.put("Content", intent.getStringExtra("Content"));
            // ImgsStr is sent as one string; if the extra is absent the key is dropped, unlike
            // ImgUrls in getSendSportInfo, which falls back to an empty string.
            jsonObject.put("ImgsStr", intent.getStringExtra("ImgsStr"));
            jsonObject.put("OperateType", intent.getIntExtra("OperateType", -1));
            getData(intent, "ServiceWeekRecordComplete", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getWeeklySportDetailsInfo 每周运动详细信息
     */
    private void getWeeklySportDetailsInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // Uses the same WeekTaskID extra as the weekly submission, so one task id drives both
            // the detail read and the feedback send.
            jsonObject.put("WeekTaskID", intent.getIntExtra("WeekTaskID", -1));
            getData(intent, "ServiceWeekRecord", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getSendSleepPayInfo 提交每日睡觉接口信息
     */
    private void getSendSleepPayInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("ServicePlanID", intent.getIntExtra("ServicePlanID", -1));
            jsonObject.put("OperationType", intent.getIntExtra("OperationType", -1));
            jsonObject.put("ScheduleTaskID", intent.getIntExtra("ScheduleTaskID", -1));
            // SleepNum and the other ids default to -1, but SleepExecutionID below defaults to 0.
            jsonObject.put("SleepNum", intent.getIntExtra("SleepNum", -1));
            // ExeDate, SleepStartTime and SleepEndTime are strings copied as given, without
            // checking their format, and each is dropped from the request when missing.
            jsonObject.put("ExeDate", intent.getStringExtra("ExeDate"));
            jsonObject.put("SleepStartTime", intent.getStringExtra("SleepStartTime"));
            jsonObject.put("SleepEndTime", intent.getStringExtra("SleepEndTime"));
            jsonObject.put("SleepExecutionID", intent.getIntExtra("SleepExecutionID", 0));
            getData(intent, "ServiceSleepComplete", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getSleepDetailsPayInfo 每周睡觉详细信息
     */
    private void getSleepDetailsPayInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("ServicePlanID", intent.getIntExtra("ServicePlanID", -1));
            // The same ServicePlanID and ExeDate pair is also the key for the sport list and diet
            // list requests.
            jsonObject.put("ExeDate", intent.getStringExtra("ExeDate"));
            getData(intent, "ServiceSleepList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getShopCarNum 获取购物车数量
     */
    private void getShopCarNum(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Only identity fields are sent; the count comes back in RES_BODY like any other
            // reply.
            getData(intent, "ShopCartCount/GetCount", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getUserProtocolInfo 获取用户协议
     */
    private void getUserProtocolInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            getData(intent, "Protocol", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getSendUserProtocolInfo 同意不同意用户协议
     */
    private void getSendUserProtocolInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // ProtocolID and IsSign both default to -1 when the caller leaves them out.
            jsonObject.put("ProtocolID", intent.getIntExtra("ProtocolID", -1));
            jsonObject.put("IsSign", intent.getIntExtra("IsSign", -1));
            getData(intent, "ProtocolComplete", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getSportDetailsInfo 获取运动详情
     */
    private void getSportDetailsInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("ServicePlanID", intent.getIntExtra("ServicePlanID", -1));
            jsonObject.put("ExeDate", intent.getStringExtra("ExeDate"));
            getData(intent, "ServiceSportList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getSendSportInfo 提交运动状态
     */
    private void getSendSportInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("ServicePlanID", intent.getIntExtra("ServicePlanID", -1));
            jsonObject.put("SportRecordID", intent.getIntExtra("SportRecordID", -1));
            jsonObject.put("ScheduleTaskID", intent.getIntExtra("ScheduleTaskID", -1));
            jsonObject.put("OperationType", intent.getIntExtra("OperationType", -1));
            jsonObject.put("Content", intent.getStringExtra("Content"));
            // ImgUrls is the only string extra given a fallback: a missing value becomes an empty
            // string, so the key is always present in the request.
            String ImgUrls = intent.getStringExtra("ImgUrls");
            if(ImgUrls == null){
                ImgUrls = "";
            }
            jsonObject.put("ImgUrls", ImgUrls);
            // The submission uses the key ExcDate, not the ExeDate used by the list requests, and
            // reads the intent extra under that same spelling.
            jsonObject.put("ExcDate", intent.getStringExtra("ExcDate"));
            getData(intent, "ServiceSportComplete", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getDietDetailsPayInfo 饮食任务列表接口
     */
    private void getDietDetailsPayInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("ServicePlanID", intent.getIntExtra("ServicePlanID", -1));
            // FoodType defaults to -1 and is sent alongside the plan and date.
            jsonObject.put("FoodType", intent.getIntExtra("FoodType", -1));
            jsonObject.put("ExeDate", intent.getStringExtra("ExeDate"));
            getData(intent, "ServiceFoodList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getSendDietTaskPayInfo 提交每日饮食任务接口信息
     */
    private void getSendDietTaskPayInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("ServicePlanID", intent.getIntExtra("ServicePlanID", -1));
            jsonObject.put("FoodRecordID", intent.getIntExtra("FoodRecordID", -1));
            jsonObject.put("ScheduleTaskID", intent.getIntExtra("ScheduleTaskID", -1));
            jsonObject.put("FoodType", intent.getIntExtra("FoodType", -1));
            jsonObject.put("OperationType", intent.getIntExtra("OperationType", -1));
            jsonObject.put("Content", intent.getStringExtra("Content"));
            // FoodImgIDs is one string; how several ids are joined is up to the caller, and a
            // missing extra drops the key.
            jsonObject.put("FoodImgIDs", intent.getStringExtra("FoodImgIDs"));
            // Like the sport submission, this reads and sends ExcDate rather than ExeDate.
            jsonObject.put("ExcDate", intent.getStringExtra("ExcDate"));
            getData(intent, "ServiceFoodComplete", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 方法描述：getSendDietTaskImageInfo 饮食任务图片提交结果接口信息
     */
    private void getSendDietTaskImageInfo(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("FoodImgID", intent.getIntExtra("FoodImgID", -1));
            jsonObject.put("OperationType", intent.getIntExtra("OperationType", -1));
            jsonObject.put("FoodRecordID", intent.getIntExtra("FoodRecordID", -1));
            // ImgUrl, GenerateImgUrl and Tags are dropped from the request when their extras are
            // missing.
            jsonObject.put("ImgUrl", intent.getStringExtra("ImgUrl"));
            jsonObject.put("GenerateImgUrl", intent.getStringExtra("GenerateImgUrl"));
            // Height and Width default to 0, not -1, when the caller does not supply image size.
            jsonObject.put("Height",intent.getIntExtra("Height",0));
            jsonObject.put("Width",intent.getIntExtra("Width",0));
            jsonObject.put("Tags",intent.getStringExtra("Tags"));
            getData(intent, "ServiceFoodImgComplete", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：getAboutUsPhoneNum 关于我们电话获取接口信息
     */
    private void getAboutUsPhoneNum(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // Sends only the token; the reply text arrives in RES_BODY.
            getData(intent, "appBaseAboutUs/getAboutUs", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
