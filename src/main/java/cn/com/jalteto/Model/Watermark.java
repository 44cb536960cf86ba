/*
 * Holds one food label on a photo: the food's ids, name, amount and unit, an anchor position and a
 * label direction. The enum maps server direction codes, falls back to left-top for unknown ones
 * and cycles through the four directions when the label is tapped. Setting either coordinate marks
 * the label as placed.
 */
package cn.com.jalteto.Model;

/**
 * 食物水印：照片上的一个食物标签。x、y 是标签锚点在照片上的位置（照片宽、高的比例，0~1），
 * direction 是标签文字相对锚点的方向。
 */
public class Watermark {

    /**
     * 标签方向，服务器上以 3 左上、4 左下、5 右上、6 右下 表示。
     */
    public enum WatermarkDirection {
        kWatermarkDirectionLeftTop(3),
        kWatermarkDirectionLeftBottom(4),
        kWatermarkDirectionRightTop(5),
        kWatermarkDirectionRightBottom(6);

        private final int value;

        WatermarkDirection(int value) {
            this.value = value;
        }

        /** 服务器的方向值对应的方向；不认识的值按左上处理 */
        public static WatermarkDirection valueOf(int value) {
            for (WatermarkDirection direction : values()) {
                if (direction.value == value) {
                    return direction;
                }
            }
            return kWatermarkDirectionLeftTop;
        }

        /** 单击标签时切换到的下一个方向（顺时针） */
        public WatermarkDirection next() {
            // The cycle is left-top, right-top, right-bottom, left-bottom, then left-top again, so
            // four taps return to the start.
            switch (this) {
                case kWatermarkDirectionLeftTop:
                    return kWatermarkDirectionRightTop;
                case kWatermarkDirectionRightTop:
                    return kWatermarkDirectionRightBottom;
                case kWatermarkDirectionRightBottom:
                    return kWatermarkDirectionLeftBottom;
                // Left-bottom is the only constant reaching default.
                default:
                    return kWatermarkDirectionLeftTop;
            }
        }
    }

    private int foodId;
    private int outsideFoodId;
    private String foodName;
    private int foodAmount;
    private String foodUnit;
    private float x;
    private float y;
    /**
     * Stays false until setX or setY is called and cannot be cleared again; setting only x marks
     * the label placed while y is still 0.
     */
    private boolean placed;
    /**
     * The default matches the fallback of valueOf, so a new label and an unknown code look the
     * same.
     */
    private WatermarkDirection direction = WatermarkDirection.kWatermarkDirectionLeftTop;

    public int getFoodId() {
        return foodId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public int getOutsideFoodId() {
        return outsideFoodId;
    }

    public void setOutsideFoodId(int outsideFoodId) {
        this.outsideFoodId = outsideFoodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public int getFoodAmount() {
        return foodAmount;
    }

    public void setFoodAmount(int foodAmount) {
        this.foodAmount = foodAmount;
    }

    public String getFoodUnit() {
        return foodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        this.foodUnit = foodUnit;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
        // Any call, even with 0, counts as placement.
        placed = true;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
        placed = true;
    }

    /** 是否已有位置（新选的食物还没有，由 WatermarkLayout 摆放） */
    public boolean isPlaced() {
        return placed;
    }

    public WatermarkDirection getDirection() {
        return direction;
    }

    public void setDirection(WatermarkDirection direction) {
        this.direction = direction;
    }
}
