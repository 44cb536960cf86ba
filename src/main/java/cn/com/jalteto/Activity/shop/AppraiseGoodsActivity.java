/*
 * Lets the user write a review for one ordered goods item, attach up to nine photos, choose
 * whether it is anonymous and publish it. Picked photos are compressed on a background thread into
 * mImageEntityList. Publishing waits until that list has as many entries as mSelectPhotos, then
 * uploads the compressed files one at a time through DataManagement. Each successful upload adds
 * the returned URL to mImagePathlist and starts the next one. When the counts match,
 * sendCommuntityWithImage copies each image's size onto its uploaded entry and broadcasts the
 * review. A receiver on the same action string then shows success and closes the screen, or shows
 * the server message and re-enables publishing.
 */
package cn.com.jalteto.Activity.shop;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommSelectPhotoAdapter;
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

/*
 * 提交评论页面
 *
 * */
public class AppraiseGoodsActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = AppraiseGoodsActivity.class.getSimpleName();
    /**
     * Performs the image uploads; their results arrive in the OrdersGoods callback set in
     * onCreate.
     */
    private DataManagement mDataManagement = new DataManagement();

    private TextView tv_nav_right;
    private EditText send_content;
    private GridView gv_comm_selectphoto;
    private ImageView im_location;
    private ImageView im_anonymity_select;//匿名选择按钮
    /**
     * True means anonymous, which is sent as IsAnonymity 1, and false is sent as 2.
     */
    private boolean mIsSelect;//匿名是否被选中

    private CommSelectPhotoAdapter selectPhotoAdapter;
    /**
     * The photo adapter is built on this same list, so clearing and refilling it shows up in the
     * grid once notifyDataSetChanged is called.
     */
    private ArrayList<String> mSelectPhotos = new ArrayList<>();

    /**
     * sendCommuntityWithImage sends nothing while this is false, that is, while the selected
     * photos are not all uploaded.
     */
    private boolean mIsUploadFinish = true;
    /**
     * Server URLs in upload order, so index i matches index i of mImageEntityList.
     */
    private List<ImageEntity> mImagePathlist = new ArrayList<>();

    /**
     * Compressed local images for the current selection; a new list replaces it on each selection,
     * and its size compared with mSelectPhotos shows how far compression has got.
     */
    private List<ImageEntity> mImageEntityList = new ArrayList<>();
    /**
     * Both ids are -1 when the starting intent lacks them.
     */
    private int mOrderID;
    private int mGoodsID;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_goods);
        setTitle("发布评论");
        getIntentData();
        initAction();
        initView();
        initNavRightView();

        // This runs after initView, because it needs gv_comm_selectphoto to be found first.
        setListView();
        mDataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                // Only upload results are handled here, picked out by their request tag.
                if (tag.equals("DataManagement.REQUET_UPLOAD_IMG")) {
                    String resultObject = jObjec.optString("ResultObject");
                    ImageEntity entity = new ImageEntity();
                    entity.setImgUrl(resultObject);
                    // The zero sizes are placeholders that sendCommuntityWithImage overwrites with
                    // the compressed image's sizes.
                    entity.setImgHeight(0.00d);
                    entity.setImgWidth(0.00d);
                    mImagePathlist.add(entity);

                    // With three photos, the first success gives 1 against 3 and uploads index 1,
                    // the second uploads index 2, and the third gives 3 against 3 and sends the
                    // review.
                    if (mImagePathlist.size() == mImageEntityList.size()) {
                        mIsUploadFinish = true;
                        sendCommuntityWithImage();
                    } else {
                        //继续上传
                        ImageEntity entity1 = mImageEntityList.get(mImagePathlist.size());
                        mDataManagement.uploadImg(entity1.getImgUrl(), "DataManagement.REQUET_UPLOAD_IMG", true);
                        mIsUploadFinish = false;
                    }
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                NotifyUtil.showToast("上传失败");
                // Re-enabling lets the user retry; sendCommuntity then clears the uploaded URLs
                // and starts again from the first image.
                tv_nav_right.setClickable(true);
            }
        });
    }

    private void getIntentData() {
        mOrderID = getIntent().getIntExtra("OrderID", -1);
        mGoodsID = getIntent().getIntExtra("GoodsID", -1);
    }


    private void initNavRightView() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        // The button stays disabled until the text watcher sees non-blank content.
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("发布");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
    }

    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDAPPRAISE");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePagePayLogic.ACTION_SENDAPPRAISE".equals(action)) {
                        getSendCommuntutyResult(intent);
                    }
                }
            };
        }

        this.registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mReceiver);
    }

    private void initView() {
        send_content = (EditText) findViewById(R.id.send_content);
        addTextChanged();
        gv_comm_selectphoto = (GridView) findViewById(R.id.gv_comm_selectphoto);
        im_location = (ImageView) findViewById(R.id.im_location);
        im_anonymity_select = (ImageView) findViewById(R.id.im_anonymity_select);
        // Anonymity starts switched on, with the image state kept in step with the flag.
        mIsSelect=true;
        im_anonymity_select.setSelected(true);
        findViewById(R.id.rl_anonymity).setOnClickListener(this);
    }

    private void addTextChanged() {
        send_content.addTextChangedListener(new TextWatcher() {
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

    private void setSendStatus() {
        // Content made only of spaces counts as empty, so it cannot enable publishing.
        if (!send_content.getText().toString().trim().equals("")) {
            tv_nav_right.setEnabled(true);
        } else {
            tv_nav_right.setEnabled(false);
        }
    }

    private void setListView() {
        selectPhotoAdapter = new CommSelectPhotoAdapter(this, mSelectPhotos);
        LinearLayout.LayoutParams girdViewParams = (LinearLayout.LayoutParams) gv_comm_selectphoto.getLayoutParams();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // The grid width is the screen width minus a quarter of (width − 54dp), in dp; for a 360dp
        // screen that is 360 − 306/4 = 360 − 76 = 284dp, using integer division.
        int girdW = ViewUtil.PXTODP(this, width) - (ViewUtil.PXTODP(this, width) - 30 - 24) / 4;
        girdViewParams.width = ViewUtil.DPTOPX(this, girdW);
        gv_comm_selectphoto.setLayoutParams(girdViewParams);

        gv_comm_selectphoto.setAdapter(selectPhotoAdapter);
        gv_comm_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ViewUtil.hideSoftInput(AppraiseGoodsActivity.this, send_content);
                // With nine photos every tap opens a preview; otherwise the position just after
                // the last photo opens the picker with the current selection already selected.
                if (mSelectPhotos == null || mSelectPhotos.size() == 9) {
                    PhotoPreview.builder()
                            .setPhotos(mSelectPhotos)
                            .setCurrentItem(i)
                            .start(AppraiseGoodsActivity.this);
                } else {
                    if (i == mSelectPhotos.size()) {
                        PhotoPicker.builder()
                                .setPhotoCount(9)
                                .setShowCamera(true)
                                .setSelected(mSelectPhotos)
                                .start(AppraiseGoodsActivity.this);
                    } else {
                        PhotoPreview.builder()
                                .setPhotos(mSelectPhotos)
                                .setCurrentItem(i)
                                .start(AppraiseGoodsActivity.this);
                    }
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker, 666: photo preview
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photosArr = null;
            if (data != null) {
                // When no list comes back, the selection ends up empty.
                photosArr = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // All three lists are cleared, so results from an earlier selection are dropped before
            // recompressing.
            mSelectPhotos.clear();
            mImagePathlist.clear();
            mImageEntityList.clear();
            if (photosArr != null) {
                mIsUploadFinish = false;
                mSelectPhotos.addAll(photosArr);
            }
            // Compression starts even for an empty selection, which yields an empty list that
            // counts as finished.
            compressedImageOnRunable();
            selectPhotoAdapter.notifyDataSetChanged();
        }
    }

    //发布评论
    private void sendCommuntity() {
        // Nothing is sent until every selected photo is compressed.
        if (mImageEntityList.size() != mSelectPhotos.size()) {
            NotifyUtil.showToast("图片处理中，请稍候");
            return;
        }
        // This blocks a second tap while uploads run; the failure callback and a failed result
        // turn clicking back on.
        tv_nav_right.setClickable(false);
        mImagePathlist.clear();
        if (mImageEntityList.size() != 0) {
            // Only the first upload starts here; the success callback chains the rest in order.
            mDataManagement.uploadImg(mImageEntityList.get(0).getImgUrl(), "DataManagement.REQUET_UPLOAD_IMG", true);
        } else {
            // No photo to upload, so the upload is finished.
            mIsUploadFinish = true;
            sendCommuntityWithImage();
        }

    }

    private void sendCommuntityWithImage() {
        tv_nav_right.setClickable(false);
        if (mIsUploadFinish) {
            if (send_content.getText().toString().equals("")) {
                NotifyUtil.showToast("请输入内容");
            }
            else {
                Intent intent = new Intent();
                intent.setAction("HomePagePayLogic.ACTION_SENDAPPRAISE");
                intent.putExtra("Content", send_content.getText().toString());
                Gson gson = new Gson();
                // The Images extra is added only when uploads took place, and the loop pairs
                // entries by index, relying on both lists having the same order.
                if (mImagePathlist.size() != 0) {
                    for (int i = 0; i < mImageEntityList.size(); i++) {
                        mImagePathlist.get(i).setImgHeight(mImageEntityList.get(i).getImgHeight());
                        mImagePathlist.get(i).setImgWidth(mImageEntityList.get(i).getImgWidth());
                    }
                    String listStr = gson.toJson(mImagePathlist);
                    intent.putExtra("Images", listStr);
                }
                intent.putExtra("GoodsID", mGoodsID);
                intent.putExtra("OrderID", mOrderID);
                // 1 marks an anonymous review and 2 a named one.
                intent.putExtra("IsAnonymity", mIsSelect ? 1 : 2);
                sendAction(intent);
            }
        }
    }

    private String code;

    private void getSendCommuntutyResult(Intent intent) {
        code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // In this code, "000" is the success code; any other code shows the message the result
        // carries.
        if (code.equals("000")) {
            SuccessDialogUtil.getInstance().show(AppraiseGoodsActivity.this, 0, "评论成功");
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    AppraiseGoodsActivity.this.finish();
                }
            };
            Timer timer = new Timer();
            // The 2000 ms delay keeps the success dialog on screen before the activity closes.
            timer.schedule(task, 2000);
            ViewUtil.hideSoftInput(this, send_content);

        } else {
            String msg = intent.getStringExtra("HomePagePayLogic.RES_MSG");
            NotifyUtil.showToast(msg);
            tv_nav_right.setClickable(true);
        }
    }

    // 压缩图片的代码片段
    private void compressedImageOnRunable() {
        // Each selection is compressed into a list of its own, so a thread still busy with an
        // earlier selection adds nothing to it.
        final List<String> photos = new ArrayList<>(mSelectPhotos);
        // The list is synchronized because the worker thread adds to it while the UI thread reads
        // its size in sendCommuntity.
        final List<ImageEntity> compressed = Collections.synchronizedList(new ArrayList<ImageEntity>());
        // Pointing the field at the new list makes the size check in sendCommuntity follow this
        // selection's progress.
        mImageEntityList = compressed;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    // The output file name is the current time in milliseconds and the index.
                    String picPath = "/sdcard/namecard/" + Calendar.getInstance().getTimeInMillis() + "_" + i;
                    ImageEntity entity = ImageFileUntil.compressImage(photos.get(i), picPath, 50);
                    compressed.add(entity);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_nav_right:
                sendCommuntity();
                break;
            case R.id.im_goods_photo:
                //跳转图片查看
                Intent imagesIntent = new Intent(this, ImagesActivity.class);
                ArrayList<String> imagesUrlList = new ArrayList<>();
                // The viewer gets a single image from the "dietImageUrl" extra and opens at index
                // 0.
                imagesUrlList.add(getIntent().getStringExtra("dietImageUrl"));
                imagesIntent.putStringArrayListExtra("images_list", imagesUrlList);
                imagesIntent.putExtra("clickIndex", 0);
                this.startActivity(imagesIntent);
                break;
            case R.id.rl_anonymity://匿名选择
                // The image state is set from the negated flag before the flag is flipped, so
                // afterwards both hold the same value.
                im_anonymity_select.setSelected(!mIsSelect);
                mIsSelect=!mIsSelect?true:false;
                break;
            default:
                // Other view ids go to the base activity's click handling.
                super.onClick(view);
                break;
        }

    }
}
