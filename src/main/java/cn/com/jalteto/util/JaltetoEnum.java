package cn.com.jalteto.util;

public class JaltetoEnum {

    public enum RelationshipType {
        kRelationshipTypeNick,
        kRelationshipTypeBirth,
        kRelationshipTypeCity,
        kRelationshipTypePortrait,
    }
    /**
     * Ordinals may be stored or sent elsewhere, so add new values at the end rather than
     * reordering.
     */
    public enum kMessageType {
        kFANS,//粉丝
        kPRAISE,//赞
        kCOMMENTS,//评论
        kNOTICE//公告
    }
    public enum MyFriendTYPE {//两种跳入方式 点击我的好友中的我的好友 和 点击查询好友中的附近的人
        MYFRIEND,
        QUERYFRIEND
    }

    public enum SENGTYPE {
        DYNMICTYPE,
        BARTYPE
    }

    public enum DIETTYPE {
        CUSTOM,//自定义
        NOMINTE//非自定义
    }

    /**
     * The numbers in the comments are the ordinals, 0 to 5. The last two, not numbered in their
     * comments, are 4 and 5.
     */
    public enum FoodType {//0早餐 1午餐 2晚餐  3添加餐  4上午加餐  5下午加餐
        BREAKFASTFOOD,//0早餐
        LUNCHFOOD,//1午餐
        DINNERFOOD,//2晚餐
        ADDFOOD,// 3添加餐
        FORNNOONFOOD,//上午加餐
        AFTERNOONFOOD//下午加餐
    }

    /**
     * Order list filter codes, 0 meaning every order.
     */
    public static final int ORDER_ALL = 0;
    public static final int ORDER_STAY_PAYMENT = 1;
    public static final int ORDER_HAS_DELIVERY = 2;
    public static final int ORDER_STAY_DELIVERY = 3;
    public static final int ORDER_EVALUATION = 4;


    public enum COMMUNTITYTYPE {
        DYNAMICTYPE,//0动态
        BARTYPE//1酒吧
    }

    public enum STRINGALIGNMENT {
        CENTRE,
        LEFT
    }

    /**
     * Ordinals match the leading numbers in the comments, 0 to 3.
     */
    public enum SendTypeEnum {
        EDIT_SPORT,//0 编辑运动
        SEND_SPORT,//1 添加运动
        SEND_FOOD,//2 添加食物
        EDIT_FOOD,//3 编辑食物
    }

    public enum NavigationStatusPay {//跳转到支付页面的方式 和跳转到支付后所显示导航条的不同
        HIDDEN,
        SHOW_ENABLE,
        SHOW_DISABLE
    }

    public enum SelectGoodsType {
        SELECTGOODS,//挑选商品
        BUYGOODS,//立即购买
        ADDSHOPTROLLEY//加入购物车
    }

}
