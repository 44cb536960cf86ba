/*
 * Describes one recipe in a daily meal plan: its calories, a weight with a unit string, its name
 * and IDs, and the list of foods it uses. Beyond BaseEntity's members it only stores and returns
 * values.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 每日餐谱--》菜谱
 */
public class MealRecipesEntity extends BaseEntity {
    /**
     * 卡路里
     */
    private int Caloric;
    /**
     * 有哪些食材
     */
    private ArrayList<DailyMenuFoodsEntity> Foods;

    private int HPDishID;
    /**
     * 菜谱ID
     */
    private int MealRecipesID;
    /**
     * 菜谱名
     */
    private String RecipesName;
    /**
     * 单位
     */
    private String Unit;
    /**
     * 重量
     */
    private int Weight;

    public int getCaloric() {
        return Caloric;
    }

    public void setCaloric(int caloric) {
        Caloric = caloric;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this entity; it is
     * null until setFoods is called.
     */
    public ArrayList<DailyMenuFoodsEntity> getFoods() {
        return Foods;
    }

    public void setFoods(ArrayList<DailyMenuFoodsEntity> foods) {
        Foods = foods;
    }

    public int getHPDishID() {
        return HPDishID;
    }

    /**
     * The parameter has the field's exact name, so this. is needed; without it the assignment
     * would write the parameter to itself.
     */
    public void setHPDishID(int HPDishID) {
        this.HPDishID = HPDishID;
    }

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

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }
}
