/*
 * A centered popup shown when a plan is finished, which cannot be dismissed by touching outside
 * it. Its single button opens either the report list or the plan selection screen, depending on
 * setHasReport, and then closes the popup.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.LightBodyPlanActivity;
import cn.com.jalteto.Activity.MeModule.ReportListActivity;

public class PlanCompletePopwin extends PopwinAbstrat implements
		View.OnClickListener {

	private final String TAG = "BeginPlanPopwin";

	private Context context;

	private boolean mHasReport = false;

	private int mServicePlanID;
	private TextView tv_to_report;
	private TextView tv_subtitle;

	public PlanCompletePopwin(Context c, int servicePlanID) {
		super(c);
		context = c;
		mServicePlanID = servicePlanID;
		// Switches off the focus and outside-touch dismissal that the base class turned on, so an
		// outside touch no longer closes the popup.
		setCancelAble(false);
	}

	@Override
	public View getView() {
		View v = mInflater.inflate(R.layout.popwin_plan_complete, null);
		tv_to_report = (TextView) v.findViewById(R.id.tv_to_report);
		tv_subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
		tv_to_report.setOnClickListener(this);
		return v;
	}

	public void setSubTitleVisable(boolean visable) {
		if (visable) {
			if (tv_subtitle != null) {
				tv_subtitle.setVisibility(View.VISIBLE);
			}
		} else {
			if (tv_subtitle != null) {
				tv_subtitle.setVisibility(View.GONE);
			}
		}
	}

	public void setSubTitleString(String value) {
		// Has no null check, unlike setSubTitleVisable; it works because getView has already
		// assigned tv_subtitle inside the base constructor.
		tv_subtitle.setText(value);
	}

	public void setHasReport(boolean hasReport) {
		this.mHasReport = hasReport;
		// The flag sets both the button label here and which activity onClick opens; it stays
		// false until this method is called.
		if (mHasReport) {
			tv_to_report.setText("查看减脂报告");
		} else {
			tv_to_report.setText("重新选择方案");
		}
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
		case R.id.tv_to_report:

			if (mHasReport) {

				Intent toReport = new Intent(context, ReportListActivity.class);
				context.startActivity(toReport);

			} else {

				Intent intent = new Intent(context, LightBodyPlanActivity.class);
				context.startActivity(intent);
			}
			dismiss();
			break;
		}
	}
}
