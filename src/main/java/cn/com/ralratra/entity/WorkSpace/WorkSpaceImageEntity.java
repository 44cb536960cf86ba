/*
 * Stores an image's URL, height and length, all as Strings, so any arithmetic on the dimensions
 * needs parsing first; each value is null until set.
 */
package cn.com.ralratra.entity.WorkSpace;

import cn.com.ralratra.entity.BaseEntity;

public class WorkSpaceImageEntity extends BaseEntity {

    private String ImgHeight;
    private String ImgLength;
    private String ImgUrl;

    public String getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(String imgHeight) {
        ImgHeight = imgHeight;
    }

    public String getImgLength() {
        return ImgLength;
    }

    public void setImgLength(String imgLength) {
        ImgLength = imgLength;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
