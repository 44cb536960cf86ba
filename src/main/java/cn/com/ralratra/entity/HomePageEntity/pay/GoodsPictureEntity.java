/*
 * Holds one picture of a goods detail: its height and length as ints, a path string and a serial
 * number. Each is read and written through a plain getter and setter with no checks, so unset ints
 * read as 0 and an unset path reads as null.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

/**
 * 购物详情实体分装类(图片)
 */
public class GoodsPictureEntity {
    /**
     * 图片高
     */
    private int ImgHeight;
    /**
     * 图片长
     */
    private int ImgLength;
    /**
     * 图片路径
     */
    private String PicPath;
    /**
     * 编号
     */
    private int SerialNO;

    public int getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(int imgHeight) {
        ImgHeight = imgHeight;
    }

    public int getImgLength() {
        return ImgLength;
    }

    public void setImgLength(int imgLength) {
        ImgLength = imgLength;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    public int getSerialNO() {
        return SerialNO;
    }

    public void setSerialNO(int serialNO) {
        SerialNO = serialNO;
    }
}
