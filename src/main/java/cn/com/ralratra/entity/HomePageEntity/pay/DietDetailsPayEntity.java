/*
 * Holds one task of a diet plan: its text, execution date, food record and schedule task IDs, a
 * share link, the images attached to it and the comments on it. DietListPayEntity groups these
 * under a schedule task.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;
import cn.com.ralratra.entity.PaymentWeight.CommentRecordEntity;

import java.util.List;

/**
 * @description：饮食计划中任务详细
 */
public class DietDetailsPayEntity extends BaseEntity {
    /**
     * CommentRecordEntity comes from the PaymentWeight package, so this class depends on that
     * package as well.
     */
    private List<CommentRecordEntity> CommentList;//点评列表
    private String Content;//内容
    private String ExcDate;//执行日期
    private List<DietImageEntity> FoodImgs;//图片列表
    private int FoodRecordID;//饮食ID
    /**
     * The same field also exists on the enclosing DietListPayEntity. The two copies are set
     * separately, and nothing keeps them equal.
     */
    private int ScheduleTaskID;//任务id
    private String ShareUrl;//分享链接

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public List<CommentRecordEntity> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<CommentRecordEntity> commentList) {
        CommentList = commentList;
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

    public void setExcDate(String excDate) {
        ExcDate = excDate;
    }

    public int getFoodRecordID() {
        return FoodRecordID;
    }

    public void setFoodRecordID(int foodRecordID) {
        FoodRecordID = foodRecordID;
    }

    public int getScheduleTaskID() {
        return ScheduleTaskID;
    }

    public void setScheduleTaskID(int scheduleTaskID) {
        ScheduleTaskID = scheduleTaskID;
    }

    public List<DietImageEntity> getFoodImgs() {
        return FoodImgs;
    }

    public void setFoodImgs(List<DietImageEntity> foodImgs) {
        FoodImgs = foodImgs;
    }
}
