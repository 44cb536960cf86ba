package cn.com.ralratra.entity.HomePageEntity;

/**
 * A food tag placed on a meal photo, as the server keeps it (see FoodLabelEntity for the
 * tag that is sent). Direction is 3 left-top, 4 left-bottom, 5 right-top, 6 right-bottom.
 * The JSON key is FoodID; its accessors are named getFoodId/setFoodId.
 */
public class WatermarkEntity {

    /**
     * Gson reads fields, not accessors. Renaming this field would change the key, while renaming
     * getFoodId would not.
     */
    private int FoodID;
    private String FoodName; // 食物名称
    private int FoodAmount; // 数量
    private String FoodUnit; // 单位
    /**
     * Left and Top are doubles here but floats in FoodLabelEntity, so copying into a sent tag
     * narrows them.
     */
    private double Left; // 标签横坐标
    private double Top; // 标签纵坐标
    private int Direction; // 标签方向

    public int getFoodId() {
        return FoodID;
    }

    public void setFoodId(int foodID) {
        FoodID = foodID;
    }

    public String getFoodName() {
        return FoodName;
    }

    public void setFoodName(String foodName) {
        FoodName = foodName;
    }

    public int getFoodAmount() {
        return FoodAmount;
    }

    public void setFoodAmount(int foodAmount) {
        FoodAmount = foodAmount;
    }

    public String getFoodUnit() {
        return FoodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        FoodUnit = foodUnit;
    }

    public double getLeft() {
        return Left;
    }

    public void setLeft(double left) {
        Left = left;
    }

    public double getTop() {
        return Top;
    }

    public void setTop(double top) {
        Top = top;
    }

    public int getDirection() {
        return Direction;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }
}
