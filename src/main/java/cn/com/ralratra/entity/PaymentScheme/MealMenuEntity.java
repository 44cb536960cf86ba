/*
 * Describes one meal within a day's menu: an ID, a name, start, end and display time strings, a
 * meal type code and a list of MealRecipesEntity recipes. It sits between DailyMenuEntity and
 * MealRecipesEntity in the nested menu structure. Every accessor passes its value through
 * unchanged.
 */
package cn.com.ralratra.entity.PaymentScheme;

import java.util.List;

public class MealMenuEntity {
	private int DailyMenuMealID;// 饮食单ID
	private String MealName;// 餐段名称
	/**
	 * Times are kept as plain strings and never parsed, so nothing here checks their format or
	 * that the start comes before the end.
	 */
	private String StartTime;// 开始时间
	private String EndTime;// 结束时间
	private String TimeQuantum;// 显示时间
	private List<MealRecipesEntity> MealRecipes;// 菜谱列表
	private int MealType;// 饮食类型
	
	
	public int getDailyMenuMealID() {
		return DailyMenuMealID;
	}
	public void setDailyMenuMealID(int dailyMenuMealID) {
		DailyMenuMealID = dailyMenuMealID;
	}
	public String getMealName() {
		return MealName;
	}
	public void setMealName(String mealName) {
		MealName = mealName;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getTimeQuantum() {
		return TimeQuantum;
	}
	public void setTimeQuantum(String timeQuantum) {
		TimeQuantum = timeQuantum;
	}
	public int getMealType() {
		return MealType;
	}
	public void setMealType(int mealType) {
		MealType = mealType;
	}
	public List<MealRecipesEntity> getMealRecipes() {
		return MealRecipes;
	}
	public void setMealRecipes(List<MealRecipesEntity> mealRecipes) {
		MealRecipes = mealRecipes;
	}

	

}
