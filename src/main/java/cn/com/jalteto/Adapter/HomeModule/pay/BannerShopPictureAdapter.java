package cn.com.jalteto.Adapter.HomeModule.pay;

import android.content.Context;

import cn.com.ralratra.entity.HomePageEntity.pay.GoodsPictureEntity;

import java.util.ArrayList;

/**
 * 商品详情顶部图片的ViewPager适配器: one page per goods picture; a tap on a page hands its
 * position to the AdapterOnClickListener.
 */
public class BannerShopPictureAdapter extends BannerPictureAdapter<GoodsPictureEntity> {

    /**
     * Each page shows the PicPath of one goods picture.
     */
    public BannerShopPictureAdapter(Context context, ArrayList<GoodsPictureEntity> pictureList) {
        super(context, pictureList);
    }

    @Override
    protected String getPictureUrl(GoodsPictureEntity entry) {
        // Read by the base class for each page's image.
        return entry.getPicPath();
    }
}
