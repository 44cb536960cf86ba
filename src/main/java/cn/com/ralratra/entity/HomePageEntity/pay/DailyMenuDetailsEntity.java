/*
 * Holds one daily menu: its list of meals plus type codes, an intake text and a remark. Each meal
 * in turn holds its recipes, which gives a menu, meal and recipe nesting.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

import java.util.ArrayList;

public class DailyMenuDetailsEntity extends BaseEntity {
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. The getter
     * hands back the stored list itself.
     */
    private ArrayList<DailyMenuMealsEntity> DailyMenuMeals;
    private int HPMenuType;
    private String MenuIntake;
    private int MenuType;
    private String Remark;

    public ArrayList<DailyMenuMealsEntity> getDailyMenuMeals() {
        return DailyMenuMeals;
    }

    public void setDailyMenuMeals(ArrayList<DailyMenuMealsEntity> dailyMenuMeals) {
        DailyMenuMeals = dailyMenuMeals;
    }

    public int getHPMenuType() {
        return HPMenuType;
    }

    public void setHPMenuType(int HPMenuType) {
        // The parameter shares the field's name, so this. is needed here; without it the
        // assignment would only overwrite the parameter.
        this.HPMenuType = HPMenuType;
    }

    public String getMenuIntake() {
        return MenuIntake;
    }

    public void setMenuIntake(String menuIntake) {
        MenuIntake = menuIntake;
    }

    public int getMenuType() {
        return MenuType;
    }

    public void setMenuType(int menuType) {
        MenuType = menuType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
