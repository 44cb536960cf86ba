/*
 * Lets the user write a weekly slimming note with a title, a body and up to nine photos, then
 * saves it. onCreate builds the views and fills them from the launching intent when it carries a
 * TITLE. It also registers a receiver for the save result. Picked photos go into mSelectPhotos and
 * are compressed on a background thread. Saving uploads the local photos one at a time through
 * DataManagement, whose callback starts each next upload, and then sends the note as a broadcast
 * request. The save button's enabled state follows the content and photo count, while its
 * clickable state blocks a second save until a failure or a result.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommSelectPhotoAdapter;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.WeeklyImageEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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
 * Function:瘦身周记Activity;
 */
public class SendWeeklySportActivity extends BaseActivity {
    /**
     * Save button in the title bar; enabled reflects whether there is content or a photo,
     * clickable is dropped while a save is running, and a tap only reaches onClick while both are
     * true.
     */
    private TextView tv_nav_right;
    private GridView gv_weekly_selectphoto;//选择照片
    private EditText et_weekly_title; // 标题
    private EditText et_weekly_content;//内容

    private CommSelectPhotoAdapter mSelectPhotoAdapter;//九宫格适配器
    private IntentFilter mIntentFilter;//Intent过滤器
    private BroadcastReceiver mBroadcastReceiver; //广播

    private DataManagement mDataManagement = new DataManagement();
    /**
     * Selected photos in display order; entries containing "http" are treated as already on the
     * server, the rest are local paths, and index i here lines up with index i in
     * mImageEntityList.
     */
    private ArrayList<String> mSelectPhotos = new ArrayList<>();
    /**
     * Images the server already holds: first the still-selected ones the note came with, then one
     * entry per successful upload in upload order.
     */
    private List<WeeklyImageEntity> mImagePathlist = new ArrayList<>();
    /**
     * Index-aligned with mSelectPhotos once compression ends; compressedImageOnRunable swaps in a
     * new synchronized list for each selection.
     */
    private List<WeeklyImageEntity> mImageEntityList = new ArrayList<>();//压缩后图片
    // The number of photos the last compression takes. The photos from IMAGEARR shown before any
    // pick are not compressed, so the selection's size can't tell when compression is done.
    private int mCompressCount;

    /**
     * Read from the launching intent, -1 when absent, and passed back unchanged in the save
     * request.
     */
    private int mOperateType;
    private int mWeekTaskID;
    /**
     * False from a pick that returns photos until all local photos are uploaded;
     * sendWeeklyWithImage returns early while it is false.
     */
    private boolean mIsUploadFinish = true;//是否上传完照片
    /**
     * Set by sendCommuntity: true when every selected photo contains "http", so nothing is
     * uploaded and the trimmed paths are sent as plain strings.
     */
    private boolean isAllPath; //全是路径
    /**
     * Sent as EXTRA_TAG in the save request.
     */
    static final String TAG = "SendWeeklySportActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_weekly);

        setTitle("瘦身周记");

        initNavRight();
        initView();
        // Must run before addIntentListen, which calls notifyDataSetChanged on the adapter created
        // here.
        setGridView();//设置GridView;
        addListentTextViewForStatus();//监听文本变化
        addIntentListen();
        initAction();

        // Chains the uploads: each success appends the returned URL, then either uploads the next
        // compressed photo or sends the note. Example with one kept URL and three selected photos:
        // sendCommuntity uploads index 1, the callback reaches size 2 of 3 and uploads index 2,
        // then size 3 equals 3 and the note is sent.
        mDataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (tag.equals("DataManagement.REQUET_UPLOAD_IMG")) {//上传图片的回调
                    String resultObject = jObjec.optString("ResultObject");
                    WeeklyImageEntity imageEntity = new WeeklyImageEntity();
                    imageEntity.setImgUrl(resultObject);
                    // Size stays zero here; sendWeeklyWithImage copies the compressed image's size
                    // in unless the returned URL contains "http".
                    imageEntity.setImgHeight(0);
                    imageEntity.setImgWidth(0);
                    mImagePathlist.add(imageEntity);

                    // mImagePathlist starts with the IMAGEARR photos still selected, which come
                    // first in the selection, so its size is the index of the next photo.
                    if (mImagePathlist.size() == mImageEntityList.size()) {
                        mIsUploadFinish = true;
                        sendWeeklyWithImage();
                    } else {
                        mDataManagement.uploadImg(mImageEntityList.get(mImagePathlist.size()).getImgUrl(),
                                "DataManagement.REQUET_UPLOAD_IMG", false);
                        mIsUploadFinish = false;
                    }
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                // Makes the button clickable again so the save can be tried again from the start.
                NotifyUtil.showToast("上传失败");
                tv_nav_right.setClickable(true);
            }
        });
    }

    /**
     * Builds the filter and receiver lazily and registers them for the save result.
     */
    private void initAction() {
        if (mIntentFilter == null){
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDWEEKLY");
        }

        if (mBroadcastReceiver == null){
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("HomePagePayLogic.ACTION_SENDWEEKLY")){
                        getSendWeeklyInfo(intent);
                    }
                }
            };
        }

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mBroadcastReceiver,mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        gv_weekly_selectphoto = (GridView) findViewById(R.id.gv_weekly_selectphoto);
        et_weekly_title = (EditText) findViewById(R.id.et_weekly_title);
        et_weekly_content = (EditText) findViewById(R.id.et_weekly_content);

    }

    private void initNavRight() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title,null);
        tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("保存");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
    }

    //对传输的数据进行修改
    private void addIntentListen() {
        mOperateType = getIntent().getIntExtra("OperateType",-1);
        mWeekTaskID  = getIntent().getIntExtra("WeekTaskID",-1);

        String title = getIntent().getStringExtra("TITLE");
        // A TITLE extra marks an existing note to edit; without it only the two IDs above are
        // read.
        if (title != null){
            et_weekly_title.setText(title);

            String content = getIntent().getStringExtra("CONTENT");
            et_weekly_content.setText(content);

            Gson gson = new Gson();
            String imageStr = getIntent().getStringExtra("IMAGEARR");
            Type type = new TypeToken<List<WeeklyImageEntity>>(){}.getType();
            // This replaces the list the upload callback appends to. Gson returns null for a
            // missing or null IMAGEARR string; the note then starts with no photo.
            mImagePathlist = gson.fromJson(imageStr, type);
            if (mImagePathlist != null){
                for (int i = 0; i < mImagePathlist.size(); i++) {
                    // URLs from IMAGEARR are put first in the selection, which the upload index in
                    // the callback relies on.
                    mSelectPhotos.add(mImagePathlist.get(i).getImgUrl());
                }
            } else {
                mImagePathlist = new ArrayList<>();
            }

            mSelectPhotoAdapter.notifyDataSetChanged();
            // The content was set before the photos, so the state is taken again with them.
            setSendStatus();
        }
    }

    /**
     * RES_CODE "000" means the note was saved; any other code shows RES_MSG and leaves the screen
     * open.
     */
    private void getSendWeeklyInfo(Intent intent) {
        String resCode = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        if (resCode.equals("000")){
            LoadingUtil.getInstance().dismiss();
            SuccessDialogUtil.getInstance().show(SendWeeklySportActivity.this,0,"发送成功");
            // finish runs on the Timer's thread two seconds later, leaving the success dialog on
            // screen until then.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    finish();
                }
            };

            Timer timer = new Timer();
            timer.schedule(timerTask,2000);
        } else {
            LoadingUtil.getInstance().dismiss();
            NotifyUtil.showToast(intent.getStringExtra("HomePagePayLogic.RES_MSG"));
        }
    }

    private void addListentTextViewForStatus() {
        et_weekly_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Cuts the title to its first 20 characters, so pasting 25 keeps 20; setText fires
                // this watcher again with 20, which passes, so it runs only once more.
                if (str.length() > 20) {
                    str = str.substring(0, 20);
                    et_weekly_title.setText(str);
                    setSheetView("标题不能超过20个字哦","好的");
                }
            }
        });

        et_weekly_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the body affects the button state; the title is checked on save.
                setSendStatus();
            }
        });
    }

    /**
     * Shows a one-button notice; dismissing it enables the save button.
     */
    private void setSheetView(String contentStr,String clickString) {
        DialogSheet dialogSheet = DialogSheet.create(this);
        dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener() {

            @Override
            public void right() {
                super.right();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                tv_nav_right.setEnabled(true);
            }

            @Override
            public void left() {
                super.left();
            }
        }).show();
        dialogSheet.resetTvValue("", contentStr, clickString, "", null);
    }

    /**设置按钮的状态是否可用*/
    private void setSendStatus() {
        // Example: a body of only spaces with no photo disables the button, while one photo
        // enables it even with an empty body.
        if (et_weekly_content.getText().toString().trim().equals("") && mSelectPhotos.size() == 0){
            tv_nav_right.setEnabled(false);
        }else {
            tv_nav_right.setEnabled(true);
        }
    }

    private void setGridView() {
        mSelectPhotoAdapter = new CommSelectPhotoAdapter(this,mSelectPhotos);

        LinearLayout.LayoutParams girdViewParams = (LinearLayout.LayoutParams) gv_weekly_selectphoto.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Width in dp is W minus a quarter of (W - 54); for a 360 dp screen, (360 - 54) / 4 is 76
        // by integer division, giving 284 dp.
        int girdW = ViewUtil.PXTODP(this, width) - (ViewUtil.PXTODP(this, width) - 30 - 24) / 4;

        girdViewParams.width = ViewUtil.DPTOPX(this, girdW);
        gv_weekly_selectphoto.setLayoutParams(girdViewParams);
        gv_weekly_selectphoto.setAdapter(mSelectPhotoAdapter);

        gv_weekly_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ViewUtil.hideSoftInput(SendWeeklySportActivity.this, et_weekly_content);
                if (mSelectPhotos != null && mSelectPhotos.size() == 9){//已经选择九个图片,这是打开的是查看图片,不是添加图片
                    PhotoPreview.builder().setPhotos(mSelectPhotos).setCurrentItem(i)
                            .start(SendWeeklySportActivity.this);
                }else {
                    // The position equal to the photo count is the add cell that follows the last
                    // photo.
                    if (i == mSelectPhotos.size()){//点击的是添加
                        // The picker starts from the current selection, and its result replaces
                        // mSelectPhotos in onActivityResult.
                        PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).
                                setSelected(mSelectPhotos).start(SendWeeklySportActivity.this);
                    }else {//点击已选图片,预览大图
                        PhotoPreview.builder()
                                .setPhotos(mSelectPhotos)
                                .setCurrentItem(i)
                                .start(SendWeeklySportActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Sends the note once uploads are done, with the images as JSON under ImgsStr: a list of
     * trimmed strings when all photos were remote, otherwise the mImagePathlist entities.
     */
    private void sendWeeklyWithImage() {
        // Clickable is set back to true when an image upload fails or the title is empty, so the
        // note can be saved again.
        tv_nav_right.setClickable(false);

        // The button stays unclickable while uploads are still pending.
        if (!mIsUploadFinish){
            return;
        }

        if (et_weekly_title.getText().toString().equals("")) {
            setSheetView("标题不能为空","好的");
            tv_nav_right.setClickable(true);
        }else {
            LoadingUtil.getInstance().show(SendWeeklySportActivity.this);

            Intent intent = new Intent();
            intent.setAction("HomePagePayLogic.ACTION_SENDWEEKLY");
            intent.putExtra("HomePagePayLogic.EXTRA_TAG", TAG);
            intent.putExtra("WeekTaskID", mWeekTaskID);
            intent.putExtra("Content", et_weekly_content.getText().toString());
            intent.putExtra("Title", et_weekly_title.getText().toString());
            intent.putExtra("OperateType", mOperateType);

            Gson gson = new Gson();
            if (isAllPath){//直接返回的图片路径
                ArrayList<String> pathArr = new ArrayList<>();
                for (int i = 0; i < mSelectPhotos.size(); i++) {
                    String[] spStr = mSelectPhotos.get(i).split("/U");
                    if (spStr.length >= 2){
                        String contentStr = spStr[1];
                        contentStr = "/U" + contentStr;
                        pathArr.add(contentStr);
                    }
                }

                intent.putExtra("ImgsStr", gson.toJson(pathArr).toString());
            }else {//上传完图片后的返回结果
                // With no image, no ImgsStr extra is added.
                if (mImagePathlist.size() != 0){
                    for (int i = 0; i < mImagePathlist.size(); i++) {
                        String imagePath = mImagePathlist.get(i).getImgUrl();
                        // Remote URLs are trimmed the same way, while uploaded results take the
                        // size of the compressed image at the same index, which lines up because
                        // kept URLs come first in both lists.
                        if (imagePath.contains("http")){
                            String[] spStr = imagePath.split("/U");
                            if (spStr.length >= 2){
                                String contentStr = spStr[1];
                                contentStr = "/U" + contentStr;
                                mImagePathlist.get(i).setImgUrl(contentStr);
                            }
                        }else {
                            mImagePathlist.get(i).setImgHeight(mImageEntityList.get(i).getImgHeight());
                            mImagePathlist.get(i).setImgWidth(mImageEntityList.get(i).getImgWidth());
                        }
                    }
                    intent.putExtra("ImgsStr",gson.toJson(mImagePathlist).toString());
                }

            }

            sendAction(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the preview both return the remaining selection under the same key, so
        // either result replaces the whole selection.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)){
            List<String> photosArr = null;
            if (data != null) {
                photosArr = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }

            // A result without data or a list leaves the selection empty.
            mSelectPhotos.clear();
            mImageEntityList.clear();
            if (photosArr != null){
                mIsUploadFinish = false;
                mSelectPhotos.addAll(photosArr);
            }

            // Compression runs in the background, so mImageEntityList fills later. A send tapped
            // before it finishes is refused with a note to wait.
            compressedImageOnRunable();

            mSelectPhotoAdapter.notifyDataSetChanged();

            setSendStatus();
        }
    }

    /**
     * Compresses every selected photo into /sdcard/namecard/ on a new thread, and records in
     * mCompressCount how many results sendCommuntity must wait for.
     */
    private void compressedImageOnRunable() {
        // Each selection is compressed into a list of its own, so a thread still busy with an
        // earlier selection adds nothing to it.
        final List<String> photos = new ArrayList<>(mSelectPhotos);
        // Synchronized because the worker adds to it while the UI thread reads its size.
        final List<WeeklyImageEntity> compressed = Collections.synchronizedList(new ArrayList<WeeklyImageEntity>());
        mImageEntityList = compressed;
        mCompressCount = photos.size();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    // The file name is the current time in milliseconds and the photo's index, so
                    // two photos compressed within the same millisecond keep their own path.
                    String targetPath = "/sdcard/namecard/" + Calendar.getInstance().getTimeInMillis() + "_" + i;
                    ImageEntity imageEntity = ImageFileUntil.compressImage(photos.get(i),targetPath, 50);
                    WeeklyImageEntity weeklyImageEntity = new WeeklyImageEntity();
                    weeklyImageEntity.setImgUrl(imageEntity.getImgUrl());
                    weeklyImageEntity.setImgHeight((int) imageEntity.getImgHeight());
                    weeklyImageEntity.setImgWidth((int) imageEntity.getImgWidth());
                    // Results are added in selection order, keeping index i aligned with
                    // mSelectPhotos.
                    compressed.add(weeklyImageEntity);
                }
            }
        }).start();
    }

    /**
     * Entry point of the save button: waits for compression, trims the kept URLs, then uploads or
     * sends.
     */
    private void sendCommuntity() {
        // Nothing is sent until every selected photo is compressed.
        if (mImageEntityList.size() != mCompressCount) {
            NotifyUtil.showToast("图片处理中，请稍候");
            return;
        }
        tv_nav_right.setClickable(false);
        // Only the photos the note came with that are still selected stay ahead of the uploads, so
        // an earlier try's uploads and photos removed in the preview are neither counted nor sent.
        List<WeeklyImageEntity> kept = new ArrayList<>();
        for (WeeklyImageEntity imageEntity : mImagePathlist) {
            if (mSelectPhotos.contains(imageEntity.getImgUrl())) {
                kept.add(imageEntity);
            }
        }
        mImagePathlist = kept;

        // No compressed images means no photos were picked; the note is then sent with only the
        // images it came with, if any.
        if (mImageEntityList.size() != 0) {
            // The first photo without "http" is the first to upload; its index equals the kept
            // count, and the upload callback carries on from there.
            isAllPath = true;
            for (int i = 0; i < mSelectPhotos.size(); i++) {
                if (!mSelectPhotos.get(i).contains("http")) {
                    isAllPath = false;
                    mDataManagement.uploadImg(mImageEntityList.get(i).getImgUrl(), "DataManagement.REQUET_UPLOAD_IMG", false);
                    break;
                }
            }

            if (isAllPath) {//全是路径,不用调用上传方法
                mIsUploadFinish = true;
                sendWeeklyWithImage();
            }
        }else {
            mIsUploadFinish = true;
            sendWeeklyWithImage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_nav_right:
                sendCommuntity();
                break;
            default:
                // Other views only turn off the transition animation.
                overridePendingTransition(0,0);
                break;
        }
    }
}
