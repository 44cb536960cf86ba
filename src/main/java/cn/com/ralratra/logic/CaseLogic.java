/*
 * Handles the success-case list: the constructor registers this object's action names with
 * JalteToService, which then routes matching Intents to onHandleAction. For a list request,
 * getSuccessCaseList posts a paged query and stores each returned case in the content provider,
 * keyed by case id and page index. It then broadcasts the same Intent back, carrying RES_CODE and,
 * on failure, RES_MSG. Receivers get no list data in the broadcast and must read the stored rows
 * from JalteToContract.CASE_LIST_URI.
 */
package cn.com.ralratra.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Case.CaseEntity;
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

public class CaseLogic extends BaseLogic {
    private final String TAG = CaseLogic.class.getSimpleName();
    private final JalteToService mService;
    //case success list
    public static final String ACTION_GET_SUCCESS_CASE_LIST = "CaseLogic.ACTION_GET_SUCCESS_CASE_LIST";
    //case detail
    public static final String ACTION_GET_CASE_DETAIL = "CaseLogic.ACTION_GET_CASE_DETAIL";
    //extra tag
    public static final String EXTRA_TAG = "CaseLogic.EXTRA_TAG";
    public static final String RES_CODE = "CaseLogic.RES_CODE";
    public static final String RES_MSG = "CaseLogic.RES_MSG";
    public static final String RES_BODY = "CaseLogic.RES_BODY";


    /**
     * Registration happens in the constructor, so creating a CaseLogic is enough for the service
     * to start routing both actions here.
     */
    public CaseLogic(JalteToService service) {
        super(service);
        mService = service;
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GET_SUCCESS_CASE_LIST);
        actions.add(ACTION_GET_CASE_DETAIL);
        mService.registerAction(this, actions);
    }

    @Override
    public void onHandleAction(Intent intent) {
        if (intent != null) {
            String Action = intent.getAction();

            if (Action.equals(ACTION_GET_SUCCESS_CASE_LIST)) {
                getSuccessCaseList(intent);
            } else if (Action.equals(ACTION_GET_CASE_DETAIL)) {
            }
        }

    }

    /**
     * The method returns as soon as the request is posted, and all results arrive later in the
     * callback. The Intent is final because the callback fills in its extras and rebroadcasts it.
     */
    private void getSuccessCaseList(final Intent intent) {

        JSONObject jsonObject = new JSONObject();
        // pageIndex is captured before the request so the callback can tag each stored row with
        // the page it was fetched for. Page index defaults to 1 and page size to 10 when the
        // extras are missing.
        final int pageIndex = intent.getIntExtra("PageIndex",1);
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 10));
            jsonObject.put("PageIndex", pageIndex);

            HttpUtil.getInstance().postJsonByZlib("CaseList/getSuccessCaseList", jsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jObject = new JSONObject(result);
                        String resultCode = jObject.optString("ResultCode");
                        // Only "000" counts as success. Any other server code is broadcast
                        // together with the server's ResultMsg.
                        if (resultCode.equals("000")) {
                            JSONObject resultObject = jObject.optJSONObject("ResultObject");

                            ContentResolver resolver = mService.getContentResolver();
                            ContentValues values = new ContentValues();

                            // The anonymous TypeToken subclass keeps the generic type, so the JSON
                            // is parsed into a PageBaseEntity of CaseEntity rather than raw maps.
                            PageBaseEntity<CaseEntity> entity = new PageBaseEntity<CaseEntity>().json2Entity(resultObject.toString(), new TypeToken<PageBaseEntity<CaseEntity>>() {
                            }.getType());
                            List<CaseEntity> list = entity.getDataObject();
                            for (CaseEntity caseEntity : list) {
                                values.put("case_id", caseEntity.getCaseID());
                                values.put("real_name", caseEntity.getRealName());
                                values.put("img_url", caseEntity.getImgUrl());
                                values.put("description", caseEntity.getDescription());
                                // Because page_index is part of the key, the same case fetched on
                                // pages 1 and 2 ends up as two separate rows.
                                values.put("page_index", pageIndex);

                                //query if case already exist, already exist->update,not exist->insert
                                if (resolver.update(JalteToContract.CASE_LIST_URI, values, "case_id=? AND page_index=?",
                                        new String[]{String.valueOf(caseEntity.getCaseID()), String.valueOf(pageIndex)}) == 0) {
                                    // update returns the number of rows it changed. For example,
                                    // the first fetch of case 7 on page 2 changes 0 rows and
                                    // inserts one, while a later refresh of that page changes 1
                                    // row and skips the insert.
                                    resolver.insert(JalteToContract.CASE_LIST_URI, values);
                                }
                            }

                            if (values != null) {
                                values.clear();
                            }

                            // The original action is kept, so receivers filter on
                            // ACTION_GET_SUCCESS_CASE_LIST and check RES_CODE before re-querying
                            // the provider.
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        } else {
                            String desc = jObject.optString("ResultMsg");
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        // If parsing fails, nothing is broadcast, so a listener waiting on this
                        // action gets no reply.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    intent.putExtra(RES_MSG, error);
                    // "-1000" marks a transport-level failure, which is kept apart from codes
                    // returned by the server.
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
