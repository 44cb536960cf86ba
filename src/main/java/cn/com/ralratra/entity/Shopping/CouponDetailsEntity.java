/*
 * Holds the details of one coupon on top of BaseEntity: name, summary, share URL, coupon and
 * receive IDs, amount, begin, end and use date strings, a status code, quota limits, date limits
 * and a remaining count. CouponListEntity groups these objects into effective and expired lists.
 * Each accessor reads or writes one field with no checks, so dates stay as unparsed strings and
 * the numeric fields accept any value.
 */
package cn.com.ralratra.entity.Shopping;

import cn.com.ralratra.entity.BaseEntity;

/**
 * 优惠券
 * */

public class CouponDetailsEntity extends BaseEntity {
	private String CouponName;
	private String Summary;
	private String CouponShareUrl;
	private int CouponID;
	/**
	 * Amount and QuotaLimit are doubles, while UsageQuotaLimit is an int, so the two limits hold
	 * different kinds of numbers.
	 */
	private double Amount;
	private String BeginDate;
	private String EndDate;
	/**
	 * Status is an integer code that is never checked here. It reads as 0 until set.
	 */
	private int Status;
	private String UseDate;
	private double QuotaLimit;
	private int UsageQuotaLimit;
	/**
	 * CouponReceiveID is separate from CouponID. CouponItem carries this receive ID, not the
	 * coupon ID, alongside a price.
	 */
	private int CouponReceiveID;
	private int UsageDateLimit; // 使用期限
	private int GetDateLimit; // 领取期限
	/**
	 * The field and its accessors are spelled CounponNumber, so callers must use that spelling.
	 */
	private int CounponNumber; // 剩余数目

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

	public int getUsageDateLimit() {
		return UsageDateLimit;
	}

	public void setUsageDateLimit(int usageDateLimit) {
		UsageDateLimit = usageDateLimit;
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

	public int getCouponReceiveID() {
		return CouponReceiveID;
	}

	public void setCouponReceiveID(int couponReceiveID) {
		CouponReceiveID = couponReceiveID;
	}

	public String getCouponShareUrl() {
		return CouponShareUrl;
	}

	public void setCouponShareUrl(String couponShareUrl) {
		CouponShareUrl = couponShareUrl;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public double getQuotaLimit() {
		return QuotaLimit;
	}

	public void setQuotaLimit(double quotaLimit) {
		QuotaLimit = quotaLimit;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public int getUsageQuotaLimit() {
		return UsageQuotaLimit;
	}

	public void setUsageQuotaLimit(int usageQuotaLimit) {
		UsageQuotaLimit = usageQuotaLimit;
	}

	public String getUseDate() {
		return UseDate;
	}

	public void setUseDate(String useDate) {
		UseDate = useDate;
	}

}
