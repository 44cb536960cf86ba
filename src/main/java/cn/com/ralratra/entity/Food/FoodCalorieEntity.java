/*
 * Holds a per-food record with fewer fields than FoodCalorieDetail: ids, type fields, names, an
 * image string and unit, with calories as text and macros and fiber as doubles. It has no nested
 * objects; each getter and setter accesses one field directly.
 */
package cn.com.ralratra.entity.Food;

public class FoodCalorieEntity {

    private int FoodID,EatPercent,FoodTypeID;
    /**
     * Type and FoodTypeID are separate ints that no code here relates; both default to 0, which
     * cannot be told apart from an explicit 0.
     */
    private int Type;
    private String Caloric_KCal, ImageUrl,FoodQuantityUnit,FoodName,FoodOtherName,FoodTypeName;
    /**
     * Primitive doubles cannot be null, so a missing Fiber, CHO, Fat or Protein value reads as
     * 0.0, while Caloric_KCal, as a String, reads as null instead.
     */
    private double Fiber,CHO,Fat,Protein;

    public String getFoodTypeName() {
        return FoodTypeName;
    }

    public void setFoodTypeName(String foodTypeName) {
        FoodTypeName = foodTypeName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getFoodTypeID() {
        return FoodTypeID;
    }

    public void setFoodTypeID(int foodTypeID) {
        FoodTypeID = foodTypeID;
    }

    public int getFoodID() {
        return FoodID;
    }

    public void setFoodID(int foodID) {
        FoodID = foodID;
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

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getEatPercent() {
        return EatPercent;
    }

    public void setEatPercent(int eatPercent) {
        EatPercent = eatPercent;
    }

    public String getCaloric_KCal() {
        return Caloric_KCal;
    }

    public void setCaloric_KCal(String caloric_KCal) {
        Caloric_KCal = caloric_KCal;
    }

    public double getProtein() {
        return Protein;
    }

    public void setProtein(double protein) {
        Protein = protein;
    }

    public double getFat() {
        return Fat;
    }

    public void setFat(double fat) {
        Fat = fat;
    }

    public double getCHO() {
        return CHO;
    }

    public void setCHO(double CHO) {
        // this. is needed because the parameter hides the field of the same name.
        this.CHO = CHO;
    }

    public double getFiber() {
        return Fiber;
    }

    public void setFiber(double fiber) {
        Fiber = fiber;
    }

    public String getFoodQuantityUnit() {
        return FoodQuantityUnit;
    }

    public void setFoodQuantityUnit(String foodQuantityUnit) {
        FoodQuantityUnit = foodQuantityUnit;
    }
}
