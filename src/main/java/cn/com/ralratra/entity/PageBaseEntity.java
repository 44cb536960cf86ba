/*
 * Wraps one page of results, with total count and total pages as text plus a list of T items, and
 * can build such a page from JSON with Gson.
 */
package cn.com.ralratra.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class PageBaseEntity<T> {
    private String TotalCount;

    private String TotalPages;

    private List<T> DataObject;

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(String totalPages) {
        TotalPages = totalPages;
    }

    public List<T> getDataObject() {
        return DataObject;
    }

    public void setDataObject(List<T> dataObject) {
        DataObject = dataObject;
    }

    /**
     * Ignores this instance and returns a new one. The type must be the full parameterised type,
     * because with a raw class Gson fills DataObject with maps instead of T.
     */
    public PageBaseEntity<T> json2Entity(String jsonStr, Type type) {

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        PageBaseEntity<T> entity = gson.fromJson(jsonStr, type);
        return entity;
    }

}
