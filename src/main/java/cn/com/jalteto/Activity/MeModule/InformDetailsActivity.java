/*
 * Shows a notice passed in by the starting intent: the "title" extra fills both the heading view
 * and the window title, and the "content" extra fills the body text.
 */
package cn.com.jalteto.Activity.MeModule;

import android.os.Bundle;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

public class InformDetailsActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_details);
		TextView title=(TextView) findViewById(R.id.tv_titles);
		TextView content=(TextView) findViewById(R.id.tv_content);
		title.setText(getIntent().getStringExtra("title"));
		content.setText(getIntent().getStringExtra("content"));
		setTitle(getIntent().getStringExtra("title"));
	}
	
	
	
	
	

}
