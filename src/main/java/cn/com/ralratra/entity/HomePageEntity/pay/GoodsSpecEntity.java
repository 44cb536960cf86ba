/*
 * Carries one sale spec of a goods item: up to two spec IDs and names, the IDs and names of their
 * parent specs, a chosen count, a sell price, a base price, a stock count, and the stock ID that
 * ties them together. Every member is a plain field pair with no validation or derived value, so
 * callers must keep the count and prices consistent themselves. Unset ints and prices read as 0
 * and unset names read as null.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

/**
 * 购物详情实体流转类(商品规格)
 */
public class GoodsSpecEntity {

    /**
     * 父级规格ID1名称
     */
    private String ParentGoodsSpecID1Name;

    /**
     * 父级规格ID1st
     */
    private int ParentGoodsSpecID1st;

    /**
     * 父级规格ID2名称
     */
    private String ParentGoodsSpecID2Name;

    /**
     * 父级规格ID2nd
     */
    private int ParentGoodsSpecID2nd;

    /**
     * 选择数量
     */
    private int SelectNum;

    /**
     * 规格销售费用
     */
    private double SpecSellPrice;
    /**
     * 规格1ID
     */
    private int GoodsSpec1ID;
    /**
     * 规格1名称
     */
    private String GoodsSpec1Name;
    /**
     * 规格2ID
     */
    private int GoodsSpec2ID;
    /**
     * 规格2名称
     */
    private String GoodsSpec2Name;

    /**
     * 商品库存ID
     */
    private int GoodsSaleSpecID;
    /**
     * 规格费用
     */
    private double SpecBasePrice;
    /**
     * 规格库存数量
     */
    private int SpecQuantityNumber;

    /**
     * The numbered parent fields pair up: ParentGoodsSpecID1st goes with ParentGoodsSpecID1Name,
     * and ParentGoodsSpecID2nd goes with ParentGoodsSpecID2Name. Nothing here links the members of
     * a pair, so set both together.
     */
    public String getParentGoodsSpecID1Name() {
        return ParentGoodsSpecID1Name;
    }

    public void setParentGoodsSpecID1Name(String parentGoodsSpecID1Name) {
        ParentGoodsSpecID1Name = parentGoodsSpecID1Name;
    }

    public int getParentGoodsSpecID1st() {
        return ParentGoodsSpecID1st;
    }

    public void setParentGoodsSpecID1st(int parentGoodsSpecID1st) {
        ParentGoodsSpecID1st = parentGoodsSpecID1st;
    }

    public String getParentGoodsSpecID2Name() {
        return ParentGoodsSpecID2Name;
    }

    public void setParentGoodsSpecID2Name(String parentGoodsSpecID2Name) {
        ParentGoodsSpecID2Name = parentGoodsSpecID2Name;
    }

    public int getParentGoodsSpecID2nd() {
        return ParentGoodsSpecID2nd;
    }

    public void setParentGoodsSpecID2nd(int parentGoodsSpecID2nd) {
        ParentGoodsSpecID2nd = parentGoodsSpecID2nd;
    }

    public int getSelectNum() {
        return SelectNum;
    }

    /**
     * Stored as given; nothing compares it with SpecQuantityNumber, so a count above stock or
     * below zero is kept unchanged.
     */
    public void setSelectNum(int selectNum) {
        SelectNum = selectNum;
    }

    public double getSpecSellPrice() {
        return SpecSellPrice;
    }

    /**
     * Both prices are doubles kept exactly as set, with no rounding, and neither SpecSellPrice nor
     * SpecBasePrice is derived from the other here.
     */
    public void setSpecSellPrice(double specSellPrice) {
        SpecSellPrice = specSellPrice;
    }

    public int getGoodsSpec1ID() {
        return GoodsSpec1ID;
    }

    public void setGoodsSpec1ID(int goodsSpec1ID) {
        GoodsSpec1ID = goodsSpec1ID;
    }

    public String getGoodsSpec1Name() {
        return GoodsSpec1Name;
    }

    public void setGoodsSpec1Name(String goodsSpec1Name) {
        GoodsSpec1Name = goodsSpec1Name;
    }

    public int getGoodsSpec2ID() {
        return GoodsSpec2ID;
    }

    public void setGoodsSpec2ID(int goodsSpec2ID) {
        GoodsSpec2ID = goodsSpec2ID;
    }

    public String getGoodsSpec2Name() {
        return GoodsSpec2Name;
    }

    public void setGoodsSpec2Name(String goodsSpec2Name) {
        GoodsSpec2Name = goodsSpec2Name;
    }

    public int getGoodsSaleSpecID() {
        return GoodsSaleSpecID;
    }

    /**
     * An int like the spec IDs; an entity that was never given one returns 0.
     */
    public void setGoodsSaleSpecID(int goodsSaleSpecID) {
        GoodsSaleSpecID = goodsSaleSpecID;
    }

    public double getSpecBasePrice() {
        return SpecBasePrice;
    }

    public void setSpecBasePrice(double specBasePrice) {
        SpecBasePrice = specBasePrice;
    }

    public int getSpecQuantityNumber() {
        return SpecQuantityNumber;
    }

    public void setSpecQuantityNumber(int specQuantityNumber) {
        SpecQuantityNumber = specQuantityNumber;
    }
}
