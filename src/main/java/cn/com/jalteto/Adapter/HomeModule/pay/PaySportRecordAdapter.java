/*
 * Feeds sport records into the shared record list. The time, content and pictures that
 * PayRecordAdapter draws come from the sport entity, and each picture's address comes from its
 * image entity.
 */
package cn.com.jalteto.Adapter.HomeModule.pay;

import android.content.Context;

import cn.com.ralratra.entity.HomePageEntity.pay.SportDetailsEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.ImagePayEntity;

import java.util.List;

/**
 * 付费用户运动记录列表：时间、内容、图片，每条可分享、可编辑
 */
public class PaySportRecordAdapter extends PayRecordAdapter<SportDetailsEntity, ImagePayEntity> {

    public PaySportRecordAdapter(Context context, List<SportDetailsEntity> list) {
        super(context, list);
    }

    @Override
    protected String getExcDate(SportDetailsEntity entity) {
        return entity.getExcDate();
    }

    @Override
    protected String getContent(SportDetailsEntity entity) {
        return entity.getContent();
    }

    @Override
    protected List<ImagePayEntity> getImages(SportDetailsEntity entity) {
        // A null picture list from getImgUrls shows the record without pictures.
        return entity.getImgUrls();
    }

    @Override
    protected String getImageUrl(ImagePayEntity image) {
        return image.getImgUrl();
    }
}
