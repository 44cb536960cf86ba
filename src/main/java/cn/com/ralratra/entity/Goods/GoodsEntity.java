/*
 * Describes one product line as it appears in a listing or inside an order: names, picture,
 * merchant, prices, points and experience values, counts and several int status codes. OrderEntity
 * holds a List of these as its items. Each field has a plain getter and setter with no checks, and
 * the fields mix String, int and float types, so callers must parse or convert before doing
 * arithmetic across them. Most fields have package access and a few are private, and some
 * declarations sit between accessors, which Java allows because member order does not affect
 * access.
 */
package cn.com.ralratra.entity.Goods;

/**
 * Function:商品实体
 */
public class GoodsEntity {
    String GoodsSpec1Name;
    String GoodsSpec2Name;
    int OrderItemStatus;
    int Status;
    /**
     * IsComment is the only field given an explicit starting value: a new instance reports -1 from
     * getIsComment until setIsComment is called, whereas every other int here starts at 0.
     */
    int IsComment=-1;
    String Summary;
    String PicPath;
    String GoodsName;
    int GoodsID;
    String MerchantName;
    String MerchantID;
    String Description;
    /**
     * ImgHeight and ImgLength are Strings here, while the matching fields in
     * OrderEntity.GoodsItemBean are ints.
     */
    String ImgHeight;
    String SellPoint;
    String ImgLength;
    /**
     * BasePrice is a String while SellPrice and PayPrice are floats, so comparing them needs a
     * parse first, for example Float.parseFloat("12.5") against a SellPrice of 10.0f; a null
     * BasePrice makes that parse throw NullPointerException and non-numeric text throws
     * NumberFormatException.
     */
    String BasePrice;
    float SellPrice;
    /**
     * BaseExperience and SellExperience are Strings here, but OrderEntity.GoodsItemBean keeps
     * SellExperience as an int, so values moved between the two need conversion.
     */
    String  BaseExperience;
    String   SellExperience;
    private int OrderType;
    private int ServiceStatus;
    private int GoodsType;
    /**
     * PayPrice is stored independently; nothing here derives it from SellPrice or GoodsNumber.
     */
    float PayPrice;

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public int getServiceStatus() {
        return ServiceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        ServiceStatus = serviceStatus;
    }

    public int getGoodsType() {
        return GoodsType;
    }

    public void setGoodsType(int goodsType) {
        GoodsType = goodsType;
    }

    public float getPayPrice() {
        return PayPrice;
    }

    public void setPayPrice(float payPrice) {
        PayPrice = payPrice;
    }

    public int getOrderItemID() {
        return OrderItemID;
    }

    public void setOrderItemID(int orderItemID) {
        OrderItemID = orderItemID;
    }

    /**
     * OrderItemID is declared after its accessors; that placement is legal and has no effect on
     * them.
     */
    private int OrderItemID;
    public int getIsComment() {
        return IsComment;
    }

    public void setIsComment(int isComment) {
        IsComment = isComment;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getOrderItemStatus() {
        return OrderItemStatus;
    }

    public void setOrderItemStatus(int orderItemStatus) {
        OrderItemStatus = orderItemStatus;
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

    public int getBasePoint() {
        return BasePoint;
    }

    public void setBasePoint(int basePoint) {
        BasePoint = basePoint;
    }

    private int BasePoint;
    private int QuantityNumber;

    public int getQuantityNumber() {
        return QuantityNumber;
    }

    public void setQuantityNumber(int quantityNumber) {
        QuantityNumber = quantityNumber;
    }

    public int getSoldNumber() {
        return SoldNumber;
    }

    public void setSoldNumber(int soldNumber) {
        SoldNumber = soldNumber;
    }

    private int SoldNumber;

    public int getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        GoodsNumber = goodsNumber;
    }

    int GoodsNumber;
    /**
     * MedalNumber is a String here but an int in OrderEntity.GoodsItemBean.
     */
    String MedalNumber;


    public String getMedalNumber() {
        return MedalNumber;
    }

    public void setMedalNumber(String medalNumber) {
        MedalNumber = medalNumber;
    }

    public String getSellPoint() {
        return SellPoint;
    }

    public void setSellPoint(String sellPoint) {
        SellPoint = sellPoint;
    }

    public String getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(String imgHeight) {
        ImgHeight = imgHeight;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getMerchantID() {
        return MerchantID;
    }

    public void setMerchantID(String merchantID) {
        MerchantID = merchantID;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    public String getImgLength() {
        return ImgLength;
    }

    public void setImgLength(String imgLength) {
        ImgLength = imgLength;
    }

    public String getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(String basePrice) {
        BasePrice = basePrice;
    }

    public float getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(float sellPrice) {
        SellPrice = sellPrice;
    }

    public String getBaseExperience() {
        return BaseExperience;
    }

    public void setBaseExperience(String baseExperience) {
        BaseExperience = baseExperience;
    }

    public String getSellExperience() {
        return SellExperience;
    }

    public void setSellExperience(String sellExperience) {
        SellExperience = sellExperience;
    }

}
