/*
 * Carries one food item inside a recipe: material and food IDs, a name, a whole-number weight or
 * count with its unit text, and calories. Values are stored and read through matching accessors
 * with no validation.
 */
package cn.com.ralratra.entity.PaymentScheme;

public class FoodEntity {
	private int MealRecipesMaterialID;// 菜谱素材ID
	private String MaterialName;// 素材名称
	private int HPFoodID;// 素材ID
	/**
	 * Weight is an int, so a fractional amount cannot be held here. The separate Unit string gives
	 * the number its meaning.
	 */
	private int Weight;// 重量/数量
	private String Unit;// 重量/数量单位
	private int Caloric;// 热量/卡路里

	public int getMealRecipesMaterialID() {
		return MealRecipesMaterialID;
	}

	public void setMealRecipesMaterialID(int mealRecipesMaterialID) {
		MealRecipesMaterialID = mealRecipesMaterialID;
	}

	public String getMaterialName() {
		return MaterialName;
	}

	public void setMaterialName(String materialName) {
		MaterialName = materialName;
	}

	public int getHPFoodID() {
		return HPFoodID;
	}

	public void setHPFoodID(int hPFoodID) {
		HPFoodID = hPFoodID;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public int getCaloric() {
		return Caloric;
	}

	public void setCaloric(int caloric) {
		Caloric = caloric;
	}

}
