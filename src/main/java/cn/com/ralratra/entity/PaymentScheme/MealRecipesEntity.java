/*
 * Represents one recipe in a meal: an ID, a name, a weight and unit, calories, a dish ID and the
 * list of FoodEntity items that make it up. Accessors store and return fields as given.
 */
package cn.com.ralratra.entity.PaymentScheme;

import java.util.List;

public class MealRecipesEntity {
	private int MealRecipesID;
	private String RecipesName;
	private int Weight;
	private String Unit;
	/**
	 * Caloric is set on its own and is not summed from the Foods list here, so the two can
	 * disagree if they are filled independently.
	 */
	private int Caloric;
	private int HPDishID;
	private List<FoodEntity> Foods; // 菜谱素材列表
	
	
	public int getMealRecipesID() {
		return MealRecipesID;
	}
	public void setMealRecipesID(int mealRecipesID) {
		MealRecipesID = mealRecipesID;
	}
	public String getRecipesName() {
		return RecipesName;
	}
	public void setRecipesName(String recipesName) {
		RecipesName = recipesName;
	}
	public int getWeight() {
		return Weight;
	}
	public void setWeight(int weight) {
		Weight = weight;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public int getCaloric() {
		return Caloric;
	}
	public void setCaloric(int caloric) {
		Caloric = caloric;
	}
	public int getHPDishID() {
		return HPDishID;
	}
	public void setHPDishID(int hPDishID) {
		HPDishID = hPDishID;
	}
	public List<FoodEntity> getFoods() {
		return Foods;
	}
	public void setFoods(List<FoodEntity> foods) {
		Foods = foods;
	}
	

}
