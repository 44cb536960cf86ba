/*
 * A centered popup that lets the user pick a weight on a decimal ruler, then either submit it or
 * delete an existing record. Both actions build an Intent and pass it to GApplication.sendAction.
 * The ruler writes its reading into tv_weight_value, and both the commit and the delete paths
 * parse that text back into a double. The execution, plan, task and operation-type IDs and the
 * date are copied into the Intent only at send time, so the setters must be called before the user
 * taps. The delete path first asks for confirmation in a DialogSheet and sends only when its right
 * button is pressed.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.util.DateUtil;

/**
 * 目标完成popwin 上传体重
 * 
 */
public class PaymentWeightSelectPopwin extends PopwinAbstrat implements
		View.OnClickListener {

	public static final int typeChangeTarget = 1;
	public static final int typeRecordWeight = 0;

	private ImageView iv_close;
	private TextView tv_weight_title;
	private TextView tv_weight_value;
	private DecimalRulerScrollView ruler_weight;
	private TextView tv_commit;
	private TextView tv_payment_delete_record;
	String weightTitle;

	private int WeightExecutionID;
	private int ServicePlanID;
	private int ScheduleTaskID;
	private int OperationType;

	private Context context;
	private GApplication mApp;
	private int dayPosition;
	private String date;
	private String tag;
	private boolean mDeleteAble = false;

	public PaymentWeightSelectPopwin(Context c, GApplication app, String date) {
		super(c);
		context = c;
		this.date = date;
		mApp = app;
	}

	public void setWeightTitle(String weightTitle) {
		this.weightTitle = weightTitle;
		tv_weight_title.setText(weightTitle);
	}

	@Override
	public View getView() {
		// Runs from the PopwinAbstrat constructor, before this class's constructor body sets
		// context, date or mApp, so only the inherited mInflater can be used here; view fields
		// have no initializers, so the values assigned here survive.
		View v = mInflater.inflate(R.layout.popwin_payment_weight_select, null);

		tv_weight_title = (TextView) v.findViewById(R.id.tv_weight_title);
		iv_close = (ImageView) v.findViewById(R.id.iv_close);
		tv_weight_value = (TextView) v.findViewById(R.id.tv_weight_value);
		tv_commit = (TextView) v.findViewById(R.id.tv_commit);
		ruler_weight = (DecimalRulerScrollView) v
				.findViewById(R.id.ruler_weight);
		tv_payment_delete_record = (TextView) v
				.findViewById(R.id.tv_payment_delete_record);

		iv_close.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		// Links the ruler to the value label, and every later weight read comes from parsing this
		// label's text.
		ruler_weight.setmTextView(tv_weight_value);
		return v;
	}

	public void setDeleteVisible(boolean visible) {
		if (tv_payment_delete_record != null) {
			if (visible) {
				tv_payment_delete_record.setVisibility(View.VISIBLE);
			} else {
				tv_payment_delete_record.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The click listener is attached only in the enabled branch. Calling this with false detaches
	 * a listener set earlier.
	 */
	public void setDeleteAble(boolean deleteAble) {

		this.mDeleteAble = deleteAble;

		if (tv_payment_delete_record != null) {
			if (deleteAble) {
				tv_payment_delete_record.setTextColor(context.getResources()
						.getColor(R.color.c666666));
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.img_delete_record_able);
				// setCompoundDrawables draws with whatever bounds the drawable already has, so
				// they are set to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());

				tv_payment_delete_record.setCompoundDrawables(drawable, null,
						null, null);
				tv_payment_delete_record.setOnClickListener(this);
			} else {
				tv_payment_delete_record.setTextColor(context.getResources()
						.getColor(R.color.ccccccc));
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.img_delete_record_disable);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());

				tv_payment_delete_record.setCompoundDrawables(drawable, null,
						null, null);
				tv_payment_delete_record.setOnClickListener(null);
			}
		}
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setweightValue(double weight) {
		// Maps a weight to a ruler position, e.g. 65.0 gives 650 - 300 + 30 = 380; the int cast
		// truncates, so 65.07 gives 380.7 and then 380.
		int value = (int) (weight * 10 - 300 + 30);
		ruler_weight.setmCurrent(value);
		ruler_weight.setText();
	}

	public void setServicePlanID(int servicePlanID) {
		ServicePlanID = servicePlanID;
	}

	public void setWeightExecutionID(int weightExecutionID) {
		WeightExecutionID = weightExecutionID;
	}

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public void setScheduleTaskID(int scheduleTaskID) {
		ScheduleTaskID = scheduleTaskID;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public void show() {
		// Skips the call when the popup is already open; the base show(int) asserts a parent, so
		// setParent must have been called first.
		if (!isShowing()) {
			super.show(Gravity.CENTER);
		}
	}

	/**
	 * 发送体重record
	 */
	private void putWeightTaskComplete(String date, double weight) {
		Intent intent = new Intent();
		intent.setAction("PaymentSchemeLogic.ACTION_COMMIT_WEIGHT");
		intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", "WeightRecordActivity");
		intent.putExtra("WeightExecutionID", WeightExecutionID);
		intent.putExtra("ServicePlanID", ServicePlanID);
		intent.putExtra("ScheduleTaskID", ScheduleTaskID);
		intent.putExtra("OperationType", OperationType);
		intent.putExtra("ExeDate", date);
		intent.putExtra("Weight", weight);
		intent.putExtra("IsExt", 0);
		// The date is sent twice, once as the raw string and once converted by
		// DateUtil.date2stamp.
		intent.putExtra("timeStamp", DateUtil.date2stamp(date));

		mApp.sendAction(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;
		case R.id.tv_commit:

			// Double.valueOf throws NumberFormatException if the label is empty or not numeric,
			// and in that case dismiss below is never reached.
			double weight = Double.valueOf(tv_weight_value.getText().toString()
					.trim());

			putWeightTaskComplete(date, weight);

			dismiss();

			break;

		case R.id.tv_payment_delete_record:
			// The confirmation dialog is shown before this popup is dismissed; its right()
			// callback still reads tv_weight_value and this object's fields after the popup has
			// closed.
			showDeleteDialog();
			dismiss();
			break;

		}
	}

	private void showDeleteDialog() {

		final DialogSheet deleteDialog = DialogSheet.create(context);

		deleteDialog.setOnClickListener(new DialogSheet.DialogOnClickListener() {

			@Override
			public void left() {
				super.left();
			}

			@Override
			public void right() {
				super.right();

				// 3: delete operation
				OperationType = 3;

				// OperationType stays 3 after this send, so a later commit from the same instance
				// also carries 3 unless setOperationType is called again.
				double weightValue = Double.valueOf(tv_weight_value.getText()
						.toString().trim());

				putWeightTaskComplete(date, weightValue);

			}

		});

		deleteDialog.show();

		// The texts are set after show(); left() only calls the base handler, so cancelling sends
		// nothing.
		deleteDialog.resetTvValue("确定要删除这条记录吗", "删除后轻体教练对该记录的点评也会删除哦", "取消",
				"确定", null);

	}

}
