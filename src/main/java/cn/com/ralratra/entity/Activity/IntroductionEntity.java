/*
 * Holds one section's title, text and image address as plain fields with a getter and setter each;
 * none is checked, so any may be null.
 */
package cn.com.ralratra.entity.Activity;

/**
 * One section of an activity introduction: title, text and image.
 */
public class IntroductionEntity {

    private String Title;
    private String Content;
    private String Img; // 图片地址

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }
}
