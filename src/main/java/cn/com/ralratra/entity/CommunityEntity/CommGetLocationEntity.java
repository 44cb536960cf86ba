package cn.com.ralratra.entity.CommunityEntity;

/**
 * A place near the member, offered as the location of a post.
 */
public class CommGetLocationEntity {

    /**
     * POIID is kept as text, so ids with letters or leading zeros pass through unchanged.
     */
    private String POIID; // 地点ID
    private String Title; // 地点名称
    private String Address; // 详细地址

    public String getPOIID() {
        return POIID;
    }

    public void setPOIID(String pOIID) {
        POIID = pOIID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
