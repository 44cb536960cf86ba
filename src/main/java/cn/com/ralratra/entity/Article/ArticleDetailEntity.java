/*
 * Holds one article's ID, title, link and the viewer's collected flag as a mutable bean with one
 * getter and one setter per field. No field is checked or derived from another.
 */
package cn.com.ralratra.entity.Article;

//文章实体
public class ArticleDetailEntity {
    private int ArticleID;//文章ID
    private String ArticleTitle;//文章标题
    private String ArticleUrl;//文章url
    private int IsCollected;//是否被收藏 0-未收藏1-已收藏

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

    public int getIsCollected() {
        return IsCollected;
    }

    /**
     * The setter stores any int unchanged, while only 0 and 1 carry a meaning, so callers must
     * keep the value in that range themselves.
     */
    public void setIsCollected(int isCollected) {
        IsCollected = isCollected;
    }

    public String getArticleUrl() {
        return ArticleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        ArticleUrl = articleUrl;
    }
}
