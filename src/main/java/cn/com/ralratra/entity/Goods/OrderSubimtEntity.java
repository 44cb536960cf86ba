/*
 * Collects the values for submitting an order: access token and member id, a handling type, price
 * totals, item count, origin, a message and three item groups. The field names mirror the keys
 * listed in the doc comment, and every accessor stores or returns a value unchanged. Unlike
 * OrderEntity, the item groups are held as Strings, not lists, so item data must already be in
 * text form when set; nothing here builds or checks that text or the totals.
 */
package cn.com.ralratra.entity.Goods;

public class OrderSubimtEntity {


    /**
     * Access_Token :
     * MemberID :
     * HandleType :
     * TotalPrice : 0
     * CouponPrice : 0
     * DeliveryPrice : 0
     * PayAmount : 0
     * TotalNumber :
     * OrderFrom : 0
     * OrderMessage :
     * GoodsItem : [{"GoodsSpecID":0,"SellPrice":0,"CouponItemID":0,"BuyNumber":0,"TotalPrice":0,"GoodsSpec1Name":"","GoodsSpec2Name":"","AveragePrice":0,"DiscountPrice":0,"GoodsType":0}]
     * CouponItem : [{"GoodsSpecID":0,"SellPrice":0,"CouponItemID":0,"BuyNumber":0,"TotalPrice":0,"GoodsSpec1Name":"","GoodsSpec2Name":"","AveragePrice":0,"DiscountPrice":0,"GoodsType":0}]
     * SellesrsClaimItem :
     */

    private String Access_Token;
    private String MemberID;
    private int HandleType;
    /**
     * Price fields mix types: TotalPrice and PayAmount are doubles while CouponPrice and
     * DeliveryPrice are ints, so a coupon or delivery amount of 2.5 has to be converted before it
     * is set, and an (int) cast truncates it to 2.
     */
    private double TotalPrice;
    private int CouponPrice;
    private int DeliveryPrice;
    /**
     * PayAmount is not computed from TotalPrice, CouponPrice and DeliveryPrice; the caller sets it
     * and has to keep it consistent with them.
     */
    private double PayAmount;
    private int TotalNumber;
    private int OrderFrom;
    private String OrderMessage;
    /**
     * The doc comment shows GoodsItem and CouponItem in the shape of a JSON array of item objects,
     * but the field is a plain String, and whatever text is set is returned unchanged.
     */
    private String GoodsItem;
    private String CouponItem;
    private String SellesrsClaimItem;

    public String getAccess_Token() {
        return Access_Token;
    }

    public void setAccess_Token(String access_Token) {
        Access_Token = access_Token;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public int getHandleType() {
        return HandleType;
    }

    /**
     * From here on, each setter's parameter shares the field's name, so this. is what makes the
     * assignment reach the field; the two setters above use a lower-case parameter instead.
     */
    public void setHandleType(int HandleType) {
        this.HandleType = HandleType;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public int getCouponPrice() {
        return CouponPrice;
    }

    public void setCouponPrice(int CouponPrice) {
        this.CouponPrice = CouponPrice;
    }

    public int getDeliveryPrice() {
        return DeliveryPrice;
    }

    public void setDeliveryPrice(int DeliveryPrice) {
        this.DeliveryPrice = DeliveryPrice;
    }

    public double getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(double PayAmount) {
        this.PayAmount = PayAmount;
    }

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int TotalNumber) {
        this.TotalNumber = TotalNumber;
    }

    public int getOrderFrom() {
        return OrderFrom;
    }

    public void setOrderFrom(int OrderFrom) {
        this.OrderFrom = OrderFrom;
    }

    public String getOrderMessage() {
        return OrderMessage;
    }

    public void setOrderMessage(String OrderMessage) {
        this.OrderMessage = OrderMessage;
    }

    public String getGoodsItem() {
        return GoodsItem;
    }

    public void setGoodsItem(String GoodsItem) {
        this.GoodsItem = GoodsItem;
    }

    public String getCouponItem() {
        return CouponItem;
    }

    public void setCouponItem(String CouponItem) {
        this.CouponItem = CouponItem;
    }

    public String getSellesrsClaimItem() {
        return SellesrsClaimItem;
    }

    public void setSellesrsClaimItem(String SellesrsClaimItem) {
        this.SellesrsClaimItem = SellesrsClaimItem;
    }

}
