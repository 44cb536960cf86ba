/*
 * Backs a grid of picked photos that ends in a camera tile and is capped at nine cells. The
 * constructor sizes every cell once from the screen width, and getCount decides whether the camera
 * tile appears. getView fills each cell in one of three ways: from a web address through Glide,
 * from a local file as a thumbnail, or with the camera icon when the position equals the list
 * size.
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

public class CommSelectPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private int imageWH;
    private List<String> photoArr = new ArrayList<String>();

    public CommSelectPhotoAdapter(Context context, List<String> photoArr){
        mContext = context;
        this.photoArr = photoArr;
        // 设置宽高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Cell side in dp is the screen width in dp, minus 30 and 24 dp, split over four columns
        // with integer division; for 1080 px at density 3 that is (360 - 54) / 4 = 76 dp, which
        // the next line turns back into 228 px.
        imageWH = (PXTODP(width) - 30 - 24) / 4;
        imageWH = DPTOPX(imageWH);
    }

    @Override
    public int getCount() {
        // An empty list gives one cell, the camera tile; one to eight photos give the photos plus
        // the camera tile; nine or more give exactly nine photo cells, so no camera tile and
        // nothing past the ninth photo.
        int count;
        if(photoArr.size() == 0){
            count = 1;
        }else if(photoArr.size() < 9){
            count = photoArr.size() + 1;
        }else {
            count = 9;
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
        ViewHolder viewHolder ;
        // A recycled cell keeps its holder in the tag, so findViewById runs only when a cell is
        // inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(),
                    R.layout.item_comm_gv_selectphoto, null);
            viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.img_comm_selected_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the index equal to the list size is the camera tile, and getCount lets it be
        // reached only while fewer than nine photos are listed.
        if (position != photoArr.size()) {
            String url = photoArr.get(position);
            // Any entry containing http is loaded as a web address; everything else is read as a
            // local file path.
            if (url.contains("http")) {    // 加载在线图片
                ImageLoaderTool.displayImgaeForGlide(mContext, url, viewHolder.photoImage);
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
        // Adding 0.5 before the int cast rounds to nearest instead of truncating; 1080 px at
        // density 3 gives 360 dp.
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
