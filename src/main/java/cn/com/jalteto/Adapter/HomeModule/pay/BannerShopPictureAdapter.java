package cn.com.jalteto.Adapter.HomeModule.pay;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsPictureEntity;

import java.util.ArrayList;

/**
 * 商品详情顶部图片的ViewPager适配器: one page per goods picture; a tap on a page hands its
 * position to the AdapterOnClickListener.
 */
public class BannerShopPictureAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<GoodsPictureEntity> mPictureList;
    private AdapterOnClickListener mAdapterOnClickListener;

    public BannerShopPictureAdapter(Context context, ArrayList<GoodsPictureEntity> pictureList) {
        mContext = context;
        mPictureList = pictureList;
    }

    @Override
    public int getCount() {
        return mPictureList != null ? mPictureList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderTool.displaySrcImage(imageView, mPictureList.get(position).getPicPath(), 0);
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
