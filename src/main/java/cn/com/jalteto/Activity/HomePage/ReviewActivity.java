/*
 * Shows a comment thread for one record and schedule task, and lets the user post a reply.
 * onCreate reads the RecordID and ScheduleTaskID extras, wires the keyboard send action, and
 * creates a DataManagement whose success handler branches on the request tag. The
 * "ServiceCommentList" response is split: its first comment fills a header view, and the rest
 * refill the list that backs the adapter. review posts "WorkServiceComment", and its success
 * triggers a fresh list request, clears the input and hides the keyboard. Each row's bubble side
 * depends on whether its commentator type matches the viewer's type, which onCreate works out.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import cn.com.jalteto.View.CircleImageView;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.ReviewCommentEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.et_input)
    EditText etInput;

    /**
     * Holds the last parsed list response; its result list has already lost its first item, which
     * moved to the header.
     */
    ReviewCommentEntity reviewCommentEntity;
    private DataManagement mDanagement;
    private int mRecordID;
    private int mScheduleTaskID;
    private CommonAdapter mAdapter;
    /**
     * The viewer's commentator type, set in onCreate; rows with this type are drawn on the left,
     * all others on the right.
     */
    private int mCurrentCommentatorType;
    Context mContext;
    private CircleImageView mHeaderHead;
    private TextView mHeaderTime;
    private TextView mHeaderName;
    private TextView mHeaderContent;
    /**
     * First comment of the latest list response, shown in the header view rather than as a list
     * row.
     */
    private ReviewCommentEntity.CommentItem mFirstCommentItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ButterKnife.bind(this);
        setTitle("轻体教练点评");
        // Both ids default to -1 when the extra is missing, and they are sent to the server
        // unchanged.
        mRecordID = getIntent().getIntExtra("RecordID", -1);
        mScheduleTaskID = getIntent().getIntExtra("ScheduleTaskID", -1);
        mContext = this;
        // Final so that the success handler and the adapter share one list; the handler refills it
        // in place, so the adapter's reference stays valid.
        final List<ReviewCommentEntity.CommentItem> chatDatas = new ArrayList<>();

        etInput.clearFocus();// 初始时光标默认的是再第一次， 所以这里强制不需要与输入
        // Only the IME send action is handled and consumed by returning true; other actions return
        // false and keep their default behaviour.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {// 当按了发送键时
                    String content = etInput.getText().toString().trim();
                    // The text is trimmed first, so input made only of whitespace shows the toast
                    // and sends no request.
                    if (content.equals("")) {
                        NotifyUtil.showToast("内容不能为空!");
                    } else {
                        review(content);
                    }
                    b = true;
                }
                return b;
            }
        });

        mDanagement = new DataManagement();
        loadData();

        mDanagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
            @Override
            public void onSuccessfu(JSONObject result, String code, String tag) {
                // Both the tag and the code "000" must match; any other code falls through, and
                // onFailure does nothing.
                if (tag.equals("ServiceCommentList") && code.equals("000")) {
                    Gson gson = new Gson();
                    reviewCommentEntity = gson.fromJson(result.toString(), ReviewCommentEntity.class);
                    // An empty result leaves the header as it was. With three comments, the first
                    // goes to the header and two go to the list.
                    if (reviewCommentEntity.getResultObject().size() != 0) {
                        mFirstCommentItem = reviewCommentEntity.getResultObject().get(0);
                        // Removing the first item keeps the header comment from also appearing as
                        // a list row.
                        reviewCommentEntity.getResultObject().remove(0);
                        if (mFirstCommentItem != null) {
                            ImageLoaderTool.displaySrcImage(mHeaderHead, mFirstCommentItem.getHeadingUrl(), 0);
                            mHeaderTime.setText(mFirstCommentItem.getRemarkTime());
                            mHeaderName.setText(mFirstCommentItem.getName());
                            mHeaderContent.setText(mFirstCommentItem.getContent());

                        }
                    }
                    // The list is cleared and refilled in place rather than replaced, because the
                    // adapter holds this same list.
                    chatDatas.clear();
                    chatDatas.addAll(reviewCommentEntity.getResultObject());
                    mAdapter.notifyDataSetChanged();
                    listView.setSelection(listView.getBottom());
                } else if (tag.equals("WorkServiceComment") && code.equals("000")) {
                    // The new comment appears only through this reload; nothing is added to the
                    // list locally.
                    loadData();
                    NotifyUtil.showToast(result.optString("ResultMsg"));
                    etInput.setText("");
                    //隐藏软键盘
                    InputMethodManager mInputManager = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onFailure(JSONObject result, String code, String tag) {

            }
        });

        //ListView添加HeaderView
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_review_header, null);
        mHeaderHead = (CircleImageView) view.findViewById(R.id.iv_head);
        mHeaderTime = (TextView) view.findViewById(R.id.tv_time);
        mHeaderName = (TextView) view.findViewById(R.id.tv_name);
        mHeaderContent = (TextView) view.findViewById(R.id.tv_content);
        listView.addHeaderView(view);

        // Role type 3 maps to 1, a user id of 0 (with any other role) maps to 3, and otherwise the
        // role type is used as is. For example, role 2 with user id 5 gives 2.
        mCurrentCommentatorType = 0;
        if (Account.getRoleType() == 3) {
            mCurrentCommentatorType = 1;
        } else {
            if (Account.getUserID() == 0) {
                mCurrentCommentatorType = 3;
            } else {
                mCurrentCommentatorType = Account.getRoleType();
            }
        }
        mAdapter = new CommonAdapter<ReviewCommentEntity.CommentItem>(mContext, R.layout.item_review, chatDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ReviewCommentEntity.CommentItem item, int position) {
                viewHolder.setText(R.id.tv_chatContent, item.getContent());
                viewHolder.setText(R.id.tv_chatTime, item.getRemarkTime());
                TextView content = viewHolder.getView(R.id.tv_chatContent);
                // Both branches set the background, text colour, gravity and margins, so a
                // recycled row never keeps the styling of its previous item. A non-matching type
                // gets the right-hand bubble with a 108dp left margin; a matching type mirrors
                // this on the left.
                if (item.getCommentatorType() != mCurrentCommentatorType) {
                    viewHolder.setBackgroundRes(R.id.tv_chatContent, R.drawable.ic_bubble_my);
                    int top = DensityUtil.dip2px(mContext, 10);
                    int left = DensityUtil.dip2px(mContext, 108);
                    int right = DensityUtil.dip2px(mContext, 15);
                    int bottom = DensityUtil.dip2px(mContext, 0);
                    viewHolder.setTextColor(R.id.tv_chatContent, ContextCompat.getColor(mContext, R.color.cffffff));
                    // The cast relies on tv_chatContent sitting inside a LinearLayout in
                    // item_review; the margins change the existing params object in place.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) content.getLayoutParams();
                    linearParams.setMargins(left, top, right, bottom);
                    linearParams.gravity = Gravity.RIGHT;
                    content.setGravity(Gravity.RIGHT);
                } else {
                    viewHolder.setTextColor(R.id.tv_chatContent, ContextCompat.getColor(mContext, R.color.c333333));
                    viewHolder.setBackgroundRes(R.id.tv_chatContent, R.drawable.ic_bubble_others);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) content.getLayoutParams();
                    linearParams.gravity = Gravity.LEFT;
                    content.setGravity(Gravity.LEFT);
                    int top = DensityUtil.dip2px(mContext, 10);
                    int left = DensityUtil.dip2px(mContext, 15);
                    int right = DensityUtil.dip2px(mContext, 108);
                    int bottom = DensityUtil.dip2px(mContext, 0);
                    linearParams.setMargins(left, top, right, bottom);
                }
            }
        };

        listView.setAdapter(mAdapter);
    }

    //请求数据
    public void loadData() {
        // Builds the same ids for every reload; the response comes back to the handler under the
        // "ServiceCommentList" tag.
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("ScheduleTaskID", mScheduleTaskID);
            parameter.put("RecordID", mRecordID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDanagement.theRequestData("ServiceCommentList", parameter);
    }

    //提交点评底部留言
    public void review(String content) {
        JSONObject parameter = new JSONObject();

        try {
            parameter.put("ScheduleTaskID", getIntent().getIntExtra("ScheduleTaskID", -1));
            parameter.put("CommentID", "0");
            // Only role type 0 is remapped, to 3; every other role type is sent unchanged. For
            // example, role 0 sends 3 and role 2 sends 2.
            int mCommentatorType = Account.getRoleType();
            if (mCommentatorType == 0) {
                mCommentatorType = 3;
            }

            parameter.put("CommentatorType", mCommentatorType);
            parameter.put("UserID", Account.getUserID());
            parameter.put("Comment", content);
            parameter.put("OperationType", "1");
            parameter.put("RecordID", mRecordID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in the success handler under the "WorkServiceComment" tag, which then
        // reloads the list.
        mDanagement.theRequestData("WorkServiceComment", parameter);
    }
}
