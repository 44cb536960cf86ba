/*
 * Handles article requests sent to the service as intents: fetching a list page, fetching a single
 * article, and submitting a collection request for an article. Each request posts a JSON body with
 * the token and member ID through HttpUtil. Its callback broadcasts the received intent back with
 * RES_CODE and RES_MSG, plus RES_BODY for the detail call. The list call first writes the returned
 * articles into ARTICLE_LIST_URI, keyed by article, category and page. Success is code "000", and
 * a transport error gives "-1000".
 */
package cn.com.ralratra.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Article.ArticleEntity;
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

public class ArticleLogic extends BaseLogic {
    private final String TAG="ArticleLogic";
    /**
     * These are also the actions of the reply broadcasts, since each handler sends back the intent
     * it received.
     */
    public static final String ACTION_GET_ARTICLE_LIST = "ArticleLogic.ACTION_GET_ARTICLE_LIST";
    public static final String ACTION_GET_ARTICLE_DETAIL = "ArticleLogic.ACTION_GET_ARTICLE_DETAIL";
    public static final String ACTION_GET_ARTICLE_COLLECTION = "ArticleLogic.ACTION_GET_ARTICLE_COLLECTION";

    public static final String EXTRA_TAG = "ArticleLogic.EXTRA_TAG";

    public static final String RES_CODE = "ArticleLogic.RES_CODE";
    public static final String RES_MSG = "ArticleLogic.RES_MSG";
    public static final String RES_BODY = "ArticleLogic.RES_BODY";

    private final JalteToService mService;


    public ArticleLogic(JalteToService service){
        super(service);
        mService = service;
        // Registers this object with the service for the three actions that onHandleAction
        // dispatches on.
        List<String> aList = new ArrayList<String>();
        aList.add(ACTION_GET_ARTICLE_LIST);
        aList.add(ACTION_GET_ARTICLE_DETAIL);
        aList.add(ACTION_GET_ARTICLE_COLLECTION);
        mService.registerAction(this, aList);
    }

    @Override
    public void onHandleAction(Intent intent){
        // A null intent, or any other action, gets no reply.
        if(intent != null) {
            String Action = intent.getAction();
            if (Action.equals(ACTION_GET_ARTICLE_LIST)) {
                getArticleList(intent);
            } else if (Action.equals(ACTION_GET_ARTICLE_DETAIL)) {
                getArticleDetail(intent);
            }
            else if (Action.equals(ACTION_GET_ARTICLE_COLLECTION)) {
                getActicleCollection(intent);
            }
        }
    }

    /**
     * Requests one page of articles in one category and stores them. The reply holds only the
     * result code, plus the message on failure. PageIndex defaults to 1 and PageSize to 10;
     * CategoryCode has no default and is sent as given.
     */
    private void getArticleList(final Intent intent) {
        JSONObject jsonObject = new JSONObject();
        int pageIndex = intent.getIntExtra("PageIndex", 1);
        // categoryCode comes from the request, not from each article. It is stored in
        // category_code so that cached rows can be read back per category.
        final String categoryCode = intent.getStringExtra("CategoryCode");
        try {
            jsonObject.put("Access_Token", Account.getsToken());
            // Account.getsMemberId() must parse as an integer, or Integer.valueOf throws
            // NumberFormatException past the JSONException catch and no request is sent.
            jsonObject.put("MemberID", Integer.valueOf(Account.getsMemberId()));
            jsonObject.put("PageSize", intent.getIntExtra("PageSize", 10));
            jsonObject.put("CategoryCode", categoryCode);
            jsonObject.put("PageIndex", pageIndex);

            HttpUtil.getInstance().postJsonByZlib("ArticleList/getArticleList", jsonObject, new HttpCallBack() {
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
                    JSONObject jObject;
                    try {
                        jObject = new JSONObject(json);
                        String resultCode = jObject.optString("ResultCode");
                        // A missing ResultCode reads as an empty string and goes to the failure
                        // branch.
                        if (resultCode.equals("000")) {
                            JSONObject resultObject = jObject.optJSONObject("ResultObject");
                            ContentResolver resolver = mService.getContentResolver();
                            // One ContentValues serves every row. Each pass sets all eight
                            // columns, so no value leaks from one article to the next.
                            ContentValues values = new ContentValues();
                            PageBaseEntity<ArticleEntity> entity = new PageBaseEntity();
                            entity = entity.json2Entity(resultObject.toString(), new TypeToken<PageBaseEntity<ArticleEntity>>() {
                            }.getType());
                            List<ArticleEntity> list = entity.getDataObject();
                            for (ArticleEntity articleEntity : list) {
                                values.put("article_id", articleEntity.getArticleID());
                                values.put("article_title", articleEntity.getArticleTitle());
                                values.put("category_code", categoryCode);
                                values.put("cover", articleEntity.getCover());
                                values.put("page_index", pageIndex);
                                values.put("summary", articleEntity.getSummary());
                                values.put("thumbnail", articleEntity.getThumbnail());
                                values.put("is_readed", articleEntity.getIsReaded());
                                // Update the row for this article, category and page; insert it when none exists yet
                                int n = resolver.update(JalteToContract.ARTICLE_LIST_URI, values,
                                        "article_id=? AND category_code=? AND page_index=?",
                                        new String[]{String.valueOf(articleEntity.getArticleID()), categoryCode, String.valueOf(pageIndex)});
                                // Rows are not deleted here, so an article the server stops
                                // returning for this page stays in the table. An article that
                                // moves to another page gets a second row, because page_index is
                                // part of the key. Example: for article 12 in category A on page
                                // 1, the row matching those three values is updated if it exists;
                                // otherwise one row is inserted.
                                if(n==0){
                                    resolver.insert(JalteToContract.ARTICLE_LIST_URI, values);
                                }
                            }


                            if(values != null){
                                values.clear();
                            }
                            // As in the activity list, the success reply sets no RES_MSG.
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        } else {
                            String desc = jObject.optString("ResultMsg");
                            intent.putExtra(RES_MSG, desc);
                            intent.putExtra(RES_CODE, resultCode);
                            mService.sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        // Invalid JSON is only logged and no reply is sent.
                        e.printStackTrace();
                    }


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one article for the current member by ArticleID (default 0) and returns its
     * ResultObject as a JSON string in RES_BODY.
     */
    private void getArticleDetail(final Intent intent){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Access_Token",Account.getsToken());
            // The member ID must parse as an integer. A NumberFormatException from Integer.valueOf
            // escapes the JSONException catch, and no request is sent.
            jsonObject.put("MemberID",Integer.valueOf(Account.getsMemberId()));
            jsonObject.put("ArticleID",intent.getIntExtra("ArticleID",0));
            HttpUtil.getInstance().postJsonByZlib("ArticleDetail/getArticleDetail", jsonObject, new HttpCallBack() {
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

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Submits a collection request for one article, with the member ID and a SubmitType that
     * defaults to 1 when the intent lacks it. The server's answer is passed on only as a code and
     * a message, with no RES_BODY.
     */
    private void getActicleCollection(final Intent intent){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Access_Token",Account.getsToken());
            jsonObject.put("MemberID",Integer.valueOf(Account.getsMemberId()));
            jsonObject.put("ArticleID",intent.getIntExtra("ArticleID",0));
            jsonObject.put("SubmitType",intent.getIntExtra("SubmitType",1));
            HttpUtil.getInstance().postJsonByZlib("CollectionArticle/putCollectionArticle", jsonObject, new HttpCallBack() {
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
                        // Both branches set the same two extras; only the code tells the receiver
                        // whether the submission succeeded.
                        if (resultCode.equals("000")) {
                            intent.putExtra(RES_CODE,resultCode);
                            intent.putExtra(RES_MSG, desc);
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
            // If the body cannot be built, no request is made and no reply is sent.
            e.printStackTrace();
        }
    }
}
