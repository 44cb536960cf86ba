package cn.com.ralratra.entity;

/**
 * A row of the "me" page: title, a right-hand text (empty hides it) and the left icon's
 * resource id.
 */
public class MineEntity {

    private String Title;
    private String Desc;
    /**
     * An int resource id. It reads 0 until set, and 0 is never a valid resource.
     */
    private int LeftImgUrl; // 图标资源ID

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getLeftImgUrl() {
        return LeftImgUrl;
    }

    public void setLeftImgUrl(int leftImgUrl) {
        LeftImgUrl = leftImgUrl;
    }
}
