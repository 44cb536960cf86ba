/*
 * Holds one meal's name, type code, status code and calorie value, each set and read through a
 * plain accessor pair with no checks.
 */
package cn.com.ralratra.entity.HomePageEntity;

/**
* 主页任务实体类下的 餐实体类
*/
public class Meal {

    /*
    * 餐的名称 早餐 中餐 晚餐
    * */
    private String MealName;

    /*
    * 餐类型
    * */
    private int MealType;

    /*
    * 餐的状态
    * */
    private int MealStatus;

    /*
    * 餐热量
    * */
    private int Calorie;

    public String getMealName() {
        return MealName;
    }

    public void setMealName(String mealName) {
        MealName = mealName;
    }

    public int getMealType() {
        return MealType;
    }

    public void setMealType(int mealType) {
        MealType = mealType;
    }

    public int getMealStatus() {
        return MealStatus;
    }

    public void setMealStatus(int mealStatus) {
        MealStatus = mealStatus;
    }

    /**
     * Calorie is an int, so a new Meal reports 0, and a fractional value such as 412.8 must be
     * cast, giving 412.
     */
    public int getCalorie() {
        return Calorie;
    }

    public void setCalorie(int calorie) {
        Calorie = calorie;
    }
}
