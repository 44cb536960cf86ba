/*
 * Lists work-space activity entries, each row showing the member's head image, the operation time,
 * a line naming what kind of task was added or changed, and the member name. Every field is set
 * again at each bind, so recycled rows carry no text over from earlier entries.
 */
package cn.com.jalteto.Adapter.WorkSpace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceMessageEntity;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WorkSpaceMessageEntity> mMessageList;
    private LayoutInflater mInflater;

    public MessageListAdapter(Context context, List<WorkSpaceMessageEntity> messageList) {
        this.mContext = context;
        this.mMessageList = messageList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.view_work_space_message_item, null);
        }
        ImageView head = (ImageView) view.findViewById(R.id.civ_member_head);
        TextView time = (TextView) view.findViewById(R.id.tv_message_time);
        TextView type = (TextView) view.findViewById(R.id.tv_message_type);
        TextView name = (TextView) view.findViewById(R.id.tv_member_name);

        // Passes 0 in the slot where the member list passes a gender-based default head image.
        ImageLoaderTool.displaySrcImage(head, mMessageList.get(position).getHeadImgUrl(), 0);
        // The operation time stamp is formatted by DateUtil.stamp2MdHm rather than shown raw.
        time.setText(DateUtil.stamp2MdHm(mMessageList.get(position).getOperationTime()));


        // Operation type 1 prefixes "添加了" and every other value prefixes "修改了". The task-type name
        // from ViewUtil.setNameByType follows the prefix.
        if (mMessageList.get(position).getOperationType() == 1) {
            type.setText("添加了" + ViewUtil.setNameByType(mMessageList.get(position).getTaskType()));
        } else {
            type.setText("修改了" + ViewUtil.setNameByType(mMessageList.get(position).getTaskType()));
        }
        name.setText(mMessageList.get(position).getMemberName());
        return view;
    }
}
