/*
 * Describes one banner slide for a community: its position number, its image address with int
 * dimensions, and a title. Getters and setters store and return the values unchanged.
 */
package cn.com.ralratra.entity.CommunityEntity;

public class BarBannerEntity {
    private int CommunityID;//社区主键ID
    private int SerialNO;//幻灯片顺序编号
    private int ImgLength;//图片宽度
    private int ImgHeight;//图片高度
    private String ImgUrl;//图片地址
    private String Title;//标题

    public int getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(int communityID) {
        CommunityID = communityID;
    }

    public int getSerialNO() {
        return SerialNO;
    }

    /**
     * Nothing enforces unique or contiguous SerialNO values, so ordering slides by this number and
     * settling ties is left to callers.
     */
    public void setSerialNO(int serialNO) {
        SerialNO = serialNO;
    }

    public int getImgLength() {
        return ImgLength;
    }

    public void setImgLength(int imgLength) {
        ImgLength = imgLength;
    }

    public int getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(int imgHeight) {
        ImgHeight = imgHeight;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
