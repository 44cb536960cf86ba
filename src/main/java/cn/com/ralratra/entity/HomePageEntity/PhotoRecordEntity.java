/*
 * Describes one photo record: a source and a mixed image URL, its height and width as doubles, a
 * mood string and a list of WatermarkEntity tags, each stored and returned unchanged.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class PhotoRecordEntity {

    /*
    * 原图地址
    * */
    private String ImgUrl;

    /*
    * 图片高度
    * */
    private double Height;

    /*
    * 图片宽度
    * */
    private double Width;

    /*
    * 混合地址
    * */
    private String MixImgUrl;

    /*
    * 心情
    * */
    private String Mood;

    private List<WatermarkEntity> Tags;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    /**
     * Height and Width start at 0.0, so Width / Height on a new instance gives NaN; with Width
     * 1080 and Height 1920 set, the ratio is 0.5625.
     */
    public double getHeight() {
        return Height;
    }

    public void setHeight(double height) {
        Height = height;
    }

    public double getWidth() {
        return Width;
    }

    public void setWidth(double width) {
        Width = width;
    }

    public String getMixImgUrl() {
        return MixImgUrl;
    }

    public void setMixImgUrl(String mixImgUrl) {
        MixImgUrl = mixImgUrl;
    }

    public String getMood() {
        return Mood;
    }

    public void setMood(String mood) {
        Mood = mood;
    }

    public List<WatermarkEntity> getTags() {
        return Tags;
    }

    public void setTags(List<WatermarkEntity> tags) {
        Tags = tags;
    }
}
