/*
 * Holds seven double values for one food, reached from FoodCalorieDetail through getFoodPlants,
 * each with a direct getter and setter.
 */
package cn.com.ralratra.entity.Food;

public class FoodPlantsEntity {
    /**
     * Each value is stored on its own; Isoflavone is not derived from Daidzein, Genistein or
     * Glycitein here, so any total must be kept in step by whoever sets them. Unset values read as
     * 0.0.
     */
    private double Isoflavone ,Carotenoid,Soyasapogenol,CAS,Daidzein,Genistein,Glycitein;

    public double getIsoflavone() {
        return Isoflavone;
    }

    public void setIsoflavone(double isoflavone) {
        Isoflavone = isoflavone;
    }

    public double getCarotenoid() {
        return Carotenoid;
    }

    public void setCarotenoid(double carotenoid) {
        Carotenoid = carotenoid;
    }

    public double getSoyasapogenol() {
        return Soyasapogenol;
    }

    public void setSoyasapogenol(double soyasapogenol) {
        Soyasapogenol = soyasapogenol;
    }

    public double getCAS() {
        return CAS;
    }

    public void setCAS(double CAS) {
        // this. is needed since the parameter hides the field.
        this.CAS = CAS;
    }

    public double getDaidzein() {
        return Daidzein;
    }

    public void setDaidzein(double daidzein) {
        Daidzein = daidzein;
    }

    public double getGenistein() {
        return Genistein;
    }

    public void setGenistein(double genistein) {
        Genistein = genistein;
    }

    public double getGlycitein() {
        return Glycitein;
    }

    public void setGlycitein(double glycitein) {
        Glycitein = glycitein;
    }
}
