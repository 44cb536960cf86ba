/*
 * Composes and sends a community post, either a titled bar post or a dynamic post, depending on
 * the "sendType" extra. Photos picked in the grid are compressed on a background thread into
 * mImageEntityList. On send, they are uploaded one at a time through the DataManagement callback,
 * each uploaded URL being appended to mImagePathlist. Once every photo is uploaded, the post is
 * broadcast with the content, address, image JSON and type. The receiver registered in onCreate
 * handles the result by showing a toast, sending a local refresh broadcast after 500 ms and
 * finishing. A post started from the diet page carries one already-uploaded image and skips the
 * upload step.
 */
package cn.com.jalteto.Activity.CommunityActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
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
import cn.com.jalteto.Adapter.CommuityAdapter.CommSelectPhotoAdapter;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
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

public class SendToCommActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "SendToCommActivity";
    private EditText community_send_content;
    private EditText community_send_contentTitle;
    private TextView loacitonTV;
    private LinearLayout ll_comm_send_top;
    private GridView gv_comm_selectphoto;
    private DataManagement mDataManagement = new DataManagement();
    /**
     * Local paths of the picked photos, in picker order; the grid adapter is built on this list,
     * so it is cleared and refilled rather than replaced after the adapter exists.
     */
    private ArrayList<String> selectPhotos = new ArrayList<>();
    private CommSelectPhotoAdapter selectPhotoAdapter;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private ImageView im_location;//定位到具体位置的时候，图标改变
    private TextView tv_nav_right;
    private TextView addressTV;
    /**
     * Cleared when new photos arrive and set again once the last upload succeeds or there is
     * nothing to upload; sendCommuntityWithImage sends only while it is true.
     */
    private boolean mIsUploadFinish = true;
    private String sendType;
    private String code;
    private boolean isFormDiet; //是否从饮食页面带图发布
    /**
     * Server-side images, in the same index order as mImageEntityList; each upload success appends
     * one entry, and its size selects the next photo to upload.
     */
    private List<ImageEntity> mImagePathlist = new ArrayList<>();
    /**
     * Compressed local images; compressedImageOnRunable replaces this reference with a new list
     * for each selection.
     */
    private List<ImageEntity> mImageEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_send);
        // initView must run before listenIntent, which uses the views it finds. initNavRightView
        // must also run first, because setting the content text fires setSendStatus, which needs
        // tv_nav_right. setGridView runs last so its adapter gets the list listenIntent may have
        // replaced.
        hideLeftImageAndSetLeftTitle("取消");
        initAction();
        initView();
        initNavRightView();
        listenIntent();
        setGridView();
        mDataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                // Uploads are chained. With three photos, sendCommuntity starts index 0; the first
                // success makes the size 1, so index 1 is uploaded; then index 2; the third
                // success makes the size equal 3 and the post is sent.
                if (tag.equals("DataManagement.REQUET_UPLOAD_IMG")) {
                    String resultObject = jObjec.optString("ResultObject");
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImgUrl(resultObject);
                    // Width and height stay zero here; sendCommuntityWithImage copies the real
                    // sizes from mImageEntityList just before sending.
                    imageEntity.setImgHeight(0);
                    imageEntity.setImgWidth(0);

                    mImagePathlist.add(imageEntity);

                    if (mImagePathlist.size() == mImageEntityList.size()) {
                        mIsUploadFinish = true;
                        sendCommuntityWithImage();
                    } else {
                        mDataManagement.uploadImg(mImageEntityList.get(mImagePathlist.size()).getImgUrl(), "DataManagement.REQUET_UPLOAD_IMG", true);
                        mIsUploadFinish = false;
                    }

                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                // A failed upload shows a toast. No retry is made, and the send button is made
                // clickable again.
                NotifyUtil.showToast("上传失败");
                tv_nav_right.setClickable(true);
            }
        });
    }


    private void initNavRightView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView) view.findViewById(R.id.tv_nav_right);
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("发布");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(view);
    }

    /**
     * The receiver handles only the post result action; it is registered here and unregistered in
     * onDestroy, so each onCreate needs a matching onDestroy.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("CommunityLogic.ACTION_SENDCOMMUNTITY");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("CommunityLogic.ACTION_SENDCOMMUNTITY".equals(action)) {
                        getSendCommuntutyResult(intent);
                    }
                }
            };
        }
        registerReceiver(mReceiver, mIntentFilter);

    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void initView() {
        addressTV = (TextView) findViewById(R.id.community_addressTV);
        community_send_contentTitle = (EditText) findViewById(R.id.community_send_contentTitle);
        community_send_content = (EditText) findViewById(R.id.community_send_content);
        addTextChanged();
        addressTV.setOnClickListener(this);
        gv_comm_selectphoto = (GridView) findViewById(R.id.gv_comm_selectphoto);
        loacitonTV = (TextView) findViewById(R.id.community_addressTV);
        im_location = (ImageView) findViewById(R.id.im_location);
        ll_comm_send_top  = (LinearLayout) findViewById(R.id.ll_comm_send_top);
    }

    /**
     * 设置两个EditText的变化事件
     */
    private void addTextChanged() {
        community_send_contentTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断两个编辑框的值都已填写
                setSendStatus();

            }
        });

        community_send_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //判断两个编辑框的值都已填写
                setSendStatus();
            }
        });
    }

    /**
     * Enables the send button only when the required text is present: a bar post needs a non-blank
     * title and a non-empty body, and a dynamic post needs a non-blank body. Any other sendType
     * leaves the button state unchanged.
     */
    private void setSendStatus() {
        if (sendType.equals(JaltetoEnum.SENGTYPE.BARTYPE.toString())) {
            if ((!community_send_contentTitle.getText().toString().trim().equals("")) && (!community_send_content.getText().toString().equals(""))) {
                tv_nav_right.setEnabled(true);
            } else {
                tv_nav_right.setEnabled(false);
            }
        } else if (sendType.equals(JaltetoEnum.SENGTYPE.DYNMICTYPE.toString())) {
            if (!community_send_content.getText().toString().trim().equals("")) {
                tv_nav_right.setEnabled(true);
            } else {
                tv_nav_right.setEnabled(false);
            }
        }

    }

    /**
     * The grid width is the screen width, converted by ViewUtil.PXTODP, minus a quarter of what
     * remains after subtracting 54. For a converted width of 360, it is 360 - (306 / 4) = 360 - 76
     * = 284 under integer division, then converted back with DPTOPX.
     */
    private void setGridView() {
        selectPhotoAdapter = new CommSelectPhotoAdapter(SendToCommActivity.this, selectPhotos);
        LinearLayout.LayoutParams girdViewParams = (LinearLayout.LayoutParams) gv_comm_selectphoto.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int girdW = ViewUtil.PXTODP(this, width) - (ViewUtil.PXTODP(this, width) - 30 - 24) / 4;
        girdViewParams.width = ViewUtil.DPTOPX(this, girdW);
        gv_comm_selectphoto.setLayoutParams(girdViewParams);
        gv_comm_selectphoto.setAdapter(selectPhotoAdapter);
        gv_comm_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ViewUtil.hideSoftInput(SendToCommActivity.this, community_send_content);

                // While fewer than 9 photos are picked, the cell at index selectPhotos.size()
                // opens the picker and any other cell opens a preview. With 9 photos, every tap
                // previews.
                if (selectPhotos != null && selectPhotos.size() != 9) {
                    //选择照片
                    if (position == selectPhotos.size()) {
                        // The current selection is passed in so the picker opens with it checked;
                        // the result comes back through onActivityResult.
                        PhotoPicker.builder()
                                .setPhotoCount(9)
                                .setShowCamera(true)
                                .setSelected(selectPhotos)
                                .start(SendToCommActivity.this);
                    } else {//预览照片
                        PhotoPreview.builder()
                                .setPhotos(selectPhotos)
                                .setCurrentItem(position)
                                .start(SendToCommActivity.this);
                    }
                }
                else {
                    //预览照片
                    PhotoPreview.builder()
                            .setPhotos(selectPhotos)
                            .setCurrentItem(position)
                            .start(SendToCommActivity.this);
                }

            }
        });
    }

    private void listenIntent() {
        Intent intent = getIntent();
        // sendType must be present, because equals is called on it directly; it decides the title,
        // hint and top bar, and later the post type.
        sendType = intent.getStringExtra("sendType");
        if (sendType.equals(JaltetoEnum.SENGTYPE.BARTYPE.toString())) {
            ll_comm_send_top.setVisibility(View.VISIBLE);
            setTitle("发帖子");
            community_send_content.setHint("正文");
        } else if (sendType.equals(JaltetoEnum.SENGTYPE.DYNMICTYPE.toString())) {
            ll_comm_send_top.setVisibility(View.GONE);
            setTitle("发布动态");
            community_send_content.setHint("露个脸分享自己的感受吧");
        }

        String isFormDietStr = intent.getStringExtra("formDiet");
         if (isFormDietStr!=null && isFormDietStr.equals("formDiet")){
            isFormDiet = true;
             ImageEntity imageEntity = new ImageEntity();
            String[] spStr = intent.getStringExtra("dietImageUrl").split("/U");
             if (spStr.length>=2){
                 String contentStr = spStr[1];
                 contentStr = "/U" + contentStr;
                 imageEntity.setImgUrl(contentStr);
             }
             mImagePathlist.add(imageEntity);
             community_send_content.setText( intent.getStringExtra("contentStr"));
             ImageView photoImage = (ImageView) findViewById(R.id.im_diet_photo);
             photoImage.setOnClickListener(this);
             photoImage.setVisibility(View.VISIBLE);
             ImageLoaderTool.displaySrcImage(photoImage, intent.getStringExtra("dietImageUrl"), 0);
             // The image's size is filled in only when the load succeeds; it is written to the
             // single entry added above.
             ImageLoaderTool.loadImage(intent.getStringExtra("dietImageUrl"), new ImageLoaderTool.ImageLoaderToolListener() {
                 @Override
                 public void onImageLoaderToolLoadSuccess(String path, Bitmap bitmap) {
                     mImagePathlist.get(0).setImgWidth(bitmap.getWidth());
                     mImagePathlist.get(0).setImgHeight(bitmap.getHeight());
                 }
             });
             // In the diet flow the photo grid is hidden, so only the passed-in image is sent.
             gv_comm_selectphoto.setVisibility(View.GONE);
        }
        //判断是否带有已选照片
        String typeStr = intent.getStringExtra("TYPE");
        if (typeStr!=null && typeStr.equals("PHOTOS")){
            // Photos handed in by the caller replace the list before setGridView builds its
            // adapter, and compression starts at once.
            selectPhotos = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            mIsUploadFinish = false;
            compressedImageOnRunable();
        }
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * 选择图片以及图片预览返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK &&
                (requestCode == 233 || requestCode == 666)) {
            //返回相册选择或预览后的数据
            List<String> photosArr = null;
            if (data != null) {
                photosArr = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // All three lists are cleared even when no photos come back, so an empty result resets
            // the selection. compressedImageOnRunable then starts over with a new, empty target
            // list.
            selectPhotos.clear();
            mImagePathlist.clear();
            mImageEntityList.clear();
            if (photosArr != null) {
                mIsUploadFinish = false;
                selectPhotos.addAll(photosArr);
            }
            compressedImageOnRunable();
            selectPhotoAdapter.notifyDataSetChanged();
        } else if (requestCode == 1000 && resultCode == 1001) {
            if (data!=null) {
                String result_value = data.getStringExtra("setLoaction");
                loacitonTV.setText(result_value);
                im_location.setImageResource(R.mipmap.ic_commm_loactioned);
            }
        }
    }


    /**
     * 上传图片或者发布社区帖子
     */
    private void sendCommuntity() {
        // Nothing is sent until every selected photo is compressed.
        if (mImageEntityList.size() != selectPhotos.size()) {
            NotifyUtil.showToast("图片处理中，请稍候");
            return;
        }
        // The button stays unclickable until a failure callback or a failed send result turns it
        // back on.
        tv_nav_right.setClickable(false);

        if (mImageEntityList.size() != 0) {
            // Cleared so requestSuccessful counts uploads from zero for this send.
            mImagePathlist.clear();
            mDataManagement.uploadImg(mImageEntityList.get(0).getImgUrl(), "DataManagement.REQUET_UPLOAD_IMG", true);
        } else {
            // No photo to upload, so the upload is finished.
            mIsUploadFinish = true;
            sendCommuntityWithImage();
        }
    }

    /**
     * Builds the broadcast for the post only when uploads are finished and the body is non-empty.
     * A bar post also needs a title; without one, the method returns before sendAction.
     */
    private void sendCommuntityWithImage() {
        tv_nav_right.setClickable(false);
        if (mIsUploadFinish) {
            if (community_send_content.getText().toString().equals("")) {
                NotifyUtil.showToast("请输入内容");
            } else {
                Intent intent = new Intent();
                intent.setAction("CommunityLogic.ACTION_SENDCOMMUNTITY");
                intent.putExtra("Content", community_send_content.getText().toString());
                intent.putExtra("Address", loacitonTV.getText().toString());
                Gson gson = new Gson();
                if (mImagePathlist.size() != 0) {
                    // Copies sizes by index, relying on both lists sharing upload order. In the
                    // diet flow mImageEntityList is empty, so the loop does nothing and the sizes
                    // from the image load are kept.
                    for (int i = 0; i < mImageEntityList.size(); i++) {
                        mImagePathlist.get(i).setImgHeight(mImageEntityList.get(i).getImgHeight());
                        mImagePathlist.get(i).setImgWidth(mImageEntityList.get(i).getImgWidth());
                    }
                    String listStr = gson.toJson(mImagePathlist);
                    intent.putExtra("Images", listStr);
                }

                if (sendType.equals(JaltetoEnum.SENGTYPE.BARTYPE.toString())) {
                    if (community_send_contentTitle.getText().toString().equals("")) {
                        NotifyUtil.showToast("请输入标题");
                        return;
                    } else {
                        intent.putExtra("Title", community_send_contentTitle.getText().toString());
                        // InformationType is 1 for a bar post and 2 for a dynamic post.
                        intent.putExtra("InformationType", 1);
                    }
                } else if (sendType.equals(JaltetoEnum.SENGTYPE.DYNMICTYPE.toString())) {
                    intent.putExtra("InformationType", 2);
                }
                sendAction(intent);
            }
        }
    }

    private void getSendCommuntutyResult(Intent intent) {
        code = intent.getStringExtra("CommunityLogic.RES_CODE");
        // Only "000" counts as success; any other code shows the message from the result and makes
        // the send button clickable again.
        if (code.equals("000")) {
            if (sendType.equals(JaltetoEnum.SENGTYPE.BARTYPE.toString())) {
                NotifyUtil.showToast("发布话题成功");
            } else if (sendType.equals(JaltetoEnum.SENGTYPE.DYNMICTYPE.toString())) {
                NotifyUtil.showToast("发布动态成功");
            }
            ViewUtil.hideSoftInput(this, community_send_content);
            // The refresh broadcast, clearing the location and finishing are delayed 500 ms on a
            // Timer thread, after the success toast has been shown.
            TimerTask task = new TimerTask() {
                public void run() {
                    Intent intent;
                    if (sendType.equals(JaltetoEnum.SENGTYPE.BARTYPE.toString())) {
                        intent = new Intent("refreshBarList");
                    } else {
                        intent = new Intent("refreshDynamicList");
                    }
                    LocalBroadcastManager.getInstance(SendToCommActivity.this).sendBroadcast(intent);
                    clearSaveLocation();
                    finish();
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 500);
        } else {
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
            tv_nav_right.setClickable(true);
        }
    }

    /**
     * Removes the saved location choice so the next compose screen starts without it; commit
     * writes it synchronously.
     */
    private void clearSaveLocation() {
        SharedPreferences mitypeSharedPreferences = getSharedPreferences("getSelectLocation.txt", MODE_PRIVATE);
        SharedPreferences.Editor editor = mitypeSharedPreferences.edit();
        editor.remove("selectLocationID");
        editor.commit();
    }

    /**
     * Compression runs on a background thread into a list of this selection's own, so a thread
     * still busy with an earlier selection adds nothing to it. sendCommuntity waits until it holds
     * every selected photo.
     */
    private void compressedImageOnRunable() {
        // A copy of the paths is taken so later changes to selectPhotos do not change what this
        // thread compresses.
        final List<String> photos = new ArrayList<>(selectPhotos);
        // Synchronized because the worker thread adds to it while the UI thread reads its size in
        // sendCommuntity.
        final List<ImageEntity> compressed = Collections.synchronizedList(new ArrayList<ImageEntity>());
        mImageEntityList = compressed;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    // The file name is the current time in milliseconds and the image's index, so
                    // two images compressed within the same millisecond keep their own path.
                    String targetPath = "/sdcard/namecard/" + Calendar.getInstance().getTimeInMillis() + "_" + i;
                    // Compressed one photo at a time in selection order, so the entry indices
                    // match selectPhotos.
                    ImageEntity imageEntity = ImageFileUntil.compressImage(photos.get(i), targetPath, 50);

                    compressed.add(imageEntity);
                }
            }
        }).start();
    }


    /**
     * Routes clicks: the diet photo opens a viewer, the address opens the location screen, and the
     * send button picks the diet or the upload path. Any other view clears the saved location and
     * is passed to BaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_diet_photo:
                Intent intent = new Intent(this,ImagesActivity.class);
                ArrayList<String> imagesUrlList = new ArrayList<>();
                imagesUrlList.add(getIntent().getStringExtra("dietImageUrl"));
                intent.putStringArrayListExtra("images_list",imagesUrlList);
                intent.putExtra("clickIndex",0);
                startActivity(intent);
                break;
            case R.id.community_addressTV:
                Intent loactionintent = new Intent(this, GetLocationActivity.class);
                ViewUtil.hideSoftInput(this, community_send_content);//隐藏软键盘
                startActivityForResult(loactionintent, 1000);
                break;
            case R.id.tv_nav_right:
                // The diet flow already has its uploaded image in mImagePathlist and no compressed
                // photos, so it sends directly.
                if (isFormDiet){
                    sendCommuntityWithImage();
                }else {
                    sendCommuntity();
                }
                break;
            default:
                clearSaveLocation();
                super.onClick(v);
                break;
        }
    }
}
