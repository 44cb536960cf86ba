/*
 * Holds coupons as two CouponDetailsEntity lists, effective and expired, on top of BaseEntity.
 * Each list is null until set, and its getter returns the stored list object itself.
 */
package cn.com.ralratra.entity.Shopping;

import cn.com.ralratra.entity.BaseEntity;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListEntity extends BaseEntity {
	private List<CouponDetailsEntity> EffectiveItem;
	private List<CouponDetailsEntity> ExpireItem;

	public List<CouponDetailsEntity> getEffectiveItem() {
		return EffectiveItem;
	}

	public void setEffectiveItem(List<CouponDetailsEntity> effectiveItem) {
		EffectiveItem = effectiveItem;
	}

	public List<CouponDetailsEntity> getExpireItem() {
		return ExpireItem;
	}

	public void setExpireItem(List<CouponDetailsEntity> expireItem) {
		ExpireItem = expireItem;
	}
}
