/*
 * Holds the full details of one goods item for display: its pictures, specs and coupons as lists,
 * its prices, stock and sales counts, status codes, merchant data and share links. Unlike the
 * neighbouring menu and diet classes, it does not extend BaseEntity. Every member is a plain
 * getter or setter, so the codes listed in the field comments are neither checked nor applied
 * here. Several values are also kept twice in different forms, with nothing keeping the copies in
 * step.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import java.util.ArrayList;

public class GoodsDetailsEntity {
    /**
     * The three list fields are ArrayLists that stay null until set. Their getters return the
     * stored list itself, so changes made through a getter alter this object.
     */
    private ArrayList<GoodsSpecEntity> GoodsSpecItem;// 商品规格属性列表
    private ArrayList<CouponEntity> CouponItem;//优惠券信息
    private ArrayList<GoodsPictureEntity> GoodsPictureItem;// 商品图片列表
    /**
     * BaseExperience, BasePoint, SellExperience and SellPoint are ints, so they hold whole units
     * only, while DeliveryPrice below is a double.
     */
    private int BaseExperience;//基础抵扣经验
    private int BasePoint;//基础金额
    private int CommentNumber;// 评论数量
    private String Description;//商品描述
    private int GoodsID;// 商品id
    private String GoodsName;// 商品名称
    /**
     * GoodsType, IsOriginalPrice, IsShowStock, SpecType and Status are int codes. Their setters
     * store any int, so values outside the listed codes come back from the getters unchanged.
     */
    private int GoodsType;// 商品类型(0实物商品，1导航商品)
    private int ImgHeight;// 缩略图高度（像素）
    private int ImgLength;// 缩略图长度（像素）
    private int IsOriginalPrice;//是否原价，0：否；1：是（适用于导航商品）
    /**
     * This is a display flag only; getQuantityNumber returns the stock count whatever this flag is
     * set to.
     */
    private int IsShowStock;//是否显示库存，0：否，1：是
    private int MerchantID;// 商家id
    private String MerchantName;// 商家名称
    private String PicPath;// 商品缩略图路径
    private int QuantityNumber;// 商品库存数量
    private int SellExperience;//出售经验
    private int SellPoint;//出售金额
    private int SoldNumber;  //商品出售数量
    /**
     * Nothing ties SpecType to GoodsSpecItem, so an item with a single spec may still carry
     * several spec entries, or none.
     */
    private int SpecType;// 商品规格类型(1单规格，2多规格)
    private int Status;// 状态(0待上架，1在售，2已下架)
    /**
     * The text prices StrSellPrice and StrBasePrice sit beside the int SellPoint and BasePoint.
     * Each is set on its own, and nothing keeps the text and the number in agreement.
     */
    private String StrSellPrice;//价格信息
    private String StrBasePrice;//成本金额
    private String Summary;//商品摘要
    private String SummaryUrl;//分享摘要链接
    /**
     * As a double, this field cannot hold every decimal amount exactly; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double DeliveryPrice;//实际支付金额
    private String Telephone;//商家电话
    private String WeChat;//商家微信

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getWeChat() {
        return WeChat;
    }

    public void setWeChat(String weChat) {
        WeChat = weChat;
    }

    /**
     * Getter and setter pairs are not kept together in this class. setDeliveryPrice follows
     * getStrSellPrice and setStrSellPrice, and setBasePoint sits far below getBasePoint.
     */
    public double getDeliveryPrice() {
        return DeliveryPrice;
    }

    public String getStrSellPrice() {
        return StrSellPrice;
    }

    public void setStrSellPrice(String strSellPrice) {
        StrSellPrice = strSellPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        DeliveryPrice = deliveryPrice;
    }

    public int getGoodsType() {
        return GoodsType;
    }

    public void setGoodsType(int goodsType) {
        GoodsType = goodsType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getBaseExperience() {
        return BaseExperience;
    }

    public void setBaseExperience(int baseExperience) {
        BaseExperience = baseExperience;
    }

    public ArrayList<GoodsPictureEntity> getGoodsPictureItem() {
        return GoodsPictureItem;
    }

    public void setGoodsPictureItem(ArrayList<GoodsPictureEntity> goodsPictureItem) {
        GoodsPictureItem = goodsPictureItem;
    }

    public int getBasePoint() {
        return BasePoint;
    }

    public int getIsOriginalPrice() {
        return IsOriginalPrice;
    }

    public void setIsOriginalPrice(int isOriginalPrice) {
        IsOriginalPrice = isOriginalPrice;
    }

    public int getIsShowStock() {
        return IsShowStock;
    }

    public void setIsShowStock(int isShowStock) {
        IsShowStock = isShowStock;
    }

    public int getSpecType() {
        return SpecType;
    }

    public void setSpecType(int specType) {
        SpecType = specType;
    }

    public String getStrBasePrice() {
        return StrBasePrice;
    }

    public void setStrBasePrice(String strBasePrice) {
        StrBasePrice = strBasePrice;
    }

    public String getSummaryUrl() {
        return SummaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        SummaryUrl = summaryUrl;
    }

    public void setBasePoint(int basePoint) {
        BasePoint = basePoint;
    }

    public int getCommentNumber() {
        return CommentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        CommentNumber = commentNumber;
    }

    public ArrayList<CouponEntity> getCouponItem() {
        return CouponItem;
    }

    public void setCouponItem(ArrayList<CouponEntity> couponItem) {
        CouponItem = couponItem;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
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

    public ArrayList<GoodsSpecEntity> getGoodsSpecItem() {
        return GoodsSpecItem;
    }

    public void setGoodsSpecItem(ArrayList<GoodsSpecEntity> goodsSpecItem) {
        GoodsSpecItem = goodsSpecItem;
    }

    public int getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(int imgHeight) {
        ImgHeight = imgHeight;
    }

    public int getImgLength() {
        return ImgLength;
    }

    public void setImgLength(int imgLength) {
        ImgLength = imgLength;
    }

    public int getMerchantID() {
        return MerchantID;
    }

    public void setMerchantID(int merchantID) {
        MerchantID = merchantID;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    /**
     * QuantityNumber and SoldNumber are separate counts, each changed only through its own setter,
     * so recording a sale does not lower the stock here.
     */
    public int getQuantityNumber() {
        return QuantityNumber;
    }

    public void setQuantityNumber(int quantityNumber) {
        QuantityNumber = quantityNumber;
    }

    public int getSellExperience() {
        return SellExperience;
    }

    public void setSellExperience(int sellExperience) {
        SellExperience = sellExperience;
    }

    public int getSellPoint() {
        return SellPoint;
    }

    public void setSellPoint(int sellPoint) {
        SellPoint = sellPoint;
    }

    public int getSoldNumber() {
        return SoldNumber;
    }

    public void setSoldNumber(int soldNumber) {
        SoldNumber = soldNumber;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }


}
