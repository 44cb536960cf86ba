/*
 * Shows one day's sport records for a service plan and, when that day has none, a form for
 * entering one. Requests go out as intents through sendAction. Replies come back through the
 * receiver registered in initAction, matched by action and by a tag equal to this class's simple
 * name. A detail reply either fills the record list with edit and share actions or reveals the
 * entry form, and it also triggers a comment request whose first record becomes a list footer.
 * Saving the form waits for background compression of the picked photos, uploads them one at a
 * time through DataManagement's callback, then posts the record and reloads the day.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.HomePage.ReviewActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.SelectPhotoFullScreenAdapter;
import cn.com.jalteto.Adapter.HomeModule.pay.PaySportRecordAdapter;
import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.View.DateSelectPopwin;
import cn.com.jalteto.View.DialogShareSport;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.ImagePayEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.SportListPayEntity;
import cn.com.ralratra.entity.PaymentWeight.CommentRecordEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.library.OnConfirmeListener;
import com.limxing.library.SecondPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

public class SportDetailsPayActicvity extends BaseActivity {
    static final String TAG = SportDetailsPayActicvity.class.getSimpleName();
    private ListView lv_sportdetails;
    private RelativeLayout rl_addsport;
    private LinearLayout ll_send_sporttask_pay;
    /**
     * Read from the launching intent, -1 when the extra is absent, and sent with every detail
     * request and every save.
     */
    private int mServicePlanID;
    /**
     * Defaults to 0 and is only handed to the date popup as its day index.
     */
    private int fewDays;
    private DataManagement mDataManagement = new DataManagement();
    private PaySportRecordAdapter mPaySportRecordAdapter;
    private SportListPayEntity mSportListPayEntity;
    /**
     * The selected day, taken from DateUtil.getTodayStr at start and from the date popup
     * afterwards; joined with mTime to build the "ExcDate" extra.
     */
    private String mExeDate;
    /**
     * Hour and minute as "HH:mm", set when the entry form opens and again by the time picker;
     * "08:30" becomes "<day> 08:30:00" in sendSportInfo.
     */
    private String mTime;
    private Gson mGson = new Gson();
    private BroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;
    private RelativeLayout rl_listview_container;

    /**
     * 发布运动控件
     */
    private TextView tv_time;
    private EditText et_content;
    private GridView gv_selectphoto;
    private TextView tv_nav_right;
    /**
     * Local paths of the picked photos. The grid adapter is built over this same list, so changes
     * show after notifyDataSetChanged.
     */
    private ArrayList<String> mSelectPhotos = new ArrayList<>();
    /**
     * Server URLs collected in upload order; its size doubles as the index of the next compressed
     * photo to upload.
     */
    private List<ImagePayEntity> mImagePathlist = new ArrayList<>();
    private SelectPhotoFullScreenAdapter mSelectPhotoAdapter;
    /**
     * Compressed copies of the picked photos, swapped for a fresh synchronized list on every new
     * selection and filled by a background thread.
     */
    private List<ImagePayEntity> mImageEntityList = new ArrayList<>();
    /**
     * Set false when a selection arrives or an upload chain is mid-way, and true once the last
     * upload reply is counted.
     */
    private boolean mIsUploadFinish = true;
    /**
     * 分享
     */
    private String mShareUrl;
    private String mShareImageUrl;

    /**
     * 回复 评论
     */
    private ArrayList<CommentRecordEntity> mCommentRecordEntityList;
    /**
     * The footer showing the first comment, removed before each comment reply is applied.
     */
    private View mFootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportdetailspay);
        mServicePlanID = getIntent().getIntExtra("ServicePlanID", -1);
        fewDays = getIntent().getIntExtra("fewDays", 0);
        // The screen always opens on today; the date popup can move it.
        mExeDate = DateUtil.getTodayStr();
        setTitle(DateUtil.simpleDate2Md(mExeDate) + " " + "今天");
        setTitleRightImage(R.mipmap.arrow_triangle_down);
        // A title tap reaches onClick, which opens the date popup.
        getTv_title().setOnClickListener(this);
        // initNavRight must run before any reply arrives, because getSportDetailsInfo shows or
        // hides tv_nav_right.
        initView();
        initNavRight();
        // The receiver is registered before the first request is sent, so the detail reply cannot
        // arrive unheard.
        initAction();
        sendSportDetailsParameter();
        // Drives the image upload chain: each successful reply either uploads the next compressed
        // photo or, after the last one, posts the record.
        mDataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (tag.equals("DataManagement.REQUET_UPLOAD_IMG")) {
                    // The reply's ResultObject is kept as the uploaded image URL. Width and height
                    // start at zero and are copied from the compressed entry in sendSportInfo.
                    String resultObject = jObjec.optString("ResultObject");
                    ImagePayEntity imageEntity = new ImagePayEntity();
                    imageEntity.setImgUrl(resultObject);
                    imageEntity.setHeight(0);
                    imageEntity.setWidth(0);
                    mImagePathlist.add(imageEntity);
                    // With three compressed photos, the first reply makes the count 1 and uploads
                    // index 1. The second makes it 2 and uploads index 2. The third makes it 3,
                    // equal to the list size, so the record is posted.
                    if (mImagePathlist.size() == mImageEntityList.size())
                    {
                        mIsUploadFinish = true;
                        sendSportInfo();
                    }
                    else {
                        mDataManagement.uploadImg(mImageEntityList.get(mImagePathlist.size()).getImgUrl(),"DataManagement.REQUET_UPLOAD_IMG",true);
                        mIsUploadFinish = false;
                    }
                }
            }
            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                // A failed upload ends the chain. Nothing resends, and the save button is made
                // clickable again.
                NotifyUtil.showToast("上传失败");
                tv_nav_right.setClickable(true);
            }
        });

    }

    private void initView() {
        lv_sportdetails = (ListView) findViewById(R.id.lv_sportdetails);
        rl_addsport = (RelativeLayout) findViewById(R.id.rl_addsport);
        rl_addsport.setOnClickListener(this);
        rl_listview_container = (RelativeLayout) findViewById(R.id.rl_listview_container);
        ll_send_sporttask_pay = (LinearLayout) findViewById(R.id.ll_send_sporttask_pay);
        findViewById(R.id.rl_select_time).setOnClickListener(this);
    }


    private void initAction() {
        // Filter and receiver are created lazily, so a repeated call reuses the same objects
        // rather than building new ones.
        if (null == mIntentFilter) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SPORTDETAILSPAY");
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDSPORTPAY");
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD");
            mIntentFilter.addAction("CommunityLogic.ACTION_SENDCOMMUNTITY");
        }
        if (null == mBroadcastReceiver) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Dispatch is by action only; each handler then checks its own tag extra
                    // before acting.
                    if (action.equals("HomePagePayLogic.ACTION_SPORTDETAILSPAY")) {
                        getSportDetailsInfo(intent);
                    } else if (action.equals("HomePagePayLogic.ACTION_SENDSPORTPAY")) {
                        getSendSportInfo(intent);
                    } else if (action.equals("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD")) {
                        getCommentInfo(intent);
                    } else if ("CommunityLogic.ACTION_SENDCOMMUNTITY".equals(action)) {
                        NotifyUtil.showToast("分享成功");
                    }
                }
            };
        }
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made from onCreate through initAction.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 获取运动任务详情
     */
    private void sendSportDetailsParameter() {
        // Asks for mExeDate's records in the plan. The reply comes back as the same action with
        // this class's tag and is handled by getSportDetailsInfo. It is sent at start, after a
        // date is picked, and after a successful save.
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_SPORTDETAILSPAY");
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", SportDetailsPayActicvity.class.getSimpleName());
        intent.putExtra("ServicePlanID", mServicePlanID);
        intent.putExtra("ExeDate", mExeDate);
        sendAction(intent);
    }

    /**
     * 请求评论记录
     */
    private void sendCommentInfo() {
        // Needs mSportListPayEntity for the schedule task ID, so it is only sent after a detail
        // reply has been parsed.
        Intent intent = new Intent();
        // Both tag extras carry the class name; getCommentInfo compares the PaymentSchemeLogic
        // one.
        intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", SportDetailsPayActicvity.class.getSimpleName());
        intent.setAction("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD");
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", SportDetailsPayActicvity.class.getSimpleName());
        intent.putExtra("ScheduleTaskID", mSportListPayEntity.getScheduleTaskID());
        sendAction(intent);
    }

    /**
     * 发送动态
     */
    private void sendCommuntityWithImage(int postion) {
        // Posts the chosen record's content, and images if it has any, as a community entry with
        // InformationType 2. The receiver's ACTION_SENDCOMMUNTITY branch shows the success toast.
        Intent intent = new Intent();
        intent.setAction("CommunityLogic.ACTION_SENDCOMMUNTITY");
        intent.putExtra("Content", mSportListPayEntity.getTaskList().get(postion).getContent());
        Gson gson = new Gson();
        int length = 0;
        // A null image list leaves length at 0, and the "Images" extra is then left out entirely.
        if (mSportListPayEntity.getTaskList().get(postion).getImgUrls() != null) {
            length = mSportListPayEntity.getTaskList().get(postion).getImgUrls().size();
        }
        if (length != 0) {
            for (int i = 0; i < length; i++) {
                mSportListPayEntity.getTaskList().get(postion).getImgUrls().get(i).setWidth(mSportListPayEntity.getTaskList().get(postion).getImgUrls().get(i).getWidth());
                mSportListPayEntity.getTaskList().get(postion).getImgUrls().get(i).setHeight(mSportListPayEntity.getTaskList().get(postion).getImgUrls().get(i).getHeight());
            }
            // The images travel as a JSON array of ImagePayEntity, URL, width and height each.
            String listStr = gson.toJson(mSportListPayEntity.getTaskList().get(postion).getImgUrls());
            intent.putExtra("Images", listStr);
        }
        intent.putExtra("Title", "运动");
        intent.putExtra("InformationType",2);
        sendAction(intent);
    }


    /**
     * 获取运动任务详情
     *
     * @param intent
     */
    private void getSportDetailsInfo(Intent intent) {
        // The tag is compared first, so detail replies addressed to other screens are ignored.
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");
        if (tag.equals(SportDetailsPayActicvity.class.getSimpleName())) {
            // Only code "000" parses the body; any other code leaves the current view as it was.
            if (code.equals("000")) {
                String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
                mSportListPayEntity = mGson.fromJson(infoStr, SportListPayEntity.class);

                // The comment request goes out right after parsing, before either UI branch is
                // built.
                sendCommentInfo();

                // A null or empty task list means nothing was recorded that day, so the entry form
                // replaces the list.
                if (null == mSportListPayEntity.getTaskList() ||
                        0 == mSportListPayEntity.getTaskList().size()) {
                    ll_send_sporttask_pay.setVisibility(View.VISIBLE);
                    rl_listview_container.setVisibility(View.GONE);
                    //录入运动
                    tv_time = (TextView) findViewById(R.id.tv_time);
                    // The label and mTime both start at the current hour and minute.
                    tv_time.setText(DateUtil.getNowHMStr());
                    mTime = DateUtil.getNowHMStr();
                    findViewById(R.id.ll_time).setOnClickListener(this);
                    et_content = (EditText) findViewById(R.id.et_content);
                    gv_selectphoto = (GridView) findViewById(R.id.gv_selectphoto);
                    // Run once before the listeners are attached, so the save button reflects any
                    // text or photos already present.
                    setRightSatus();
                    addListentTextViewForStatus();
                    setGridView();
                    // The save button is visible only while the entry form is.
                    tv_nav_right.setVisibility(View.VISIBLE);
                } else {
                    tv_nav_right.setVisibility(View.GONE);
                    // A new adapter is built on every detail reply, so switching days replaces the
                    // list contents.
                    mPaySportRecordAdapter = new PaySportRecordAdapter(SportDetailsPayActicvity.this, mSportListPayEntity.getTaskList());
                    lv_sportdetails.setAdapter(mPaySportRecordAdapter);
                    mPaySportRecordAdapter.setmPaySportRecordAdapterInterface(new PaySportRecordAdapter.PaySportRecordAdapterInterface() {
                        @Override
                        public void sendAdapterClickDataForEdit(int position) {
                            // Editing opens EditSportActivity in edit mode with OperationType 2,
                            // the record's ID and the whole record serialized as JSON.
                            Intent intent = new Intent(SportDetailsPayActicvity.this, EditSportActivity.class);
                            intent.putExtra("SendTypeEnum", "EditSport");
                            intent.putExtra("ServicePlanID", mServicePlanID);
                            intent.putExtra("OperationType", 2);
                            intent.putExtra("SportRecordID", mSportListPayEntity.getTaskList().get(position).getSportRecordID());
                            intent.putExtra("ScheduleTaskID", mSportListPayEntity.getScheduleTaskID());
                            intent.putExtra("SportDetails", mGson.toJson(mSportListPayEntity.getTaskList().get(position)));
                            startActivity(intent);
                        }

                        @Override
                        public void sendAdapterClickDataForShare(final int position) {

                            DialogShareSport dialogShareSport = DialogShareSport.create(SportDetailsPayActicvity.this);
                            // mShareImageUrl is cleared when this task has no image, and the
                            // share then starts without one.
                            mShareUrl = mSportListPayEntity.getTaskList().get(position).getShareUrl();
                            if (null != mSportListPayEntity.getTaskList().get(position).getImgUrls()
                                && 0 != mSportListPayEntity.getTaskList().get(position).getImgUrls().size()) {
                                // Only the record's first image is used for the share preview.
                                mShareImageUrl = mSportListPayEntity.getTaskList().get(position).getImgUrls().get(0).getImgUrl();
                            } else {
                                mShareImageUrl = null;
                            }
                            dialogShareSport.setOnClickListener(new DialogShareSport.DialogOnClickListener() {
                                @Override
                                public void clickShareQingai() {
                                    super.clickShareQingai();
                                    // The in-app share reposts the record through
                                    // sendCommuntityWithImage instead of ShareManager.
                                    sendCommuntityWithImage(position);
                                }

                                @Override
                                public void clickShareQQ() {
                                    super.clickShareQQ();
                                    // With no image, the web share is sent at once without a
                                    // bitmap.
                                    if (mShareImageUrl == null) {
                                        ShareManager.getInstance().shareWeb(SportDetailsPayActicvity.this, ShareManager.ShareType.kShareTypeQQ,"轻爱分享", null, null, null, mShareUrl, mShareListener);
                                        return;
                                    }
                                    // With an image, the bitmap is loaded first and the share
                                    // starts only in the success callback; no share follows if
                                    // loading never succeeds.
                                    ImageLoaderTool.loadImage(mShareImageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                                        @Override
                                        public void onImageLoaderToolLoadSuccess(String url, Bitmap loadBitmap) {
                                            ShareManager.getInstance().shareWeb(SportDetailsPayActicvity.this, ShareManager.ShareType.kShareTypeQQ,"轻爱分享", null, mShareImageUrl, loadBitmap, mShareUrl, mShareListener);
                                        }
                                    });
                                }

                                @Override
                                public void clickShareWeiChat() {
                                    super.clickShareWeiChat();
                                    if (mShareImageUrl == null) {
                                        ShareManager.getInstance().shareWeb(SportDetailsPayActicvity.this, ShareManager.ShareType.kShareTypeWeChatFriends,"轻爱分享", null, null, null, mShareUrl, mShareListener);
                                        return;
                                    }
                                    // Same two paths as the previous target: share without a
                                    // bitmap, or load the image and then share.
                                    ImageLoaderTool.loadImage(mShareImageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                                        @Override
                                        public void onImageLoaderToolLoadSuccess(String url, Bitmap loadBitmap) {
                                            ShareManager.getInstance().shareWeb(SportDetailsPayActicvity.this, ShareManager.ShareType.kShareTypeWeChatFriends,"轻爱分享", null, mShareImageUrl, loadBitmap, mShareUrl, mShareListener);
                                        }
                                    });
                                }

                                @Override
                                public void clickShareWeiChatCircle() {
                                    super.clickShareWeiChatCircle();
                                    if (mShareImageUrl == null) {
                                        ShareManager.getInstance().shareWeb(SportDetailsPayActicvity.this, ShareManager.ShareType.kShareTypeWeChatTimeline,"轻爱分享", null, null, null, mShareUrl, mShareListener);
                                        return;
                                    }
                                    // Same two paths again for the third external target.
                                    ImageLoaderTool.loadImage(mShareImageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                                        @Override
                                        public void onImageLoaderToolLoadSuccess(String url, Bitmap loadBitmap) {
                                            ShareManager.getInstance().shareWeb(SportDetailsPayActicvity.this, ShareManager.ShareType.kShareTypeWeChatTimeline,"轻爱分享", null, mShareImageUrl, loadBitmap, mShareUrl, mShareListener);
                                        }
                                    });

                                }
                            });
                            dialogShareSport.show();
                        }
                    });
                    // The record list is shown and the entry form hidden whenever the day has
                    // records.
                    ll_send_sporttask_pay.setVisibility(View.GONE);
                    rl_listview_container.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 获取评论记录的回调
     *
     * @param intent
     */
    private void getCommentInfo(Intent intent) {
        // Replies are matched on the PaymentSchemeLogic tag, the one sendCommentInfo set.
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        if (tag.equals(SportDetailsPayActicvity.class.getSimpleName())) {
            // The day's reply takes the previous day's footer away, also when it has no comment.
            lv_sportdetails.removeFooterView(mFootView);
            if (code.equals("000")) {
                String infoStr = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
                Gson gson = new Gson();
                // The body is parsed as a JSON array of CommentRecordEntity.
                mCommentRecordEntityList = (ArrayList<CommentRecordEntity>) gson.fromJson(infoStr, new TypeToken<List<CommentRecordEntity>>() {
                }.getType());
                if (null != mCommentRecordEntityList
                        && 0 != mCommentRecordEntityList.size()) {
                    // A new footer is inflated for each reply, and only the first comment is shown
                    // in it.
                    mFootView = View.inflate(this, R.layout.item_sportdetails_footview, null);
                    lv_sportdetails.addFooterView(mFootView);
                    ImageView im_head = (ImageView) mFootView.findViewById(R.id.im_head);
                    TextView tv_nick = (TextView) mFootView.findViewById(R.id.tv_nick);
                    TextView tv_comment_time = (TextView) mFootView.findViewById(R.id.tv_comment_time);
                    TextView tv_comment_content = (TextView) mFootView.findViewById(R.id.tv_comment_content);
                    TextView tv_comment_replay = (TextView) mFootView.findViewById(R.id.tv_comment_replay);
                    // The reply label is handled in onClick, which opens ReviewActivity for this
                    // schedule task.
                    tv_comment_replay.setOnClickListener(this);
                    ImageLoaderTool.displaySrcImage(im_head, mCommentRecordEntityList.get(0).getHeadingUrl(), 0);
                    tv_nick.setText(mCommentRecordEntityList.get(0).getName());
                    tv_comment_time.setText(mCommentRecordEntityList.get(0).getRemarkTime());
                    tv_comment_content.setText(mCommentRecordEntityList.get(0).getContent());
                    // More than one comment offers to view the whole conversation; a single
                    // comment offers a reply.
                    if (mCommentRecordEntityList.size() > 1) {
                        tv_comment_replay.setText("查看所有对话");
                    } else {
                        tv_comment_replay.setText("我要回复");
                    }
                }

            }
        }

    }

    /**
     * 图片选择器
     */
    private void setGridView() {
        // The adapter shares mSelectPhotos, so onActivityResult only has to refresh it after a
        // pick.
        mSelectPhotoAdapter = new SelectPhotoFullScreenAdapter(SportDetailsPayActicvity.this, mSelectPhotos);
        gv_selectphoto.setAdapter(mSelectPhotoAdapter);
        gv_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Below nine photos, index equal to the count is treated as the add cell and opens
                // the picker with the current selection; other cells open a preview. With three
                // photos, index 3 picks and 0 to 2 preview. At nine, every tap previews.
                if (mSelectPhotos != null && mSelectPhotos.size() != 9) {
                    if (i == mSelectPhotos.size()) {
                        PhotoPicker.builder()
                                .setPhotoCount(9)
                                .setShowCamera(true)
                                .setSelected(mSelectPhotos)
                                .start(SportDetailsPayActicvity.this);
                    } else {
                        PhotoPreview.builder()
                                .setPhotos(mSelectPhotos)
                                .setCurrentItem(i)
                                .start(SportDetailsPayActicvity.this);
                    }
                } else {
                    PhotoPreview.builder()
                            .setPhotos(mSelectPhotos)
                            .setCurrentItem(i)
                            .start(SportDetailsPayActicvity.this);
                }
            }
        });

    }

    /**
     * 监听输入内容，刷新保存按钮状态
     */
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
                // The save button state is rechecked after every edit of the content.
                setRightSatus();
            }
        });

    }

    private void initNavRight() {
        // The save button starts disabled and hidden; only the entry-form branch of
        // getSportDetailsInfo shows it.
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("保存");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
        tv_nav_right.setVisibility(View.GONE);
    }

    private void setRightSatus() {
        // Save is enabled when there is non-blank text or at least one selected photo. It is
        // rechecked on every text change and after each pick.
        if (et_content.getText().toString().trim().equals("") && mSelectPhotos.size() == 0) {
            tv_nav_right.setEnabled(false);
        } else {
            tv_nav_right.setEnabled(true);
        }
    }

    /**
     * 创建运动的回调
     *
     * @param intent
     */
    private void getSendSportInfo(Intent intent) {
        // Any tag is accepted here. On "000" a success dialog shows and the day reloads, which
        // switches to the list once the new record is returned.
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            SuccessDialogUtil.getInstance().show(SportDetailsPayActicvity.this, 0, "提交成功");
            sendSportDetailsParameter();
        }
        // Clickability comes back whatever the reply code, undoing the block set in
        // sendSportParamter.
        tv_nav_right.setClickable(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way, as returning the full selected photo list.
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null)
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // A new result replaces the whole earlier selection, its compressed files and any
            // uploaded URLs.
            mSelectPhotos.clear();
            mImagePathlist.clear();
            mImageEntityList.clear();
            if (photos != null) {
                // Cleared only when photos came back; an empty result leaves the flag unchanged.
                mIsUploadFinish = false;
                mSelectPhotos.addAll(photos);
            }

            // Compression runs on a background thread. mImageEntityList fills asynchronously after
            // this returns, and saving waits until it holds every selected photo.
            compressedImageOnRunable();
            mSelectPhotoAdapter.notifyDataSetChanged();
            // Photos alone are enough to enable saving, so the button state is rechecked after the
            // grid refresh.
            setRightSatus();
        }
    }

    private void compressedImageOnRunable() {
        // Each selection is compressed into a list of its own, so a thread still busy with an
        // earlier selection adds nothing to it.
        final List<String> photos = new ArrayList<>(mSelectPhotos);
        final List<ImagePayEntity> compressed = Collections.synchronizedList(new ArrayList<ImagePayEntity>());
        mImageEntityList = compressed;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photos.size(); i++) {
                    // Each output file is named by the current time in milliseconds and the index.
                    // For example, the first photo at 1700000000000 ms writes
                    // "/sdcard/namecard/1700000000000_0".
                    String targetPath = "/sdcard/namecard/" + Calendar.getInstance().getTimeInMillis() + "_" + i;
                    // The returned entity's ImgUrl is what the upload chain later sends, and its
                    // width and height are copied into the uploaded entries.
                    ImagePayEntity imageEntity = ImageFileUntil.compressImageForPay(photos.get(i), targetPath, 50);
                    // Entries are added in photo order, so index i of the compressed list matches
                    // index i of the selection.
                    compressed.add(imageEntity);
                }
            }
        }).start();
    }

    /**
     * 校验时间后，从第一张图片开始上传，再提交运动
     */
    private void sendSportParamter() {
        // Nothing is saved until every selected photo is compressed.
        if (mImageEntityList.size() != mSelectPhotos.size()) {
            NotifyUtil.showToast("图片处理中，请稍候");
            return;
        }
        // Date and time must both be non-null and non-empty; either failure shows the same toast.
        if (null != mExeDate && !mExeDate.equals("")) {
            if (null != mTime && !mTime.equals("")) {
                // Blocks repeated taps until the save reply or an upload failure makes the button
                // clickable again.
                tv_nav_right.setClickable(false);
                if (mImageEntityList.size() != 0) {
                    // Cleared so the upload count starts at zero, keeping the chain's index
                    // arithmetic correct.
                    mImagePathlist.clear();
                    // Only the first photo is uploaded here; the DataManagement callback uploads
                    // the rest one after another.
                    mDataManagement.uploadImg(mImageEntityList.get(0).getImgUrl(),"DataManagement.REQUET_UPLOAD_IMG",true);
                } else {
                    // Without photos, the record is posted straight away with text only.
                    sendSportInfo();
                }
            } else {
                NotifyUtil.showToast("时间不能为空");
            }
        } else {
            NotifyUtil.showToast("时间不能为空");
        }
    }

    private void sendSportInfo() {
        // Creates a new record: OperationType 1 and SportRecordID 0, under the current schedule
        // task.
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_SENDSPORTPAY");
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", SportDetailsPayActicvity.class.getSimpleName());
        intent.putExtra("ServicePlanID", mServicePlanID);
        intent.putExtra("SportRecordID", 0);
        intent.putExtra("ScheduleTaskID", mSportListPayEntity.getScheduleTaskID());
        intent.putExtra("OperationType", 1);
        intent.putExtra("Content", et_content.getText().toString());
        Gson gson = new Gson();
        if (mImagePathlist.size() != 0) {
            // Copies each compressed photo's size onto its uploaded entry by index. It runs only
            // after the chain has made both lists the same length.
            for (int i = 0; i < mImageEntityList.size(); i++) {
                mImagePathlist.get(i).setHeight( mImageEntityList.get(i).getHeight());
                mImagePathlist.get(i).setWidth( mImageEntityList.get(i).getWidth());
            }
            String listStr = gson.toJson(mImagePathlist);
            intent.putExtra("ImgUrls", listStr);
        } else {
            // An empty string, not an omitted extra, marks a record without images.
            intent.putExtra("ImgUrls", "");
        }
        // Seconds are always ":00"; a day plus "14:05" becomes "<day> 14:05:00".
        intent.putExtra("ExcDate", mExeDate + " " + mTime + ":00");
        sendAction(intent);
    }

    /**
     * 分享回调
     */
    private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener() {

        @Override
        public void onShareSuccess(ShareManager.ShareType type) {
            NotifyUtil.showToast("分享成功");
        }

        @Override
        public void onShareFailed(ShareManager.ShareType type, int code, String message) {
            NotifyUtil.showToast("分享失败:" + message);

        }

        @Override
        public void onShareCancel(ShareManager.ShareType type, int requestCode, int resultCode) {
            // A cancel with request code 10103 and result code 0 is reported as success; any other
            // cancel as cancelled.
            if (requestCode == 10103 && resultCode == 0) {
                NotifyUtil.showToast("分享成功");
            } else {
                NotifyUtil.showToast("取消分享");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_nav_right:
                sendSportParamter();
                break;
            case R.id.tv_title:
                // The popup starts from today, shows the current mExeDate as its title and is
                // placed at index fewDays.
                final DateSelectPopwin datePopwin = new DateSelectPopwin(mApp, SportDetailsPayActicvity.this, DateUtil.getTodayStr());
                datePopwin.setParent(getWindow().getDecorView());
                datePopwin.setTitle(mExeDate);
                datePopwin.setType(1);
                datePopwin.setDayIndex(fewDays);
                datePopwin.setClickDateInterface(new DateSelectPopwin.ClickDateInterface() {
                    @Override
                    public void OnClickCloseAndSelectDate(String datetSring) {
                        // Picking a date replaces mExeDate, retitles the screen with a today
                        // marker when it matches today, and reloads that day.
                        mExeDate = datetSring;
                        if (mExeDate.equals(DateUtil.getTodayStr())) {
                            setTitle(DateUtil.simpleDate2Md(mExeDate) + "今天");
                        } else {
                            setTitle(DateUtil.simpleDate2Md(mExeDate));
                        }
                        sendSportDetailsParameter();
                    }
                });
                datePopwin.show();
                break;
            case R.id.rl_select_time:
                // Hides the keyboard for et_content, which is assigned only once the entry form
                // has been shown.
                ViewUtil.hideSoftInput(SportDetailsPayActicvity.this, et_content);
                // The picker fills its columns from DateUtil's hour and minute lists. Its confirm
                // callback's month and day parameters carry hour and minute here, so "09" and "05"
                // give "09:05".
                SecondPickerView secondPicker = new SecondPickerView("运动时间", SportDetailsPayActicvity.this, DateUtil.getHourList(), DateUtil.getMinList(), new OnConfirmeListener() {
                    @Override
                    public void result(String years, String month, String day) {
                        tv_time.setText(month + ":" + day);
                        mTime = month + ":" + day;
                    }
                });
                // Initial positions are the current hour and minute, each minus one.
                secondPicker.getMonthView().setInitPosition(DateUtil.getHourFromDate() - 1);
                secondPicker.getDayView().setInitPosition(DateUtil.getMinFromDate() - 1);
                secondPicker.show();
                break;
            case R.id.rl_addsport:
                // Adding opens EditSportActivity in send mode with OperationType 1, record ID 0,
                // and the current day and time.
                Intent intent = new Intent(SportDetailsPayActicvity.this, EditSportActivity.class);
                intent.putExtra("SendTypeEnum", "SendSport");
                intent.putExtra("ServicePlanID", mServicePlanID);
                intent.putExtra("OperationType", 1);
                intent.putExtra("SportRecordID", 0);
                intent.putExtra("ScheduleTaskID", mSportListPayEntity.getScheduleTaskID());
                intent.putExtra("ExcDate", mExeDate);
                intent.putExtra("Time", mTime);
                startActivity(intent);
                break;
            case R.id.tv_comment_replay:
                // Opens the full comment thread for the day's schedule task.
                Intent commentIntent = new Intent(SportDetailsPayActicvity.this, ReviewActivity.class);
                commentIntent.putExtra("ScheduleTaskID", mSportListPayEntity.getScheduleTaskID());
                startActivity(commentIntent);
                break;
        }
    }


}
