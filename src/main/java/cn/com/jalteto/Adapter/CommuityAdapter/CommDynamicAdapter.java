/*
 * Shows community posts with author, text, optional address, praise and comment counts and a grid
 * of up to nine images. The constructor derives two square image sizes from the screen width.
 * getView reuses or inflates item_comm_dynamic, caches its child views through viewHolder, and
 * setData binds one CommunityListEntity. Image taps go to the AdapterOnClickListenerForIndex
 * callback, the more button to the AdapterOnClickListener callback, praise taps go out as an
 * Intent through GApplication.sendAction, and avatar taps start MyDynamicActivity. Both callbacks
 * are read at click time, so they must be set before a tap arrives.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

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
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.CommunityListEntity;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;

import java.util.List;

/**
 * 社区动态
 */
public class CommDynamicAdapter extends BaseAdapter {

    private List<CommunityListEntity> infoList;
    private LayoutInflater inflater;
    private Context context;
    private AdapterOnClickListener adapterOnClickListener;
    private AdapterOnClickListenerForIndex adapterOnClickListenerForIndex;
    private boolean mIsScrolling;
    /**
     * Pixel edge of every image cell when a post has two or more images; computed once in the
     * constructor.
     */
    private int smallImageWH;
    /**
     * Pixel edge of the single image cell when a post has exactly one image.
     */
    private int largeImageWH;
    /**
     * Grid cell ids in display order; index i here pairs with ViewHolder.gridImageViews[i] and
     * with image i of a post.
     */
    private final int[] GRID_IMAGE_IDS = {R.id.iv_item_comm_dynamic_content_1, R.id.iv_item_comm_dynamic_content_2, R.id.iv_item_comm_dynamic_content_3,
            R.id.iv_item_comm_dynamic_content_4, R.id.iv_item_comm_dynamic_content_5, R.id.iv_item_comm_dynamic_content_6,
            R.id.iv_item_comm_dynamic_content_7, R.id.iv_item_comm_dynamic_content_8, R.id.iv_item_comm_dynamic_content_9};

    public CommDynamicAdapter(Context context, List<CommunityListEntity> infoList) {
        this.context = context;
        this.infoList = infoList;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // getWidth gives the screen width in pixels; it is read only once, so the image sizes do
        // not follow a later change of width.
        int width = wm.getDefaultDisplay().getWidth();
        // The width is converted to dp, 58 and 47 dp are taken off, and the result is converted
        // back to pixels; with density 2 and width 1080 px this gives 540 dp, 540 - 105 = 435 dp,
        // then 870 px.
        largeImageWH = PXTODP(width) - 58 - 47;
        largeImageWH = DPTOPX(largeImageWH);
        // Three small cells share the width left after a further 14 dp, with integer division
        // flooring; in the same example (540 - 105 - 14) / 3 = 421 / 3 = 140 dp, which is 280 px.
        smallImageWH = (PXTODP(width) - 58 - 47 - 14) / 3;
        smallImageWH = DPTOPX(smallImageWH);
    }

    public void setIsScroll(boolean isScroll) {
        mIsScrolling = isScroll;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_comm_dynamic, null);
            viewHolder(convertView, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CommunityListEntity info = this.infoList.get(position);
        // setData runs on every call, for reused and new views alike, so every view state it
        // touches is reset for the current row.
        setData(info, viewHolder, position);
        return convertView;
    }

    /**
     *设置数据
     *
     * @param info
     * @param viewHolder
     * @param clickIndex
     */
    private void setData(final CommunityListEntity info, final ViewHolder viewHolder, final int clickIndex) {
        // Gender 2 picks the placehold_woman placeholder; any other value, including an unset 0,
        // picks placehold_man.
        if (info.getGender() != 2) {
            ImageLoaderTool.displaySrcImage(viewHolder.headImage, info.getHeaderImgUrl(), R.mipmap.placehold_man);
        } else {
            ImageLoaderTool.displaySrcImage(viewHolder.headImage, info.getHeaderImgUrl(), R.mipmap.placehold_woman);
        }
        viewHolder.nickTV.setText(info.getMemberName());
        viewHolder.timeTV.setText(ViewUtil.getStandardDate(info.getPublishTime()));
        viewHolder.contentTV.setText(info.getContent());
        // Line limit and ellipsis are applied on each bind, capping post text at three lines that
        // end in an ellipsis.
        viewHolder.contentTV.setMaxLines(3);
        viewHolder.contentTV.setEllipsize(TextUtils.TruncateAt.END);
        // TextUtils.isEmpty already returns true for null, so the address is shown only when it
        // has at least one character.
        if (!TextUtils.isEmpty(info.getAddress()) && info.getAddress() != null) {
            viewHolder.addressTV.setVisibility(View.VISIBLE);
            viewHolder.addressTV.setText(info.getAddress());
        } else {
            viewHolder.addressTV.setVisibility(View.GONE);
        }
        // isPraise 1 shows the red praise icon and any other value the grey one; isComment below
        // follows the same rule.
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
        viewHolder.priseNum.setText(info.getPraiseCount() + "");
        viewHolder.commentNum.setText(info.getReplyCount() + "");
        final List<ImageEntity> imageList = info.getImages();
        int imageSize;
        // imageSize is assigned inside the condition, only after the null check passes; with no
        // images the whole grid is hidden.
        if (imageList != null && (imageSize = imageList.size()) > 0) {
            viewHolder.imageGridLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageSize; i++) {
                final int position = i;
                ImageEntity imageEntity = imageList.get(i);
                ImageView imageView = viewHolder.gridImageViews[i];
                imageView.setVisibility(View.VISIBLE);
                GridLayout.LayoutParams imageViewLayoutParams = (GridLayout.LayoutParams) imageView.getLayoutParams();
                // A lone image gets largeImageWH on both edges; with two or more images every cell
                // uses smallImageWH.
                if (1 == imageSize) {
                    imageViewLayoutParams.width = largeImageWH;
                    imageViewLayoutParams.height = largeImageWH;
                } else {
                    imageViewLayoutParams.width = smallImageWH;
                    imageViewLayoutParams.height = smallImageWH;
                }
                imageView.setLayoutParams(imageViewLayoutParams);
                // Each bind sets a new listener, replacing any left on the recycled cell; it
                // captures this row's clickIndex and the image index, so the third image of row 4
                // reports (4, 2).
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        adapterOnClickListenerForIndex.sendClickIndex(clickIndex, position);
                    }
                });
                ImageLoaderTool.displaySrcImage(imageView, imageEntity.getImgUrl(), R.mipmap.placehold_image);
            }
            // Cells after the last image are hidden, so a recycled row that held more images shows
            // none of the old ones; three images, for example, leave cells 3 to 8 gone.
            for (int i = imageSize; i < GRID_IMAGE_IDS.length; i++) {
                viewHolder.gridImageViews[i].setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageGridLayout.setVisibility(View.GONE);
        }
        // A praise tap sends an Intent with action CommunityLogic.ACTION_DYNAMIC_PRISE that
        // carries the post id, its information type and the row position, handed to
        // GApplication.sendAction rather than to a callback.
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
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyDynamicActivity for the post's author, passing the member id as
                // OtherMemberID.
                Intent intent = new Intent(context, MyDynamicActivity.class);
                intent.putExtra("OtherMemberID", info.getMemberID());
                context.startActivity(intent);
            }
        });
        viewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterOnClickListener.sendAdapterClickData(clickIndex);
            }
        });
    }

    /**
     *加载布局
     *
     * @param convertView
     * @param viewHolder
     */
    private void viewHolder(View convertView, ViewHolder viewHolder) {
        // Looks up every child view once per inflated row; the loop below fills gridImageViews in
        // the same order as GRID_IMAGE_IDS.
        viewHolder.headImage = (ImageView) convertView.findViewById(R.id.im_comm_dynamic_head);
        viewHolder.priseImageView = (ImageView) convertView.findViewById(R.id.img_comm_prise);
        viewHolder.commentImageView = (ImageView) convertView.findViewById(R.id.img_comm_comment);
        viewHolder.nickTV = (TextView) convertView.findViewById(R.id.tv_comm_nick);
        viewHolder.timeTV = (TextView) convertView.findViewById(R.id.tv_comm_dynamic_time);
        viewHolder.contentTV = (TextView) convertView.findViewById(R.id.tv_comm_dynamic_content);
        viewHolder.addressTV = (TextView) convertView.findViewById(R.id.tv_comm_showAddress);
        viewHolder.priseNum = (TextView) convertView.findViewById(R.id.tv_comm_prisenum);
        viewHolder.commentNum = (TextView) convertView.findViewById(R.id.tv_comm_commentnum);
        viewHolder.ll_prise = (LinearLayout) convertView.findViewById(R.id.ll_commm_prise);
        viewHolder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comm_comment);
        viewHolder.moreImageView = (RelativeLayout) convertView.findViewById(R.id.rl_comm_morepoint);
        viewHolder.imageGridLayout = (GridLayout) convertView.findViewById(R.id.gl_item_comm_dynamic_image);
        for (int i = 0; i < GRID_IMAGE_IDS.length; i++) {
            viewHolder.gridImageViews[i] = (ImageView) convertView.findViewById(GRID_IMAGE_IDS[i]);
        }

        // Tagging the row with its holder lets getView's recycling branch cast getTag back to
        // ViewHolder.
        convertView.setTag(viewHolder);
    }

    /**
     * 回调处理。
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    public void setAdapterOnClickListenerForIndex(AdapterOnClickListenerForIndex adapterOnClickListenerForIndex) {
        this.adapterOnClickListenerForIndex = adapterOnClickListenerForIndex;
    }


    /**
     *根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param pxValue
     * @return int
     */
    public int PXTODP(float pxValue) {
        // density is the pixels-per-dp factor; adding 0.5 before the int cast rounds positive
        // values to the nearest integer, e.g. 1081 px at density 2 gives 540.5 + 0.5, which is 541
        // dp.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp的单位 转成为 px(像素)
     *
     * @param dpValue
     * @return int
     */
    public int DPTOPX(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of PXTODP with the same rounding, e.g. 140 dp at density 3 gives 420 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Receives the row index and the index of the tapped image within that post.
     */
    public interface AdapterOnClickListenerForIndex {
        void sendClickIndex(int clickIndex, int position);
    }

    class ViewHolder {
        ImageView headImage; // 头像
        TextView nickTV; // 昵称
        ImageView genderImageView;// 性别
        LinearLayout ll_prise, ll_comment;
        ImageView priseImageView; // 点赞图标
        ImageView commentImageView;// 评论图标
        TextView priseNum; // 点赞人数
        TextView commentNum; // 评论人数
        TextView contentTV; // 动态信息内容
        /**
         * Sized at nine to match GRID_IMAGE_IDS; the viewHolder method fills it.
         */
        private ImageView[] gridImageViews = new ImageView[9]; // 动态图片列表
        private GridLayout imageGridLayout;
        private RelativeLayout moreImageView;
        TextView addressTV;
        RelativeLayout rl_bottom;
        RelativeLayout rl_attention;
        TextView titleTV;
        TextView timeTV;
    }
}
