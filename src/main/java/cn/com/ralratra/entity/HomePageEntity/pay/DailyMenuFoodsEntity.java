/*
 * Holds one food item of a daily menu: its material name and IDs, an int calorie value, and an int
 * weight with a separate unit string. Because these values are ints, fractional weights or
 * calories cannot be stored.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

public class DailyMenuFoodsEntity extends BaseEntity {
    private int Caloric;
    private int HPFoodID;
    private String MaterialName;
    private int MealRecipesMaterialID;
    private String Unit;
    private int Weight;

    public int getCaloric() {
        return Caloric;
    }

    public void setCaloric(int caloric) {
        Caloric = caloric;
    }

    public int getHPFoodID() {
        return HPFoodID;
    }

    public void setHPFoodID(int HPFoodID) {
        // The prefix this. is required because the parameter hides the field of the same name;
        // without it the field would stay unchanged.
        this.HPFoodID = HPFoodID;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public int getMealRecipesMaterialID() {
        return MealRecipesMaterialID;
    }

    public void setMealRecipesMaterialID(int mealRecipesMaterialID) {
        MealRecipesMaterialID = mealRecipesMaterialID;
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
