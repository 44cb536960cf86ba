/*
 * Holds the summary of one activity, keyed by ActivityID, with its title texts, image, redemption
 * rule texts, counts and status. Values pass through the getters and setters unchanged, with no
 * validation, and like ActivityDetailEntity it depends on capitalised field names matching the
 * data keys.
 */
package cn.com.ralratra.entity.Activity;

public class ActivityEntity {
    /*
    活动ID
     */
    private int ActivityID;
    /*
    活动名称
     */
    private String Name;
    /*
    活动副标题
     */
    private String SubTitle;
    /*
    活动图片
     */
    private String ImgUrl;
    /*
    兑换规则说明
     */
    private String ConvertRule;
    /*
    兑换有效期说明
     */
    private String ConvertDate;
    /*
    累计期数
     */
    private String ConvertQuantity;
    /*
    邀请人数或邀请次数(根据兑换规则)
     */
    private String ConvertCount;
    /*
    活动状态 0：进行中，1：已结束
     */
    private int ActivityStatus;

    /**
     * ActivityID is an int, so it reads 0 when never set, and nothing here tells an unset ID from
     * a real 0.
     */
    public int getActivityID() {
        return ActivityID;
    }

    public void setActivityID(int activityID) {
        ActivityID = activityID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getConvertRule() {
        return ConvertRule;
    }

    public void setConvertRule(String convertRule) {
        ConvertRule = convertRule;
    }

    public String getConvertDate() {
        return ConvertDate;
    }

    public void setConvertDate(String convertDate) {
        ConvertDate = convertDate;
    }

    public String getConvertQuantity() {
        return ConvertQuantity;
    }

    public void setConvertQuantity(String convertQuantity) {
        ConvertQuantity = convertQuantity;
    }

    public String getConvertCount() {
        return ConvertCount;
    }

    /**
     * ConvertCount is stored as text here, so a caller needs Integer.parseInt, which throws
     * NumberFormatException on empty or non-numeric text, before counting with it.
     */
    public void setConvertCount(String convertCount) {
        ConvertCount = convertCount;
    }

    public int getActivityStatus() {
        return ActivityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        ActivityStatus = activityStatus;
    }
}
