/*
 * Holds two process-wide lists of selected labels: an original snapshot and the current selection,
 * so that separate screens can share them and compare the two. getSelectedLabelSingleton creates
 * the single instance on first use under a class lock. The setters swap in caller-owned lists, and
 * clear empties both lists in place.
 */
package cn.com.jalteto.Adapter.HomeModule;

import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 ：已选择标签的单例
 */

public class SelectedLabelSingleton {

    /**
     * Stays null until the first getSelectedLabelSingleton call.
     */
    private static SelectedLabelSingleton mSelectedLabelSingleton;

    private SelectedLabelSingleton() {

    }

    public static SelectedLabelSingleton getSelectedLabelSingleton() {
        if (mSelectedLabelSingleton == null) {
            synchronized (SelectedLabelSingleton.class) {
                // Checked again inside the lock so that two threads that both passed the outer
                // check still create only one instance.
                if (mSelectedLabelSingleton == null) {
                    mSelectedLabelSingleton = new SelectedLabelSingleton();
                }
            }
        }
        return mSelectedLabelSingleton;
    }

    private List<SearchFoodEntity> originalLabelList = new ArrayList<>();               //已选择标签的初始标签，用来与选择好之后的标签做处理
    private List<SearchFoodEntity> labelList = new ArrayList<>();                       //已选择标签


    public List<SearchFoodEntity> getOriginalLabelList() {
        return originalLabelList;
    }

    public void setOriginalLabelList(List<SearchFoodEntity> originalLabelList) {
        // Stores the caller's list itself, so later changes on either side, including clear(),
        // affect the same list.
        this.originalLabelList = originalLabelList;
    }

    public List<SearchFoodEntity> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<SearchFoodEntity> labelList) {
        this.labelList = labelList;
    }


    /**
     * Empties the current lists in place rather than replacing them, so callers holding those
     * lists see them become empty.
     */
    public void clear() {
        originalLabelList.clear();
        labelList.clear();
    }
}
