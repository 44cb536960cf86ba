/*
 * Shows the detail of one scheduled task record with its comment thread and lets the user post a
 * comment. onCreate reads task and record ids from the intent and the user and role from Account,
 * then builds a list header holding the task fields, a card for the first comment and an image
 * banner. It then calls getWorkServiceTaskDetail. DataManagement answers through onSuccessfu with
 * a request code. A "WorkServiceTaskDetail" reply fills the header and the list. A successful
 * "WorkServiceComment" reply reloads the detail, hides the keyboard and clears the input.
 * mDataManagement is created only in getWorkServiceTaskDetail, so sendWorkServiceComment relies on
 * that call having run first.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.MeModule.WorkCenterBannerApdater;
import cn.com.jalteto.View.AutoScrollViewPager;
import cn.com.jalteto.View.CircleImageView;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.WorkSpace.WorkCenterBannerEntity;
import cn.com.ralratra.entity.WorkSpace.WorkServiceTaskDetailEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onDoubleTap calls showInput; the other gesture callbacks do nothing beyond returning their fixed
 * values.
 */
public class WorkCenterLatestActivity extends BaseActivity implements DataManagement.DataSuccessfulHandle, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {


    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.et_content)
    EditText etContent;

    private TextView tv_userName;
    Context mContext;
    private CommonAdapter mAdapter;
    private GestureDetector mGestureDetector;
    private TextView tv_TaskHandleTime;
    private TextView tv_excDate;
    private TextView tv_taskType;
    private TextView tv_content;
    private AutoScrollViewPager mBarBanner_viewpager;
    private WorkCenterBannerApdater mPagerAdapter;
    private TextView tv_coachLabel;
    /**
     * Holds the comments shown as list rows, which excludes the first comment because that one
     * goes into the header card. The adapter wraps this same list object, so it is cleared and
     * refilled in place instead of being replaced.
     */
    private List<WorkServiceTaskDetailEntity.ResultObject.CommentItems> mCommentItems;
    private View coachCommentsView;
    private CircleImageView mCoachHead;
    private TextView mCoachName;
    private TextView mCoachContent;
    private TextView mCcoachTime;
    private int mSheduleTaskID;
    private int mRoleType;
    private int mUserID;
    private CircleImageView iv_head;
    private WorkServiceTaskDetailEntity workServiceTaskDetailEntity;
    private InputMethodManager mInputManager;
    private DataManagement mDataManagement;
    /**
     * -1 makes a send post a new comment with operation type 1. Any other value indexes the loaded
     * comment list, and the send edits that comment with operation type 2.
     */
    private int selectIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_center_latest);
        // Binding must come before etContent and listView are used below.
        ButterKnife.bind(this);
        mContext = this;
        mRoleType = Account.getRoleType();
        mUserID = Account.getUserID();
        // Missing extras leave the task and record ids at -1, and those values are still sent in
        // requests.
        mSheduleTaskID = getIntent().getIntExtra("ScheduleTaskID", -1);
        String mUserName = getIntent().getStringExtra("userName");
        String mUserHead = getIntent().getStringExtra("userHead");
        mRecordID = getIntent().getIntExtra("RecordID", -1);
        mGestureDetector = new GestureDetector(mContext, this);


        String title = getIntent().getStringExtra("Title");
        if (title != null) {
            setTitle(title);
        } else {
            setTitle("最新消息");
        }
        // Handles only the keyboard's send action. Text is trimmed, and blank text shows a toast
        // instead of sending. Returning true consumes the send action; other actions return false
        // so default handling continues.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        String text = etContent.getText().toString().trim();
                        if (text.equals("")) {
                            NotifyUtil.showToast("内容不能为空!");
                        } else {
                            if (selectIndex == -1) {
                                sendWorkServiceComment(text, 1);
                            } else {
                                sendWorkServiceComment(text, 2);
                            }
                        }
                        return true;
                }
                return false;
            }
        });


        // The header is inflated with no parent, and its views are kept in fields so onSuccessfu
        // can fill them when the reply arrives.
        View header = LayoutInflater.from(mContext).inflate(R.layout.view_work_center_latest, null);
        tv_TaskHandleTime = (TextView) header.findViewById(R.id.tv_TaskHandleTime);
        tv_excDate = (TextView) header.findViewById(R.id.tv_ExcDate);
        tv_userName = (TextView) header.findViewById(R.id.tv_UserName);
        tv_taskType = (TextView) header.findViewById(R.id.tv_TaskType);
        iv_head = (CircleImageView) header.findViewById(R.id.iv_head);
        ImageLoaderTool.displaySrcImage(iv_head, mUserHead, 0);
        tv_content = (TextView) header.findViewById(R.id.tv_content);
        tv_coachLabel = (TextView) header.findViewById(R.id.tv_coachLabel);

        tv_userName.setText(mUserName);

        mBarBanner_viewpager =
                (AutoScrollViewPager) header.findViewById(R.id.bar_banner_viewpager);
        // The banner stays hidden until a reply carries images.
        mBarBanner_viewpager.setVisibility(View.GONE);


        // Searching inside coachCommentsView keeps these lookups to the card, since iv_head and
        // tv_content are also looked up on the whole header above.
        coachCommentsView = header.findViewById(R.id.view_coachComments);
        mCoachHead = (CircleImageView) coachCommentsView.findViewById(R.id.iv_head);
        mCoachName = (TextView) coachCommentsView.findViewById(R.id.tv_name);
        mCoachContent = (TextView) coachCommentsView.findViewById(R.id.tv_content);
        mCcoachTime = (TextView) coachCommentsView.findViewById(R.id.tv_time);


        mCommentItems = new ArrayList<>();
        // Commentator types 1 and 2 draw a right-aligned bubble with white text and a wide left
        // margin. Every other type draws a left-aligned bubble with dark text and the margins
        // mirrored. Both branches set background, text colour, gravity and margins, so a recycled
        // row does not keep the other branch's look.
        mAdapter = new CommonAdapter<WorkServiceTaskDetailEntity.ResultObject.CommentItems>(mContext, R.layout.item_review, mCommentItems) {
            @Override
            protected void convert(ViewHolder viewHolder, WorkServiceTaskDetailEntity.ResultObject.CommentItems item, int position) {
                viewHolder.setText(R.id.tv_chatContent, item.getContent());
                viewHolder.setText(R.id.tv_chatTime, item.getRemarkTime());
                TextView content = viewHolder.getView(R.id.tv_chatContent);
                if (item.getCommentatorType() == 1 || item.getCommentatorType() == 2) {
                    viewHolder.setBackgroundRes(R.id.tv_chatContent, R.drawable.ic_bubble_my);
                    int bottompadding = (int) DensityUtil.dip2px(mContext, 0f);
                    int leftpadding = (int) DensityUtil.dip2px(mContext, 108f);
                    int rightpadding = (int) DensityUtil.dip2px(mContext, 15f);
                    int toppadding = (int) DensityUtil.dip2px(mContext, 10f);

                    viewHolder.setTextColor(R.id.tv_chatContent, ContextCompat.getColor(mContext, R.color.cffffff));
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) content.getLayoutParams();
                    llp.setMargins(leftpadding, toppadding, rightpadding, bottompadding);
                    llp.gravity = Gravity.RIGHT;
                    content.setGravity(Gravity.RIGHT);

                    // The name shows only on comments whose UserID matches the signed-in user.
                    viewHolder.setVisible(R.id.tv_chatName, (mUserID == item.getUserID()) ? true : false);
                    viewHolder.setText(R.id.tv_chatName, item.getName());


                } else {

                    viewHolder.setTextColor(R.id.tv_chatContent, ContextCompat.getColor(mContext, R.color.c333333));
                    viewHolder.setBackgroundRes(R.id.tv_chatContent, R.drawable.ic_bubble_others);
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) content.getLayoutParams();
                    llp.gravity = Gravity.LEFT;
                    content.setGravity(Gravity.LEFT);
                    int bottompadding = (int) DensityUtil.dip2px(mContext, 0f);
                    int leftpadding = (int) DensityUtil.dip2px(mContext, 15f);
                    int rightpadding = (int) DensityUtil.dip2px(mContext, 108f);
                    int toppadding = (int) DensityUtil.dip2px(mContext, 10f);
                    llp.setMargins(leftpadding, toppadding, rightpadding, bottompadding);
                }


            }
        };

        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        listView.addHeaderView(header);
        listView.setAdapter(mAdapter);
        // The request is sent last, so the reply finds the header views and adapter already set
        // up.
        getWorkServiceTaskDetail();
    }

    public void selectIndexEvent() {
    }

    private int mRecordID;

    /**
     * 请求数据
     */
    public void getWorkServiceTaskDetail() {
        // A new DataManagement is made on each call and registered with this activity as its
        // handler. If a put throws, the exception is printed and the request is still sent with
        // the fields put so far.
        mDataManagement = new DataManagement();
        mDataManagement.setDataSuccessfulHandle(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ScheduleTaskID", mSheduleTaskID);
            jsonObject.put("UserID", mUserID);
            jsonObject.put("RoleType", mRoleType);
            jsonObject.put("RecordID", mRecordID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDataManagement.theRequestData("WorkServiceTaskDetail", jsonObject);
    }


    /**
     * 评论
     */
    public void sendWorkServiceComment(String content, int OperationType) {
        // Operation type 1 sends CommentID 0. Any other type reads the CommentID at selectIndex
        // from the last loaded detail, so a detail must have been loaded. The request reuses the
        // DataManagement created by the last detail load.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ScheduleTaskID", mSheduleTaskID);
            if (OperationType == 1) {
                jsonObject.put("CommentID", 0);
            } else {
                jsonObject.put("CommentID", workServiceTaskDetailEntity.getResultObject().getCommentList().get(selectIndex).getCommentID());
            }
            jsonObject.put("OperationType", OperationType);//1新增评论，2修改评论
            jsonObject.put("CommentatorType", mRoleType);
            jsonObject.put("UserID", mUserID);
            jsonObject.put("Comment", content);
            jsonObject.put("RecordID", mRecordID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDataManagement.theRequestData("WorkServiceComment", jsonObject);
    }

    @Override
    public void onSuccessfu(JSONObject object, String errCode, String requestCode) {

        // Only replies with errCode "000" are handled; other codes, like onFailure, change nothing
        // on screen.
        if (requestCode.equals("WorkServiceTaskDetail") && errCode.equals("000")) {
            Gson gson = new Gson();
            // The whole reply object is parsed by Gson into the detail entity, which is kept for
            // later comment edits.
            workServiceTaskDetailEntity = gson.fromJson(object.toString(), WorkServiceTaskDetailEntity.class);

            if (!TextUtils.isEmpty(workServiceTaskDetailEntity.getResultObject().getTaskContent())) {
                tv_content.setText(workServiceTaskDetailEntity.getResultObject().getTaskContent());
            }
            tv_excDate.setText(workServiceTaskDetailEntity.getResultObject().getExcDate());

            if (!TextUtils.isEmpty("" + workServiceTaskDetailEntity.getResultObject().getTaskHandleTime())) {
                long timestamp = Long.valueOf(workServiceTaskDetailEntity.getResultObject().getTaskHandleTime());
                // The handle time is parsed as a long and formatted by DateUtil.format for the
                // header.
                tv_TaskHandleTime.setText(DateUtil.format(timestamp));
            }
            setHandleType(workServiceTaskDetailEntity.getResultObject().getTaskType(), workServiceTaskDetailEntity.getResultObject().getOperationType());

            if (!TextUtils.isEmpty(workServiceTaskDetailEntity.getResultObject().getExcDate())) {
                tv_excDate.setText(workServiceTaskDetailEntity.getResultObject().getExcDate());
            }


            // Cleared before refilling so that each reload, including the one after posting a
            // comment, does not duplicate rows.
            mCommentItems.clear();
            String reviewType = "";
            if (workServiceTaskDetailEntity.getResultObject().getCommentList() != null && workServiceTaskDetailEntity.getResultObject().getCommentList().size() != 0) {
                // The first comment goes to the header card and is removed from the entity's list,
                // so list rows start at the second comment. With three comments, the card shows
                // the first and the list shows the other two.
                WorkServiceTaskDetailEntity.ResultObject.CommentItems item = workServiceTaskDetailEntity.getResultObject().getCommentList().get(0);
                mCoachContent.setText(item.getContent());
                mCcoachTime.setText(item.getRemarkTime());
                mCoachName.setText(item.getName());
                ImageLoaderTool.displaySrcImage(mCoachHead, item.getHeadingUrl(), 0);

                workServiceTaskDetailEntity.getResultObject().getCommentList().remove(0);
                mCommentItems.addAll(workServiceTaskDetailEntity.getResultObject().getCommentList());

                // Commentator types 1 and 3 label the card as a nutritionist review; any other
                // type labels it as a coach review.
                if (item.getCommentatorType() == 1 || item.getCommentatorType() == 3) {
                    reviewType = "营养师";
                } else {
                    reviewType = "教练";
                }
                tv_coachLabel.setText("轻体" + reviewType + "点评");
                coachCommentsView.setVisibility(View.VISIBLE);
                tv_coachLabel.setVisibility(View.VISIBLE);
            } else {
                // Hidden while there are no comments; a later load with comments shows them again.
                coachCommentsView.setVisibility(View.GONE);
                tv_coachLabel.setVisibility(View.GONE);
            }

            // The banner appears only when the reply has images, and each load builds a new pager
            // adapter for them.
            if (workServiceTaskDetailEntity.getResultObject().getImgItems() != null && workServiceTaskDetailEntity.getResultObject().getImgItems().size() != 0) {
                workServiceTaskDetailEntity.getResultObject().getImgItems().get(0).getImgUrl();
                mBarBanner_viewpager.setVisibility(View.VISIBLE);
                mPagerAdapter = new WorkCenterBannerApdater(mContext, workServiceTaskDetailEntity.getResultObject().getImgItems());
                mBarBanner_viewpager.setAdapter(mPagerAdapter);
                mBarBanner_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                mPagerAdapter.setImageClickHandle(new WorkCenterBannerApdater.ImageClickHandle() {
                    @Override
                    public void sendAdapterClickData(int index) {

                    }
                });
                mPagerAdapter.notifyDataSetChanged();

            }
            // The list is redrawn after mCommentItems has been refilled above.
            mAdapter.notifyDataSetChanged();
            listView.setSelection(listView.getBottom());
        } else if (requestCode.equals("WorkServiceComment") && errCode.equals("000")) {
            // Once the comment is accepted, the detail is reloaded so the new comment shows, then
            // the keyboard is hidden and the input is cleared.
            getWorkServiceTaskDetail();
            mInputManager = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputManager.hideSoftInputFromWindow(WorkCenterLatestActivity.this.getWindow().getDecorView().getWindowToken(), 0);
            etContent.setText("");
        }

    }

    @Override
    public void onFailure(JSONObject object, String errCode, String requestCode) {

    }

    /**
     * Joins a verb with an item label. OperationTyp 1 gives "提交了" and any other value gives "修改了".
     * Ids outside the table leave the label empty, so only the verb is shown. For example, id 42
     * with operation 1 shows "提交了午餐".
     */
    public void setHandleType(int id, int OperationTyp) {
        String type = "";
        String type2 = "";

        if (OperationTyp == 1) {
            type2 = "提交了";
        } else {
            type2 = "修改了";
        }
        if (id == 41) {
            type = "早餐";
        } else if (id == 42) {
            type = "午餐";
        } else if (id == 43) {
            type = "晚餐";
        } else if (id == 44) {
            type = "加餐";
        } else if (id == 5) {
            type = "运动";
        } else if (id == 61) {
            type = "胸围";
        } else if (id == 62) {
            type = "腰围";
        } else if (id == 63) {
            type = "臀围";
        } else if (id == 64) {
            type = "大腿围";
        } else if (id == 65) {

            type = "小腿围";
        } else if (id == 66) {
            type = "上臂围";

        } else if (id == 7) {
            type = "睡眠";

        } else if (id == 8) {
            type = "称重";

        }

        tv_taskType.setText(type2 + type);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    /**
     * A double tap opens the keyboard on the comment field.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        showInput();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * The field is made focusable in both modes before requestFocus, and then the input method is
     * asked to show the keyboard for it.
     */
    public void showInput() {
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        mInputManager = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputManager.showSoftInput(etContent, 0);
    }
}
