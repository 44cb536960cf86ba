/*
 * Holds a cart result as plain data: a result code and message, plus a list of GoodsItem rows that
 * each carry their own list of GoodsSpecItem rows, so the shape nests three levels deep. No method
 * computes or checks anything. Every getter returns the stored value or list reference as is, and
 * every setter overwrites it. Unset numeric fields read as zero, the boolean as false, and strings
 * and lists as null.
 */
package cn.com.ralratra.entity.Sport;

import java.util.List;

public class ShopCartEntity {

    /**
     * ResultCode is a String rather than a number, so checking for a particular code means
     * comparing contents with equals, not ==.
     */
    private String ResultCode;
    private String ResultMsg;

    /**
     * Null until setResultObject is called, so code that iterates it must check for null first;
     * the getter hands back this same list, so adding or removing items through it changes this
     * entity.
     */
    private List<GoodsItem> ResultObject;

    public String getResultCode() {
        return ResultCode;
    }

    public void setResultCode(String ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public void setResultMsg(String ResultMsg) {
        this.ResultMsg = ResultMsg;
    }

    public List<GoodsItem> getResultObject() {
        return ResultObject;
    }

    public void setResultObject(List<GoodsItem> ResultObject) {
        this.ResultObject = ResultObject;
    }

    /**
     * Static nested, so a GoodsItem can be created as new ShopCartEntity.GoodsItem() without any
     * ShopCartEntity instance.
     */
    public static class GoodsItem {
        /**
         * Under JavaBeans naming, the accessor pair isSelect()/setSelect() describes a property
         * called select, while the field itself is named isSelect, so binding by property name and
         * binding by field name see different names.
         */
        private boolean isSelect;
        private int ShoppingCarID;
        private int GoodsID;
        private String GoodsName;
        private String PicPath;
        private int ImgWidth;
        private int ImgHeight;
        private int GoodsNumber;
        private double SellPrice;
        /**
         * TotalPrice is stored on its own. For example, with SellPrice 10.0, setting GoodsNumber
         * to 3 leaves TotalPrice at whatever it held before (0.0 if never set), because nothing
         * here multiplies the two.
         */
        private double TotalPrice;
        private double DeliveryPrice;
        private int Status;

        /**
         * The field shares its name with the nested GoodsSpecItem class: inside
         * List<GoodsSpecItem> the name resolves to the class, while in this.GoodsSpecItem it
         * resolves to the field.
         */
        private List<GoodsSpecItem> GoodsSpecItem;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getShoppingCarID() {
            return ShoppingCarID;
        }

        public void setShoppingCarID(int ShoppingCarID) {
            this.ShoppingCarID = ShoppingCarID;
        }

        public int getGoodsID() {
            return GoodsID;
        }

        public void setGoodsID(int GoodsID) {
            this.GoodsID = GoodsID;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public String getPicPath() {
            return PicPath;
        }

        public void setPicPath(String PicPath) {
            this.PicPath = PicPath;
        }

        public int getImgWidth() {
            return ImgWidth;
        }

        public void setImgWidth(int ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        public int getImgHeight() {
            return ImgHeight;
        }

        public void setImgHeight(int ImgHeight) {
            this.ImgHeight = ImgHeight;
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

        public double getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(double TotalPrice) {
            this.TotalPrice = TotalPrice;
        }

        public double getDeliveryPrice() {
            return DeliveryPrice;
        }

        public void setDeliveryPrice(double DeliveryPrice) {
            this.DeliveryPrice = DeliveryPrice;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public List<GoodsSpecItem> getGoodsSpecItem() {
            return GoodsSpecItem;
        }

        public void setGoodsSpecItem(List<GoodsSpecItem> GoodsSpecItem) {
            this.GoodsSpecItem = GoodsSpecItem;
        }

        /**
         * Static nested inside GoodsItem and reached from outside as
         * ShopCartEntity.GoodsItem.GoodsSpecItem; it holds two id/name pairs, a base price, a sell
         * price and a quantity.
         */
        public static class GoodsSpecItem {
            private int GoodsSaleSpecID;
            private int GoodsSpec1ID;
            private String GoodsSpec1Name;
            private int GoodsSpec2ID;
            private String GoodsSpec2Name;
            /**
             * SpecBasePrice and SpecSellPrice are independent doubles, and nothing here relates
             * them to each other or to the parent GoodsItem's SellPrice.
             */
            private double SpecBasePrice;
            private double SpecSellPrice;
            private int SpecQuantityNumber;

            public int getGoodsSaleSpecID() {
                return GoodsSaleSpecID;
            }

            public void setGoodsSaleSpecID(int GoodsSaleSpecID) {
                this.GoodsSaleSpecID = GoodsSaleSpecID;
            }

            public int getGoodsSpec1ID() {
                return GoodsSpec1ID;
            }

            public void setGoodsSpec1ID(int GoodsSpec1ID) {
                this.GoodsSpec1ID = GoodsSpec1ID;
            }

            public String getGoodsSpec1Name() {
                return GoodsSpec1Name;
            }

            public void setGoodsSpec1Name(String GoodsSpec1Name) {
                this.GoodsSpec1Name = GoodsSpec1Name;
            }

            public int getGoodsSpec2ID() {
                return GoodsSpec2ID;
            }

            public void setGoodsSpec2ID(int GoodsSpec2ID) {
                this.GoodsSpec2ID = GoodsSpec2ID;
            }

            public String getGoodsSpec2Name() {
                return GoodsSpec2Name;
            }

            public void setGoodsSpec2Name(String GoodsSpec2Name) {
                this.GoodsSpec2Name = GoodsSpec2Name;
            }

            public double getSpecBasePrice() {
                return SpecBasePrice;
            }

            public void setSpecBasePrice(double SpecBasePrice) {
                this.SpecBasePrice = SpecBasePrice;
            }

            public double getSpecSellPrice() {
                return SpecSellPrice;
            }

            public void setSpecSellPrice(double SpecSellPrice) {
                this.SpecSellPrice = SpecSellPrice;
            }

            public int getSpecQuantityNumber() {
                return SpecQuantityNumber;
            }

            public void setSpecQuantityNumber(int SpecQuantityNumber) {
                this.SpecQuantityNumber = SpecQuantityNumber;
            }
        }
    }
}
