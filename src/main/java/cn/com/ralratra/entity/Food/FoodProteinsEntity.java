/*
 * Holds eighteen double values for one food, one per field, reached from FoodCalorieDetail through
 * getFoodProteins. Every getter returns its field unchanged and every setter overwrites it with no
 * range checks, so negative or NaN values are accepted as given.
 */
package cn.com.ralratra.entity.Food;

public class FoodProteinsEntity {
    /**
     * All eighteen fields share one declaration and start at 0.0, so a record whose setters were
     * never called reads as all zeros rather than failing; nothing here sums them or ties them to
     * FoodCalorieDetail's Protein string.
     */
    private double Ile,Leu,Lys,Met,Phe,Thr,Trp,Val,Cys,Tyr,Arg,His,Ala,Asp,Glu,Gly,Pro,Ser;

    public double getIle() {
        return Ile;
    }

    public void setIle(double ile) {
        Ile = ile;
    }

    public double getLeu() {
        return Leu;
    }

    public void setLeu(double leu) {
        Leu = leu;
    }

    public double getLys() {
        return Lys;
    }

    public void setLys(double lys) {
        Lys = lys;
    }

    public double getMet() {
        return Met;
    }

    public void setMet(double met) {
        Met = met;
    }

    public double getPhe() {
        return Phe;
    }

    public void setPhe(double phe) {
        Phe = phe;
    }

    public double getThr() {
        return Thr;
    }

    public void setThr(double thr) {
        Thr = thr;
    }

    public double getTrp() {
        return Trp;
    }

    public void setTrp(double trp) {
        Trp = trp;
    }

    public double getVal() {
        return Val;
    }

    /**
     * The parameter is the lower-case val, which Java treats as distinct from the field Val, so no
     * this. is needed.
     */
    public void setVal(double val) {
        Val = val;
    }

    public double getCys() {
        return Cys;
    }

    public void setCys(double cys) {
        Cys = cys;
    }

    public double getTyr() {
        return Tyr;
    }

    public void setTyr(double tyr) {
        Tyr = tyr;
    }

    public double getArg() {
        return Arg;
    }

    public void setArg(double arg) {
        Arg = arg;
    }

    public double getHis() {
        return His;
    }

    public void setHis(double his) {
        His = his;
    }

    public double getAla() {
        return Ala;
    }

    public void setAla(double ala) {
        Ala = ala;
    }

    public double getAsp() {
        return Asp;
    }

    public void setAsp(double asp) {
        Asp = asp;
    }

    public double getGlu() {
        return Glu;
    }

    public void setGlu(double glu) {
        Glu = glu;
    }

    public double getGly() {
        return Gly;
    }

    public void setGly(double gly) {
        Gly = gly;
    }

    public double getPro() {
        return Pro;
    }

    public void setPro(double pro) {
        Pro = pro;
    }

    public double getSer() {
        return Ser;
    }

    public void setSer(double ser) {
        Ser = ser;
    }
}
