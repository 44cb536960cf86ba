/*
 * Wraps one page of community results: the total row and page counts as strings, and the list of
 * CommunityDetatilEntity rows for that page.
 */
package cn.com.ralratra.entity.CommunityEntity;

import java.util.List;

public class CommuntiyListInfoEntity {

    /**
     * Both totals are text, so callers must parse them before any arithmetic, and a non-numeric
     * value surfaces only when parsing fails.
     */
    String TotalCount;//信息总行数
    String TotalPages;//总页数
    List<CommunityDetatilEntity>DataObject;//数据

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalPages(String totalPages) {
        TotalPages = totalPages;
    }

    public String getTotalPages() {
        return TotalPages;
    }

    public void setDataObject(List<CommunityDetatilEntity> dataObject) {
        DataObject = dataObject;
    }

    public List<CommunityDetatilEntity> getDataObject() {
        return DataObject;
    }
}
