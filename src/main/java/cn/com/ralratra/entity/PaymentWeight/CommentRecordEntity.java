package cn.com.ralratra.entity.PaymentWeight;

/**
 * One comment of a coach or dietitian on a record, newest first in the lists that hold it.
 */
public class CommentRecordEntity {

    /**
     * Name and HeadingUrl describe the commenter, not the member.
     */
    private String Name; // 点评人
    private String HeadingUrl; // 点评人头像
    private String Content; // 点评内容
    /**
     * RemarkTime is never parsed, so newest-first order comes from the list as received.
     */
    private String RemarkTime; // 点评时间，原样显示

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHeadingUrl() {
        return HeadingUrl;
    }

    public void setHeadingUrl(String headingUrl) {
        HeadingUrl = headingUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getRemarkTime() {
        return RemarkTime;
    }

    public void setRemarkTime(String remarkTime) {
        RemarkTime = remarkTime;
    }
}
