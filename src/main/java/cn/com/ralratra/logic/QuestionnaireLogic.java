/*
 * Turns questionnaire and report requests, carried as Android intents, into compressed JSON posts
 * to a remote API, then broadcasts each outcome back on the same intent. The constructor registers
 * six action strings with the service, and onHandleAction sends each incoming intent to the
 * matching private handler. Each handler copies the account token, and usually the member id, plus
 * intent extras into a JSONObject. It posts that through the HttpUtil singleton and, in the
 * callback, adds RES_CODE with RES_BODY or RES_MSG to the caller's intent before rebroadcasting
 * it. Closing a questionnaire is the one request that broadcasts nothing.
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
 * Holds only the service reference, so all per-request state lives on the intent passed into each
 * handler and is captured by its anonymous callback.
 */
public class QuestionnaireLogic extends BaseLogic {
    private final String TAG = "QuestionnaireLogic";
    /**
     * Declared for callers. No shown handler reads or writes this key.
     */
    public static final String EXTRA_TAG = "QuestionnaireLogic.EXTRA_TAG";
    /**
     * Result code extra: "000" from the server on success, the server's own code on a business
     * error, or "-1000" when HttpCallBack reports a transport error.
     */
    public static final String RES_CODE = "QuestionnaireLogic.RES_CODE";
    /**
     * Error text extra. On a server-side failure it holds ResultMsg, or an empty string when the
     * response has none, because optString falls back to "".
     */
    public static final String RES_MSG = "QuestionnaireLogic.RES_MSG";
    /**
     * Payload extra, a JSON string for most actions but an int for ACTION_COMMIT_USER_BASEINFO, so
     * receivers must read it with the matching getter.
     */
    public static final String RES_BODY = "QuestionnaireLogic.RES_BODY";
    /**
     * Every action string is both the request action and the action of the result broadcast,
     * because handlers rebroadcast the incoming intent unchanged apart from the added extras.
     */
    public static final String ACTION_GET_QUESTIONNAIRE = "QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE";
    public static final String ACTION_COMMIT_QUESTIONNAIRE = "QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE";
    public static final String ACTION_CLOSE_QUESTIONNAIRE = "QuestionnaireLogic.ACTION_CLOSE_QUESTIONNAIRE";
    public static final String ACTION_COMMIT_USER_BASEINFO = "QuestionnaireLogic.ACTION_COMMIT_USER_BASEINFO";
    public static final String ACTION_GET_REPORT_LIST = "QuestionnaireLogic.ACTION_GET_REPORT_LIST";
    public static final String ACTION_GET_PAYMENT_REPORT_LIST = "QuestionnaireLogic.ACTION_GET_PAYMENT_REPORT_LIST";


    /**
     * Kept separately from the base class so callbacks can call sendBroadcast after the handler
     * has returned.
     */
    private final JalteToService mService;

    public QuestionnaireLogic(JalteToService service) {
        super(service);
        mService = service;
        // The list must hold every action that onHandleAction tests for. An action left out here
        // would never be dispatched to this instance.
        List<String> actions = new ArrayList<>();
        actions.add(QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE);
        actions.add(QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE);
        actions.add(QuestionnaireLogic.ACTION_CLOSE_QUESTIONNAIRE);
        actions.add(QuestionnaireLogic.ACTION_COMMIT_USER_BASEINFO);
        actions.add(QuestionnaireLogic.ACTION_GET_REPORT_LIST);
        actions.add(QuestionnaireLogic.ACTION_GET_PAYMENT_REPORT_LIST);
        // Passes this instance with its actions to the service, which is the object that later
        // calls onHandleAction.
        mService.registerAction(this, actions);
    }

    @Override
    public void onHandleAction(Intent intent) {
        // A null intent is ignored. An intent whose action matches none of the six strings also
        // falls through without any work or broadcast.
        if (intent != null) {
            String Action = intent.getAction();
            if (Action.equals(QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE)) {
                getQuestionnaire(intent);
            } else if (Action.equals(ACTION_COMMIT_QUESTIONNAIRE)) {
                CommitQuestionnaire(intent);
            } else if (Action.equals(ACTION_CLOSE_QUESTIONNAIRE)) {
                closeQuestionnaire(intent);
            } else if (Action.equals(ACTION_COMMIT_USER_BASEINFO)) {
                CommitUserBaseInfo(intent);
            } else if (Action.equals(ACTION_GET_REPORT_LIST)) {
                getReportList(intent);
            } else if (Action.equals(ACTION_GET_PAYMENT_REPORT_LIST)) {
                getPaymentReportList(intent);
            }

        }
    }


    /**
     * Submits questionnaire answers. Every missing integer id is sent as 0, and the answers travel
     * as one string field named SurveyItems.
     */
    private void CommitQuestionnaire(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // getIntExtra returns 0 for absent extras, so a caller that forgets SurveyID still
            // sends a request, with SurveyID 0.
            jsonObject.put("SurveyID", intent.getIntExtra("SurveyID", 0));
            jsonObject.put("SurveyNoticePushID", intent.getIntExtra("SurveyNoticePushID", 0));
            jsonObject.put("WeekTaskID", intent.getIntExtra("WeekTaskID", 0));
            jsonObject.put("SurveyResultID", intent.getIntExtra("SurveyResultID", 0));
            // The answers are stored as a JSON string value, not a nested object. If the extra is
            // absent, org.json drops the null value, so the key is left out of the request.
            jsonObject.put("SurveyItems", intent.getStringExtra("SurveyItems"));

            // The request runs asynchronously. This method returns at once, and the broadcast
            // happens later inside one of the callback methods.
            HttpUtil.getInstance().postJsonByZlib("Survey/putSubmitSurvey", jsonObject, new HttpCallBack() {

                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override

                public void onError(String desc) {
                    super.onError(desc);
                    intent.putExtra(RES_MSG, desc);
                    // "-1000" sets transport failures apart from server business codes, so
                    // receivers can tell a network error from a rejected request.
                    intent.putExtra(RES_CODE, "-1000");
                    mService.sendBroadcast(intent);
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        JSONObject jObject = new JSONObject(json);
                        String resultCode = jObject.optString("ResultCode");
                        // Only the exact string "000" counts as success. A response without
                        // ResultCode yields "" and takes the error branch, which broadcasts an
                        // empty RES_CODE.
                        if (resultCode.equals("000")) {

                            JSONObject resultObject = jObject.optJSONObject("ResultObject");
                            intent.putExtra(RES_CODE, resultCode);
                            // A missing or non-object ResultObject becomes "{}", so a receiver can
                            // always parse RES_BODY as a JSON object.
                            intent.putExtra(RES_BODY, resultObject != null ? resultObject.toString() : "{}");
                            mService.sendBroadcast(intent);
                        } else {
                            String desc = jObject.optString("ResultMsg");
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        // If the response body is not valid JSON, the exception is only printed
                        // and no broadcast is sent, so the requester receives no reply for this
                        // request.
                        e.printStackTrace();
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches questionnaire content. The request always carries SurveyType, and it carries
     * SurveyID only for type 2.
     */
    private void getQuestionnaire(final Intent intent) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // With no SurveyType extra the type is 1. For example, an intent with only SurveyID=7
            // sends SurveyType 1 and omits the id.
            int surveyType = intent.getIntExtra("SurveyType", 1);
            jsonObject.put("SurveyType", surveyType);
            // Only type 2 adds the SurveyID field to the request.
            if (surveyType == 2) {
                jsonObject.put("SurveyID", intent.getIntExtra("SurveyID", 0));
            }

            HttpUtil.getInstance().postJsonByZlib("SurveyList/getSurveyList", jsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        JSONObject jObject = new JSONObject(json);
                        String resultCode = jObject.optString("ResultCode");
                        if (resultCode.equals("000")) {
                            JSONObject resultObject = jObject.optJSONObject("ResultObject");
                            intent.putExtra(RES_CODE, resultCode);
                            // Unlike the other handlers, this one has no "{}" fallback, so the
                            // success path expects ResultObject to be a JSON object.
                            intent.putExtra(RES_BODY, resultObject.toString());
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

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    intent.putExtra(RES_MSG, desc);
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

    /**
     * Submits the member's base profile. Numeric fields fall back to fixed defaults when the
     * caller leaves them out, and text fields are dropped from the request when absent.
     */
    private void CommitUserBaseInfo(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("SurveyID", intent.getIntExtra("SurveyID", 0));
            jsonObject.put("MemberName", intent.getStringExtra("MemberName"));
            // Defaults sent for absent extras: Gender 1, Height 160, Weight 60, Waistline 60 and
            // Education 4. A caller that sets only MemberName still posts all five numbers.
            jsonObject.put("Gender", intent.getIntExtra("Gender", 1));
            jsonObject.put("Height", intent.getIntExtra("Height", 160));
            jsonObject.put("Weight", intent.getIntExtra("Weight", 60));
            jsonObject.put("Birthday", intent.getStringExtra("Birthday"));
            jsonObject.put("Job", intent.getStringExtra("Job"));
            jsonObject.put("Waistline", intent.getIntExtra("Waistline", 60));
            jsonObject.put("Education", intent.getIntExtra("Education", 4));
            HttpUtil.getInstance().postJsonByZlib("UserBase/PutUserBase", jsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        JSONObject jObject = new JSONObject(json);
                        String resultCode = jObject.optString("ResultCode");
                        if (resultCode.equals("000")) {
                            // The success payload is read as an int. optInt yields 0 if
                            // ResultObject is missing or not numeric.
                            int ResultObject = jObject.optInt("ResultObject");
                            intent.putExtra(RES_CODE, resultCode);
                            // This put stores an int extra, so receivers of
                            // ACTION_COMMIT_USER_BASEINFO must call getIntExtra for RES_BODY
                            // rather than getStringExtra.
                            intent.putExtra(RES_BODY, ResultObject);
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
     * Requests one page of the member's survey reports. The response handling is identical to the
     * report-list handler below it, and only the endpoint differs.
     */
    private void getReportList(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // With no paging extras the request asks for PageIndex 1 with PageSize 20, so page
            // numbering starts at 1. PageIndex 3 with the default size covers items 41 to 60.
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
            HttpUtil.getInstance().postJsonByZlib("SurveyReport/GetList", jsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        JSONObject jObject = new JSONObject(json);
                        String resultCode = jObject.optString("ResultCode");
                        if (resultCode.equals("000")) {
                            JSONObject resultObject = jObject.optJSONObject("ResultObject");
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_BODY, resultObject != null ? resultObject.toString() : "{}");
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
     * Same paging rules and defaults as getReportList: PageSize 20 and PageIndex 1 when the extras
     * are absent.
     */
    private void getPaymentReportList(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 20));
            jsonObject.put("PageIndex", intent.getIntExtra("PageIndex", 1));
            // The path has no "Controller/method" segment, unlike every other endpoint in this
            // class.
            HttpUtil.getInstance().postJsonByZlib("ServiceReportList", jsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        JSONObject jObject = new JSONObject(json);
                        String resultCode = jObject.optString("ResultCode");
                        if (resultCode.equals("000")) {
                            JSONObject resultObject = jObject.optJSONObject("ResultObject");
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_BODY, resultObject != null ? resultObject.toString() : "{}");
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
     * Closes a notice by NoticeID, which is 0 when absent. It is fire-and-forget: none of its
     * callbacks puts results on the intent or broadcasts it.
     */
    private void closeQuestionnaire(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("NoticeID", intent.getIntExtra("NoticeID", 0));
            HttpUtil.getInstance().postJsonByZlib("weightPlanCloseNotice/putCloseNotice", jsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        // The response is parsed only so that malformed JSON gets printed. The
                        // parsed object is discarded and ResultCode is never checked.
                        new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String desc) {
                    // Transport errors are passed to the base callback only, so callers cannot
                    // learn whether the close request succeeded.
                    super.onError(desc);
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
