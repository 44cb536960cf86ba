/*
 * Types the reply of the week's sport task. BaseEntity supplies the result code and message, and
 * the nested ResultObject carries the coach's remark and the ordered videos, each with name, cover
 * and video address. The type argument is fixed in the superclass, so ServiceWeekSportEntity.class
 * carries the full generic type that BaseEntity.json2Entity asks for.
 */
package cn.com.ralratra.entity.HomePageEntity;

import cn.com.ralratra.entity.BaseEntity;

import java.util.List;

/**
 * The whole reply of the week's sport task (ServiceWeekSport/getWeekSport): the coach's remark and
 * the training videos in order.
 */
public class ServiceWeekSportEntity extends BaseEntity<ServiceWeekSportEntity.ResultObject> {

    /**
     * Being static, it can be created without an enclosing ServiceWeekSportEntity.
     */
    public static class ResultObject {

        private String Remark; // 教练留言
        /**
         * The list keeps its order, so the videos show in the order they were given.
         */
        private List<SportVideosItem> SportVideos;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public List<SportVideosItem> getSportVideos() {
            return SportVideos;
        }

        public void setSportVideos(List<SportVideosItem> sportVideos) {
            SportVideos = sportVideos;
        }

        /**
         * One training video of the week.
         */
        public static class SportVideosItem {

            private String SportName; // 运动名称
            private String ImgUrl; // 封面图片
            private String VideoUrl; // 视频地址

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

            public String getVideoUrl() {
                return VideoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                VideoUrl = videoUrl;
            }
        }
    }
}
