/*
 * Gathers one dish's data: int ids and a point value, name, image and nutrient strings, and two
 * lists that nest DishItemEntity and DishCookingStepsEntity objects. Every accessor reads or
 * writes its field directly, so a full dish is built by calling the setters in any order and read
 * back through the getters.
 */
package cn.com.ralratra.entity.Food;

import java.util.List;

public class DishDetailEntity {
    private int DishID,DishType,Point;
    /**
     * Nutrient amounts and cooking time are kept as text here, so any arithmetic on them needs
     * parsing first; all of them are null until set.
     */
    private String ImgUrl,Caloric_KCal,Protein,Fat,CHO,CookingTime,DishName,DishOtherName;
    private List<DishItemEntity> DishItems;
    private List<DishCookingStepsEntity> DishCookingSteps;

    public int getDishID() {
        return DishID;
    }

    public void setDishID(int dishID) {
        DishID = dishID;
    }

    public int getDishType() {
        return DishType;
    }

    public void setDishType(int dishType) {
        DishType = dishType;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        Point = point;
    }

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    public String getDishOtherName() {
        return DishOtherName;
    }

    public void setDishOtherName(String dishOtherName) {
        DishOtherName = dishOtherName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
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
        this.CHO = CHO;
    }

    public String getCookingTime() {
        return CookingTime;
    }

    public void setCookingTime(String cookingTime) {
        CookingTime = cookingTime;
    }

    public List<DishItemEntity> getDishItems() {
        return DishItems;
    }

    /**
     * Stores the list reference passed in rather than a copy, so later changes to that list show
     * through getDishItems; both lists stay null until their setters are called.
     */
    public void setDishItems(List<DishItemEntity> dishItems) {
        DishItems = dishItems;
    }

    public List<DishCookingStepsEntity> getDishCookingSteps() {
        return DishCookingSteps;
    }

    public void setDishCookingSteps(List<DishCookingStepsEntity> dishCookingSteps) {
        DishCookingSteps = dishCookingSteps;
    }
}
