/*
 * Shows and edits six body measurements in cm for one day of the latest weight plan. onCreate
 * fills the labels, images and today's date in initData, requests that day's list, then in
 * initLogic registers the response handler, builds the grid adapter and installs the item click
 * that opens a scale popup. Saving or deleting in the popup sends a BodyDataComplete request for
 * the tapped row, and its success handler writes the new value and record ID back into the parsed
 * list that the adapter and later requests read. Picking a date in SelectSurroundedDateActivity
 * reloads the list and moves mRecordTime to that date.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.SelectSurroundedDateActivity;
import cn.com.jalteto.View.CalendarContentView;
import cn.com.jalteto.View.GeneralScalePopwin;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.FreeBodyDataEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSurroundedDegreeActivity extends Activity {
    Context mContext;

    @Bind(R.id.gridView)
    GridView gridView;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_historical_record)
    ImageView ivHistoricalRecord;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.iv_drop_down)
    ImageView ivDropDown;
    @Bind(R.id.calendar_content)
    CalendarContentView calendarContent;
    @Bind(R.id.ll_selectCalendar)
    LinearLayout llSelectCalendar;
    @Bind(R.id.iv_leftSlide)
    ImageView ivLeftSlide;
    @Bind(R.id.tv_years)
    TextView tvYears;
    @Bind(R.id.iv_rightSlip)
    ImageView ivRightSlip;
    /**
     * Read from the fewDays extra, 0 if absent, and only passed on to the date picker.
     */
    private int mFewDays;
    private CommonAdapter mAdapter;
    /**
     * Backing list for the adapter; each list load clears and refills it in place, so the adapter
     * keeps the same list reference.
     */
    private List<FreeBodyDataEntity.BodyDataEntity> mBodyDataEntitys;
    /**
     * Six display labels indexed by grid position, in the same order as mTagsImgs and the max, min
     * and default arrays in initLogic.
     */
    private List<String> mTags;
    private GApplication mApp;

    /**
     * 当前月
     */
    private int mCurrMonth;
    /**
     * 当前天
     */
    private int mCurrDay;
    /**
     * 当前年
     */
    private int mcurrYeay;
    /**
     * 日历
     */
    private Calendar mCalendar;
    /**
     * Last parsed list response. mBodyDataEntitys is filled with the same element objects, so a
     * setRecordValue made through this entity is seen by the adapter too.
     */
    private FreeBodyDataEntity mFreeBodyDataEntity;
    private DataManagement mDataManagement = new DataManagement();
    /**
     * Grid position of the row last tapped; deleteDate, serviceBodyData and the BodyDataComplete
     * success branch all act on this row.
     */
    private int mSelectIndex;
    /**
     * Value last submitted, or 0 after a delete; the BodyDataComplete success branch stores it
     * into the selected row.
     */
    private double mValue;
    /**
     * Date sent as RecordTime with saves and deletes.
     */
    private String mRecordTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_surrounded_degree);
        // Views must be bound before initData, which writes to tvTime.
        ButterKnife.bind(this);
        initData();
        // The date is year-month-day taken from the fields initData just set; the month is
        // Calendar.MONTH plus one, and neither month nor day is zero-padded.
        loadData(mcurrYeay + "-" + mCurrMonth + "-" + mCurrDay);
        initLogic();
    }

    public void initLogic() {
        mDataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
            @Override
            public void onSuccessfu(JSONObject result, String code, String tag) {

                // Responses are told apart by the tag given to theRequestData; "000" is the only
                // code treated as success, and any other code or tag reaches the toast branch.
                if (tag.equals("BodyDataList") && code.equals("000")) {
                    // lay du lieu thanh cong
                    mBodyDataEntitys.clear();
                    Gson json = new Gson();
                    // Gson parses the whole response into FreeBodyDataEntity, whose rows are then
                    // copied into the adapter's list.
                    mFreeBodyDataEntity = json.fromJson(result.toString(), FreeBodyDataEntity.class);
                    mBodyDataEntitys.addAll(mFreeBodyDataEntity.getResultObject());
                    mAdapter.notifyDataSetChanged();
                } else if (tag.equals("BodyDataComplete") && code.equals("000")) {
                    // The tapped row changes only once the server answers: its value becomes
                    // mValue, which is 0 after a delete, and its record ID comes from
                    // ResultObject, where optInt gives 0 if that key is absent or not numeric.
                    mFreeBodyDataEntity.getResultObject().get(mSelectIndex).setRecordValue(mValue);
                    int resultObject = result.optInt("ResultObject");
                    mFreeBodyDataEntity.getResultObject().get(mSelectIndex).setBodyDataRecordID(resultObject);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // lay du lieu that bai
                    NotifyUtil.showToast(result.optString("ResultMsg"));
                }

            }

            @Override
            public void onFailure(JSONObject result, String code, String tag) {
                NotifyUtil.showToast(result.optString("ResultMsg"));

            }
        });

        mAdapter = new CommonAdapter<FreeBodyDataEntity.BodyDataEntity>(this, R.layout.item_editsurrounde_ddegree, mBodyDataEntitys) {
            @Override
            protected void convert(ViewHolder viewHolder, FreeBodyDataEntity.BodyDataEntity item, int position) {
                // Image, label and value are all looked up by position, so rows are expected in
                // the same order as mTags and mTagsImgs.
                viewHolder.setImageUrl(R.id.iv_img, "", mTagsImgs[position]);
                viewHolder.setText(R.id.tv_title, mTags.get(position));
                // A value of 0 counts as nothing recorded and shows an empty size; otherwise the
                // double gets a cm suffix, so 80.5 shows as 80.5cm.
                if (mFreeBodyDataEntity.getResultObject().get(position).getRecordValue() != 0) {
                    viewHolder.setText(R.id.tv_size, mFreeBodyDataEntity.getResultObject().get(position).getRecordValue() + "cm");
                } else {
                    viewHolder.setText(R.id.tv_size, "");
                }
            }
        };

        // Scale limits in cm for each grid position; position 0, for example, runs from 70 to 133.
        final int[] maxValue = {133, 126, 135, 100, 52, 52};
        final int[] minValue = {70, 50, 70, 40, 20, 10};
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectIndex = position;
                GeneralScalePopwin generalScalePopwin = new GeneralScalePopwin(mContext, mTags.get(position) + "/cm");
                int maxX = maxValue[position];
                int minX = minValue[position];
                double recordNum = mFreeBodyDataEntity.getResultObject().get(position).getRecordValue();
                // Starting reading for each position, used when the row has no recorded value yet.
                int value2 = new int[]{87, 70, 90, 50, 30, 30}[position];
                // scale position: tenths of a centimetre above the minimum
                double value;
                // With no value, the chest row starts at 70 + (87 - 70) * 10 = 240; a recorded
                // 80.5 gives 70 + (80.5 - 70) * 10 = 175.
                if (recordNum == 0) {
                    value = minX + (value2 - minX) * 10;
                } else {
                    value = minX + ((recordNum - minX) * 10);
                }

                // Delete is offered only when the row already holds a value.
                if (recordNum == 0) {
                    generalScalePopwin.setDeleteAble(false);
                } else {
                    generalScalePopwin.setDeleteAble(true);
                }

                generalScalePopwin.setScaleMaxAndMin(maxX, minX, value);
                generalScalePopwin.setParent(getWindow().getDecorView());
                generalScalePopwin.setmGeneralScaleHandle(new GeneralScalePopwin.GeneralScaleHandle() {
                    @Override
                    public void subimt(double value) {
                        // Sends the save for the selected row, then keeps the value that the
                        // success branch writes into that row.
                        serviceBodyData(value);
                        mValue = value;
                    }
                });
                generalScalePopwin.addDeleteGeneral(new GeneralScalePopwin.DeleteGeneralInterface() {
                    @Override
                    public void delete(double value) {
                        // Sends the delete with the popup's value, then sets mValue to 0 so a
                        // successful reply clears the row.
                        deleteDate(value);
                        mValue = 0;
                    }
                });
                generalScalePopwin.show();

            }
        });

        // The adapter is attached here, after the response handler has been registered.
        gridView.setAdapter(mAdapter);
    }

    public void initData() {
        mContext = this;
        mApp = GApplication.getApplication();
        // The date starts as today. Picking a date in onActivityResult reloads the list and sets
        // the date that saves and deletes use.
        mCalendar = Calendar.getInstance();
        mcurrYeay = this.mCalendar.get(Calendar.YEAR);
        mCurrMonth = this.mCalendar.get(Calendar.MONTH) + 1;
        mCurrDay = this.mCalendar.get(Calendar.DAY_OF_MONTH);
        // mRecordTime starts out equal to the date string that loadData receives in onCreate.
        mRecordTime = mcurrYeay + "-" + mCurrMonth + "-" + mCurrDay;
        // Shows month and day with Chinese unit characters; a picked date later replaces this with
        // the string the picker returns.
        tvTime.setText(mCurrMonth + "月" + mCurrDay + "日");
        mBodyDataEntitys = new ArrayList<>();
        mTags = new ArrayList<>();
        mFewDays = getIntent().getIntExtra("fewDays", 0);

        mTags.add("胸围");
        mTags.add("腰围");
        mTags.add("臀围");
        mTags.add("大腿围");

        mTags.add("小腿围");
        mTags.add("上臂围");

        // Order must match mTags and the value arrays in initLogic.
        mTagsImgs = new int[]{R.mipmap.chest, R.mipmap.waist_circumference, R.mipmap.hip_circumference,
                R.mipmap.thigh_circumference, R.mipmap.crus_surrounds, R.mipmap.upper_arm_circumference};
    }

    /**
     * 各项对应的图片
     */
    private int[] mTagsImgs;

    /**
     * 删除数据
     */
    public void deleteDate(double ii) {
        JSONObject paramter = new JSONObject();
        try {
            // Identifiers come from the selected row of the last list response, so a delete needs
            // a loaded list and a prior tap.
            paramter.put("WeightPlanExecutionID", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getWeightPlanExecutionID());
            paramter.put("WeightPlanTaskItemID", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getWeightPlanTaskItemID());
            paramter.put("BodyDataRecordID", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getBodyDataRecordID());
            paramter.put("RecordTime", mRecordTime);
            // Deletes always send OperationType 3, together with the value being removed.
            paramter.put("OperationType", 3);
            paramter.put("RecordType", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getRecordType());
            paramter.put("RecordValue", ii);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDataManagement.theRequestData("BodyDataComplete", paramter);
    }

    /**
     * 提交数据
     */
    public void serviceBodyData(double ii) {
        JSONObject paramter = new JSONObject();
        try {
            paramter.put("WeightPlanExecutionID", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getWeightPlanExecutionID());
            paramter.put("WeightPlanTaskItemID", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getWeightPlanTaskItemID());
            paramter.put("BodyDataRecordID", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getBodyDataRecordID());
            // OperationType is 1 while the row's stored value is 0 and 2 otherwise, so the first
            // save for a row is sent differently from later ones.
            paramter.put("OperationType", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getRecordValue() == 0 ? 1 : 2);
            paramter.put("RecordTime", mRecordTime);
            paramter.put("RecordType", mFreeBodyDataEntity.getResultObject().get(mSelectIndex).getRecordType());
            paramter.put("RecordValue", ii);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same tag as deleteDate, so replies to saves and deletes go through one success
        // branch.
        mDataManagement.theRequestData("BodyDataComplete", paramter);
    }

    /**
     * 获取数据
     */
    public void loadData(String time) {
        JSONObject paramter = new JSONObject();
        try {
            paramter.put("TaskDate", time);
            // The list is scoped to the plan ID from Account.getLatestPlanID().
            paramter.put("WeightPlanExecutionID", Account.getLatestPlanID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled by the BodyDataList branch registered in initLogic.
        mDataManagement.theRequestData("BodyDataList", paramter);
    }


    @OnClick({R.id.iv_back, R.id.ll_title, R.id.iv_historical_record, R.id.iv_leftSlide, R.id.iv_rightSlip})
    public void onClick(View view) {
        // Back closes the screen, the title row opens the date picker, and the history icon opens
        // HistoricalRecordActivity.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_title:
                Intent selectSurroundedDate = new Intent(mContext, SelectSurroundedDateActivity.class);
                selectSurroundedDate.putExtra("fewDays", mFewDays);
                // The picked date comes back through onActivityResult.
                startActivityForResult(selectSurroundedDate, 200);
                break;
            case R.id.iv_historical_record:
                Intent historicalRecord = new Intent(mContext, HistoricalRecordActivity.class);
                startActivity(historicalRecord);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent triggers a reload, since requestCode and resultCode are not checked;
        // a null Intent leaves the date unchanged.
        if (data != null) {
            String selectTime = data.getStringExtra("SelectTime");
            loadData(selectTime);
            // Later saves and deletes send the picked string exactly as returned, without
            // reformatting it.
            mRecordTime = selectTime;
            tvTime.setText(selectTime);
        }
    }
}
