/*
 * Stores three strings about an order's shipment, namely its source, image URL and order number,
 * each through a plain getter and setter with no validation; all are null until set.
 */
package cn.com.ralratra.entity.Mine;

public class LogisticsEntity {

    String logisticsSource;
    String orderImgUrl;
    String ordersNumber;

    public String getOrderImgUrl() {
        return orderImgUrl;
    }

    public void setOrderImgUrl(String orderImgUrl) {
        this.orderImgUrl = orderImgUrl;
    }

    public String getOrdersNumber() {
        return ordersNumber;
    }

    public void setOrdersNumber(String ordersNumber) {
        this.ordersNumber = ordersNumber;
    }

    public String getLogisticsSource() {
        return logisticsSource;
    }

    public void setLogisticsSource(String logisticsSource) {
        this.logisticsSource = logisticsSource;
    }
}
