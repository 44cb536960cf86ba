/*
 * Shows and edits one meal (breakfast, lunch, dinner, morning snack or afternoon snack) of a
 * weight-plan diet task, in either recommended (NOMINTE) or custom (CUSTOM) mode. It asks for the
 * meal through sendAction with an intent whose action is the meal-specific foodSeversString, and
 * handles the replies in an activity-registered receiver. The reply JSON becomes foodTaskEntity;
 * its hot foods are grouped by outside food type into hotFoods, and its own foods are copied into
 * customList, and both lists feed FoodTaskAdapter. Photo path, food lists and isFoodStatusChange
 * are shared across all handlers: they decide which header and footer parts are visible and
 * whether the submit button is active. foodType and dietType must be set before the view is
 * created, because setTypeString, the receivers and the titles all read them then.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.Activity.CommunityActivity.SendToCommActivity;
import cn.com.jalteto.Activity.HomePage.FoodLabelActivity;
import cn.com.jalteto.Activity.HomePage.SearchFoodNominateActivity;
import cn.com.jalteto.Adapter.HomeModule.FoodTaskAdapter;
import cn.com.jalteto.Adapter.HomeModule.SelectedLabelSingleton;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.Interface.OnFoodChangedListener;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.Model.WatermarkModel;
import cn.com.jalteto.View.DialogActionSheet;
import cn.com.jalteto.View.DialogShareDiet;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.ralratra.entity.HomePageEntity.FoodTaskEntity;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

//饮食记录
public class FoodRecordFragment extends BaseFragment implements View.OnClickListener{

    /**
     * List that hosts the grouped hot foods and the custom foods through FoodTaskAdapter; the
     * header and footer views are added to it during view creation, before any adapter is set.
     */
    private ListView lv_diet_breakfast;
    /**
     * Header inflated on its own in initView; most header widgets are found inside this view
     * rather than in the fragment layout.
     */
    private View item_diet_list_header;
    /**
     * Footer holding the add-food link, the camera button and the rl_bottom_addfood row.
     */
    private View item_diet_listFooter;
    private ImageView im_diet_mealImage;
    private ImageView im_diet_header_next;
    private TextView tv_diet_listFooter_mealType;
    private TextView tv_diet_nominateTime;
    private TextView im_diet_mealImage_name;
    private TextView tv_diet_totalKcal;
    private TextView tv_diet_advice_totalKcal;
    private TextView tv_diet_footTitle;
    private TextView tv_diet_addFood;
    private RelativeLayout rl_diet_listHeader_middle;
    private RelativeLayout rl_header_bottom_nominate;
    private Button bt_sendMeal;
    private TextView tv_diet_nominateTitle;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    private DialogActionSheet mSelectPhotoDialog;
    /**
     * Sent as HomePageLogic.EXTRA_TAG on every request and compared on every reply, so each meal
     * fragment reacts only to its own results; for example "LUNCHFOOD" for lunch.
     */
    private String TAG;//给服务器传参的数据（用于区分当前餐次）
    /**
     * Set by the host before the view is created and sent as WeightPlanExecutionID with both the
     * load and submit requests.
     */
    public int weightPlanExecutionId;//饮食 计划Id
    /**
     * Sent as currentDate with the load request only.
     */
    public String currentDate;
    /**
     * Chooses the action, tag, title and item type in setTypeString; a value matching none of its
     * branches leaves those fields unset.
     */
    public JaltetoEnum.FoodType foodType;
    /**
     * Stays null until the first successful load reply; onShow uses that null to decide whether a
     * main meal still needs loading, and each later reply replaces it.
     */
    public FoodTaskEntity foodTaskEntity;
    /**
     * "推荐" in recommended mode, "我的" otherwise; used as a prefix for the header titles.
     */
    private String holdString;//跟饮食类型有关的字符串
    private String foodTypeString;
    /**
     * Set only for the two snack types; isShowNoAddMeal shows it when a recommended snack has no
     * foods at all.
     */
    private String noNominteFood;
    /**
     * NOMINTE or CUSTOM; decides the header layout, the kcal footer text and whether the server
     * image is shown.
     */
    public JaltetoEnum.DIETTYPE dietType;
    public FoodTaskAdapter foodTaskAdapter;
    private BroadcastReceiver mLoactionReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The same action string is used for the load request, the activity receiver and the local
     * receiver; replies are told apart by their extras.
     */
    private String foodSeversString;
    /**
     * Image path received through the local broadcast and written into foodTaskEntity.
     */
    private String foodImagePath;
    /**
     * True while there are unsent edits; it drives the submit button through
     * setBottomSendButtomStatus and is reset to false after a reload shows its share or success
     * dialog.
     */
    private boolean isFoodStatusChange;
    /**
     * Host activity cast in onAttach; told about camera and edit actions through clickCameraBtn.
     */
    private OnFoodChangedListener mCallback;
    private LinearLayout ll_diet_listHeader_top,ll_diet_listHeader_bottom,ll_addMeal_noFood;
    /**
     * 11, 12, 13, 16 or 17 by meal; sent as TaskItemType and also expected as the result code from
     * SearchFoodNominateActivity.
     */
    private int taskItemType;//饮食任务 itemId
    private View view_head_line;
    private RelativeLayout rl_minddle_image;
    private RelativeLayout rl_bottom_addfood;
    private TextView tv_addFood_noFood;

    //筛选器对应tag 的筛选内容，在添加标签页面使用
    private List<SearchFoodEntity> customList = new ArrayList<SearchFoodEntity>();

    /**
     * First items of the hotFoods groups whose isChoose is 2; rebuilt from hotFoods after a load,
     * after an adapter click and after a food is added.
     */
    private List<SearchFoodEntity> selectHotFoods = new ArrayList<SearchFoodEntity>();//已选择的推荐食物
    /**
     * Groups from makeSortFood, each group sharing one OutsideFoodTypeID; only the first item of a
     * group is checked for selection.
     */
    private List<List<SearchFoodEntity>> hotFoods = new ArrayList<>();
    /**
     * Starts empty so the isEmpty checks in the layout methods work before any photo exists;
     * changed only through getPhoto.
     */
    private String photoPath="";
    private Gson gson = new Gson();
    /**
     * Request code shared by both add-food entries and checked in onActivityResult.
     */
    private static final int SEARCHFOODCODE = 1001;

    /**
     * Order matters: holdString and setTypeString come first because the receivers register
     * filters on foodSeversString and initView writes titles from foodTypeString. Snacks are
     * loaded here at once, while breakfast, lunch and dinner are loaded in onShow.
     */
    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        requestWindowNoTopView(true);
        View view = inflater.inflate(R.layout.fragment_diet_breakfast, null);
        if(dietType == JaltetoEnum.DIETTYPE.NOMINTE){
            holdString = "推荐";
        }else{
            holdString = "我的";
        }
        setTypeString();
        addLocalBroadcast();

        initView(view);
        initAction();
        // Only the two snack types load during view creation.
        if(foodType==JaltetoEnum.FoodType.FORNNOONFOOD||foodType==JaltetoEnum.FoodType.AFTERNOONFOOD){
            getFoodInfo();
        }
        // Recommended mode starts with the top header hidden; a photo or a load reply makes it
        // visible again in refreshView or setViewShow.
        if (dietType== JaltetoEnum.DIETTYPE.NOMINTE){
            ll_diet_listHeader_top.setVisibility(View.GONE);
            lv_diet_breakfast.addHeaderView(item_diet_list_header);
            lv_diet_breakfast.addFooterView(item_diet_listFooter);
            tv_diet_footTitle.setText(foodTypeString+"快照");
            tv_diet_listFooter_mealType.setText(foodTypeString+"摄入了其他食物");
        }else if (dietType == JaltetoEnum.DIETTYPE.CUSTOM){
            setCustomViewLayout();
        }
        return view;
    }

    /**
     * Starting layout for custom mode: top header shown, recommendation block and next arrow
     * hidden, add-food link shown, footer add-food row hidden.
     */
    private void setCustomViewLayout() {
        ll_diet_listHeader_top.setVisibility(View.VISIBLE);
        ll_diet_listHeader_bottom.setVisibility(View.GONE);
        im_diet_header_next.setVisibility(View.GONE);
        tv_diet_addFood.setVisibility(View.VISIBLE);
        lv_diet_breakfast.addHeaderView(item_diet_list_header);
        lv_diet_breakfast.addFooterView(item_diet_listFooter);
        tv_diet_footTitle.setText(holdString+foodTypeString+":");
        rl_bottom_addfood.setVisibility(View.GONE);
        tv_diet_listFooter_mealType.setText("我的"+foodTypeString);
    }

    /**
     * For breakfast, lunch and dinner, a request is sent each time the page is shown until a reply
     * has filled foodTaskEntity; after that, showing the page again does not reload.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (mIsShowing){
            if (foodType != JaltetoEnum.FoodType.FORNNOONFOOD && foodType != JaltetoEnum.FoodType.AFTERNOONFOOD && foodTaskEntity == null){
                getFoodInfo();
            }
        }
    }

    /**
     * Unregisters both the local receiver and the activity receiver registered during view
     * creation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销本地广播
        localBroadcastManager.unregisterReceiver(mLoactionReceiver);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /**
     * The filter and the receiver are built only on the first call and reused after that. The
     * receiver sends submit results, image-update results and meal-load replies to their handlers
     * by action.
     */
    private void initAction() {

        if(mIntentFilter == null){
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(foodSeversString);
            mIntentFilter.addAction("HomePageLogic.ACTION_DIET_SENDFOODTASKM");
            mIntentFilter.addAction("HomePageLogic.ACTION_UPDATAIMAGE");
        }
        if(mReceiver == null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("HomePageLogic.ACTION_DIET_SENDFOODTASKM")){
                        getSendFoodTaskresul(intent);
                    }else if (intent.getAction().equals("HomePageLogic.ACTION_UPDATAIMAGE")){
                        getDelectPhotoWater(intent);
                    }else if (intent.getAction().equals(foodSeversString)) {
                        breakfastInfoResult(intent);
                    }
                }
            };
        }

        getActivity().registerReceiver(mReceiver, mIntentFilter);

    }

    /**
     * Maps the meal to its request action, tag, title and item type. For example, LUNCHFOOD gives
     * HomePageLogic.ACTION_DIET_LUNCH, tag "LUNCHFOOD", title 午餐 and item type 12.
     */
    private void setTypeString() {
        if(foodType == JaltetoEnum.FoodType.BREAKFASTFOOD){
            foodSeversString = "HomePageLogic.ACTION_DIET_BREAKFAST";
            TAG = "BREAKFASTFOOD";
            foodTypeString = "早餐";
            taskItemType = 11;
        }else if(foodType == JaltetoEnum.FoodType.LUNCHFOOD){
            foodSeversString = "HomePageLogic.ACTION_DIET_LUNCH";
            TAG = "LUNCHFOOD";
            foodTypeString = "午餐";
            taskItemType = 12;
        }else if(foodType == JaltetoEnum.FoodType.DINNERFOOD){
            foodSeversString = "HomePageLogic.ACTION_DIET_DINNER";
            TAG = "DINNERFOOD";
            foodTypeString = "晚餐";
            taskItemType = 13;
        }else if(foodType == JaltetoEnum.FoodType.FORNNOONFOOD){
            foodSeversString = "HomePageLogic.ACTION_DIET_ADDFOODAM";
            TAG = "FORNNOONFOOD";
            foodTypeString = "上午加餐";
            noNominteFood = "根据您的减肥计划，悦食不推荐您上午加餐。";
            taskItemType = 16;
        }else if (foodType == JaltetoEnum.FoodType.AFTERNOONFOOD){
            foodSeversString = "HomePageLogic.ACTION_DIET_ADDFOODPM";
            TAG = "AFTERNOONFOOD";
            foodTypeString = "下午加餐";
            noNominteFood = "根据您的减肥计划，悦食不推荐您下午加餐。";
            taskItemType = 17;
        }
    }

    /**
     * Finds the widgets in the fragment layout and in the separately inflated header and footer,
     * and routes their clicks to this fragment's onClick.
     */
    private void initView(View view) {
        lv_diet_breakfast = (ListView) view.findViewById(R.id.lv_diet_breakfast);//列表控件

        item_diet_list_header = View.inflate(getActivity(), R.layout.item_diet_list_header, null);

        item_diet_listFooter = View.inflate(getActivity(), R.layout.item_diet_list_footer,null);//底部
        ll_diet_listHeader_top = (LinearLayout) item_diet_list_header.findViewById(R.id.ll_diet_listHeader_top);//头部控件的整体控件
        ll_diet_listHeader_bottom = (LinearLayout) item_diet_list_header.findViewById(R.id.ll_diet_listHeader_bottom);//底部控件
        im_diet_header_next = (ImageView) item_diet_list_header.findViewById(R.id.im_diet_header_next);//下一页图标
        tv_diet_addFood = (TextView) item_diet_list_header.findViewById(R.id.tv_diet_add_food);//添加食物的控件
        tv_addFood_noFood= (TextView) item_diet_list_header.findViewById(R.id.tv_addFood_noFood);//上下午加餐

        ll_addMeal_noFood= (LinearLayout) item_diet_list_header.findViewById(R.id.ll_addMeal_noFood);//上下午加餐

        rl_header_bottom_nominate = (RelativeLayout) item_diet_list_header.findViewById(R.id.rl_header_bottom_nominate);
        tv_diet_addFood.setOnClickListener(this);

        tv_diet_footTitle = (TextView) item_diet_list_header.findViewById(R.id.tv_diet_footTitle);//标题
        im_diet_mealImage_name = (TextView) item_diet_list_header.findViewById(R.id.im_diet_mealImage_name);//类型名称
        // Built from foodTypeString, so setTypeString must already have run.
        im_diet_mealImage_name.setText("我的"+foodTypeString);
        tv_diet_nominateTime = (TextView) item_diet_list_header.findViewById(R.id.tv_diet_nominateTime);//推荐的时间
        tv_diet_nominateTitle = (TextView) item_diet_list_header.findViewById(R.id.tv_diet_nominateTitle);
        tv_diet_nominateTitle.setText(holdString+foodTypeString+":");

        im_diet_mealImage = (ImageView) item_diet_list_header.findViewById(R.id.im_diet_mealImage);//饮食图片
        rl_diet_listHeader_middle = (RelativeLayout) item_diet_list_header.findViewById(R.id.rl_diet_listHeader_middle);
        rl_diet_listHeader_middle.setOnClickListener(this);
        // The footer's add-food and camera buttons are both handled in onClick.
        item_diet_listFooter.findViewById(R.id.tv_diet_listFooter_addFood).setOnClickListener(this);
        item_diet_listFooter.findViewById(R.id.im_diet_click_camera).setOnClickListener(this);
        rl_bottom_addfood= (RelativeLayout) item_diet_listFooter.findViewById(R.id.rl_bottom_addfood);
        tv_diet_listFooter_mealType = (TextView) item_diet_listFooter.findViewById(R.id.tv_diet_listFooter_mealType);//底部控件显示 食物类型

        bt_sendMeal = (Button) view.findViewById(R.id.bt_diet_sendMeal);//下方上传按钮
        bt_sendMeal.setOnClickListener(this);
        tv_diet_totalKcal = (TextView) view.findViewById(R.id.tv_diet_totalKcal);//总卡路里
        tv_diet_advice_totalKcal = (TextView) view.findViewById(R.id.tv_diet_advice_totalKcal);//建议卡路里
        rl_minddle_image= (RelativeLayout) item_diet_list_header.findViewById(R.id.rl_minddle_image);

        view_head_line= item_diet_list_header.findViewById(R.id.view_head_line);


    }

    /**
     * Listens on LocalBroadcastManager for the meal action. A local broadcast carries IMAGEPATH
     * and IMAGEID; the id is parsed with StringUtils.stringToInt and both values are written into
     * foodTaskEntity. The header is then redrawn through getPhoto, and the change is marked so the
     * submit button turns on. It writes into foodTaskEntity, so a load reply is expected to have
     * arrived first.
     */
    private void addLocalBroadcast() {
        // 实例化本地广播管理器
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(foodSeversString);
        mLoactionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(foodSeversString)) {
                    foodImagePath = intent.getStringExtra("IMAGEPATH");//图片Path
                    foodTaskEntity.setWeightPlanTaskFoodImgID(StringUtils.stringToInt(intent.getStringExtra("IMAGEID")));

                    ll_diet_listHeader_top.setVisibility(View.VISIBLE);
                    foodTaskEntity.setImgUrl(foodImagePath);
                    //设置到View
                    getPhoto(foodImagePath);
                    isFoodStatusChange = true;
                    // An empty label only updates the enabled state and keeps the current button
                    // text.
                    setBottomSendButtomStatus("");
                }
            }
        };
        // 注册广播接收器并开始接收广播
        localBroadcastManager.registerReceiver(mLoactionReceiver, intentFilter);
    }

    //获取饮食信息
    private void getFoodInfo() {
        // The loading indicator shown here is dismissed in breakfastInfoResult, which handles the
        // reply to this request.
        LoadingUtil.getInstance().show(getActivity());
        Intent intent = new Intent();
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.putExtra("WeightPlanExecutionID", weightPlanExecutionId);
        intent.putExtra("currentDate", currentDate);
        intent.setAction(foodSeversString);// 发送请求
        intent.putExtra("TaskItemType", taskItemType);

        sendAction(intent);
    }

    /**
     * Sends the selected hot foods and all custom foods as JSON, with FoodIntake computed by
     * countTotalKcal. isChoose on each custom food is reset to 0 first, undoing the 1 that
     * setSelectedLabelSingeton sets on those same objects.
     */
    private void sendFoodInfo() {
        Gson gson = new Gson();
        String hotFoodStr = gson.toJson(selectHotFoods);
        for (int i = 0; i < customList.size(); i++) {
            customList.get(i).setIsChoose(0);
        }
        String foodsStr = gson.toJson(customList);
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_DIET_SENDFOODTASKM");
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        //计划执行Id
        intent.putExtra("WeightPlanExecutionID", weightPlanExecutionId);
        intent.putExtra("WeightPlanTaskItemID", foodTaskEntity.getWeightPlanTaskItemID());
        intent.putExtra("HotFoods", hotFoodStr);
        intent.putExtra("Foods", foodsStr);
        // Example: a custom food with FoodCompleted 150, PerUnit 100 and Calorie 120 adds 180 to
        // FoodIntake.
        intent.putExtra("FoodIntake", (double)countTotalKcal(selectHotFoods,customList));
        sendAction(intent);
    }

    /**
     * A submit with code "000" and a non-empty body triggers a reload; that reload's reply shows
     * the share or success dialog. Any other code shows the server message as a toast, and replies
     * tagged for another meal are ignored.
     */
    private void getSendFoodTaskresul(Intent intent) {
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (intent.getStringExtra("HomePageLogic.EXTRA_TAG").equals(TAG)) {
            if (code.equals("000")) {
                String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
                if (infoStr != null && !infoStr.equals("")) {
                    //刷新UI
                    getFoodInfo();
                }
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * Main load-reply handler. It parses the entity, groups hot foods, and rebuilds the selection
     * and custom lists. It then builds a fresh adapter on the shared lists, and updates the photo,
     * kcal footer, header state and snack notice. Finally it shows a dialog if there were edits
     * and labels the submit button from MealsStatus.
     */
    private void breakfastInfoResult(Intent intent) {

        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (intent.getStringExtra("HomePageLogic.EXTRA_TAG").equals(TAG)) {
            if (code.equals("000")) {
                String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
                if (infoStr != null && !infoStr.equals("")) {
                    LoadingUtil.getInstance().dismiss();
                    Gson gson = new Gson();
                    // Prepared only for the share dialog shown further down.
                    final Intent intent1 = new Intent(getActivity(), SendToCommActivity.class);
                    intent1.putExtra("formDiet","formDiet");
                    intent1.putExtra("sendType",String.valueOf(JaltetoEnum.SENGTYPE.DYNMICTYPE));

                    foodTaskEntity = gson.fromJson(infoStr, FoodTaskEntity.class);
                    List<List<SearchFoodEntity>> lists = new ArrayList<List<SearchFoodEntity>>();
                    // makeSortFood reads the first element, so it runs only for a non-empty list;
                    // otherwise hotFoods ends up as an empty list of groups.
                    if(foodTaskEntity.getHotFoods().size() != 0){
                        lists = makeSortFood(foodTaskEntity.getHotFoods(), new ArrayList<List<SearchFoodEntity>>());
                    }
                    hotFoods.clear();
                    selectHotFoods.clear();
                    hotFoods.addAll(lists);
                    for (int i =0;i<hotFoods.size();i++){
                        // isChoose 2 marks a chosen hot food, and only the first item of each
                        // group is checked.
                        if (hotFoods.get(i).get(0).getIsChoose() == 2){
                            selectHotFoods.add(hotFoods.get(i).get(0));
                        }
                    }

                    customList.clear();
                    if(foodTaskEntity.getFoods().size() != 0){
                        customList.addAll(foodTaskEntity.getFoods());
                    }

                    //hotFoods 为按类型分组的食物列表
                    foodTaskAdapter = new FoodTaskAdapter(getActivity(),hotFoods,customList,foodTaskEntity.getMealsStatus());

                    foodTaskAdapter.setClickFoodListener(new FoodTaskAdapter.clickFoodListener() {
                        @Override
                        public void clickFoodChanged() {
                            //分析方案刷新埋点
                            StatisticsManager.event("dietTask_RefreshButton");
                            selectHotFoods.clear();
                            for (int i =0;i<hotFoods.size();i++){
                                if (hotFoods.get(i).get(0).getIsChoose() == 2){
                                    selectHotFoods.add(hotFoods.get(i).get(0));
                                }
                            }
                            if (selectHotFoods.size() != 0){
                                isFoodStatusChange = true;
                            }else {
                                if (!isFoodStatusChange){
                                    isFoodStatusChange = true;
                                }else {
                                    isFoodStatusChange = false;
                                }
                            }
                            setViewShow();
                            setBottomSendButtomStatus("");
                            countTotalKcal(selectHotFoods,customList);
                            setBottomView(countTotalKcal(selectHotFoods,customList));
                        }
                    });
                    lv_diet_breakfast.setAdapter(foodTaskAdapter);

                    if (dietType == JaltetoEnum.DIETTYPE.NOMINTE) {
                        getPhoto(foodTaskEntity.getImgUrl());
                    }
                    // The first kcal value comes from the server's FoodIntake, truncated to int,
                    // not from countTotalKcal.
                    setBottomView((int) foodTaskEntity.getFoodIntake());
                    setViewShow();

                    if (foodType==JaltetoEnum.FoodType.AFTERNOONFOOD||foodType==JaltetoEnum.FoodType.FORNNOONFOOD){
                        isShowNoAddMeal();
                    }

                    //图片存在且状态有改动时，显示分享弹窗
                    if (!foodTaskEntity.getImgUrl().isEmpty()&&foodTaskEntity.getWeightPlanTaskFoodImgID() != 0&&isFoodStatusChange)  {
                        intent1.putExtra("dietImageUrl",foodTaskEntity.getImgUrl());
                        DialogShareDiet.create(getActivity(),intent1,foodTaskEntity.getImgUrl(),"我的"+foodTypeString).show();
                        isFoodStatusChange = false;
                    }else if(isFoodStatusChange){

                        SuccessDialogUtil.getInstance().show(getActivity(),0,"提交成功");
                        isFoodStatusChange = false;
                    }
                    // MealsStatus 1 gives "提交" plus the meal name; any other status gives "重新提交",
                    // for example "重新提交午餐".
                    setBottomSendButtomStatus(foodTaskEntity.getMealsStatus()== 1?"提交"+foodTypeString:"重新提交"+foodTypeString);

                }
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
            // Also reached on error codes and on an empty success body, so the indicator from
            // getFoodInfo is always closed for this meal's replies.
            LoadingUtil.getInstance().dismiss();
        }
    }

    /**
     * Only a recommended-mode snack with no hot foods and no custom foods shows the "not
     * recommended" notice; in custom mode this does nothing.
     */
    private void isShowNoAddMeal() {
        if (dietType == JaltetoEnum.DIETTYPE.NOMINTE){
            if (hotFoods.size() == 0&&customList.size() == 0){
                ll_addMeal_noFood.setVisibility(View.VISIBLE);
                tv_addFood_noFood.setText(noNominteFood);
            }else {
                ll_addMeal_noFood.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In custom mode it hides the recommended time and handles two states: no foods and no photo
     * gives the bare add-food header, and a photo without foods gives the image header. Custom
     * mode with foods is left to refreshView. In recommended mode, an entity with no image, hot
     * foods or custom foods gets the bare add-food header; otherwise the recommended time range is
     * shown.
     */
    private void setViewShow() {
        if (dietType == JaltetoEnum.DIETTYPE.CUSTOM){
                tv_diet_nominateTime.setVisibility(View.GONE);
                if (customList.size() == 0&&photoPath.isEmpty()){
                    rl_diet_listHeader_middle.setEnabled(false);
                    rl_diet_listHeader_middle.setVisibility(View.VISIBLE);
                    rl_header_bottom_nominate.setVisibility(View.GONE);
                    im_diet_header_next.setVisibility(View.GONE);
                    rl_minddle_image.setVisibility(View.GONE);
                    rl_bottom_addfood.setVisibility(View.GONE);
                    tv_diet_addFood.setVisibility(View.VISIBLE);
                }else if (customList.size() == 0&&!photoPath.isEmpty()){
                    rl_diet_listHeader_middle.setEnabled(true);
                    rl_minddle_image.setVisibility(View.VISIBLE);
                    rl_diet_listHeader_middle.setVisibility(View.VISIBLE);
                    rl_header_bottom_nominate.setVisibility(View.GONE);
                    im_diet_header_next.setVisibility(View.VISIBLE);
                }
        }else if(foodTaskEntity.getImgUrl().isEmpty()&&hotFoods.size() == 0&&customList.size() == 0){
                ll_diet_listHeader_top.setVisibility(View.VISIBLE);
                rl_diet_listHeader_middle.setEnabled(false);
                rl_diet_listHeader_middle.setVisibility(View.VISIBLE);
                rl_header_bottom_nominate.setVisibility(View.GONE);
                im_diet_header_next.setVisibility(View.GONE);
                rl_minddle_image.setVisibility(View.GONE);
                rl_bottom_addfood.setVisibility(View.GONE);
                tv_diet_addFood.setVisibility(View.VISIBLE);
        }else {
            tv_diet_nominateTime.setText(foodTaskEntity.getTimeRange());
            tv_diet_nominateTime.setVisibility(View.VISIBLE);
        }
    }


    //获取到删除图片的返回结果
    private void getDelectPhotoWater(Intent intent) {
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        if (tag.equals(TAG)) {
            if (code.equals("000")) {
                isFoodStatusChange = true;
                WatermarkModel.getInstance().setSelectWatermarkList(null);
                foodTaskEntity.setImgUrl("");
                getPhoto(foodTaskEntity.getImgUrl());
                setBottomSendButtomStatus("");
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }
    /**
     * The button is selected and clickable only while there are unsent edits; its text changes
     * only when a non-empty label is given.
     */
    private void setBottomSendButtomStatus( String buttomStr){
        if (isFoodStatusChange) {
            bt_sendMeal.setSelected(true);
            bt_sendMeal.setClickable(true);
        } else {
            bt_sendMeal.setSelected(false);
            bt_sendMeal.setClickable(false);
        }
        if (buttomStr != null && !buttomStr.isEmpty()) {
            bt_sendMeal.setText(buttomStr);
        }
    }
    //设置底部的显示，达成目标信息
    private void setBottomView(int factKcal) {
        if (dietType == JaltetoEnum.DIETTYPE.NOMINTE) {
            tv_diet_totalKcal.setText("已摄入：" + factKcal + "kcal");
            tv_diet_advice_totalKcal.setText("方案建议：" + (int) foodTaskEntity.getFoodOfferIntake() + "kcal/天");
        } else {
            tv_diet_advice_totalKcal.setVisibility(View.GONE);
            tv_diet_totalKcal.setText("已摄入" + factKcal + "kcal");
        }
    }


    /**
     * Built once on first use and reused afterwards; the menu actions read foodTaskEntity when
     * clicked, not when built. Edit and retake fill SelectedLabelSingleton and notify the host
     * only when mCallback is present. Edit opens FoodLabelActivity with lookType 2, and retake
     * opens a one-photo picker with camera. Delete sends an image update with empty fields, whose
     * result arrives in getDelectPhotoWater.
     */
    private void showPhotoDialog() {
        if (mSelectPhotoDialog == null) {
            mSelectPhotoDialog = new DialogActionSheet.Builder(getActivity())
                    .addMenu("编辑快照", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectPhotoDialog.dismiss();
                            if (mCallback!= null){
                                setSelectedLabelSingeton();
                                mCallback.clickCameraBtn(foodTaskEntity.getWeightPlanTaskFoodImgID(),foodTaskEntity.getWeightPlanTaskItemID());
                            }
                            Intent intent = new Intent(getActivity(), FoodLabelActivity.class);
                            intent.putExtra("imagePath",foodTaskEntity.getImgUrl());
                            intent.putExtra("foodImageId",foodTaskEntity.getWeightPlanTaskFoodImgID());
                            intent.putExtra("weightPlanTaskItemID",foodTaskEntity.getWeightPlanTaskItemID());
                            intent.putExtra("lookType", 2);
                            intent.putExtra("dietType",0);
                            startActivity(intent);
                        }
                    })
                    .addMenu("重新拍照", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectPhotoDialog.dismiss();
                            WatermarkModel.getInstance().setSelectWatermarkList(null);
                            if (mCallback!= null){
                                setSelectedLabelSingeton();
                                mCallback.clickCameraBtn(foodTaskEntity.getWeightPlanTaskFoodImgID(),foodTaskEntity.getWeightPlanTaskItemID());
                            }
                            PhotoPicker.builder()
                                    .setPhotoCount(1)
                                    .setShowCamera(true)
                                    .setSelected(null)
                                    .start(getActivity());
                        }
                    })
                    .addNegativeMenu("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("HomePageLogic.ACTION_UPDATAIMAGE");
                            intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
                            //任务项Id
                            intent.putExtra("WeightPlanTaskItemID", foodTaskEntity.getWeightPlanTaskItemID());
                            intent.putExtra("MixImgUrl", "");
                            intent.putExtra("ImgUrl", "");
                            intent.putExtra("Height", 0);
                            intent.putExtra("Width", 0);
                            intent.putExtra("Mood", "");
                            intent.putExtra("Tags", "");
                            sendAction(intent);
                            mSelectPhotoDialog.dismiss();
                        }
                    })
                    .create();
        }
        mSelectPhotoDialog.show();
    }

    /**
     * Public entry for setting the meal photo; an empty path makes refreshView fall back to the
     * no-photo layouts.
     */
    public void getPhoto(String photo) {
        photoPath = photo;
        refreshView();
    }

    /**
     * Status 1 is used for no photo and 2 for a photo. With no hot foods, status 1 hides the
     * bottom header block; with hot foods, status 1 shows that block and status 2 shows the
     * recommendation row. Nothing happens before the first load.
     */
    private void hideHeaderBottomView(int status) {
        if (foodTaskEntity != null) {
            if (foodTaskEntity.getHotFoods().size() == 0) {
                    if (status == 1) {
                        ll_diet_listHeader_bottom.setVisibility(View.GONE);
                    }
            } else {
                if (status == 1) {
                    ll_diet_listHeader_bottom.setVisibility(View.VISIBLE);
                } else {
                    rl_header_bottom_nominate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //根据图片和食物列表刷新头部显示
    public void refreshView() {
        if (dietType == JaltetoEnum.DIETTYPE.NOMINTE) {
            //判断是否有图片
            if (!photoPath.isEmpty()) {
                rl_diet_listHeader_middle.setEnabled(true);
                rl_diet_listHeader_middle.setVisibility(View.VISIBLE);
                rl_bottom_addfood.setVisibility(View.VISIBLE);
                tv_diet_addFood.setVisibility(View.GONE);
                view_head_line.setVisibility(View.VISIBLE);
                im_diet_header_next.setVisibility(View.VISIBLE);
                rl_minddle_image.setVisibility(View.VISIBLE);
                ll_diet_listHeader_top.setVisibility(View.VISIBLE);
                //当图片存在时，显示图片
                ImageLoaderTool.displayImgaeForGlide(getActivity(), photoPath, im_diet_mealImage);
                // The listener reads photoPath when tapped, so it opens whatever photo was set
                // most recently.
                im_diet_mealImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImagesActivity.class);
                        ArrayList<String> imagesUrlList = new ArrayList<>();
                        imagesUrlList.add(photoPath);
                        intent.putStringArrayListExtra("images_list", imagesUrlList);
                        intent.putExtra("clickIndex", 0);
                        startActivity(intent);
                    }
                });
                hideHeaderBottomView(2);
                if(hotFoods.size() == 0){
                    ll_diet_listHeader_bottom.setVisibility(View.GONE);
                }else {
                    ll_diet_listHeader_bottom.setVisibility(View.VISIBLE);
                }
            } else {
                if (hotFoods.size() == 0){
                    setCustomTypeDisplayView();
                }else{
                    ll_diet_listHeader_top.setVisibility(View.GONE);
                    hideHeaderBottomView(1);
                }
            }
        } else if (dietType == JaltetoEnum.DIETTYPE.CUSTOM) {
            setCustomTypeDisplayView();
        }
    }

    /**
     * Covers all four combinations of photo present or absent and custom foods present or absent.
     * Foods alone show the footer-style header; a photo alone shows the image header; both show
     * everything; neither leaves only the add-food link.
     */
    private void setCustomTypeDisplayView() {
        if (photoPath.isEmpty()&&customList.size() != 0){
            //显示为底部 header的展示
            ll_diet_listHeader_bottom.setVisibility(View.GONE);
            rl_diet_listHeader_middle.setVisibility(View.GONE);
            ll_diet_listHeader_top.setVisibility(View.VISIBLE);
            view_head_line.setVisibility(View.GONE);
            rl_bottom_addfood.setVisibility(View.VISIBLE);
            rl_minddle_image.setVisibility(View.GONE);
            rl_diet_listHeader_middle.setEnabled(false);
        }else if(!photoPath.isEmpty()&&customList.size() == 0){
            //显示为中间header
            rl_bottom_addfood.setVisibility(View.VISIBLE);
            rl_minddle_image.setVisibility(View.VISIBLE);
            rl_diet_listHeader_middle.setEnabled(true);
            tv_diet_addFood.setVisibility(View.GONE);
            view_head_line.setVisibility(View.VISIBLE);
            im_diet_header_next.setVisibility(View.VISIBLE);
            //当图片存在时，显示图片
            ImageLoaderTool.displayImgaeForGlide(getActivity(), photoPath, im_diet_mealImage);
        }else if(!photoPath.isEmpty()&&customList.size() != 0){
            ll_diet_listHeader_bottom.setVisibility(View.VISIBLE);
            ll_diet_listHeader_top.setVisibility(View.VISIBLE);
            rl_minddle_image.setVisibility(View.VISIBLE);
            view_head_line.setVisibility(View.VISIBLE);
            rl_diet_listHeader_middle.setEnabled(true);
            rl_diet_listHeader_middle.setVisibility(View.VISIBLE);
            rl_bottom_addfood.setVisibility(View.VISIBLE);
            rl_header_bottom_nominate.setVisibility(View.VISIBLE);
            tv_diet_addFood.setVisibility(View.GONE);
            im_diet_header_next.setVisibility(View.VISIBLE);
            ImageLoaderTool.displayImgaeForGlide(getActivity(), photoPath, im_diet_mealImage);
        }else if(photoPath.isEmpty()&&customList.size() == 0){
            //只显示添加食物
            tv_diet_addFood.setVisibility(View.VISIBLE);
            im_diet_header_next.setVisibility(View.GONE);
            rl_header_bottom_nominate.setVisibility(View.GONE);
            ll_diet_listHeader_top.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry for food JSON delivered from outside the fragment; it takes the same path as a
     * result from the search screen.
     */
    public void receiveFoodEntity(String infoStr) {
            addReceiveFoodInfo(infoStr);
    }

    //返回添加食物的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SEARCHFOODCODE) {
            if (resultCode == taskItemType) {//type相等
                String josn = data.getStringExtra("foodEntity");
                addReceiveFoodInfo(josn);
            }
        }

    }

    /**
     * Merges by food name: an entry already present only gets its completed amount replaced, so
     * adding "米饭" at 100 and then at 150 leaves one entry at 150. New names are appended. The kcal
     * footer is recomputed only when a host callback exists. The adapter refresh relies on the
     * adapter from an earlier load.
     */
    private void addReceiveFoodInfo(String josn) {
        //添加到自定义食物列表
        SearchFoodEntity infoEntity = gson.fromJson(josn, SearchFoodEntity.class);//用gson来解析json数据

        isFoodStatusChange = true;
        setBottomSendButtomStatus("");
        boolean isContan = false;
        for (int i = 0; i < customList.size(); i++) {
            if (customList.get(i).getFoodName().equals(infoEntity.getFoodName())) {
                isContan = true;
                customList.get(i).setFoodCompleted(infoEntity.getFoodCompleted());
                break;
            }
        }
        if (!isContan) {
            customList.add(infoEntity);
        }
        refreshView();
        if (mCallback != null) {
            selectHotFoods.clear();
            for (int i =0;i<hotFoods.size();i++){
                if (hotFoods.get(i).get(0).getIsChoose() == 2){
                    selectHotFoods.add(hotFoods.get(i).get(0));
                }
            }
            setBottomView(countTotalKcal(selectHotFoods, customList));
        }
        foodTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Submit asks for confirmation when MealsStatus is 2; only the right-hand "重新提交" button sends,
     * and the left one just closes. The two add-food entries both open the search screen for a
     * result. The camera fills the label singleton, notifies the host and opens the photo picker.
     * Tapping the middle header opens the photo menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_diet_sendMeal://提交饮食信息给服务器
                if (foodTaskEntity.getMealsStatus()==2){
                    //如果是重新提交 则弹窗提醒用户是否需要重新提交
                    final DialogSheet mDialogDelete = DialogSheet.create(getActivity());
                    mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                        @Override
                        public void left() {
                            super.left();
                        }

                        @Override
                        public void right() {
                            super.right();
                            sendFoodInfo();
                        }
                    });
                    mDialogDelete.show();
                    mDialogDelete.resetTvValue("", "要重新提交此次修改吗？", "放弃修改", "重新提交", null);
                }
                else {
                    sendFoodInfo();

                }
                break;
            case R.id.tv_diet_listFooter_addFood://添加自定义食物
                Intent intent = new Intent(getActivity(), SearchFoodNominateActivity.class);
                intent.putExtra("TaskItemType", taskItemType);//具体 食物类型
                startActivityForResult(intent, SEARCHFOODCODE);//添加食物界面
                break;
            case R.id.im_diet_click_camera:
                //埋点，添加图片的点击事件
                StatisticsManager.event("dietTask_PhotographButton");
                if (mCallback != null) {
                    setSelectedLabelSingeton();
                    mCallback.clickCameraBtn(foodTaskEntity.getWeightPlanTaskFoodImgID(),foodTaskEntity.getWeightPlanTaskItemID());
                }
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setSelected(null)
                        .start(getActivity());//跳转相机页面
                break;
            case R.id.rl_diet_listHeader_middle:
                showPhotoDialog();
                break;
            case R.id.tv_diet_add_food:
                Intent intent1 = new Intent(getActivity(), SearchFoodNominateActivity.class);
                intent1.putExtra("TaskItemType", taskItemType);//具体 食物类型
                startActivityForResult(intent1, SEARCHFOODCODE);//添加食物
                break;
        }
    }

    /**
     * The host activity must implement OnFoodChangedListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            mCallback = (OnFoodChangedListener) activity;
        }
    }

    /**
     * Each food adds FoodCompleted / PerUnit × Calorie, truncated to int per item before summing,
     * and a PerUnit of 0 is treated as 100. Hot foods count only when isChoose is 2, while every
     * custom food counts. Example: 33 completed, PerUnit 100, Calorie 250 gives 82.5, which adds
     * 82.
     */
    private int countTotalKcal(List<SearchFoodEntity> nominteList, List<SearchFoodEntity> customList) {
        int toatalKcal = 0;
        if (nominteList.size() !=0) {
            for (int i = 0; i < nominteList.size(); i++) {
                SearchFoodEntity searchFoodEntity = nominteList.get(i);
                if (searchFoodEntity.getIsChoose() == 2){
                    double perUnit = searchFoodEntity.getPerUnit();
                    if (perUnit == 0) {
                        perUnit = 100;
                    }
                    toatalKcal += (int) ((searchFoodEntity.getFoodCompleted() / perUnit) * searchFoodEntity.getCalorie());
                }
            }
        }
        if(customList.size() != 0){
            for (int i = 0; i < customList.size(); i++) {
                SearchFoodEntity searchFoodEntity = customList.get(i);
                double perUnit = searchFoodEntity.getPerUnit();
                if (perUnit == 0) {
                    perUnit = 100;
                }
                toatalKcal += (int) ((searchFoodEntity.getFoodCompleted() / perUnit) * searchFoodEntity.getCalorie());

            }
        }
        return toatalKcal;
    }

    //设置标签中单例的内容值
    private void setSelectedLabelSingeton() {
        List<SearchFoodEntity> foodLabel = new ArrayList<>();
        for (SearchFoodEntity hotFood : selectHotFoods) {
            foodLabel.add(gson.fromJson(gson.toJson(hotFood), SearchFoodEntity.class));
        }
        foodLabel.addAll(customList);
        for (int i = 0; i < foodLabel.size(); i++) {
            //设置为状态1，表示已经标签已经被选中
            foodLabel.get(i).setIsChoose(1);
        }

        SelectedLabelSingleton.getSelectedLabelSingleton().clear();
        SelectedLabelSingleton.getSelectedLabelSingleton().setOriginalLabelList(foodLabel);
    }

    //给食物分类
    private List<List<SearchFoodEntity>> makeSortFood(List<SearchFoodEntity> list,
                                                      List<List<SearchFoodEntity>> returnList) {
        List<SearchFoodEntity> diffArray = new ArrayList<>();//其他类型的数据
        List<SearchFoodEntity> sameArray = new ArrayList<>();//同一类型的数据
        sameArray.add(list.get(0));//设置同一类型 的第一个数据

        for (int i = 1; i < list.size(); i++) {//轮询所有数据
            SearchFoodEntity foosEntity = list.get(i);//当前食物
            if (sameArray.get(0).getOutsideFoodTypeID() == foosEntity.getOutsideFoodTypeID()) {//与同一类型的第一个数据比较
                sameArray.add(list.get(i));
            } else {
                diffArray.add(list.get(i));
            }
        }
        returnList.add(sameArray);//将本轮的同类型数据放入结果
        if (diffArray.size() != 0) {
            makeSortFood(diffArray, returnList);//将非同一类型（diffArray）数据sortFoods 追加到returnList中
        }
        return returnList;
    }
}
