/*
 * Holds one meal of a daily menu: its ID, type code, name, time strings and the list of recipes
 * served at it. DailyMenuDetailsEntity keeps a list of these.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

import java.util.ArrayList;

public class DailyMenuMealsEntity extends BaseEntity {
    private int DailyMenuMealID;
    /**
     * StartTime, EndTime and TimeQuantum are three separate Strings. None is derived from the
     * others, and nothing checks that the start comes before the end.
     */
    private String EndTime;
    private String MealName;
    private ArrayList<MealRecipesEntity> MealRecipes;
    private int MealType;
    private String StartTime;
    private String TimeQuantum;

    public int getDailyMenuMealID() {
        return DailyMenuMealID;
    }

    public void setDailyMenuMealID(int dailyMenuMealID) {
        DailyMenuMealID = dailyMenuMealID;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getMealName() {
        return MealName;
    }

    public void setMealName(String mealName) {
        MealName = mealName;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so callers should check for
     * null before iterating.
     */
    public ArrayList<MealRecipesEntity> getMealRecipes() {
        return MealRecipes;
    }

    public void setMealRecipes(ArrayList<MealRecipesEntity> mealRecipes) {
        MealRecipes = mealRecipes;
    }

    public int getMealType() {
        return MealType;
    }

    public void setMealType(int mealType) {
        MealType = mealType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getTimeQuantum() {
        return TimeQuantum;
    }

    public void setTimeQuantum(String timeQuantum) {
        TimeQuantum = timeQuantum;
    }

}
