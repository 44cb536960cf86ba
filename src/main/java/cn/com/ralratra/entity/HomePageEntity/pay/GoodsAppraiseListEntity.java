/*
 * Holds one appraisal of a goods item: the feedback text and time, the reply, the reviewer's ID,
 * name, head image and gender, an anonymity flag, and an ArrayList of attached pictures. Each
 * field has a getter and a setter. No logic runs here, so the flags take effect only where callers
 * read them.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

import java.util.ArrayList;

public class GoodsAppraiseListEntity extends BaseEntity {
   private String FeedBack;
   private String FeedBackTime;
   private int GoodsID;
   private String HeadImgUrl;
   private String MemberName;
   private int OrderEvaluationID;
   private int MemberID;
   private String FeedBackReply;
   /**
    * This flag is kept as an int. The getters for MemberName and HeadImgUrl return the stored
    * values whatever it holds, so any hiding of the reviewer is left to callers.
    */
   private int IsAnonymity;
    /**
     * The setter takes any int, so codes outside the three listed pass through unchanged.
     */
    private int Gender;  //会员性别（0：空 1：男 2：女）
   /**
    * Uses the same GoodsPictureEntity type as the picture list in GoodsDetailsEntity; it is null
    * until set.
    */
   private ArrayList<GoodsPictureEntity> PictureItem;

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

    public String getFeedBackReply() {
        return FeedBackReply;
    }

    public void setFeedBackReply(String feedBackReply) {
        FeedBackReply = feedBackReply;
    }

    public int getIsAnonymity() {
        return IsAnonymity;
    }

    public void setIsAnonymity(int isAnonymity) {
        IsAnonymity = isAnonymity;
    }

    public String getFeedBack() {
        return FeedBack;
    }

    public void setFeedBack(String feedBack) {
        FeedBack = feedBack;
    }

    public String getFeedBackTime() {
        return FeedBackTime;
    }

    public void setFeedBackTime(String feedBackTime) {
        FeedBackTime = feedBackTime;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public int getOrderEvaluationID() {
        return OrderEvaluationID;
    }

    public void setOrderEvaluationID(int orderEvaluationID) {
        OrderEvaluationID = orderEvaluationID;
    }

    public ArrayList<GoodsPictureEntity> getPictureItem() {
        return PictureItem;
    }

    public void setPictureItem(ArrayList<GoodsPictureEntity> pictureItem) {
        PictureItem = pictureItem;
    }
}
