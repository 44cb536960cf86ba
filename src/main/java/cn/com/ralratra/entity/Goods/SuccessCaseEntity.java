/*
 * Holds one showcase entry as three String fields (an id, a title and an image URL) with plain
 * accessors and no checks; the fields are package-visible and start null.
 */
package cn.com.ralratra.entity.Goods;

public class SuccessCaseEntity {
    String CaseID;
    String MemberShowCaseTitle;
    String CaseImgUrl;
    public String getCaseID() {
        return CaseID;
    }

    public void setCaseID(String caseID) {
        CaseID = caseID;
    }
    public String getMemberShowCaseTitle() {
        return MemberShowCaseTitle;
    }

    public void setMemberShowCaseTitle(String memberShowCaseTitle) {
        MemberShowCaseTitle = memberShowCaseTitle;
    }
    public String getCaseImgUrl() {
        return CaseImgUrl;
    }

    public void setCaseImgUrl(String caseImgUrl) {
        CaseImgUrl = caseImgUrl;
    }
}
