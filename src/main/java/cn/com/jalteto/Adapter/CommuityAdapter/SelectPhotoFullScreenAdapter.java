/*
 * Backs a three-column grid of picked photos that ends in a camera tile and is capped at six
 * cells. getCount and getView follow the same rules as the nine-cell picker grid, but with six
 * cells and three columns. Web images load through ImageLoaderTool.displaySrcImage with no
 * placeholder. getView inflates a new cell on every call instead of reusing convertView.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.quareren.R;

import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.ImageLoaderTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoFullScreenAdapter extends BaseAdapter {

    private Context mContext;
    private int imageWH;
    private List<String> photoArr = new ArrayList<String>();

    public SelectPhotoFullScreenAdapter(Context context, List<String> photoArr){
        mContext = context;
        this.photoArr = photoArr;
        // 设置宽高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Computed as (width in dp - 30 - 16) / 3 with integer division; 1080 px at density 3
        // gives 314 / 3 = 104 dp, or 312 px.
        imageWH = (PXTODP(width) - 30 - 16) / 3;
        imageWH = DPTOPX(imageWH);
    }

    @Override
    public int getCount() {
        int count;
        // Zero photos give one camera cell, one to five give the photos plus the camera cell, and
        // six or more give six photo cells with no camera.
        if(photoArr.size() == 0){
            count = 1;
        }else if(photoArr.size() < 6){
            count = photoArr.size() + 1;
        }else {
            count = 6;
        }
        return count;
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
        ViewHolder viewHolder = new ViewHolder();
        // The passed-in convertView is replaced by a fresh inflation, so no cell carries an image
        // or background from another position.
        convertView = View.inflate(parent.getContext(),
                R.layout.item_comm_gv_selectphoto, null);
        viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.img_comm_selected_photo);
        convertView.setTag(viewHolder);

        // Clears any drawable before binding; resource ID 0 sets none.
        viewHolder.photoImage.setImageResource(0);

        // The index equal to the list size is the camera cell, and it is reached only while fewer
        // than six photos are listed.
        if (position != photoArr.size()) {
            String url = photoArr.get(position);
            if (url.contains("http")) {    // 加载在线图片
                ImageLoaderTool.displaySrcImage(viewHolder.photoImage, url, 0);
            } else {    // 加载本地图片
                String path = photoArr.get(position);
                Uri uri = Uri.fromFile(new File(path));
                Bitmap bitmap = ImageFileUntil.getThumbnail(uri,100,100);
                viewHolder.photoImage.setImageBitmap(bitmap);
            }
        } else {
            viewHolder. photoImage.setImageResource(R.mipmap.ic_comm_camera_green);
            viewHolder.photoImage.setBackgroundColor(Color.parseColor("#f8f7f5"));
        }

        // set imageView layout params
        AbsListView.LayoutParams imageParams = new AbsListView.LayoutParams(imageWH,imageWH);

        // Makes each cell a square of the side computed in the constructor, using grid-parent
        // layout params.
        convertView.setLayoutParams(imageParams);
        return convertView;
    }

    class ViewHolder {
        ImageView photoImage;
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
