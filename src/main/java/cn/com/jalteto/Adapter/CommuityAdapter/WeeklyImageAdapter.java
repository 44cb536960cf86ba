/*
 * Shows a week's images as small square thumbnails and opens a full-screen viewer on tap. The
 * constructor computes a large and a small side from the screen width. getView loads each image
 * URL and sizes the cell with the small side. A tap hands the whole URL list and the tapped index
 * to ImagesActivity.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.quareren.R;

import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.HomePageEntity.pay.WeeklyImageEntity;
import cn.com.ralratra.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class WeeklyImageAdapter extends BaseAdapter {
    private Context mContext;
    private Logger mLogger = Logger.getLogger(getClass().getSimpleName());
    private int largeImageWH;//单张大图宽高
    private int smallImageWH;//多张小图宽高
    private List<WeeklyImageEntity> imageList = new ArrayList<WeeklyImageEntity>();

    public WeeklyImageAdapter(Context context, List<WeeklyImageEntity> imageList) {
        mContext = context;
        this.imageList = imageList;
        // 设置宽高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // For a 1080 px screen at density 3, the large side is 360 - 30 = 330 dp, which becomes
        // 990 px.
        largeImageWH = PXTODP(width) - 30;
        largeImageWH = DPTOPX(largeImageWH);
        // Small side is (360 - 44) / 3 = 105 dp with integer division, which becomes 315 px.
        smallImageWH = (PXTODP(width) - 30 - 14) / 3;
        smallImageWH = DPTOPX(smallImageWH);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup.LayoutParams imageViewLayoutParams;
        // A new cell gets fresh layout params; a recycled cell reuses the params object it already
        // holds, and both are set to the small side further down.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.item_comm_gv_selectphoto, null);
            // set imageView layout params
            imageViewLayoutParams = new ViewGroup.LayoutParams(largeImageWH, largeImageWH);
        } else {
            imageViewLayoutParams = convertView.getLayoutParams();
        }
        // No holder is kept, so the ImageView is looked up on every call.
        ImageView photoImage = (ImageView) convertView.findViewById(R.id.img_comm_selected_photo);
        ImageLoaderTool.displaySrcImage(photoImage, imageList.get(position).getImgUrl(), 0);

        //图片点击事件：
        photoImage.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImagesActivity.class);
                // The URL list is rebuilt from imageList at tap time, so it matches what the
                // adapter holds at that moment.
                ArrayList<String> imagesUrlList = new ArrayList<String>();
                for (int i = 0; i < imageList.size(); i++) {
                    WeeklyImageEntity imageEntity = imageList.get(i);
                    imagesUrlList.add(imageEntity.getImgUrl());
                }
                intent.putStringArrayListExtra("images_list", imagesUrlList);
                // The position this cell was bound for, so ImagesActivity can start at the tapped
                // image.
                intent.putExtra("clickIndex", position);
                mContext.startActivity(intent);
            }
        });

        // 设置控件宽高
        imageViewLayoutParams.width = smallImageWH;
        imageViewLayoutParams.height = smallImageWH;

        convertView.setLayoutParams(imageViewLayoutParams);
        return convertView;
    }

    /**
     * 根据手机分辨率 从px(像素)的单位转成dp
     */
    public int PXTODP(float value) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (value / scale + 0.5f);
    }

    /**
     * 根据手机分辨率 从dp的单位转成px(像素)
     */
    public int DPTOPX(float value) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
