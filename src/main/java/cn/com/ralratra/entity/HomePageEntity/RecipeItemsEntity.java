/*
 * Describes one ingredient row of a dish: the food's identifiers, names, type codes, a quantity
 * with its unit, a free-text quantity description, and its calorie, CHO, fat and protein figures.
 * Every field is private and reached only through its plain getter and setter. No value is derived
 * from another, so the nutrient figures are not scaled by FoodQuantity here.
 */
package cn.com.ralratra.entity.HomePageEntity;

import cn.com.ralratra.entity.BaseEntity;

public class RecipeItemsEntity extends BaseEntity{

	/**
	 * Nutrient values are doubles, while FoodQuantity below is an int; unset numeric fields read
	 * as 0 and unset strings as null.
	 */
	private double Caloric_Kcal;
	private double CHO ;
	private double Fat;	
	private double Protein;
	private String DishItemName;
	/**
	 * Its accessors carry this exact spelling, so callers must use
	 * getFDishItemsoodDescriptionQuantity and setFDishItemsoodDescriptionQuantity.
	 */
	private String FDishItemsoodDescriptionQuantity ;
	private String FoodName;
	private String FoodOtherName;
	private int FoodID;
	private int IngredientsType ;
	private String FoodQuantityUnit;
	/**
	 * Whole-number amount, so fractional quantities cannot be stored; its unit is held separately
	 * in FoodQuantityUnit.
	 */
	private int FoodQuantity;
	private int TypeID ;
	
	public double getCaloric_Kcal() {
		return Caloric_Kcal;
	}
	public void setCaloric_Kcal(double caloric_Kcal) {
		Caloric_Kcal = caloric_Kcal;
	}
	public double getCHO() {
		return CHO;
	}
	public void setCHO(double cHO) {
		CHO = cHO;
	}
	
	public double getFat() {
		return Fat;
	}
	public void setFat(double fat) {
		Fat = fat;
	}
	public String getDishItemName() {
		return DishItemName;
	}
	public void setDishItemName(String dishItemName) {
		DishItemName = dishItemName;
	}
	public double getProtein() {
		return Protein;
	}
	public void setProtein(double protein) {
		Protein = protein;
	}
	public String getFDishItemsoodDescriptionQuantity() {
		return FDishItemsoodDescriptionQuantity;
	}
	public void setFDishItemsoodDescriptionQuantity(
			String fDishItemsoodDescriptionQuantity) {
		FDishItemsoodDescriptionQuantity = fDishItemsoodDescriptionQuantity;
	}
	public String getFoodName() {
		return FoodName;
	}
	public void setFoodName(String foodName) {
		FoodName = foodName;
	}
	public int getFoodID() {
		return FoodID;
	}
	public void setFoodID(int foodID) {
		FoodID = foodID;
	}
	public int getIngredientsType() {
		return IngredientsType;
	}
	public void setIngredientsType(int ingredientsType) {
		IngredientsType = ingredientsType;
	}
	public int getTypeID() {
		return TypeID;
	}
	public void setTypeID(int typeID) {
		TypeID = typeID;
	}
	public String getFoodOtherName() {
		return FoodOtherName;
	}
	public void setFoodOtherName(String foodOtherName) {
		FoodOtherName = foodOtherName;
	}
	public String getFoodQuantityUnit() {
		return FoodQuantityUnit;
	}
	public void setFoodQuantityUnit(String foodQuantityUnit) {
		FoodQuantityUnit = foodQuantityUnit;
	}
	public int getFoodQuantity() {
		return FoodQuantity;
	}
	public void setFoodQuantity(int foodQuantity) {
		FoodQuantity = foodQuantity;
	}
	
}
