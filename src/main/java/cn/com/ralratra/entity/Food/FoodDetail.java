/*
 * Holds one short information entry with every field, including InformationID, kept as a String
 * and set or read directly; all four start as null, and FoodInfo collects these entries in its
 * FoodDetails list.
 */
package cn.com.ralratra.entity.Food;

public class FoodDetail {
    private String InformationID,LabelTitle,Summary,ImgUrl;

    public String getInformationID() {
        return InformationID;
    }

    public void setInformationID(String informationID) {
        InformationID = informationID;
    }

    public String getLabelTitle() {
        return LabelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        LabelTitle = labelTitle;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
