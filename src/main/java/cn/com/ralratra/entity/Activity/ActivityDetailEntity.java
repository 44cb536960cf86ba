/*
 * Holds the detail of one activity as a plain mutable bean: banner texts and images, the prize,
 * the redemption rule texts, the caller's counts and statuses, and the ConvertMedalItem conditions
 * for claiming the prize. Each field is private and reached only through its getter and setter,
 * which store and return values unchanged, with no checks or defaults. Field names start with a
 * capital letter, so a field-based JSON mapping such as Gson's default, which PageBaseEntity uses,
 * needs data keys spelled exactly the same.
 */
package cn.com.ralratra.entity.Activity;

import java.util.List;

public class ActivityDetailEntity {
    /*
    奖品图片
     */
    private String GoodsImgUrl;
    /*
    奖品名称
     */
    private String GoodsName;
    /*
    活动Banner名称
     */
    private String Name;
    /*
    活动Banner名称下方副标题
     */
    private String SubTitle;
    /*
    活动Banner背景图
     */
    private String ImgUrl;
        /*
    兑换规则省略**平局展示
     */
    private String ConvertRule;
    /*
    兑换规则省略1展示
     */
    private String ConvertDate;
    /*
     累计期数
     */
    private String ConvertQuantity;
    /*
    我的分享次数
     */
    private int ConvertCount;
    /*
    剩余多少件
     */
    private int RemainingQuantity;
    /*
     活动状态（0：进行中，1：已结束）
     */
    private int ActivityStatus;

    /*
    领取结果 0：未兑换 1：已兑换/已领取
     */
    private int ConvertStatus;

    /*
    兑换规则:**
    * 0：自由兑换
    * 2：兑奖功能仅限小编使用
    * */
    private String Provision;

    /*
    奖章项实体集合
     */
    private List<ConvertMedalItem> ConvertMedalItems;


    public String getGoodsImgUrl() {
        return GoodsImgUrl;
    }

    /**
     * Setters assign to the capitalised field without this, which works only because each
     * parameter name starts lowercase; renaming a parameter to match its field would turn the
     * assignment into a no-op.
     */
    public void setGoodsImgUrl(String goodsImgUrl) {
        GoodsImgUrl = goodsImgUrl;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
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

    public int getConvertCount() {
        return ConvertCount;
    }

    /**
     * ConvertCount is an int here but a String in ActivityEntity, so a value cannot pass between
     * the two without conversion.
     */
    public void setConvertCount(int convertCount) {
        ConvertCount = convertCount;
    }

    public int getRemainingQuantity() {
        return RemainingQuantity;
    }

    public void setRemainingQuantity(int remainingQuantity) {
        RemainingQuantity = remainingQuantity;
    }

    public int getActivityStatus() {
        return ActivityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        ActivityStatus = activityStatus;
    }

    public int getConvertStatus() {
        return ConvertStatus;
    }

    public void setConvertStatus(int convertStatus) {
        ConvertStatus = convertStatus;
    }

    public String getProvision() {
        return Provision;
    }

    /**
     * Provision holds its rule codes as text, so compare it with equals against strings such as
     * "0", not as a number.
     */
    public void setProvision(String provision) {
        Provision = provision;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this entity; it is null
     * unless set.
     */
    public List<ConvertMedalItem> getConvertMedalItems() {
        return ConvertMedalItems;
    }

    public void setConvertMedalItems(List<ConvertMedalItem> convertMedalItems) {
        ConvertMedalItems = convertMedalItems;
    }
}
