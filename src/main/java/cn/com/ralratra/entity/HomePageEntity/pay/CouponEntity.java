/*
 * Describes one coupon: its amount, name, status, begin and end dates, and the limits on how many
 * may be issued, claimed and used. Each field is a plain value with a getter and a setter. The
 * codes and limits given in the field comments are not applied anywhere in this class, so callers
 * must interpret them.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

public class CouponEntity {
    /**
     * 优惠券
     */
    private double Amount;
    /**
     * BeginDate and EndDate are kept as Strings and never parsed here, so their format is whatever
     * the supplier of the value used.
     */
    private String BeginDate;
    private int CouponID;
    private String CouponName;
    private int Status;

    /**
     * 优惠券信息
     */
    private int CounponNumber;//优惠券数量
    private int GetDateLimit;//领取时间（天）
    private int GetSheetLimit;//每人限领（张）
    /**
     * Because this field is a double, a test for the no-limit case depends on the stored value
     * being exactly 0.
     */
    private double QuotaLimit;//使用限额(为0时，无限制)
    private int UsageDateLimit;//优惠券有效期
    /**
     * The setter accepts any int, so values outside the three listed codes are stored as given.
     */
    private int UsageQuotaLimit;//使用期限：0 无限制，1固定到期时间，2领取后几天
    private String EndDate;

    public int getCounponNumber() {
        return CounponNumber;
    }

    public void setCounponNumber(int counponNumber) {
        CounponNumber = counponNumber;
    }

    public int getGetDateLimit() {
        return GetDateLimit;
    }

    public void setGetDateLimit(int getDateLimit) {
        GetDateLimit = getDateLimit;
    }

    public int getGetSheetLimit() {
        return GetSheetLimit;
    }

    public void setGetSheetLimit(int getSheetLimit) {
        GetSheetLimit = getSheetLimit;
    }

    public double getQuotaLimit() {
        return QuotaLimit;
    }

    public void setQuotaLimit(double quotaLimit) {
        QuotaLimit = quotaLimit;
    }

    public int getUsageDateLimit() {
        return UsageDateLimit;
    }

    public void setUsageDateLimit(int usageDateLimit) {
        UsageDateLimit = usageDateLimit;
    }

    public int getUsageQuotaLimit() {
        return UsageQuotaLimit;
    }

    public void setUsageQuotaLimit(int usageQuotaLimit) {
        UsageQuotaLimit = usageQuotaLimit;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public int getCouponID() {
        return CouponID;
    }

    public void setCouponID(int couponID) {
        CouponID = couponID;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

}
