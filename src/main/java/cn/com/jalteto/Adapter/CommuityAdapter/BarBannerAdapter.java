package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.CommunityEntity.BarBannerEntity;

import java.util.List;

/**
 * 圈子页顶部的banner: one image page per banner entry; a tap hands the page's position to the
 * listener.
 */
public class BarBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BarBannerEntity> bannerList;
    private AdapterOnClickListener adapterOnClickListener;

    public BarBannerAdapter(Context context, List<BarBannerEntity> bannerList) {
        this.mContext = context;
        this.bannerList = bannerList;
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    @Override
    public int getCount() {
        return bannerList != null ? bannerList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderTool.displaySrcImage(imageView, bannerList.get(position).getImgUrl(), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterOnClickListener != null) {
                    adapterOnClickListener.sendAdapterClickData(position);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
