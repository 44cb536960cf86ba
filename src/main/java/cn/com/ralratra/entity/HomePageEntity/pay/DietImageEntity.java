/*
 * Holds one diet image: its ID, the original URL, the URL of the generated square image, and a
 * single width and height pair.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

public class DietImageEntity extends BaseEntity {
    private int FoodImgID;//饮食图片id
    private String GenerateImgUrl;//生成的正方形图片链接
    private String ImgUrl;//原图片链接
    /**
     * Only one Height and Width pair is kept for the two URLs, and the class does not record which
     * image they measure. The setters accept any int, including zero.
     */
    private int Height;//图片高度
    private int Width;//图片宽度

    public int getFoodImgID() {
        return FoodImgID;
    }

    public void setFoodImgID(int foodImgID) {
        FoodImgID = foodImgID;
    }

    public String getGenerateImgUrl() {
        return GenerateImgUrl;
    }

    public void setGenerateImgUrl(String generateImgUrl) {
        GenerateImgUrl = generateImgUrl;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }
}
