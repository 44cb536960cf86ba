/*
 * Lists the comments under one community post. When the list is empty, getCount still reports one
 * row and getView returns a freshly inflated item_placehold view. Otherwise rows use
 * item_comm_comment with a cached ViewHolder, and setData fills the reply author, time, text and
 * avatar. The placeholder's null tag is what the non-empty branch checks, so a placeholder view is
 * never cast to a ViewHolder.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.MyDynamicActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.CommentListEntity;

import com.tb.emoji.EmojiUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommDynmicDetailAdapter extends BaseAdapter {

    /**
     * The constructor argument replaces this initializer, and it must not be null, since getCount
     * calls size() on it without a check.
     */
    private List<CommentListEntity> commentList=new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContent;

    public CommDynmicDetailAdapter(List<CommentListEntity> commentList,Context mcontext){
        this.commentList=commentList;
        mContent=mcontext;
        inflater=LayoutInflater.from(mContent);
    }


    @Override
    public int getCount() {
        // An empty list counts as one row so that the placeholder is shown; 0 comments give 1 row,
        // and 3 comments give 3.
        return commentList.size()!=0?commentList.size():1;
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View currentView;
        ViewHolder viewHolder = null;
        if (commentList.size()==0){
            // A new placeholder is inflated on every call rather than reusing convertView.
            currentView = inflater.inflate(R.layout.item_placehold, null);
            currentView.setTag(null);
        }else {
            // the placeholder view carries a null tag and cannot be reused
            if (convertView==null || convertView.getTag()==null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_comm_comment, null);
                viewHolder(convertView,viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CommentListEntity info=this.commentList.get(position);
            setData(info,viewHolder,position);
            currentView =convertView;
        }
        return currentView;
    }

    /**
     *设置数据
     *
     * @param info
     * @param viewHolder
     * @param position
     */
    private void setData(final CommentListEntity info, ViewHolder viewHolder, int position) {
        viewHolder.nickTV.setText(info.getReplyPersonName());
        viewHolder.timeTV.setText(ViewUtil.getStandardDate(info.getReplyTime()));
        String commonName=info.getCommonName();
        // A non-empty commonName marks a reply to someone: the text becomes "回复" + name + ": " +
        // content and goes through handlerEmojiAttributeText, while plain content goes through
        // handlerEmojiText; an IOException from either is only printed.
        if (commonName!=null && !commonName.equals("")){
            String contentStr="回复"+commonName+": "+info.getReplyContent();
            try {
                EmojiUtil.handlerEmojiAttributeText(viewHolder.contentTV,contentStr, mContent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            try {
                EmojiUtil.handlerEmojiText(viewHolder.contentTV,info.getReplyContent(), mContent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Gender 2 picks the placehold_woman placeholder; any other value picks placehold_man.
        if (info.getGender()!=2){
            ImageLoaderTool.displaySrcImage(viewHolder.headImage, info.getHeaderImgUrl(), R.mipmap.placehold_man);
        }else{
            ImageLoaderTool.displaySrcImage(viewHolder.headImage, info.getHeaderImgUrl(), R.mipmap.placehold_woman);
        }
        // The last comment hides the bottom spacer and divider, and every other row shows them
        // again, since a recycled view may have been the last row before; with 3 comments only
        // position 2 hides them.
        if (position==commentList.size()-1){
            viewHolder.bottomView.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        }else{
            viewHolder.bottomView.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Tapping the avatar opens MyDynamicActivity for the reply's author, passed as
        // OtherMemberID.
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContent, MyDynamicActivity.class);
                intent.putExtra("OtherMemberID",info.getReplyPersonID());
                mContent.startActivity(intent);
            }
        });
    }

    /**
     *加载布局
     *
     * @param convertView
     * @param viewHolder
     */
    private void viewHolder(View convertView,ViewHolder viewHolder) {

        viewHolder.headImage=(ImageView)convertView.findViewById(R.id.im_comm_commentHeader);
        viewHolder.nickTV=(TextView)convertView.findViewById(R.id.tv_comm_commentNick);
        viewHolder.timeTV=(TextView)convertView.findViewById(R.id.tv_comm_commentTime);
        viewHolder.contentTV=(TextView)convertView.findViewById(R.id.tv_comm_commentContent);
        viewHolder.bottomView=convertView.findViewById(R.id.view_bottom);
        viewHolder.bottomLine=convertView.findViewById(R.id.view_bottom_line);
        // Setting the holder as the tag gives the view a non-null tag, which marks it as reusable
        // in getView.
        convertView.setTag(viewHolder);
    }

    class ViewHolder {

        ImageView headImage; // 头像
        TextView nickTV; // 昵称
        TextView contentTV; // 动态信息内容
        View bottomView;
        View bottomLine;
        TextView timeTV;
    }

}
