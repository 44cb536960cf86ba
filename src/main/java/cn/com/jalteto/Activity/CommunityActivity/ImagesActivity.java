/*
 * Shows a swipeable gallery of the image URLs passed in the starting intent, opening on the tapped
 * one and titling each page as position over total. One image view is built per URL up front. The
 * pager adapter then adds those same views to the container and removes them as pages come and go.
 */
package cn.com.jalteto.Activity.CommunityActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.GlImageView;
import cn.com.jalteto.util.ImageLoaderTool;

import java.util.ArrayList;
import java.util.List;

/**
 * "我要说"中 内容样式的显示
 * 图片的显示
 */
public class ImagesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<String> mImagesList;
    private List<GlImageView> mImageViewsList;

    private int mCurrentIndex;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获得传来的图片的集合列表
        Intent intent = getIntent();
        mImagesList = intent.getStringArrayListExtra("images_list");
        // Defaults to the first image when no index is passed.
        mCurrentIndex = intent.getIntExtra("clickIndex",0);

        // With no URLs, the screen closes before any layout is set.
        if (mImagesList == null || mImagesList.size() == 0) {
            finish();
            return;
        }
        mImageViewsList = new ArrayList<>();
        setContentView(R.layout.activity_images);

        // The title is 1-based, so clickIndex 2 of five images shows "3/5". A single image always
        // shows "1/1", whatever index was passed.
        if (mImagesList.size() != 1) {
            setTitle("" + (mCurrentIndex + 1) + "/" + mImagesList.size());
        } else {
            setTitle("" + 1 + "/" + 1);
        }
        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_activity_images);
        mViewPager.addOnPageChangeListener(this);

        // 为每个图片url 创建一个ImageView
        for (int i = 0; i < mImagesList.size(); i++) {
            String imageUrl = mImagesList.get(i);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GlImageView imageView = new GlImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(layoutParams);
            // The placeholder is set first and is also passed to ImageLoaderTool along with the
            // URL.
            imageView.setImageResource(R.mipmap.placehold_image);
            ImageLoaderTool.displaySrcImage(imageView, imageUrl, R.mipmap.placehold_image);
            mImageViewsList.add(imageView);
        }

        mViewPager.setAdapter(new ImageAdapter());
        // The start page is chosen after the adapter is set; onPageSelected then keeps the title
        // in step as the user swipes.
        mViewPager.setCurrentItem(mCurrentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTitle("" + (position + 1) + "/" + mImagesList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Pages are the prebuilt views themselves, so instantiateItem returns the view as its key and
     * isViewFromObject compares by identity. destroyItem only detaches a view from the container
     * and leaves it in mImageViewsList, where it is reused when the page comes back.
     */
    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViewsList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViewsList.get(position);
            container.addView(imageView);
            return imageView;
        }
    }
}
