package cn.com.jalteto.Adapter.CommuityAdapter;

import android.content.Context;

import cn.com.jalteto.Adapter.HomeModule.pay.BannerPictureAdapter;
import cn.com.ralratra.entity.CommunityEntity.BarBannerEntity;

import java.util.List;

/**
 * 圈子页顶部的banner: one image page per banner entry; a tap hands the page's position to the
 * listener.
 */
public class BarBannerAdapter extends BannerPictureAdapter<BarBannerEntity> {

    public BarBannerAdapter(Context context, List<BarBannerEntity> bannerList) {
        super(context, bannerList);
    }

    /**
     * Only the image address comes from the entry; the entry must be non-null.
     */
    @Override
    protected String getPictureUrl(BarBannerEntity entry) {
        return entry.getImgUrl();
    }
}
