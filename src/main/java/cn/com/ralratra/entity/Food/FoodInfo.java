/*
 * Pairs an information heading (int id, title, image string) with a list of FoodDetail entries
 * held by reference, null until set.
 */
package cn.com.ralratra.entity.Food;

import java.util.List;

public class FoodInfo {
    /**
     * An int, while each FoodDetail's InformationID is a String, so matching them requires
     * converting one side.
     */
    private int InformationID;
    private String InformationTitle,ImgUrl;
    private List<FoodDetail> FoodDetails;

    public int getInformationID() {
        return InformationID;
    }

    public void setInformationID(int informationID) {
        InformationID = informationID;
    }

    public String getInformationTitle() {
        return InformationTitle;
    }

    public void setInformationTitle(String informationTitle) {
        InformationTitle = informationTitle;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public List<FoodDetail> getFoodDetails() {
        return FoodDetails;
    }

    public void setFoodDetails(List<FoodDetail> foodDetails) {
        FoodDetails = foodDetails;
    }
}
