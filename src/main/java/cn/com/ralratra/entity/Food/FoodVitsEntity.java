/*
 * Holds one set of vitamin-related amounts as nineteen private double fields, each read and
 * written through a plain getter and setter pair with no checks or conversion. Every field starts
 * at 0.0, so a getter returns 0.0 for an amount that was never set, and that cannot be told apart
 * from an amount set to zero.
 */
package cn.com.ralratra.entity.Food;

/**
 * Function:实体类食物营养成分
 */
public class FoodVitsEntity {

    /**
     * No range is enforced: any double, including a negative value or NaN, is stored and returned
     * unchanged.
     */
    private double VitA;//视黄醇当量
    private double VitE;//维生素E
    /**
     * VitE is its own field; nothing here keeps it equal to the sum of AlphaVitE, BateGammaVitE
     * and DeltaVitE, so a caller that needs them to agree has to set each one.
     */
    private double AlphaVitE;//α-维生素E
    private double BateGammaVitE;//β-γ-维生素E
    private double DeltaVitE;//δ-维生素E
    private double Thiamin;//硫胺素
    private double Riboflavin;//核黄素
    private double Niacin;//烟酸
    private double VitC;//维生素C
    private double VitD;//维生素D
    private double VitK;//维生素K
    /**
     * Carotene and BateCarotene are stored independently, and VitA is not derived from Retinol or
     * from either carotene value.
     */
    private double Carotene;//胡萝卜素
    private double BateCarotene;//B―胡萝卜素
    private double Retinol;//视黄醇
    private double VitB6;//维生素B6
    private double VitB12;//维生素B12
    private double VitB7;//维生素B7
    private double VitB13;//维生素B13
    private double FolicAcid;//叶酸


    public double getVitA() {
        return VitA;
    }

    /**
     * The parameter is lower-case and the field upper-case; Java names are case-sensitive, so this
     * bare assignment reaches the field. Renaming the parameter to match the field would make it a
     * self-assignment that leaves the field at 0.0, and the same holds for every setter in this
     * class.
     */
    public void setVitA(double vitA) {
        VitA = vitA;
    }

    public double getVitE() {
        return VitE;
    }

    public void setVitE(double vitE) {
        VitE = vitE;
    }

    public double getAlphaVitE() {
        return AlphaVitE;
    }

    public void setAlphaVitE(double alphaVitE) {
        AlphaVitE = alphaVitE;
    }

    public double getBateGammaVitE() {
        return BateGammaVitE;
    }

    public void setBateGammaVitE(double bateGammaVitE) {
        BateGammaVitE = bateGammaVitE;
    }

    public double getDeltaVitE() {
        return DeltaVitE;
    }

    public void setDeltaVitE(double deltaVitE) {
        DeltaVitE = deltaVitE;
    }

    public double getThiamin() {
        return Thiamin;
    }

    public void setThiamin(double thiamin) {
        Thiamin = thiamin;
    }

    public double getRiboflavin() {
        return Riboflavin;
    }

    public void setRiboflavin(double riboflavin) {
        Riboflavin = riboflavin;
    }

    public double getNiacin() {
        return Niacin;
    }

    public void setNiacin(double niacin) {
        Niacin = niacin;
    }

    public double getVitC() {
        return VitC;
    }

    public void setVitC(double vitC) {
        VitC = vitC;
    }

    public double getVitD() {
        return VitD;
    }

    public void setVitD(double vitD) {
        VitD = vitD;
    }

    public double getVitK() {
        return VitK;
    }

    public void setVitK(double vitK) {
        VitK = vitK;
    }

    public double getCarotene() {
        return Carotene;
    }

    public void setCarotene(double carotene) {
        Carotene = carotene;
    }

    public double getBateCarotene() {
        return BateCarotene;
    }

    public void setBateCarotene(double bateCarotene) {
        BateCarotene = bateCarotene;
    }

    public double getRetinol() {
        return Retinol;
    }

    public void setRetinol(double retinol) {
        Retinol = retinol;
    }

    public double getVitB6() {
        return VitB6;
    }

    public void setVitB6(double vitB6) {
        VitB6 = vitB6;
    }

    public double getVitB12() {
        return VitB12;
    }

    public void setVitB12(double vitB12) {
        VitB12 = vitB12;
    }

    public double getVitB7() {
        return VitB7;
    }

    public void setVitB7(double vitB7) {
        VitB7 = vitB7;
    }

    public double getVitB13() {
        return VitB13;
    }

    public void setVitB13(double vitB13) {
        VitB13 = vitB13;
    }

    public double getFolicAcid() {
        return FolicAcid;
    }

    public void setFolicAcid(double folicAcid) {
        FolicAcid = folicAcid;
    }
}
