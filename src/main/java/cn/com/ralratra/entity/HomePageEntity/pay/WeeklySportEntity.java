/*
 * Holds a week's sport content for sharing: a title, text, a week record ID and a list of images,
 * each a plain field with no checks.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

import java.util.List;

/**
 * 周运动实体类(分享内容运动)
 */
public class WeeklySportEntity extends BaseEntity {
    /**
     * 内容
     */
    private String Content;
    /**
     * 图片集合
     */
    private List<WeeklyImageEntity> Imgs;
    /**
     * 标题:运动--的第一周
     */
    private String Title;
    /**
     * 一周ID
     */
    private int WeekRecordID;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Gives back the same list the setter stored, so edits through either reference affect this
     * entity; it is null if never set.
     */
    public List<WeeklyImageEntity> getImgs() {
        return Imgs;
    }

    public void setImgs(List<WeeklyImageEntity> imgs) {
        Imgs = imgs;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getWeekRecordID() {
        return WeekRecordID;
    }

    public void setWeekRecordID(int weekRecordID) {
        WeekRecordID = weekRecordID;
    }
}
