package cn.com.jalteto.Interface;

/**
 * Implemented by the activity that holds a food record page: the page reports the camera button
 * of a meal, with the meal's image id and task item id.
 */
public interface OnFoodChangedListener {

    /**
     * Both ids identify the meal whose camera button was pressed.
     */
    void clickCameraBtn(int imageId, int weightPlanTaskItemId);
}
