/*
 * Shows a list of new fans, each with a follow button; the list is handed in through
 * setNewFansEntities, and this fragment does no loading of its own. Pressing a button stores the
 * row in selectIndex and sends a follow request through the application's sendAction. The
 * broadcast answer, caught by the receiver from initAction, writes the returned status into that
 * row. onCreateView must run before any button is handled, since it sets mApp, creates the reused
 * outgoing intent and registers the receiver, which onDestroy removes.
 */
package cn.com.jalteto.Fragment.MeModule;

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

import cn.com.jalteto.View.CircleImageView;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.ralratra.entity.Mine.NewFansEntity;

import java.util.ArrayList;

public class NewFansFragment extends Fragment{
    private GApplication mApp;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Holds the list exactly as passed to setNewFansEntities, not a copy; until then it is null,
     * which the adapter counts as zero rows.
     */
    private ArrayList<NewFansEntity> newFansEntities;
    private Intent intent;
    int selectIndex;// 选中的item的索引
    private ImageView iv_empty_fans;
    BaseAdapter adapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return newFansEntities==null?0:newFansEntities.size();
        }

        // getItem and getItemId carry no data; getView reads newFansEntities by position directly.
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v=convertView;
            // A recycled view is reused; every text, the button style and the listener are set
            // again below.
            if(convertView==null) {
                v=View.inflate(parent.getContext(), R.layout.item_new_fans, null);
            }
            TextView tv_title=(TextView)v.findViewById(R.id.tv_title);
            TextView tv_desc=(TextView)v.findViewById(R.id.tv_desc);
            CircleImageView iv_head=(CircleImageView)v.findViewById(R.id.iv_head);
            Button bt_focus=(Button)v.findViewById(R.id.bt_focus);
            int AttentionStatus=newFansEntities.get(position).getAttentionStatus();
            updateButtonStatus(AttentionStatus,bt_focus);
            bt_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAction(position);
                }
            });
            tv_title.setText(newFansEntities.get(position).getMemberName());
            String headUrl=newFansEntities.get(position).getHeadImgUrl();
            // Gender 1 passes the male placeholder to ImageLoaderTool; any other value passes the
            // female one.
            if(Integer.valueOf(newFansEntities.get(position).getGender())==1) {
                ImageLoaderTool.displaySrcImage(iv_head,headUrl, R.mipmap.placehold_man);
            }else {
                ImageLoaderTool.displaySrcImage(iv_head,headUrl, R.mipmap.placehold_woman);
            }
            tv_desc.setText("BMI "+newFansEntities.get(position).getBMI()+" 已减 "+newFansEntities.get(position).getLossWeight()+"kg");
            return v;
        }
    };
    /**
     * Unlike the friend list, this request carries no mark extra.
     */
    public void requestAction(final int position) {
        selectIndex = position;
        int memberId = newFansEntities.get(position).getMemberID();
        intent.putExtra("AttentionMemberID",memberId);
        intent.setAction("MineLogic.ACTION_REQUEST_FOCUS_STATUS");
        mApp.sendAction(intent);
        // The message follows the status before the reply: 2 reports a follow, anything else an
        // unfollow. It is shown without waiting for the answer.
        if (newFansEntities.get(position).getAttentionStatus() == 2 ) {
            SuccessDialogUtil.getInstance().show(getActivity(),0,"关注成功");
        } else {
            SuccessDialogUtil.getInstance().show(getActivity(),0,"已取消关注");
        }

    }

    public void initAction() {
        // A new filter is built on each call, while the receiver object is created once and
        // reused.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MineLogic.ACTION_REQUEST_FOCUS_STATUS");
        if(broadcastReceiver == null){
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // No mark is checked here, so every broadcast of this action sets the row at
                    // selectIndex to the integer found in MineLogic.RESULT_OBJECT.
                    if (intent.getAction().equals("MineLogic.ACTION_REQUEST_FOCUS_STATUS")){
                        String result= intent.getStringExtra("MineLogic.RESULT_OBJECT");
                        updateStatus(Integer.valueOf(result));

                    }
                }
            };
        }
        getActivity().registerReceiver(broadcastReceiver,intentFilter);
    }

    public ArrayList<NewFansEntity> getNewFansEntities() {
        return newFansEntities;
    }

    /**
     * 设置粉丝数据并刷新列表
     * @param newFansEntities 粉丝数据集合
     */
    public void setNewFansEntities(ArrayList<NewFansEntity> newFansEntities) {
        // This may run before the view exists; reloadData then leaves the empty image alone
        // because iv_empty_fans is still null.
        this.newFansEntities = newFansEntities;
        reloadData();
        adapter.notifyDataSetChanged();
    }
    private void updateButtonStatus(int status, Button button) {
        // Status 1 gives the followed style and any other value the follow style; both branches
        // set every attribute, so recycled buttons show the right one.
        if (status==1){
            Drawable drawable = getResources().getDrawable(R.mipmap.mine_focus_on);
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

    public void updateStatus(int status) {
        // Only an empty list is guarded here; selectIndex is the last row whose follow button was
        // pressed.
        if (newFansEntities.size() > 0){
            NewFansEntity friendEntity = newFansEntities.get(selectIndex);
            friendEntity.setAttentionStatus(status);
            newFansEntities.set(selectIndex, friendEntity);
            adapter.notifyDataSetChanged();
        }

    }

    private void reloadData(){
        // A null list leaves the empty image unchanged; an empty list shows it and a non-empty one
        // hides it.
        if (newFansEntities != null){
            if (newFansEntities.size() == 0){
                if (iv_empty_fans != null){
                    iv_empty_fans.setVisibility(View.VISIBLE);
                }
            } else{
                if (iv_empty_fans != null){
                    iv_empty_fans.setVisibility(View.GONE);
                }
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver!=null){
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_new_fans, container, false);
        iv_empty_fans = (ImageView) view.findViewById(R.id.iv_empty_fans);
        ListView listView=(ListView)view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        mApp = GApplication.getApplication();
        intent = new Intent();
        // Registers the follow-status receiver, which stays registered until onDestroy.
        initAction();
        return view;
    }

}
