/*
 * Shows a list of praise notices in a ListView, lets the user tick items in an edit mode, and
 * tells the server which notices changed status. The host supplies data through setPraiseEntities,
 * which resets the per-row selection flags and toggles the empty-state image. The inner adapter
 * draws rows from praiseEntities and keeps isSelects and msgIDs in step when a row's tick area is
 * tapped. When the page becomes visible, unread notices are sent through requestMsgModify with
 * status 1, and a successful reply sends a synchronous local broadcast. isSelects must stay as
 * long as praiseEntities, since the adapter and allSelect index both by the same position.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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

import cn.com.jalteto.Activity.CommunityActivity.CommDynamicDetailActivity;
import cn.com.jalteto.View.CircleImageView;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.Mine.PraiseEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseListFragment extends Fragment {
    private GApplication mApp;
    private DataManagement dataManagement;
    private RelativeLayout rl_edit;
    private ImageView iv_empty_praise;
    /**
     * Selection flag per row, indexed like praiseEntities; rebuilt as all false on each
     * setPraiseEntities call.
     */
    public List<Boolean> isSelects = new ArrayList<>();
    /**
     * Notice IDs currently ticked; requestMsgModify sends whatever this list holds at the moment
     * it is called.
     */
    private ArrayList<String> msgIDs = new ArrayList<>();
    private boolean isEditor = false;
    public ArrayList<PraiseEntity> praiseEntities;
    private static int REFRESHCOMMENTNUM = 10086;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    public ArrayList<PraiseEntity> getPraiseEntities() {
        return praiseEntities;
    }

    /**
     * Replaces the data, then fills isSelects with one false per entry so getView and allSelect
     * can index it by position; a null list would fail at size().
     */
    public void setPraiseEntities(ArrayList<PraiseEntity> praiseEntities) {
        this.praiseEntities = praiseEntities;
        adapter.notifyDataSetChanged();
        isSelects.clear();
        for (int i = 0; i < praiseEntities.size(); i++) {
            isSelects.add(false);
        }
        reloadData();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && praiseEntities != null){
            // requestMsgModify reads msgIDs directly, so the user's ticked IDs are saved here, the
            // list is refilled with unread IDs for the request, and the saved IDs are put back
            // afterwards.
            ArrayList<String> selectedIDs = new ArrayList<>(msgIDs);
            msgIDs.clear();
            for (int i=0; i<praiseEntities.size(); i++){
                String msgId = praiseEntities.get(i).getNoticeID();
                int status = praiseEntities.get(i).getStatus();
                //对未读消息进行批量修改
                if (status == 0){//未读的留言的ID
                    msgIDs.add(msgId);
                }
            }
            // Skips the request when no notice has status 0.
            if (msgIDs.size() > 0) {
                requestMsgModify(1);
            }
            msgIDs.clear();
            msgIDs.addAll(selectedIDs);
        }
    }

    /**
     * Shows the empty-state image only for an empty list; a null list, or a view not yet created,
     * leaves it untouched.
     */
    public void reloadData(){
        if (praiseEntities != null) {
            if (praiseEntities.size() != 0) {
                if (iv_empty_praise != null)iv_empty_praise.setVisibility(View.GONE);
            } else {
                if (iv_empty_praise != null)iv_empty_praise.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Entering and leaving edit mode both start with nothing ticked.
     */
    public void setEditor(boolean editor) {
        isEditor = editor;
        for (int i=0; i<isSelects.size(); i++){
            isSelects.set(i,false);
        }
        msgIDs.clear();
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Rebuilds msgIDs from scratch: ticking all adds every notice ID in list order, and unticking
     * leaves it empty.
     */
    public void allSelect(boolean select){
        msgIDs.clear();
        for (int i=0; i<isSelects.size();i++){
            isSelects.set(i,select);
            String msgId = praiseEntities.get(i).getNoticeID();
            if (select){
                msgIDs.add(msgId);
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_praise_list,container,false);
        iv_empty_praise = (ImageView) view.findViewById(R.id.iv_empty_praise);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        dataManagement = new DataManagement();
        // Opens the detail screen for the tapped notice, passing its information type and ID.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommDynamicDetailActivity.class);
                intent.putExtra("InformationType",praiseEntities.get(position).getInformationType());
                intent.putExtra("InformationID",praiseEntities.get(position).getInformationID());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Rows are read straight from praiseEntities by position; getItem and getItemId are not used
     * by this code.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return praiseEntities == null? 0 : praiseEntities.size();
        }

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
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_praise, null);
            } else {
                view = convertView;
            }
            final ImageView iv_ditor = (ImageView)view.findViewById(R.id.iv_editor);
            RelativeLayout rl_editor = (RelativeLayout)view.findViewById(R.id.rl_editor);
            // Toggles the row: flips the icon, adds the notice ID to msgIDs or removes it if
            // already present, flips the flag, and redraws so the edit-mode branch below repaints
            // from isSelects.
            rl_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean iselect = isSelects.get(position);
                    if (iselect) {
                        iv_ditor.setImageResource(R.mipmap.pay_uncheck);
                    } else {
                        iv_ditor.setImageResource(R.mipmap.pay_selected);
                    }
                    String msgId = praiseEntities.get(position).getNoticeID();
                    if (msgIDs.contains(msgId)) {
                        msgIDs.remove(msgId);
                    } else {
                        msgIDs.add(msgId);
                    }
                    isSelects.set(position, !iselect);
                    notifyDataSetChanged();
                }
            });
            // In edit mode the icon follows the stored flag, so a recycled view shows the right
            // state for its new position.
            if (isEditor) {
                iv_ditor.setVisibility(View.VISIBLE);
                Boolean iselect = isSelects.get(position);
                if (iselect){
                    iv_ditor.setImageResource(R.mipmap.pay_selected);
                }else {
                    iv_ditor.setImageResource(R.mipmap.pay_uncheck);
                }
                isSelects.set(position, iselect);
            } else {
                iv_ditor.setVisibility(View.GONE);
            }
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            CircleImageView head = (CircleImageView) view.findViewById(R.id.iv_head);

            String headUrl = praiseEntities.get(position).getHeaderImgUrl();
            title.setText(praiseEntities.get(position).getPraisePerson());
            // The praise time is held as text containing a number and is parsed to long before
            // formatting.
            String time = DateUtil.format(Long.valueOf(praiseEntities.get(position).getPraiseTime()));
            tv_time.setText(time);
            tv_content.setText(praiseEntities.get(position).getContent());
            // Gender "1" picks the male placeholder while the avatar loads; any other number picks
            // the female one.
            if (Integer.valueOf(praiseEntities.get(position).getGender()) == 1) {
                ImageLoaderTool.displaySrcImage(head, headUrl, R.mipmap.placehold_man);
            } else {
                ImageLoaderTool.displaySrcImage(head, headUrl, R.mipmap.placehold_woman);
            }
            return view;
        }
    };
    /**
     * Joins msgIDs with "|", so IDs a, b, c become "a|b|c", and sends them with the given status;
     * an empty list sends an empty string.
     */
    public void requestMsgModify(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i=0; i<msgIDs.size(); i++){
                if (i==0){
                    stringBuffer.append(msgIDs.get(i));
                }else {
                    stringBuffer.append("|");
                    stringBuffer.append(msgIDs.get(i));
                }
            }
            jsonObject.put("MsgID", stringBuffer.toString());
            jsonObject.put("Status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created on demand because this can run from setUserVisibleHint before onCreateView has
        // set it.
        if (dataManagement == null) dataManagement = new DataManagement();
        dataManagement.requestPersonalMsgModify(jsonObject);
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                // Only a success tagged for the message-modify request triggers the broadcast;
                // failures do nothing.
                if (tag.equals("DataManagement.REQUEST_PERSONAL_MSG_MODIFY")) {
                    Intent intent = new Intent();
                    intent.setAction("MineLogic.GET_MSG_PRAISE_LIST");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {

            }
        });
    }



}
