package cn.com.ralratra.entity.Activity;

import java.util.List;

/**
 * The introduction of an activity: header images and the sections shown below them.
 */
public class ActivityIntroduceEntity {

    /**
     * Both lists stay null until set, so callers check them before looping.
     */
    private List<String> Imgs; // 顶部图片地址
    private List<IntroductionEntity> Introduction; // 简介段落

    public List<String> getImgs() {
        return Imgs;
    }

    public void setImgs(List<String> imgs) {
        Imgs = imgs;
    }

    public List<IntroductionEntity> getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(List<IntroductionEntity> introduction) {
        Introduction = introduction;
    }
}
