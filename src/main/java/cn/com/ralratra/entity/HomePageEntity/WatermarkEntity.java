package cn.com.ralratra.entity.HomePageEntity;

public class WatermarkEntity {
}
