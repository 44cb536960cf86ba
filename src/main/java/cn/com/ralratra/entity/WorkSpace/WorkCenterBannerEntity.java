package cn.com.ralratra.entity.WorkSpace;

public class WorkCenterBannerEntity {
}
