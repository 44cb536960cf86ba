/*
 * Feeds diet records into the shared record list. The time, content and pictures that
 * PayRecordAdapter draws come from the diet entity, and each picture's address comes from its
 * image entity.
 */
package cn.com.jalteto.Adapter.HomeModule.pay;

import android.content.Context;

import cn.com.ralratra.entity.HomePageEntity.pay.DietDetailsPayEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.DietImageEntity;

import java.util.List;

/**
 * 付费用户饮食记录列表：时间、内容、图片，每条可分享、可编辑
 */
public class PayDietRecordAdapter extends PayRecordAdapter<DietDetailsPayEntity, DietImageEntity> {

    public PayDietRecordAdapter(Context context, List<DietDetailsPayEntity> list) {
        super(context, list);
    }

    @Override
    protected String getExcDate(DietDetailsPayEntity entity) {
        return entity.getExcDate();
    }

    @Override
    protected String getContent(DietDetailsPayEntity entity) {
        return entity.getContent();
    }

    @Override
    protected List<DietImageEntity> getImages(DietDetailsPayEntity entity) {
        // A null list from getFoodImgs shows the record without pictures.
        return entity.getFoodImgs();
    }

    @Override
    protected String getImageUrl(DietImageEntity image) {
        return image.getImgUrl();
    }
}
