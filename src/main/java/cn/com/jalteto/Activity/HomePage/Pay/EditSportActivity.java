/*
 * Screen for adding a new sport record, or for editing or deleting an existing one; the launch
 * intent picks the mode. The user's text and photos are gathered. Local photos are compressed on a
 * background thread and uploaded one at a time through DataManagement. The record is then sent
 * with sendAction under the action "HomePagePayLogic.ACTION_SENDSPORTPAY". The reply comes back as
 * a broadcast with that action and the tag "EditSportActivity". A save runs in order: compression
 * must finish, sendSportParamter starts the first upload, each upload success starts the next, and
 * the last success calls sendSportInfo.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.ImagePayEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.SportDetailsEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.limxing.library.OnConfirmeListener;
import com.limxing.library.SecondPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

/**
 * The lists work side by side by index. mSelectPhotos holds what the grid shows: server URLs
 * containing "http" first, then local paths. mImageEntityList holds the compressed copy of each of
 * those photos. mImagePathlist holds server paths and upload results. imageNum counts the server
 * photos.
 */
public class EditSportActivity extends BaseActivity {
    static final String TAG = "EditSportActivity";

    /**
     * Set only in edit mode, where it is parsed from the "SportDetails" JSON extra; it stays null
     * in add mode.
     */
    private SportDetailsEntity mSportDetailsEntity;
    private SelectPhotoFullScreenAdapter mSelectPhotoAdapter;

    private JaltetoEnum.SendTypeEnum mSendTypeEnum;

    /**
     * These IDs default to -1 when the extra is missing, and they are passed unchanged in both the
     * save and the delete intents.
     */
    private int mServicePlanID;
    /**
     * Sent as is on save; the delete intent sends 3 instead.
     */
    private int mOperationType;
    private int mSportRecordID;
    private int mScheduleTaskID;

    private TextView tv_delete;
    private LinearLayout ll_deleteview;
    private LinearLayout ll_time;
    private TextView tv_time;
    private EditText et_content;
    private GridView gv_selectphoto;

    private TextView tv_nav_right;
    /**
     * The date and time are kept apart and joined only when sent, as mExcDate, a space, mTime,
     * then ":00".
     */
    private String mExcDate;
    private String mTypeStr;
    private String mTime;
    private TextView tv_sport_food_time;

    //网络请求类
    private DataManagement mDataManagement = new DataManagement();

    //已选图片的集合
    private ArrayList<String> mSelectPhotos = new ArrayList<String>();
    //网络上图片的地址
    private List<ImagePayEntity> mImagePathlist = new ArrayList<ImagePayEntity>();

    //压缩后的本地图片
    private List<ImagePayEntity> mImageEntityList = new ArrayList<ImagePayEntity>();
    // The number of photos the last compression takes. The server photos shown before any pick
    // are not compressed, so the selection's size can't tell when compression is done.
    private int mCompressCount;

    //图片是否上传完成
    private boolean mIsUploadFinish = true;

    private String mTitleStr;


    //广播接收器
    private BroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;

    //是否点击了删除
    private boolean mIsClickDelete;

    private Gson mGson = new Gson();
    /**
     * The number of selected photos that are already on the server. It is seeded from the loaded
     * record and recounted after each pick. The upload chain adds it to the upload count to find
     * the next index.
     */
    private int imageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendsport);

        Intent intent = getIntent();
        //获取服务计划ID、任务ID等参数
        String sendTypeEnum = intent.getStringExtra("SendTypeEnum");
        // getIntExtra returns the -1 default when the key is absent.
        mServicePlanID = intent.getIntExtra("ServicePlanID", -1);

        mOperationType = intent.getIntExtra("OperationType", -1);
        mSportRecordID = intent.getIntExtra("SportRecordID", -1);
        mScheduleTaskID = intent.getIntExtra("ScheduleTaskID", -1);

        // The "SendTypeEnum" extra must be present, because equals on a null string throws. Only
        // these two values are handled, and initView needs mExcDate to be set by one of them.
        if (sendTypeEnum.equals("SendSport")) {
            mSendTypeEnum = JaltetoEnum.SendTypeEnum.SEND_SPORT;//获得新增运动
            //新增运动
            mExcDate = intent.getStringExtra("ExcDate");
            mTime = intent.getStringExtra("Time");
            if (mTime == null) {
                DateUtil dateUtil = new DateUtil();
                // Fallback time built from DateUtil's hour and minute joined with ':'.
                mTime = dateUtil.getHour() + ":" + dateUtil.getMinute();
            }

        } else if (sendTypeEnum.equals("EditSport")) {
            mSendTypeEnum = JaltetoEnum.SendTypeEnum.EDIT_SPORT;//获得编辑运动
            //编辑运动
            String sportStr = intent.getStringExtra("SportDetails");
            mSportDetailsEntity = mGson.fromJson(sportStr, SportDetailsEntity.class);
            // The upload count check starts from the number of images in the loaded record.
            imageNum = mSportDetailsEntity.getImgUrls().size();
            // The first space-separated part of the record's date-time is kept as the date. The
            // time comes from ViewUtil.getStringHMForDate on the full string. With fewer than two
            // parts, both stay null.
            String[] spStr = mSportDetailsEntity.getExcDate().split(" ");
            if (spStr.length >= 2) {
                mExcDate = spStr[0];
                mTime = ViewUtil.getStringHMForDate(mSportDetailsEntity.getExcDate());
            }

        }

        // Order matters. initView needs mSendTypeEnum and mExcDate. setGridView fills
        // mSelectPhotos. initNavRight creates tv_nav_right before any status change. The edit-mode
        // text is set before the text watcher is added, so loading a record leaves save disabled
        // until the user changes the text or the photos.
        initView();
        setGridView();
        initNavRight();
        addUploadImageListen();
        addListentTextViewForStatus();
        initAction();
    }


    /**
     * The filter and receiver are created only when null and are registered here once per
     * onCreate. onDestroy unregisters the same receiver.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDSPORTPAY");
        }

        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Repeats the filter's action check before handling the reply.
                    if (intent.getAction().equals("HomePagePayLogic.ACTION_SENDSPORTPAY")) {
                        getSendSportInfo(intent);
                    }
                }
            };
        }
        //注册广播
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //取消注册广播
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 运动提交/删除的返回处理；
     */
    private void getSendSportInfo(Intent intent) {
        // Only replies tagged "EditSportActivity" are handled, so replies meant for other screens
        // on the same action are ignored. The tag extra must be present, or equals on null throws.
        // Code "000" means success; any other code re-enables save and hides the loading view.
        final String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        final String extra_tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");
        if (extra_tag.equals("EditSportActivity"))
            if (code.equals("000")) {
                intent.getStringExtra("HomePagePayLogic.RES_BODY");

                // mIsClickDelete is set to true only by the delete confirmation, so it picks the
                // delete or the submit success message.
                if (mIsClickDelete) {
                    SuccessDialogUtil.getInstance().show(this, 0, "删除成功");
                } else {
                    SuccessDialogUtil.getInstance().show(this, 0, "提交成功");
                }

                //等待2S关闭；
                TimerTask task = new TimerTask() {
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                tv_nav_right.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_nav_right.setClickable(true);
                                        LoadingUtil.getInstance().dismiss();
                                    }
                                });
                            }
                        }).start();
                        EditSportActivity.this.finish();
                    }
                };

                Timer timer = new Timer();
                timer.schedule(task, 2000);

            } else {
                tv_nav_right.setClickable(true);
                //关闭LoadingUtil
                LoadingUtil.getInstance().dismiss();
            }
    }


    /**
     * One listener serves every upload. Each success on the upload tag appends the returned
     * "ResultObject" path with size 0 by 0. The real size is filled in later by sendSportInfo from
     * the compressed entry at the same index.
     */
    private void addUploadImageListen() {
        mDataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (tag.equals("DataManagement.REQUET_UPLOAD_IMG")) {
                    String resultObject = jObjec.optString("ResultObject");

                    ImagePayEntity imageEntity = new ImagePayEntity();
                    imageEntity.setImgUrl(resultObject);
                    imageEntity.setHeight(0);
                    imageEntity.setWidth(0);
                    mImagePathlist.add(imageEntity);

                    // Compression covers every selected photo, server ones included, so
                    // mImageEntityList is as long as the selection. For example, with 2 server
                    // photos and 3 local ones the list holds 5. After the third upload, 3 + 2 = 5,
                    // so the record is sent.
                    if ((mImagePathlist.size() + imageNum) == mImageEntityList.size()) {
                        mIsUploadFinish = true;
                        //上传成功的同时，将数据直接上传；
                        sendSportInfo();
                    } else {
                        // The next image to upload is the first one not yet uploaded, after the
                        // server photos that lead the selection: with 2 of them and 1 upload done,
                        // index 3 of the compressed list is sent. This chains uploads one at a
                        // time, each success starting the next, until the count check above
                        // matches.
                        mDataManagement.uploadImg(mImageEntityList.get(mImagePathlist.size() + imageNum).getImgUrl(), "DataManagement.REQUET_UPLOAD_IMG", true);
                        mIsUploadFinish = false;
                    }
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                NotifyUtil.showToast("上传失败");
                tv_nav_right.setClickable(true);
            }
        });
    }


    /**
     * The save button starts disabled, and setSendStatus enables it. Its clicks go to onClick,
     * which calls sendSportParamter.
     */
    private void initNavRight() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        tv_nav_right.setEnabled(false);//用于处理 未编辑 不可点击状态；
        tv_nav_right.setText("保存");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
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

        String titleStr;
        // The title is mExcDate in month-day form, with a "today" suffix when it equals
        // DateUtil.getTodayStr(). mExcDate must not be null here.
        if (mExcDate.equals(DateUtil.getTodayStr()))
            titleStr = DateUtil.simpleDate2Md(mExcDate) + " 今天";
        else
            titleStr = DateUtil.simpleDate2Md(mExcDate);

        // Add mode shows the current time from DateUtil.getNowHMStr() and hides the delete row,
        // because there is no record to delete yet.
        if (mSendTypeEnum == JaltetoEnum.SendTypeEnum.SEND_SPORT) {
            setTitle(titleStr);

            tv_sport_food_time.setText("运动时间");
            tv_delete.setText("删除运动记录");

            SpannableString s = new SpannableString("记下您的运动项目、时长和状态，以便轻体教练进行分析");
            et_content.setHint(s);
            mTypeStr = "运动";
            tv_time.setText(DateUtil.getNowHMStr());
            ll_deleteview.setVisibility(View.GONE);
        } else if (mSendTypeEnum == JaltetoEnum.SendTypeEnum.EDIT_SPORT) {
            setTitle("编辑运动", titleStr);

            tv_sport_food_time.setText("运动时间");
            tv_delete.setText("删除运动记录");

            mTypeStr = "运动";
            et_content.setText(mSportDetailsEntity.getContent());
            tv_time.setText(ViewUtil.getStringHMForDate(mSportDetailsEntity.getExcDate()));
            ll_deleteview.setVisibility(View.VISIBLE);
        }

        getTv_title().setOnClickListener(this);

    }


    private void addListentTextViewForStatus() {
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

    /**
     * Save is allowed when the trimmed text is not empty or at least one photo is selected. Text
     * made only of spaces with no photo keeps it disabled.
     */
    private void setSendStatus() {
        //如果输入框 为空，图片数为0，就不允许保存；
        if (et_content.getText().toString().trim().equals("") && mSelectPhotos.size() == 0) {
            tv_nav_right.setEnabled(false);
        } else {
            tv_nav_right.setEnabled(true);
        }
    }

    /**
     * In edit mode, the server URLs are added first and in record order, so server photos lead the
     * selection. The upload chain's index rule relies on this. The adapter is given this same list
     * object, so clearing and refilling it and then calling notifyDataSetChanged updates the grid.
     */
    private void setGridView() {
        //编辑状态下，判断是否有图片填充
        if (mSendTypeEnum == JaltetoEnum.SendTypeEnum.EDIT_SPORT) {
            if (mSportDetailsEntity.getImgUrls().size() != 0) {
                for (int i = 0; i < mSportDetailsEntity.getImgUrls().size(); i++) {
                    mSelectPhotos.add(mSportDetailsEntity.getImgUrls().get(i).getImgUrl());
                }
            }
        }

        mSelectPhotoAdapter = new SelectPhotoFullScreenAdapter(this, mSelectPhotos);
        gv_selectphoto.setAdapter(mSelectPhotoAdapter);
        gv_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // At 6 photos, the picker's limit, every cell opens the preview. Below 6, the cell
                // just past the last photo opens the picker with the current selection
                // preselected, and any other cell opens the preview at that position.
                if (mSelectPhotos == null || mSelectPhotos.size() == 6) {
                    PhotoPreview.builder()
                            .setPhotos(mSelectPhotos)
                            .setCurrentItem(i)
                            .start(EditSportActivity.this);
                } else {
                    if (i == mSelectPhotos.size()) {
                        PhotoPicker.builder()
                                .setPhotoCount(6)
                                .setShowCamera(true)
                                .setSelected(mSelectPhotos)
                                .start(EditSportActivity.this);
                    } else {
                        PhotoPreview.builder()
                                .setPhotos(mSelectPhotos)
                                .setCurrentItem(i)
                                .start(EditSportActivity.this);
                    }
                }
            }
        });
    }


    /**
     * A picker or preview result replaces the whole selection. Missing data or a missing extra
     * leaves the selection empty. The upload and compression lists are reset, because their
     * indexes follow the selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理运动图片（233：选择图片，666：预览图片）
        if (resultCode == RESULT_OK &&
                (requestCode == 233 || requestCode == 666)) {
            List<String> photosArr = null;
            if (data != null)
                photosArr = data.getStringArrayListExtra("SELECTED_PHOTOS");

            mSelectPhotos.clear();
            mImagePathlist.clear();
            mImageEntityList.clear();

            if (photosArr != null) {
                mIsUploadFinish = false;
                mSelectPhotos.addAll(photosArr);
            }
            // Only the server photos still selected need no upload.
            imageNum = 0;
            // Any path containing "http" anywhere counts as a server photo; the same test decides
            // what is uploaded and what is sent as is.
            for (String photo : mSelectPhotos) {
                if (photo.contains("http")) {
                    imageNum++;
                }
            }
            compressedImageOnRunable();

            mSelectPhotoAdapter.notifyDataSetChanged();
            setSendStatus();
        }
    }

    /**
     * Entries are appended in selection order, so entry i is photo i for as long as the selection
     * stays the same. mCompressCount is the selection size that sendSportParamter waits for.
     */
    private void compressedImageOnRunable() {
        // Compression runs on a background thread into a list of this selection's own, so a
        // thread still busy with an earlier selection adds nothing to it. Saving waits until the
        // list holds every selected photo.
        final List<String> photos = new ArrayList<>(mSelectPhotos);
        final List<ImagePayEntity> compressed = Collections.synchronizedList(new ArrayList<ImagePayEntity>());
        mImageEntityList = compressed;
        mCompressCount = photos.size();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    String targetPath;
                    // The target file name is the current time in milliseconds and the photo's
                    // index, so two images compressed within the same millisecond keep their own.
                    targetPath = "/sdcard/namecard/" + Calendar.getInstance().getTimeInMillis() + "_" + i;
                    // The quality argument 50 is passed unchanged. The returned entity's path is
                    // what gets uploaded, and its height and width are sent with the record.
                    ImagePayEntity imageEntity = ImageFileUntil.compressImageForPay(photos.get(i), targetPath, 50);
                    compressed.add(imageEntity);
                }
            }
        }).start();
    }


    /**
     * 发布运动
     */
    private void sendSportInfo() {
        // Without a time, nothing is sent and the button is made clickable again. Otherwise the
        // loading view stays up until the broadcast reply hides it.
        if (tv_time.getText().toString().isEmpty()) {
            NotifyUtil.showToast("请选择运动时间");
            tv_nav_right.setClickable(true);
        } else {
            LoadingUtil.getInstance().show(this);

            Intent intent = new Intent();
            intent.setAction("HomePagePayLogic.ACTION_SENDSPORTPAY");
            intent.putExtra("HomePagePayLogic.EXTRA_TAG", "EditSportActivity");
            intent.putExtra("ServicePlanID", mServicePlanID);
            intent.putExtra("SportRecordID", mSportRecordID);
            intent.putExtra("ScheduleTaskID", mScheduleTaskID);
            intent.putExtra("OperationType", mOperationType);
            intent.putExtra("Content", et_content.getText().toString());

            Gson gson = new Gson();
            String listStr;
            // ImgUrls is sent only when photos are selected. For a server URL, only the piece
            // between the first and second "/U" is kept, with "/U" put back in front. A URL
            // without "/U" adds no entry.
            if (!(mSelectPhotos.size() == 0)) {
                for (int i = 0; i < mSelectPhotos.size(); i++) {
                    String imageUrl = mSelectPhotos.get(i);
                    //如果包含http,说明已经上传成功了，就不需要在上传了
                    if (imageUrl.contains("http")) {
                        String[] spStr = imageUrl.split("/U");
                        //取 "/U" 之后的相对路径
                        if (spStr.length >= 2) {
                            String contentStr = spStr[1];
                            contentStr = "/U" + contentStr;
                            ImagePayEntity imagePayEntity = new ImagePayEntity();
                            imagePayEntity.setImgUrl(contentStr);
                            // The existing image's size is read from the loaded record's entry for
                            // the same URL, so a server photo removed before it changes nothing.
                            for (ImagePayEntity serverImage : mSportDetailsEntity.getImgUrls()) {
                                if (serverImage.getImgUrl().equals(imageUrl)) {
                                    imagePayEntity.setHeight(serverImage.getHeight());
                                    imagePayEntity.setWidth(serverImage.getWidth());
                                }
                            }
                            // Put at the photo's own place, so the uploads that follow line up
                            // with the selection.
                            mImagePathlist.add(i, imagePayEntity);
                        }
                    } else {
                        // For a new local photo, the size comes from the compressed copy at the
                        // same index. The server photos before it are already in place, so the
                        // uploaded path at this index is its own.
                        mImagePathlist.get(i).setHeight(mImageEntityList.get(i).getHeight());
                        mImagePathlist.get(i).setWidth(mImageEntityList.get(i).getWidth());
                    }
                }
                // The list goes out as JSON under "ImgUrls", one entry per photo with its path,
                // height and width.
                listStr = gson.toJson(mImagePathlist);
                intent.putExtra("ImgUrls", listStr);
            }

            // isAllPath keeps the value set by the last save that had photos, and it starts false.
            // When it is true, the raw selection is also sent as "Imgs".
            if (isAllPath) {
                listStr = gson.toJson(mSelectPhotos);
                intent.putExtra("Imgs", listStr);
            }

            // The date, a space, the time and ":00" make up the sent date-time.
            intent.putExtra("ExcDate", mExcDate + " " + mTime + ":00");

            // The receiver set up in initAction handles broadcasts that carry this action and tag.
            sendAction(intent);
        }
    }

    /**
     * Set only by sendSportParamter. It is true when every selected photo is a server URL, so no
     * upload is needed.
     */
    private boolean isAllPath;

    //发布运动
    private void sendSportParamter() {
        // Nothing is saved until every selected photo is compressed.
        if (mImageEntityList.size() != mCompressCount) {
            NotifyUtil.showToast("图片处理中，请稍候");
            return;
        }
        // The button stays unclickable for the rest of the save, so a second tap starts no second
        // save. The failure paths and the reply handler make it clickable again.
        tv_nav_right.setClickable(false);
        // Each save uploads and lists the photos anew, so a failed try adds nothing twice.
        mImagePathlist.clear();

        // Only the first local photo's upload starts here, using its compressed path; the listener
        // starts the rest. For example, with [server, server, local, local], index 2 is uploaded.
        // The listener then sends index 2 + 1 = 3, and after that 2 + 2 = 4 matches, so the record
        // is sent.
        if (!(mSelectPhotos.size() == 0)) {
            isAllPath = true;
            for (int i = 0; i < mSelectPhotos.size(); i++) {
                //如果包含http,说明已经上传成功了，就不需要在上传了
                if (!mSelectPhotos.get(i).contains("http")) {
                    isAllPath = false;
                    mDataManagement.uploadImg(mImageEntityList.get(i).getImgUrl(), "DataManagement.REQUET_UPLOAD_IMG", true);
                    break;
                }
            }
            if (isAllPath)
                sendSportInfo();
        } else {
            sendSportInfo();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The picker's callback returns three values. The second and third are joined with ':'
            // into mTime and also shown in tv_time, which sendSportInfo checks before sending.
            case R.id.rl_select_time:
                ViewUtil.hideSoftInput(this, et_content);

                SecondPickerView secondPicker = new SecondPickerView("运动时间", this, DateUtil.getHourList(), DateUtil.getMinList(),
                        new OnConfirmeListener() {

                            @Override
                            public void result(String years, String month, String day) {
                                tv_time.setText(month + ":" + day);
                                mTime = month + ":" + day;
                            }
                        });
                // The first wheel starts one before the hour, and the second wheel starts at the
                // minute as is. If DateUtil.getHourFromTime gives 9, the first wheel starts at
                // position 8. With no time set, both positions come from the current date, each
                // less one.
                if (!mTime.isEmpty()) {
                    secondPicker.getMonthView().setInitPosition(DateUtil.getHourFromTime(mTime) - 1);
                    secondPicker.getDayView().setInitPosition(DateUtil.getMinFromTime(mTime));
                } else {
                    secondPicker.getMonthView().setInitPosition(DateUtil.getHourFromDate() - 1);
                    secondPicker.getDayView().setInitPosition(DateUtil.getMinFromDate() - 1);
                }
                secondPicker.show();
                break;
            // Delete first asks for confirmation. Only the right button sends the request; the
            // left button only runs the dialog's default.
            case R.id.ll_deleteview:
                final DialogSheet mDialogDelete = DialogSheet.create(this);

                mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                    @Override
                    public void left() {
                        super.left();
                    }

                    @Override
                    public void right() {
                        super.right();

                        // Marks the action as a delete, so the broadcast reply shows the delete
                        // message.
                        mIsClickDelete = true;

                        LoadingUtil.getInstance().show(EditSportActivity.this);
                        Intent intent = new Intent();
                        intent.setAction("HomePagePayLogic.ACTION_SENDSPORTPAY");
                        intent.putExtra("HomePagePayLogic.EXTRA_TAG", "EditSportActivity");
                        intent.putExtra("ServicePlanID", mServicePlanID);
                        intent.putExtra("SportRecordID", mSportRecordID);
                        intent.putExtra("ScheduleTaskID", mScheduleTaskID);
                        // The delete intent reuses the save action and tag with OperationType 3,
                        // empty content and images, and the current date and time. Its reply is
                        // handled by getSendSportInfo like a save.
                        intent.putExtra("OperationType", 3);
                        intent.putExtra("Content", "");
                        intent.putExtra("ImgUrls", "");
                        intent.putExtra("ExcDate", mExcDate + " " + mTime + ":00");
                        sendAction(intent);
                    }
                });
                mDialogDelete.show();
                // The dialog texts are set after show(); the second text includes mTypeStr.
                mDialogDelete.resetTvValue("确定删除该记录？", "删除后轻体教练对该" + mTypeStr + "的点评也会删除哦", "取消", "确定", null);
                break;
            // Save first checks that compression is done, then starts the uploads or the send.
            case R.id.tv_nav_right:
                sendSportParamter();
                break;

        }
    }
}
