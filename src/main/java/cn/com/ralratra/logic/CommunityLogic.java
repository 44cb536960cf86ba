/*
 * Serves the community screens (feeds, articles, likes, comments, follows, location search,
 * publishing, banners, deletion and success-case detail) as request handlers driven by Intents.
 * The constructor registers twelve action names with JalteToService, and onHandleAction maps each
 * one to a handler. Every handler builds a JSON body holding the access token plus values read
 * from Intent extras. All handlers except the like handler pass this body to getData, which posts
 * it and rebroadcasts the original Intent with RES_CODE and either RES_BODY or RES_MSG. Nothing is
 * stored locally, so receivers parse the RES_BODY string themselves.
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
 * Community Logic
 */
public class CommunityLogic extends BaseLogic {
    private final String TAG = CommunityLogic.class.getSimpleName();
    private final JalteToService mService;
    // extra tag
    public static final String EXTRA_TAG = "CommunityLogic.EXTRA_TAG";
    public static final String RES_CODE = "CommunityLogic.RES_CODE";
    public static final String RES_MSG = "CommunityLogic.RES_MSG";
    public static final String RES_BODY = "CommunityLogic.RES_BODY";
    //atcion
    public static final String ACTION_GET_DYNAMICLIST = "CommunityLogic.ACTION_DYNAMIC_LIST";
    public static final String ACTION_GET_BARLIST = "CommunityLogic.ACTION_BAR_LIST";
    public static final String ACTION_GET_PRISE = "CommunityLogic.ACTION_DYNAMIC_PRISE";
    public static final String ACTION_GET_DYNAMICDETAIL = "CommunityLogic.ACTION_DYNAMIC_DYNAMICDETAIL";
    public static final String ACTION_GET_COMMENTLIST = "CommunityLogic.ACTION_DYNAMIC_COMMENTLIST";
    public static final String ACTION_ATTENTION = "CommunityLogic.ACTION_DYNAMIC_ATTENTION";
    public static final String ACTION_SENDCOMMENT = "CommunityLogic.ACTION_DYNAMIC_SENDCOMMENT";
    public static final String ACTION_GETLOCATION = "CommunityLogic.ACTION_GETLOCATION";
    public static final String ACTION_SENDCOMMUNTITY = "CommunityLogic.ACTION_SENDCOMMUNTITY";
    public static final String ACTION_GETBANNER = "CommunityLogic.ACTION_GETBANNER";
    public static final String ACTION_DELETCOMMUNTITY = "CommunityLogic.ACTION_DELETCOMMUNTITY";
    public static final String ACTION_SUCCESSDETAIL = "CommunityLogic.ACTION_SUCCESSDETAIL";


    /**
     * Each name added to this list must also have a branch in onHandleAction; otherwise the
     * service delivers the Intent here and nothing happens.
     */
    public CommunityLogic(JalteToService service) {
        super(service);
        mService = service;
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GET_DYNAMICLIST);
        actions.add(ACTION_GET_BARLIST);
        actions.add(ACTION_GET_PRISE);
        actions.add(ACTION_GET_DYNAMICDETAIL);
        actions.add(ACTION_GET_COMMENTLIST);
        actions.add(ACTION_ATTENTION);
        actions.add(ACTION_SENDCOMMENT);
        actions.add(ACTION_GETLOCATION);
        actions.add(ACTION_SENDCOMMUNTITY);
        actions.add(ACTION_GETBANNER);
        actions.add(ACTION_DELETCOMMUNTITY);
        actions.add(ACTION_SUCCESSDETAIL);
        mService.registerAction(this, actions);
    }

    @Override
    public void onHandleAction(Intent intent) {
        if (null != intent) {
            String Action = intent.getAction();

            if (Action.equals(ACTION_GET_DYNAMICLIST)) {
                getDynamicListInfo(intent);
            } else if (Action.equals(ACTION_GET_BARLIST)) {
                getBarListInfo(intent);// 首页吧
            } else if (Action.equals(ACTION_GET_PRISE)) {
                getPiriseInfo(intent);
            } else if (Action.equals(ACTION_GET_DYNAMICDETAIL)) {
                getDynamicDetail(intent);// 动态详情和文章详情
            } else if (Action.equals(ACTION_GET_COMMENTLIST)) {
                getCommentList(intent);// 动态或文章的评论列表
            } else if (Action.equals(ACTION_ATTENTION)) {
                getAttention(intent);//特约管家关注
            } else if (Action.equals(ACTION_SENDCOMMENT)) {
                getSendedComment(intent);//发送评论
            } else if (Action.equals(ACTION_GETLOCATION)) {
                getLocation(intent);//获取定位
            } else if (Action.equals(ACTION_SENDCOMMUNTITY)) {
                getSendCommuntityStatus(intent);//发布动态
            } else if (Action.equals(ACTION_GETBANNER)) {
                getBannerData(intent);//获取首页广告等接口
            } else if (Action.equals(ACTION_DELETCOMMUNTITY)) {
                getDeletCommunity(intent);//删除社区动态、文章
            } else if (Action.equals(ACTION_SUCCESSDETAIL)) {
                getSuccesssDetail(intent);
            }
        }

    }

    /**
     * Shared post-and-broadcast path. A reply with code "000" yields RES_CODE plus RES_BODY, any
     * other code yields RES_CODE plus RES_MSG, and a network error yields "-1000". The Intent
     * keeps its action, so each caller's receiver can tell its own reply apart from the replies to
     * other actions.
     */
    private void getData(final Intent intent, String URL, JSONObject jsonObject) {
        HttpUtil.getInstance().postJsonByZlib(URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    String resultCode = jObject.optString("ResultCode");
                    if (resultCode.equals("000")) {
                        intent.putExtra(RES_CODE, resultCode);
                        // optString returns ResultObject as JSON text, or an empty string if it is
                        // absent, so receivers must parse it and handle an empty value.
                        intent.putExtra(RES_BODY, jObject.optString("ResultObject"));

                        mService.sendBroadcast(intent);
                    } else {
                        String desc = jObject.optString("ResultMsg");
                        intent.putExtra(RES_CODE, resultCode);
                        intent.putExtra(RES_MSG, desc);
                        mService.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON produces no broadcast at all.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                intent.putExtra(RES_MSG, error);
                // "-1000" is a client-side code for transport failures; it cannot be confused with
                // server codes such as "000".
                intent.putExtra(RES_CODE, "-1000");
                mService.sendBroadcast(intent);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        });
    }

    // 动态详情和文章详情
    private void getDynamicDetail(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Both type and id default to 1 when the extras are missing, so the request still goes
            // out and asks for information 1.
            jsonObject.put("InformationType", intent.getIntExtra("InformationType", 1));
            jsonObject.put("InformationID", intent.getIntExtra("InformationID", 1));
            getData(intent, "ComArticleDetail/GetArticleDetail", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 首页吧
    private void getBarListInfo(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("ThemeID", 0);
            jsonObject.put("HandlType", 2);
            jsonObject.put("InformationType", 1);
            jsonObject.put("MemberID", Account.getsMemberId());
            // Paging extras here use the lower-camel keys "pageSize" and "pageIndex", unlike the
            // "PageSize" and "PageIndex" keys in CaseLogic. A caller using the other spelling
            // silently gets the defaults of 10 and 1.
            jsonObject.put("PageSize", intent.getIntExtra("pageSize", 10));
            jsonObject.put("PageIndex", intent.getIntExtra("pageIndex", 1));
            getData(intent, "ComArticleList/GetArticleList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as getBarListInfo against the same endpoint, except that
     * InformationType is 2 instead of 1.
     */
    private void getDynamicListInfo(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("ThemeID", 0);        // 0普通用户 1专属用户
            jsonObject.put("HandlType", 2);    // 1我的文章  2所有文章（包括我的）
            jsonObject.put("InformationType", 2);     // 1文章详情  2动态详情
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("PageSize", intent.getIntExtra("pageSize", 10));
            jsonObject.put("PageIndex", intent.getIntExtra("pageIndex", 1));
            getData(intent, "ComArticleList/GetArticleList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 点赞
    private void getPiriseInfo(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("InformationID", intent.getIntExtra("InformationID", 1));
            jsonObject.put("InformationType", intent.getIntExtra("InformationType", 1));
            // Position defaults to -1. On success it is written back to the Intent, so a receiver
            // always finds a value and can treat -1 as "no row to update".
            final int position = intent.getIntExtra("position", -1);
            HttpUtil.getInstance().postJsonByZlib("ComSupport/PutSupport", jsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jObject = new JSONObject(result);
                        String resultCode = jObject.optString("ResultCode");
                        if (resultCode.equals("000")) {
                            intent.putExtra(RES_CODE, resultCode);
                            intent.putExtra(RES_BODY, jObject.optString("ResultObject"));
                            intent.putExtra("position", position);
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

                @Override
                public void onError(String error) {
                    intent.putExtra(RES_MSG, error);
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

    // 获取评论列表
    private void getCommentList(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // The item id from the "InformationID" extra is sent under the key CommentID. Both
            // values default to -1 when the extras are missing.
            jsonObject.put("CommentID", intent.getIntExtra("InformationID", -1));
            jsonObject.put("InformationType", intent.getIntExtra("InformationType", -1));
            jsonObject.put("PageSize", intent.getIntExtra("pageSize", 10));
            jsonObject.put("PageIndex", intent.getIntExtra("pageIndex", 1));
            getData(intent, "ComReplyList/GetReplyList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 关注，取消不关注
    private void getAttention(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Follow and unfollow share this single endpoint. The target member id defaults to -1
            // when the caller omits it.
            jsonObject.put("AttentionMemberID", intent.getIntExtra("AttentionMemberID", -1));
            getData(intent, "ComPayAttention/PutPayAttention", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 发动态和文章评论
    private void getSendedComment(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("InformationID", intent.getIntExtra("InformationID", -1));
            jsonObject.put("InformationType", intent.getIntExtra("InformationType", -1));
            // When the "ReplyContent" extra is missing, org.json's put with a null value removes
            // the key, so the field is left out of the request instead of being sent as null.
            jsonObject.put("ReplyContent", intent.getStringExtra("ReplyContent"));
            // CommonID defaults to -1 when the extra is missing, and it is always included in the
            // body.
            jsonObject.put("CommonID", intent.getIntExtra("CommonID", -1));
            getData(intent, "ComReplyInfo/PutReplyInfo", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //获取定位
    private void getLocation(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Missing coordinates are sent as -1.0 rather than being left out.
            jsonObject.put("Lng", intent.getDoubleExtra("Lng", -1));
            jsonObject.put("Lat", intent.getDoubleExtra("Lat", -1));
            jsonObject.put("PageSize", intent.getIntExtra("pageSize", 10));
            jsonObject.put("PageIndex", intent.getIntExtra("pageIndex", 1));
            String keyword = intent.getStringExtra("Keyword");
            // Keyword is added only when it is non-null and non-empty, so an empty search field
            // produces an unfiltered position query.
            if (keyword != null && !keyword.isEmpty()) {
                jsonObject.put("Keyword", keyword);
            }
            getData(intent, "appBasePosition/getPosition", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发布动态
    private void getSendCommuntityStatus(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        String address;
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            jsonObject.put("ThemeID", 0);

            // As with other String extras, a missing Content or Images value removes the key
            // rather than sending null.
            jsonObject.put("Content", intent.getStringExtra("Content"));
            jsonObject.put("Images", intent.getStringExtra("Images"));

            address = intent.getStringExtra("Address");
            // Address is included only when the caller supplies it.
            if (address != null) {
                jsonObject.put("Address", address);
            }
            int informationType = intent.getIntExtra("InformationType", -1);
            jsonObject.put("InformationType", informationType);
            // 1发文章， 2 发动态
            if (1 == informationType) {
                jsonObject.put("Title", intent.getStringExtra("Title"));// 文章标题
            }

            List<String> image_url = intent.getStringArrayListExtra("Images");
            if (null != image_url) {
                jsonObject.put("Images", intent.getStringExtra("Images"));
            }
            getData(intent, "ComPublishInfo/PutPublishInfo", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取首页广告等接口
    private void getBannerData(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // Only the access token is sent; the request takes no paging or member fields.
            getData(intent, "ComImgTextList/GetImgTextList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除社区动态、文章
    private void getDeletCommunity(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            jsonObject.put("MemberID", Account.getsMemberId());
            // Id and type default to -1 when the extras are missing.
            jsonObject.put("InformationID", intent.getIntExtra("InformationID", -1));
            jsonObject.put("InformationType", intent.getIntExtra("InformationType", -1));
            getData(intent, "ComDeleteInfo/PutDeleteInfo", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 成功案例详情
    private void getSuccesssDetail(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // CaseID defaults to 0 when the extra is missing. The detail comes back as raw
            // RES_BODY text on this Intent and, unlike the case list, is not written to the
            // content provider.
            jsonObject.put("CaseID", intent.getIntExtra("CaseID", 0));

            getData(intent, "CaseDetail/getSuccessCaseDetail", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
