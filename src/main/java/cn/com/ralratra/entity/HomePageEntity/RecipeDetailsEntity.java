/*
 * Holds one dish's details as plain fields, each with a getter and setter: identifiers, names,
 * type, cooking time, point value, unit, four nutrient figures and the list of its ingredient
 * rows. The class computes nothing. The dish-level nutrient values are stored as given and are
 * never summed from the rows in DishItems.
 */
package cn.com.ralratra.entity.HomePageEntity;

import cn.com.ralratra.entity.BaseEntity;

import java.util.ArrayList;

public class RecipeDetailsEntity extends BaseEntity{

	private double Caloric_Kcal;
	private double CHO;
	private String CookingTime;
	private int  DishID;
	/**
	 * The getter and setter pass this list reference through unchanged, so a caller that adds or
	 * removes rows alters the list this object holds; it stays null until set.
	 */
	private ArrayList<RecipeItemsEntity> DishItems;
	private String DishName;
	private String DishOtherName;
	private int DishType;
	private double Fat;
	/**
	 * Typed int, so getImgUrl returns a number, and the value reads 0 when never set.
	 */
	private int ImgUrl;
	private int Point;
	private double Protein ;
	private String QuantityUnit;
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
	public String getCookingTime() {
		return CookingTime;
	}
	public void setCookingTime(String cookingTime) {
		CookingTime = cookingTime;
	}
	public int getDishID() {
		return DishID;
	}
	public void setDishID(int dishID) {
		DishID = dishID;
	}
	public ArrayList<RecipeItemsEntity> getDishItems() {
		return DishItems;
	}
	public void setDishItems(ArrayList<RecipeItemsEntity> dishItems) {
		DishItems = dishItems;
	}
	public String getDishName() {
		return DishName;
	}
	public void setDishName(String dishName) {
		DishName = dishName;
	}
	public String getDishOtherName() {
		return DishOtherName;
	}
	public void setDishOtherName(String dishOtherName) {
		DishOtherName = dishOtherName;
	}
	public int getDishType() {
		return DishType;
	}
	public void setDishType(int dishType) {
		DishType = dishType;
	}
	public double getFat() {
		return Fat;
	}
	public void setFat(double fat) {
		Fat = fat;
	}
	public int getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(int imgUrl) {
		ImgUrl = imgUrl;
	}
	public int getPoint() {
		return Point;
	}
	public void setPoint(int point) {
		Point = point;
	}
	public double getProtein() {
		return Protein;
	}
	public void setProtein(double protein) {
		Protein = protein;
	}
	public String getQuantityUnit() {
		return QuantityUnit;
	}
	public void setQuantityUnit(String quantityUnit) {
		QuantityUnit = quantityUnit;
	}

}
