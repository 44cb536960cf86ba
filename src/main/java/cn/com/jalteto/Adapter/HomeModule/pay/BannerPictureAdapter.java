/*
 * Pages are plain image views made on demand. instantiateItem builds one, loads the address from
 * getPictureUrl, adds it to the pager container and returns the view itself as the page key. That
 * is why isViewFromObject compares by identity and destroyItem removes that same view. A null
 * picture list counts as zero pages.
 */
package cn.com.jalteto.Adapter.HomeModule.pay;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.ImageLoaderTool;

import java.util.List;

/**
 * The picture pager behind the banner adapters: one image page per entry, from the address that
 * the subclass reads off it; a tap on a page hands its position to the AdapterOnClickListener.
 */
public abstract class BannerPictureAdapter<T> extends PagerAdapter {

    private Context mContext;
    private List<T> mPictureList;
    private AdapterOnClickListener mAdapterOnClickListener;

    protected BannerPictureAdapter(Context context, List<T> pictureList) {
        mContext = context;
        mPictureList = pictureList;
    }

    /** The address of an entry's picture. */
    protected abstract String getPictureUrl(T entry);

    /**
     * The listener is read when a page is tapped, not when it is created, so it may be set after
     * pages exist. Until it is set, taps do nothing.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        mAdapterOnClickListener = adapterOnClickListener;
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
        ImageLoaderTool.displaySrcImage(imageView, getPictureUrl(mPictureList.get(position)), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterOnClickListener != null) {
                    mAdapterOnClickListener.sendAdapterClickData(position);
                }
            }
        });
        // Match-parent on both sides makes the center-cropped picture fill the whole page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
