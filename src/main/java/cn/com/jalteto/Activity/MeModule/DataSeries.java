package cn.com.jalteto.Activity.MeModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bar groups of HealthAnalysis's chart, one per label, in the order they were added.
 */
public class DataSeries {

    /**
     * LinkedHashMap keeps the order labels were added. Adding a label again replaces its bars but
     * keeps its place.
     */
    private final Map<String, List<DataElement>> series = new LinkedHashMap<>();

    public void addSeries(String label, List<DataElement> elements) {
        series.put(label, elements);
    }

    public List<String> getLabels() {
        // Returns a copy, so callers cannot change the map's keys through it.
        return new ArrayList<>(series.keySet());
    }

    public List<DataElement> getElements(String label) {
        return series.get(label);
    }
}
