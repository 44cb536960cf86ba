/*
 * Shows product reviews, each with an avatar, a name, the feedback time, text clipped to three
 * lines and up to nine photos in a GridLayout. getView inflates or recycles a row; viewHolder
 * looks up the row's views once and tags the holder. setData then binds one
 * GoodsAppraiseListEntity and attaches the click handlers. Photo taps are reported through
 * AdapterOnClickListenerForIndex with the row and photo indices, so that listener needs to be set
 * through setAdapterOnClickListenerForIndex first. Avatar taps open MyDynamicActivity unless the
 * review is anonymous.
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
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.MyDynamicActivity;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsAppraiseListEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsPictureEntity;

import java.util.List;

public class GoodsAppraiseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GoodsAppraiseListEntity> infoList;
    private boolean mIsScrolling;
    private AdapterOnClickListener adapterOnClickListener;
    private AdapterOnClickListenerForIndex adapterOnClickListenerForIndex;
    /**
     * Resource IDs of the nine photo slots in grid order; entry i fills gridImageViews[i], which
     * shows photo i of a review.
     */
    private final int[] GRID_IMAGE_IDS = { R.id.iv_item_comm_dynamic_content_1,
            R.id.iv_item_comm_dynamic_content_2,
            R.id.iv_item_comm_dynamic_content_3,
            R.id.iv_item_comm_dynamic_content_4,
            R.id.iv_item_comm_dynamic_content_5,
            R.id.iv_item_comm_dynamic_content_6,
            R.id.iv_item_comm_dynamic_content_7,
            R.id.iv_item_comm_dynamic_content_8,
            R.id.iv_item_comm_dynamic_content_9, };
    private int largeImageWH;//单张大图宽高
    private int smallImageWH;//多张小图宽高

    public void setIsScroll(boolean isScroll){
        this.mIsScrolling = isScroll;
    }

    public GoodsAppraiseAdapter(Context context,
                                List<GoodsAppraiseListEntity> infoList) {
        this.context = context;
        this.infoList = infoList;
        inflater = LayoutInflater.from(context);
        // 设置宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Single-photo side is the screen width in dp minus 58 and 47 dp; at 1080 px and density 3
        // that is 360 - 105 = 255 dp, or 765 px.
        largeImageWH = PXTODP(width) - 58 - 47;
        largeImageWH = DPTOPX(largeImageWH);
        // Multi-photo side takes another 14 dp off and divides by three with integer division; at
        // 360 dp that is 241 / 3 = 80 dp, or 240 px.
        smallImageWH = (PXTODP(width) - 58 - 47 - 14) / 3;
        smallImageWH = DPTOPX(smallImageWH);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the review entity at that index.
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goodsappraise, null);
            viewHolder(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsAppraiseListEntity info = infoList.get(position);
        setData(info, holder, position);
        return convertView;
    }

    private void setData(final GoodsAppraiseListEntity info, final ViewHolder holder, final int clickIndex) {

        // Anonymous reviews get a fixed placeholder avatar and a masked name in which every
        // character after the first becomes an asterisk, so a four-character name abcd is shown as
        // a***.
        if (info.getIsAnonymity() == 1){
            holder.headImage.setImageResource(R.drawable.ic_placehold_anonymity);
            String nickNll = info.getMemberName();
            String replayNull = "";
            // Builds one asterisk for each character after the first.
            for (int i = 0; i < nickNll.length()-1;i++){
                replayNull = replayNull +"*";
            }
            // Replaces the part of the name from index 1 onward with that run of asterisks.
            holder.nickTV.setText(nickNll.replace(info.getMemberName().substring(1,nickNll.length()) , replayNull));
        }else {
            // Gender value 2 picks the woman placeholder; any other value picks the man
            // placeholder while the avatar URL loads.
            if (info.getGender() != 2) {
                ImageLoaderTool.displaySrcImage(holder.headImage, info.getHeadImgUrl(), R.mipmap.placehold_man);
            } else {
                ImageLoaderTool.displaySrcImage(holder.headImage, info.getHeadImgUrl(), R.mipmap.placehold_woman);
            }
            holder.nickTV.setText(info.getMemberName());
        }
        holder.timeTV.setText(ViewUtil.getStandardDate(info.getFeedBackTime()));
        //动态内容
        holder.contentTV.setText(info.getFeedBack());
        holder.contentTV.setMaxLines(3);
        holder.contentTV.setEllipsize(TextUtils.TruncateAt.END);

        //动态图片
        List<GoodsPictureEntity> imageList = info.getPictureItem();
        // A null or empty picture list hides the whole grid.
        if (imageList != null) {
            final int imageSize = imageList.size();
            if (imageSize > 0) {
                holder.imageGridLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < imageSize; i++) {
                    // A final copy of the loop index, so the click listener below can report which
                    // photo was tapped.
                    final int position = i;//显示顺序和原始数据里的顺序一致
                    final GoodsPictureEntity imageEntity = imageList.get(i);
                    final ImageView imageView = holder.gridImageViews[i];
                        imageView.setVisibility(View.VISIBLE);
                        // 设置控件宽高
                        GridLayout.LayoutParams imageViewLayoutParams = (GridLayout.LayoutParams) imageView.getLayoutParams();
                        // One photo is shown at the large size; two or more all take the small
                        // size computed for three per row.
                        if (1 == imageSize) {
                            imageViewLayoutParams.width = largeImageWH;
                            imageViewLayoutParams.height = largeImageWH;
                        } else {
                            imageViewLayoutParams.width = smallImageWH;
                            imageViewLayoutParams.height = smallImageWH;
                        }
                        imageView.setLayoutParams(imageViewLayoutParams);

                        //图片点击事件：
                        imageView.setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // clickIndex is the row position handed down from getView, and
                                // position is the photo's index within that review.
                                adapterOnClickListenerForIndex.sendClickIndex(clickIndex, position);
                            }
                        });

                        ImageLoaderTool.displaySrcImage(imageView, imageEntity.getPicPath(), R.mipmap.placehold_image);
                }
                // Hides the slots after the last photo, since a recycled row may still show photos
                // from a review that had more.
                for (int i = imageSize; i < GRID_IMAGE_IDS.length; i++) {
                    holder.gridImageViews[i].setVisibility(View.GONE);
                }
            } else {
                holder.imageGridLayout.setVisibility(View.GONE);
            }
        } else {
            holder.imageGridLayout.setVisibility(View.GONE);
        }


        // 头像点击进入详情
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on an anonymous reviewer's avatar are ignored.
                if (info.getIsAnonymity() == 1) {
                    return;
                }
                Intent intent = new Intent(context,MyDynamicActivity.class);
                // The reviewer's member ID is passed under the OtherMemberID extra.
                intent.putExtra("OtherMemberID",info.getMemberID());
                context.startActivity(intent);
            }
        });
    }

    private void viewHolder(View convertView, ViewHolder holder) {
        holder.headImage = (ImageView) convertView
                .findViewById(R.id.im_comm_dynamic_head);
        holder.nickTV = (TextView) convertView
                .findViewById(R.id.tv_comm_nick);
        holder.timeTV = (TextView) convertView
                .findViewById(R.id.tv_comm_dynamic_time);
        holder.contentTV = (TextView) convertView
                .findViewById(R.id.tv_comm_dynamic_content);

        holder.imageGridLayout = (GridLayout) convertView
                .findViewById(R.id.gl_item_comm_dynamic_image);
        // Each slot is looked up once per inflated row; recycled rows reuse these references
        // through the tag.
        for (int i = 0, len = GRID_IMAGE_IDS.length; i < len; i++) {
            holder.gridImageViews[i] = (ImageView) convertView
                    .findViewById(GRID_IMAGE_IDS[i]);
        }

        // Tagging the holder here is what lets getView fetch it back from a recycled row.
        convertView.setTag(holder);
    }


    class ViewHolder {
        ImageView headImage;
        TextView nickTV;
        TextView timeTV;
        TextView contentTV;
        GridLayout imageGridLayout;
        /**
         * Nine entries, one for each ID in GRID_IMAGE_IDS.
         */
        ImageView[] gridImageViews = new ImageView[9];
    }

    public void setAdapterOnClickListener(AdapterOnClickListener listener) {
        this.adapterOnClickListener = listener;
    }

    public void setAdapterOnClickListenerForIndex(AdapterOnClickListenerForIndex listener) {
        this.adapterOnClickListenerForIndex = listener;
    }

    /**
     * Receives the row index and the tapped photo's index within that row.
     */
    public interface AdapterOnClickListenerForIndex{
        void sendClickIndex(int clickIndex, int position);
    }

    /**
     * 根据手机分辨率 从px(像素)的单位转成dp
     */
    public int PXTODP(float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机分辨率 从dp的单位转成px(像素)
     */
    public int DPTOPX(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
