/*
 * Shows one article in a WebView and lets the user share it or favorite it. On creation it reads
 * the article id and photo URL from the launching intent, sets up the WebView and a top-right
 * "more" button, registers a receiver for two broadcast actions, then requests the article detail
 * through sendAction. The detail reply is parsed with Gson into the article field and its URL is
 * loaded. Tapping the button opens a share dialog whose choices either call ShareManager or send a
 * favorite request. The isCollection field carries that request's submit type; it is set from the
 * article's state when the dialog opens and flipped when a reply succeeds.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.DialogShare;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Article.ArticleDetailEntity;

import com.google.gson.Gson;

public class ArticleActivity extends BaseActivity
{
	private static final String APP_CACHE_DIRNAME = "/webcache";

	private final String TAG = "ArticleActivity";

	private WebView			  webView;

	private int				  ArticleID;
	private String            articlePhotoUrl;

	private ArticleDetailEntity article;

	private ImageView         im_nav_right;
	private DialogShare       dialogShare;
	private IntentFilter	  mIntentFilter;
	private BroadcastReceiver mReceiver;
	/**
	 * Sent as SubmitType: 2 while the article is favorited, so the next request removes it, and 1
	 * otherwise; it starts at 1.
	 */
	private int				  isCollection	= 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);

		setTitle("文章");

		// initData must run first so ArticleID is set before the request, and initAction registers
		// the receiver before the request is sent so the reply is not missed.
		initData();
		initLayout();
		initAction();
		this.initNavRightView();
		getArticleDetail();
	}

	private void initNavRightView()
	{
		View rightOption = LayoutInflater.from(this).inflate(
				R.layout.view_right_more, null);
		this.im_nav_right = (ImageView) rightOption
				.findViewById(R.id.im_right_more);

		im_nav_right.setOnClickListener(this);
		this.im_nav_right.setSelected(false);
		this.addRightOptions(rightOption);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the receiver registered in initAction so replies stop reaching this activity
		// after it is destroyed.
		unregisterReceiver(mReceiver);
	}

	private void initData()
	{
		// ArticleID falls back to 0 when the extra is absent; a null articlePhotoUrl makes share
		// skip loading an image.
		ArticleID = getIntent().getIntExtra("ArticleID", 0);
		articlePhotoUrl=getIntent().getStringExtra("articlePhotoUrl");
	}

	private void initAction()
	{
		// The null checks keep a single filter and receiver if initAction runs again.
		if (mIntentFilter == null)
		{
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("ArticleLogic.ACTION_GET_ARTICLE_DETAIL");
			mIntentFilter.addAction("ArticleLogic.ACTION_GET_ARTICLE_COLLECTION");
		}

		if (mReceiver == null)
		{
			mReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					// Both handlers compare EXTRA_TAG with TAG, so replies to other screens that
					// use the same actions are ignored.
					String action = intent.getAction();
					if ("ArticleLogic.ACTION_GET_ARTICLE_DETAIL".equals(action))
					{
						getArticleDetailSuccess(intent);
					}
					else if ("ArticleLogic.ACTION_GET_ARTICLE_COLLECTION"
							.equals(action))
					{
						getArticleCollection(intent);
					}
				}
			};
		}
		GApplication.registerAppReceiver(this, mReceiver, mIntentFilter);
	}

	private void initLayout()
	{
		webView = (WebView) findViewById(R.id.webview_article);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(1);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The cache sits under the app's private files directory, for example <filesDir>/webcache.
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
	}
	
	private void getArticleDetail()
	{
		Intent intent = new Intent();
		intent.setAction("ArticleLogic.ACTION_GET_ARTICLE_DETAIL");
		// The reply echoes this tag back, which is how the handlers recognise their own replies.
		intent.putExtra("ArticleLogic.EXTRA_TAG", TAG);
		intent.putExtra("ArticleID", ArticleID);
		sendAction(intent);
	}

	private void sendActicleCollection()
	{
		Intent intent = new Intent();
		intent.setAction("ArticleLogic.ACTION_GET_ARTICLE_COLLECTION");
		intent.putExtra("ArticleLogic.EXTRA_TAG", TAG);
		intent.putExtra("SubmitType", isCollection);
		intent.putExtra("ArticleID", ArticleID);
		sendAction(intent);
	}

	private void getArticleDetailSuccess(Intent intent)
	{
		String tag = intent.getStringExtra("ArticleLogic.EXTRA_TAG");
		String code = intent.getStringExtra("ArticleLogic.RES_CODE");

		if (tag.equals(TAG))
		{
			// "000" marks success; any other code shows the reply's RES_MSG as a toast instead.
			if (code.equals("000"))
			{
				String responseBody = intent
						.getStringExtra("ArticleLogic.RES_BODY");
				Gson gson = new Gson();
				article = gson.fromJson(responseBody,
						ArticleDetailEntity.class);

				// A null URL leaves the page blank, but article is still stored, so the more
				// button still opens the dialog.
				String url = article.getArticleUrl();
				if (url != null)
				{
					webView.loadUrl(url);
				}

			}
			else
			{
				String msg = intent.getStringExtra("ArticleLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}

	private void getArticleCollection(Intent intent)
	{
		String tag = intent.getStringExtra("ArticleLogic.EXTRA_TAG");
		String code = intent.getStringExtra("ArticleLogic.RES_CODE");

		if (tag.equals(TAG))
		{
			if (code.equals("000"))
			{
				// For example, opening the dialog on a favorited article sets isCollection to 2;
				// on success it becomes 1, the article is marked 2 and the "removed" toast shows.
				// The else branch does the reverse.
				if (isCollection == 2)
				{
					isCollection = 1;
					article.setIsCollected(2);
					NotifyUtil.showToast("取消收藏成功");
				}
				else
				{
					NotifyUtil.showToast("收藏成功");
					isCollection = 2;
					article.setIsCollected(1);
				}
			}
			else
			{
				String msg = intent.getStringExtra("ArticleLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}
	
	private void share(ShareManager.ShareType type)
    {
		String shareUrl=article.getArticleUrl();
		final String titleStr=article.getArticleTitle();
        // WeChat friends and timeline with a photo URL load the image first and share inside the
        // load callback with the bitmap; other targets share at once with a null bitmap.
        if(articlePhotoUrl!=null&&(type==ShareManager.ShareType.kShareTypeWeChatFriends||type==ShareManager.ShareType.kShareTypeWeChatTimeline))
        {
		     final String iconUrl=articlePhotoUrl;
		     ImageLoaderTool.loadImage(iconUrl,new ImageLoaderTool.ImageLoaderToolListener() 
		     {
				     @Override
				     public void onImageLoaderToolLoadSuccess(String url, Bitmap loadBitmap)
				     {
						ShareManager.getInstance().shareWeb(ArticleActivity.this, type, titleStr, "",iconUrl, loadBitmap, shareUrl, mShareListener);
			         }
			 });
		}else
		{
		    ShareManager.getInstance().shareWeb(this, type, titleStr, "", articlePhotoUrl, null, shareUrl,mShareListener);
        }
    }
    
    private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener()
    {

		@Override
		public void onShareSuccess(ShareManager.ShareType type)
		{
			NotifyUtil.showToast("分享成功");
			// Only success closes the dialog; after a failure it stays open so the user can retry.
			dialogShare.dismiss();
		}

		@Override
		public void onShareFailed(ShareManager.ShareType type, int code, String message)
		{
			NotifyUtil.showToast("分享失败:" + message);
		}

		@Override
		public void onShareCancel(ShareManager.ShareType type, int requestCode, int resultCode)
		{
			 // This one requestCode and resultCode pair is reported as a success; every other
			 // cancel shows the cancel toast.
			 if(requestCode == 10103&&resultCode==0)
			 {
		         NotifyUtil.showToast("分享成功");
		     }else {
		         NotifyUtil.showToast("取消分享");
		     }
		}
    };

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.im_right_more:
				StatisticsManager.event("");
				// No dialog opens until the detail reply has filled article.
				if (article == null)
				{
					break;
				}
				dialogShare = DialogShare.create(this, false, true);
				// A stored value of 1 means favorited: the dialog gets true, and the next request
				// is set to 2 to remove the favorite.
				if (article.getIsCollected() == 1)
				{
					dialogShare.showDialog(true);
					isCollection = 2;
				}
				else
				{
					dialogShare.showDialog(false);
					isCollection = 1;
				}

				dialogShare.setOnClickListener(new DialogShare.DialogOnClickListener()
				{

					@Override
					public void clickShareWeiChatCircle()
					{
						super.clickShareWeiChatCircle();
						 share(ShareManager.ShareType.kShareTypeWeChatTimeline);
					}

					@Override
					public void clickShareWeiChat()
					{
						super.clickShareWeiChat();
						share(ShareManager.ShareType.kShareTypeWeChatFriends);
					}

					@Override
					public void clickShareSina()
					{
						super.clickShareSina();
						share(ShareManager.ShareType.kShareTypeSinaWeibo);
					}

					@Override
					public void clickShareQQZone()
					{
						super.clickShareQQZone();
						share(ShareManager.ShareType.kShareTypeQZone);
					}

					@Override
					public void clickShareQQ()
					{
						super.clickShareQQ();
						share(ShareManager.ShareType.kShareTypeQQ);
					}

					@Override
					public void clickDelectOrReportOrCollection()
					{
						super.clickDelectOrReportOrCollection();
						// The request uses the isCollection value chosen when the dialog opened.
						// The dialog closes at once, and the result arrives later through
						// getArticleCollection.
						sendActicleCollection();
						dialogShare.dismiss();
					}

				});
				break;
			default:
				// Any other view id falls through to BaseActivity's click handling.
				super.onClick(v);
				break;
		}
	}
}
