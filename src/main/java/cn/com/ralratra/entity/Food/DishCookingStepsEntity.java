/*
 * Holds one cooking step as plain mutable fields: an int step number, a title, a text body and
 * four image address strings, each read and written through a matching getter and setter with no
 * checks.
 */
package cn.com.ralratra.entity.Food;

public class DishCookingStepsEntity {

    /**
     * Defaults to 0 until set; nothing here keeps it unique or in step with the step's position in
     * a list.
     */
    private int CookingStepNo;
    private String CookingStepTitle,Content,LogoUrl,Image1Url,Image2Url,Image3Url;

    public int getCookingStepNo() {
        return CookingStepNo;
    }

    public void setCookingStepNo(int cookingStepNo) {
        CookingStepNo = cookingStepNo;
    }

    public String getCookingStepTitle() {
        return CookingStepTitle;
    }

    public void setCookingStepTitle(String cookingStepTitle) {
        CookingStepTitle = cookingStepTitle;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getImage1Url() {
        return Image1Url;
    }

    public void setImage1Url(String image1Url) {
        Image1Url = image1Url;
    }

    public String getImage2Url() {
        return Image2Url;
    }

    public void setImage2Url(String image2Url) {
        Image2Url = image2Url;
    }

    public String getImage3Url() {
        return Image3Url;
    }

    public void setImage3Url(String image3Url) {
        Image3Url = image3Url;
    }
}
