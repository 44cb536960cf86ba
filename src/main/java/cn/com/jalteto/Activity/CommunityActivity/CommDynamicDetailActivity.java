/*
 * Shows one post, either a bar post or a dynamic, with its paged comment list, and lets the user
 * praise it, follow its author, comment or reply, share it, and delete it when it is their own.
 * Each server request is an action set on the shared `intent` field and passed to sendAction.
 * Results come back as broadcasts, and the receiver registered in initAction routes them by action
 * name to the matching *Result method. The detail result fills the list header and, when no
 * comments are held yet, requests the first comment page. Reply state (replyName, isReply,
 * clickIndex, clickPosition) and per-target drafts in inputStringMap are shared by the row click
 * handler, the keyboard-detecting layout listener, the text watcher and the emoji panel. On back
 * or deletion, sendPriseAndCommentNum returns the latest counts or a deleted flag to the caller
 * through setResult.
 */
package cn.com.jalteto.Activity.CommunityActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.MyDynamicActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommDynmicDetailAdapter;
import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.View.DialogShare;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.CommunityEntity.CommentListEntity;
import cn.com.ralratra.entity.CommunityEntity.CommunityDetatilEntity;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.store.ConstantUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tb.emoji.Emoji;
import com.tb.emoji.FaceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述： 动态详情类
 */
public class CommDynamicDetailActivity extends BaseActivity implements View.OnLayoutChangeListener,
        FaceFragment.OnEmojiClickListener
{

    /**
     * Also sent as the tag on delete requests, and getDeletCommunityResult ignores delete
     * broadcasts that carry a different tag.
     */
    private static String TAG = "CommDynamicDetailActivity";
    private PullToRefreshListView lv_comm_dynamic_detail;
    private CommDynmicDetailAdapter infoAdapter;
    private ListView actualListView;
    private View item_comm_dynamic;
    private RelativeLayout rl_empty_view, img_comm_morepoint;
    private TextView tv_comm_dynamic_content, tv_comm_commentnum, tv_comm_nick,
            tv_comm_dynamic_time, tv_comm_commentNum_bottom, tv_comm_prisenum,
            tv_comm_attent, tv_comm_showAddress;
    private ImageView im_comm_attent, img_comm_prise, im_comm_dynamic_head;
    /**
     * informationType 1 selects the bar layout and any other value the dynamic layout; memberID is
     * the publisher's ID, taken from the detail result and used for the follow request and the
     * profile screen.
     */
    private int informationID, informationType, memberID;
    private EditText et_dynamic_bottom;
    /**
     * Stays 0, so in onLayoutChange any change in the root view's bottom edge counts as the
     * keyboard opening or closing.
     */
    private int keyHeight = 0;
    private String code;
    private View activityRootView;
    private RelativeLayout rl_comm_attent;
    /**
     * Filled from GRID_IMAGE_IDS in the same order; image i of the post is shown in cell i.
     */
    private ImageView[] mGridImageViews;
    /**
     * Pixel sizes computed in initMoreView: the large size is used when the post has exactly one
     * image, the small size when it has two or more.
     */
    private int largeImageWH, smallImageWH;
    private ImageView img_comm_comment;
    private LinearLayout ll_commm_prise, ll_comm_comment;
    private DialogShare dialogShare;
    private RelativeLayout rl_comm_bottom;
    private GridLayout gl_item_comm_dynamic_image;
    private final int[] GRID_IMAGE_IDS = {R.id.iv_item_comm_dynamic_content_1,
            R.id.iv_item_comm_dynamic_content_2, R.id.iv_item_comm_dynamic_content_3,
            R.id.iv_item_comm_dynamic_content_4, R.id.iv_item_comm_dynamic_content_5,
            R.id.iv_item_comm_dynamic_content_6, R.id.iv_item_comm_dynamic_content_7,
            R.id.iv_item_comm_dynamic_content_8, R.id.iv_item_comm_dynamic_content_9};
    private TextView tv_share_delect_report, titleTV;
    private ImageView im_share_delect_report, im_comm_smile, genderImageView;
    private CommunityDetatilEntity mCommunityDetatilEntity;
    /**
     * Reused for every request. Only setAction and putExtra are called on it, so extras from
     * earlier requests stay on it.
     */
    private Intent intent = new Intent();
    private Gson gson = new Gson();
    private static final int pageSize = 20;
    /**
     * Backs the adapter. The list also holds one header view, so list position p maps to
     * commentList index p - 1.
     */
    private List<CommentListEntity> commentList = new ArrayList<>();
    /**
     * Set when a comment row is tapped. Cleared when the keyboard closes without the emoji panel,
     * and after a comment is sent.
     */
    private boolean isReply = false;
    private int clickPosition;
    /**
     * Reply prefix placed at the start of the input. Empty means the comment targets the post
     * itself. sendCommentinfo strips it off, and the key listener and text watcher keep the user
     * from editing inside it.
     */
    private String replyName = "";
    /**
     * 0 when commenting on the post; otherwise the ID of the person being replied to, read from
     * the tapped comment.
     */
    private int commonId;
    private boolean isSelf = false;
    /**
     * Set when the post turns out to be deleted or the user deletes it; sendPriseAndCommentNum
     * then reports only that flag.
     */
    private boolean isDelet = false;
    /**
     * Next comment page to request. It grows by one only when a page arrives with a non-null list,
     * and is reset to 1 on pull-down refresh and after posting a comment.
     */
    private int pageIndex = 1;
    private JaltetoEnum.COMMUNTITYTYPE communtityType;
    private FaceFragment faceFragment;
    private boolean isShowEmoji = false;
    /**
     * Key into inputStringMap. 0 stands for the post itself, because list position 0 is the
     * header; any other value is the list position of the tapped comment row.
     */
    private int clickIndex = 0;
    /**
     * Unsent input text per target, keyed like clickIndex, so switching between the post and
     * different replies restores what was typed for each.
     */
    private HashMap<Integer, String> inputStringMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_dynamic_detail);
        activityRootView = findViewById(R.id.root_layout);
        Intent intent = getIntent();
        // Both extras are required, and the -1 default marks a missing value.
        informationType = intent.getIntExtra("InformationType", -1);
        informationID = intent.getIntExtra("InformationID", -1);
        if (informationID == -1 || informationType == -1)
        {
            finish();

        }
        // Type 1 is treated as a bar post; every other type as a dynamic.
        if (informationType == 1)
        {
            communtityType = JaltetoEnum.COMMUNTITYTYPE.BARTYPE;
        }
        else
        {
            communtityType = JaltetoEnum.COMMUNTITYTYPE.DYNAMICTYPE;
        }

        // Order matters: communtityType must be set before initHeaderView reads it. The views must
        // exist before initAction registers the receiver, whose handlers write to them, and before
        // getHeaderInfo sends the first request.
        initView();
        initNavRightView();
        initMoreView();
        // 动作类
        initAction();
        // Only the detail is requested here; dynamicHeaderInfoResult asks for the first comment
        // page once the detail arrives.
        getHeaderInfo();
    }

    private void initNavRightView()
    {
        // Only bar posts get a "more" button in the navigation bar. For dynamics, the header's own
        // more button (rl_comm_morepoint) opens the same dialog, and initHeaderView hides that
        // header button for bar posts.
        if (communtityType == JaltetoEnum.COMMUNTITYTYPE.BARTYPE)
        {
            setTitle("帖子");
            View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_more,null);
            rightOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setClickMoreView();
                }
            });
            addRightOptions(rightOption);
        }
        else
        {
            setTitle("动态详情");
        }
    }

    /**
     * 更多view
     */
    private void initMoreView()
    {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Sizes are worked out in dp and then converted back to px. The single large image spans
        // the screen width minus 58 and 47 dp. Example: a 360 dp wide screen gives 360 - 105 = 255
        // dp.
        largeImageWH = ViewUtil.PXTODP(this, width) - 58 - 47;
        largeImageWH = ViewUtil.DPTOPX(this, largeImageWH);
        // Small images split the same width, less 14 dp of gaps, into three with integer division.
        // Example: (360 - 105 - 14) / 3 = 241 / 3 = 80 dp each.
        smallImageWH = (ViewUtil.PXTODP(this, width) - 58 - 47 - 14) / 3;
        smallImageWH = ViewUtil.DPTOPX(this, smallImageWH);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Lets onLayoutChange watch the root view and detect the soft keyboard from changes in its
        // bottom edge.
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the registerReceiver call in initAction.
        unregisterReceiver(mReceiver);
    }

    private void initView()
    {
        lv_comm_dynamic_detail = (PullToRefreshListView) findViewById(R.id.lv_comm_dynamic_detail);
        // BOTH modes: pulling down reloads the detail and page 1, pulling up loads the page held
        // in pageIndex.
        lv_comm_dynamic_detail.setMode(PullToRefreshBase.Mode.BOTH);
        rl_empty_view = (RelativeLayout) findViewById(R.id.rl_empty_view_comment);
        lv_comm_dynamic_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Resetting to 1 makes commentListResult clear the old comments before adding the
                // fresh first page.
                pageIndex = 1;
                getHeaderInfo();
                getCommentList(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                getCommentList(pageIndex);
            }
        });
        actualListView = lv_comm_dynamic_detail.getRefreshableView();
        registerForContextMenu(actualListView);
        // 头部view
        item_comm_dynamic = View.inflate(this, R.layout.item_comm_dynamic, null);
        initHeaderView();
        actualListView.addHeaderView(item_comm_dynamic, mCommunityDetatilEntity, false);
        // 初始化适配器
        infoAdapter = new CommDynmicDetailAdapter(commentList, this);
        lv_comm_dynamic_detail.setAdapter(infoAdapter);
        lv_comm_dynamic_detail.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position counts the header, so the first comment is position 1 and commentList
                // index 0. clickIndex 0 is left free for the post itself.
                clickIndex = position;
                ViewUtil.showSoftInput(CommDynamicDetailActivity.this, et_dynamic_bottom);
                replyName = "回复" + commentList.get(position - 1).getReplyPersonName() + "：";
                isReply = true;
                clickPosition = position - 1;
                // If a non-empty draft exists for this row, it is restored with the cursor at the
                // end. If none exists, the field starts with the reply prefix. A stored empty
                // draft, written after a successful send, leaves the field as it is.
                String inputStr = inputStringMap.get(position);
                if (inputStr != null)
                {
                    if (!inputStr.isEmpty() && !inputStr.equals(""))
                    {
                        et_dynamic_bottom.setText(inputStr);
                        et_dynamic_bottom.setSelection(inputStr.length());
                    }
                }
                else
                {
                    et_dynamic_bottom.setText(replyName);
                    et_dynamic_bottom.setSelection(replyName.length());
                }
            }
        });
        et_dynamic_bottom = (EditText) findViewById(R.id.et_dynamic_bottom);
        // Installs the key listener and text watcher that protect the reply prefix and record
        // drafts.
        setKeyBoardEventLister();
        im_comm_smile = (ImageView) findViewById(R.id.im_comm_smile);
        im_comm_smile.setOnClickListener(this);
    }

    private void initHeaderView()
    {
        // Kept invisible until initHeaderViewData runs with the loaded detail.
        item_comm_dynamic.setVisibility(View.INVISIBLE);
        tv_comm_commentNum_bottom = (TextView) item_comm_dynamic
                .findViewById(R.id.tv_comm_commentNum_bottom);
        tv_comm_commentnum = (TextView) item_comm_dynamic.findViewById(R.id.tv_comm_commentnum);
        tv_comm_prisenum = (TextView) item_comm_dynamic.findViewById(R.id.tv_comm_prisenum);
        tv_comm_showAddress = (TextView) item_comm_dynamic.findViewById(R.id.tv_comm_showAddress);
        tv_comm_dynamic_time = (TextView) item_comm_dynamic.findViewById(R.id.tv_comm_dynamic_time);
        tv_comm_nick = (TextView) item_comm_dynamic.findViewById(R.id.tv_comm_nick);
        tv_comm_dynamic_content = (TextView) item_comm_dynamic
                .findViewById(R.id.tv_comm_dynamic_content);
        tv_comm_attent = (TextView) item_comm_dynamic.findViewById(R.id.tv_comm_attent);
        ll_comm_comment = (LinearLayout) item_comm_dynamic.findViewById(R.id.ll_comm_comment);
        ll_commm_prise = (LinearLayout) item_comm_dynamic.findViewById(R.id.ll_commm_prise);
        rl_comm_attent = (RelativeLayout) item_comm_dynamic.findViewById(R.id.rl_comm_attent);
        im_comm_dynamic_head = (ImageView) item_comm_dynamic
                .findViewById(R.id.im_comm_dynamic_head);
        img_comm_prise = (ImageView) item_comm_dynamic.findViewById(R.id.img_comm_prise);
        img_comm_comment = (ImageView) item_comm_dynamic.findViewById(R.id.img_comm_comment);
        img_comm_morepoint = (RelativeLayout) item_comm_dynamic
                .findViewById(R.id.rl_comm_morepoint);
        im_comm_attent = (ImageView) item_comm_dynamic.findViewById(R.id.im_comm_attent);
        gl_item_comm_dynamic_image = (GridLayout) item_comm_dynamic
                .findViewById(R.id.gl_item_comm_dynamic_image);
        // Looks up each of the nine grid cells once, so later binding can address them by index.
        mGridImageViews = new ImageView[GRID_IMAGE_IDS.length];
        for (int i = 0; i < GRID_IMAGE_IDS.length; i++)
        {
            mGridImageViews[i] = (ImageView) item_comm_dynamic.findViewById(GRID_IMAGE_IDS[i]);
        }

        if (communtityType == JaltetoEnum.COMMUNTITYTYPE.BARTYPE)
        {
            genderImageView = (ImageView) item_comm_dynamic.findViewById(R.id.im_comm_gender);
            genderImageView.setVisibility(View.VISIBLE);
            titleTV = (TextView) item_comm_dynamic.findViewById(R.id.tv_comm_dynamic_title);
            rl_comm_bottom = (RelativeLayout) item_comm_dynamic.findViewById(R.id.rl_comm_bottom);
            titleTV.setVisibility(View.VISIBLE);
            img_comm_morepoint.setVisibility(View.GONE);
            tv_comm_dynamic_content.setLineSpacing(0, 1.5f);

            // Margins of 15 dp on each side and 10 dp top and bottom; the same params object is
            // shared by the content and address views.
            int top = DensityUtil.dip2px(this, 10);
            int leftOrRight = DensityUtil.dip2px(this, 15);
            int bottom = DensityUtil.dip2px(this, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(leftOrRight, top, leftOrRight, 0);
            tv_comm_dynamic_content.setLayoutParams(layoutParams);
            tv_comm_showAddress.setLayoutParams(layoutParams);

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(leftOrRight, top, leftOrRight, bottom);
            rl_comm_bottom.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The image grid's right margin is a quarter of the screen width less 54 dp. Example:
            // a 360 dp screen gives (360 - 30 - 24) / 4 = 306 / 4 = 76 dp.
            layoutParams2.setMargins(leftOrRight, top, DensityUtil.dip2px(this,
                    (DensityUtil.px2dip(this, width) - 30 - 24) / 4), bottom);
            gl_item_comm_dynamic_image.setLayoutParams(layoutParams2);
        }

        // All five header controls are handled in onClick by view ID.
        im_comm_dynamic_head.setOnClickListener(this);
        rl_comm_attent.setOnClickListener(this);
        ll_comm_comment.setOnClickListener(this);
        ll_commm_prise.setOnClickListener(this);
        img_comm_morepoint.setOnClickListener(this);
    }

    private void initHeaderViewData()
    {
        // Made visible before the null check, so the header shows even if no detail has been
        // parsed.
        item_comm_dynamic.setVisibility(View.VISIBLE);
        if (mCommunityDetatilEntity != null)
        {

            // A non-empty publish time is taken as proof the post exists; otherwise the deleted
            // branch runs.
            if (mCommunityDetatilEntity.getPublishTime() != null
                    && !mCommunityDetatilEntity.getPublishTime().isEmpty()
                    && !mCommunityDetatilEntity.getPublishTime().equals(""))
            {
                tv_comm_commentNum_bottom.setVisibility(View.VISIBLE);
                tv_comm_nick.setText(mCommunityDetatilEntity.getMemberName());
                tv_comm_dynamic_time.setText(ViewUtil.getStandardDate(mCommunityDetatilEntity.getPublishTime()));
                tv_comm_dynamic_content.setText(mCommunityDetatilEntity.getContent());
                tv_comm_prisenum.setText(mCommunityDetatilEntity.getPraiseCount() + "");
                tv_comm_commentNum_bottom.setText("共" + mCommunityDetatilEntity.getReplyCount()
                        + "人评论");
                tv_comm_commentnum.setText(mCommunityDetatilEntity.getReplyCount() + "");
                // Gender 2 gets the woman placeholder and any other value the man placeholder
                // while the avatar loads.
                if (mCommunityDetatilEntity.getGender() != 2)
                {
                    ImageLoaderTool.displaySrcImage(im_comm_dynamic_head,
                            mCommunityDetatilEntity.getHeaderImgUrl(),
                            R.mipmap.placehold_man);
                }
                else
                {
                    ImageLoaderTool.displaySrcImage(im_comm_dynamic_head,
                            mCommunityDetatilEntity.getHeaderImgUrl(),
                            R.mipmap.placehold_woman);
                }

                // 1 means the current user has praised the post, which shows the red icon.
                if (mCommunityDetatilEntity.getIsPraise() == 1)
                {
                    img_comm_prise.setImageResource(R.mipmap.ic_prise_red);
                }
                else
                {
                    img_comm_prise.setImageResource(R.mipmap.ic_prise_grey);
                }
                // 1 means the current user has commented, which switches to the commented icon.
                if (mCommunityDetatilEntity.getIsComment() == 1)
                {
                    img_comm_comment.setImageResource(R.mipmap.mine_comments);
                }
                else
                {
                    img_comm_comment.setImageResource(R.mipmap.ic_comment_grey);
                }
                // Follow-button styling is skipped for the user's own post, where
                // dynamicHeaderInfoResult has hidden the button.
                if (!isSelf)
                {
                    if (mCommunityDetatilEntity.getAttentionStatus() == 1)
                    {
                        rl_comm_attent.setBackgroundColor(Color.parseColor("#18c47c"));
                        im_comm_attent.setImageResource(R.mipmap.ic_comm_attention_added);
                        tv_comm_attent.setText("已关注");
                        tv_comm_attent.setTextColor(Color.parseColor("#ffffff"));
                    }
                    else
                    {
                        rl_comm_attent.setBackgroundColor(Color.parseColor("#f4f4f4"));
                        im_comm_attent.setImageResource(R.mipmap.ic_comm_attention_add);
                        tv_comm_attent.setTextColor(Color.parseColor("#18c47c"));
                        tv_comm_attent.setText("关注");
                    }
                }

                // images
                if (mCommunityDetatilEntity.getImages() != null)
                {
                    // One image is shown large and two or more small. The second loop hides cells
                    // past the last image, so rebinding with fewer images hides leftovers.
                    // Example: three images leave cells 0 to 2 visible at small size and cells 3
                    // to 8 gone.
                    gl_item_comm_dynamic_image.setVisibility(View.VISIBLE);
                    List<ImageEntity> imageList = mCommunityDetatilEntity.getImages();
                    for (int i = 0; i < imageList.size(); i++)
                    {
                        final int position = i;
                        final ImageEntity imageEntity = imageList.get(i);
                        final ImageView imageView = mGridImageViews[i];
                        GridLayout.LayoutParams imageViewLayoutParams = (GridLayout.LayoutParams) mGridImageViews[i]
                                .getLayoutParams();
                        if (1 == imageList.size())
                        {
                            imageViewLayoutParams.width = largeImageWH;
                            imageViewLayoutParams.height = largeImageWH;
                        }
                        else
                        {
                            imageViewLayoutParams.width = smallImageWH;
                            imageViewLayoutParams.height = smallImageWH;
                        }
                        mGridImageViews[i].setLayoutParams(imageViewLayoutParams);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The image list is read from the entity at click time, and the
                                // tapped index is passed as clickIndex so the viewer opens on that
                                // image.
                                Intent intent = new Intent(CommDynamicDetailActivity.this, ImagesActivity.class);
                                ArrayList<String> imagesUrlList = new ArrayList<String>();
                                for (int i = 0; i < mCommunityDetatilEntity.getImages().size(); i++) {
                                    ImageEntity imageEntity = mCommunityDetatilEntity.getImages().get(i);
                                    imagesUrlList.add(imageEntity.getImgUrl());
                                }
                                intent.putStringArrayListExtra("images_list", imagesUrlList);
                                intent.putExtra("clickIndex", position);
                                startActivity(intent);
                            }
                        });
                        ImageLoaderTool.displaySrcImage(imageView, imageEntity.getImgUrl(),
                                R.mipmap.placehold_image);
                    }
                    for (int i = imageList.size(); i < GRID_IMAGE_IDS.length; i++)
                    {
                        ImageView imageView = mGridImageViews[i];
                        imageView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    gl_item_comm_dynamic_image.setVisibility(View.GONE);
                }

                // The address row is shown only when the address is neither null nor empty.
                if (mCommunityDetatilEntity.getAddress() != null
                        && !mCommunityDetatilEntity.getAddress().equals(""))
                {
                    tv_comm_showAddress.setVisibility(View.VISIBLE);
                    tv_comm_showAddress.setText(mCommunityDetatilEntity.getAddress());
                }
                else
                {
                    tv_comm_showAddress.setVisibility(View.GONE);

                }

                if (communtityType == JaltetoEnum.COMMUNTITYTYPE.BARTYPE)
                {
                    titleTV.setText(mCommunityDetatilEntity.getTitle());
                    // Gender 1 shows the male icon and 2 the female icon; other values leave the
                    // icon as it was.
                    if (mCommunityDetatilEntity.getGender() == 1)
                    {
                        genderImageView.setImageResource(R.mipmap.ic_male);
                    }
                    else if (mCommunityDetatilEntity.getGender() == 2)
                    {
                        genderImageView.setImageResource(R.mipmap.ic_female);
                    }
                }
            }
            else
            {
                // The post is gone: the deleted flag is stored as the result and the main content
                // hidden. The screen then closes 2000 ms later through a Timer.
                NotifyUtil.showToast("该动态已删除");
                isDelet = true;
                sendPriseAndCommentNum();
                findViewById(R.id.rl_firstview).setVisibility(View.GONE);
                TimerTask timerTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        finish();
                    }
                };
                Timer timer = new Timer();
                timer.schedule(timerTask, 2000);
            }
        }
    }

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    private void initAction()
    {
        // The filter and receiver are created lazily; they cover the six result actions this
        // screen handles.
        if (mIntentFilter == null)
        {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_DYNAMICDETAIL");
            mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_COMMENTLIST");
            mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_PRISE");
            mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_ATTENTION");
            mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_SENDCOMMENT");
            mIntentFilter.addAction("CommunityLogic.ACTION_DELETCOMMUNTITY");
        }

        if (mReceiver == null)
        {
            mReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    // Each action string matches the one set on the request in the corresponding
                    // get* or send* method.
                    if ("CommunityLogic.ACTION_DYNAMIC_DYNAMICDETAIL".equals(action))
                    {
                        dynamicHeaderInfoResult(intent);
                    }
                    else if ("CommunityLogic.ACTION_DYNAMIC_COMMENTLIST".equals(action))
                    {
                        commentListResult(intent);
                    }
                    else if ("CommunityLogic.ACTION_DYNAMIC_PRISE".equals(action))
                    {
                        priseResult(intent);
                    }
                    else if ("CommunityLogic.ACTION_DYNAMIC_ATTENTION".equals(action))
                    {
                        attentionResult(intent);
                    }
                    else if ("CommunityLogic.ACTION_DYNAMIC_SENDCOMMENT".equals(action))
                    {
                        commentResult(intent);
                    }
                    else if ("CommunityLogic.ACTION_DELETCOMMUNTITY".equals(action))
                    {
                        getDeletCommunityResult(intent);
                    }
                }
            };
        }
        registerReceiver(mReceiver, mIntentFilter);
    }

    private void sendCommentinfo(String contentStr)
    {

        // Without a reply prefix, the whole text is sent as a comment on the post with CommonID 0;
        // empty text only shows a toast.
        if (replyName.equals(""))
        {
            if (contentStr.isEmpty())
            {
                NotifyUtil.showToast("请输入评论内容");
            }
            else
            {
                commonId = 0;
                sendIntentForData(commonId, contentStr);
            }
        }
        else
        {
            // With a reply prefix, the first replyName.length() characters are cut off, and text
            // shorter than the prefix counts as empty. Example: a 6-character prefix in a
            // 10-character input sends characters 6 to 9.
            String sendStr = contentStr.length() < replyName.length() ? ""
                    : contentStr.substring(replyName.length());
            if (!sendStr.equals(""))
            {
                // The reply goes to the person named by the comment tapped last, at clickPosition.
                commonId = commentList.get(clickPosition).getReplyPersonID();
                sendIntentForData(commonId, sendStr);
            }
            else
            {
                NotifyUtil.showToast("请输入评论内容");
            }
        }
    }

    private void dynamicHeaderInfoResult(Intent intent)
    {
        code = intent.getStringExtra("CommunityLogic.RES_CODE");
        // "000" is the success code checked by every result handler here.
        if (code.equals("000"))
        {
            String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
            if (infoStr != null && !infoStr.equals(""))
            {
                mCommunityDetatilEntity = gson.fromJson(infoStr, CommunityDetatilEntity.class);
                memberID = mCommunityDetatilEntity.getPublishMemberID();
                // The publisher is compared with the logged-in member. For an own post, isSelf
                // hides the follow button and makes the more dialog offer delete instead of
                // report.
                if (memberID == StringUtils.stringToInt(Account.getsMemberId()))
                {
                    isSelf = true;
                    rl_comm_attent.setVisibility(View.GONE);
                }
                else
                {
                    rl_comm_attent.setVisibility(View.VISIBLE);
                }
                initHeaderViewData();
                // The first comment page is requested only while no comments are held, so a detail
                // result alone does not reload a list that is already filled.
                if (commentList.size() == 0)
                {
                    pageIndex = 1;
                    getCommentList(pageIndex);
                }
            }
        }
        else
        {
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    private void commentListResult(Intent intent)
    {
        code = intent.getStringExtra("CommunityLogic.RES_CODE");
        if (code.equals("000"))
        {
            String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
            if (infoStr != null && !infoStr.equals(""))
            {
                // The TypeToken carries the generic page type so the envelope's data list
                // deserialises as CommentListEntity items.
                PageBaseEntity<CommentListEntity> entity = new PageBaseEntity<CommentListEntity>()
                        .json2Entity(infoStr, new TypeToken<PageBaseEntity<CommentListEntity>>()
                        {
                        }.getType());
                List<CommentListEntity> infoList = entity.getDataObject();
                if (infoList != null)
                {
                    // Page 1 replaces the list; later pages are appended.
                    if (pageIndex == 1)
                    {
                        commentList.clear();
                    }
                    commentList.addAll(infoList);
                    infoAdapter.notifyDataSetChanged();
                    pageIndex++;
                }
                // Stops the pull-to-refresh indicator once a non-empty body has been handled.
                lv_comm_dynamic_detail.onRefreshComplete();
            }
        }
        else
        {
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
            lv_comm_dynamic_detail.onRefreshComplete();
        }
    }

    private void priseResult(Intent intent)
    {
        code = intent.getStringExtra("CommunityLogic.RES_CODE");
        if (code.equals("000"))
        {
            String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
            if (infoStr != null && !infoStr.equals(""))
            {
                // Gson maps JSON numbers in a raw HashMap to Double, hence the Double casts before
                // converting to int.
                HashMap priseInfo = gson.fromJson(infoStr, HashMap.class);
                double IsPraise = (Double) priseInfo.get("IsPraise");
                double PraiseCount = (Double) priseInfo.get("PraiseCount");
                mCommunityDetatilEntity.setIsPraise((int) IsPraise);
                mCommunityDetatilEntity.setPraiseCount((int) PraiseCount);
                // Redraws the whole header so the praise icon and count follow the new values.
                initHeaderViewData();
            }
        }
        else
        {
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    private void attentionResult(Intent intent)
    {
        code = intent.getStringExtra("CommunityLogic.RES_CODE");
        if (code.equals("000"))
        {
            String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
            if (infoStr != null && !infoStr.equals(""))
            {
                // The body is a bare integer: 1 means now following, and any other value is
                // treated as not following.
                int attentionStatus = gson.fromJson(infoStr, int.class);
                mCommunityDetatilEntity.setAttentionStatus(attentionStatus);
                if (attentionStatus == 1)
                {
                    // The corner-rounded drawables used here differ from the flat colours used in
                    // initHeaderViewData for the same two states.
                    rl_comm_attent.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner_4dp);
                    im_comm_attent.setImageResource(R.mipmap.ic_comm_attention_added);
                    tv_comm_attent.setText("已关注");
                    tv_comm_attent.setTextColor(Color.parseColor("#ffffff"));
                    NotifyUtil.showToast("关注成功");
                }
                else
                {
                    NotifyUtil.showToast("已取消关注");
                    rl_comm_attent.setBackgroundResource(R.drawable.shape_retangle_f4f4f4_corner_4dp);
                    im_comm_attent.setImageResource(R.mipmap.ic_comm_attention_add);
                    tv_comm_attent.setTextColor(Color.parseColor("#18c47c"));
                    tv_comm_attent.setText("关注");
                }
            }
        }
        else
        {
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    private void commentResult(Intent intent)
    {
        code = intent.getStringExtra("CommunityLogic.RES_CODE");
        if (code.equals("000"))
        {
            String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
            if (infoStr != null && !infoStr.equals(""))
            {
                CommentListEntity infoEntity = gson.fromJson(infoStr, CommentListEntity.class);
                // Counts come from the returned entity, and page 1 is reloaded so the new comment
                // appears in the list.
                mCommunityDetatilEntity.setReplyCount(infoEntity.getReplyNumber());
                mCommunityDetatilEntity.setIsComment(infoEntity.getIsComment());
                img_comm_comment.setImageResource(R.mipmap.mine_comments);
                tv_comm_commentNum_bottom.setText("共" + mCommunityDetatilEntity.getReplyCount()
                        + "人评论");
                tv_comm_commentnum.setText(mCommunityDetatilEntity.getReplyCount() + "");
                pageIndex = 1;
                getCommentList(pageIndex);
                NotifyUtil.showToast("回复成功");
                // Stores an empty draft for the target just answered, so tapping that row again
                // leaves the field unchanged instead of restoring old text.
                inputStringMap.put(clickIndex, "");
            }
            // On any success the emoji panel is hidden, reply mode ends and the input is cleared,
            // whether or not a body came back.
            if (isShowEmoji)
            {
                getFragmentManager().beginTransaction().hide(faceFragment).commit();
            }
            isShowEmoji = false;
            isReply = false;
            et_dynamic_bottom.setText("");
            im_comm_smile.setImageResource(R.mipmap.ic_comm_smile);

        }
        else
        {
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    private void getDeletCommunityResult(Intent intent)
    {
        code = intent.getStringExtra("CommunityLogic.RES_CODE");
        String tag = intent.getStringExtra("CommunityLogic.EXTRA_TAG");
        // Only delete results tagged by this screen are handled.
        if (TAG.equals(tag))
        {
            if (code.equals("000"))
            {
                String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
                // A body of exactly "true" means the post was deleted: the deleted result is set
                // and the screen closes.
                if (infoStr.equals("true"))
                {
                    isDelet = true;
                    sendPriseAndCommentNum();
                    finish();
                }
            }
            else
            {
                String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }

    }

    /**
     * 获取动态详情
     */
    private void getHeaderInfo()
    {
        // The reply arrives as the ACTION_DYNAMIC_DYNAMICDETAIL broadcast handled by
        // dynamicHeaderInfoResult.
        this.intent.setAction("CommunityLogic.ACTION_DYNAMIC_DYNAMICDETAIL");
        this.intent.putExtra("InformationID", informationID);
        this.intent.putExtra("InformationType", informationType);
        sendAction(intent);
    }

    private void getCommentList(int index)
    {
        this.intent.setAction("CommunityLogic.ACTION_DYNAMIC_COMMENTLIST");
        this.intent.putExtra("InformationID", informationID);
        this.intent.putExtra("InformationType", informationType);
        this.intent.putExtra("pageSize", pageSize);
        // Sends the page number and page size; the reply is handled by commentListResult.
        this.intent.putExtra("pageIndex", index);
        this.intent.putExtra("InformationType", informationType);
        sendAction(intent);
    }

    /**
     * 关注
     */
    private void getAttentionInfo()
    {
        this.intent.setAction("CommunityLogic.ACTION_DYNAMIC_ATTENTION");
        // The publisher's ID is sent, and attentionResult applies the returned follow status.
        this.intent.putExtra("AttentionMemberID", memberID);
        sendAction(intent);
    }

    private void getDynamicPrise()
    {
        // The reply carries the new praise flag and count, applied in priseResult.
        this.intent.setAction("CommunityLogic.ACTION_DYNAMIC_PRISE");
        this.intent.putExtra("InformationID", informationID);
        this.intent.putExtra("InformationType", informationType);
        this.intent.putExtra("position", -1);
        sendAction(intent);
    }

    /**
     * 发送intent
     *
     * @param commendId
     * @param contentStr
     */
    private void sendIntentForData(int commendId, String contentStr)
    {
        this.intent.setAction("CommunityLogic.ACTION_DYNAMIC_SENDCOMMENT");
        this.intent.putExtra("InformationID", informationID);
        this.intent.putExtra("InformationType", informationType);
        this.intent.putExtra("ReplyContent", contentStr);
        // CommonID is 0 for a comment on the post, otherwise the replied-to person's ID;
        // commentResult handles the reply.
        this.intent.putExtra("CommonID", commendId);
        sendAction(this.intent);
    }

    /**
     * 删除动态和帖子,点击更多删除按钮
     */
    private void sendDeletdynamicOrBar()
    {
        // Closes the more dialog before opening the confirmation sheet.
        dialogShare.dismiss();
        DialogSheet mDialogDelete = DialogSheet.create(this);
        mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener()
        {
            @Override
            public void left()
            {
                super.left();
            }

            @Override
            public void right()
            {
                // The right button confirms. The request carries TAG so that only this screen acts
                // on the delete result.
                super.right();
                intent.setAction("CommunityLogic.ACTION_DELETCOMMUNTITY");
                intent.putExtra("CommunityLogic.EXTRA_TAG", TAG);
                intent.putExtra("InformationID", informationID);
                intent.putExtra("InformationType", informationType);
                sendAction(intent);
            }
        });

        mDialogDelete.show();
        // Type 2 gets the dynamic prompt and any other type the bar prompt; the texts are set
        // after show.
        mDialogDelete.resetTvValue("系统提示", (informationType == 2) ? "确认删除动态?" : "确认删除帖子?",
                "取消", "确定", null);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom)
    {
        // With keyHeight 0, a bottom edge that moved up means the keyboard opened and one that
        // moved down means it closed. The non-zero checks skip the first layout pass.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight))
        {
            // Opening the keyboard without the emoji panel or a tapped row means a comment on the
            // post, so the prefix is cleared.
            if ((!isShowEmoji) && (!isReply))
            {
                replyName = "";
            }

            // When the target is the post, its saved draft under key 0 is restored with the cursor
            // at the end.
            if (clickIndex == 0)
            {
                replyName = "";
                clickIndex = 0;
                String inputStr = inputStringMap.get(0);
                if (inputStr != null)
                {
                    if (!inputStr.isEmpty() && !inputStr.equals(""))
                    {
                        et_dynamic_bottom.setText(inputStr);
                        et_dynamic_bottom.setSelection(inputStr.length());
                    }
                }
            }
        }
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight))
        {
            if (clickIndex == 0)
            {
                // On close, the post draft is saved under key 0; row drafts are already saved by
                // the text watcher.
                inputStringMap.put(clickIndex, et_dynamic_bottom.getText().toString());
            }
            // The send button state is refreshed on close, using the text before it may be cleared
            // below.
            setEmojiSendStatus();
            // Unless the emoji panel replaced the keyboard, the input and reply state are cleared.
            // With the panel open the text stays so the user can keep composing.
            if (!isShowEmoji)
            {
                et_dynamic_bottom.setText("");
                replyName = "";
                isReply = false;
            }
            // After the keyboard closes, the target goes back to the post.
            clickIndex = 0;
        }
    }

    private void setClickMoreView()
    {
        // A new dialog is built on each open; isSelf decides whether it offers delete or report.
        dialogShare = DialogShare.create(this, true, true);
        if (isSelf)
        {
            dialogShare.showDialog(true);
        }
        else
        {
            dialogShare.showDialog(false);
        }

        dialogShare.setOnClickListener(new DialogShare.DialogOnClickListener()
        {
            @Override
            public void clickDelectOrReportOrCollection()
            {
                super.clickDelectOrReportOrCollection();
                // For an own post this opens the delete confirmation. Otherwise it only shows a
                // report toast and closes the dialog, without sending a request.
                if (isSelf)
                {
                    sendDeletdynamicOrBar();
                }
                else
                {
                    NotifyUtil.showToast("举报成功");
                    dialogShare.dismiss();
                }
            }

            @Override
            public void clickShareQQ()
            {
                super.clickShareQQ();
                // Each share button passes its matching ShareManager type to share.
                share(ShareManager.ShareType.kShareTypeQQ);
            }

            @Override
            public void clickShareQQZone()
            {
                super.clickShareQQZone();
                share(ShareManager.ShareType.kShareTypeQZone);
            }

            @Override
            public void clickShareWeiChat()
            {
                super.clickShareWeiChat();
                share(ShareManager.ShareType.kShareTypeWeChatFriends);
            }

            @Override
            public void clickShareSina()
            {
                super.clickShareSina();
                share(ShareManager.ShareType.kShareTypeSinaWeibo);
            }

            @Override
            public void clickShareWeiChatCircle()
            {
                super.clickShareWeiChatCircle();
                share(ShareManager.ShareType.kShareTypeWeChatTimeline);
            }
        });
    }

    private void share(ShareManager.ShareType type)
    {
        // The share link is built from the base URL, the post's community ID and information type,
        // plus SysType=1.
        String shareUrl = String.format("%1$sShareDynamic/Index?InformationID=%2$d&InformationType=%3$d&SysType=1",
                ConstantUtil.getBaseUrl(),
                mCommunityDetatilEntity.getCommunityID(),
                mCommunityDetatilEntity.getInformationType());

        List<ImageEntity> imageList = mCommunityDetatilEntity.getImages();
        String imageUrl = null;
        // The first image, when there is one, becomes the share icon.
        if (imageList != null && imageList.size() > 0) {
            imageUrl = imageList.get(0).getImgUrl();
        }

        String titleStr;
        String contentStr;
        // Bar posts share title and content. Dynamics use their content as the title with an empty
        // description.
        if (informationType == 1) {
            titleStr = mCommunityDetatilEntity.getTitle();
            contentStr = mCommunityDetatilEntity.getContent();
        } else {
            titleStr = mCommunityDetatilEntity.getContent();
            contentStr = "";
        }

        // For kShareTypeWeChatFriends and kShareTypeWeChatTimeline with an image, the bitmap is
        // loaded first and the share starts from the load-success callback. Other types, or posts
        // without images, share at once with only the URL.
        if (imageUrl != null && (type == ShareManager.ShareType.kShareTypeWeChatFriends ||
                type == ShareManager.ShareType.kShareTypeWeChatTimeline)) {
            final String iconUrl = imageUrl;
            final String s1 = titleStr;
            final String s2 = contentStr;
            ImageLoaderTool.loadImage(iconUrl, new ImageLoaderTool.ImageLoaderToolListener() {
                @Override
                public void onImageLoaderToolLoadSuccess(String url, Bitmap loadBitmap) {
                    ShareManager.getInstance().shareWeb(
                            CommDynamicDetailActivity.this,
                            type,
                            s1,
                            s2,
                            iconUrl,
                            loadBitmap,
                            shareUrl,
                            mShareListener);
                }
            });
        } else {
            ShareManager.getInstance().shareWeb(this,
                    type,
                    titleStr,
                    contentStr,
                    imageUrl,
                    null,
                    shareUrl,
                    mShareListener);
        }
    }

    private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener()
    {
        @Override
        public void onShareSuccess(ShareManager.ShareType type)
        {
            Log.d("分享成功", "分享成功");
            NotifyUtil.showToast("分享成功");
            // The share dialog is closed only on success.
            dialogShare.dismiss();
        }

        @Override
        public void onShareFailed(ShareManager.ShareType type, int code, String message)
        {
            Log.d("分享失败", "分享失败");
            NotifyUtil.showToast("分享失败:" + message);
        }

        @Override
        public void onShareCancel(ShareManager.ShareType type, int requestCode, int resultCode)
        {
            // A cancel callback with requestCode 10103 and resultCode 0 is shown as a success; any
            // other cancel shows the cancel toast.
            if (requestCode == 10103 && resultCode == 0)
            {
                NotifyUtil.showToast("分享成功");
            }
            else
            {
                NotifyUtil.showToast("取消分享");
            }
        }
    };

    @Override
    public void onEmojiDelete()
    {
        String text = et_dynamic_bottom.getText().toString();
        // Nothing is deleted when the field is empty or holds only the reply prefix.
        if (text.isEmpty())
        {
            return;
        }
        if (text.equals(replyName))
        {
            return;
        }
        // A trailing "]" is taken as the end of an emoji token, and everything from the last "["
        // onward is removed. Example: "hi[smile]" becomes "hi". Without any "[", a normal
        // backspace is sent. This works on the end of the text, not at the cursor.
        if ("]".equals(text.substring(text.length() - 1, text.length())))
        {
            int index = text.lastIndexOf("[");
            if (index == -1)
            {
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                et_dynamic_bottom.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                setEmojiSendStatus();
                return;
            }
            et_dynamic_bottom.getText().delete(index, text.length());
            setEmojiSendStatus();
            return;
        }
        // Any other ending gets one backspace through a simulated delete key event.
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        et_dynamic_bottom.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        setEmojiSendStatus();
    }

    @Override
    public void onEmojiClick(Emoji emoji)
    {
        if (emoji != null)
        {
            // The emoji text goes in at the cursor, or is appended when getSelectionStart reports
            // no selection with a negative value.
            int index = et_dynamic_bottom.getSelectionStart();
            Editable editable = et_dynamic_bottom.getEditableText();
            if (index < 0)
            {
                editable.append(emoji.getContent());
            }
            else
            {
                editable.insert(index, emoji.getContent());
            }
        }
        setEmojiSendStatus();
    }

    private void setEmojiSendStatus()
    {
        if (faceFragment != null)
        {
            // Send is enabled only when the text is non-empty and is not just the reply prefix.
            if (!et_dynamic_bottom.getText().toString().isEmpty() &&
                    !et_dynamic_bottom.getText().toString().equals(replyName))
            {
                faceFragment.setSendTextStatus(true);
            }
            else
            {
                faceFragment.setSendTextStatus(false);
            }
        }
    }

    @Override
    public void onEmojiSend()
    {
        // Takes the same path as pressing Enter in the input.
        sendCommentinfo(et_dynamic_bottom.getText().toString());
    }

    /**
     * et 键盘监听事件
     */
    private void setKeyBoardEventLister()
    {
        et_dynamic_bottom.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent)
            {
                boolean isconsumed = false;
                String contentStr = et_dynamic_bottom.getText().toString();
                // A delete key with the cursor at or before the end of the prefix is consumed, so
                // the prefix cannot be backspaced. Example: with a 6-character prefix, cursor 6 is
                // blocked and cursor 7 deletes normally.
                if (i == KeyEvent.KEYCODE_DEL)
                {
                    if (!contentStr.isEmpty())
                    {
                        int index = et_dynamic_bottom.getSelectionStart();
                        if ((index >= 0) && (index <= replyName.length()))
                        {
                            isconsumed = true;
                        }
                    }
                    return isconsumed;
                }
                else if (i == KeyEvent.KEYCODE_ENTER)
                {
                    // Sends on key down only, then returns false so the event is not marked
                    // consumed.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        sendCommentinfo(contentStr);
                    }
                }
                return false;
            }
        });
        et_dynamic_bottom.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String ss = s.toString();
                // In reply mode, any text other than the bare prefix or an empty field is saved as
                // this row's draft.
                if (!replyName.equals("") && replyName != null)
                {
                    if (!ss.equals(replyName) && !ss.equals(""))
                    {
                        inputStringMap.put(clickIndex, ss);
                        // If the changed range starts inside the prefix, the inserted characters
                        // are removed again. Example: a 6-character prefix and one character typed
                        // at position 3 give selection end 4 and count 1; 4 - 1 = 3 < 6, so range
                        // 3 to 4 is deleted.
                        int index = et_dynamic_bottom.getSelectionEnd();
                        if (index != 0)
                        {
                            if (index - count < replyName.length())
                            {
                                Editable edit = et_dynamic_bottom.getEditableText();
                                edit.delete(index - count, index);
                            }
                        }
                    }
                }
                else
                {
                    // Without a prefix, non-empty text is saved as the draft under the current
                    // clickIndex.
                    if (!ss.equals(""))
                    {
                        inputStringMap.put(clickIndex, s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.im_comm_smile:
                // First use adds the emoji fragment to fl_emoji; later uses show or hide it. The
                // icon swaps, and the soft keyboard is hidden while the panel shows and brought
                // back when it hides.
                if (!isShowEmoji)
                {
                    if (faceFragment == null)
                    {
                        faceFragment = FaceFragment.Instance();
                        getFragmentManager().beginTransaction().add(R.id.fl_emoji, faceFragment)
                                .commit();
                    }
                    else
                    {
                        getFragmentManager().beginTransaction().show(faceFragment).commit();
                    }
                    isShowEmoji = true;
                    im_comm_smile.setImageResource(R.mipmap.ic_string_keyboard);
                    ViewUtil.hideSoftInput(this, et_dynamic_bottom);
                }
                else
                {
                    getFragmentManager().beginTransaction().hide(faceFragment).commit();
                    isShowEmoji = false;
                    im_comm_smile.setImageResource(R.mipmap.ic_comm_smile);
                    ViewUtil.showSoftInput(this, et_dynamic_bottom);
                }
                break;
            case R.id.im_comm_dynamic_head:
                // Opens the publisher's page using the memberID taken from the detail result.
                Intent intent = new Intent(this, MyDynamicActivity.class);
                intent.putExtra("OtherMemberID", memberID);
                startActivity(intent);
                break;
            case R.id.rl_comm_attent:
                getAttentionInfo();
                break;
            case R.id.ll_commm_prise:
                getDynamicPrise();
                break;
            case R.id.ll_comm_comment:
                // The comment button targets the post: it clears the prefix, restores the post
                // draft and shows the keyboard.
                replyName = "";
                clickIndex = 0;
                String inputStr = inputStringMap.get(0);
                if (inputStr != null)
                {
                    if (!inputStr.isEmpty() && !inputStr.equals(""))
                    {
                        et_dynamic_bottom.setText(inputStr);
                        et_dynamic_bottom.setSelection(inputStr.length());
                    }
                }
                ViewUtil.showSoftInput(this, et_dynamic_bottom);
                break;
            case R.id.rl_comm_morepoint:
                setClickMoreView();
                break;
            default:
                // Any other view first stores the current counts as the result, then falls through
                // to BaseActivity's handling.
                sendPriseAndCommentNum();
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The result is set before super finishes the screen, so the caller receives the latest
        // counts.
        sendPriseAndCommentNum();
        super.onBackPressed();
    }

    /**
     * 发送点赞和评论数回到调用activity
     */
    private void sendPriseAndCommentNum()
    {
        Intent intent = new Intent();
        // A deleted post reports only isDelet. Otherwise the four values are sent once the detail
        // is loaded, or an empty intent before that. Result code 1100 is used in every case.
        if (isDelet)
        {
            intent.putExtra("isDelet", isDelet);
        }
        else if (mCommunityDetatilEntity != null)
        {
            intent.putExtra("priseNum", mCommunityDetatilEntity.getPraiseCount());
            intent.putExtra("isPrise", mCommunityDetatilEntity.getIsPraise());
            intent.putExtra("commentNum", mCommunityDetatilEntity.getReplyCount());
            intent.putExtra("isComment", mCommunityDetatilEntity.getIsComment());
        }
        setResult(1100, intent);
    }

}
