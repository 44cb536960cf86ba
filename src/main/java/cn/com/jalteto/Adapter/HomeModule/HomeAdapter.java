/*
 * Shows a list of image addresses as full-width rows, building each row in code as a bare
 * ImageView and loading its picture through ImageLoaderTool.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.jalteto.util.ImageLoaderTool;

import java.util.ArrayList;

/**
 * 首页(未开始方案)的列表: one full-width image row per address (plan state, goods, recommendations).
 */
public class HomeAdapter extends BaseAdapter {

    /**
     * May be null, which getCount treats as an empty list.
     */
    private ArrayList<String> mImageUrls;

    public HomeAdapter(ArrayList<String> imageUrls) {
        mImageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return mImageUrls != null ? mImageUrls.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return mImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates ImageViews, so any recycled row is
        // one.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With adjustViewBounds and a wrap-content height the row takes the picture's
            // proportions at full width, and FIT_XY stretches the picture to those bounds.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageLoaderTool.displaySrcImage(imageView, mImageUrls.get(position), 0);
        return imageView;
    }
}
