/*
 * Holds one province's name, pinyin, code and id together with a list of its CityEntity objects,
 * each behind a plain getter and setter. The fields are package-visible; CityList is null until
 * set, and the list passed to setCityList is stored and returned as the same object, not copied.
 */
package cn.com.ralratra.entity.Goods;

import java.util.List;

/**
 * Function:省实体
 */
public class ProvinceEntity {

    String ProviceName;
    String ProvincePinyin;
    String ProvinceCode;
    String ProvinceId;
    /**
     * Nothing here checks that the cities in CityList belong to this province or that the list has
     * no duplicates.
     */
    List<CityEntity> CityList;
    public String getProvinceId() {
        return ProvinceId;
    }
    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getProvincePinyin() {
        return ProvincePinyin;
    }

    public void setProvincePinyin(String provincePinyin) {
        ProvincePinyin = provincePinyin;
    }

    public String getProviceName() {
        return ProviceName;
    }

    public void setProviceName(String proviceName) {
        ProviceName = proviceName;
    }

    public List<CityEntity> getCityList() {
        return CityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        CityList = cityList;
    }
}
