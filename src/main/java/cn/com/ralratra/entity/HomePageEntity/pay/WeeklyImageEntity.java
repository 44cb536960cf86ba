package cn.com.ralratra.entity.HomePageEntity.pay;

public class WeeklyImageEntity {
}
