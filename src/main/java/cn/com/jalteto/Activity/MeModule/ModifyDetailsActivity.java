/*
 * Lets the user edit a nickname and hands it back to the caller as the "result" extra. A "name"
 * extra, if present, pre-fills the field. A text watcher shows the save button only while the
 * trimmed text is non-empty. Back and save both finish with RESULT_OK; back sends an empty string
 * and save sends the trimmed text.
 */
package cn.com.jalteto.Activity.MeModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.quareren.R;

/**
 * 昵称
 */
public class ModifyDetailsActivity extends Activity implements View.OnClickListener {
	private TextView tv_save;
	private EditText et_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_details);
		tv_save=(TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		// Hidden until the watcher sees text; setting a pre-filled name below fires the watcher,
		// so a non-empty name shows the button at once.
		tv_save.setVisibility(View.GONE);
		findViewById(R.id.iv_back).setOnClickListener(this);
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		et_nickname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateSaveStatus();
			}
		});
		et_nickname.setOnClickListener(this);
		String name=getIntent().getStringExtra("name");
		if(name!=null){
			et_nickname.setText(name);
			// Places the cursor after the pre-filled name, so typing continues from its end.
			et_nickname.setSelection(name.length());
		}
		

	}
	
	public void updateSaveStatus(){
		
		
			String name = et_nickname.getText().toString().trim();
			// Trimming first means a field of only spaces counts as empty and keeps the button
			// hidden.
			if (!TextUtils.isEmpty(name) && name.length() > 0) {
				tv_save.setVisibility(View.VISIBLE);
			} else {
				tv_save.setVisibility(View.GONE);
			}
		
	}

	@Override
	public void onClick(View v) {
		String str="";
		switch (v.getId()) {
		case R.id.iv_back:
			// Back still reports RESULT_OK, so the caller tells it apart from a save only by the
			// empty value; save is reachable only with non-empty text.
			result(str);
			break;
		case R.id.tv_save:
			 str = et_nickname.getText().toString().trim();
			result(str);
			break;

		default:
			break;
		}
	}
	
	
	public void result(String str){
		Intent intent = new Intent();
		intent.putExtra("result", str);
		setResult(RESULT_OK, intent);
		finish();
	}

}
