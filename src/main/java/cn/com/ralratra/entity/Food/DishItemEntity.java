/*
 * Describes one ingredient line of a dish, the element type of DishDetailEntity's item list: four
 * int fields for ids, quantity and a type code, and strings for names, a quantity text, a unit and
 * nutrient values. Each getter returns its field and each setter overwrites it without validation.
 */
package cn.com.ralratra.entity.Food;

public class DishItemEntity {

    /**
     * FoodQuantity is an int, so fractional amounts cannot be held here; FoodDescriptionQuantity
     * and FoodQuantityUnit are separate strings that no code here keeps in agreement with it.
     */
    private int FoodID,FoodQuantity,TypeID,IngredientsType;
    private String FoodName,FoodOtherName,DishItemName,FoodDescriptionQuantity;
    private String FoodQuantityUnit,Caloric_KCal,Protein,Fat,CHO;

    public int getFoodID() {
        return FoodID;
    }

    public void setFoodID(int foodID) {
        FoodID = foodID;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public int getFoodQuantity() {
        return FoodQuantity;
    }

    public void setFoodQuantity(int foodQuantity) {
        FoodQuantity = foodQuantity;
    }

    public int getIngredientsType() {
        return IngredientsType;
    }

    public void setIngredientsType(int ingredientsType) {
        IngredientsType = ingredientsType;
    }

    public String getFoodName() {
        return FoodName;
    }

    public void setFoodName(String foodName) {
        FoodName = foodName;
    }

    public String getFoodOtherName() {
        return FoodOtherName;
    }

    public void setFoodOtherName(String foodOtherName) {
        FoodOtherName = foodOtherName;
    }

    public String getDishItemName() {
        return DishItemName;
    }

    public void setDishItemName(String dishItemName) {
        DishItemName = dishItemName;
    }

    public String getFoodDescriptionQuantity() {
        return FoodDescriptionQuantity;
    }

    public void setFoodDescriptionQuantity(String foodDescriptionQuantity) {
        FoodDescriptionQuantity = foodDescriptionQuantity;
    }

    public String getFoodQuantityUnit() {
        return FoodQuantityUnit;
    }

    public void setFoodQuantityUnit(String foodQuantityUnit) {
        FoodQuantityUnit = foodQuantityUnit;
    }

    public String getCaloric_KCal() {
        return Caloric_KCal;
    }

    public void setCaloric_KCal(String caloric_KCal) {
        Caloric_KCal = caloric_KCal;
    }

    public String getProtein() {
        return Protein;
    }

    public void setProtein(String protein) {
        Protein = protein;
    }

    public String getFat() {
        return Fat;
    }

    public void setFat(String fat) {
        Fat = fat;
    }

    public String getCHO() {
        return CHO;
    }

    public void setCHO(String CHO) {
        // The parameter shares the field's name, so this. is needed; a bare CHO = CHO would assign
        // the parameter to itself and leave the field null.
        this.CHO = CHO;
    }
}
