/*
 * Holds one served member's id, service plan id, name, avatar address, birthday text and gender
 * code. These are plain fields with a getter and setter each.
 */
package cn.com.ralratra.entity.WorkSpace;

/**
 * A member served by the coach. Gender 1 is male; Birthday is date text and may be null.
 */
public class WorkSpaceMemberEntity {

    private int MemberID;
    /**
     * The plan id is kept beside the member id, so a member is identified together with the plan
     * being served.
     */
    private int ServicePlanID;
    private String MemberName;
    private String HeadImgUrl;
    /**
     * Birthday stays as text and may be null, so check it before parsing it into a date or an age.
     */
    private String Birthday;
    /**
     * Only 1 has a meaning here (male); every other value is passed on as it is.
     */
    private int Gender;

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public int getServicePlanID() {
        return ServicePlanID;
    }

    public void setServicePlanID(int servicePlanID) {
        ServicePlanID = servicePlanID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }
}
