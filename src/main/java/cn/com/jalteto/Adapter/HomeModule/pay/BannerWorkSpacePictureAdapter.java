package cn.com.jalteto.Adapter.HomeModule.pay;

import android.content.Context;

import cn.com.ralratra.entity.WorkSpace.WorkSpaceImageEntity;

import java.util.ArrayList;

/**
 * 工作区记录图片的ViewPager适配器: one page per picture of a record; a tap on a page hands its
 * position to the AdapterOnClickListener.
 */
public class BannerWorkSpacePictureAdapter extends BannerPictureAdapter<WorkSpaceImageEntity> {

    /**
     * Each page shows the ImgUrl of one image from the record.
     */
    public BannerWorkSpacePictureAdapter(Context context, ArrayList<WorkSpaceImageEntity> imageList) {
        super(context, imageList);
    }

    @Override
    protected String getPictureUrl(WorkSpaceImageEntity entry) {
        // Read by the base class for each page's image.
        return entry.getImgUrl();
    }
}
