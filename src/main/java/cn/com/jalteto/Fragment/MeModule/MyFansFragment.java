/*
 * Shows a pull-to-refresh list of friend entries, either the user's own friends or friend-finding
 * search results, and lets the user follow or unfollow each entry. Requests go out as action
 * intents through the application's sendAction, and replies come back as broadcasts caught by a
 * receiver registered on the host activity. The receiver parses the JSON DataObject array into
 * FriendEntity items, appends them to friendEntitys, advances pageIndex and ends the refresh
 * spinner. A follow tap stores the row in seleIndex, so the later status broadcast can update that
 * same row and redraw the adapter.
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
import cn.com.jalteto.util.JaltetoEnum;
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

public class MyFansFragment extends Fragment {

    private PullToRefreshListView listView;

    /**
     * Backing list for the adapter. It is cleared only when a page-1 reply arrives; otherwise each
     * reply's items are appended.
     */
    private List<FriendEntity> friendEntitys = new ArrayList<>();

    private GApplication mApp;

    private IntentFilter mIntentFilter;

    private BroadcastReceiver mReceiver;

    private ImageView iv_empty_general;

    /**
     * A single intent reused by every follow request; its extras are overwritten on each tap
     * rather than rebuilt.
     */
    private Intent intent;

    /**
     * Row index of the latest follow tap, read by updateStatus when the status broadcast returns.
     * A second tap before the reply replaces it.
     */
    private int seleIndex;

    /**
     * Next page to request. It is set to 1 on the first load or a pull-down, and incremented after
     * each list reply whose mark is neither null nor "1".
     */
    int pageIndex;

    String type;
    /**
     * The load methods compare this with MYFRIEND to choose between the friend list and the
     * find-friend search.
     */
    String myFriendType;

    /**
     * Leaves type and myFriendType null. Both load methods call equals on myFriendType, so the
     * two-argument constructor must be used before any load.
     */
    public MyFansFragment(){

    }

    @SuppressLint("ValidFragment")
    public MyFansFragment(String type,String myFriendType){
        this.type = type;
        this.myFriendType = myFriendType;
    }

    /**
     * Requires onCreateView to have run first, since mApp is assigned there. The friend branch
     * sends FriendType as a string with no mark. The find branch sends two searches, one marked
     * "1" and one with no mark, and the receiver skips the list update for any reply whose mark is
     * null or "1".
     */
    public void loadData(){
        if (myFriendType.equals(JaltetoEnum.MyFriendTYPE.MYFRIEND.toString())){
            Intent friendTypeFans = new Intent();
            friendTypeFans.setAction("MineLogic.ACTION_GET_MY_FRIEND");
            friendTypeFans.putExtra("FriendType","2");
            mApp.sendAction(friendTypeFans);
        }else{
            //发现好友
            Intent friendAcition = new Intent();
            friendAcition.setAction("MineLogic.ACTION_GET_MY_FIND_FRIEND");
            friendAcition.putExtra("SearchType","1");
            friendAcition.putExtra("mark","1");
            mApp.sendAction(friendAcition);
            Intent searchType1 = new Intent();
            searchType1.setAction("MineLogic.ACTION_GET_MY_FIND_FRIEND");
            searchType1.putExtra("SearchType","2");
            mApp.sendAction(searchType1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friend,null);

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        iv_empty_general = (ImageView) view.findViewById(R.id.iv_empty_general);
        // Stays hidden until a reply shows the list is empty.
        iv_empty_general.setVisibility(View.GONE);
        mApp = GApplication.getApplication();

        intent = new Intent();

        // The adapter is attached before any data arrives, so it starts with a count of zero.
        listView.setAdapter(adapter);

        // The receiver is registered before the first request goes out, so that request's reply
        // can be caught.
        initAction();

        pageIndex = 1;
        // Asks for page 1 with friend type 2, so the request carries mark "2" and passes the
        // receiver's mark check.
        loadMyfriend(pageIndex,2);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the next reply clear the list before adding the fresh first
                // page.
                pageIndex = 1;
                loadMyfriend(pageIndex,2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses pageIndex as already advanced by the last reply. For example, after the
                // first page arrives it is 2, so this asks for page 2, and that reply moves it to
                // 3.
                loadMyfriend(pageIndex,2);
            }
        });
        return view;
    }

    /**
     * 请求好友列表
     * @param page 页码
     * @param FriendType 好友类型，同时作为 mark 传递
     */
    public void loadMyfriend(int page,int FriendType) {
        // Compares with the literal MYFRIEND, while loadData compares with the enum's toString.
        // The friend request asks for 20 rows per page. The find-friend request sends no page or
        // size, yet its reply still advances pageIndex.
        if (myFriendType.equals("MYFRIEND")){
            Intent myFriendAcition = new Intent();
            myFriendAcition.setAction("MineLogic.ACTION_GET_MY_FRIEND");
            myFriendAcition.putExtra("FriendType",FriendType);
            // The mark repeats FriendType as text; the receiver updates the list only when a mark
            // is present and is not "1".
            myFriendAcition.putExtra("mark",String.valueOf(FriendType));
            myFriendAcition.putExtra("PageSize",20);
            myFriendAcition.putExtra("PageIndex",page);
            mApp.sendAction(myFriendAcition);
        }else{
                //发现好友
                Intent friendAcition = new Intent();
                friendAcition.setAction("MineLogic.ACTION_GET_MY_FIND_FRIEND");
                friendAcition.putExtra("SearchType","2");
                friendAcition.putExtra("mark",String.valueOf(FriendType));
                mApp.sendAction(friendAcition);
        }

    }

    /**
     * 关注/取消关注
     * @param position
     */
    public void requestAction(int position){
        // Stored so the ACTION_REQUEST_FOCUS_STATUS reply can find this row; updateStatus ignores
        // it if the list has since shrunk below this index.
        seleIndex = position;
        int memberId = friendEntitys.get(position).getMemberID();
        this.intent.putExtra("AttentionMemberID",memberId);
        // Mark "2" is what the receiver checks before applying the returned status.
        this.intent.putExtra("mark","2");
        this.intent.setAction("MineLogic.ACTION_REQUEST_FOCUS_STATUS");
        mApp.sendAction(intent);
        // The dialog is shown at once, based on the status before the request, not on the reply. A
        // status of 2 shows the follow-success text; any other value shows the unfollow text.
        if (friendEntitys.get(position).getAttentionStatus() == 2)
            SuccessDialogUtil.getInstance().show(getActivity(), 0, "关注成功");
        else
            SuccessDialogUtil.getInstance().show(getActivity(), 0, "已取消关注");
    }

    /**
     * 根据关注状态来判断跟新Button
     * @param status
     * @param button
     */
    private void updateButtonStatus(int status,Button button){
        // Status 1 draws the followed style, with white text on the queryLine color. Any other
        // value, including 2, draws the follow style with green text on a light background.
        if (status == 1){
            Drawable drawable = getResources().getDrawable(R.mipmap.mine_focus_on);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());//必须设置图片大小，否则不显示
            button.setCompoundDrawables(drawable,null,null,null);
            button.setTextColor(Color.parseColor("#FFFFFF"));
            button.setBackgroundColor(getResources().getColor(R.color.queryLine));
            button.setText("已关注");

        }else{
            Drawable drawable = getResources().getDrawable(R.mipmap.mine_focus_off);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());//必须设置图片大小，否则不显示
            button.setCompoundDrawables(drawable,null,null,null);
            button.setTextColor(Color.parseColor("#18C47C"));
            button.setBackgroundColor(getResources().getColor(R.color.cf4f4f4));
            button.setText("关注");
        }
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public boolean areAllItemsEnabled() {
            // Returning false here and in isEnabled means tapping a row does nothing. Only the
            // follow button and the avatar react, through their own listeners.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            // Null-safe, so a null or empty list yields zero rows.
            return friendEntitys == null ? 0 : friendEntitys.size();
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
            View view = null;
            // Reuses a recycled row view. The texts, image and listeners are all set again below,
            // so a reused row shows the data for its new position.
            if (convertView == null){
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_friend,null);
            }else {
                view = convertView;
            }
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            final CircleImageView iv_left = (CircleImageView)view.findViewById(R.id.iv_left);
            title.setText(friendEntitys.get(position).getMemberName());
            TextView desc = (TextView)view.findViewById(R.id.tv_desc);
            // For example, a BMI of 22.5 and a loss of 3 render as "BMI22.5 已减3kg".
            desc.setText("BMI"+friendEntitys.get(position).getBMI()+" 已减"+friendEntitys.get(position).getLossWeight()+"kg");
            Button bt_focus =(Button)view.findViewById(R.id.bt_focus);
            int attentionStatus =Integer.valueOf(friendEntitys.get(position).getAttentionStatus());
            updateButtonStatus(attentionStatus,bt_focus);

            bt_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at each bind, so a reused view's button always acts
                    // on its current row.
                    requestAction(position);
                }
            });

            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MyDynamicActivity and passes the row's member id as OtherMemberID.
                    Intent myDynamic = new Intent(getActivity(), MyDynamicActivity.class);
                    int otherMemberId = friendEntitys.get(position).getMemberID();
                    myDynamic.putExtra("OtherMemberID",otherMemberId);
                    startActivity(myDynamic);
                }
            });
            // Gender 1 uses the male placeholder while the head image loads; every other value
            // uses the female one.
            if(friendEntitys.get(position).getGender() == 1){
                ImageLoaderTool.displaySrcImage(iv_left,friendEntitys.get(position).getHeadImgUrl(),R.mipmap.placehold_man);
            }else{
                ImageLoaderTool.displaySrcImage(iv_left,friendEntitys.get(position).getHeadImgUrl(),R.mipmap.placehold_woman);
            }

            return view;
        }
    };

    private void initAction() {
        // The filter and receiver are built only on the first call and kept in fields; later calls
        // reuse them.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_FRIEND");
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_FIND_FRIEND");
            mIntentFilter.addAction("MineLogic.ACTION_REQUEST_FOCUS_STATUS");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String resultObject = intent.getStringExtra("MineLogic.RESULT_OBJECT");
                    // A follow reply updates a row only when it carries mark "2", the mark
                    // requestAction sets. RESULT_OBJECT must then be an integer string, or
                    // Integer.valueOf throws.
                    if(action.equals("MineLogic.ACTION_REQUEST_FOCUS_STATUS")){
                        String result = intent.getStringExtra("MineLogic.RESULT_OBJECT");
                        if ("2".equals(intent.getStringExtra("mark"))) {
                            updateStatus(Integer.valueOf(result));
                        }
                    }else if(action.equals("MineLogic.ACTION_GET_MY_FRIEND")){
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(resultObject);
                            // A missing DataObject gives an empty string, which Gson parses to a
                            // null list; that null list then shows the empty image below.
                            String dataObject = jsonObject.optString("DataObject");
                            ArrayList<FriendEntity> listInfo = gson.fromJson(
                                    dataObject,
                                    new TypeToken<List<FriendEntity>>() {
                                    }.getType());
                            String mark = intent.getStringExtra("mark");
                            // Replies with no mark or with mark "1" skip the list, the empty image
                            // and the page counter, but still end the refresh.
                            if (mark != null && !mark.equals("1")){
                                if (listInfo != null){
                                    // Only a page-1 reply replaces the list; later pages are
                                    // appended.
                                    if (pageIndex == 1)
                                        friendEntitys.clear();
                                    reloadData(listInfo);
                                }
                                if (listInfo == null){
                                    iv_empty_general.setVisibility(View.VISIBLE);

                                }else{
                                    iv_empty_general.setVisibility(View.GONE);
                                }
                                // Advanced once per accepted reply, so the next pull-up requests
                                // the following page.
                                pageIndex++;
                            }

                            // Runs for every reply of this action unless JSON parsing throws, so
                            // the pull spinner stops even when the data was skipped.
                            listView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Reached for ACTION_GET_MY_FIND_FRIEND, the only other action in the
                        // filter. It is handled exactly like the friend-list reply.
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(resultObject);
                            String dataObject = jsonObject.optString("DataObject");
                            ArrayList<FriendEntity> listInfo = gson.fromJson(
                                    dataObject,
                                    new TypeToken<List<FriendEntity>>() {
                                    }.getType());
                            String mark = intent.getStringExtra("mark");
                            if (mark != null && !mark.equals("1")){
                                if (listInfo != null){
                                    if (pageIndex == 1)
                                        friendEntitys.clear();
                                    reloadData(listInfo);
                                }
                                if (listInfo == null){
                                    iv_empty_general.setVisibility(View.VISIBLE);

                                }else{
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
            };
        }
        // Registered on the host activity, so the receiver stays active until onDestroy
        // unregisters it there.
        getActivity().registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null){
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    public void updateStatus(int status){
        // Guards against a list that was cleared or shortened between the tap and the reply. The
        // entry is changed in place, then set back at the same index.
        if (seleIndex < friendEntitys.size()){
            FriendEntity friendEntity = friendEntitys.get(seleIndex);
            friendEntity.setAttentionStatus(status);
            friendEntitys.set(seleIndex,friendEntity);
            adapter.notifyDataSetChanged();
        }
    }

    private void reloadData(ArrayList<FriendEntity> dataList){
        // Appends rather than replaces; the receiver clears the list first when the reply is for
        // page 1.
        friendEntitys.addAll(dataList);
        // An empty page shows the empty image and a non-empty page hides it. The null checks cover
        // calls made before the view exists.
        if (dataList.size() == 0){
            if (iv_empty_general != null){
                iv_empty_general.setVisibility(View.VISIBLE);
            }
        }else{
            if (iv_empty_general != null){
                iv_empty_general.setVisibility(View.GONE);
            }
        }

        adapter.notifyDataSetChanged();
    }
}
