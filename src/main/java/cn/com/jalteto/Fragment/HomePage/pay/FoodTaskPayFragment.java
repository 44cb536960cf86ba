/*
 * Shows one meal slot (breakfast, lunch, dinner or extra meal) of a paid plan's diet task for one
 * date, and lets the user submit a new record or view, edit, share and answer comments on existing
 * ones. Requests go out through sendAction as intents tagged with a meal key, and replies come
 * back to a receiver on the activity, which hands them to getDietDetailsInfo or getSendDietInfo.
 * An empty task list shows the submit form and tells the host to show a disabled send button;
 * otherwise the record list, with its first comment as a footer, is shown and the send button is
 * hidden. mFoodType and mServicePlanID must be set before the view is created, because
 * setTypeString reads the meal type once to derive the tag and meal code.
 */
package cn.com.jalteto.Fragment.HomePage.pay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.Pay.CropImagePayActivity;
import cn.com.jalteto.Activity.HomePage.Pay.EditRecipeActivity;
import cn.com.jalteto.Activity.HomePage.Pay.ImagesPayActivity;
import cn.com.jalteto.Activity.MeModule.WorkCenterLatestActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.SelectPhotoFullScreenAdapter;
import cn.com.jalteto.Adapter.HomeModule.pay.PayDietRecordAdapter;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.View.DialogShareSport;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.DietDetailsPayEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.DietImageEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.DietListPayEntity;
import cn.com.ralratra.entity.PaymentWeight.CommentRecordEntity;

import com.google.gson.Gson;
import com.limxing.library.OnConfirmeListener;
import com.limxing.library.SecondPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 付费用户点击任务（饮食，运动）之后界面 饮食
 */
@SuppressLint("ValidFragment")
public class FoodTaskPayFragment extends BaseFragment implements View.OnClickListener {

    static final String TAG = "FoodTaskPayFragment";
    /**
     * Container of the new-record form. It is visible only after a details reply whose task list
     * is empty or null.
     */
    private LinearLayout mLl_send_foodtask_pay;
    //选择时间的布局
    private LinearLayout mLl_time;
    //时间
    private TextView mTv_time;

    /**
     * Note text for a new record. Together with mSelectPhotos it decides whether the host's send
     * button is enabled.
     */
    private EditText mEt_content;
    private GridView mGv_selectphoto;
    private RelativeLayout mRl_foodtask_list;
    private RelativeLayout mRl_addfood;
    private ListView mLv_foodrecord;
    /**
     * Set by the host before the view is created. A value that matches none of the four branches
     * in setTypeString leaves the meal key null and the meal code 0.
     */
    public JaltetoEnum.FoodType mFoodType;
    public int mServicePlanID;   //计划id
    /**
     * Paths of the images added for a new record. The list is shared with mSelectPhotoAdapter, so
     * each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> mSelectPhotos = new ArrayList<String>();

    private SelectPhotoFullScreenAdapter mSelectPhotoAdapter;
    private SendNavigationStatusInterface mSendNavigationStatus;
    /**
     * Set to true only when a details reply has no tasks. onShow uses it to choose between the
     * enabled/disabled send states and hiding the button.
     */
    private boolean mIsSendStatus;
    /**
     * Meal key, for example "BreakfastFood". It is the EXTRA_TAG of detail requests, so replies
     * meant for other meal fragments are ignored, and it is also the action name of the local
     * image broadcast.
     */
    private String mFoodSeversString;   //用来组装广播
    /**
     * Meal code sent as FoodType: 41 to 44 for breakfast, lunch, dinner and extra meal.
     */
    private int mFoodTypeNum;   //饮食类型
    public String mExeDate;    //日期
    private String mFoodImagePath;   //选择图片
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mLoactionReceiver;    //添加图片广播
    private IntentFilter mIntentFilter;    //广播
    private BroadcastReceiver mBroadcastReceiver;   //广播


    private Gson mGson = new Gson();
    /**
     * One map per added image, keyed "FoodImgID". It is serialized as the FoodImgIDs extra on
     * submit, for example [{"FoodImgID":12}].
     */
    private ArrayList<HashMap> mFoodIds = new ArrayList<HashMap>();     //图片id
    /**
     * URL and id pairs for the added images, passed as JSON to ImagesPayActivity for the
     * full-screen preview.
     */
    private ArrayList<DietImageEntity> mImageEntityList = new ArrayList<>();    //通过去预览大图

    private PayDietRecordAdapter mPaySportRecordAdapter;
    /**
     * Last parsed details reply. It stays null until the first reply with code "000", and the
     * share, edit, comment and submit handlers all read it.
     */
    private DietListPayEntity mDietListPayEntity;
    /**
     * The share URL and image URL are set when the share dialog opens for a row. The dialog's
     * click handlers read them later.
     */
    private String mShareUrl;
    private String mShareImageUrl;
    private List<CommentRecordEntity> mCommentRecordEntityList;
    /**
     * Footer that shows the first comment. getCommentInfo removes and rebuilds it on every reply,
     * so at most one is attached.
     */
    private View mFootView;
    /**
     * Request code for the image preview screen. onActivityResult does not check it.
     */
    private int mCodeNum = 10088; //requestCode
    /**
     * Meal name used as the title of a community post.
     */
    private String mDietName;
    /**
     * Meal time for a new record. It starts as the current time and is replaced by hour + ":" +
     * minute + ":00" from the picker.
     */
    private String mTime;

    /**
     * The callback receives every change of the host's send-button state and is held for the
     * fragment's lifetime.
     */
    public FoodTaskPayFragment(SendNavigationStatusInterface mSendNavigationStatus) {
        this.mSendNavigationStatus = mSendNavigationStatus;
    }


    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters. initView must run before setTypeString, which toggles mRl_addfood.
        // setTypeString must run before the detail request and the local listener, which both use
        // the meal key. setGridView must run before addLoactionListen, because the image receiver
        // calls the grid adapter. initAction registers the reply receiver before the first request
        // goes out.
        requestWindowNoTopView(true);
        View view = inflater.inflate(R.layout.fragment_foodtask_pay, null);
        initView(view);
        setTypeString();
        setGridView();
        addEditViewText();
        initAction();
        sendDietDetailsParamter();
        addLoactionListen();

        return view;
    }


    /**
     * Replaces the date and requests that day's tasks again. The list only updates if the reply
     * receiver registered in initAction is still active.
     */
    public void setDateString(String dateString) {

        this.mExeDate = dateString;
        sendDietDetailsParamter();

    }

    /**
     * Unregisters both receivers registered during view creation: the local image receiver and the
     * activity-level reply receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mLoactionReceiver);
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Reloads on every resume, so the list reflects changes made in EditRecipeActivity, which is
     * started without a result in the add-food path.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendDietDetailsParamter();
    }

    /**
     * Receives a picked image path from the host. PhotoPicker is started with the activity in
     * setGridView. This opens the crop screen in add mode, with record and image ids 0 and this
     * meal's code.
     */
    public void getFoodImageOriginalityPath(String foodImageOriginalityPath) {

        Intent intent = new Intent(getActivity(), CropImagePayActivity.class);
        intent.putExtra("imagePath", foodImageOriginalityPath);
        intent.putExtra("FoodRecordID", 0);
        intent.putExtra("OperationType", 1);    //1.增加,2.编辑
        intent.putExtra("FoodImgID", 0);
        intent.putExtra("dietType", mFoodTypeNum);

        startActivityForResult(intent, 1221);
    }

    /**
     * The filter and receiver are built once and reused. Registration is on the activity, not the
     * local manager, and onDestroy undoes it.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_DIETTASKDETAILSPAY");
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDDIETTASKPAY");    //发送饮食的广播
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD");    //评论
            mIntentFilter.addAction("CommunityLogic.ACTION_SENDCOMMUNTITY"); //分享
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    // Detail replies are rendered, submit replies confirm and reload, and
                    // community-post replies only show a toast.
                    if (action.equals("HomePagePayLogic.ACTION_DIETTASKDETAILSPAY")) {
                        getDietDetailsInfo(intent);
                    } else if (action.equals("HomePagePayLogic.ACTION_SENDDIETTASKPAY")) {
                        getSendDietInfo(intent);
                    } else if ("CommunityLogic.ACTION_SENDCOMMUNTITY".equals(action)) {
                        NotifyUtil.showToast("分享成功");
                    }


                }
            };
        }
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * Any result with resultCode 9999 triggers a reload, whatever the request code. Other results
     * are ignored here, though onResume also reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 9999) {
            sendDietDetailsParamter();
        }
    }

    /**
     * Detail request for one meal on one date. It is sent on create, resume, date change, a 9999
     * result and a successful submit. Each reply rebuilds the list from scratch.
     */
    private void sendDietDetailsParamter() {
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_DIETTASKDETAILSPAY");
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", mFoodSeversString);
        intent.putExtra("ServicePlanID", mServicePlanID);   //计划ID
        intent.putExtra("FoodType", mFoodTypeNum);     //四餐类型
        intent.putExtra("ExeDate", mExeDate);     //日期
        sendAction(intent);
    }

    /**
     * Handles only replies with this fragment's meal key and code "000". Everything else,
     * including errors, is dropped without feedback.
     */
    private void getDietDetailsInfo(Intent intent) {
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");
        if (tag.equals(mFoodSeversString) && code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            mDietListPayEntity = mGson.fromJson(infoStr, DietListPayEntity.class);
            // A null or empty task list means nothing has been recorded yet, so the form is shown
            // instead of the list.
            if (mDietListPayEntity.getTaskList() == null || mDietListPayEntity.getTaskList().size() == 0) {
                mIsSendStatus = true;
                mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.SHOW_DISABLE);
                mLl_send_foodtask_pay.setVisibility(View.VISIBLE);
                mRl_foodtask_list.setVisibility(View.GONE);

            } else {
                mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.HIDDEN);
                // Only the first task's comments feed the footer, whatever the number of tasks.
                getCommentInfo(mDietListPayEntity.getTaskList().get(0).getCommentList()); //评论数据

                mLl_send_foodtask_pay.setVisibility(View.GONE);
                mRl_foodtask_list.setVisibility(View.VISIBLE);

                // A new adapter is built for each reply, and the click callbacks are attached to
                // it again. Positions passed to the callbacks index the current reply's task list.
                mPaySportRecordAdapter = new PayDietRecordAdapter(getActivity(), mDietListPayEntity.getTaskList());
                mLv_foodrecord.setAdapter(mPaySportRecordAdapter);

                mPaySportRecordAdapter.setmPaySportRecordAdapterInterface(new PayDietRecordAdapter.PaySportRecordAdapterInterface() {

                    @Override
                    public void sendAdapterClickDataForShare(int position) {
                        DialogShareSport dialogShareSport = DialogShareSport.create(getActivity());
                        // The page URL and the first food image become the shared content. The
                        // image URL is cleared when the task has no image.
                        mShareUrl = mDietListPayEntity.getTaskList().get(position).getShareUrl();
                        if (mDietListPayEntity.getTaskList().get(position).getFoodImgs() != null && mDietListPayEntity.getTaskList().get(position).getFoodImgs().size() != 0) {
                            mShareImageUrl = mDietListPayEntity.getTaskList().get(position).getFoodImgs().get(0).getImgUrl();
                        } else {
                            mShareImageUrl = null;
                        }

                        dialogShareSport.setOnClickListener(new DialogShareSport.DialogOnClickListener() {

                            @Override
                            public void clickShareWeiChat() {
                                super.clickShareWeiChat();
                                // The share only starts once the image has loaded, because the
                                // bitmap is passed along as the thumbnail. Without an image it
                                // starts at once.
                                if (mShareImageUrl == null) {
                                    ShareManager.getInstance().shareWeb(getActivity(), ShareManager.ShareType.kShareTypeWeChatFriends, "轻爱分享", null, null, null, mShareUrl, mShareListener);
                                    return;
                                }
                                ImageLoaderTool.loadImage(mShareImageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                                    @Override
                                    public void onImageLoaderToolLoadSuccess(String imageUrl, Bitmap bitmap) {
                                        ShareManager.getInstance().shareWeb(getActivity(), ShareManager.ShareType.kShareTypeWeChatFriends, "轻爱分享", null, mShareImageUrl, bitmap, mShareUrl, mShareListener);
                                    }
                                });
                            }

                            // Same flow as the friends share, but with the timeline share type.
                            @Override
                            public void clickShareWeiChatCircle() {
                                super.clickShareWeiChatCircle();
                                if (mShareImageUrl == null) {
                                    ShareManager.getInstance().shareWeb(getActivity(), ShareManager.ShareType.kShareTypeWeChatTimeline, "轻爱分享", null, null, null, mShareUrl, mShareListener);
                                    return;
                                }
                                ImageLoaderTool.loadImage(mShareImageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                                    @Override
                                    public void onImageLoaderToolLoadSuccess(String imageUrl, Bitmap bitmap) {
                                        ShareManager.getInstance().shareWeb(getActivity(), ShareManager.ShareType.kShareTypeWeChatTimeline, "轻爱分享", null, mShareImageUrl, bitmap, mShareUrl, mShareListener);
                                    }
                                });
                            }

                            // Same flow again, with the QQ share type.
                            @Override
                            public void clickShareQQ() {
                                super.clickShareQQ();
                                if (mShareImageUrl == null) {
                                    ShareManager.getInstance().shareWeb(getActivity(), ShareManager.ShareType.kShareTypeQQ, "轻爱分享", null, null, null, mShareUrl, mShareListener);
                                    return;
                                }
                                ImageLoaderTool.loadImage(mShareImageUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                                    @Override
                                    public void onImageLoaderToolLoadSuccess(String imageUrl, Bitmap bitmap) {
                                        ShareManager.getInstance().shareWeb(getActivity(), ShareManager.ShareType.kShareTypeQQ, "轻爱分享", null, mShareImageUrl, bitmap, mShareUrl, mShareListener);
                                    }
                                });
                            }

                            // Posts the row to the in-app community through a broadcast instead of
                            // an external share. The success toast comes from mBroadcastReceiver.
                            @Override
                            public void clickShareQingai() {
                                super.clickShareQingai();
                                sendCommuntityWithImage(position);
                            }

                        });
                        dialogShareSport.show();
                    }

                    @Override
                    public void sendAdapterClickDataForEdit(int position) { //跳转到编辑界面改界面复用加界面
                        Intent intent = new Intent(getActivity(), EditRecipeActivity.class);
                        intent.putExtra("SendTypeEnum", "EditFood");
                        intent.putExtra("ServicePlanID", mServicePlanID);
                        intent.putExtra("FoodRecordID", mDietListPayEntity.getTaskList().get(position).getFoodRecordID());
                        intent.putExtra("OperationType", 2);    //1.增加,2.编辑
                        intent.putExtra("ScheduleTaskID", mDietListPayEntity.getTaskList().get(position).getScheduleTaskID());    //任务
                        intent.putExtra("FoodType", mFoodTypeNum);    //饮食类型
                        Gson gson = new Gson();
                        intent.putExtra("DietDetailsPayEntity", gson.toJson(mDietListPayEntity.getTaskList().get(position)));
                        intent.putExtra("FoodSeversString", mFoodSeversString);
                        intent.putExtra("ExcDate", mDietListPayEntity.getTaskList().get(position).getExcDate());
                        intent.putExtra("Time", ViewUtil.getStringHMForDate(mDietListPayEntity.getTaskList().get(position).getExcDate()));      //时间 例如:09:00
                        startActivityForResult(intent, 9999);

                    }

                });
            }
        }

    }

    /**
     * Builds a community post from one task: its content, the meal name as title, and
     * InformationType 2.
     */
    private void sendCommuntityWithImage(int position) {
        Intent intent = new Intent();
        intent.setAction("CommunityLogic.ACTION_SENDCOMMUNTITY");
        intent.putExtra("Content", mDietListPayEntity.getTaskList().get(position).getContent());  //内容字段;


        Gson mGson = new Gson();
        int numImage = 0;
        // A null image list counts as zero images, and then the Images extra is left out.
        if(mDietListPayEntity.getTaskList().get(position).getFoodImgs() != null){
            numImage = mDietListPayEntity.getTaskList().get(position).getFoodImgs().size();
        }
        if (numImage != 0) {
            for (int i = 0; i < numImage; i++) {
                mDietListPayEntity.getTaskList().get(position).getFoodImgs().get(i).setWidth(mDietListPayEntity.getTaskList().get(position).getFoodImgs().get(i).getWidth());
                mDietListPayEntity.getTaskList().get(position).getFoodImgs().get(i).setHeight(mDietListPayEntity.getTaskList().get(position).getFoodImgs().get(i).getHeight());
            }
            // The task's image entities are serialized as-is into the Images JSON.
            String images = mGson.toJson(mDietListPayEntity.getTaskList().get(position).getFoodImgs());


            intent.putExtra("Images", images);    //图片;
        }

        intent.putExtra("Title", mDietName);  //标题
        intent.putExtra("InformationType", 2);  //信息来源，传2
        sendAction(intent);
    }

    /**
     * Shares a single image URL to the friends target and reports the outcome through
     * mShareListener.
     */
    public void shareClick(String imageUrl) {
        ShareManager.getInstance().shareImage(getActivity(), ShareManager.ShareType.kShareTypeWeChatFriends, imageUrl, mShareListener);

    }


    /**
     * One listener serves every share call in this fragment and reports each outcome as a toast.
     */
    private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener() {

        @Override
        public void onShareSuccess(ShareManager.ShareType type) {
            NotifyUtil.showToast("分享成功");
        }

        @Override
        public void onShareFailed(ShareManager.ShareType type, int errorCode, String errorMessage) {
            NotifyUtil.showToast("分享失败:" + errorMessage);
        }

        @Override
        public void onShareCancel(ShareManager.ShareType type, int requestCode, int resultCode) {

            // A cancel callback with request code 10103 and result code 0 is shown as a success.
            // Any other cancel is shown as cancelled.
            if (requestCode == 10103 && resultCode == 0) {
                NotifyUtil.showToast("分享成功");
            } else {
                NotifyUtil.showToast("取消分享");
            }

        }
    };

    //评论 只显示第一条,点击进入评论界面
    private void getCommentInfo(List<CommentRecordEntity> mCommentRecordEntityList) {
        // Stores the list and rebuilds the footer. The old footer is removed first, so repeated
        // replies never stack footers. With a null or empty list, no footer remains.
        this.mCommentRecordEntityList = mCommentRecordEntityList;
        if (mFootView != null) {
            mLv_foodrecord.removeFooterView(mFootView);
            mFootView = null;
        }
        if (mCommentRecordEntityList != null && mCommentRecordEntityList.size() != 0) {
            mFootView = View.inflate(getActivity(), R.layout.item_sportdetails_footview, null);
            // Guards against adding a second footer if one is already attached to the list.
            if (mLv_foodrecord.getFooterViewsCount() <= 0) {
                mLv_foodrecord.addFooterView(mFootView);
            }
            ImageView im_head = (ImageView) mFootView.findViewById(R.id.im_head);
            TextView tv_nick = (TextView) mFootView.findViewById(R.id.tv_nick);
            TextView tv_comment_time = (TextView) mFootView.findViewById(R.id.tv_comment_time);
            TextView tv_comment_content = (TextView) mFootView.findViewById(R.id.tv_comment_content);
            TextView tv_comment_replay = (TextView) mFootView.findViewById(R.id.tv_comment_replay);
            tv_comment_replay.setOnClickListener(this);
            // Only the first comment is displayed. Its reply link leads to the full thread through
            // onClick.
            ImageLoaderTool.displaySrcImage(im_head, mCommentRecordEntityList.get(0).getHeadingUrl(), 0);
            tv_nick.setText(mCommentRecordEntityList.get(0).getName());
            tv_comment_time.setText(mCommentRecordEntityList.get(0).getRemarkTime());
            tv_comment_content.setText(mCommentRecordEntityList.get(0).getContent());
            // With more than one comment the link offers the whole conversation; with exactly one
            // it offers a reply.
            if (mCommentRecordEntityList.size() > 1) {
                tv_comment_replay.setText("查看所有对话");
            } else {
                tv_comment_replay.setText("我要回复");
            }
        }
    }

    /**
     * 提交饮食后返回的数据
     *
     * @param intent
     */
    private void getSendDietInfo(Intent intent) {
        // Checks against the fixed tag that clickSendDietTaskInfo sends, not the meal key. Any
        // submit reply with that tag and code "000" is handled.
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");
        if (tag.equals("FoodTaskPayFragment") && code.equals("000")) {
            intent.getStringExtra("HomePagePayLogic.RES_BODY");
            SuccessDialogUtil.getInstance().show(getActivity(), 0, "提交成功");
            // The reload after a successful submit returns a non-empty list, which switches the
            // view from the form to the record list.
            sendDietDetailsParamter();

        }


    }

    /**
     * 设置传入的类型
     */
    private void setTypeString() {
        // Maps the meal type to its request key, numeric code and display name. For example,
        // LUNCHFOOD gives "LunchFood", 42 and its name. Only ADDFOOD shows the add-record button.
        if (mFoodType == JaltetoEnum.FoodType.BREAKFASTFOOD) {  //早餐
            mFoodSeversString = "BreakfastFood";
            mFoodTypeNum = 41;
            mRl_addfood.setVisibility(View.GONE);
            mDietName = "早餐";
        } else if (mFoodType == JaltetoEnum.FoodType.LUNCHFOOD) {  //午餐
            mFoodSeversString = "LunchFood";
            mFoodTypeNum = 42;
            mRl_addfood.setVisibility(View.GONE);
            mDietName = "午餐";
        } else if (mFoodType == JaltetoEnum.FoodType.DINNERFOOD) { //晚餐
            mFoodTypeNum = 43;
            mFoodSeversString = "DinnerFood";
            mRl_addfood.setVisibility(View.GONE);
            mDietName = "晚餐";
        } else if (mFoodType == JaltetoEnum.FoodType.ADDFOOD) { //加餐
            mFoodTypeNum = 44;
            mFoodSeversString = "AddFood";
            mRl_addfood.setVisibility(View.VISIBLE);
            mDietName = "加餐";
        }
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {

        mLl_send_foodtask_pay = (LinearLayout) view.findViewById(R.id.ll_send_foodtask_pay);
        mLl_time = (LinearLayout) view.findViewById(R.id.ll_time);
        view.findViewById(R.id.rl_select_time).setOnClickListener(this);
        mTv_time = (TextView) view.findViewById(R.id.tv_time);

        mEt_content = (EditText) view.findViewById(R.id.et_content);
        mGv_selectphoto = (GridView) view.findViewById(R.id.gv_selectphoto);
        mRl_foodtask_list = (RelativeLayout) view.findViewById(R.id.rl_foodtask_list);
        mRl_addfood = (RelativeLayout) view.findViewById(R.id.rl_addfood);
        mLv_foodrecord = (ListView) view.findViewById(R.id.lv_foodrecord);
        mRl_addfood.setOnClickListener(this);

        mLv_foodrecord.setAdapter(mPaySportRecordAdapter);

        // The default meal time is now. The picker later overwrites both the label and mTime.
        mTv_time.setText(DateUtil.getNowHMStr());
        mTime = DateUtil.getNowHMStr();

    }

    /**
     * 监听edittext 是否有文本变化
     */
    private void addEditViewText() {
        // Only afterTextChanged acts. It applies the rule that the send button is disabled only
        // when there are no photos and the note is empty.
        mEt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSelectPhotos.size() == 0 && mEt_content.getText().toString().isEmpty()) {
                    mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.SHOW_DISABLE);
                } else {
                    mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.SHOW_ENABLE);
                }
            }
        });

    }

    /**
     * 显示fragment ，再次点击子tab
     */
    @Override
    public void onShow() {
        // Runs when the tab is shown again. In form mode it restores the enabled or disabled state
        // from the current input; in list mode it hides the send button.
        super.onShow();
        if (mIsSendStatus) {
            if (mSelectPhotos.size() == 0 && mEt_content.getText().toString().isEmpty()) {
                mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.SHOW_DISABLE);
            } else {
                mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.SHOW_ENABLE);
            }
        } else {
            mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.HIDDEN);
        }

    }

    /**
     * 监听添加图片
     */
    private void addLoactionListen() {
        // Listens on the local manager with the meal key as the action, so each meal fragment only
        // receives its own images. The meal key must therefore already be set.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mFoodSeversString);

        mLoactionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(mFoodSeversString)) {
                    String foodImageString = intent.getStringExtra("IMAGEPATH");
                    // An empty path is not added to the grid list.
                    if (!foodImageString.isEmpty()) {
                        mSelectPhotos.add(foodImageString);
                    }

                    // An image sent without IMAGEID is recorded with id -1.
                    int mFoodImageID = intent.getIntExtra("IMAGEID", -1);

                    HashMap hashMap = new HashMap();
                    hashMap.put("FoodImgID", mFoodImageID);
                    mFoodIds.add(hashMap);

                    // The grid adapter holds mSelectPhotos itself, so notifying it is enough to
                    // show the new image.
                    mSelectPhotoAdapter.notifyDataSetChanged();
                    DietImageEntity dietImageEntity = new DietImageEntity();
                    dietImageEntity.setImgUrl(foodImageString);
                    dietImageEntity.setFoodImgID(mFoodImageID);
                    mImageEntityList.add(dietImageEntity);


                    // Same enable rule as the text watcher. Adding an image with any text present
                    // enables sending.
                    if (mSelectPhotos.size() == 0 && mEt_content.getText().toString().isEmpty()) {
                        mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.SHOW_DISABLE);
                    } else {
                        mSendNavigationStatus.sendNavigationStatus(JaltetoEnum.NavigationStatusPay.SHOW_ENABLE);
                    }

                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mLoactionReceiver, intentFilter);

    }


    /**
     * The adapter shares mSelectPhotos. A tap at index mSelectPhotos.size() is treated as the add
     * cell. For example, with 2 photos, taps at 0 and 1 open the preview at that index and a tap
     * at 2 starts the picker.
     */
    private void setGridView() {
        mSelectPhotoAdapter = new SelectPhotoFullScreenAdapter(getActivity(), mSelectPhotos);
        mGv_selectphoto.setAdapter(mSelectPhotoAdapter);
        mGv_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At 6 photos every tap opens the preview, so the picker cannot be reached and 6
                // is the limit.
                if (mSelectPhotos == null || mSelectPhotos.size() == 6) {
                    Intent intent = new Intent(getActivity(), ImagesPayActivity.class);
                    intent.putExtra("images_list", new Gson().toJson(mImageEntityList));
                    intent.putExtra("clickIndex", position);
                    intent.putExtra("FoodRecordID", 0);
                    startActivityForResult(intent, mCodeNum);
                } else {
                    if (position == mSelectPhotos.size()) {
                        // Picks one photo at a time, with the camera offered. The picker is
                        // started with the activity, so its result goes to the activity, not to
                        // this fragment.
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setSelected(null)
                                .start(getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), ImagesPayActivity.class);
                        intent.putExtra("images_list", new Gson().toJson(mImageEntityList));
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("FoodRecordID", 0);
                        startActivityForResult(intent, mCodeNum);
                    }
                }
            }
        });
    }

    /**
     * Implemented by the host. It receives SHOW_DISABLE, SHOW_ENABLE or HIDDEN whenever this
     * fragment's send-button state changes.
     */
    public interface SendNavigationStatusInterface {
        void sendNavigationStatus(JaltetoEnum.NavigationStatusPay status);
    }

    /**
     * Called by the host's send button. It needs a non-empty time label and a prior details reply,
     * because ScheduleTaskID is read from mDietListPayEntity. The reply comes back tagged
     * "FoodTaskPayFragment" to getSendDietInfo.
     */
    public void clickSendDietTaskInfo() {
        if (mTv_time.getText().toString().isEmpty()) {
            NotifyUtil.showToast("请选择时间");
        } else {
            Intent intent = new Intent();
            intent.setAction("HomePagePayLogic.ACTION_SENDDIETTASKPAY");
            intent.putExtra("HomePagePayLogic.EXTRA_TAG", "FoodTaskPayFragment");
            intent.putExtra("ServicePlanID", mServicePlanID);   //  计划ID
            intent.putExtra("FoodRecordID", 0);   //  记录ID 增加传0
            intent.putExtra("OperationType", 1);    //  1.增加,2.编辑
            intent.putExtra("ScheduleTaskID", mDietListPayEntity.getScheduleTaskID());    //  任务ID
            intent.putExtra("FoodType", mFoodTypeNum);    //  饮食类型
            intent.putExtra("Content", mEt_content.getText().toString());    //  备注
            // ExcDate is the date, a space, then the time. With a picked 09 and 30, it is mExeDate
            // + " 09:30:00".
            intent.putExtra("ExcDate", mExeDate + " " + mTime);    //  执行日期 + 时间
            intent.putExtra("FoodImgIDs", new Gson().toJson(mFoodIds));    //  图片ID;
            sendAction(intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_time:
                ViewUtil.hideSoftInput(getActivity(), mEt_content);
                // On confirm the label shows hour:minute, and mTime gets ":00" appended for the
                // submit format.
                SecondPickerView secondPicker = new SecondPickerView("就餐时间", getActivity(), DateUtil.getHourList(), DateUtil.getMinList(), new OnConfirmeListener() {
                    @Override
                    public void result(String first, String hour, String minute) {
                        mTv_time.setText(hour + ":" + minute);
                        mTime = hour + ":" + minute + ":00";
                    }
                });
                // Wheel positions are list indexes. The hour is shifted down by one in both
                // branches, and the minute only in the current-time branch. For example, if
                // getHourFromTime returns 9, the hour wheel starts at index 8.
                if (!mTime.isEmpty()) {
                    secondPicker.getMonthView().setInitPosition(DateUtil.getHourFromTime(mTime)-1);
                    secondPicker.getDayView().setInitPosition(DateUtil.getMinFromTime(mTime));
                } else {
                    secondPicker.getMonthView().setInitPosition(DateUtil.getHourFromDate()-1);
                    secondPicker.getDayView().setInitPosition(DateUtil.getMinFromDate()-1);
                }

                secondPicker.show();
                break;
            case R.id.rl_addfood: //跳转到编辑界面

                // Only the extra-meal slot opens the editor in add mode, matching the button being
                // visible only for ADDFOOD. It is started without a result; onResume handles the
                // reload.
                if (mFoodTypeNum == 44) {
                    Intent intent = new Intent(getActivity(), EditRecipeActivity.class);
                    intent.putExtra("SendTypeEnum", "SendFood");
                    intent.putExtra("ServicePlanID", mServicePlanID);
                    intent.putExtra("FoodRecordID", 0);
                    intent.putExtra("FoodImgID", 0);
                    intent.putExtra("OperationType", 1);    //1.增加,2.编辑
                    intent.putExtra("ScheduleTaskID", mDietListPayEntity.getScheduleTaskID());    //任务
                    intent.putExtra("FoodType", mFoodTypeNum);    //饮食类型
                    intent.putExtra("FoodSeversString", mFoodSeversString);
                    intent.putExtra("ExcDate", mExeDate);
                    intent.putExtra("Time", mTime);      //时间
                    startActivity(intent);
                }

                break;
            case R.id.tv_comment_replay: //评论回复
                // The footer, and with it this link, exists only when the first task has at least
                // one comment. That is why reading the first comment's name and avatar here is
                // backed by getCommentInfo.
                Intent intent = new Intent(getActivity(), WorkCenterLatestActivity.class);
                intent.putExtra("ScheduleTaskID", mDietListPayEntity.getScheduleTaskID());  //任务ID
                intent.putExtra("RecordID", mDietListPayEntity.getTaskList().get(0).getFoodRecordID());//饮食记录ID
                intent.putExtra("userName", mDietListPayEntity.getTaskList().get(0).getCommentList().get(0).getName());  //评论者姓名
                intent.putExtra("userHead", mDietListPayEntity.getTaskList().get(0).getCommentList().get(0).getHeadingUrl());//头像
                startActivity(intent);
                break;
        }
    }

}
