/*
 * Loads a weekly article by sending the WeekTaskID extra to ServiceWeekArticle/getWeekArticle. On
 * a matching reply it sets the screen title and loads the returned Url into the WebView.
 */
package cn.com.jalteto.Activity.HomePage;

import android.os.Bundle;
import android.webkit.WebView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.ralratra.logic.DataManagement;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyArticleActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekly_article);
		
		webView = (WebView) findViewById(R.id.webView);
				
		DataManagement dataManagement = new DataManagement();
		
		JSONObject parameter = new JSONObject();
		try {
			// A missing extra sends -1 as the id.
			parameter.put("WeekTaskID", getIntent().getIntExtra("WeekTaskID", -1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		dataManagement.theRequestData("ServiceWeekArticle/getWeekArticle", parameter);
		dataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
			
			@Override
			public void onSuccessfu(JSONObject result, String code, String tag) {
				// Only replies tagged with this service path are handled; both the title and the
				// url are read from ResultObject.
				if (tag.equals("ServiceWeekArticle/getWeekArticle")) {
					String title = result.optJSONObject("ResultObject").optString("Title");
					setTitle(title);
					
					String url = result.optJSONObject("ResultObject").optString("Url");
					webView.loadUrl(url);
				}
			}
			
			@Override
			public void onFailure(JSONObject result, String code, String tag) {
				
			}
		});
		
	}
}
