/*
 * Describes one sport record for a schedule task: a share link, content text, an execution date, a
 * list of images, and the record and task IDs. It is the element type of SportListPayEntity's task
 * list.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

import java.util.List;

/**
 * 运动详情实体类
 */
public class SportDetailsEntity extends BaseEntity {
    /**
     * 分享页面链接
     */
    private String ShareUrl;
    /**
     * 运动内容
     */
    private String Content;
    /**
     * 执行日期
     */
    private String ExcDate;
    /**
     * 图片列表
     */
    private List<ImagePayEntity> ImgUrls;
    /**
     * 任务日程ID
     */
    private int ScheduleTaskID;
    /**
     * 运动记录ID
     */
    private int SportRecordID;

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getExcDate() {
        return ExcDate;
    }

    /**
     * The date is an unparsed string.
     */
    public void setExcDate(String excDate) {
        ExcDate = excDate;
    }

    /**
     * Returns the stored list itself rather than a copy, and returns null until setImgUrls runs;
     * the setter likewise keeps the caller's list.
     */
    public List<ImagePayEntity> getImgUrls() {
        return ImgUrls;
    }

    public void setImgUrls(List<ImagePayEntity> imgUrls) {
        ImgUrls = imgUrls;
    }

    public int getScheduleTaskID() {
        return ScheduleTaskID;
    }

    public void setScheduleTaskID(int scheduleTaskID) {
        ScheduleTaskID = scheduleTaskID;
    }

    public int getSportRecordID() {
        return SportRecordID;
    }

    public void setSportRecordID(int sportRecordID) {
        SportRecordID = sportRecordID;
    }
}
