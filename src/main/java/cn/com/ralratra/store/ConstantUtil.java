/*
 * Holds the server endpoint strings the app uses for its HTTP calls and picks the host for the
 * current build flavour. Three families of base addresses (an API root, a plain root and an image
 * root) each come in test, UAT and release forms. The three static getters call
 * Config.getPublishType() on every call to choose one, and fall back to the test form for any type
 * other than release or UAT. The remaining constants are relative endpoint paths with no host and
 * no leading slash, and several differently named constants hold identical paths. The class keeps
 * no mutable state: every field is a compile-time constant.
 */
package cn.com.ralratra.store;

/**
 * Desc 服务器接口地址
 */
public final class ConstantUtil {

    /* interface 方法 */
    public static final String API = "api/";

    /**
     * Each API base is the matching BASE_URL_ constant followed by the value of API ("api/"), so
     * changing a host in one family without the other leaves the API and plain roots pointing at
     * different servers.
     */
    public static final String BASE_API_URL_TEST = "http://test.api.app-backend.example/api/";
    public static final String BASE_API_URL_UAT = "http://uat.api.app-backend.example/api/";
    /**
     * Release form of the API root, returned by getBaseaApiUrl only when the publish type is
     * kPublishTypeRelease.
     */
    public static final String BASE_API_URL_FORMAL = "http://api.app-backend.example/api/";

    /**
     * Plain roots without the API segment, chosen by getBaseUrl with the same release, UAT and
     * test rule as the API roots; like them, each ends in a slash.
     */
    public static final String BASE_URL_TEST = "http://test.api.app-backend.example/";
    public static final String BASE_URL_UAT = "http://uat.api.app-backend.example/";
    public static final String BASE_URL_FORMAL = "http://api.app-backend.example/";

    /**
     * Unlike the other bases, the image roots end without a trailing slash, so a relative image
     * path joined to them must supply its own leading slash or the last host segment and the path
     * run together.
     */
    public static final String BASE_IMAGE_URL_TEST = "http://test.admin.app-backend.example";
    public static final String BASE_IMAGE_URL_UAT = "http://uat.admin.app-backend.example";
    public static final String BASE_IMAGE_URL_FORMAL = "http://admin.app-backend.example";
    /**
     * Only one form of this base exists and none of the three getters selects it, so its value
     * stays the same whatever Config reports as the publish type.
     */
    public static final String BASE_HEALTH_URL = "http://test.nhapi.app-backend.example/api/";


    /**
     * 关于我们
     */
    public final static String APP_BASEA_BOUTUS = "appBaseAboutUs/getAboutUs";
    /**
     * 关于我们
     */
    public final static String GET_ABOUTUS = "appBaseAboutUs/getAboutUs";
    /**
     * 意见反馈
     */
    public final static String APP_BASE_FEEDBACK = "appBaseFeedback/putFeedback";

    /**
     * Like every endpoint path below, this is relative, usually in Controller/Method form with no
     * leading slash, so it forms a full address only when placed after a base that ends in a
     * slash.
     */
    public static final String SHOP_USECOUPONLIST = "UsableCouponList/GetCouponList";//获取可使用的优惠券列表

    public static final String SHOP_GETCOUPON = "CouponHandle/PutCoupon";//领取优惠券
    public static final String SHOP_COUPONDETAILS = "CouponDetails/GetDetails";//详情

    public static final String SHOP_COUPONLIST = "CouponList/GetList";//优惠券列表
    public static final String SHOP_CHANGEORDER = "RedeemCodeHandle/PutRedeemCode";//兑换订单

    //商品评论
    public static final String SHOP_GOODSAPPRISELIST = "EvaluationList/GetList";//商品评论列表
    public static final String SHOP_SENDGOODSAPPRISE = "EvaluationHandle/PutEvaluation";//发布评论

    //购物车
    public static final String SHOP_SHOPCARHANDLE = "ShopCartHandle/PutShopCart";//加入购物车

    public static final String SHOP_SHOPCARNUM = "ShopCartCount/GetCount";//获取购物车数量

    /**
     * Holds the same path as SHOP_SHOPCARHANDLE, so adding to the cart and changing a cart
     * quantity reach one endpoint and differ only in what the request carries; editing either
     * string alone separates the two callers.
     */
    public static final String SHOP_CARTHANDLE = "ShopCartHandle/PutShopCart";//修改购物车数量
    public static final String SHOP_CARTLIST = "ShopCartList/GetList";//购物车列表

    public final static String SHOP_GETREQUIREFORMATLIST = "SellerRequireFormat/GetRequireFormatList";
    /**
     * 检查token是否过期
     */
    public final static String GET_CHECK_TOKEN = "appBaseCheckToken/getCheckToken";
    /**
     * 获取Token
     */
    public final static String GET_TOKEN = "appBaseToken/getToken";
    /**
     * 获取应用状态
     */
    public final static String GET_API_STATUS = "appBaseToken/getAPIStatus";
    /**
     * 获取版本信息
     */
    public final static String GET_VERSION = "appBaseVersion/getVersion";
    /**
     * 上传图片
     */
    public final static String UPLOAD_IMG = "appBaseUploadImg/putUploadImg";

    /**
     * 获取定位
     */
    public final static String GET_LOCATION = "appBaseLocation/getLocation";
    /**
     * 巡更
     */
    public final static String DELIVERYHANDLE_PUTDELIVERY = "DeliveryHandle/PutDelivery";
    /**
     * 获取工单
     */
    public final static String GETDELIVERY = "Distribution/GetDelivery";
    /**
     * 设备接口
     */
    public final static String GET_EQUIPMENT = "Equipment/getEquipment";

    /* WeightPlanList Activity */
    /**
     * 获取减重方案列表
     */
    public static final String WEIGHT_PLAN_LIST = "weightPlanList/getList";
    /**
     * 获取减重方案详情
     */
    public static final String WEIGHT_PLAN_DETAIL = "weightPlanDetail/getDetail";
    /**
     * 获取催请信息
     */
    public static final String WEIGHT_PLAN_URGE_NOTICE = "weightPlanUrgeNotice/getUrgeNotice";
    /**
     * 获取减重方案执行信息
     */
    public static final String WEIGHT_PLAN_EXEC_INFO = "weightPlanExecInfo/getInfo";
    /**
     * 提交执行信息
     */
    public static final String WEIGHT_PLAN_EXEC = "weightPlanExec/SubmitExec";
    /**
     * 提交执行信息
     */
    public static final String SUBMIT_EXEC = "weightPlanExec/SubmitExec";
    /**
     * 开始执行服务方案
     */
    public static final String BEGIN_PLAN = "ServiceExec";
    /**
     * 获取问卷列表
     */
    public static final String GET_QUESTIONNAIRE = "SurveyList/getSurveyList";
    // **************************** My Info **************************************** //

    /**
     * 获取个人信息
     */
    public static final String GET_INFO = "personalSelfInfo/getSelfInfo";
    /**
     * 获取个人信息
     */
    public final static String GET_SELINFO = "personalSelfInfo/getSelfInfo";
    /**
     * 编辑个人信息
     */
    public static final String EDIT_INFO = "personalEditSelfInfo/putEditSelfInfo";
    /**
     * 修改用户信息
     */
    public final static String UPDATE_SELF_INFO = "memberBaseInfo/putBaseInfo";
    /**
     * 个人体重记录列表
     */
    public final static String GET_WEIGHT_LIST = "personalWeightList/getWeightList";
    /**
     * 个人热量分析
     */
    public final static String GET_HEAT_ANALYSIS = "HeatAnalysis/getHeatAnalysis";
    /**
     * 个人热量记录列表
     */
    public final static String GET_HEAT_LIST = "personalHeatList/getHeatList";
    /**
     * 获取个人消息中心
     */
    public final static String GET_MSG_CENTER = "personalMsgCenter/getMsgCenter";
    /**
     * 消息内容详情（同时更新已读状态）
     */
    public final static String GET_MSG_CONTENT = "personalMsgContent/getMsgContent";
    /**
     * 标记全部消息已读
     */
    public final static String READED_ALL_MSG = "personalReadedAllMsg/putReadedAllMsg";
    /**
     * 我的首页
     */
    public final static String GET_MY_INDEX = "personalMyIndex/getMyIndex";
    /**
     * 消息修改
     */
    public final static String REQUEST_PERSONAL_MSG_MODIFY = "personalMsgModify/putMsgModify";

    // **************************** My Info (END) ************************************************

    /**
     * 注册新用户
     */
    public final static String REGISTER = "memberRegister/putRegister";
    /**
     * 用户登录
     */
    public final static String LOGIN = "memberCheckLogin/putCheckLogin";
    /**
     * 重置用户密码
     */
    public final static String RESET_PASSWORD = "memberResetPassword/putResetPassword";
    /**
     * 发送验证码（重置密码）
     */
    public final static String GET_CODE = "memberSendCode/putSendCode";
    /**
     * 用户登录成功，需完善基本信息
     */
    public final static String COMMIT_USER_BASEINFO = "UserBase/PutUserBase";
    /**
     * 任务体重列表
     */
    public final static String GET_TASK_WEIGHT_LIST = "taskWeightList/getList";
    /**
     * 提交任务体重
     */
    public final static String PUT_WEIGHT_COMPLETE = "taskWeight/putWeightComplete";
    /**
     * 修改目标体重
     */
    public final static String PUT_TARGET_WEIGHT = "ChangeTargetWeight/PutTargetWeight";
    /**
     * 首页当前任务
     */
    public final static String GET_HOMEPAGE_TASK = "weightPlanTackCurrent/getTackCurrent";
    /**
     * 推送通知
     */
    public final static String GET_PUSH_NOTICE = "weightPlanPushNotice/getPutNotice";
    /**
     * 任务时间
     */
    public final static String GET_TASK_PERIOD = "taskPeriod/getTaskPeriod";
    /**
     * 任务时间列表
     */
    public final static String GET_TASK_PERIOD_LIST = "taskPeriodList/getTaskPeriodList";
    /**
     * 提交问卷
     */
    public final static String COMMIT_QUESTIONNAIRE = "Survey/putSubmitSurvey";
    /**
     * 问卷结束
     */
    public final static String CLOSE_QUESTIONNAIRE = "weightPlanCloseNotice/putCloseNotice";
    /**
     * 提交体重
     */
    public final static String COMMIT_WEIGHT = "ServiceWeightComplete";
    /**
     * 服务任务进度
     */
    public final static String GET_PAYMENT_SCHEDULE = "ServiceTaskSchedule";
    /**
     * 服务任务进度
     */
    public final static String SERVICE_TASK_SCHEDULE = "ServiceTaskSchedule";
    /**
     * 个人签到
     */
    public final static String GET_SIGNIN = "SignHandle/putSignIne";

    /**
     * 每周计划列表
     */
    public final static String GET_WEEK_PLAN_LIST = "ServiceWeekList/getWeekList";
    /**
     * 本周任务
     */
    public final static String GET_WEEK_PLAN_DETAIL = "ServiceWeekTask/getWeekTask";
    /**
     * 回复我的列表
     */
    public final static String GET_REPLY_MELIST = "comReplyMeList/getReplyMeList";
    /**
     * The food-data paths share the FoodDataService prefix and differ only in the method segment,
     * so a change to that prefix has to be repeated across the whole group.
     */
    public final static String GET_FOOD_TYPE_LIST = "FoodDataService/getFoodTypeList";// 食物种类
    public final static String GET_FOOD_LIST_BY_TYPE = "FoodDataService/getFoodList";// 某一分类的食物列表
    public final static String GET_FOOD_CALORIE_DETAIL = "FoodDataService/getFoodHeatDetail";// 食物详情

    /**
     * Identical to GET_DISH_DETAIL, including the spelling of the method segment; the string has
     * to match the server path exactly, and editing only one of the pair leaves the other on the
     * old path.
     */
    public final static String GET_RECIPE_CALORIE_DETAIL = "FoodDataService/getDishDeatil";//菜谱详情

    public final static String GET_DISH_TYPE_LIST = "FoodDataService/getDishTypeList";// 菜谱种类

    public final static String GET_DISH_LIST = "FoodDataService/getDishList";// 某一分类中的菜谱

    public final static String GET_DISH_DETAIL = "FoodDataService/getDishDeatil";// 菜谱详情

    public final static String GET_FOOD_COLLECTION = "FoodCollect/putFoodCollect";// 收录食物

    public final static String GET_FOOD_COLLECTIONSTATUS = "CollectionResult/getCollectionResult";// 收录状态

    public final static String GET_FOOD_INFO_LIST = "foodInformation/getInformation";// 食物资讯列表

    public final static String GET_FOOD_INFO_DETAIL = "foodInfoDetail/getDetail";// 食物资讯详情

    public final static String GET_SPORTLIST_GETSPORTLIST = "SportList/getSportList";// 某一分类运动

    public final static String GET_SPORTLIST_DELETSPORT = "taskSportRemove/SportRemove";// 运动删除

    /**
     * From here many paths are a single segment with no slash, such as ServiceDailyMenu, unlike
     * the Controller/Method pairs above; joined to a base, each forms just one path element.
     */
    public final static String PAYHOMEPAGE_DAILYMENU = "ServiceDailyMenu";// 每日食谱tips

    public final static String PAYHOMEPAGE_DAILYMENULIST = "ServiceDailyMenuList";// 每日食谱Tips列表

    public final static String PAYHOMEPAGE_DIETTASKDEATILS = "ServiceFoodList";// 服务方支付后任务饮食列表

    public final static String PAYHOMEPAGE_SPORTDETAILS = "ServiceSportList";// 服务方支付后任务运动列表

    public final static String PAYHOMEPAGE_SLEEPDETAILS = "ServiceSleepList";// 服务方支付任务睡眠列表

    public final static String PAYHOMEPAGE_WEEKLYSPORTDETAILS = "ServiceWeekRecord";// 本周额外记录

    public final static String PAYHOMEPAGE_SENDDIETTASK = "ServiceFoodComplete";// 提交饮食任务

    /**
     * Photo-based diet submission has its own endpoint, separate from PAYHOMEPAGE_SENDDIETTASK,
     * rather than sharing one path with it.
     */
    public final static String PAYHOMEPAGE_SENDDIETTASKIMAGE = "ServiceFoodImgComplete";// 提交饮食任务(图片)
    public final static String PAYHOMEPAGE_SENDSLEEP = "ServiceSleepComplete";// 提交睡眠任务

    public final static String PAYHOMEPAGE_SENDSPORT = "ServiceSportComplete";// 提交运动任务

    public final static String PAYHOMEPAGE_SENDWEEKLY = "ServiceWeekRecordComplete";// 提交本周额外记录

    public final static String GET_SLEEPDETAILS = "SleepList";// 查询睡眠详情

    /**
     * GET_SCHEDULE and GET_TASK_SCHEDULE both hold TaskSchedule. This is a different path from
     * ServiceTaskSchedule, which GET_PAYMENT_SCHEDULE and SERVICE_TASK_SCHEDULE share.
     */
    public final static String GET_SCHEDULE = "TaskSchedule";// 获取任务进度

    public final static String GET_TASK_SCHEDULE = "TaskSchedule";// 提交任务时获取任务进度

    public final static String GET_SENDPROTOCOL = "ProtocolComplete";// 发送用户协议

    public final static String GET_SENDSLEEP = "SleepComplete";// 发送睡眠数据

    public final static String GET_USERPROTOCOL = "Protocol";// 用户协议

    public final static String GET_PAYMENT_SCHEME_INFO = "ServiceTackCurrent";// 支付之后的服务方案数据

    public static final String GET_Payment_REPORT_LIST = "ServiceReportList";// 支付之后的报告详情

    public static final String GET_COMMENT_RECORD = "ServiceCommentList";// 点评记录列表

    //  服务详情
    public static final String GET_WEIGHT_RECORD_LIST = "ServiceWeightList"; // 体重计划查询详情
    // 服务方案
    public static final String GET_SUCCESS_CASE_LIST = "CaseList/getSuccessCaseList"; // 成功案列表
    public static final String GET_SUCCESS_CASE_DETAIL = "CaseDetail/getSuccessCaseDetail"; // 完整的案列详情成功
    public static final String GET_ARTICLE_LIST = "ArticleList/getArticleList"; // 文章列表
    public static final String GET_ARTICLE_DETAIL = "ArticleDetail/getArticleDetail"; // 文章详情及回答
    public static final String COLLECTION_ARTICLE_LIST = "CollectionArticleList/getCollectionArticleList"; // 个人收藏文章列表
    public static final String GET_QB_DETAIL = "QBDetail/getQBDetail"; // 问答详情

    // 活动
    public static final String GET_ACTIVITY_LIST = "ActivityList/GetList"; // 活动列表
    public static final String GET_ACTIVITY_DETAIL = "ActivityDetail/GetDetail"; // 活动详情
    public static final String GET_ACTIVITY_INTRODUCE = "activityIntroduction/getIntroduction"; // 活动介绍
    public static final String GET_ACTIVITY_MEMBER_LIST = "activityMemberList/getMemberList"; // 活动成员列表

    public static final String GET_MY_DYNAMIC_LIST = "ComSelfDynamicList/GetSelfDynamicList";  //我的动态列表
    public static final String GET_NEW_FANS_LIST = "ComNewFansList/GetNewFansList"; //最新的粉丝列表
    public static final String GET_SUPPORT_MELIST = "ComSupportMeList/GetSupportMeList"; //查看点赞我的列表
    public static final String CLICKPRISE = "ComSupport/PutSupport"; //点赞
    public static final String DYNAMIC_DETAIL = "ComArticleDetail/GetArticleDetail"; //动态详情
    public static final String DYNAMIC_COMMENT_LIST = "ComReplyList/GetReplyList";   //获取评论列表
    public static final String DYNAMIC_SENDCOMMENT = "ComReplyInfo/PutReplyInfo";  //发送评论
    public static final String DYNAMIC_BAR_LIST = "ComArticleList/GetArticleList"; //动态列表
    public static final String DYNAMIC_ATTENTION = "ComPayAttention/PutPayAttention"; //关注
    public static final String DYNAMIC_BANNER = "ComImgTextList/GetImgTextList";    //获取banner
    public static final String DYNAMIC_SENDCOMMUNTITY = "ComPublishInfo/PutPublishInfo"; //发布动态
    public static final String DYNAMIC_DELETCOMMUNITY = "ComDeleteInfo/PutDeleteInfo";  //删除动态评论
    /**
     * Uses a different endpoint from GET_LOCATION (appBaseLocation/getLocation), so the two
     * location lookups cannot be swapped for one another.
     */
    public static final String DYNAMIC_GETLOACTION = "appBasePosition/getPosition";  //获取位置

    // 朋友圈
    public static final String GET_MY_FRIEND = "comMyFriend/getMyFriend"; //我的朋友详情
    public static final String GET_FIND_FRIEND = "comFindFriend/getFindFriend"; //发现朋友详情
    public static final String GET_UNREAD_NOTICE = "comUnreadNotice/getUnreadNotice"; //消息中心未读消息数量
    public static final String GET_REPORT_LIST = "SurveyReport/GetList";  //问卷报告列表

    // 商场
    public static final String GET_XCHANGE_ORDER_LIST = "ExchangeOrderList/GetList"; //积分兑换订单列表

    // 订单
    public static final String ORDERHANDLE_PUTORDER = "OrderHandle/putOrder";//下单
    /**
     * ORDERPAY_GET_DETAIL and GET_ORDER_DETAI share OrderDetail/GetDetail, and
     * ORDERPAY_GET_ORDERPAY and GET_ORDER_PAY share OrderPay/GetOrderPay, so each pair has to be
     * changed together.
     */
    public static final String ORDERPAY_GET_DETAIL = "OrderDetail/GetDetail";//订单详情
    public static final String ORDERPAY_GET_ORDERPAY = "OrderPay/GetOrderPay"; //重新支付
    public static final String ORDER_CLEAR_HANDLE = "OrderClearHandle/PutClearOrder";//清空订单

    // 商场

    public static final String GET_GOODS_LIST = "GoodsList/GetList";  //商品列表
    public static final String GET_GOODS_DETAIL = "GoodsDetail/GetDetail"; //商品详情
    public static final String GET_GOODS_SALESPEC = "GoodsSaleSpec/GetList"; //商品规格列表
    public static final String GET_ORDERLIST = "OrderList/GetList"; //订单列表
    /**
     * Points exchange orders are created under ExchangeOrder/putOrder, while their list comes from
     * ExchangeOrderList/GetList in GET_XCHANGE_ORDER_LIST, which is a different controller from
     * the regular OrderList.
     */
    public static final String EXCHAGE_PROMOTION = "ExchangeOrder/putOrder"; //积分兑换
    public static final String GET_ORDER_DETAI = "OrderDetail/GetDetail"; //获取订单详情
    public static final String GET_ORDER_PAY = "OrderPay/GetOrderPay"; //重新支付 并获取支付信息
    public static final String COLLECTION_ARTICLE = "CollectionArticle/putCollectionArticle"; //收藏/取消收藏文章

    // 荣誉

    public static final String GET_MEDALS = "HonorMedal/GetMedals";  //动态勋章列表

    public static final String GET_MEDAL_DETAIL = "HonorMedalDetail/GetMedalDetail"; //动态勋章详情

    public static final String GET_GAIN_MEDALS = "HonorGainMedals/GetGainMedals"; //获取勋章

    public static final String GET_SHARE_DATA = "HonorShareData/GetShareData"; //获得勋章分享的数据

    // 个人
    public static final String GET_ADDRESS_LIST = "CommonAddress/GetCommonAddressList"; //地址列表
    public static final String ADD_ADDRESS = "CommonAddressHandle/AddressEdit"; //地址编辑

    // 取消 退款
    public static final String CANCEL_ORDER = "CancelOrder/Cancel"; //取消订单
    public static final String PUT_REFUND_APPLY = "RefundHandle/PutRefundApply"; //申请退单


    /*** 服务方案*/
    public static final String GET_SPORT_COLLECTION = "SportCollect/putSportCollect";// 收录运动
    /**
     * GET_SPORT, GET_SPORT_DETAIL and SPORT_SEARCHSPORT all resolve to SportQuery/getSport, so
     * search and detail lookups reach one endpoint.
     */
    public static final String GET_SPORT = "SportQuery/getSport";// 查询运动
    public static final String GET_SPORT_DETAIL = "SportQuery/getSport";// 运动详情

    /* 主页 】 */
    public static final String GET_WORK_SPACE_MAIN = "WorkServiceCurrent";

    /* 成员 】 */
    public static final String GET_WORK_SPACE_MEMBER_LIST = "WorkServiceMemberList";

    /* 计划 】 */
    public static final String GET_WORK_SPACE_TASK_LIST = "WorkServiceTaskList";
    /**
     * The workspace paths are single segments that all begin with WorkService, like the
     * payment-era Service paths, and carry no method segment.
     */
    public static final String GET_WORK_SPACE_TASK_SCHEDULE = "WorkServiceTaskSchedule";

    /* 信息 */
    public static final String GET_WORK_SPACE_MESSAGE_LIST = "WorkServiceNews";

    /***
     * 运动列表
     */
    public static final String SPORT_GETSPORTTASK = "taskSports/getSports"; //运动记录列表
    public static final String SPORT_SENDSPORT = "taskSportComplete/SportComplete"; //提交运动记录
    public static final String SPORT_SEARCHSPORT = "SportQuery/getSport"; //查找运动类型
    /**
     * Same path as GET_SPORTLIST_GETSPORTLIST, so the unfiltered recommendation list and the
     * per-category sport list reach one endpoint.
     */
    public static final String SPORT_SEARCHSPORTNOMINATE = "SportList/getSportList"; //无条件获取运动推荐列表

    /***
     * 饮食列表
     */
    public static final String DIET_SEARCHFOOD_FOODTASK = "TaskFoodMenu/getFoodMenu"; //计划定餐列表
    public static final String DIET_SEARCHFOOD_SEARCHFOOD = "FoodQuery/getFoods"; //食物搜索列表
    public static final String DIET_SEARCHFOOD_COMMEND = "taskFoodList/getFoodList"; //饮食推荐列表
    public final static String DIET_SEARCHFOOD_SENDFOODTASK = "taskFoodComplete/putFoodComplete";//提交饮食记录
    public static final String GET_HISTORYREMARK = "taskRemrks/getRemrks"; // 获取历史备注

    public static final String DIET_PHOTORECORD = "photos/getPhotos"; //获取照片记录详情
    public final static String DIET_UPDATAPHOTO = "photoComplete/putPhoto";//提交照片列表


    /**
     * 获取接口基础地址
     */
    public final static String getBaseaApiUrl() {
        // The publish type is read on each call, so the result follows whatever Config reports at
        // that moment and is not fixed when the class loads. A null type would make the enum
        // switch throw NullPointerException before any branch runs.
        Config.PublishType type = Config.getPublishType();
        // The empty starting value never survives, because the default branch catches every type
        // that no case names, so one of the three assignments always runs.
        String url = "";
        // Example: kPublishTypeUAT selects BASE_API_URL_UAT and kPublishTypeRelease selects
        // BASE_API_URL_FORMAL; every other constant of the enum lands in default and gets the test
        // root.
        switch (type) {
            case kPublishTypeRelease:
                url = BASE_API_URL_FORMAL;
                break;
            case kPublishTypeUAT:
                url = BASE_API_URL_UAT;
                break;
            default:
                url = BASE_API_URL_TEST;
                break;
        }
        // The returned value always ends in the API segment followed by a slash, so callers append
        // only the Controller/Method path, for example GET_TOKEN.
        return url;
    }

    /**
     * Uses the same three-way choice as getBaseaApiUrl but over the plain roots. Each result
     * equals its API counterpart without the trailing API segment, so moving a caller from one
     * getter to the other changes whether that segment must appear in the path being appended.
     */
    public final static String getBaseUrl() {
        Config.PublishType type = Config.getPublishType();
        String url = "";
        switch (type) {
            case kPublishTypeRelease:
                url = BASE_URL_FORMAL;
                break;
            case kPublishTypeUAT:
                url = BASE_URL_UAT;
                break;
            default:
                url = BASE_URL_TEST;
                break;
        }
        return url;
    }


    /**
     * 获取图片基础地址
     */
    public final static String getBaseImageUrl() {
        // Uses the same rule as the other two getters: release gets the formal image root, UAT
        // gets the UAT root, and every other publish type, through default, gets the test root.
        Config.PublishType type = Config.getPublishType();
        String url = "";
        switch (type) {
            case kPublishTypeRelease:
                url = BASE_IMAGE_URL_FORMAL;
                break;
            case kPublishTypeUAT:
                url = BASE_IMAGE_URL_UAT;
                break;
            default:
                url = BASE_IMAGE_URL_TEST;
                break;
        }
        // Unlike the other two getters, this returns an address without a trailing slash, so a
        // relative path appended to it must begin with one.
        return url;
    }


}
