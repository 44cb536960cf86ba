package cn.com.ralratra.entity.WorkSpace;

/**
 * One image of a service task, shown in the work-center banner.
 */
public class WorkCenterBannerEntity {

    /**
     * Null until set. It holds an address, not the image.
     */
    private String ImgUrl; // 图片地址

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
