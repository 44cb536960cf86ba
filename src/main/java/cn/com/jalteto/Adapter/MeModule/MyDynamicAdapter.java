/*
 * Binds a list of community posts to list rows, one row per CommunityListEntity, and reuses
 * inflated rows through a ViewHolder stored as each row's tag. The constructor works out two
 * square image sizes from the screen width once. setData uses the large size for a post with one
 * image and the small size for several, placed in a grid of nine fixed image views. A post is
 * drawn either as text with an image grid or, for other information types, as a topic block with
 * one thumbnail. Image taps go to the index listener and the more button to the click listener, so
 * both setters need to have been called before taps arrive.
 */
package cn.com.jalteto.Adapter.MeModule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.MyDynamicActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommDynamicAdapter;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.CommunityListEntity;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;

import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Row data, read directly by getItem and getView; a null list makes getCount report zero rows.
     */
    List<CommunityListEntity> communityListEntitys;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;
    /**
     * Receives both the row index and the index of the tapped image within that row's post.
     */
    private CommDynamicAdapter.AdapterOnClickListenerForIndex adapterOnClickListenerForIndex;

    /**
     * Pixel edge of the single square image shown when a post has exactly one image.
     */
    private int largeImageWH;
    /**
     * Pixel edge of each square image when a post has two or more, roughly a third of the large
     * edge after a further gap.
     */
    private int smallImageWH;

    /**
     * View ids of the nine grid cells in display order; its length bounds the loops that fill and
     * hide cells and matches the nine slots in ViewHolder.
     */
    private final int[] GRID_IMAGE_IDS = {
            R.id.iv_item_comm_dynamic_content_1, R.id.iv_item_comm_dynamic_content_2,
            R.id.iv_item_comm_dynamic_content_3, R.id.iv_item_comm_dynamic_content_4,
            R.id.iv_item_comm_dynamic_content_5, R.id.iv_item_comm_dynamic_content_6,
            R.id.iv_item_comm_dynamic_content_7, R.id.iv_item_comm_dynamic_content_8,
            R.id.iv_item_comm_dynamic_content_9
    };

    public MyDynamicAdapter(Context context, List<CommunityListEntity> communityListEntitys) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.communityListEntitys = communityListEntitys;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Sizes are worked out in dp and turned back into px, so the fixed margins scale with
        // density. On a 1080 px wide screen at density 3.0, PXTODP gives 360, and large is
        // 360-58-47 = 255 dp, which DPTOPX turns into 765 px. Small is (255-14)/3 = 80 dp after
        // integer division, giving 240 px.
        int width = wm.getDefaultDisplay().getWidth();
        largeImageWH = PXTODP(width) - 58 - 47;
        largeImageWH = DPTOPX(largeImageWH);

        smallImageWH = (PXTODP(width) - 58 - 47 - 14) / 3;
        smallImageWH = DPTOPX(smallImageWH);
    }

    @Override
    public int getCount() {
        return communityListEntitys == null ? 0 : communityListEntitys.size();
    }

    @Override
    public Object getItem(int position) {
        return communityListEntitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up once; viewHolder() stores the
        // holder as the tag that the recycled branch reads back, so both branches have to stay in
        // step.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_dynamic_apdpter, null);
            viewHolder(convertView, viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row, new or recycled, is rebound in full from the entity at this position.
        final CommunityListEntity info = communityListEntitys.get(position);
        setData(info, viewHolder, position);
        return convertView;
    }

    /**
     * Finds each child view in the row layout, fills the nine grid slots in GRID_IMAGE_IDS order,
     * and attaches the holder to the row as its tag.
     */
    private void viewHolder(View convertView, ViewHolder viewHolder) {
        viewHolder.headImage = (ImageView) convertView.findViewById(R.id.im_comm_dynamic_head);
        viewHolder.priseImageView = (ImageView) convertView.findViewById(R.id.img_comm_prise);
        viewHolder.commentImageView = (ImageView) convertView.findViewById(R.id.img_comm_comment);
        viewHolder.rl_topic = (RelativeLayout) convertView.findViewById(R.id.rl_topic);

        viewHolder.nickTV = (TextView) convertView.findViewById(R.id.tv_comm_nick);
        viewHolder.timeTV = (TextView) convertView.findViewById(R.id.tv_comm_dynamic_time);
        viewHolder.contentTV = (TextView) convertView.findViewById(R.id.tv_comm_dynamic_content);
        viewHolder.addressTV = (TextView) convertView.findViewById(R.id.tv_comm_showAddress);
        viewHolder.priseNum = (TextView) convertView.findViewById(R.id.tv_comm_prisenum);
        viewHolder.commentNum = (TextView) convertView.findViewById(R.id.tv_comm_commentnum);
        viewHolder.ll_prise = (LinearLayout) convertView.findViewById(R.id.ll_commm_prise);
        viewHolder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comm_comment);
        viewHolder.moreImageView = (RelativeLayout) convertView.findViewById(R.id.rl_comm_morepoint);

        viewHolder.iv_topic = (ImageView) convertView.findViewById(R.id.iv_topic);
        viewHolder.tv_topic_content = (TextView) convertView.findViewById(R.id.tv_topic_content);
        viewHolder.imageGridLayout = (GridLayout) convertView.findViewById(R.id.gl_item_comm_dynamic_image);
        for (int i = 0; i < GRID_IMAGE_IDS.length; i++) {
            viewHolder.gridImageViews[i] = (ImageView) convertView.findViewById(GRID_IMAGE_IDS[i]);
        }
        convertView.setTag(viewHolder);
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setAdapterOnClickListenerForIndex(CommDynamicAdapter.AdapterOnClickListenerForIndex adapterOnClickListenerForIndex) {
        this.adapterOnClickListenerForIndex = adapterOnClickListenerForIndex;
    }

    /**
     * Fills one row from one post, with clickIndex as the row position handed to each click
     * handler. Rows are recycled, so each branch sets visibility, images and text explicitly,
     * including hiding views, and nothing from a post bound earlier stays on screen.
     */
    private void setData(final CommunityListEntity info, ViewHolder viewHolder, final int clickIndex) {
        // A gender of 2 picks the woman placeholder for the avatar while it loads; any other value
        // picks the man placeholder.
        if (info.getGender() != 2) {
            ImageLoaderTool.displaySrcImage(viewHolder.headImage, info.getHeaderImgUrl(), R.mipmap.placehold_man);
        } else {
            ImageLoaderTool.displaySrcImage(viewHolder.headImage, info.getHeaderImgUrl(), R.mipmap.placehold_woman);
        }
        viewHolder.nickTV.setText(info.getMemberName());
        viewHolder.timeTV.setText(ViewUtil.getStandardDate(info.getPublishTime()));
        if (!TextUtils.isEmpty(info.getAddress()) && info.getAddress() != null) {
            viewHolder.addressTV.setVisibility(View.VISIBLE);
            viewHolder.addressTV.setText(info.getAddress());
        } else {
            viewHolder.addressTV.setVisibility(View.GONE);
        }
        // Only a value of exactly 1 shows the highlighted icon; any other value shows the grey
        // one.
        if (info.getIsPraise() == 1) {
            viewHolder.priseImageView.setImageResource(R.mipmap.ic_prise_red);
        } else {
            viewHolder.priseImageView.setImageResource(R.mipmap.ic_prise_grey);
        }
        if (info.getIsComment() == 1) {
            viewHolder.commentImageView.setImageResource(R.mipmap.mine_comments);
        } else {
            viewHolder.commentImageView.setImageResource(R.mipmap.ic_comment_grey);
        }
        // Concatenating with "" makes the count a String, so setText shows the number instead of
        // treating it as a resource id.
        viewHolder.priseNum.setText("" + info.getPraiseCount());
        viewHolder.commentNum.setText("" + info.getReplyCount());
        //先判断动态类型,然后查看下边是否还有image
        if (info.getInformationType() == 2) {
            viewHolder.rl_topic.setVisibility(View.GONE);
            viewHolder.contentTV.setText(info.getContent());
            viewHolder .contentTV.setMaxLines(3);
            viewHolder .contentTV.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.contentTV.setVisibility(View.VISIBLE);

            final List<ImageEntity> imageList = info.getImages();

            if (imageList != null) {
                int imageSize = imageList.size();
                if (imageSize > 0) {
                    viewHolder.imageGridLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < imageSize; i++) {
                        // The index is copied to a final local so each click listener captures its
                        // own image index.
                        final int position = i;
                        ImageEntity imageEntity = imageList.get(i);
                        ImageView imageView = viewHolder.gridImageViews[i];
                        imageView.setVisibility(View.VISIBLE);

                        GridLayout.LayoutParams imageViewLayoutParams = (GridLayout.LayoutParams) imageView.getLayoutParams();
                        // One image gets the large square, and two or more all get the small
                        // square; with the 1080 px example, four images give four 240 px cells.
                        if (1 == imageSize) {
                            imageViewLayoutParams.width = largeImageWH;
                            imageViewLayoutParams.height = largeImageWH;
                        } else {
                            imageViewLayoutParams.width = smallImageWH;
                            imageViewLayoutParams.height = smallImageWH;
                        }
                        imageView.setLayoutParams(imageViewLayoutParams);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adapterOnClickListenerForIndex.sendClickIndex(clickIndex, position);
                            }
                        });
                        ImageLoaderTool.displaySrcImage(imageView, imageEntity.getImgUrl(), R.mipmap.placehold_image);
                    }
                    // Cells past the image count are hidden, so a recycled row that showed more
                    // images before does not keep them.
                    for (int i = imageSize; i < GRID_IMAGE_IDS.length; i++) {
                        viewHolder.gridImageViews[i].setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.imageGridLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.imageGridLayout.setVisibility(View.GONE);
            }
        } else {//TYPE_TOPIC
            // Topic posts hide the grid and the plain text and show the title, with only the first
            // image, if there is one, as the thumbnail.
            viewHolder.imageGridLayout.setVisibility(View.GONE);
            viewHolder.contentTV.setVisibility(View.GONE);
            viewHolder.rl_topic.setVisibility(View.VISIBLE);
            viewHolder.tv_topic_content.setText(info.getTopicTitle());
            final List<ImageEntity> imageList = info.getImages();
            if (imageList != null && imageList.size() > 0) {
                viewHolder.iv_topic.setVisibility(View.VISIBLE);
                ImageEntity imageEntity = imageList.get(0);
                String imgUrl = imageEntity.getImgUrl();
                ImageLoaderTool.displaySrcImage(viewHolder.iv_topic, imgUrl, R.mipmap.placehold_image);
            } else {
                viewHolder.iv_topic.setVisibility(View.GONE);
            }
        }


        // The praise tap is not handled in this adapter; the post id, type and row index are sent
        // as an action through the application object.
        viewHolder.ll_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("CommunityLogic.ACTION_DYNAMIC_PRISE");
                intent.putExtra("InformationID", info.getCommunityID());
                intent.putExtra("InformationType", info.getInformationType());
                intent.putExtra("position", clickIndex);
                GApplication.getApplication().sendAction(intent);
            }
        });

        // Opens MyDynamicActivity for the post's author, passing the member id as an extra.
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyDynamicActivity.class);
                intent.putExtra("OtherMemberID", info.getMemberID());
                context.startActivity(intent);
            }
        });

        // The more button hands only the row index to the click listener.
        viewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterOnClickListener.sendAdapterClickData(clickIndex);

            }
        });

    }

    /**
     * Converts pixels to dp with the current display density, adding 0.5 before truncating so
     * positive results round to the nearest integer; 1080 px at density 3.0 gives 360.
     */
    public int PXTODP(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of PXTODP with the same rounding; 255 dp at density 3.0 is 765.5, truncated to 765.
     */
    public int DPTOPX(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Holds one row's child views, so getView looks them up only when a row is first inflated.
     */
    class ViewHolder {

        ImageView headImage, priseImageView, commentImageView, iv_topic;
        RelativeLayout moreImageView, rl_topic;
        TextView nickTV, timeTV, contentTV, addressTV, priseNum, commentNum, tv_topic_content;
        LinearLayout ll_prise, ll_comment;
        GridLayout imageGridLayout;
        /**
         * Nine slots, one for each id in GRID_IMAGE_IDS.
         */
        ImageView[] gridImageViews = new ImageView[9];

    }

}
