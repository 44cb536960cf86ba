package cn.com.jalteto.Adapter.HomeModule.pay;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceImageEntity;

import java.util.ArrayList;

/**
 * 工作区记录图片的ViewPager适配器: one page per picture of a record; a tap on a page hands its
 * position to the AdapterOnClickListener.
 */
public class BannerWorkSpacePictureAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<WorkSpaceImageEntity> mImageList;
    private AdapterOnClickListener mAdapterOnClickListener;

    public BannerWorkSpacePictureAdapter(Context context, ArrayList<WorkSpaceImageEntity> imageList) {
        mContext = context;
        mImageList = imageList;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderTool.displaySrcImage(imageView, mImageList.get(position).getImgUrl(), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterOnClickListener != null) {
                    mAdapterOnClickListener.sendAdapterClickData(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        mAdapterOnClickListener = adapterOnClickListener;
    }
}
