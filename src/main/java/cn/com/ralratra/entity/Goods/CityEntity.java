/*
 * Holds one city's id, code, pinyin and name as String fields with plain accessors; ProvinceEntity
 * keeps a list of these. The fields are package-visible and all start null.
 */
package cn.com.ralratra.entity.Goods;

/**
 * Function:城市实体
 */
public class CityEntity {
    String CityId;
    String CityCode;
    String CityPinyin;
    String CityName;
    public String getCityId() {
        return CityId;
    }
    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityCode() {
        return CityCode;
    }
    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }
    public String getCityPinyin() {
        return CityPinyin;
    }
    public void setCityPinyin(String cityPinyin) {
        CityPinyin = cityPinyin;
    }

    public String getCityName() {
        return CityName;
    }
    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
