/*
 * Shows the user's collected articles in a pull-to-refresh list that pages 20 at a time. Requests
 * go out through the application's sendAction with the page index, and answers come back as
 * broadcasts to a receiver registered on the activity. pageIndex, shared by both paths, decides
 * whether an answer replaces or extends the list, and it only moves forward after a successful
 * page. Pull-down restarts at page 1, and pull-up asks for the page after the last one loaded.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.ArticleActivity;
import cn.com.jalteto.Adapter.Article.ArticleListAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Article.ArticleEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 收藏的文章
 */
public class CollectionFragment extends Fragment {
    private GApplication mApp;
    private BroadcastReceiver broadcastReceiver;
    private PullToRefreshListView listview;
    private ImageView iv_empty_article;
    private int pageIndex = 1; // 下一次请求的页码
    private final static int pageSize = 20;
    private ArrayList<ArticleEntity> articleList = new ArrayList<>();
    private ArticleListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        iv_empty_article = (ImageView) view.findViewById(R.id.iv_empty_article);
        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
        adapter = new ArticleListAdapter(getActivity(), articleList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent's adapter rather than articleList, so the
                // position is resolved by the adapter the list view actually uses, including any
                // header rows.
                ArticleEntity article = (ArticleEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), ArticleActivity.class);
                intent.putExtra("ArticleID", article.getArticleID());
                intent.putExtra("articlePhotoUrl", article.getCover());
                startActivity(intent);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                requestData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses pageIndex unchanged, because it already points one past the last page that
                // loaded.
                requestData(pageIndex);
            }
        });
        mApp = (GApplication) getActivity().getApplication();
        initAction();
        pageIndex = 1;
        requestData(pageIndex);
        return view;
    }

    private void initAction() {
        // Guarded so the receiver is registered only once per fragment instance even if initAction
        // runs again. onDestroy unregisters it from the same activity.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("MineLogic.ACTION_GET_COLLECTION_ARTICLE".equals(intent.getAction())) {
                        getCollectionArticleData(intent);
                    }
                }
            };
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter("MineLogic.ACTION_GET_COLLECTION_ARTICLE"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 第一页替换列表，后面的页追加
     */
    private void getCollectionArticleData(Intent intent) {
        String code = intent.getStringExtra("MineLogic.RES_CODE");
        // Only code "000" counts as success. Any other code shows the server message and leaves
        // the list and pageIndex as they were, so the next pull-up asks for the same page again.
        if ("000".equals(code)) {
            String infoStr = intent.getStringExtra("MineLogic.RESULT_OBJECT");
            PageBaseEntity<ArticleEntity> entity = new PageBaseEntity<ArticleEntity>().json2Entity(infoStr,
                    new TypeToken<PageBaseEntity<ArticleEntity>>() {
                    }.getType());
            if (pageIndex == 1) {
                articleList.clear();
            }
            // A null data object adds nothing but still counts as a loaded page.
            if (entity.getDataObject() != null) {
                articleList.addAll(entity.getDataObject());
            }
            // The empty picture and the list swap visibility only on the first page, since later
            // pages can only add rows.
            if (pageIndex == 1) {
                iv_empty_article.setVisibility(articleList.size() == 0 ? View.VISIBLE : View.GONE);
                listview.setVisibility(articleList.size() == 0 ? View.GONE : View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // For example, page 1 loads and pageIndex becomes 2. A pull-up then loads page 2 and
            // appends it, making pageIndex 3.
            pageIndex++;
        } else {
            NotifyUtil.showToast(intent.getStringExtra("MineLogic.RES_MSG"));
        }
        // Runs on both branches so the refresh indicator stops even when the request fails.
        listview.onRefreshComplete();
    }

    private void requestData(int page) {
        Intent intent = new Intent("MineLogic.ACTION_GET_COLLECTION_ARTICLE");
        intent.putExtra("PageSize", pageSize);
        intent.putExtra("PageIndex", page);
        mApp.sendAction(intent);
    }
}
