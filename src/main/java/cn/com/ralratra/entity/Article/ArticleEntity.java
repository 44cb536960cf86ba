/*
 * Carries one article's id, title, summary and two image addresses, cover and thumbnail, plus a
 * read marker. These are plain fields with a getter and setter each.
 */
package cn.com.ralratra.entity.Article;

/**
 * An article of the knowledge list.
 */
public class ArticleEntity {
    private int ArticleID;
    private String ArticleTitle;
    private String Cover;
    private String Summary;
    private String Thumbnail;
    /**
     * The read marker is an int rather than a boolean, and this class puts no range on it, so any
     * value given is kept.
     */
    private int IsReaded;

    public int getArticleID() {
        return ArticleID;
    }

    public void setArticleID(int articleID) {
        ArticleID = articleID;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public int getIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(int isReaded) {
        IsReaded = isReaded;
    }
}
