/*
 * Groups the data for one timed food task: an item id and time range, two food lists, an image id
 * and URL, and intake figures with a status int. Each value is stored and returned unchanged by
 * its accessor pair, and none is derived from another, so a caller that adds to Foods must also
 * update FoodIntake itself.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class FoodTaskEntity {
    private int WeightPlanTaskItemID;
    private String TimeRange;

    /**
     * Both lists start null, and the setters keep the caller's list reference, so later changes to
     * that list show through the getters.
     */
    private List<SearchFoodEntity> HotFoods;
    private List<SearchFoodEntity> Foods;

    private int WeightPlanTaskFoodImgID;
    private String ImgUrl;
    /**
     * These are doubles, while HomePageTaskEntity holds the same-named figures as ints, so copying
     * 1500.7 from here into that class needs a cast and gives 1500.
     */
    private double FoodOfferIntake;
    private double FoodIntake;

    private int MealsStatus;




    public int getMealsStatus() {
        return MealsStatus;
    }

    public void setMealsStatus(int mealsStatus) {
        MealsStatus = mealsStatus;
    }

    public int getWeightPlanTaskItemID() {
        return WeightPlanTaskItemID;
    }

    public void setWeightPlanTaskItemID(int weightPlanTaskItemID) {
        WeightPlanTaskItemID = weightPlanTaskItemID;
    }

    public String getTimeRange() {
        return TimeRange;
    }

    public void setTimeRange(String timeRange) {
        TimeRange = timeRange;
    }

    public List<SearchFoodEntity> getHotFoods() {
        return HotFoods;
    }

    public void setHotFoods(List<SearchFoodEntity> hotFoods) {
        HotFoods = hotFoods;
    }

    public List<SearchFoodEntity> getFoods() {
        return Foods;
    }

    public void setFoods(List<SearchFoodEntity> foods) {
        Foods = foods;
    }

    public int getWeightPlanTaskFoodImgID() {
        return WeightPlanTaskFoodImgID;
    }

    public void setWeightPlanTaskFoodImgID(int weightPlanTaskFoodImgID) {
        WeightPlanTaskFoodImgID = weightPlanTaskFoodImgID;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public double getFoodOfferIntake() {
        return FoodOfferIntake;
    }

    public void setFoodOfferIntake(double foodOfferIntake) {
        FoodOfferIntake = foodOfferIntake;
    }

    public double getFoodIntake() {
        return FoodIntake;
    }

    public void setFoodIntake(double foodIntake) {
        FoodIntake = foodIntake;
    }
}
