/*
 * Holds eleven mineral amounts of one food as plain doubles, each with a getter and setter. A
 * field that is never set reads 0, so a missing mineral cannot be told from a measured zero.
 */
package cn.com.ralratra.entity.Food;

/**
 * Function:实体类食物矿物质含量（每100克）
 */
public class FoodMineralsEntity {

    /**
     * Every amount is for 100 g of the food, so scale by weight / 100: with Ca 20, a 250 g portion
     * gives 20 × 2.5 = 50.
     */
    private double Ca; // 钙
    private double P; // 磷
    private double K; // 钾
    private double Na; // 钠
    private double Mg; // 镁
    private double Fe; // 铁
    private double Zn; // 锌
    private double Se; // 硒
    private double Cu; // 铜
    private double Mn; // 锰
    private double I; // 碘

    public double getCa() {
        return Ca;
    }

    public void setCa(double ca) {
        Ca = ca;
    }

    public double getP() {
        return P;
    }

    public void setP(double p) {
        P = p;
    }

    public double getK() {
        return K;
    }

    public void setK(double k) {
        K = k;
    }

    public double getNa() {
        return Na;
    }

    public void setNa(double na) {
        Na = na;
    }

    public double getMg() {
        return Mg;
    }

    public void setMg(double mg) {
        Mg = mg;
    }

    public double getFe() {
        return Fe;
    }

    public void setFe(double fe) {
        Fe = fe;
    }

    public double getZn() {
        return Zn;
    }

    public void setZn(double zn) {
        Zn = zn;
    }

    public double getSe() {
        return Se;
    }

    public void setSe(double se) {
        Se = se;
    }

    public double getCu() {
        return Cu;
    }

    public void setCu(double cu) {
        Cu = cu;
    }

    public double getMn() {
        return Mn;
    }

    public void setMn(double mn) {
        Mn = mn;
    }

    public double getI() {
        return I;
    }

    public void setI(double i) {
        I = i;
    }
}
