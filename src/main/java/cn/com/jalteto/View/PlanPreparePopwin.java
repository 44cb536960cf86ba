/*
 * A centered popup that cannot be dismissed by touching outside it. Its one button stores
 * show_prepare = false in the notice_sp preferences, opens the plan preparation screen with the
 * service plan ID, and closes.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.PlanPrePareActivity;

public class PlanPreparePopwin extends PopwinAbstrat implements View.OnClickListener {

	private final String TAG = "BeginPlanPopwin";

	private SharedPreferences mShowNoticeSP;

	private TextView tv_to_prepare;

	private Context context;

	private int mServicePlanID;

	public PlanPreparePopwin(Context c, int servicePlanID) {
		super(c);
		context = c;
		mServicePlanID = servicePlanID;
		setCancelAble(false);
		mShowNoticeSP = context.getSharedPreferences("notice_sp",
				Context.MODE_PRIVATE);
	}

	@Override
	public View getView() {
		View v = mInflater.inflate(R.layout.popwin_plan_prepare, null);

		tv_to_prepare = (TextView) v.findViewById(R.id.tv_to_prepare);

		tv_to_prepare.setOnClickListener(this);

		return v;
	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show(Gravity.CENTER);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_to_prepare:
			SharedPreferences.Editor editor = mShowNoticeSP.edit();
			editor.putBoolean("show_prepare", false);
			// commit writes synchronously and returns only after the value is stored, so the flag
			// is saved before the next activity is started.
			editor.commit();
			Intent intent = new Intent(context, PlanPrePareActivity.class);
			intent.putExtra("ServicePlanID", mServicePlanID);
			context.startActivity(intent);
			dismiss();
			break;
		}
	}
}
