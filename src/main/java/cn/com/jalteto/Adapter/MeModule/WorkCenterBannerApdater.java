/*
 * A picture pager in which each page is an image view built in instantiateItem from the entry's
 * picture address. The view is added to the container and returned as its own key, so
 * isViewFromObject compares by identity and destroyItem removes the same view. The image list must
 * not be null, as getCount reads its size directly.
 */
package cn.com.jalteto.Adapter.MeModule;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.WorkSpace.WorkCenterBannerEntity;

import java.util.List;

/**
 * The pictures of a service task, one page each; a tap on a picture is handed to the
 * ImageClickHandle with its index.
 */
public class WorkCenterBannerApdater extends PagerAdapter {

    public interface ImageClickHandle {
        void sendAdapterClickData(int index);
    }

    private final Context mContext;
    private final List<WorkCenterBannerEntity> mImages;
    private ImageClickHandle mImageClickHandle;

    public WorkCenterBannerApdater(Context context, List<WorkCenterBannerEntity> images) {
        mContext = context;
        mImages = images;
    }

    /**
     * The handler is read at tap time, so it can be set after pages are built. Until then, taps
     * are ignored.
     */
    public void setImageClickHandle(ImageClickHandle imageClickHandle) {
        mImageClickHandle = imageClickHandle;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderTool.displaySrcImage(imageView, mImages.get(position).getImgUrl(), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageClickHandle != null) {
                    mImageClickHandle.sendAdapterClickData(position);
                }
            }
        });
        // Each page fills the pager in both directions.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
