/*
 * Carries a dietitian's review as four strings: name, headline, body text and portrait link, each
 * with a matching getter and setter and no validation.
 */
package cn.com.ralratra.entity.Article;

//点评实体
public class SuccessCommentEntity {
  private String DietitianNmae;//营养师姓名
  private String DietitianMsgTitle;//标题
  private String Description;//文章内容
  private String DietitianImgUrl;//图片url

    /**
     * No field is initialised, so each getter returns null until its setter has run, and setters
     * accept null or empty strings without complaint.
     */
    public String getDietitianNmae() {
        return DietitianNmae;
    }

    public void setDietitianNmae(String dietitianNmae) {
        DietitianNmae = dietitianNmae;
    }

    public String getDietitianMsgTitle() {
        return DietitianMsgTitle;
    }

    public void setDietitianMsgTitle(String dietitianMsgTitle) {
        DietitianMsgTitle = dietitianMsgTitle;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDietitianImgUrl() {
        return DietitianImgUrl;
    }

    public void setDietitianImgUrl(String dietitianImgUrl) {
        DietitianImgUrl = dietitianImgUrl;
    }
}
