package cn.com.ralratra.entity.PaymentWeight;

public class CommentRecordEntity {
}
