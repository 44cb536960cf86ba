/*
 * Fills rows of the shared work-space message item layout with member data: a head image with a
 * gender-based default, an optional age line and the member name.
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
import cn.com.ralratra.entity.WorkSpace.WorkSpaceMemberEntity;

import java.util.List;

public class MemberListAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WorkSpaceMemberEntity> mMessageList;

    public MemberListAdapter(Context context, List<WorkSpaceMemberEntity> messageList){
        this.mContext=context;
        this.mMessageList=messageList;
        mInflater = LayoutInflater.from(mContext);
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
        if (view==null){
            view=mInflater.inflate(R.layout.view_work_space_message_item,null);
        }
        ImageView head= (ImageView) view.findViewById(R.id.civ_member_head);
        TextView time= (TextView) view.findViewById(R.id.tv_message_time);
        TextView type= (TextView) view.findViewById(R.id.tv_message_type);
        TextView name= (TextView) view.findViewById(R.id.tv_member_name);
        // The layout is shared with the message list, so the time view is hidden on every bind.
        time.setVisibility(View.GONE);
        // Gender 1 falls back to the male default head image, and any other value, including 0,
        // uses the female one.
        if (mMessageList.get(position).getGender()==1){
            ImageLoaderTool.displaySrcImage(head,mMessageList.get(position).getHeadImgUrl(),R.mipmap.default_head_male);
        }else {
            ImageLoaderTool.displaySrcImage(head,mMessageList.get(position).getHeadImgUrl(),R.mipmap.default_head_female);
        }

        // Visibility is set in both branches because a recycled row may still show the age of a
        // member bound earlier. With a birthday, DateUtil.showAge supplies the number and " 岁" is
        // appended.
        if (mMessageList.get(position).getBirthday()!=null){
            type.setText(DateUtil.showAge(mMessageList.get(position).getBirthday())+" 岁");
            type.setVisibility(View.VISIBLE);
        }else {
            type.setVisibility(View.GONE);
        }
        name.setText(mMessageList.get(position).getMemberName());
        return view;
    }
}
