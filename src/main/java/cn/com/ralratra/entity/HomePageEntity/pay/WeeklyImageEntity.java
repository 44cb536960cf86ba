package cn.com.ralratra.entity.HomePageEntity.pay;

/**
 * An image of a weekly sport post. Sizes are whole pixels; 0 means not known yet.
 */
public class WeeklyImageEntity {

    private String ImgUrl; // 图片地址
    /**
     * Width over height gives the ratio: 1080 / 720 = 1.5. Skip it when either is 0.
     */
    private int ImgHeight; // 图片高度
    private int ImgWidth; // 图片宽度

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(int imgHeight) {
        ImgHeight = imgHeight;
    }

    public int getImgWidth() {
        return ImgWidth;
    }

    public void setImgWidth(int imgWidth) {
        ImgWidth = imgWidth;
    }
}
