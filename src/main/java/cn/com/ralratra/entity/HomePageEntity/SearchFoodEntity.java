/*
 * Holds one food entry: its identifiers, names, unit, per-unit calorie figures and completed
 * amount. It also derives the calories for that completed amount. Apart from getTotalFoodCalorie,
 * every member only stores or returns a field.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class SearchFoodEntity {

    private int IsChoose;
    private int TaskItemType;
    private int Status;
    private int Mode;
    private String FoodName; // 食物名称
    private String FoodTypeName; // 食物类别
    /**
     * Stored on its own; getTotalFoodCalorie neither reads nor updates it, so the two values can
     * differ.
     */
    private int Calorie; // 热量（单位kcal）（已计算完成，除开PerUnit的数量）
    private String FoodUnit; // 单位
    private int FoodID;
    private int OutsideFoodID;
    private int FoodTypeID;
    private int OutsideFoodTypeID;
    private int FoodCompleted; // 完成多少
    /**
     * getTotalFoodCalorie treats PerUnitCalorie as the calories for PerUnit units of
     * FoodCompleted.
     */
    private int PerUnitCalorie;// 每单位热量
    private int PerUnit; // 默认单位量

    public int getIsChoose() {
        return IsChoose;
    }

    public void setIsChoose(int isChoose) {
        IsChoose = isChoose;
    }

    public int getTaskItemType() {
        return TaskItemType;
    }

    public void setTaskItemType(int taskItemType) {
        TaskItemType = taskItemType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public String getFoodName() {
        return FoodName;
    }

    public void setFoodName(String foodName) {
        FoodName = foodName;
    }

    public String getFoodTypeName() {
        return FoodTypeName;
    }

    public void setFoodTypeName(String foodTypeName) {
        FoodTypeName = foodTypeName;
    }

    public int getCalorie() {
        return Calorie;
    }

    public void setCalorie(int calorie) {
        Calorie = calorie;
    }

    public String getFoodUnit() {
        return FoodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        FoodUnit = foodUnit;
    }

    public int getFoodID() {
        return FoodID;
    }

    public void setFoodID(int foodID) {
        FoodID = foodID;
    }

    public int getOutsideFoodID() {
        return OutsideFoodID;
    }

    public void setOutsideFoodID(int outsideFoodID) {
        OutsideFoodID = outsideFoodID;
    }

    public int getFoodTypeID() {
        return FoodTypeID;
    }

    public void setFoodTypeID(int foodTypeID) {
        FoodTypeID = foodTypeID;
    }

    public int getOutsideFoodTypeID() {
        return OutsideFoodTypeID;
    }

    public void setOutsideFoodTypeID(int outsideFoodTypeID) {
        OutsideFoodTypeID = outsideFoodTypeID;
    }

    public int getFoodCompleted() {
        return FoodCompleted;
    }

    public void setFoodCompleted(int foodCompleted) {
        FoodCompleted = foodCompleted;
    }

    public int getPerUnitCalorie() {
        return PerUnitCalorie;
    }

    public void setPerUnitCalorie(int perUnitCalorie) {
        PerUnitCalorie = perUnitCalorie;
    }

    public int getPerUnit() {
        return PerUnit;
    }

    public void setPerUnit(int perUnit) {
        PerUnit = perUnit;
    }

    /**
     * Multiplies before dividing in int arithmetic, so the per-unit ratio is not truncated to zero
     * first. For example, FoodCompleted 150, PerUnitCalorie 52 and PerUnit 100 give 7800 / 100 =
     * 78, while FoodCompleted 30 gives 1560 / 100 = 15, dropping the .6. Dividing first would give
     * 52 / 100 = 0. A PerUnit of 0, including the default when never set, throws
     * ArithmeticException. A product above Integer.MAX_VALUE wraps before the division.
     */
    public int getTotalFoodCalorie() {
        return FoodCompleted * PerUnitCalorie / PerUnit;
    }

}
