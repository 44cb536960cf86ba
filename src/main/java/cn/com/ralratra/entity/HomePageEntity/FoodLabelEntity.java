/*
 * Carries one tag's food id, amount and unit, its position on the photo, its direction and its use
 * flag. These are plain fields with a getter and setter each.
 */
package cn.com.ralratra.entity.HomePageEntity;

/**
 * A food tag sent with a meal photo. Direction is 3 left-top, 4 left-bottom, 5 right-top,
 * 6 right-bottom; Status 1 marks a tag in use.
 */
public class FoodLabelEntity {

    private int FoodID;
    /**
     * The amount is a whole number, so a portion such as 1.5 cannot be held.
     */
    private int FoodAmount; // 数量
    private String FoodUnit; // 单位
    /**
     * Top and Left are floats here, while WatermarkEntity keeps them as doubles. Copying a
     * position from there into this class needs a narrowing cast.
     */
    private float Top; // 标签纵坐标
    private float Left; // 标签横坐标
    private int Direction; // 标签方向
    private int Status;

    public int getFoodID() {
        return FoodID;
    }

    public void setFoodID(int foodID) {
        FoodID = foodID;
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

    public float getTop() {
        return Top;
    }

    public void setTop(float top) {
        Top = top;
    }

    public float getLeft() {
        return Left;
    }

    public void setLeft(float left) {
        Left = left;
    }

    public int getDirection() {
        return Direction;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
