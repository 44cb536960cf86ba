/*
 * Shows a pull-to-refresh list of friends and lets each row be followed or unfollowed. When
 * myFriendType is "MYFRIEND" it shows the user's own friends, otherwise a find-friends list. No
 * data comes back from a method call: loadMyfriend and requestAction hand an Intent to the
 * application's sendAction, and the answers arrive as broadcasts with the same action names,
 * caught by the receiver that initAction registers. That receiver parses the JSON list into
 * friendEntitys, using pageIndex to choose between replacing and appending, and writes
 * follow-status answers into the row saved in seleIndex. onCreateView must run first, since it
 * sets mApp and the shared outgoing intent and registers the receiver before the first load.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.MyDynamicActivity;
import cn.com.jalteto.View.CircleImageView;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.ralratra.entity.Mine.FriendEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendFragment extends Fragment{

    private PullToRefreshListView listView;
    private GApplication mApp;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    /**
     * Backing list of the adapter; it is cleared and appended to but never reassigned, so the
     * adapter keeps reading the same reference.
     */
    private List<FriendEntity> friendEntitys = new ArrayList<FriendEntity>();
    /**
     * Row whose follow button was pressed last; the follow reply only carries the new status, so
     * updateStatus applies it to this row.
     */
    private int seleIndex;
    String type;
    String myFriendType;// MYFRIEND 表示我的朋友页面，否则为查找朋友页面
    private ImageView iv_empty_general;
    /**
     * Next page to ask for: set to 1 on view creation and on pull-down, and raised by one after
     * each accepted list reply.
     */
    int pageIndex;
    /**
     * Outgoing intent reused by every follow request; putting an extra with the same key
     * overwrites the earlier value.
     */
    private Intent intent;

    public MyFriendFragment() {
    }
    /**
     * Arguments arrive only through this constructor; when Android recreates a fragment it calls
     * the no-arg constructor, which leaves type and myFriendType null.
     */
    @SuppressLint("ValidFragment")
    public MyFriendFragment(String type, String myFriendType) {
        this.type = type;
        this.myFriendType = myFriendType;
    }
    /**
     * Reads friendEntitys directly by position; the item id is simply the position.
     */
    BaseAdapter adapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return friendEntitys==null?0:friendEntitys.size();
        }

        // Together with isEnabled returning false, rows are not clickable as list items, so only
        // the follow button and the avatar react to taps.
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
        @Override
        public Object getItem(int position) {
            return friendEntitys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused; the text, the button style and both listeners are set
            // again below, so a reused view keeps nothing from its previous row.
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_my_friend, null);
            }
            TextView tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            CircleImageView iv_left=(CircleImageView)convertView.findViewById(R.id.iv_left);
            tv_title.setText(friendEntitys.get(position).getMemberName());
            TextView tv_desc=(TextView)convertView.findViewById(R.id.tv_desc);
            tv_desc.setText("BMI"+ friendEntitys.get(position).getBMI()+" "+"已减"+ friendEntitys.get(position).getLossWeight()+"kg");
            final Button bt_focus=(Button)convertView.findViewById(R.id.bt_focus);
            // Status 1 draws the followed style; any other value draws the follow style.
            int attentionStatus= Integer.valueOf(friendEntitys.get(position).getAttentionStatus());
            updateButtonStatus(attentionStatus,bt_focus);
            // position is captured at each bind, so the listener acts on the row this view
            // currently shows.
            bt_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAction(position);
                }
            });
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens MyDynamicActivity for that member, passing its
                    // member ID as OtherMemberID.
                    Intent myDynamic = new Intent(getActivity(), MyDynamicActivity.class);
                    int otherMemberId=friendEntitys.get(position).getMemberID();
                    myDynamic.putExtra("OtherMemberID",otherMemberId);
                    startActivity(myDynamic);
                }
            });

            //显示头像
            if(friendEntitys.get(position).getGender()==1) {
                // Gender 1 passes the male placeholder to ImageLoaderTool; any other value passes
                // the female one.
                ImageLoaderTool.displaySrcImage(iv_left,friendEntitys.get(position).getHeadImgUrl(), R.mipmap.placehold_man);
            }else {
                ImageLoaderTool.displaySrcImage(iv_left,friendEntitys.get(position).getHeadImgUrl(), R.mipmap.placehold_woman);
            }
            return convertView;
        }
    };

    /**
     * 反注册广播
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initAction registers the receiver on every onCreateView, so it is unregistered with
        // each view.
        if(mReceiver!=null){
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /**
     * 根据关注状态设置按钮样式
     * @param status 关注状态，1 为已关注
     * @param button 关注按钮
     */
    private void updateButtonStatus(int status, Button button) {
        // Both branches set the drawable, text colour, background and text, so a recycled button
        // never keeps the other style.
        if (status == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.mine_focus_on);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its minimum width and height first.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            button.setCompoundDrawables(drawable,null,null,null);
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setBackgroundColor(getResources().getColor(R.color.queryLine));
            button.setText("已关注");
        }else{
            Drawable drawable = getResources().getDrawable(R.mipmap.mine_focus_off);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            button.setCompoundDrawables(drawable,null,null,null);
            button.setTextColor(Color.parseColor("#18C47C"));
            button.setBackgroundColor(getResources().getColor(R.color.cf4f4f4));
            button.setText("关注");
        }
    }

    /**
     * 发送请求我的好友数据的广播
     * @param page 页数
     */
    public void loadMyfriend(int page, int FriendType){
        // Every caller in this class passes FriendType 1; the mark extra repeats it as a string,
        // and the receiver only applies list replies whose mark is "1".
        if (myFriendType.equals("MYFRIEND")){// 我的朋友请求网络数据
            //发送请求我的好友数据的广播
            Intent myFriendAcition = new Intent();
            myFriendAcition.setAction("MineLogic.ACTION_GET_MY_FRIEND");
            myFriendAcition.putExtra("FriendType",FriendType);
            myFriendAcition.putExtra("mark",String.valueOf(FriendType));
            // Pages hold 20 entries and are counted from 1, matching pageIndex's start value.
            myFriendAcition.putExtra("PageSize",20);
            myFriendAcition.putExtra("PageIndex",page);
            mApp.sendAction(myFriendAcition);
        }else{
            // The find-friends list is not paged, so each reply replaces the list as page 1.
            pageIndex = 1;
            Intent friendAcition = new Intent();
            friendAcition.setAction("MineLogic.ACTION_GET_MY_FIND_FRIEND");
            friendAcition.putExtra("SearchType","1");
            friendAcition.putExtra("mark","1");
            mApp.sendAction(friendAcition);

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 关注
     * @param position 关注操作的item的索引
     */
    public void requestAction(int position) {
        // Saved before sending, because the reply names no row.
        seleIndex = position;
        int memberId = friendEntitys.get(position).getMemberID();
        // intent is the field created in onCreateView, so a follow request can only be made once
        // the view exists.
        intent.putExtra("AttentionMemberID",memberId);
        intent.putExtra("mark","1");
        intent.setAction("MineLogic.ACTION_REQUEST_FOCUS_STATUS");
        mApp.sendAction(intent);
        // The dialog is chosen from the status before the reply: 2 reports a successful follow,
        // anything else an unfollow. It is shown without waiting for the answer.
        if (friendEntitys.get(position).getAttentionStatus() == 2 ) {
            SuccessDialogUtil.getInstance().show(getActivity(),0,"关注成功");
        } else {
            SuccessDialogUtil.getInstance().show(getActivity(),0,"已取消关注");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friend, null);

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
         iv_empty_general = (ImageView) view.findViewById(R.id.iv_empty_general);
        iv_empty_general.setVisibility(View.GONE);
        mApp=GApplication.getApplication();//获取application对象实例
        intent=new Intent();
        listView.setAdapter(adapter);
        // The receiver is registered before the first loadMyfriend below, so the reply to that
        // request can be caught.
        initAction();
        pageIndex=1;
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over at page 1, so the reply clears the list before appending.
                pageIndex=1;
                loadMyfriend(pageIndex,1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for pageIndex, which the receiver has already moved past the last
                // loaded page; for example, after pages 1 and 2 it asks for page 3.
                loadMyfriend(pageIndex,1);
            }
        });
        loadMyfriend(pageIndex, 1);
        return view;
    }

    /**
     * 解析请求回来的数据
     */
    private void initAction() {
        // The filter and receiver are built once and kept across view recreations; only the
        // registration at the end repeats with each onCreateView.
        if(mIntentFilter==null){
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_FRIEND");
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_FIND_FRIEND");
            mIntentFilter.addAction("MineLogic.ACTION_REQUEST_FOCUS_STATUS");
        }
        if(mReceiver==null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // intent here is the received broadcast, which hides the outgoing intent field
                    // inside this method.
                    String action = intent.getAction();
                    String resultObject = intent.getStringExtra("MineLogic.RESULT_OBJECT");
                    ArrayList<FriendEntity> listInfo ;
                    // The follow-status reply is a plain integer string in
                    // MineLogic.RESULT_OBJECT, which becomes the row's new status; mark "1" tells
                    // this list's requests from those of the fans list beside it.
                    if (action.equals("MineLogic.ACTION_REQUEST_FOCUS_STATUS")){
                        String result= intent.getStringExtra("MineLogic.RESULT_OBJECT");
                        if ("1".equals(intent.getStringExtra("mark"))) {
                            updateStatus(Integer.valueOf(result));
                        }

                    }else{//获取我的朋友数据
                        if(action.equals("MineLogic.ACTION_GET_MY_FRIEND")){
                            try {
                                Gson gson =  new Gson();
                                // The list sits as a JSON string under DataObject in the result
                                // object, and Gson turns it into FriendEntity items.
                                String dataObject=new JSONObject(resultObject).optString("DataObject");
                                 listInfo = gson.fromJson(dataObject, new TypeToken<List<FriendEntity>>() { }.getType());
                                String mark = intent.getStringExtra("mark");
                                // Results whose mark is not "1" leave the list and pageIndex
                                // untouched, but they still complete the refresh below.
                                if(mark!=null&&mark.equals("1")){
                                    if(listInfo!=null){
                                        // Page 1 replaces the list and later pages append to it.
                                        // For example, with pageIndex 1 the list is cleared and
                                        // the 20 received rows are added; with pageIndex 2 those
                                        // rows stay and the next ones follow.
                                        if(pageIndex==1){
                                            friendEntitys.clear();
                                        }
                                        reloadData(listInfo);
                                    }
                                    if(listInfo==null){
                                        iv_empty_general.setVisibility(View.VISIBLE);
                                    }else{
                                        iv_empty_general.setVisibility(View.GONE);
                                    }

                                    // pageIndex advances after each of this list's responses, so
                                    // the next pull-up asks for the following page.
                                    pageIndex++;
                                }
                                listView.onRefreshComplete();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else if("MineLogic.ACTION_GET_MY_FIND_FRIEND".equals(action)){//查找朋友获取数据
                            // Handled the same way as the friend list; loadMyfriend set pageIndex
                            // to 1 before this request, so the reply replaces the list.
                            try {
                                Gson gson =  new Gson();
                                String dataObject=new JSONObject(resultObject).optString("DataObject");
                                listInfo = gson.fromJson(dataObject, new TypeToken<List<FriendEntity>>() { }.getType());
                                String mark = intent.getStringExtra("mark");
                                if(mark!=null&&mark.equals("1")) {
                                    if (listInfo != null) {
                                        if(pageIndex==1){
                                            friendEntitys.clear();
                                        }
                                        reloadData(listInfo);
                                    }
                                    if (listInfo == null) {
                                        iv_empty_general.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_empty_general.setVisibility(View.GONE);
                                    }
                                    pageIndex++;
                                }
                                listView.onRefreshComplete();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
        }
        getActivity().registerReceiver(mReceiver,mIntentFilter);
    }

    /**
     * 更新关注状态
     * @param status 状态
     */
    public void updateStatus(int status){
        // The guard covers a list that a refresh made shorter before the reply arrived.
        if (seleIndex < friendEntitys.size()){
            // The entity is changed in place and the adapter redrawn, which restyles that row's
            // button through updateButtonStatus.
            FriendEntity friendEntity = friendEntitys.get(seleIndex);
            friendEntity.setAttentionStatus(status);
            friendEntitys.set(seleIndex, friendEntity);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 更新列表数据
     * @param dataList 数据集合
     */
    private void reloadData(ArrayList<FriendEntity> dataList){
        // The received page is appended; page 1 has cleared the list before, so the view shows
        // the pages loaded so far.
        friendEntitys.addAll(dataList);
        // The empty image follows the whole accumulated list, not only the page just received.
        if (friendEntitys.size()==0){
            if (iv_empty_general != null) {
                iv_empty_general.setVisibility(View.VISIBLE);
            }
        }else{
            if (iv_empty_general != null) {
                iv_empty_general.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
