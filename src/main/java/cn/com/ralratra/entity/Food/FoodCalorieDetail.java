/*
 * Carries one food's full nutrition record: ids and type fields, names, macro values and fiber,
 * plus six nested references of types FoodVitsEntity, FoodMineralsEntity, FoodPlantsEntity,
 * FoodProteinsEntity, FoodOthersEntity and FoodFattysEntity. Each accessor reads or writes one
 * field directly; the nested objects stay null until their setters are called, so callers must
 * check before reading through them.
 */
package cn.com.ralratra.entity.Food;

public class FoodCalorieDetail {

    /**
     * Caloric_KCal is an int here while FoodCalorieEntity keeps the same name as a String, so
     * values moved between the two classes need conversion; EatPercent is also an int and defaults
     * to 0.
     */
    private int FoodID,Type,Caloric_KCal,EatPercent,FoodTypeID;
    /**
     * ImageUrl and ImgUrl are two independent fields with their own accessors, so setting one
     * leaves the other unchanged; Protein, Fat and CHO are strings, unlike the double Fiber.
     */
    private String Protein,Fat,CHO,ImageUrl,FoodQuantityUnit,ImgUrl,FoodOtherName,FoodName,TypeName;
    private double Fiber;

    /**
     * Each nested reference is stored and returned as given, so changes made through a getter's
     * result alter this record's data too.
     */
    private FoodVitsEntity FoodVits;
    private FoodMineralsEntity FoodMinerals;
    private FoodPlantsEntity FoodPlants;
    private FoodProteinsEntity FoodProteins;
    private FoodOthersEntity FoodOthers;
    private FoodFattysEntity FoodFattys;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getFoodID() {
        return FoodID;
    }

    public void setFoodID(int foodID) {
        FoodID = foodID;
    }

    public int getFoodTypeID() {
        return FoodTypeID;
    }

    public void setFoodTypeID(int foodTypeID) {
        FoodTypeID = foodTypeID;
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

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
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
        // this. tells the field from the same-named parameter; without it the setter would have no
        // effect.
        this.CHO = CHO;
    }

    public String getFoodQuantityUnit() {
        return FoodQuantityUnit;
    }

    public void setFoodQuantityUnit(String foodQuantityUnit) {
        FoodQuantityUnit = foodQuantityUnit;
    }

    public int getCaloric_KCal() {
        return Caloric_KCal;
    }

    public void setCaloric_KCal(int caloric_KCal) {
        Caloric_KCal = caloric_KCal;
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

    public double getFiber() {
        return Fiber;
    }

    public void setFiber(double fiber) {
        // As a double, Fiber reads 0.0 both when never set and when set to a real zero.
        Fiber = fiber;
    }

    public FoodVitsEntity getFoodVits() {
        return FoodVits;
    }

    public void setFoodVits(FoodVitsEntity foodVits) {
        FoodVits = foodVits;
    }

    public FoodMineralsEntity getFoodMinerals() {
        return FoodMinerals;
    }

    public void setFoodMinerals(FoodMineralsEntity foodMinerals) {
        FoodMinerals = foodMinerals;
    }

    public FoodPlantsEntity getFoodPlants() {
        return FoodPlants;
    }

    public void setFoodPlants(FoodPlantsEntity foodPlants) {
        FoodPlants = foodPlants;
    }

    public FoodProteinsEntity getFoodProteins() {
        return FoodProteins;
    }

    public void setFoodProteins(FoodProteinsEntity foodProteins) {
        FoodProteins = foodProteins;
    }

    public FoodOthersEntity getFoodOthers() {
        return FoodOthers;
    }

    public void setFoodOthers(FoodOthersEntity foodOthers) {
        FoodOthers = foodOthers;
    }

    public FoodFattysEntity getFoodFattys() {
        return FoodFattys;
    }

    public void setFoodFattys(FoodFattysEntity foodFattys) {
        FoodFattys = foodFattys;
    }
}
