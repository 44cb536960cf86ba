/*
 * Shows a list of knowledge articles. On creation it asks for page 1 of category "zzs" through
 * sendAction, and a broadcast receiver registered in initAction waits for the list result. When
 * that result carries this activity's tag and code "000", the rows for that page and category are
 * read from the article content provider into articleList, which the adapter displays; any other
 * code shows the returned message as a toast. Tapping a row marks it read and opens
 * ArticleActivity with its id and cover. The receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.Article.ArticleListAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Article.ArticleEntity;
import cn.com.ralratra.store.JalteToContract;

import java.util.ArrayList;

public class KnowledgeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Sent as the request tag and compared with the tag on each result broadcast, so list results
     * meant for other screens are ignored.
     */
    private final String    TAG         = "KnowledgeActivity";

    private ListView        listview_knowledge;

    private BroadcastReceiver mReceiver; 
    private IntentFilter      mIntentFilter;

    /**
     * The same list object is handed to the adapter in initLayout. getArticleListSuccess appends
     * to it and onItemClick reads it by position, so ListView positions map straight to indexes
     * here.
     */
    private ArrayList<ArticleEntity>  articleList = new ArrayList<ArticleEntity>();
    private ArticleListAdapter        mAdapter;

    /**
     * The page requested in onCreate; nothing in this class changes it afterwards.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        // initAction runs before getArticle, so the receiver is already registered when the
        // request is sent.
        initLayout();
        initAction();
        setTitle("涨知识");
        
        getArticle(pageIndex);
    }

    private void initLayout() {
        listview_knowledge = (ListView) findViewById(R.id.listview_knowledge);
        mAdapter = new ArticleListAdapter(this, articleList);
        listview_knowledge.setAdapter(mAdapter);
        listview_knowledge.setOnItemClickListener(this);
    }

    private void initAction() {
        
        // The null checks create the filter and the receiver only once per instance, while
        // registerReceiver below still runs on each call.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("ArticleLogic.ACTION_GET_ARTICLE_LIST");
        }
        
        if (mReceiver == null) { 
            mReceiver = new BroadcastReceiver() { 

                @Override 
                public void onReceive(Context context, Intent intent) {
                    
                    final String action = intent.getAction();
                    if ( "ArticleLogic.ACTION_GET_ARTICLE_LIST".equals(action) ) {
                        String tag = intent.getStringExtra("ArticleLogic.EXTRA_TAG");
                        // Results with another tag are dropped here; getArticleListSuccess checks
                        // the tag again before using the result.
                        if ( tag.equals(TAG) ) {
                            getArticleListSuccess(intent);
                        }
                    }
                    
                    
                } 
            };
        }
        
        registerReceiver(mReceiver, mIntentFilter);
    }

    private void getArticle(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("ArticleLogic.ACTION_GET_ARTICLE_LIST");
        intent.putExtra("PageIndex", pageIndex);
        intent.putExtra("CategoryCode", "zzs");  //表示知识
        intent.putExtra("ArticleLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    private void getArticleListSuccess(Intent intent) {
        
        final String tag = intent.getStringExtra("ArticleLogic.EXTRA_TAG");
        final String code = intent.getStringExtra("ArticleLogic.RES_CODE"); 
        // The page number comes from the result, defaulting to 1, rather than from the field, so
        // the query reads the page the result describes.
        final int pageIndex = intent.getIntExtra("PageIndex", 1);
        
        if ( tag.equals(TAG) ) {
            if (code.equals("000")) {
                
                ContentResolver resolver = getContentResolver();
                // The selection is built by concatenation; for page 1 it reads "page_index=1 AND
                // category_code= 'zzs'". A null projection asks for all columns, and a null sort
                // order leaves the order to the provider.
                Cursor dataSet = resolver.query(JalteToContract.ARTICLE_LIST_URI, null, "page_index="+pageIndex  +" AND category_code= 'zzs'"   , null, null);
                
                if (dataSet != null) {
                    while (dataSet.moveToNext()) {
                        ArticleEntity entity = new ArticleEntity();
                        entity.setArticleID(dataSet.getInt(dataSet.getColumnIndex("article_id")));
                        entity.setArticleTitle(dataSet.getString(dataSet.getColumnIndex("article_title")));
                        entity.setCover(dataSet.getString(dataSet.getColumnIndex("cover")));
                        entity.setSummary(dataSet.getString(dataSet.getColumnIndex("summary")));
                        entity.setThumbnail(dataSet.getString(dataSet.getColumnIndex("thumbnail")));
                        entity.setIsReaded(dataSet.getInt(dataSet.getColumnIndex("is_readed")));
                        // Rows are added after whatever the list already holds; nothing here
                        // clears it first.
                        articleList.add(entity);
                    }
                    dataSet.close();
                }

                // This also runs when the cursor is null, which leaves the list as it was.
                mAdapter.notifyDataSetChanged();
                
            } else {
                String msg = intent.getStringExtra("ArticleLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
            
            
        }
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick " + position);
        // Sets the read flag only on the in-memory entity, so the adapter can redraw the row; no
        // provider update happens here.
        articleList.get(position).setIsReaded(1);
        mAdapter.notifyDataSetChanged();
        
        Intent intent = new Intent();
        intent.setClass(this, ArticleActivity.class);
        // ArticleActivity receives the tapped entry's article id and cover URL.
        intent.putExtra("ArticleID", articleList.get(position).getArticleID());
        intent.putExtra("articlePhotoUrl", articleList.get(position).getCover()); //封面
        startActivity(intent);
    }

}
