/*
 * Shows a list of notices with title and summary, lets the user pick rows in an edit mode, and
 * reports message IDs to the server with a status. Callers hand in the list through
 * setNoticeEntities, which also resets isSelects to one false flag per entry. The adapter reads
 * entries and flags by position, so both lists must keep the same length and order. msgIDs is
 * shared state: row taps and allSelect fill it with chosen IDs, and setUserVisibleHint fills it
 * with unread IDs before requestMsgModify joins them into one request. When that request succeeds,
 * a local broadcast asks for the notice list to be fetched again.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.InformDetailsActivity;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.ralratra.entity.Mine.NoticeEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知
 * */
@SuppressLint("ValidFragment")
public class NoticeFragment extends Fragment{
    private ListView listView; //通知列表
    private ImageView iv_empty_general;
    JaltetoEnum.kMessageType messageType;
    ArrayList<NoticeEntity> noticeEntities;
    private DataManagement dataManagement;
    /**
     * Holds one flag per entry of noticeEntities, in the same order. The row tap and the edit-mode
     * bind call get(position), so this list must be at least as long as noticeEntities.
     */
    public List<Boolean> isSelects = new ArrayList<>(); //用来记录是否选中
    /**
     * Holds the IDs that requestMsgModify sends. It contains either the rows picked in edit mode
     * or, for a moment, the unread IDs collected when the page becomes visible.
     */
    private ArrayList<String> msgIDs = new ArrayList<>(); //消息ID集合
    private GApplication mApp;
    private boolean isEditor = false;//是否可编辑

    public ArrayList<NoticeEntity> getNoticeEntities() {
        return noticeEntities;
    }

    /**
     * Replaces the list, rebuilds isSelects with one false flag per entry, and then updates the
     * empty-state image through reloadData.
     */
    public void setNoticeEntities(ArrayList<NoticeEntity> noticeEntities) {
        this.noticeEntities = noticeEntities;
        adapter.notifyDataSetChanged();
        isSelects.clear();
        for(int i = 0;i<noticeEntities.size();i++){
            isSelects.add(false);
        }
        reloadData();
    }

    /**
     * Each time the page becomes visible, unread entries (status 0) are reported as read with
     * status 1. For example, three entries with statuses 0, 1, 0 put the first and third IDs in
     * msgIDs and send one request. If no entry is unread, no request is made.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && noticeEntities != null){
            isSelects = new ArrayList<>();
            msgIDs.clear();
            for (int i = 0; i < noticeEntities.size(); i++) {
                String msgId = noticeEntities.get(i).getMsgID(); //消息ID
                int status = noticeEntities.get(i).getStatus(); //消息状态，0未读
                isSelects.add(false);
                if(status == 0){
                    //存储未读消息ID
                    msgIDs.add(msgId);
                }
            }
            if(msgIDs.size() > 0){
                //调用消息修改接口，标记为已读
                requestMsgModify(1);
            }
            // requestMsgModify has already joined the IDs into its request string, so clearing the
            // list now does not change what was sent.
            msgIDs.clear();
        }
    }

    /**
     * Only switches the empty-state image. With a null list, or before onCreateView has found the
     * image, nothing changes.
     */
    public void reloadData(){
        if(noticeEntities != null){
            if(noticeEntities.size() != 0){
                if(iv_empty_general != null){
                    iv_empty_general.setVisibility(View.GONE);
                }
            }else{
                if(iv_empty_general != null){
                    iv_empty_general.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rows are addressed by position only. getItem and getItemId return null and 0, and every
     * lookup goes straight to noticeEntities.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return noticeEntities == null ? 0 : noticeEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // The click listener toggles the row's ID in msgIDs.
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // Recycled row views are reused, so the icon, visibility and texts below are set
                // again on every bind.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_notice, null);
            }
            final ImageView iv_ditor = (ImageView) convertView.findViewById(R.id.iv_editor); //是否选中
            RelativeLayout rl_editor = (RelativeLayout) convertView.findViewById(R.id.rl_editor);
            // A new listener is attached on each bind, so it captures this row's position and icon
            // rather than those of the row the view was recycled from.
            rl_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击切换选中状态
                    Boolean iselect = isSelects.get(position);
                    if(iselect){
                        iv_ditor.setImageResource(R.mipmap.pay_uncheck);
                    }else{
                        iv_ditor.setImageResource(R.mipmap.pay_selected);
                    }
                    String msgId = noticeEntities.get(position).getMsgID();
                    // The ID is toggled rather than added, so a second tap on the same row removes
                    // it. A row tapped twice ends with no ID and a false flag.
                    if(msgIDs.contains(msgId)){
                        msgIDs.remove(msgId);
                    }else{
                        msgIDs.add(msgId);
                    }
                    isSelects.set(position, !iselect);
                    // Rebinding redraws the icon from the flipped flag through the edit-mode
                    // branch below.
                    notifyDataSetChanged();
                }
            });
            // In edit mode the icon is redrawn from the stored flag on every bind.
            if(isEditor){
                iv_ditor.setVisibility(View.VISIBLE);
                Boolean iselect = isSelects.get(position);
                if(iselect){
                    iv_ditor.setImageResource(R.mipmap.pay_selected);
                }else{
                    iv_ditor.setImageResource(R.mipmap.pay_uncheck);
                }
                isSelects.set(position, iselect);
            }else{
                iv_ditor.setVisibility(View.GONE);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            tv_desc.setText(noticeEntities.get(position).getSummary());
            tv_title.setText(noticeEntities.get(position).getTitle());
            return convertView;
        }
    };

    /**
     * Entering or leaving edit mode drops any earlier selection, so the flags and msgIDs start
     * empty in both modes.
     */
    public void setEditor(boolean editor){
        isEditor = editor;
        for(int i = 0;i<isSelects.size();i++){
            isSelects.set(i, false);
        }
        msgIDs.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, with three entries, allSelect(true) sets all three flags and puts the three IDs
     * in msgIDs. allSelect(false) sets every flag to false and leaves msgIDs empty. The loop
     * follows isSelects, so noticeEntities must have at least as many entries.
     */
    public void allSelect(boolean select){
        msgIDs.clear();
        for (int i = 0; i< isSelects.size(); i++){
            isSelects.set(i,select);
            String msgId = noticeEntities.get(i).getMsgID();
            if(select){
                msgIDs.add(msgId);
            }
        }
        if(!select){
            msgIDs.clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that requestMsgModify has an instance; that method also creates one if
        // it is still missing.
        dataManagement = new DataManagement();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        iv_empty_general = (ImageView) view.findViewById(R.id.iv_empty_general);
        // Stays visible until reloadData sees a non-empty list.
        iv_empty_general.setVisibility(View.VISIBLE);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), InformDetailsActivity.class);
                // The detail screen receives the summary as its content, along with the title.
                intent.putExtra("title", noticeEntities.get(position).getTitle());
                intent.putExtra("content", noticeEntities.get(position).getSummary());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 设置消息状态
     * @param status 消息状态
     * */
    public void requestMsgModify(int status){

        // Builds {MsgID, Status}, where MsgID joins msgIDs with '|'. For IDs a, b and c it becomes
        // "a|b|c".
        JSONObject jsonObject = new JSONObject();
        try {

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < msgIDs.size(); i++) {
                if(i == 0){
                    stringBuffer.append(msgIDs.get(i));
                }else{
                    stringBuffer.append("|");
                    stringBuffer.append(msgIDs.get(i));
                }

            }

            jsonObject.put("MsgID",stringBuffer.toString());
            jsonObject.put("Status",status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(dataManagement == null){
            dataManagement = new DataManagement();
        }
        dataManagement.requestPersonalMsgModify(jsonObject);
        // On success for the modify tag, sendBroadcastSync runs the receivers registered for
        // MineLogic.GET_MSG_NOTICE_LIST before it returns. A failed reply is ignored.
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                mApp = GApplication.getApplication();
                if(tag.equals("DataManagement.REQUEST_PERSONAL_MSG_MODIFY")){
                    //重新请求数据
                    Intent intent = new Intent();
                    intent.setAction("MineLogic.GET_MSG_NOTICE_LIST");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
                }
            }
            @Override
            public void requestFailed(JSONObject jObjec, String tag) {

            }
        });

    }

}
