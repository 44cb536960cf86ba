/*
 * Represents one member in a friend list, with ID, name, gender, head image URL, BMI, weight loss
 * and whether they are followed; the getters and setters only store and return the values.
 */
package cn.com.ralratra.entity.Mine;

public class FriendEntity {
    int AttentionStatus;  // 是否关注
    /**
     * BMI and LossWeight are Strings, so they hold whatever text was set and need parsing before
     * numeric use.
     */
    String BMI;
    /**
     * Gender is an int here, while NewFansEntity keeps the same kind of member data with a String
     * gender, so copying between the two needs an explicit conversion.
     */
    int Gender;
    String HeadImgUrl;
    String LossWeight;
    int MemberID;
    String MemberName;

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getBMI() {
        return BMI;
    }

    public void setBMI(String BMI) {
        this.BMI = BMI;
    }

    public String getLossWeight() {
        return LossWeight;
    }

    public void setLossWeight(String lossWeight) {
        LossWeight = lossWeight;
    }

    public int getAttentionStatus() {
        return AttentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        AttentionStatus = attentionStatus;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }
}
