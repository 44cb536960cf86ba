/*
 * Runs a discovery screen that fills three sections (a scrolling activity banner, a list of
 * success cases and one featured article) from replies to requests it sends itself. getData sends
 * three request intents through sendAction, each tagged "DiscoverFragment" and asking for page 1.
 * Replies come back as broadcasts to a receiver registered in initAction, which routes each action
 * to its handler. A handler acts only when the tag matches and the code is "000", then reads that
 * page's rows from the content provider and fills the views bound in initLayout. Clicks on the
 * menu items, the article card and the more-cases link open other activities, and onDestroy
 * unregisters the receiver.
 */
package cn.com.jalteto.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.ArticleActivity;
import cn.com.jalteto.Activity.Discover.CheckCalorieActivity;
import cn.com.jalteto.Activity.Discover.KnowledgeActivity;
import cn.com.jalteto.Activity.Discover.SuccessStoryDetailActivity;
import cn.com.jalteto.Activity.Discover.TipActivity;
import cn.com.jalteto.Activity.HomePage.LightBodyPlanActivity;
import cn.com.jalteto.Activity.HomePage.SuccessStoriesActivity;
import cn.com.jalteto.Adapter.Activity.ActivityPagerAdapter;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.AutoScrollViewPager;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Case.CaseEntity;
import cn.com.ralratra.store.JalteToContract;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "DiscoverFragment";
    /**
     * Shared by all three handlers and overwritten by each reply. The activity-list cursor is
     * handed to the pager adapter, while the article and case cursors are closed once they have
     * been read.
     */
    private Cursor cursor;
    private AutoScrollViewPager viewpager_discover_nav;
    private LinearLayout llayout_option_plan, llayout_option_knowledge, llayout_option_calorie, llayout_option_tip, llayout_cases;
    private TextView tv_more_case;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    private View view_article;
    private ImageView iv_article_photo;
    private TextView tv_article_title, tv_article_content;
    /**
     * Set from the first article row by getArticleListSuccess and read by onClick to open that
     * article. It stays 0 (and articlePhotoUrl null) until an article reply with at least one row
     * arrives.
     */
    private int articleId;
    private String articlePhotoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the setting is already in place while the base class's
        // onCreate runs.
        requestWindowNoTopView(false);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, null);
        setBackBtnVisible(false);
        setTitle("发现");
        // Views must be bound before the receiver is registered, because every reply handler
        // writes straight into these fields.
        initLayout(view);
        initAction();
        return view;
    }

    /**
     * Requests are only sent here. The three replies arrive asynchronously and in any order, and
     * each section is filled independently by its own handler.
     */
    public void getData() {
        Log.d(TAG, "DiscoverFragment getData");
        getActivityList(1);
        getCaseList(1);//获取成功案例
        getArticle(1);//获取精选阅读文章
    }

    /**
     * 获取活动数据
     *
     * @param pageIndex
     */
    private void getActivityList(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("ActivityLogic.ACTION_GET_ACTIVITY_LIST");
        // The reply carries PageIndex back (defaulting to 1), and the handler uses it to select
        // the matching rows from the provider.
        intent.putExtra("PageIndex", pageIndex);
        // getActivityListSuccess acts only on replies carrying this same tag value, so replies
        // meant for other requesters of the same action are ignored.
        intent.putExtra("ActivityLogic.EXTRA_TAG", "DiscoverFragment");
        sendAction(intent);
    }

    /**
     * 获取精选阅读数据
     *
     * @param pageIndex
     */
    private void getArticle(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("ArticleLogic.ACTION_GET_ARTICLE_LIST");
        intent.putExtra("PageIndex", pageIndex);
        intent.putExtra("CategoryCode", "jxyd");//精选阅读的分类标识为（jxyd）
        intent.putExtra("ArticleLogic.EXTRA_TAG", "DiscoverFragment");
        sendAction(intent);
    }

    /**
     * 获取成功案例
     *
     * @param pageIndex
     */
    private void getCaseList(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("CaseLogic.ACTION_GET_SUCCESS_CASE_LIST");
        intent.putExtra("PageIndex", pageIndex);
        intent.putExtra("CaseLogic.EXTRA_TAG", "DiscoverFragment");
        sendAction(intent);
    }

    /**
     * 接收服务返回的广播（成功案例、精选阅读及活动列表的数据）
     */
    private void initAction() {
        // The filter is built once and reuses the exact action strings of the three requests, so
        // each reply matches the request that caused it.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("CaseLogic.ACTION_GET_SUCCESS_CASE_LIST");
            mIntentFilter.addAction("ArticleLogic.ACTION_GET_ARTICLE_LIST");
            mIntentFilter.addAction("ActivityLogic.ACTION_GET_ACTIVITY_LIST");
        }

        // Created only once, so a repeated initAction reuses the same receiver instance instead of
        // creating another.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if ("CaseLogic.ACTION_GET_SUCCESS_CASE_LIST".equals(action)) {
                        getSuccessCaseResult(intent);

                    } else if ("ArticleLogic.ACTION_GET_ARTICLE_LIST".equals(action)) {
                        getArticleListSuccess(intent);

                    } else if ("ActivityLogic.ACTION_GET_ACTIVITY_LIST".equals(action)) {
                        getActivityListSuccess(intent);
                    }
                }
            };
        }

        // Registered on the host activity rather than the fragment, so it keeps receiving until
        // onDestroy unregisters it.
        getActivity().registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * 获取活动列表数据并填充
     *
     * @param intent
     */
    private void getActivityListSuccess(Intent intent) {
        String tag = intent.getStringExtra("ActivityLogic.EXTRA_TAG");
        String code = intent.getStringExtra("ActivityLogic.RES_CODE");
        int pageIndex = intent.getIntExtra("PageIndex", 1);

        // Ignores replies tagged for other requesters. Within this tag, only the code "000" reads
        // data, and any other code shows the reply's message.
        if (tag.equals("DiscoverFragment")) {
            if (code.equals("000")) {
                // With PageIndex 1 the selection becomes "page_index=1", which limits the banner
                // to the rows stored for that page.
                cursor = getActivity().getContentResolver().query(JalteToContract.ACTIVITY_LIST_URI,
                        null, "page_index=" + pageIndex, null, null);

                if (cursor != null) {
                    // The pager is given the live cursor, and auto-scroll starts only after an
                    // adapter is in place.
                    viewpager_discover_nav.setAdapter(new ActivityPagerAdapter(getActivity(), cursor));
                    viewpager_discover_nav.startAutoScroll();
                }

            } else {
                String msg = intent.getStringExtra("ActivityLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }


    /**
     * 获取精选阅读数据并填充
     *
     * @param intent
     */
    private void getArticleListSuccess(Intent intent) {
        String tag = intent.getStringExtra("ArticleLogic.EXTRA_TAG");
        String code = intent.getStringExtra("ArticleLogic.RES_CODE");
        int pageIndex = intent.getIntExtra("PageIndex", 1);

        if (tag.equals("DiscoverFragment")) {
            if (code.equals("000")) {
                // With PageIndex 1 the selection becomes "page_index=1 AND category_code= 'jxyd'",
                // matching the category sent in getArticle.
                cursor = getActivity().getContentResolver().query(JalteToContract.ARTICLE_LIST_URI,
                        null, "page_index=" + pageIndex + " AND category_code= 'jxyd'", null, null);

                // Only the first row is shown. On an empty result moveToFirst returns false, so
                // the card and articleId keep whatever the previous reply set.
                if (cursor != null && cursor.moveToFirst()) {
                    //文章缩略图链接地址，文章ID，文章标题，文章摘要
                    articlePhotoUrl = cursor.getString(cursor.getColumnIndex("thumbnail"));
                    articleId = cursor.getInt(cursor.getColumnIndex("article_id"));
                    String articleTitle = cursor.getString(cursor.getColumnIndex("article_title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));

                    ImageLoaderTool.displaySrcImage(iv_article_photo, articlePhotoUrl, 0);
                    // A null title or summary is shown as empty text rather than passed to
                    // setText.
                    tv_article_title.setText(articleTitle == null ? "" : articleTitle);
                    tv_article_content.setText(summary == null ? "" : summary);
                }
                // Closed whether or not a row was read, since the values needed later have already
                // been copied into fields.
                if (cursor != null) {
                    cursor.close();
                }

            } else {
                String msg = intent.getStringExtra("ArticleLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * 初始化布局控件
     *
     * @param view
     */
    private void initLayout(View view) {
        viewpager_discover_nav = (AutoScrollViewPager) view.findViewById(R.id.viewpager_discover_nav);
        llayout_option_plan = (LinearLayout) view.findViewById(R.id.llayout_option_plan);
        llayout_option_knowledge = (LinearLayout) view.findViewById(R.id.llayout_option_knowledge);
        llayout_option_calorie = (LinearLayout) view.findViewById(R.id.llayout_option_calorie);
        llayout_option_tip = (LinearLayout) view.findViewById(R.id.llayout_option_tip);

        // Starts empty and is filled at runtime with one inflated row per case in
        // getSuccessCaseResult.
        llayout_cases = (LinearLayout) view.findViewById(R.id.llayout_cases);
        tv_more_case = (TextView) view.findViewById(R.id.tv_more_case);

        view_article = view.findViewById(R.id.view_article);
        iv_article_photo = (ImageView) view.findViewById(R.id.iv_article_photo);
        tv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
        tv_article_content = (TextView) view.findViewById(R.id.tv_article_content);

        // Each of these views routes to the same onClick, which tells them apart by view id.
        llayout_option_plan.setOnClickListener(this);
        llayout_option_knowledge.setOnClickListener(this);
        llayout_option_calorie.setOnClickListener(this);
        llayout_option_tip.setOnClickListener(this);
        view_article.setOnClickListener(this);
        tv_more_case.setOnClickListener(this);
    }

    /**
     * 成功案例返回数据并添加到布局中
     *
     * @param intent
     */
    private void getSuccessCaseResult(Intent intent) {
        String tag = intent.getStringExtra("CaseLogic.EXTRA_TAG");
        String code = intent.getStringExtra("CaseLogic.RES_CODE");
        int pageIndex = intent.getIntExtra("PageIndex", 1);

        // Same tag-and-code check as the other handlers. Only "000" reads rows, and anything else
        // shows the RES_MSG text.
        if (tag.equals("DiscoverFragment")) {
            if (code.equals("000")) {
                final List<CaseEntity> caseList = new ArrayList<CaseEntity>();
                // With PageIndex 1 the selection becomes "page_index=1".
                cursor = getActivity().getContentResolver().query(JalteToContract.CASE_LIST_URI,
                        null, "page_index=" + pageIndex, null, null);

                if (cursor != null) {
                    // moveToNext starts from before the first row, so every row is read. An empty
                    // result gives an empty list, and the section is then simply cleared.
                    while (cursor.moveToNext()) {
                        CaseEntity entity = new CaseEntity();
                        entity.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
                        entity.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        entity.setRealName(cursor.getString(cursor.getColumnIndex("real_name")));
                        entity.setCaseID(cursor.getInt(cursor.getColumnIndex("case_id")));

                        caseList.add(entity);
                    }
                    // Closed before any views are built, because each CaseEntity already holds
                    // copies of the values it needs.
                    cursor.close();

                    // Clearing first makes a repeated reply replace the shown cases instead of
                    // appending duplicates.
                    llayout_cases.removeAllViews();
                    for (final CaseEntity caseEntity : caseList) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_discover_story, null);
                        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_story_title);

                        ImageLoaderTool.displaySrcImage(iv_photo, caseEntity.getImgUrl(), 0);
                        tv_title.setText(caseEntity.getDescription());

                        // Each row's listener keeps its own caseEntity, so a tap opens the detail
                        // screen for that case's id.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), SuccessStoryDetailActivity.class);
                                intent.putExtra("caseId", caseEntity.getCaseID());
                                startActivity(intent);
                            }
                        });

                        llayout_cases.addView(view);
                    }
                }

            } else {
                String msg = intent.getStringExtra("CaseLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers the case where initAction never ran, so there is no receiver to
        // unregister.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Menu items log a statistics event before opening their screen, while the more-cases link
        // and the article card open theirs directly.
        switch (v.getId()) {
            //计划
            case R.id.llayout_option_plan:
                StatisticsManager.event("discovery_PlanMenu");
                Intent toPlan = new Intent(getActivity(), LightBodyPlanActivity.class);
                startActivity(toPlan);
                break;
            //知识库
            case R.id.llayout_option_knowledge:
                StatisticsManager.event("discovery_KnowledgeMenu");
                Intent toKonwledge = new Intent();
                toKonwledge.setClass(getActivity(), KnowledgeActivity.class);
                startActivity(toKonwledge);
                break;
            //热量查询
            case R.id.llayout_option_calorie:
                StatisticsManager.event("discovery_HeatMenu");
                Intent toCalorie = new Intent();
                toCalorie.setClass(getActivity(), CheckCalorieActivity.class);
                startActivity(toCalorie);
                break;
            //技巧
            case R.id.llayout_option_tip:
                StatisticsManager.event("discovery_TipsMenu");
                Intent toTip = new Intent();
                toTip.setClass(getActivity(), TipActivity.class);
                startActivity(toTip);
                break;
            //查看更多案例
            case R.id.tv_more_case:
                Intent intent = new Intent(getActivity(), SuccessStoriesActivity.class);
                startActivity(intent);
                break;
            //文章阅读
            case R.id.view_article:
                Intent toArticle = new Intent();
                toArticle.setClass(getActivity(), ArticleActivity.class);
                // Passes the id and photo saved from the latest article reply. Before any such
                // reply they are 0 and null.
                toArticle.putExtra("ArticleID", articleId);
                toArticle.putExtra("articlePhotoUrl", articlePhotoUrl);
                startActivity(toArticle);
                break;
            default:
                break;
        }
    }

}
