/*
 * Places a food tag for a daily meal plan: a name, a direction code, and left and top offsets, all
 * held as plain fields beside BaseEntity's members.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

/**
 * 每日餐谱--》食物标签
 */
public class PayTagEntity extends BaseEntity {
    /**
     * 食物标签出现的方向
     */
    private int Direction;
    /**
     * 食物名称
     */
    private String FoodName;
    /**
     * 左距
     */
    private String Left;
    /**
     * 顶距
     */
    private String Top;

    public int getDirection() {
        return Direction;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    public String getFoodName() {
        return FoodName;
    }

    public void setFoodName(String foodName) {
        FoodName = foodName;
    }

    public String getLeft() {
        return Left;
    }

    /**
     * Offsets are kept as strings, so any unit or suffix passes through untouched and nothing here
     * parses them.
     */
    public void setLeft(String left) {
        Left = left;
    }

    public String getTop() {
        return Top;
    }

    public void setTop(String top) {
        Top = top;
    }
}
