/*
 * Describes one sport entry by name and media references: a still image URL, two GIF URLs with one
 * shared description, and a video URL. All are Strings that read null until set and are stored and
 * returned unchanged.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class HotSportEntity {

    private String SportName;
    private String ImgUrl;
    private String ImgGifUrl;
    /**
     * The single GifDescription is not tied to either GIF field, so code that shows both URLs must
     * decide which one it describes.
     */
    private String ImgGifUrl2;
    private String GifDescription;

    private String VideoUrl;

    public String getSportName() {
        return SportName;
    }

    public void setSportName(String sportName) {
        SportName = sportName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getImgGifUrl() {
        return ImgGifUrl;
    }

    public void setImgGifUrl(String imgGifUrl) {
        ImgGifUrl = imgGifUrl;
    }

    public String getImgGifUrl2() {
        return ImgGifUrl2;
    }

    public void setImgGifUrl2(String imgGifUrl2) {
        ImgGifUrl2 = imgGifUrl2;
    }

    public String getGifDescription() {
        return GifDescription;
    }

    public void setGifDescription(String gifDescription) {
        GifDescription = gifDescription;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
}
