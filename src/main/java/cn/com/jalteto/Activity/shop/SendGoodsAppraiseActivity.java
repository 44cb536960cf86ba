/*
 * Lets the user write a review of an ordered goods item, attach up to nine photos and post it.
 * Picked photos are compressed on a background thread into mImageEntityList. Pressing publish
 * uploads those compressed files one at a time through DataManagement, whose callback set in
 * onCreate starts each next upload and collects the returned URLs in mImagePathlist. Once every
 * file is uploaded, the text, the image JSON, the goods and order IDs and the anonymity flag are
 * handed to sendAction as an intent with the appraise action. The outcome comes back as a
 * broadcast with that same action, handled by the receiver registered in onCreate.
 */
package cn.com.jalteto.Activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommSelectPhotoAdapter;
import cn.com.jalteto.util.ImageFileUntil;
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

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

/**
 * 描述: 商品评论.
 */
public class SendGoodsAppraiseActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "SendGoodsAppraiseActivity";
    private EditText community_send_content;//评论编辑框
    private GridView gv_comm_selectphoto;//图片网格
    private ImageView im_location;  //位置列表
    private ImageView im_anonymity_select;  //匿名
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private CommSelectPhotoAdapter selectPhotoAdapter;  //图片适配器
    /**
     * True means anonymous; it starts true in initView and is sent as IsAnonymity 1, otherwise 2.
     */
    private boolean mIsSelect;  //匿名勾选按钮标识
    /**
     * Result code from the last appraise-result broadcast.
     */
    private String code;
    private DataManagement mDataManagement = new DataManagement();
    private ArrayList<String> mSelectPhotos = new ArrayList<>();    //选择照片集
    /**
     * Set false when a new photo selection arrives and while uploads remain. Set true when the
     * last upload succeeds or there is nothing to upload. sendCommuntityWithImage posts only while
     * it is true.
     */
    private boolean mIsUploadFinish = true;             //图片上传是否完成
    /**
     * Server URLs of uploaded images, in the same order as mImageEntityList, because upload i is
     * always entry i of that list.
     */
    private List<ImageEntity> mImagePathlist = new ArrayList<>();   //已上传的图片

    //压缩后的图片
    private List<ImageEntity> mImageEntityList = Collections.synchronizedList(new ArrayList<ImageEntity>());

    //发布按钮
    private TextView tv_nav_right;



    /**
     * initView must run before setListView, which reads gv_comm_selectphoto. The upload callback
     * is attached before any publish click can start an upload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_goods);
        setTitle("发布评论");//头部显示
        initAction();
        initView();
        initNavRightView();
        setListView();

        mDataManagement.setOrdersGoods(new OrdersGoods() {  //统一网络加载事件
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                // Only upload responses are handled. Uploads run strictly one after another: with
                // three compressed images, the first success makes the list size 1, so index 1 is
                // uploaded, then index 2. The third success makes both sizes equal and posts the
                // review.
                if (tag.equals("DataManagement.REQUET_UPLOAD_IMG")) {    //文件上传
                    String resultObject = jObjec.optString("ResultObject");
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImgUrl(resultObject);
                    // Size is zeroed here and filled from the compressed entry of the same index
                    // just before posting.
                    imageEntity.setImgHeight(0.0);
                    imageEntity.setImgWidth(0.0);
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
                // A failure stops the upload chain. Re-enabling the button lets the user press
                // publish again, which restarts from the first image because sendCommuntity clears
                // mImagePathlist.
                NotifyUtil.showToast("上传失败");
                tv_nav_right.setClickable(true);
            }
        });

    }

    /**
     * Publish starts disabled and is enabled by setSendStatus once there is text or a photo. This
     * enabled state is separate from the setClickable toggles used while a post is in flight.
     */
    private void initNavRightView() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        tv_nav_right.setEnabled(false);//默认为不可点击
        tv_nav_right.setText("发布");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
    }

    /*注册评论结果广播*/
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
        // Registered for the activity's whole life so the result of a post sent through sendAction
        // arrives here. The null checks above keep a single filter and receiver instance.
        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * Matches the registerReceiver call in initAction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }


    private void initView() {
        community_send_content = (EditText) findViewById(R.id.send_content);
        if (community_send_content != null) {
            addTextChanged();
        }
        gv_comm_selectphoto = (GridView) findViewById(R.id.gv_comm_selectphoto);
        im_location = (ImageView) findViewById(R.id.im_location);
        im_anonymity_select = (ImageView) findViewById(R.id.im_anonymity_select);
        // Anonymity is on by default, and the image's selected state mirrors mIsSelect.
        mIsSelect = true;
        im_anonymity_select.setSelected(true);
        findViewById(R.id.rl_anonymity).setOnClickListener(this);
    }

    //输入框监听事件
    private void addTextChanged() {
        community_send_content.addTextChangedListener(new TextWatcher() {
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

    //点击可用
    private void setSendStatus() {
        // Publish is allowed when the trimmed text is non-empty or at least one photo is picked.
        // Spaces alone with no photo keep it disabled.
        if (community_send_content.getText().toString().trim().equals("") && mSelectPhotos.size() == 0) {
            tv_nav_right.setEnabled(false);
        } else {
            tv_nav_right.setEnabled(true);
        }
    }

    //底部图片自适应
    private void setListView() {
        selectPhotoAdapter = new CommSelectPhotoAdapter(this, mSelectPhotos);
        LinearLayout.LayoutParams GirdViewParams = (LinearLayout.LayoutParams) gv_comm_selectphoto.getLayoutParams();
        //得到窗口对象
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //得到屏幕的宽
        int width = wm.getDefaultDisplay().getWidth();
        // The grid width is the screen width in dp minus a quarter of (width − 30 − 24), using
        // integer division. For a 360 dp screen, (360 − 54) / 4 = 76, so the grid is 284 dp, which
        // is then converted back to pixels.
        int girdW = ViewUtil.PXTODP(this, width) - (ViewUtil.PXTODP(this, width) - 30 - 24) / 4;
        GirdViewParams.width = ViewUtil.DPTOPX(this, girdW);     //相应屏幕的宽自适应
        gv_comm_selectphoto.setLayoutParams(GirdViewParams);
        gv_comm_selectphoto.setAdapter(selectPhotoAdapter);

        gv_comm_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewUtil.hideSoftInput(SendGoodsAppraiseActivity.this, community_send_content);
                // With nine photos every tap opens a preview. Otherwise, the position equal to the
                // photo count is the slot after the last photo and opens the picker with the
                // current selection pre-checked. Any other position previews that photo.
                if (mSelectPhotos == null || mSelectPhotos.size() == 9) {//如果图片列表为空或已选满9张
                    PhotoPreview.builder()
                            .setPhotos(mSelectPhotos)
                            .setCurrentItem(position)
                            .start(SendGoodsAppraiseActivity.this);
                } else {
                    if (position == mSelectPhotos.size()) {
                        PhotoPicker.builder()
                                .setPhotoCount(9)      //图片选择数量
                                .setShowCamera(true)    //显示相机
                                .setSelected(mSelectPhotos)
                                .start(SendGoodsAppraiseActivity.this);
                    } else {
                        PhotoPreview.builder()
                                .setPhotos(mSelectPhotos)
                                .setCurrentItem(position)
                                .start(SendGoodsAppraiseActivity.this);
                    }
                }

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /*照片作选择返回*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request codes 233 and 666 are used. The returned list
        // replaces the whole selection and drops earlier compressed and uploaded images. A missing
        // list leaves the selection empty and mIsUploadFinish unchanged.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            mSelectPhotos.clear();
            mImagePathlist.clear();
            mImageEntityList.clear();
            if (photos != null) {
                mIsUploadFinish = false;
                mSelectPhotos.addAll(photos);
            }
            setSendStatus();
            // Compression restarts for the new selection, so publish is refused until it catches
            // up.
            compressedImageOnRunable();
            selectPhotoAdapter.notifyDataSetChanged();
        }
    }

    private void sendCommuntity() {
        // Compression runs on its own thread. Until its list holds one entry per selected photo,
        // publishing is refused.
        if (mImageEntityList.size() != mSelectPhotos.size()) {
            NotifyUtil.showToast("图片处理中，请稍候");
            return;
        }
        // Blocks repeat presses until the result broadcast or an upload failure restores the
        // button.
        tv_nav_right.setClickable(false);
        mImagePathlist.clear();
        if (mImageEntityList.size() != 0) {
            // Only the first upload starts here; the DataManagement callback in onCreate uploads
            // the rest in order.
            mDataManagement.uploadImg(mImageEntityList.get(0).getImgUrl(), "DataManagement.REQUET_UPLOAD_IMG", true);
        } else {
            // No photo to upload, so the upload is finished.
            mIsUploadFinish = true;
            sendCommuntityWithImage();
        }
    }

    //评论内容文件编辑
    private void sendCommuntityWithImage() {
        tv_nav_right.setClickable(false);
        if (mIsUploadFinish) {
            // The raw text is checked here. If it is empty, the button is restored and nothing is
            // sent, even when photos have been uploaded.
            if (community_send_content.getText().toString().equals("")) {
                NotifyUtil.showToast("请输入内容");
                tv_nav_right.setClickable(true);
            } else {
                Intent intent = new Intent();
                intent.setAction("HomePagePayLogic.ACTION_SENDAPPRAISE");
                intent.putExtra("Content", community_send_content.getText().toString());
                Gson gson = new Gson();
                //附带已上传的图片
                if (mImagePathlist.size() != 0) {
                    // Both lists have the same size here, so each uploaded URL gets, by index, the
                    // width and height of its compressed file.
                    for (int i = 0; i < mImageEntityList.size(); i++) {
                        mImagePathlist.get(i).setImgHeight(mImageEntityList.get(i).getImgHeight());
                        mImagePathlist.get(i).setImgWidth(mImageEntityList.get(i).getImgWidth());
                    }
                    String listStr = gson.toJson(mImagePathlist);
                    intent.putExtra("Images", listStr);
                }

                // Both IDs come from the intent that opened this activity; -1 is sent when one is
                // missing.
                int goodsId=getIntent().getIntExtra("GoodsID",-1);
                intent.putExtra("GoodsID", goodsId); //评论的商品ID
                intent.putExtra("OrderID", getIntent().getIntExtra("OrderID",-1)); //订单ID
                // 1 when anonymity is selected, 2 when it is not.
                intent.putExtra("IsAnonymity", mIsSelect ? 1 : 2);    //是否匿名
                sendAction(intent);
            }
        }
    }

    private void getSendCommuntutyResult(Intent intent) {
        code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // "000" means success, and on success the button stays unclickable. Any other code shows
        // the returned message and lets the user press publish again.
        if (code.equals("000")) {
            NotifyUtil.showToast("评论成功");
            ViewUtil.hideSoftInput(this, community_send_content);
        } else {
            String msg = intent.getStringExtra("HomePagePayLogic.RES_MSG");
            NotifyUtil.showToast(msg);
            tv_nav_right.setClickable(true);
        }
    }

    /*清除保存的地址*/
    private void clearSaveLocation() {
        // Removes only the selectLocationID key; commit writes synchronously before returning.
        SharedPreferences sharedPreferences = getSharedPreferences("getSelectLocation.txt", Context.MODE_PRIVATE); // 私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.remove("selectLocationID");
        editor.commit();//提交修改
    }

    /*线程里压缩图片*/
    private void compressedImageOnRunable() {
        // Each selection is compressed into a list of its own, so a thread still busy with an
        // earlier selection adds nothing to it.
        final List<String> photos = new ArrayList<>(mSelectPhotos);
        final List<ImageEntity> compressed = Collections.synchronizedList(new ArrayList<ImageEntity>());
        // Swapping the field means sendCommuntity checks readiness against the latest selection
        // only.
        mImageEntityList = compressed;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    // The file name joins the current time in milliseconds with the index, so
                    // files from one pass get distinct names even within the same millisecond.
                    String outPath = "/sdcard/namecard/" + Calendar.getInstance().getTimeInMillis() + "_" + i;
                    // The returned entity's path is what gets uploaded, and its width and height
                    // are copied into the posted image list.
                    ImageEntity imageEntity = ImageFileUntil.compressImage(photos.get(i), outPath, 50);
                    compressed.add(imageEntity);
                }
            }
        }).start();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_anonymity:
                // The view is set to the new value first, then the flag flips, so both end up
                // equal.
                im_anonymity_select.setSelected(!mIsSelect);
                mIsSelect = (!mIsSelect) ? true : false;
                break;
            case R.id.tv_nav_right: //评论
                sendCommuntity();
                break;
            // Opens ImagesActivity at index 0 with a one-item list holding the dietImageUrl passed
            // to this activity.
            case R.id.im_goods_photo://图片缩放
                Intent intent = new Intent(this, ImagesActivity.class);
                ArrayList<String> imagesUrlList = new ArrayList<>();
                imagesUrlList.add(getIntent().getStringExtra("dietImageUrl"));
                intent.putStringArrayListExtra("images_list", imagesUrlList);
                intent.putExtra("clickIndex", 0);
                startActivity(intent);
                break;
            // Any other click first removes the saved location, then is passed to the base
            // handler.
            default:
                clearSaveLocation();
                super.onClick(v);
                break;
        }
    }
}
