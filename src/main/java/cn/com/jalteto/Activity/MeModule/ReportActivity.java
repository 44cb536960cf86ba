package cn.com.jalteto.Activity.MeModule;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

/**
 * 报告: shows the report page given as "report_url".
 */
public class ReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitle("报告");
        WebView webview = (WebView) findViewById(R.id.webview);
        // Scripts on the report page run only because of this line.
        webview.getSettings().setJavaScriptEnabled(true);
        // Links inside the report open here, not in a browser.
        webview.setWebViewClient(new WebViewClient());
        // The page address must come in as "report_url".
        webview.loadUrl(getIntent().getStringExtra("report_url"));
    }
}
