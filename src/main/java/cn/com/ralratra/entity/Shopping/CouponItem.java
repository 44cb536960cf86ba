/*
 * Pairs a coupon receive ID with a coupon price. Both fields are package-private and start at
 * zero, so classes in this package can read or write them without the accessors.
 */
package cn.com.ralratra.entity.Shopping;

/**
 * 优惠券Item
 */
public class CouponItem {
	int CouponReceiveID = 0;
	double CouponPrice = 0;

	public int getCouponReceiveID() {
		return CouponReceiveID;
	}

	public void setCouponReceiveID(int couponReceiveID) {
		CouponReceiveID = couponReceiveID;
	}

	public double getCouponPrice() {
		return CouponPrice;
	}

	public void setCouponPrice(double couponPrice) {
		CouponPrice = couponPrice;
	}
}
