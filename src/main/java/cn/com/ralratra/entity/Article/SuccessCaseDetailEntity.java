/*
 * Describes one illustrated step of a success case: an ID, a title, a summary and a list of
 * ImageEntity pictures, each kept in a plain private field behind a getter and setter.
 */
package cn.com.ralratra.entity.Article;

import cn.com.ralratra.entity.CommunityEntity.ImageEntity;

import java.util.List;

//图片说明实体
public class SuccessCaseDetailEntity {
    private int CaseDetailedID;//案例说明ID主键
    private List<ImageEntity> ImgUrls;//图片列表
    private String CaseTitle;//案例标题
    private String Summary;//案例摘要

    public int getCaseDetailedID() {
        return CaseDetailedID;
    }

    public void setCaseDetailedID(int caseDetailedID) {
        CaseDetailedID = caseDetailedID;
    }

    public List<ImageEntity> getImgUrls() {
        return ImgUrls;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getImgUrls; the field stays null until this runs.
     */
    public void setImgUrls(List<ImageEntity> imgUrls) {
        ImgUrls = imgUrls;
    }

    public String getCaseTitle() {
        return CaseTitle;
    }

    public void setCaseTitle(String caseTitle) {
        CaseTitle = caseTitle;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }
}
