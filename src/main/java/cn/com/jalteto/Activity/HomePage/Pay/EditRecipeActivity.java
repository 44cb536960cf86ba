/*
 * Lets the user create a new meal record or edit an existing one, with text, a time of day and up
 * to six photos, and submits it by sending an action intent. The intent extra "SendTypeEnum" picks
 * the mode, and in edit mode a JSON copy of the record seeds the photo lists. Photos arrive in
 * three steps: the picker returns a path, a crop screen takes over, and a local broadcast carrying
 * the uploaded image's path and id appends it. Three lists (paths, id maps, image entities) are
 * kept in step by index and rebuilt together after the image viewer returns. The submit or delete
 * result comes back as a global broadcast, which shows a toast-style dialog and then closes the
 * activity with result 9999.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.SelectPhotoFullScreenAdapter;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.DietDetailsPayEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.DietImageEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.library.OnConfirmeListener;
import com.limxing.library.SecondPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;

/**
 * 编辑 / 发布饮食记录 activity
 * 根据 SendTypeEnum 来确定是编辑还是发布
 */
public class EditRecipeActivity extends BaseActivity {

    static final String    TAG                      = "EditRecipeActivity";
    /**
     * 发送类型  发送饮食  编辑饮食
     */
    private JaltetoEnum.SendTypeEnum mSendTypeEnum;

    /**
     * 所有控件的声明
     */
    private TextView              tv_nav_right;
    private EditText              et_content;
    private TextView              tv_delete;
    private TextView              tv_time;
    private LinearLayout          ll_deleteview;
    private GridView              gv_selectphoto;
    private LinearLayout          ll_time;
    private TextView              tv_sport_food_time;
    private IntentFilter          mIntentFilter; // 相关接收器
    private BroadcastReceiver     mBroadcastReceiver;

    /**
     * 编辑界面的实体 当为编辑的时候 才不為空
     */
    private DietDetailsPayEntity mDietDetailsPayEntity;

    private LocalBroadcastManager mLocalBroadcastManager; // 广播
    private BroadcastReceiver     mLoactionReceiver;

    /**
     * Day part of the record's date; it is joined with mTime as "date time:00" for both submit and
     * delete.
     */
    private String mExcDate;
    /**
     * 传递过来的时间
     */
    private String mTime = "";

    /**
     * 选择的图片 path
     */
    private ArrayList<String>    mSelectPhotos    = new ArrayList<>();
    private SelectPhotoFullScreenAdapter mSelectPhotoAdapter;        //选择照片Adapter
    /**
     * 是否点击了删除记录
     */
    private boolean                      mIsClickDelete;
    /**
     * Request code for the image viewer screen; onActivityResult matches it to rebuild the photo
     * lists from the viewer's answer.
     */
    private int                          mCodeNum = 10088;           // 请求码
    /**
     * Action name of the local broadcast that reports an uploaded image; it comes from the
     * launching intent, so addLoactionListen needs it before registering.
     */
    private String                       mFoodSeversString;             // 上传的广播值
    /**
     * These ids and the type below default to -1 when the intent lacks them and are passed
     * unchanged into every submit or delete intent.
     */
    private int                          mScheduleTaskID;
    private int                          mServicePlanID;
    private int                          mFoodRecordID;
    private int                          mOperationType;
    /**
     * 早餐 午餐 晚餐标示符 为了发送
     */
    private int                          mFoodType;
    //上传的图片的ID
    private ArrayList<HashMap>           mFoodIds         = new ArrayList<>();
    // 有可能是编辑时候的存图片的情况
    private ArrayList<DietImageEntity>   mImageEntityList = new ArrayList<>();
    /**
     * Word used inside the delete confirmation text; both modes set it to the same value.
     */
    private String                       mTypeStr;
    private String                       mTitleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendrepice);
        // A type other than these two values leaves mSendTypeEnum null, so initView sets no
        // mode-specific text and the record stays as a send without a clear time.
        String type = getIntent().getStringExtra("SendTypeEnum");
        if (type.equals("SendFood")) {
            mSendTypeEnum = JaltetoEnum.SendTypeEnum.SEND_FOOD;
        } else if (type.equals("EditFood")) {
            mSendTypeEnum = JaltetoEnum.SendTypeEnum.EDIT_FOOD;
            // Only edit mode has a record; every later use of mDietDetailsPayEntity sits behind an
            // EDIT_FOOD check.
            mDietDetailsPayEntity = new Gson().fromJson(getIntent().getStringExtra("DietDetailsPayEntity"),
                    DietDetailsPayEntity.class);
            // Existing image ids are copied as {"FoodImgID": id} maps so an unchanged edit
            // resubmits the same images; photo paths are added later in setGridView.
            if (mDietDetailsPayEntity.getFoodImgs() != null && mDietDetailsPayEntity.getFoodImgs().size() != 0) {
                for (int i = 0; i < mDietDetailsPayEntity.getFoodImgs().size(); i++) {
                    int foodImgID = mDietDetailsPayEntity.getFoodImgs().get(i).getFoodImgID();
                    HashMap map = new HashMap();
                    map.put("FoodImgID", foodImgID);
                    mFoodIds.add(map);
                }
                mImageEntityList.addAll(mDietDetailsPayEntity.getFoodImgs());
                //如果是编辑,才进行对时间进行赋值
                String[] times = mDietDetailsPayEntity.getExcDate().split(" ");
                // Splitting "day time" on a space gives the day and time only when both parts are
                // present; the intent values read below replace these either way.
                if (times.length >= 2) {
                    mExcDate = times[0];
                    mTime = times[1];
                }
            }
        }
        // These assignments run in both modes and take precedence over any date or time taken from
        // the edited record.
        mTime = getIntent().getStringExtra("Time");
        mExcDate = ViewUtil.getStringyMdForDate(getIntent().getStringExtra("ExcDate"));
        // Missing int extras become -1, which is then sent as is.
        mServicePlanID = getIntent().getIntExtra("ServicePlanID", -1);
        mFoodRecordID = getIntent().getIntExtra("FoodRecordID", -1);
        mOperationType = getIntent().getIntExtra("OperationType", -1);
        mScheduleTaskID = getIntent().getIntExtra("ScheduleTaskID", -1);
        mFoodSeversString = getIntent().getStringExtra("FoodSeversString");
        mFoodType = getIntent().getIntExtra("FoodType", -1);

        // Order matters: initView needs the mode and date, setGridView needs the grid view found
        // there, and the save button must exist before any handler calls setSendStatus.
        initView();
        setGridView();
        initNavRight();
        addLoactionListen();
        // The content text is set in initView before this watcher is attached, so an edited record
        // opens with the save button still disabled until something changes.
        addListentTextViewForStatus();
        initAction();
    }

    /**
     * 注册发送结果的接收器
     */
    private void initAction() {
        // Filter and receiver are created only once, so a second call would reuse them instead of
        // building new objects.
        if (this.mIntentFilter == null) {
            this.mIntentFilter = new IntentFilter();
            this.mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDDIETTASKPAY");
        }

        if (this.mBroadcastReceiver == null) {
            this.mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // The same action is used to send the request, so this receiver only reacts to
                    // results and getSendDietInfo filters them by tag.
                    if (intent.getAction().equals("HomePagePayLogic.ACTION_SENDDIETTASKPAY")) {
                        getSendDietInfo(intent);
                    }

                }
            };
        }
        // Registered globally with the context; onDestroy unregisters it.
        registerReceiver(this.mBroadcastReceiver, this.mIntentFilter);
    }

    /**
     * 接收图片上传是否成功的反馈信息
     */
    private void addLoactionListen() {
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);   // 获取实例
        IntentFilter intentFilter = new IntentFilter();
        // The upload screen reports on this dynamic action name through the local broadcast
        // manager, not a global broadcast.
        intentFilter.addAction(mFoodSeversString);
        this.mLoactionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Each report appends one path, one id map and one entity, keeping the three lists
                // aligned by index.
                if (intent.getAction().equals(mFoodSeversString)) {
                    String imagePath = intent.getStringExtra("IMAGEPATH");

                    if (!imagePath.isEmpty()) {
                        mSelectPhotos.add(imagePath);
                    }

                    // A missing id becomes -1 and is still added and submitted.
                    int foodImgId = intent.getIntExtra("IMAGEID", -1);

                    HashMap map = new HashMap();
                    map.put("FoodImgID", foodImgId);
                    mFoodIds.add(map);
                    // The adapter was built on mSelectPhotos itself, so notifying it is enough to
                    // show the new photo.
                    mSelectPhotoAdapter.notifyDataSetChanged();  //实时刷新
                    setSendStatus();
                    DietImageEntity dietImageEntity = new DietImageEntity();
                    dietImageEntity.setImgUrl(imagePath);
                    dietImageEntity.setFoodImgID(foodImgId);
                    mImageEntityList.add(dietImageEntity);
                }

            }
        };
        mLocalBroadcastManager.registerReceiver(this.mLoactionReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Both receivers are registered once in onCreate, so each is removed here exactly once.
        this.mLocalBroadcastManager.unregisterReceiver(this.mLoactionReceiver);
        unregisterReceiver(this.mBroadcastReceiver);
    }

    private void initNavRight() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView) inflate.findViewById(R.id.tv_nav_right);
        // Save starts disabled; setSendStatus is what turns it on.
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("保存");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(inflate);
    }

    /**
     * 接收发送结果
     *
     * @param intent
     */

    private void getSendDietInfo(Intent intent) {

        // Only a result tagged for this screen with code "000" counts as success; other results on
        // the shared action are ignored.
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");

        // The tag is compared first, so a result sent with no tag would throw here.
        if (tag.equals("EditRecipeActivity") && code.equals("000")) {

            intent.getStringExtra("HomePagePayLogic.RES_BODY");
            if (this.mIsClickDelete) {
                SuccessDialogUtil.getInstance().show(this, 0, "删除成功");
            } else {
                SuccessDialogUtil.getInstance().show(this, 0, "提交成功");
            }

            // The success dialog stays up for 2000 ms before the activity returns result 9999 and
            // finishes; this task runs on the Timer's own thread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    Intent resultIntent = new Intent();

                    setResult(9999, resultIntent);
                    finish();

                }
            };

            new Timer().schedule(timerTask, 2000);
        }
    }

    private void initView() {
        ll_time = (LinearLayout) findViewById(R.id.ll_time);

        et_content = (EditText) findViewById(R.id.et_content);
        ll_deleteview = (LinearLayout) findViewById(R.id.ll_deleteview);
        gv_selectphoto = (GridView) findViewById(R.id.gv_selectphoto);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_sport_food_time = (TextView) findViewById(R.id.tv_sport_food_time);

        findViewById(R.id.rl_select_time).setOnClickListener(this);

        ll_deleteview.setOnClickListener(this);
        String finalDate;
        // A date equal to today's string gets " 今天" appended to the short month-day form shown in
        // the title.
        if (mExcDate.equals(DateUtil.getTodayStr())) {
            finalDate = (DateUtil.simpleDate2Md(mExcDate) + " 今天");
        } else {
            finalDate = DateUtil.simpleDate2Md(mExcDate);
        }

        if (mSendTypeEnum == JaltetoEnum.SendTypeEnum.SEND_FOOD) {
            setTitle(finalDate);
            tv_sport_food_time.setText("就餐时间");
            tv_delete.setText("删除饮食记录");
            SpannableString s = new SpannableString("建议记下食物名称、食量，以便营养师对您的记录进行分析");

            et_content.setHint(s);
            mTypeStr = "餐";
            ll_deleteview.setVisibility(View.GONE);
            // A new record always starts at the current hour and minute, overriding any "Time"
            // extra.
            mTime = DateUtil.getNowHMStr();
            tv_time.setText(mTime);

        } else if (mSendTypeEnum == JaltetoEnum.SendTypeEnum.EDIT_FOOD) {
            ll_deleteview.setVisibility(View.VISIBLE);
            // The edit title is always "编辑早餐", whatever the meal type.
            mTitleStr = "早餐";
            setTitle("编辑" + mTitleStr, finalDate);
            tv_delete.setText("删除饮食记录");
            SpannableString s = new SpannableString("建议记下食物名称、食量，以便营养师对您的记录进行分析");
            et_content.setHint(s);
            tv_sport_food_time.setText("就餐时间");
            mTypeStr = "餐";
            et_content.setText(mDietDetailsPayEntity.getContent());
            // The second setText wins, so the label shows mTime from the intent rather than the
            // time parsed from the record.
            tv_time.setText(ViewUtil.getStringHMForDate(mDietDetailsPayEntity.getExcDate()));
            tv_time.setText(mTime);

        }

        // The title view also routes clicks into onClick.
        getTv_title().setOnClickListener(this);
    }

    /**
     * Builds the submit request from the current screen state; the operation type is whatever the
     * launching intent gave.
     */
    private void sendDietTaskInfo() {

        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_SENDDIETTASKPAY");
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", "EditRecipeActivity");
        intent.putExtra("ServicePlanID", this.mServicePlanID);
        intent.putExtra("FoodRecordID", this.mFoodRecordID);
        intent.putExtra("OperationType", this.mOperationType);
        intent.putExtra("ScheduleTaskID", mScheduleTaskID);
        intent.putExtra("FoodType", mFoodType);

        intent.putExtra("Content", et_content.getText().toString());
        // For example, mTime "08:05" makes the value end in " 08:05:00".
        intent.putExtra("ExcDate", mExcDate + " " + mTime + ":00");
        // Gson turns the id maps into a JSON array, for example ids 12 and 15 give
        // [{"FoodImgID":12},{"FoodImgID":15}].
        intent.putExtra("FoodImgIDs", new Gson().toJson(mFoodIds));

        // The answer comes back through the receiver registered in initAction.
        sendAction(intent);
    }

    private void addListentTextViewForStatus() {   // 当激活监听第一次进入时候不会刷新
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setSendStatus();
            }
        });
    }

    private void setSendStatus() {           // 用来判断发送按钮的

        // Save is disabled only when the text is blank and there are either no photos or no time;
        // for example blank text with one photo and time "12:30" enables it.
        if (et_content.getText().toString().trim().equals("") && (mSelectPhotos.size() == 0 || mTime.equals(""))) {
            tv_nav_right.setEnabled(false);

        } else {
            tv_nav_right.setEnabled(true);
        }
    }

    private void setGridView() {

        // Edit mode puts the existing image URLs into mSelectPhotos here, matching the ids and
        // entities filled in onCreate.
        if (mSendTypeEnum == JaltetoEnum.SendTypeEnum.EDIT_FOOD) {
            if (mDietDetailsPayEntity.getFoodImgs() != null && mDietDetailsPayEntity.getFoodImgs().size() != 0) {
                for (int i = 0; i < mDietDetailsPayEntity.getFoodImgs().size(); i++) {

                    mSelectPhotos.add(mDietDetailsPayEntity.getFoodImgs().get(i).getImgUrl());
                }
            }
        }

        // The adapter is given mSelectPhotos itself, so every later change to that list only needs
        // notifyDataSetChanged.
        mSelectPhotoAdapter = new SelectPhotoFullScreenAdapter(this, mSelectPhotos);
        gv_selectphoto.setAdapter(mSelectPhotoAdapter);
        gv_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //点击 添加图片
                if (mSelectPhotos != null && mSelectPhotos.size() != 6) {
                    // With fewer than six photos, a tap on the position just past the last photo
                    // opens the picker for one more image, passing the current paths as already
                    // selected.
                    if (position == mSelectPhotos.size()) {
                        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setSelected(mSelectPhotos).start(EditRecipeActivity.this);

                    } else {
                        // A tap on an existing photo opens the viewer at that index with the full
                        // entity list; its answer comes back under mCodeNum.
                        Intent intent = new Intent(EditRecipeActivity.this, ImagesPayActivity.class);
                        intent.putExtra("images_list", new Gson().toJson(mImageEntityList));
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("FoodRecordID", mFoodRecordID);
                        startActivityForResult(intent, mCodeNum);
                    }
                } else {
                    // With six photos every tap opens the viewer, so no more can be added.
                    Intent intent = new Intent(EditRecipeActivity.this, ImagesPayActivity.class);
                    intent.putExtra("images_list", new Gson().toJson(mImageEntityList));
                    intent.putExtra("clickIndex", position);
                    intent.putExtra("FoodRecordID", mFoodRecordID);
                    startActivityForResult(intent, mCodeNum);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked path is used; it goes to the crop screen, and the uploaded result
        // later arrives through the local broadcast, not here.
        if (resultCode == RESULT_OK && requestCode == 233) {     // 选择照片

            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null) {
                    // 跳转裁剪界面
                    Intent intent = new Intent(this, CropImagePayActivity.class);
                    intent.putExtra("imagePath", photos.get(0));
                    intent.putExtra("FoodRecordID", mFoodRecordID);
                    intent.putExtra("OperationType", mOperationType);
                    // Id 0 is sent for a new image, unlike the real ids of existing ones.
                    intent.putExtra("FoodImgID", 0);
                    intent.putExtra("dietType", mFoodType);
                    startActivityForResult(intent, 1221);
                }
            }

            // Runs even when nothing was picked; the lists are unchanged at this point.
            setSendStatus();
            mSelectPhotoAdapter.notifyDataSetChanged();
        } else if (requestCode == mCodeNum) {
            String ImageEntityList = data.getStringExtra("ImageEntityList");
            List<DietImageEntity> entityList = new Gson().fromJson(ImageEntityList, new TypeToken<List<DietImageEntity>>() {
            }.getType());

            // All three lists are cleared and rebuilt from the returned entities so paths, id maps
            // and entities stay in the same order.
            mImageEntityList.clear();
            mSelectPhotos.clear();
            mFoodIds.clear();

            mImageEntityList.addAll(entityList);
            for (int i = 0; i < mImageEntityList.size(); i++) {
                String imageUrl = mImageEntityList.get(i).getImgUrl();
                mSelectPhotos.add(imageUrl);
                int foodImgID = mImageEntityList.get(i).getFoodImgID();
                HashMap map = new HashMap();
                map.put("FoodImgID", foodImgID);
                mFoodIds.add(map);
            }
            mSelectPhotoAdapter.notifyDataSetChanged();
            setSendStatus();


        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_select_time:
                ViewUtil.hideSoftInput(this, et_content);
                // The picker is built from hour and minute lists; its "month" and "day" callback
                // values are the hour and minute joined as "hh:mm".
                SecondPickerView monthPicker = new SecondPickerView("就餐时间", this, DateUtil.getHourList(), DateUtil.getMinList(), new OnConfirmeListener() {
                    @Override
                    public void result(String years, String month, String day) {
                        tv_time.setText(month + ":" + day);
                        mTime = month + ":" + day;
                        setSendStatus();
                    }
                });

                // With a time set the wheels start from it, otherwise from the current clock; the
                // hour wheel position is the hour minus one.
                if (!mTime.isEmpty()) {
                    monthPicker.getMonthView().setInitPosition(DateUtil.getHourFromTime(mTime) - 1);
                    monthPicker.getDayView().setInitPosition(DateUtil.getMinFromTime(mTime));
                } else {
                    monthPicker.getMonthView().setInitPosition(DateUtil.getHourFromDate() - 1);
                    monthPicker.getDayView().setInitPosition(DateUtil.getMinFromDate() - 1);
                }
                monthPicker.show();
                break;

            case R.id.ll_deleteview:
                // 进入 dialog
                final DialogSheet mDialogDelete = DialogSheet.create(this);
                mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                    @Override
                    public void left() {
                        super.left();
                    }

                    @Override
                    public void right() {
                        super.right();
                        // Set before sending so the result handler shows the delete message
                        // instead of the submit one.
                        mIsClickDelete = true;
                        Intent intent = new Intent();
                        intent.setAction("HomePagePayLogic.ACTION_SENDDIETTASKPAY");
                        intent.putExtra("HomePagePayLogic.EXTRA_TAG", "EditRecipeActivity");
                        intent.putExtra("ServicePlanID", mServicePlanID);
                        intent.putExtra("FoodRecordID", mFoodRecordID);
                        // Delete always uses operation type 3, with empty content and an empty
                        // image id string, regardless of the current text or photos.
                        intent.putExtra("OperationType", 3);
                        intent.putExtra("ScheduleTaskID", mScheduleTaskID);

                        intent.putExtra("FoodType", mFoodType);
                        intent.putExtra("Content", "");
                        intent.putExtra("ExcDate", mExcDate + " " + mTime + ":00");
                        intent.putExtra("FoodImgIDs", "");

                        sendAction(intent);


                    }
                });
                mDialogDelete.show();
                // Texts are set after show(), using mTypeStr to name the record kind in the
                // warning.
                mDialogDelete.resetTvValue("确定删除该记录？", "删除后轻体教练对该" + mTypeStr + "的点评也会删除哦", "取消", "确定", null);
                break;

            case R.id.tv_nav_right:

                // Only reachable while the save button is enabled by setSendStatus.
                sendDietTaskInfo();

                break;
        }
    }

}
