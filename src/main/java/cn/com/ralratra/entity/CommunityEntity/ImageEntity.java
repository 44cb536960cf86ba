/*
 * Describes one picture by its address and by a width and height held as doubles, with a setter
 * and getter for each.
 */
package cn.com.ralratra.entity.CommunityEntity;

public class ImageEntity {
    /**
     * Both dimensions default to 0.0 until set, so an aspect ratio computed before the setters run
     * divides by zero and yields Infinity or NaN.
     */
    double ImgHeight;//图片高度
    double ImgWidth;//图片宽度
    String ImgUrl;//图片地址

    public void setImgHeight(double imgHeight) {
        ImgHeight = imgHeight;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public void setImgWidth(double imgWidth) {
        ImgWidth = imgWidth;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public double getImgWidth() {
        return ImgWidth;
    }

    public double getImgHeight() {
        return ImgHeight;
    }
}
