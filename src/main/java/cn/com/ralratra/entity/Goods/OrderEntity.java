/*
 * Models one order: identifiers, consignee contact and address, payment and delivery values,
 * status codes, timing values and the list of purchased goods as GoodsEntity objects. Every field
 * is private, with a plain getter and setter that store or return the value unchanged, with no
 * validation and no derived values. The items getter returns the same List object that was set, so
 * changes a caller makes to that list are seen by every holder of the order. A static nested
 * GoodsItemBean gives a second shape for an order line with its own field types; nothing in this
 * class converts between it and GoodsEntity.
 */
package cn.com.ralratra.entity.Goods;

import java.util.List;

public class OrderEntity {


    private int OrderID;
    private String OrderNo;
    private String ConsigneeName;
    private String Mobile;
    private String DeliveryAddress;
    /**
     * Amounts use three numeric types: PayAmount is double, DeliveryPrice int and TotalDiscount
     * float. Java promotes mixed arithmetic to the wider type, so an int DeliveryPrice of 5 minus
     * a TotalDiscount of 1.5f gives the float 3.5, and adding a double PayAmount makes the result
     * double.
     */
    private double PayAmount;
    /**
     * OrderTime is a long while PayTime and DeliveryTime are Strings, so comparing these times
     * needs a conversion the class does not do.
     */
    private long OrderTime;
    private int DeliveryPrice;
    private String DeliveryTime;
    private int DeliveryStatus;
    private int OrderStatus;
    /**
     * TotalNumber is a plain stored int and is not counted from GoodsItem, so it can differ from
     * the list size or from the sum of the items' GoodsNumber unless the caller keeps them in
     * step.
     */
    private int TotalNumber;
    private String PayTime;
    private String PayOutID;
    private String PreOutID;

    /**
     * TimeDifference is returned as stored; it is not computed from OrderTime or any other field
     * here.
     */
    public long getTimeDifference() {
        return TimeDifference;
    }

    public void setTimeDifference(long timeDifference) {
        TimeDifference = timeDifference;
    }

    /**
     * TimeDifference and TotalDiscount are declared below their accessors; member order has no
     * effect in Java.
     */
    private long TimeDifference;
    /**
     * IsComment starts at 0 here, while GoodsEntity's IsComment starts at -1, so an unset order
     * and an unset item report different values.
     */
    private int IsComment;
    /**
     * Null until setGoodsItem is called, and iterating a null list throws NullPointerException, so
     * callers need to check it first.
     */
    private List<GoodsEntity> GoodsItem;
    private int OrderType;
    private String OrderNews;

    public String getOrderNews() {
        return OrderNews;
    }

    public void setOrderNews(String orderNews) {
        OrderNews = orderNews;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public float getTotalDiscount() {
        return TotalDiscount;
    }

    public void setTotalDiscount(float totalDiscount) {
        TotalDiscount = totalDiscount;
    }

    private float TotalDiscount;

    public int getOrderID() {
        return OrderID;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the
     * assignment would write the parameter to itself and leave the field unchanged. The same holds
     * for every setter below that uses this.
     */
    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getConsigneeName() {
        return ConsigneeName;
    }

    public void setConsigneeName(String ConsigneeName) {
        this.ConsigneeName = ConsigneeName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(String DeliveryAddress) {
        this.DeliveryAddress = DeliveryAddress;
    }

    public double getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(double PayAmount) {
        this.PayAmount = PayAmount;
    }

    public long getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(long OrderTime) {
        this.OrderTime = OrderTime;
    }

    public int getDeliveryPrice() {
        return DeliveryPrice;
    }

    public void setDeliveryPrice(int DeliveryPrice) {
        this.DeliveryPrice = DeliveryPrice;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public void setDeliveryTime(String DeliveryTime) {
        this.DeliveryTime = DeliveryTime;
    }

    public int getDeliveryStatus() {
        return DeliveryStatus;
    }

    public void setDeliveryStatus(int DeliveryStatus) {
        this.DeliveryStatus = DeliveryStatus;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int TotalNumber) {
        this.TotalNumber = TotalNumber;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public String getPayOutID() {
        return PayOutID;
    }

    public void setPayOutID(String PayOutID) {
        this.PayOutID = PayOutID;
    }

    public String getPreOutID() {
        return PreOutID;
    }

    public void setPreOutID(String PreOutID) {
        this.PreOutID = PreOutID;
    }

    public int getIsComment() {
        return IsComment;
    }

    public void setIsComment(int IsComment) {
        this.IsComment = IsComment;
    }

    /**
     * Returns the stored reference, not a copy, so adding or removing elements through the result
     * changes this order's items.
     */
    public List<GoodsEntity> getGoodsItem() {
        return GoodsItem;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up through
     * getGoodsItem; passing null leaves the order with no list at all.
     */
    public void setGoodsItem(List<GoodsEntity> GoodsItem) {
        this.GoodsItem = GoodsItem;
    }

    /**
     * Static, so it can be created as new OrderEntity.GoodsItemBean() without an enclosing order.
     * It keeps ImgHeight, ImgLength, MerchantID, MedalNumber, SellPoint and SellExperience as ints
     * and SellPrice as a double, where GoodsEntity uses Strings or a float for these, and it adds
     * GoodsSpecID and CommentNumber.
     */
    public static class GoodsItemBean {

        private int GoodsID;
        private int GoodsSpecID;
        private String GoodsSpec1Name;
        private String GoodsSpec2Name;
        private String GoodsName;
        private String PicPath;
        private int ImgHeight;
        private int ImgLength;
        private String Description;
        private int MerchantID;
        private String MerchantName;
        private String Summary;
        private double SellPrice;
        /**
         * GoodsNumber and SellPrice are stored independently; no line total such as GoodsNumber
         * times SellPrice is derived here.
         */
        private int GoodsNumber;
        private int MedalNumber;
        private int SellPoint;
        private int SellExperience;
        private int IsComment;
        private int CommentNumber;

        /**
         * This pair and the two GoodsSpec name setters use a lower-case parameter, so the bare
         * assignment reaches the field; the other setters reuse the field's own name and depend on
         * this.
         */
        public int getGoodsSpecID() {
            return GoodsSpecID;
        }

        public void setGoodsSpecID(int goodsSpecID) {
            GoodsSpecID = goodsSpecID;
        }

        public int getGoodsID() {
            return GoodsID;
        }

        public void setGoodsID(int GoodsID) {
            this.GoodsID = GoodsID;
        }

        public String getGoodsSpec1Name() {
            return GoodsSpec1Name;
        }

        public void setGoodsSpec1Name(String goodsSpec1Name) {
            GoodsSpec1Name = goodsSpec1Name;
        }

        public String getGoodsSpec2Name() {
            return GoodsSpec2Name;
        }

        public void setGoodsSpec2Name(String goodsSpec2Name) {
            GoodsSpec2Name = goodsSpec2Name;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }
        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }
        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }
        public int getGoodsNumber() {
            return GoodsNumber;
        }

        public void setGoodsNumber(int GoodsNumber) {
            this.GoodsNumber = GoodsNumber;
        }
        public double getSellPrice() {
            return SellPrice;
        }

        public void setSellPrice(double SellPrice) {
            this.SellPrice = SellPrice;
        }

        public int getMedalNumber() {
            return MedalNumber;
        }

        public void setMedalNumber(int MedalNumber) {
            this.MedalNumber = MedalNumber;
        }

        public int getSellPoint() {
            return SellPoint;
        }

        public void setSellPoint(int SellPoint) {
            this.SellPoint = SellPoint;
        }

        public int getSellExperience() {
            return SellExperience;
        }

        public void setSellExperience(int SellExperience) {
            this.SellExperience = SellExperience;
        }

        public int getMerchantID() {
            return MerchantID;
        }

        public void setMerchantID(int MerchantID) {
            this.MerchantID = MerchantID;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String MerchantName) {
            this.MerchantName = MerchantName;
        }

        public String getPicPath() {
            return PicPath;
        }

        public void setPicPath(String PicPath) {
            this.PicPath = PicPath;
        }

        public int getImgHeight() {
            return ImgHeight;
        }

        public void setImgHeight(int ImgHeight) {
            this.ImgHeight = ImgHeight;
        }

        public int getImgLength() {
            return ImgLength;
        }

        public void setImgLength(int ImgLength) {
            this.ImgLength = ImgLength;
        }


        public int getIsComment() {
            return IsComment;
        }

        public void setIsComment(int IsComment) {
            this.IsComment = IsComment;
        }

        public int getCommentNumber() {
            return CommentNumber;
        }

        public void setCommentNumber(int CommentNumber) {
            this.CommentNumber = CommentNumber;
        }
    }
}
