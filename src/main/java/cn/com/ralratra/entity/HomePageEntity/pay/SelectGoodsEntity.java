/*
 * Represents one selected goods line together with its shopping-cart ID: goods ID, name, type,
 * handling code, count, stock ID, spec text, two spec names, picture path and sell price. Each is
 * a field with a bare getter and setter. No total or price is computed here, so a line total has
 * to be built by callers from SellPrice and GoodsNumber.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

/**
 * 已选商品列表
 */
public class SelectGoodsEntity {
    /**
     * 商品ID
     */
    private int GoodsID;
    /**
     * 商品名称
     */
    private String GoodsName;
    /**
     * 商品类型 1：商品
     */
    private int GoodsType;
    /**
     * 处理方式 1:系统内 -1系统外
     */
    private int HandleType;
    /**
     * 商品数量
     */
    private int GoodsNumber;
    /**
     * 商品库存ID
     */
    private int GoodsSaleSpecID;

    /**
     * Unlike the other fields, these two start lower-case and are set through this. They sit
     * beside GoodsSpec, and nothing here keeps them in step with it or with GoodsSaleSpecID.
     */
    private String goodsSaleSpecName1;

    private String goodsSaleSpecName2;
    /**
     * 商品规格
     */
    private String GoodsSpec;
    /**
     * 图片路径
     */
    private String PicPath;
    /**
     * 销售价格
     */
    private double SellPrice;
    /**
     * 购物车ID
     */
    private int ShoppingCartID;

    public String getGoodsSaleSpecName1() {
        return goodsSaleSpecName1;
    }

    public void setGoodsSaleSpecName1(String goodsSaleSpecName1) {
        this.goodsSaleSpecName1 = goodsSaleSpecName1;
    }

    public String getGoodsSaleSpecName2() {
        return goodsSaleSpecName2;
    }

    public void setGoodsSaleSpecName2(String goodsSaleSpecName2) {
        this.goodsSaleSpecName2 = goodsSaleSpecName2;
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

    public int getGoodsType() {
        return GoodsType;
    }

    public void setGoodsType(int goodsType) {
        GoodsType = goodsType;
    }

    public int getHandleType() {
        return HandleType;
    }

    /**
     * Any int is stored; the 1 and -1 codes from the field comment are not enforced.
     */
    public void setHandleType(int handleType) {
        HandleType = handleType;
    }

    public int getGoodsNumber() {
        return GoodsNumber;
    }

    /**
     * A zero or negative count is accepted as is.
     */
    public void setGoodsNumber(int goodsNumber) {
        GoodsNumber = goodsNumber;
    }

    public int getGoodsSaleSpecID() {
        return GoodsSaleSpecID;
    }

    public void setGoodsSaleSpecID(int goodsSaleSpecID) {
        GoodsSaleSpecID = goodsSaleSpecID;
    }

    public String getGoodsSpec() {
        return GoodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        GoodsSpec = goodsSpec;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    public double getSellPrice() {
        return SellPrice;
    }

    /**
     * Kept as a double with no rounding or currency handling.
     */
    public void setSellPrice(double sellPrice) {
        SellPrice = sellPrice;
    }

    public int getShoppingCartID() {
        return ShoppingCartID;
    }

    public void setShoppingCartID(int shoppingCartID) {
        ShoppingCartID = shoppingCartID;
    }
}
