package cn.com.jalteto.View;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.ralratra.Account;

/**
 * 体重选择popwin: a ruler to pick a weight. In the default mode it records (or, with delete, removes)
 * the weight of one day through HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE; with setType(1) it
 * changes the plan's target weight through HomePageLogic.ACTION_PUT_TARGET_WEIGHT. The reply comes
 * back as the usual broadcast, tagged with setTag's value ("RecordWeightActivity" unless set).
 */
public class WeightSelectPopwin extends PopwinAbstrat implements View.OnClickListener {

    /** setType value for changing the target weight. */
    public static final int TYPE_TARGET = 1;

    /**
     * Starting point of the ruler until the caller passes the real weight.
     */
    private static final double DEFAULT_WEIGHT = 65.0;

    // Assigned in getView(), which runs inside the base constructor: no initializers here.
    private TextView tv_weight_title;
    private TextView tv_weight_value;
    private TextView tv_weight_delete;
    private DecimalRulerScrollView ruler_weight;

    private GApplication mApp;
    private String mDate;
    private String mTag;
    private int mType;
    /**
     * Stays 0 until set, so commit then adds a new record.
     */
    private int mWeightExecutionID;
    private DialogActionSheet mDeleteSheet;

    /**
     * @param date the day to record ("yyyy-M-d" as the caller keys it); only a year-month when the
     *             popup changes the target
     */
    public WeightSelectPopwin(Context c, GApplication app, String date) {
        super(c);
        mApp = app;
        mDate = date;
        mTag = "RecordWeightActivity";
        // 65.0 kg puts the ruler at 650 - 270 = 380.
        setweightValue(DEFAULT_WEIGHT);
        setDeleteAble(false);
    }

    @Override
    public View getView() {
        View v = mInflater.inflate(R.layout.popwin_weight_select, null);
        tv_weight_title = (TextView) v.findViewById(R.id.tv_weight_title);
        tv_weight_value = (TextView) v.findViewById(R.id.tv_weight_value);
        tv_weight_delete = (TextView) v.findViewById(R.id.tv_weight_delete);
        ruler_weight = (DecimalRulerScrollView) v.findViewById(R.id.ruler_weight);
        ruler_weight.setmTextView(tv_weight_value);
        v.findViewById(R.id.tv_weight_close).setOnClickListener(this);
        v.findViewById(R.id.tv_weight_commit).setOnClickListener(this);
        tv_weight_delete.setOnClickListener(this);
        return v;
    }

    public void setWeightTitle(String title) {
        tv_weight_title.setText(title);
    }

    /** 1 = change the target weight; anything else records the day's weight. */
    public void setType(int type) {
        mType = type;
        // Any other type leaves the title as it is.
        if (type == TYPE_TARGET) {
            tv_weight_title.setText(R.string.views2_target_weight_title);
        }
    }

    /** Puts the ruler on a weight in kg. */
    public void setweightValue(double weight) {
        // Ruler steps are 0.1 kg, with 27.0 kg at step 0. So 65.0 gives 380, and 27.04 gives
        // round(270.4) - 270 = 0.
        ruler_weight.setmCurrent((int) Math.round(weight * 10) - 270);
        ruler_weight.setText();
    }

    /** Whether the day has a record that can be deleted. */
    public void setDeleteAble(boolean deleteAble) {
        // Disabled but still visible; setDeleteVisible hides it.
        tv_weight_delete.setEnabled(deleteAble);
    }

    public void setDeleteVisible(boolean visible) {
        tv_weight_delete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The record being edited; 0 means the day has none yet. */
    public void setmWeightExecutionID(int weightExecutionID) {
        mWeightExecutionID = weightExecutionID;
    }

    /** The EXTRA_TAG the reply carries, so the caller can tell its own replies. */
    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public void show() {
        show(Gravity.CENTER);
    }

    private double getWeight() {
        // Parses the value shown under the ruler. Anything other than a decimal number there makes
        // Double.valueOf throw NumberFormatException.
        return Double.valueOf(tv_weight_value.getText().toString().trim());
    }

    private void putWeight(int operationType) {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE");
        intent.putExtra("HomePageLogic.EXTRA_TAG", mTag);
        // Always aimed at the account's latest plan.
        intent.putExtra("WeightPlanExecutionID", Account.getLatestPlanID());
        intent.putExtra("WeightExecutionID", mWeightExecutionID);
        intent.putExtra("OperationType", operationType);
        // Sent exactly as the caller gave it.
        intent.putExtra("WeightDate", mDate);
        intent.putExtra("Weight", getWeight());
        intent.putExtra("IsExt", 0);
        // The outcome returns as a broadcast carrying mTag, not through this popup.
        mApp.sendAction(intent);
    }

    private void putTargetWeight() {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_PUT_TARGET_WEIGHT");
        intent.putExtra("HomePageLogic.EXTRA_TAG", mTag);
        intent.putExtra("WeightPlanExecutionID", Account.getLatestPlanID());
        intent.putExtra("TargetWeight", getWeight());
        mApp.sendAction(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weight_close:
                // Closing sends nothing.
                dismiss();
                break;
            case R.id.tv_weight_commit:
                if (mType == TYPE_TARGET) {
                    putTargetWeight();
                } else {
                    // 1 = 新增, 2 = 编辑
                    putWeight(mWeightExecutionID == 0 ? 1 : 2);
                }
                // Closes right after sending; the result arrives later with the broadcast.
                dismiss();
                break;
            case R.id.tv_weight_delete:
                // The popup closes first, and the confirmation sheet then appears by itself.
                dismiss();
                confirmDelete();
                break;
        }
    }

    private void confirmDelete() {
        // Only the sheet's menu sends the delete, for mWeightExecutionID. The sheet is kept in a
        // field so that the click can dismiss it.
        mDeleteSheet = new DialogActionSheet.Builder(mContext)
                .addNegativeMenu(mContext.getString(R.string.views2_delete_record), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 3 = 删除
                        putWeight(3);
                        mDeleteSheet.dismiss();
                    }
                })
                .create();
        mDeleteSheet.show();
    }
}
