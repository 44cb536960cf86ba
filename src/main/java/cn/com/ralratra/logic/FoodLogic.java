/*
 * Runs the food-related requests for the service and reports each result back as a broadcast. The
 * constructor registers all eight action strings with the service, and onHandleAction sends each
 * incoming intent to the matching private handler. Each handler builds a JSON body from the
 * Account token and the intent's extras, then posts it through HttpUtil. The callback writes
 * RES_CODE, RES_MSG and sometimes RES_BODY onto that same intent and broadcasts it, so the
 * broadcast keeps the request's action and extras. The information-list and information-detail
 * handlers also write rows through the ContentResolver before broadcasting.
 */
package cn.com.ralratra.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import cn.com.ralratra.Account;
import cn.com.ralratra.entity.BaseEntity;
import cn.com.ralratra.entity.Food.FoodDetail;
import cn.com.ralratra.entity.Food.FoodInfo;
import cn.com.ralratra.network.HttpCallBack;
import cn.com.ralratra.network.HttpUtil;
import cn.com.ralratra.service.JalteToService;
import cn.com.ralratra.store.JalteToContract;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FoodLogic
 * @Description: 食物相关逻辑
 */

public class FoodLogic extends BaseLogic {
    /**
     * These are both the intent actions callers send and the actions of the reply broadcasts,
     * because each handler broadcasts the incoming intent back unchanged apart from the added
     * extras.
     */
    public static final String ACTION_GET_FOOD_INFO_LIST = "FoodLogic.ACTION_GET_FOOD_INFO_LIST";
    public static final String ACTION_GET_FOOD_INFO_DETAIL = "FoodLogic.ACTION_GET_FOOD_INFO_DETAIL";

    public static final String ACTION_GET_FOOD_TYPE_LIST = "FoodLogic.ACTION_GET_FOOD_TYPE_LIST";
    public static final String ACTION_GET_FOOD_LIST_BY_TYPE = "FoodLogic.ACITON_GET_FOOD_LIST_BY_TYPE";
    public static final String ACTION_GET_FOOD_CALORIE_DETAIL = "FoodLogic.ACTION_GET_FOOD_CALORIE_DETAIL";
    public static final String ACTION_GET_FOOD_COLLECTION = "FoodLogic.ACTION_GET_FOOD_COLLECTION";
    public static final String ACTION_GET_COLLECTIONSTATUS = "FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS";
    public static final String ACTION_GET_RECIPE_DETAILS = "FoodLogic.ACTION_GET_RECIPE_DETAILS";

    /**
     * Holds the result code as a string: "000" when the server reports success, the server's own
     * code otherwise, and "-1000" when the HTTP callback reports an error.
     */
    public static final String RES_CODE = "FoodLogic.RES_CODE";
    public static final String RES_MSG = "FoodLogic.RES_MSG";
    public static final String EXTRA_TAG = "FoodLogic.EXTRA_TAG";
    /**
     * The content depends on the action: an image URL for information detail, the ResultObject
     * JSON text for the food-data requests, and the ResultObject string for the collection
     * requests; the information list sets none.
     */
    public static final String RES_BODY = "FoodLogic.RES_BODY";


    private final String TAG = "FoodLogic";
    /**
     * The service that routes the registered actions here; it also supplies the ContentResolver
     * and sends every reply broadcast.
     */
    private final JalteToService mService;

    public FoodLogic(JalteToService service) {
        super(service);
        mService = service;

        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GET_FOOD_INFO_LIST);
        actions.add(ACTION_GET_FOOD_INFO_DETAIL);
        actions.add(ACTION_GET_FOOD_TYPE_LIST);
        actions.add(ACTION_GET_FOOD_LIST_BY_TYPE);
        actions.add(ACTION_GET_FOOD_CALORIE_DETAIL);
        actions.add(ACTION_GET_FOOD_COLLECTION);
        actions.add(ACTION_GET_COLLECTIONSTATUS);
        actions.add(ACTION_GET_RECIPE_DETAILS);

        // Without this registration the service would not pass these actions to onHandleAction.
        mService.registerAction(this, actions);
    }

    @Override
    public void onHandleAction(Intent intent) {
        // A null intent is ignored. A non-null intent must carry an action, because equals is
        // called on it directly. An action that matches none of the constants is dropped without
        // any reply.
        if (intent != null) {
            String Action = intent.getAction();
            if (Action.equals(ACTION_GET_FOOD_INFO_LIST)) {
                getFoodInfoList(intent);
            } else if (Action.equals(ACTION_GET_FOOD_INFO_DETAIL)) {
                getFoodInfoDetail(intent);
            } else if (Action.equals(ACTION_GET_FOOD_TYPE_LIST)) {
                getFoodType(intent);
            } else if (Action.equals(ACTION_GET_FOOD_LIST_BY_TYPE)) {
                getFoodListByType(intent);
            } else if (Action.equals(ACTION_GET_FOOD_CALORIE_DETAIL)) {
                getFoodCalorieDetail(intent);
            } else if (Action.equals(ACTION_GET_FOOD_COLLECTION)) {
                getCollectionFood(intent);
            } else if (Action.equals(ACTION_GET_COLLECTIONSTATUS)) {
                getCollectionStatus(intent);
            } else if (Action.equals(ACTION_GET_RECIPE_DETAILS)) {
                getRecipeDetailsStatus(intent);
            }
        }
    }

    /**
     * 获取食物资讯列表
     */
    private void getFoodInfoList(final Intent intent) {
        // Fetches the information list, upserts each item into FOOD_LIST_URI, and replies with
        // only the code and message; receivers read the list from the provider.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // The member id goes through Integer.valueOf here, while the two collection handlers
            // put it as Account returns it.
            jsonObject.put("MemberID", Integer.valueOf(Account.getsMemberId()));
            HttpUtil.getInstance().postJsonByZlib("foodInformation/getInformation", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    intent.putExtra(RES_MSG, desc);
                    // "-1000" stays outside the server's codes, so receivers can tell a transport
                    // failure from a server rejection.
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    // The anonymous TypeToken subclass keeps the generic type
                    // BaseEntity<List<FoodInfo>> at runtime, so Gson can build FoodInfo elements
                    // rather than untyped maps.
                    BaseEntity<List<FoodInfo>> entity = new BaseEntity<>().json2Entity(json, new TypeToken<BaseEntity<List<FoodInfo>>>() {
                    }.getType());
                    if (entity.getResultCode().equals("000")) {
                        ContentResolver resolver = mService.getContentResolver();
                        // One ContentValues is reused for every item; each pass overwrites the
                        // same three keys, so each write sees only the current item's fields.
                        ContentValues values = new ContentValues();
                        List<FoodInfo> list = entity.getResultObject();
                        for (FoodInfo info : list) {
                            values.put("information_id", info.getInformationID());
                            values.put("information_title", info.getInformationTitle());
                            values.put("img_url", info.getImgUrl());
                            // This is an upsert keyed on information_id: update first, and insert
                            // only when no row matched. For example, if ids 5 and 7 arrive and
                            // only 5 is stored, 5 is updated and 7 is inserted. Rows whose ids are
                            // missing from the response are left in place.
                            if (resolver.update(JalteToContract.FOOD_LIST_URI, values, "information_id=?", new String[]{String.valueOf(info.getInformationID())}) == 0) {
                                resolver.insert(JalteToContract.FOOD_LIST_URI, values);
                            }
                        }
                        // The broadcast is sent only after every row is written, so a receiver
                        // that queries the provider on receipt sees the new data.
                        intent.putExtra(RES_CODE, entity.getResultCode());
                        intent.putExtra(RES_MSG, entity.getResultMsg());
                        mService.sendBroadcast(intent);
                        if (values != null) {
                            values.clear();
                        }
                    } else {
                        // On a non-"000" code nothing is written to the provider, and the server's
                        // message and code are passed through.
                        String desc = entity.getResultMsg();
                        intent.putExtra(RES_MSG, desc);
                        intent.putExtra(RES_CODE, entity.getResultCode());
                        mService.sendBroadcast(intent);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取食物详情
     */
    private void getFoodInfoDetail(final Intent intent) {
        // Fetches one information item's detail sections into FOOD_DETAIL_URI and replies with the
        // item's image URL in RES_BODY.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // If the caller gave no InformationID, 0 is sent and later stored as the rows'
            // information_id.
            final int informationId = intent.getIntExtra("InformationID", 0);
            jsonObject.put("InformationID", informationId);
            HttpUtil.getInstance().postJsonByZlib("foodInfoDetail/getDetail", jsonObject, new HttpCallBack() {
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
                    BaseEntity<FoodInfo> entity = new BaseEntity<>().json2Entity(json, new TypeToken<BaseEntity<FoodInfo>>() {
                    }.getType());
                    if (entity.getResultCode().equals("000")) {
                        ContentResolver resolver = mService.getContentResolver();
                        // Every existing detail row is deleted first, so after success the table
                        // holds only the sections of the most recent item.
                        resolver.delete(JalteToContract.FOOD_DETAIL_URI, null, null);
                        ContentValues values = new ContentValues();
                        FoodInfo info = entity.getResultObject();
                        List<FoodDetail> foodDetailList = info.getFoodDetails();
                        for (FoodDetail detail : foodDetailList) {
                            values.put("label_title", detail.getLabelTitle());
                            values.put("summary", detail.getSummary());
                            values.put("img_url", detail.getImgUrl());
                            // The id comes from the request intent rather than the response, which
                            // links the stored rows to the id the caller asked for.
                            values.put("information_id", informationId);
                            // Because the table was just cleared, the update can match only rows
                            // written earlier in this loop whose label_title equals the item's
                            // information title; in all other cases the section is inserted.
                            if (resolver.update(JalteToContract.FOOD_DETAIL_URI, values, "label_title=?", new String[]{info.getInformationTitle()}) == 0) {
                                resolver.insert(JalteToContract.FOOD_DETAIL_URI, values);
                            }
                        }
                        intent.putExtra(RES_CODE, entity.getResultCode());
                        intent.putExtra(RES_MSG, entity.getResultMsg());
                        // The image URL comes from the top-level item, not from any detail
                        // section.
                        intent.putExtra(RES_BODY, entity.getResultObject().getImgUrl());
                        mService.sendBroadcast(intent);
                        if (values != null) {
                            values.clear();
                        }
                    } else {
                        String desc = entity.getResultMsg();
                        intent.putExtra(RES_MSG, desc);
                        intent.putExtra(RES_CODE, entity.getResultCode());
                        mService.sendBroadcast(intent);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getFoodType(final Intent intent) {
        // Fetches a page of food types and forwards the ResultObject JSON text unchanged; nothing
        // is cached.
        JSONObject jsonObject = new JSONObject();
        try {
            // A fixed service tag that every food-data request sends.
            jsonObject.put("Request_Service", "GL");
            jsonObject.put("Access_Token", Account.getsToken());
            // A missing AttachedInfo extra gives null, and org.json's put with a null value leaves
            // the key out of the body.
            jsonObject.put("AttachedInfo", intent.getStringExtra("AttachedInfo"));
            jsonObject.put("Type", intent.getIntExtra("Type", 1));
            // ParentTypeID is sent only when the extra is non-zero, so a missing extra and an
            // explicit 0 both leave the key out.
            if (intent.getIntExtra("ParentTypeID", 0) != 0)
                jsonObject.put("ParentTypeID", intent.getIntExtra("ParentTypeID", 0));
            // PageIndex falls back to 1 through the inner lookup, and PageSize falls back to 10,
            // so a bare intent asks for the first ten entries.
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", intent.getIntExtra("PageIndex", 1)));
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 10));
            final HttpUtil mHttpUtil = HttpUtil.getInstance();
            String url = "FoodDataService/getFoodTypeList";

            // Unlike the information handlers, the food-data requests go through postJsonForHealth
            // and parse the reply with org.json instead of BaseEntity.
            mHttpUtil.postJsonForHealth(url, jsonObject, new HttpCallBack() {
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
                        // optString returns an empty string for a missing key, so a reply without
                        // ResultCode takes the failure branch with an empty code.
                        String resultCode = object.optString("ResultCode");
                        String desc = object.optString("ResultMsg");
                        if (resultCode.equals("000")) {
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_MSG, desc);
                            // A success reply must carry ResultObject as a JSON object;
                            // optJSONObject gives null otherwise, and toString would then throw.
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

    private void getFoodListByType(final Intent intent) {
        // Fetches a page of foods, with optional type and name filters; the reply handling is the
        // same as for the type list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request_Service", "GL");
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("AttachedInfo", intent.getStringExtra("AttachedInfo"));
            jsonObject.put("Type", intent.getIntExtra("Type", 1));
            // A FoodTypeID of 0, or no extra at all, sends no type filter.
            int FoodTypeID = intent.getIntExtra("FoodTypeID", 0);
            if (FoodTypeID != 0)
                jsonObject.put("FoodTypeID", intent.getIntExtra("FoodTypeID", 0));
            String FoodName = intent.getStringExtra("FoodName");
            // A null or empty FoodName sends no name filter.
            if (FoodName != null && !FoodName.equals(""))
                jsonObject.put("FoodName", FoodName);
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", intent.getIntExtra("PageIndex", 1)));
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 10));
            final HttpUtil mHttpUtil = HttpUtil.getInstance();
            String url = "FoodDataService/getFoodList";

            mHttpUtil.postJsonForHealth(url, jsonObject, new HttpCallBack() {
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

    private void getFoodCalorieDetail(final Intent intent) {
        // Fetches the calorie detail for one food and forwards the ResultObject JSON text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request_Service", "GL");
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("AttachedInfo", intent.getStringExtra("AttachedInfo"));
            jsonObject.put("Type", intent.getIntExtra("Type", 1));
            // A missing FoodID is sent as 0 rather than left out.
            jsonObject.put("FoodID", intent.getIntExtra("FoodID", 0));
            final HttpUtil mHttpUtil = HttpUtil.getInstance();
            String url = "FoodDataService/getFoodHeatDetail";

            mHttpUtil.postJsonForHealth(url, jsonObject, new HttpCallBack() {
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

    private void getRecipeDetailsStatus(final Intent intent) {
        // Fetches a dish's detail by DishID and forwards the ResultObject JSON text like the other
        // food-data handlers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request_Service", "GL");
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("AttachedInfo", intent.getStringExtra("AttachedInfo"));
            // A missing DishID is sent as -1.
            jsonObject.put("DishID", intent.getIntExtra("DishID", -1));
            final HttpUtil mHttpUtil = HttpUtil.getInstance();
            String url = "FoodDataService/getDishDeatil";

            mHttpUtil.postJsonForHealth(url, jsonObject, new HttpCallBack() {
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

    private void getCollectionFood(final Intent intent) {
        // Posts a food-collection request built from the member id and three intent values and
        // replies with the server's ResultObject string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());

            // Defaults when an extra is missing: OutFoodID 1, FoodID 0 and Mode -1; each is always
            // sent.
            jsonObject.put("OutFoodID", intent.getIntExtra("OutFoodID", 1));
            jsonObject.put("FoodID", intent.getIntExtra("FoodID", 0));
            jsonObject.put("Mode", intent.getIntExtra("Mode", -1));

            HttpUtil.getInstance().postJsonByZlib("FoodCollect/putFoodCollect", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onError(String desc) {
                    // Unlike the other handlers, this error callback and the success callback
                    // below do not call the HttpCallBack superclass methods.
                    intent.putExtra(RES_MSG, desc);
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }

                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jObject = new JSONObject(json);
                        String resultCode = jObject.optString("ResultCode");
                        if (resultCode.equals("000")) {
                            // On success only RES_CODE and RES_BODY are set, so RES_MSG holds
                            // whatever the incoming intent already carried.
                            intent.putExtra(RES_CODE, resultCode);
                            // optString returns ResultObject in string form whatever its JSON
                            // type, or an empty string when it is absent.
                            intent.putExtra(RES_BODY, jObject.optString("ResultObject"));
                            mService.sendBroadcast(intent);
                        } else {
                            String desc = jObject.optString("ResultMsg");
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_MSG, desc);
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


    private void getCollectionStatus(final Intent intent) {
        // Queries the collection result for one item and replies in the same way as the
        // food-collection handler.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());

            // Defaults when an extra is missing: CollectionType 1, CollectionID 0 and Mode -1.
            jsonObject.put("CollectionType", intent.getIntExtra("CollectionType", 1));
            jsonObject.put("CollectionID", intent.getIntExtra("CollectionID", 0));
            jsonObject.put("Mode", intent.getIntExtra("Mode", -1));

            HttpUtil.getInstance().postJsonByZlib("CollectionResult/getCollectionResult", jsonObject, new HttpCallBack() {
                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onError(String desc) {
                    intent.putExtra(RES_MSG, desc);
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }

                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jObject = new JSONObject(json);
                        String resultCode = jObject.optString("ResultCode");
                        if (resultCode.equals("000")) {
                            intent.putExtra(RES_CODE, resultCode);
                            // RES_BODY receives the ResultObject as a string, which is empty when
                            // the server leaves it out.
                            intent.putExtra(RES_BODY, jObject.optString("ResultObject"));
                            mService.sendBroadcast(intent);
                        } else {
                            String desc = jObject.optString("ResultMsg");
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_MSG, desc);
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
