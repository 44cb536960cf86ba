/*
 * Holds four double values for one food, reached from FoodCalorieDetail through getFoodOthers;
 * each accessor reads or writes its field directly, and unset values read as 0.0.
 */
package cn.com.ralratra.entity.Food;

public class FoodOthersEntity {
    private double Purine,AlcoholVol,AlcoholWeight,GI;

    public double getPurine() {
        return Purine;
    }

    public void setPurine(double purine) {
        Purine = purine;
    }

    public double getGI() {
        return GI;
    }

    public void setGI(double GI) {
        // this. separates the field from the parameter.
        this.GI = GI;
    }

    public double getAlcoholVol() {
        return AlcoholVol;
    }

    public void setAlcoholVol(double alcoholVol) {
        AlcoholVol = alcoholVol;
    }

    public double getAlcoholWeight() {
        return AlcoholWeight;
    }

    public void setAlcoholWeight(double alcoholWeight) {
        AlcoholWeight = alcoholWeight;
    }
}
