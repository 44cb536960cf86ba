/*
 * Shows the user's messages in four swipeable tabs (new fans, praise, comments and notices) and
 * lets the last three be selected, marked read or deleted in an edit mode. onCreate must run
 * initView before iniController and the four load calls, because initView creates the pager, the
 * fragments and the DataManagement whose OrdersGoods callback receives every list reply. Each
 * reply is parsed with Gson into one list field and handed to its fragment, and it puts a dot on
 * that tab when any item has status 0. selectIndex, kept current by the pager listener, decides
 * which fragment the edit-bar buttons act on and whose list size decides if the editor button
 * shows. Local broadcasts with the four registered actions each reload a single list.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Fragment.MeModule.CommentsListFragment;
import cn.com.jalteto.Fragment.MeModule.CustomFragmentPagerAdapter;
import cn.com.jalteto.Fragment.MeModule.NewFansFragment;
import cn.com.jalteto.Fragment.MeModule.NoticeFragment;
import cn.com.jalteto.Fragment.MeModule.PraiseListFragment;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.ralratra.entity.Mine.CommentsEntity;
import cn.com.ralratra.entity.Mine.NewFansEntity;
import cn.com.ralratra.entity.Mine.NoticeEntity;
import cn.com.ralratra.entity.Mine.PraiseEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Page the user is on: 0 fans, 1 praise, 2 comments, 3 notices, matching the order of
     * listFragment and titles. It starts at 0 and changes only in updateEditorStatus, when the
     * pager reports a selected page.
     */
    private int selectIndex;
    /**
     * Start page chosen from the "messageType" extra in iniController. It stays fixed after that
     * and is only passed to setData.
     */
    private int index;
    /**
     * Whether the edit bar is open. It is set to false in both initView and iniController before
     * any click can read it, so the unboxing in onClick meets a value.
     */
    private Boolean isEditor;
    /**
     * Toggle state of the select-all button. hiddenEditorView resets it to false, so the first
     * press after reopening edit mode always selects all.
     */
    private Boolean isAllSelect = false;

    private SlidingTabLayout slidingTabLayout;
    private ArrayList<Fragment> listFragment;
    private ArrayList<CommentsEntity> commentsList;
    private ArrayList<NewFansEntity> newFansEntityList;
    private ArrayList<PraiseEntity> praiseEntities;
    private ArrayList<NoticeEntity> noticeEntities;

    private NewFansFragment fansFragment;
    private PraiseListFragment praiseFragment;
    private CommentsListFragment commentsFragment;
    private NoticeFragment noticeFragment;
    private DataManagement dataManagement;

    private TextView tv_editor;
    private RelativeLayout rl_edit;
    private ViewPager viewPager;
    private GApplication mApp;

    BroadcastReceiver bReceiver;
    LocalBroadcastManager localBroadcastManager;
    private IntentFilter mIntentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_news);
        initView();
        iniController();
        initAction();
        slidingTabLayout.setTabSpaceEqual(true);

        loadFansData();
        loadPraiseData();
        loadCommmentsData();
        loadNoticeData();

    }

    /**
     * The receiver goes to LocalBroadcastManager, so only broadcasts sent inside this app process
     * reach it. It stays registered until onDestroy.
     */
    public void initAction(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MineLogic.GET_MSG_NOTICE_LIST");
        intentFilter.addAction("MineLogic.GET_MSG_COMMENTS_LIST");
        intentFilter.addAction("MineLogic.GET_MSG_PRAISE_LIST");
        intentFilter.addAction("MineLogic.ACTION_GET_MSG_NEW_FANS_LIST");

        bReceiver = new MessageBroadCast();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(bReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before initAction ran.
        if (localBroadcastManager != null && bReceiver != null){
            localBroadcastManager.unregisterReceiver(bReceiver);
        }
    }
    /**
     * 阅读全部
     * @param noticeForm
     */
    private void requestReadedAll(int noticeForm){
        // A fresh DataManagement is used here, so no OrdersGoods callback is set on it and its
        // reply does not reach the listener attached in initView.
        DataManagement dataManagement = new DataManagement();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("NoticeForm",noticeForm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.requestReadedAll(parameter);
    }

    private void iniController(){
        isEditor = false;
        mApp = GApplication.getApplication();
        // Each page change first resets edit mode and tab state (updateEditorStatus sets
        // selectIndex), then setData pushes the cached list of the new selectIndex to its
        // fragment.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateEditorStatus(position);
                setData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        String message = getIntent().getStringExtra("messageType");
        index = 0;
        // A missing or unrecognised messageType leaves index at 0, the fans tab.
        if (message != null) {
            if (message.equals(JaltetoEnum.kMessageType.kFANS.toString())) {
                index = 0;
            } else if (message.equals(JaltetoEnum.kMessageType.kPRAISE.toString())) {
                index = 1;
            } else if (message.equals(JaltetoEnum.kMessageType.kCOMMENTS.toString())) {
                index = 2;
            } else if (message.equals(JaltetoEnum.kMessageType.kNOTICE.toString())) {
                index = 3;
            }
        }

        // The page listener is attached above before this call, so a start page other than 0 goes
        // through updateEditorStatus and setData. The pager already shows page 0, so index 0 may
        // not trigger them, and selectIndex keeps its default of 0.
        viewPager.setCurrentItem(index);
    }
    public void initView(){
        ImageView tv_back = (ImageView)findViewById(R.id.iv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_edit = (RelativeLayout)findViewById(R.id.rl_edit);
        rl_edit.setOnClickListener(this);

        Button bt_allead = (Button)findViewById(R.id.bt_allead);
        bt_allead.setOnClickListener(this);

        TextView tv_read = (TextView)findViewById(R.id.tv_read);
        tv_read.setOnClickListener(this);

        TextView tv_delete = (TextView)findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        slidingTabLayout = (SlidingTabLayout)findViewById(R.id.slidingTabLayout);
        isEditor = false;
        ArrayList<String> listTitle = new ArrayList<String>();
        // The title order fixes the tab indexes used everywhere else (1 praise, 2 comments, 3
        // notices) and must match the order fragments are added to listFragment below.
        String[] titles = {"新粉丝", "赞", "评论", "通知"};
        for (int i = 0; i < titles.length; i++) {
            listTitle.add(titles[i]);
        }

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        tv_editor = (TextView)findViewById(R.id.tv_editor);
        tv_editor.setOnClickListener(this);

        fansFragment = new NewFansFragment();
        praiseFragment = new PraiseListFragment();
        commentsFragment = new CommentsListFragment();
        noticeFragment = new NoticeFragment();
        listFragment = new ArrayList<Fragment>();
        listFragment.add(fansFragment);
        listFragment.add(praiseFragment);
        listFragment.add(commentsFragment);
        listFragment.add(noticeFragment);
        CustomFragmentPagerAdapter fAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), listFragment, listTitle);
        viewPager.setAdapter(fAdapter);
        slidingTabLayout.setViewPager(viewPager,titles);
        dataManagement = new DataManagement();
        // One callback serves all four list requests and tells them apart by tag. Success and
        // failure both end by replacing the matching list field, so that field is never left
        // holding an older reply's list.
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jsonObject, String tag) {
                // An absent ResultObject gives an empty string here. A null parse result is
                // replaced by an empty list so the status loop and size call below have something
                // to read.
                if (tag.equals("DataManagement.DM_GET_PRAISE_LIST")){
                    JSONObject resultObjcet = jsonObject.optJSONObject("ResultObject");
                    String dataObject = resultObjcet != null ? resultObjcet.optString("DataObject") : "";
                    Gson gson = new Gson();
                    praiseEntities = gson.fromJson(dataObject, new TypeToken<List<PraiseEntity>>(){}.getType());
                    if (praiseEntities == null){
                        praiseEntities = new ArrayList<PraiseEntity>();
                    }
                    // The loop stops at the first status-0 item, because one dot on tab 1 is
                    // enough. For example, statuses [1, 0, 0] show the dot after the second item.
                    // Nothing in this callback removes a dot. hideMsg in updateEditorStatus clears
                    // the tab's mark when the page is selected.
                    for (int i = 0;i<praiseEntities.size();i++){
                        int status = praiseEntities.get(i).getStatus();
                        if (status == 0){
                            slidingTabLayout.showDot(1);
                            break;
                        }
                    }
                    praiseFragment.setPraiseEntities(praiseEntities);
                    setEditorHidden(praiseEntities.size());
                }else if (tag.equals("DataManagement.DM_GET_NOTICE_LIST")){
                    JSONObject resultObjcet = jsonObject.optJSONObject("ResultObject");
                    if (resultObjcet  != null){
                        String dataObject = resultObjcet.optString("DataObject");
                        // An empty DataObject gives an empty notice list without any Gson parse or
                        // dot check.
                        if (dataObject.equals("") || dataObject == null){
                            noticeEntities = new ArrayList<NoticeEntity>();
                            noticeFragment.setNoticeEntities(noticeEntities);
                        }else {
                            Gson gson = new Gson();
                            noticeEntities = gson.fromJson(dataObject, new TypeToken<ArrayList<NoticeEntity>>(){}.getType());
                            for (int i = 0;i<noticeEntities.size();i++){
                                int status = noticeEntities.get(i).getStatus();
                                if (status == 0){
                                    slidingTabLayout.showDot(3);
                                    break;
                                }
                            }
                            setEditorHidden(noticeEntities.size());
                            noticeFragment.setNoticeEntities(noticeEntities);
                        }
                    }
                }else if (tag.equals("DataManagement.DM_GET_COMMENTS_LIST")){
                    JSONObject resultObjcet = jsonObject.optJSONObject("ResultObject");
                    if (resultObjcet != null){
                        String dataObject = resultObjcet.optString("DataObject");
                        Gson gson = new Gson();
                        commentsList = gson.fromJson(dataObject, new TypeToken<ArrayList<CommentsEntity>>(){}.getType());
                        if (commentsList == null){
                            commentsList = new ArrayList<CommentsEntity>();
                        }
                        for (int i = 0;i<commentsList.size();i++){
                            int status = commentsList.get(i).getStatus();
                            if (status == 0){
                                slidingTabLayout.showDot(2);
                                break;
                            }
                        }
                        commentsFragment.setCommentsList(commentsList);
                    }
                }else if (tag.equals("DataManagement.DM_GET_NEW_FANS_LIST")){
                    // Fans replies carry the list directly in ResultObject, unlike the other
                    // three, which nest it under DataObject. No status check is made, so the fans
                    // tab never gets a dot.
                    String resultObjcet = jsonObject.optString("ResultObject");
                    if (resultObjcet != null){
                        Gson gson = new Gson();

                        newFansEntityList = gson.fromJson(resultObjcet, new TypeToken<List<NewFansEntity>>(){}.getType());
                        fansFragment.setNewFansEntities(newFansEntityList);
                    }else {
                        newFansEntityList = new ArrayList<>();
                        fansFragment.setNewFansEntities(newFansEntityList);
                    }
                }
                // setData branches on selectIndex, so after any reply the list of the tab now
                // showing is pushed again and sets the editor button. Example: on the comments tab
                // (2) with no comments, a praise reply of 5 items first shows the button through
                // setEditorHidden(5), then setData(2) hides it again through setEditorHidden(0).
                setData(index);
            }

            @Override
            public void requestFailed(JSONObject jsonObject, String tag) {
                // A failed request empties only its own list, but it hides the editor button
                // whatever tab is showing.
                if (tag.equals("DataManagement.DM_GET_COMMENTS_LIST")){
                    commentsList = new ArrayList<CommentsEntity>();
                    commentsFragment.setCommentsList(commentsList);
                    setEditorHidden(0);
                }else if (tag.equals("DataManagement.DM_GET_NEW_FANS_LIST")){
                    newFansEntityList = new ArrayList<>();
                    fansFragment.setNewFansEntities(newFansEntityList);
                    setEditorHidden(0);
                }else if (tag.equals("DataManagement.DM_GET_PRAISE_LIST")){
                    praiseEntities = new ArrayList<PraiseEntity>();
                    praiseFragment.setPraiseEntities(praiseEntities);
                    setEditorHidden(0);
                }else if (tag.equals("DataManagement.DM_GET_NOTICE_LIST")){
                    noticeEntities = new ArrayList<NoticeEntity>();
                    noticeFragment.setNoticeEntities(noticeEntities);
                    setEditorHidden(0);
                }
            }
        });
    }

    /**
     * The fans request sends an empty JSON object, with no paging fields.
     */
    private void loadFansData() {
        JSONObject jsonObject = new JSONObject();
        dataManagement.getMsgNewFansList(jsonObject);
    }

    /**
     * Only the first page of 20 is requested. The same PageIndex 1 and PageSize 20 are used for
     * comments and notices, and a broadcast reload asks for that same first page again.
     */
    private void loadPraiseData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex",1);
            jsonObject.put("PageSize",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.getMsgPraiseList(jsonObject);
    }

    private void loadCommmentsData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex",1);
            jsonObject.put("PageSize",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.getMsgCommentsList(jsonObject);
    }

    private void loadNoticeData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex",1);
            jsonObject.put("PageSize",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.getMsgNoticeList(jsonObject);
    }

    public void updateEditorStatus(int index){
        // The fans tab has no edit mode, so its editor button is hidden outright. Other tabs leave
        // visibility to setData, which runs after this in the page listener.
        if (index == 0){
            tv_editor.setVisibility(View.GONE);
        }

        slidingTabLayout.hideMsg(index);
        selectIndex = index;
        // Switching tabs always leaves edit mode, so no fragment keeps selection checkboxes from
        // the previous tab.
        hiddenEditorView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_allead:
                // Each press flips isAllSelect, so the same button alternates between selecting
                // and clearing all items on the current tab.
                if (isAllSelect){
                    isAllSelect = false;
                }else {
                    isAllSelect = true;
                }
                allRead(isAllSelect);
                break;
            case R.id.tv_delete:
                deleMsg();
                break;
            case R.id.tv_read:
                // Marks the selected messages of the current tab as read. The argument 1 is the
                // modify code; delete uses 2.
                if (selectIndex == 1){
                    praiseFragment.requestMsgModify(1);
                }else if (selectIndex == 2){
                    commentsFragment.requestMsgModify(1);
                }else if (selectIndex == 3){
                    noticeFragment.requestMsgModify(1);
                }
                hiddenEditorView();
                break;
            case R.id.tv_editor:
                // The editor text toggles between opening edit mode for the current tab and
                // closing it for all three editable fragments.
                if (isEditor){
                    hiddenEditorView();
                }else {
                    showEditorView(selectIndex);
                }
                break;
        }
    }

    /**
     * 全选
     * @param isAllSelect
     */
    public void allRead(Boolean isAllSelect){
        // Tab 0 has no branch, so on the fans tab the select-all button does nothing.
        if (selectIndex == 1){
            praiseFragment.allSelect(isAllSelect);
        }else if(selectIndex == 2){
            commentsFragment.allSelect(isAllSelect);
        }else if (selectIndex == 3){
            noticeFragment.allSelect(isAllSelect);
        }
    }

    /**
     * 删除通知
     */
    public void deleMsg(){
        // Code 2 asks the current fragment to delete its selected items. The edit bar then closes
        // whether or not the request succeeds.
        if (selectIndex == 1){
            praiseFragment.requestMsgModify(2);
        }else if(selectIndex == 2){
            commentsFragment.requestMsgModify(2);
        }else if (selectIndex == 3){
            noticeFragment.requestMsgModify(2);
        }
        hiddenEditorView();
    }
    public void hiddenEditorView(){
        // This turns edit mode off on all three editable fragments, not just the current one, so
        // switching tabs cannot leave any of them in edit mode.
        isEditor = false;
        tv_editor.setText("编辑");
        rl_edit.setVisibility(View.GONE);
        isAllSelect = false;
        praiseFragment.setEditor(false);
        commentsFragment.setEditor(false);
        noticeFragment.setEditor(false);
    }
    public void setData(int index){
        // On the fans tab the editor button is always hidden. The extra GONE call only matters the
        // first time, when no fans reply has arrived yet and the list is still null.
        if (selectIndex == 0){
            if (newFansEntityList == null){
                newFansEntityList = new ArrayList<>();
                tv_editor.setVisibility(View.GONE);
            }
            setEditorHidden(0);
            fansFragment.setNewFansEntities(newFansEntityList);
        }else if(selectIndex == 1){
            // A tab opened before its reply arrives gets an empty list and a hidden editor button.
            // The reply callback later replaces it through setData.
            if (praiseEntities == null){
                praiseEntities = new ArrayList<PraiseEntity>();
            }
            praiseFragment.setPraiseEntities(praiseEntities);
            setEditorHidden(praiseEntities.size());
        }else if (selectIndex == 2){
            if (commentsList == null){
                commentsList = new ArrayList<CommentsEntity>();
            }
            commentsFragment.setCommentsList(commentsList);
            setEditorHidden(commentsList.size());
        }else if (selectIndex == 3){
            if (noticeEntities == null){
                noticeEntities = new ArrayList<NoticeEntity>();
            }
            noticeFragment.setNoticeEntities(noticeEntities);
            setEditorHidden(noticeEntities.size());
        }
    }

    public void showEditorView(int index){
        isEditor = true;
        tv_editor.setText("取消");
        rl_edit.setVisibility(View.VISIBLE);

        // Only the current tab's fragment enters edit mode. Index 0 opens the bar, but no fragment
        // gets setEditor(true) for it.
        if (index == 1){
            praiseFragment.setEditor(isEditor);
        }else if(index == 2){
            commentsFragment.setEditor(isEditor);
        }else if (index == 3){
            noticeFragment.setEditor(isEditor);
        }
    }

    public void setEditorHidden(int count){
        // Any non-empty list shows the editor button. Zero, the value used for failures and the
        // fans tab, hides it.
        if (count > 0){
            tv_editor.setVisibility(View.VISIBLE);
        }else {
            tv_editor.setVisibility(View.GONE);
        }
    }
    /**
     * Each registered action reloads just its own list. The reply then goes through the
     * OrdersGoods callback set in initView like the first load did.
     */
    public class MessageBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                String action = intent.getAction();
                if (action.equals("MineLogic.GET_MSG_NOTICE_LIST")){
                    loadNoticeData();
                }else if (action.equals("MineLogic.GET_MSG_COMMENTS_LIST")){
                    loadCommmentsData();
                }else if (action.equals("MineLogic.GET_MSG_PRAISE_LIST")){
                    loadPraiseData();
                }else if (action.equals("MineLogic.ACTION_GET_MSG_NEW_FANS_LIST")){
                    loadFansData();
                }
            }
        }
    }

}
