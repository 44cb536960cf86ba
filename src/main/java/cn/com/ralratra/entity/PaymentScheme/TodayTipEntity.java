package cn.com.ralratra.entity.PaymentScheme;

/**
 * A tip of the day on the schedule page: title, subtitle and cover image.
 */
public class TodayTipEntity {

    /**
     * Any field may be null until set, so the page must cope with a missing subtitle or cover.
     */
    private String Title;
    private String SubTitle;
    private String Cover; // 封面图片地址

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }
}
