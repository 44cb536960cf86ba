/*
 * Holds one day's menu: an intake string, a remark, two integer type codes and a list of
 * MealMenuEntity meals, which in turn nest recipes and foods. Every accessor reads or writes its
 * field directly, with no checks.
 */
package cn.com.ralratra.entity.PaymentScheme;

import java.util.List;

public class DailyMenuEntity {
	private String MenuIntake;
	private String Remark;
	private int MenuType;
	private int HPMenuType;

	
	public int getHPMenuType() {
		return HPMenuType;
	}

	public void setHPMenuType(int hPMenuType) {
		HPMenuType = hPMenuType;
	}

	public String getMenuIntake() {
		return MenuIntake;
	}

	public void setMenuIntake(String menuIntake) {
		MenuIntake = menuIntake;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getMenuType() {
		return MenuType;
	}

	public void setMenuType(int menuType) {
		MenuType = menuType;
	}

	/**
	 * The getter returns the same list object the setter received, so later changes to that list
	 * show through here. The field stays null until it is set.
	 */
	private List<MealMenuEntity> DailyMenuMeals;

	public List<MealMenuEntity> getDailyMenuMeals() {
		return DailyMenuMeals;
	}

	public void setDailyMenuMeals(List<MealMenuEntity> dailyMenuMeals) {
		DailyMenuMeals = dailyMenuMeals;
	}
	
}
