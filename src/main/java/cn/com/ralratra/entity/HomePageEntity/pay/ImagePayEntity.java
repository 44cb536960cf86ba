package cn.com.ralratra.entity.HomePageEntity.pay;

/**
 * An image of a sport record. Sizes are whole pixels; 0 means not known yet.
 */
public class ImagePayEntity {

    private String ImgUrl; // 图片地址
    /**
     * Check both sizes are above 0 before working out an aspect ratio, since 0 means not known.
     * WeeklyImageEntity names them ImgHeight and ImgWidth.
     */
    private int Height; // 图片高度
    private int Width; // 图片宽度

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }
}
