/*
 * Shows a list of community topic articles, one row per CommunityListEntity. getView inflates
 * item_comm_article only when no recycled view is given and caches its child views in a ViewHolder
 * through setViewHolder. setData then fills every field from the entity at that position. Because
 * rows are recycled, setData sets each view's visibility, text and icon in both branches, so no
 * value from an earlier row is left behind.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.CommunityListEntity;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;

import com.tb.emoji.EmojiCommUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区圈子文章列表的适配器
 */
public class CommBarArticleAdapter extends BaseAdapter {

    /**
     * The constructor argument replaces this initializer, so the field may become null; getCount
     * treats null as an empty list.
     */
    private List<CommunityListEntity> infoList = new ArrayList<CommunityListEntity>();
    private Context mContent;
    private LayoutInflater inflater;

    public CommBarArticleAdapter(Context context, List<CommunityListEntity> infoList) {
        this.infoList = infoList;
        this.mContent = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_comm_article, null);
            setViewHolder(convertView, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommunityListEntity info = this.infoList.get(position);
        // An IOException from setData is only printed; the row is still returned with whatever was
        // set before the failure.
        try {
            setData(info, viewHolder, position);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     *给viewHolder赋值
     *
     * @param convertView
     * @param viewHolder
     */
    private void setViewHolder(View convertView, ViewHolder viewHolder) {

        viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.im_comm_article_image);
        viewHolder.lookImageView = (ImageView) convertView.findViewById(R.id.img_comm_article_look);
        viewHolder.commentImageView = (ImageView) convertView.findViewById(R.id.img_comm_article_comment);
        viewHolder.nickTV = (TextView) convertView.findViewById(R.id.tv_comm_article_nick);
        viewHolder.lookNum = (TextView) convertView.findViewById(R.id.tv_comm_article_looknum);
        viewHolder.commentNum = (TextView) convertView.findViewById(R.id.tv_comm_article_commentnum);
        viewHolder.titleTV = (TextView) convertView.findViewById(R.id.tv_comm_article_title);
        viewHolder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comm_article_comment);
        viewHolder.ll_prise = (LinearLayout) convertView.findViewById(R.id.ll_comm_article_prise);
        viewHolder.timeTV = (TextView) convertView.findViewById(R.id.tv_comm_article_time);
        convertView.setTag(viewHolder);
    }

    /**
     * 设置数据
     *
     * @param info
     * @param viewHolder
     * @param position
     * @throws IOException
     */
    private void setData(CommunityListEntity info, ViewHolder viewHolder, int position) throws IOException {

        // A null or empty image list hides the cover; otherwise only the first image's URL is
        // shown, with 0 passed as the placeholder resource.
        if (info.getImages() == null || info.getImages().size() == 0) {//不是图文消息的时候
            viewHolder.coverImage.setVisibility(View.GONE);
        } else {
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            ImageLoaderTool.displaySrcImage(viewHolder.coverImage, ((ImageEntity) info.getImages().get(0)).getImgUrl(), 0);
        }
        viewHolder.nickTV.setText(info.getMemberName());
        viewHolder.timeTV.setText(ViewUtil.getStandardDate(info.getPublishTime()));

        // The selected state is set on every bind: cleared when isBrowse is 1, set for any other
        // value.
        if ((info.getIsBrowse() == 1)) {
            viewHolder.titleTV.setSelected(false);
        } else {
            viewHolder.titleTV.setSelected(true);
        }
        // With all three flags 0 the plain title is set directly; otherwise a tag prefix is built
        // and the text goes through EmojiCommUtil instead.
        if (info.getIsTop() == 0 && info.getIsHot() == 0 && info.getIsEssence() == 0) {
            viewHolder.titleTV.setText(info.getTopicTitle());
        } else {
            int dingStatus = info.getIsTop();
            int hotstatus = info.getIsHot();
            int jingStatus = info.getIsEssence();
            String content = info.getTopicTitle();
            String contentStr = "";
            // Each flag is tested against exactly 0 or 1, and tags always appear in the order 顶,
            // 热, 精; for example isTop 1, isHot 0, isEssence 1 yields "[顶] [精] " followed by the
            // title.
            if (dingStatus == 1 && hotstatus == 1 && jingStatus == 1) {
                contentStr = "[顶] [热] [精] " + content;
            } else if (dingStatus == 0 && hotstatus == 1 && jingStatus == 1) {
                contentStr = "[热] [精] " + content;
            } else if (dingStatus == 1 && hotstatus == 0 && jingStatus == 1) {
                contentStr = "[顶] [精] " + content;
            } else if (dingStatus == 1 && hotstatus == 1 && jingStatus == 0) {
                contentStr = "[顶] [热] " + content;
            } else if (dingStatus == 0 && hotstatus == 0 && jingStatus == 1) {
                contentStr = "[精] " + content;
            } else if (dingStatus == 1 && hotstatus == 0 && jingStatus == 0) {
                contentStr = "[顶] " + content;
            } else if (dingStatus == 0 && hotstatus == 1 && jingStatus == 0) {
                contentStr = "[热] " + content;
            }else{
                contentStr=content;
            }
            EmojiCommUtil.handlerEmojiText(viewHolder.titleTV, contentStr, mContent);
        }
        // isComment 1 picks the mine_comments icon; any other value picks the grey one.
        if (info.getIsComment() == 1) {
            viewHolder.commentImageView.setImageResource(R.mipmap.mine_comments);
        } else {
            viewHolder.commentImageView.setImageResource(R.mipmap.ic_comment_grey);
        }
        // Concatenating with an empty string passes setText a String; an int would be treated as a
        // resource id.
        viewHolder.lookNum.setText(info.getBrowseCount() + "");
        viewHolder.commentNum.setText(info.getReplyCount() + "");

    }

    /**
     * Caches the child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        ImageView coverImage;
        ImageView lookImageView;
        ImageView commentImageView;
        TextView nickTV;
        TextView lookNum;
        TextView commentNum;
        TextView titleTV;
        TextView timeTV;
        LinearLayout ll_comment;
        LinearLayout ll_prise;
    }
}
