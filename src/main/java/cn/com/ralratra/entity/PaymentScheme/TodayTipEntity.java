package cn.com.ralratra.entity.PaymentScheme;

public class TodayTipEntity {
}
