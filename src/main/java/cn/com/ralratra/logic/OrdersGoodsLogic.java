/*
 * Turns each of seven registered broadcast actions into a zlib-posted JSON request to a server
 * endpoint, then reports the outcome by broadcasting the same intent back through the service. The
 * constructor registers the action names with JalteToService, and onHandleAction dispatches each
 * incoming intent by action to a builder method. Each builder fills a JSONObject with the session
 * token and sometimes the member id from Account, plus fields copied from the intent's extras.
 * Five builders go through requestData, which reports with CODE, MSG and ResultObject; goods
 * details inlines that same handling, while exchange promotion reports under the RES_* keys
 * instead. Because the outgoing intent is reused, a receiver listens for the same action string it
 * sent.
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

public class OrdersGoodsLogic extends BaseLogic {

    private static final String       TAG = "OrdersGoodsLogic";
    /**
     * Each action string serves twice: as the request action routed to onHandleAction and as the
     * action of the result broadcast.
     */
    public static final String ACTION_GET_GOODS_LIST     = "OrdersGoodsLogic.GET_GOODS_LIST";
    public static final String ACTION_GET_GOODS_DETAILS = "OrdersGoodsLogic.ACTION_GET_GOODS_DETAILS";
    public static final String ACTION_REQUEST_ORDERHANDLE_PUTORDER  =   "OrdersGoodsLogic.ACTION_REQUEST_ORDERHANDLE_PUTORDER";
    public static final String ACTION_GET_ORDER_DETAILS             =   "OrdersGoodsLogic.ACTION_GET_ORDER_DETAILS";
    public static final String ACTION_GET_LOCATION                  =   "OrdersGoodsLogic.ACTION_GET_LOCATION";
    public static final String ACTION_GET_ADDRESS_LIST              =   "OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST";
    public static final String ACTION_GET_EXCHANGEPROMOTION         =   "OrdersGoodsLogic.ACTION_GET_EXCHANGEPROMOTION";

    // Tag
    public static final String EXTRA_TAG = "OrdersGoodsLogic.EXTRA_TAG";
    // Result extras for the generic requests
    public static final String RESULTOBJECT = "ResultObject";
    /**
     * CODE, MSG and RESULTOBJECT are the extras that requestData and getGoodsGetDetail add to the
     * returned intent.
     */
    public static final String CODE = "CODE";
    public static final String MSG = "MSG";
    public static final String DATAOBJECT = "DataObject";

    // Result extras for the exchange promotion request
    public static final String RES_BODY = "OrdersGoodsLogic.RES_BODY";
    /**
     * RES_BODY, RES_CODE and RES_MSG are written only by getExchangePromotionResult, so its
     * receivers must read these keys rather than CODE, MSG and ResultObject.
     */
    public static final String RES_CODE = "OrdersGoodsLogic.RES_CODE";
    public static final String RES_MSG  = "OrdersGoodsLogic.RES_MSG";
    /**
     * The HTTP callbacks use this reference to send their result broadcasts.
     */
    private final JalteToService mService;
    public OrdersGoodsLogic(JalteToService service) {
        super(service);
        this.mService = service;
        // Lists every action handled in onHandleAction and passes the list to the service in one
        // registration call.
        List<String> actions=new ArrayList<String>();
        actions.add(ACTION_GET_GOODS_LIST);
        actions.add(ACTION_GET_GOODS_DETAILS);
        actions.add(ACTION_REQUEST_ORDERHANDLE_PUTORDER);
        actions.add(ACTION_GET_ORDER_DETAILS);
        actions.add(ACTION_GET_LOCATION);
        actions.add(ACTION_GET_ADDRESS_LIST);
        actions.add(ACTION_GET_EXCHANGEPROMOTION);
        service.registerAction(this, actions);
    }

    @Override
    public void onHandleAction(Intent intent) {
        // A null intent is ignored, and an action matching none of the branches gets no request
        // and no broadcast.
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals(ACTION_GET_GOODS_LIST)) {
                getGoodsList(intent);
            }else if (action.equals(ACTION_GET_GOODS_DETAILS)){
                getGoodsGetDetail(intent);
            }else if (action.equals(ACTION_REQUEST_ORDERHANDLE_PUTORDER)){
                requestOrder(intent);
            }else if (action.equals(ACTION_GET_ORDER_DETAILS)){
                getOrderDetails(intent);
            }else if (action.equals(ACTION_GET_LOCATION)){
                getLocation(intent);
            }else if (action.equals(ACTION_GET_ADDRESS_LIST)){
                getAddressList(intent);
            }else if (action.equals(ACTION_GET_EXCHANGEPROMOTION)){
                getExchangePromotionResult(intent);
            }
        }
    }

    public void getAddressList(final Intent intent) {
        // The request carries only Account values, so this call ignores any extras on the intent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            requestData(intent, "CommonAddress/GetCommonAddressList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getOrderDetails(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // A missing OrderID extra gives null, and JSONObject.put with a null value removes the
            // key, so the request is sent without OrderID.
            jsonObject.put("OrderID", intent.getStringExtra("OrderID"));
            requestData(intent, "OrderDetail/GetDetail", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getGoodsList(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // Both paging values have defaults: an intent with no extras asks for PageIndex 1 with
            // PageSize 20.
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
            requestData(intent, "GoodsList/GetList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getGoodsGetDetail(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // GoodsID defaults to 0 when absent, and MemberID comes from the intent here rather
            // than from Account.
            jsonObject.put("GoodsID", intent.getIntExtra("GoodsID", 0));
            jsonObject.put("MemberID", intent.getStringExtra("MemberID"));
            // Repeats the response handling of requestData inline instead of calling it.
            HttpUtil.getInstance().postJsonByZlib("GoodsDetail/GetDetail", jsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {

                    try {
                        JSONObject jObject = new JSONObject(t);
                        String resultCode = jObject.optString("ResultCode");
                        // Only "000" counts as success; optString gives "" for a missing
                        // ResultCode, so such a response takes the else branch.
                        if (resultCode.equals("000")){
                            String desc = jObject.optString("ResultMsg");
                            // optString on a nested object returns its JSON text, so receivers get
                            // ResultObject as a string and must parse it again.
                            String result = jObject.optString("ResultObject");
                            intent.putExtra(CODE, resultCode);
                            intent.putExtra(RESULTOBJECT, result);
                            intent.putExtra(MSG, desc);
                            String mark = intent.getStringExtra("mark");
                            if (mark != null && !mark.equals("")){
                                intent.putExtra("mark", intent.getStringExtra("mark"));
                            }
                            mService.sendBroadcast(intent);
                        }else{
                            // Failure codes are broadcast with CODE and MSG only, with no
                            // ResultObject extra.
                            String desc = jObject.optString("ResultMsg");
                            intent.putExtra(CODE, resultCode);
                            intent.putExtra(MSG, desc);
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
                public void onError(String errmsg) {
                    intent.putExtra(CODE, errmsg);
                    intent.putExtra(MSG, "-1000");
                    mService.sendBroadcast(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order body with every field as a string; extras that are absent are left out of
     * the JSON, since putting a null value removes the key.
     */
    public void requestOrder(final Intent intent){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("Mobile", intent.getStringExtra("Mobile"));
            jsonObject.put("MemberAddressID", intent.getStringExtra("MemberAddressID"));
            jsonObject.put("PayAmount", intent.getStringExtra("PayAmount"));
            jsonObject.put("ConsigneeName", intent.getStringExtra("ConsigneeName"));
            jsonObject.put("TotalNumber", intent.getStringExtra("TotalNumber"));
            String orderMessage = intent.getStringExtra("OrderMessage");
            // OrderMessage is optional and is added only when the caller supplied it.
            if (orderMessage != null){
                jsonObject.put("OrderMessage", orderMessage);
            }
            requestData(intent, "OrderHandle/putOrder", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the request and broadcasts the intent back with CODE, MSG and, on success, ResultObject.
     */
    private void requestData(final Intent intent, String URL, JSONObject jsonObject) {


        // Common sender for five of the actions: it posts the body to the given path and always
        // answers with a broadcast of the caller's intent, whether the server accepts or rejects
        // the request.
        HttpUtil.getInstance().postJsonByZlib(URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {

                try {
                    JSONObject jObject = new JSONObject(t);
                    String resultCode = jObject.optString("ResultCode");
                    // With "000", ResultObject is added as a string; any other code sends only
                    // CODE and MSG.
                    if ( resultCode.equals("000")){
                        String desc = jObject.optString("ResultMsg");
                        String result = jObject.optString("ResultObject");
                        intent.putExtra(CODE, resultCode);
                        intent.putExtra(RESULTOBJECT, result);
                        intent.putExtra(MSG, desc);
                        String mark = intent.getStringExtra("mark");
                        if (mark != null && !mark.equals("")){
                            intent.putExtra("mark", intent.getStringExtra("mark"));
                        }
                        mService.sendBroadcast(intent);
                    }else{
                        String desc = jObject.optString("ResultMsg");
                        intent.putExtra(CODE, resultCode);
                        intent.putExtra(MSG, desc);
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
            public void onError(String errmsg) {
                intent.putExtra(CODE, errmsg);
                intent.putExtra(MSG, "-1000");
                mService.sendBroadcast(intent);

            }
        });

    }

    public void getLocation(final Intent intent){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // Sends a constant "2" for IsOnlyVersion along with the token.
            jsonObject.put("IsOnlyVersion", "2");
            requestData(intent, "appBaseLocation/getLocation", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an exchange order that mixes extras from the intent with fixed order values, and
     * reports under the RES_* keys.
     */
    public void getExchangePromotionResult(final Intent intent){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());

            // ActivityID defaults to 0 when the extra is missing.
            jsonObject.put("ActivityID", intent.getIntExtra("ActivityID", 0));
            jsonObject.put("ConsigneeName", intent.getStringExtra("ConsigneeName"));
            jsonObject.put("Mobile", intent.getStringExtra("Mobile"));
            jsonObject.put("OrderMessage", intent.getStringExtra("OrderMessage"));
            // MemberAddressID must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException for null or non-numeric text, and the JSONException catch
            // below does not handle it.
            jsonObject.put("MemberAddressID",Integer.valueOf(intent.getStringExtra("MemberAddressID")));

            // Fixed values: each exchange order is sent as one item with both SellAmount and
            // PayAmount set to zero.
            jsonObject.put("HandleType", 1);
            jsonObject.put("SellAmount", 0);
            jsonObject.put("PayAmount", 0);
            jsonObject.put("TotalNumber", 1);

            // Unlike the other requests, the result goes under RES_CODE, RES_MSG and RES_BODY.
            HttpUtil.getInstance().postJsonByZlib("ExchangeOrder/putOrder", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {

                    super.onEnd();
                }

                @Override
                public void onError(String errmsg) {

                    super.onError(errmsg);
                    intent.putExtra(RES_MSG,errmsg);
                    // A transport error is broadcast with RES_CODE set to "-1000" and the
                    // callback's message as RES_MSG.
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }

                @Override
                public void onSuccess(String t) {

                    super.onSuccess(t);

                    try {
                        JSONObject object = new JSONObject(t);
                        String code = object.optString("ResultCode");

                        String msg = object.optString("ResultMsg");

                        // On "000" the ResultObject text goes into RES_BODY; any other code
                        // broadcasts only RES_CODE and RES_MSG.
                        if(code.equals("000")){

                            intent.putExtra(RES_CODE,code);
                            intent.putExtra(RES_MSG,msg);
                            intent.putExtra(RES_BODY,object.optString("ResultObject"));
                            mService.sendBroadcast(intent);
                        }else{
                            intent.putExtra(RES_MSG,msg);
                            intent.putExtra(RES_CODE, code);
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
}
