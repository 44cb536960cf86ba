/*
 * Immutable value for one bar. BarChartPanel scales its height from the value and paints it in the
 * colour; the name is carried alongside.
 */
package cn.com.jalteto.Activity.MeModule;

/**
 * One bar of HealthAnalysis's chart: its label, value and colour.
 */
public class DataElement {

    private final String name;
    private final float value;
    private final int color;

    public DataElement(String name, float value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
