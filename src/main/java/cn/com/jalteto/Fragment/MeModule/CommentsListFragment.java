/*
 * Shows replies to the user's posts and lets the user mark or delete several at once. Two lists
 * move in step with commentsList: isSelects holds each row's check state, and msgIDs holds the
 * notice ids of the checked rows. Row taps in edit mode, allSelect and setEditor all keep the two
 * together. requestMsgModify sends the ids in msgIDs with a status and, on success, broadcasts a
 * request to reload the comment list. A page that becomes visible marks its status-0 replies as
 * read while keeping the current selection.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.content.Intent;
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
import cn.com.ralratra.entity.Mine.CommentsEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论：回复我的消息，编辑模式下可勾选后标记已读或删除。
 */
public class CommentsListFragment extends Fragment {
    private ImageView iv_empty_comments;
    private ArrayList<CommentsEntity> commentsList;
    public List<Boolean> isSelects = new ArrayList<>(); // 是否选中，与commentsList一一对应
    private ArrayList<String> msgIDs = new ArrayList<>(); // 选中的消息ID
    private boolean isEditor = false;
    private DataManagement dataManagement;

    /**
     * Replacing the list resets every check to false. This can run before onCreateView, so the
     * empty picture is updated here only when the view exists, and onCreateView applies it
     * otherwise.
     */
    public void setCommentsList(ArrayList<CommentsEntity> commentsList) {
        this.commentsList = commentsList;
        isSelects.clear();
        for (int i = 0; i < commentsList.size(); i++) {
            isSelects.add(false);
        }
        adapter.notifyDataSetChanged();
        if (iv_empty_comments != null) {
            iv_empty_comments.setVisibility(commentsList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 未读的回复在页面可见时标记为已读
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && commentsList != null) {
            // The checked ids are saved, msgIDs is filled with the ids of replies whose status is
            // 0, and the request is sent. requestMsgModify builds its JSON before returning, so
            // restoring the saved ids right after does not change what was sent.
            ArrayList<String> selectedIDs = new ArrayList<>(msgIDs);
            msgIDs.clear();
            for (int i = 0; i < commentsList.size(); i++) {
                if (commentsList.get(i).getStatus() == 0) {
                    msgIDs.add(commentsList.get(i).getNoticeID());
                }
            }
            if (msgIDs.size() > 0) {
                requestMsgModify(1);
            }
            msgIDs.clear();
            msgIDs.addAll(selectedIDs);
        }
    }

    /**
     * Entering or leaving edit mode unchecks every row and empties msgIDs, so no selection carries
     * across modes.
     */
    public void setEditor(boolean editor) {
        isEditor = editor;
        for (int i = 0; i < isSelects.size(); i++) {
            isSelects.set(i, false);
        }
        msgIDs.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Select-all rebuilds msgIDs from scratch in list order, while deselect leaves it empty; for
     * example, rows with ids "a", "b" and "c" give [a, b, c]. It walks isSelects, which
     * setCommentsList sized to match commentsList.
     */
    public void allSelect(boolean select) {
        msgIDs.clear();
        for (int i = 0; i < isSelects.size(); i++) {
            isSelects.set(i, select);
            if (select) {
                msgIDs.add(commentsList.get(i).getNoticeID());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments_list, container, false);
        iv_empty_comments = (ImageView) view.findViewById(R.id.iv_empty_comments);
        if (commentsList != null) {
            iv_empty_comments.setVisibility(commentsList.size() == 0 ? View.VISIBLE : View.GONE);
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommDynamicDetailActivity.class);
                intent.putExtra("InformationType", commentsList.get(position).getInformationType());
                intent.putExtra("InformationID", commentsList.get(position).getInformationID());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The adapter is created with the fragment, so setCommentsList can refresh it before the list
     * view exists. It reads commentsList, isSelects and isEditor on each bind.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return commentsList == null ? 0 : commentsList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, null);
            }
            CommentsEntity item = commentsList.get(position);
            ImageView iv_editor = (ImageView) convertView.findViewById(R.id.iv_editor);
            RelativeLayout rl_editor = (RelativeLayout) convertView.findViewById(R.id.rl_editor);
            // The checkbox area toggles both the id in msgIDs and the flag in isSelects, so
            // tapping it twice leaves both as they were. The listener is bound on every bind with
            // this call's position.
            rl_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgId = commentsList.get(position).getNoticeID();
                    if (msgIDs.contains(msgId)) {
                        msgIDs.remove(msgId);
                    } else {
                        msgIDs.add(msgId);
                    }
                    isSelects.set(position, !isSelects.get(position));
                    notifyDataSetChanged();
                }
            });
            // Outside edit mode the check icon is removed from the layout. Inside edit mode, the
            // icon follows isSelects.
            if (isEditor) {
                iv_editor.setVisibility(View.VISIBLE);
                iv_editor.setImageResource(isSelects.get(position) ? R.mipmap.pay_selected : R.mipmap.pay_uncheck);
            } else {
                iv_editor.setVisibility(View.GONE);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getReplyPerson());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.format(Long.valueOf(item.getReplyTime())));
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getReplyContent());
            ((TextView) convertView.findViewById(R.id.tv_desc)).setText(item.getContent());
            CircleImageView head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            // Gender "1" gets the male placeholder, and any other value, null included, gets the
            // female one.
            if ("1".equals(item.getGender())) {
                ImageLoaderTool.displaySrcImage(head, item.getHeaderImgUrl(), R.mipmap.placehold_man);
            } else {
                ImageLoaderTool.displaySrcImage(head, item.getHeaderImgUrl(), R.mipmap.placehold_woman);
            }
            return convertView;
        }
    };

    /**
     * 修改选中消息的状态（1已读，2删除），成功后重新请求评论列表
     */
    public void requestMsgModify(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Ids are joined with "|", e.g. ["11", "12", "13"] becomes "11|12|13". An empty msgIDs
            // sends an empty string.
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < msgIDs.size(); i++) {
                if (i > 0) {
                    ids.append("|");
                }
                ids.append(msgIDs.get(i));
            }
            jsonObject.put("MsgID", ids.toString());
            jsonObject.put("Status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One DataManagement is made lazily and reused, and its callback is replaced on each call.
        if (dataManagement == null) {
            dataManagement = new DataManagement();
        }
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                // Only a reply tagged as a message change triggers the reload. It goes out through
                // LocalBroadcastManager.sendBroadcastSync, so receivers run before this callback
                // returns.
                if (tag.equals(DataManagement.DM_REQUEST_PERSONAL_MSG_MODIFY)) {
                    Intent intent = new Intent("MineLogic.GET_MSG_COMMENTS_LIST");
                    LocalBroadcastManager.getInstance(GApplication.getApplication()).sendBroadcastSync(intent);
                }
            }

            // A failed change is ignored: the list is not reloaded and no message is shown.
            @Override
            public void requestFailed(JSONObject jObjec, String tag) {

            }
        });
        dataManagement.requestPersonalMsgModify(jsonObject);
    }
}
