/*
 * Carries one address entry: contact name and phone, province, city, district and street parts,
 * plus a separate AddressInfo text, with plain getters and setters and no validation. It
 * implements Serializable, and every field is a String, so the whole object can be written by Java
 * serialization. The fields have package access, so other classes in this package can read or
 * change them without the accessors.
 */
package cn.com.ralratra.entity.Goods;

import java.io.Serializable;

/**
 * Function:地址实体
 */
public class AddressEntity implements Serializable {
    String MemberAddressID;
    /**
     * IsDefault is a String, not a boolean, so any test on it compares text; it is null until set.
     */
    String IsDefault;
    String ContactMan;
    String Telphone;
    String ProviceName;
    String CityName;
    String DistrictName;
    String StreetAddress;
    /**
     * AddressInfo is stored on its own and is not built from the province, city, district and
     * street fields, so nothing keeps them in step.
     */
    String AddressInfo;

    public String getMemberAddressID() {
        return MemberAddressID;
    }

    public void setMemberAddressID(String memberAddressID) {
        MemberAddressID = memberAddressID;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    public String getContactMan() {
        return ContactMan;
    }

    public void setContactMan(String contactMan) {
        ContactMan = contactMan;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String telphone) {
        Telphone = telphone;
    }

    public String getProviceName() {
        return ProviceName;
    }

    public void setProviceName(String proviceName) {
        ProviceName = proviceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getStreetAddress() {
        return StreetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        StreetAddress = streetAddress;
    }

    public String getAddressInfo() {
        return AddressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        AddressInfo = addressInfo;
    }
}
