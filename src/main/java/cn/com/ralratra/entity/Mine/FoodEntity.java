/*
 * Describes one food entry: its name, two integer IDs, the unit, the per-unit amount and the
 * per-unit calorie value, each exposed through a plain getter and setter.
 */
package cn.com.ralratra.entity.Mine;

public class FoodEntity {
    String FoodName;

    int FoodID;

    public int getOutsideFoodID() {
        return OutsideFoodID;
    }

    public void setOutsideFoodID(int outsideFoodID) {
        OutsideFoodID = outsideFoodID;
    }

    /**
     * Declared after its accessors; Java field order has no effect on them, and it reads 0 until
     * set.
     */
    int OutsideFoodID;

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

    public String getPerUnit() {
        return PerUnit;
    }

    public void setPerUnit(String perUnit) {
        PerUnit = perUnit;
    }

    public String getFoodUnit() {
        return FoodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        FoodUnit = foodUnit;
    }

    public String getPerUnitCalorie() {
        return PerUnitCalorie;
    }

    public void setPerUnitCalorie(String perUnitCalorie) {
        PerUnitCalorie = perUnitCalorie;
    }

    String PerUnit;

    String FoodUnit;

    /**
     * Kept as text, so callers must parse it before any calorie arithmetic.
     */
    String PerUnitCalorie;
}
