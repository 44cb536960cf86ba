/*
 * Represents one member who recently became a fan, with ID, name, gender, head image URL, BMI,
 * weight loss and follow status, stored and returned unchanged by plain accessors.
 */
package cn.com.ralratra.entity.Mine;

public class NewFansEntity {
    int AttentionStatus;  // 是否关注
    String BMI;
    /**
     * Gender is a String here, unlike the int Gender in FriendEntity, so mapping between the two
     * types needs an explicit conversion.
     */
    String Gender;
    String HeadImgUrl;
    String LossWeight;
    /**
     * The only int identifying the member; it reads 0 when never set.
     */
    int MemberID;
    String MemberName;

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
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

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }
}
