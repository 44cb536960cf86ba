/*
 * Describes one medal condition for claiming a prize: its identity, display texts and images, how
 * many are needed and held, and its status code. ActivityDetailEntity carries a list of these.
 */
package cn.com.ralratra.entity.Activity;

//领取奖品条件
public class ConvertMedalItem {

    /**
     * MedalID, like the other int fields, reads 0 until set, so an unset ID cannot be told from a
     * real 0.
     */
    private int MedalID;
    /*
           名称
            */
    private String MedalName;
    /*
    图标系统路径（完整可用）
     */
    private String ImgUrl;
    /*
     锁的图标
     */
    private String LockImgUrl;
    /*
     奖章描述
     */
    private String MedalRemark;
    /*
     项目所需要的个数
      */
    private int NeedNum;
    /*
    我拥有多少个
     */
    private int HaveNum;
    /*
     0 待领取    1 已领取（已点亮）   2 未领取（未点亮）
     */
    private int MedalStatus;

    public int getMedalID() {
        return MedalID;
    }

    public void setMedalID(int medalID) {
        MedalID = medalID;
    }

    public String getMedalName() {
        return MedalName;
    }

    public void setMedalName(String medalName) {
        MedalName = medalName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getLockImgUrl() {
        return LockImgUrl;
    }

    public void setLockImgUrl(String lockImgUrl) {
        LockImgUrl = lockImgUrl;
    }

    public String getMedalRemark() {
        return MedalRemark;
    }

    public void setMedalRemark(String medalRemark) {
        MedalRemark = medalRemark;
    }

    public int getNeedNum() {
        return NeedNum;
    }

    public void setNeedNum(int needNum) {
        NeedNum = needNum;
    }

    public int getHaveNum() {
        return HaveNum;
    }

    public void setHaveNum(int haveNum) {
        HaveNum = haveNum;
    }

    /**
     * MedalStatus is stored as given and never derived from NeedNum and HaveNum, so HaveNum 3 with
     * NeedNum 3 leaves it at whatever was set; unset it reads 0, the first code in its list.
     */
    public int getMedalStatus() {
        return MedalStatus;
    }

    public void setMedalStatus(int medalStatus) {
        MedalStatus = medalStatus;
    }
}
