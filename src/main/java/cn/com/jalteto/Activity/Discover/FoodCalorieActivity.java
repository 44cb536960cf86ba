/*
 * Shows one pull-to-refresh list that holds one of three paged lists: food types, dishes or
 * collected foods. The user picks the list by tapping one of three tabs, and a separate button
 * opens FoodSearchActivity. Each load builds an intent carrying a page number and passes it to
 * sendAction. The reply arrives as a broadcast with the same action string, and the receiver set
 * up in onCreate routes it to the result handler for that list. All three lists share one
 * pageIndex and one currentType: a tab click or pull-down resets pageIndex to 1 and clears the
 * chosen list, each non-null reply appends its items and advances pageIndex, and a pull-up asks
 * for the page pageIndex currently holds.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.Food.DishTypeAdapter;
import cn.com.jalteto.Adapter.Food.FoodCollectionAdapter;
import cn.com.jalteto.Adapter.Food.FoodTypeAdapter;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.Food.DishTypeEntity;
import cn.com.ralratra.entity.Food.FoodType;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物热量查询
 */
public class FoodCalorieActivity extends BaseActivity {
    /**
     * Sent as the request tag and compared with the tag in each reply, so only replies to this
     * screen's own requests are handled.
     */
    private final String TAG = "FoodCalorieActivity";

    private LinearLayout llayout_search_food;
    private RelativeLayout rlayout_food;
    private RelativeLayout rlayout_recipes;
    private RelativeLayout rlayout_food_collection;
    private View view_food;
    private View view_recipes;
    private View view_food_collection;
    private TextView tv_food;
    private TextView tv_recipes;
    private TextView tv_food_collection;
    private ImageView im_empty;
    /**
     * The single list view shared by all three tabs; its adapter is swapped whenever a tab is
     * tapped.
     */
    private GlPullToRefreshListView listview_food_result;

    /**
     * Each adapter wraps the matching list below. Only foodTypeAdapter is built in onCreate; the
     * dish and collection adapters are created on each click of their tab.
     */
    private FoodTypeAdapter foodTypeAdapter;
    private DishTypeAdapter dishTypeAdapter;
    private FoodCollectionAdapter foodCollectionAdapter;

    /**
     * The adapters hold these lists, which are cleared and refilled in place, so changes reach the
     * list view after notifyDataSetChanged.
     */
    private List<FoodType> foodList = new ArrayList<>();
    private List<DishTypeEntity> dishList = new ArrayList<>();
    private List<SearchFoodEntity> collectionList = new ArrayList<>();

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    /**
     * Next page to ask for, shared by whichever tab is showing. Example: after page 1 of food
     * types arrives it becomes 2, so a pull-up requests page 2; switching tabs puts it back to 1.
     */
    private int pageIndex = 1; // 页数

    /**
     * Selects which list, adapter and request the pull listener works with; compared against
     * typeFood, typeDish and typeCollection below.
     */
    private int currentType = 0; // 当前显示类型 食物0 菜肴1 收藏2

    private final int typeFood = 0;
    private final int typeDish = 1;
    private final int typeCollection = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_calorie);
        // initLayout must run before the adapter is attached because it looks up
        // listview_food_result, and initAction registers the receiver before the first request is
        // sent, so it is already listening when a reply can arrive.
        initLayout();
        initAction();

        foodTypeAdapter = new FoodTypeAdapter(this, foodList);
        listview_food_result.setAdapter(foodTypeAdapter);
        // Loads page 1 of food types, matching the starting currentType of 0.
        getFoodType(pageIndex);
    }

    private void initLayout() {

        setTitle("食物热量查询");

        llayout_search_food = (LinearLayout) findViewById(R.id.llayout_search_food);

        rlayout_food = (RelativeLayout) findViewById(R.id.rlayout_food);
        rlayout_recipes = (RelativeLayout) findViewById(R.id.rlayout_recipes);
        rlayout_food_collection = (RelativeLayout) findViewById(R.id.rlayout_food_collection);

        view_food = findViewById(R.id.view_food);
        view_recipes = findViewById(R.id.view_recipes);
        view_food_collection = findViewById(R.id.view_food_collection);

        tv_food = (TextView) findViewById(R.id.tv_food);
        tv_recipes = (TextView) findViewById(R.id.tv_recipes);
        tv_food_collection = (TextView) findViewById(R.id.tv_food_collection);

        im_empty = (ImageView) findViewById(R.id.im_empty);

        listview_food_result = (GlPullToRefreshListView) findViewById(R.id.listview_food_result);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        listview_food_result.setMode(PullToRefreshBase.Mode.BOTH);
        listview_food_result.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset first so the result handler treats the reply as page 1 and can show the
                // empty image if nothing comes back.
                pageIndex = 1;
                if (currentType == typeFood) {
                    // Clearing and notifying before the request empties the visible list at once
                    // rather than when the reply arrives.
                    foodList.clear();
                    foodTypeAdapter.notifyDataSetChanged();
                    getFoodType(pageIndex);
                } else if (currentType == typeDish) {
                    dishList.clear();
                    dishTypeAdapter.notifyDataSetChanged();
                    getDishType(pageIndex);
                } else if (currentType == typeCollection) {
                    collectionList.clear();
                    foodCollectionAdapter.notifyDataSetChanged();
                    getCollection(pageIndex);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here: pageIndex already points at the page after the last one appended.
                if (currentType == typeFood) {
                    getFoodType(pageIndex);
                } else if (currentType == typeDish) {
                    getDishType(pageIndex);
                } else if (currentType == typeCollection) {
                    getCollection(pageIndex);
                }
            }
        });

        // The activity itself is the click listener; onClick below dispatches by view id.
        llayout_search_food.setOnClickListener(this);
        rlayout_food.setOnClickListener(this);
        rlayout_recipes.setOnClickListener(this);
        rlayout_food_collection.setOnClickListener(this);
   }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initAction, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(mReceiver);
    }

    private void initAction() {
        // The null checks build the filter and the receiver once per activity instance.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_TYPE_LIST");
            mIntentFilter.addAction("DishLogic.ACTION_GET_DISH_TYPE_LIST");
            mIntentFilter.addAction("HomePageLogic.ACTION_COMMENDFOODCOLLECTION");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    // Food-type replies are checked against the tag both here and inside
                    // getFoodTypeResult; dish and collection replies are checked only inside their
                    // handlers.
                    if ("FoodLogic.ACTION_GET_FOOD_TYPE_LIST".equals(action)) {
                        String tagString = intent
                                .getStringExtra("FoodLogic.EXTRA_TAG");
                        if (tagString.equals(TAG)) {
                            getFoodTypeResult(intent);
                        }
                    }
                    else if("DishLogic.ACTION_GET_DISH_TYPE_LIST".equals(action)){
                        getDishTypeResult(intent);
                    }
                    else if("HomePageLogic.ACTION_COMMENDFOODCOLLECTION".equals(action)){
                        getCollectionResult(intent);
                    }
                }
            };
        }

        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * 食物类型查询
     */

    private void getFoodType(int pageIndex) {
        // Request for one page of food types; the reply comes back as a broadcast carrying this
        // action and tag.
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_GET_FOOD_TYPE_LIST");
        intent.putExtra("FoodLogic.EXTRA_TAG", TAG);
        intent.putExtra("AttachedInfo", "");
        intent.putExtra("Type", 1);
        intent.putExtra("PageIndex", pageIndex);

        sendAction(intent);
    }

    /**
     * 菜肴查询
     */
    private void getDishType(int pageIndex){
        Intent intent = new Intent();
        intent.setAction("DishLogic.ACTION_GET_DISH_TYPE_LIST");
        intent.putExtra("DishLogic.EXTRA_TAG", TAG);
        intent.putExtra("AttachedInfo", "");
        intent.putExtra("PageIndex", pageIndex);

        sendAction(intent);

    }

    /**
     * 收藏查询
     */
    private void getCollection(int pageIndex){
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_COMMENDFOODCOLLECTION");
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.putExtra("TaskItemType", 0);
        intent.putExtra("TypeId", 3);
        intent.putExtra("PageIndex", pageIndex);
        // Only the collection request sends an explicit page size.
        intent.putExtra("PageSize", 20);

        sendAction(intent);
    }

    /**
     * Parses the JSON body into a page of FoodType, chooses between the list and the empty image
     * on the first page, appends the items, advances pageIndex and ends the refresh animation.
     */
    private void getFoodTypeResult(Intent intent) {

        String tag = intent.getStringExtra("FoodLogic.EXTRA_TAG");
        String resCode = intent.getStringExtra("FoodLogic.RES_CODE");

        if (tag.equals(TAG)) {
            // "000" is the success code. Any other code shows the reply message as a toast when it
            // is non-empty and leaves foodList and pageIndex unchanged.
            if (resCode.equals("000")) {
                String resBody = intent.getStringExtra("FoodLogic.RES_BODY");

                PageBaseEntity<FoodType> listEntity = new PageBaseEntity<FoodType>().json2Entity(
                        resBody, new TypeToken<PageBaseEntity<FoodType>>() {
                        }.getType());

                // Only the first page can switch to the empty image, so an empty later page keeps
                // the earlier results visible.
                if (pageIndex == 1) {
                    if (listEntity == null || listEntity.getDataObject() == null || listEntity.getDataObject().size() == 0) {
                        listview_food_result.setVisibility(View.GONE);
                        im_empty.setVisibility(View.VISIBLE);
                        im_empty.setImageResource(R.mipmap.empty_general);

                    } else {
                        listview_food_result.setVisibility(View.VISIBLE);
                        im_empty.setVisibility(View.GONE);
                    }
                }

                // pageIndex advances for any non-null page, even an empty one. Example: page 3
                // returns an empty list, so pageIndex becomes 4 and foodList is unchanged.
                if (listEntity != null && listEntity.getDataObject() != null) {
                    foodList.addAll(listEntity.getDataObject());
                    pageIndex += 1;
                }

                // Checks the whole accumulated list rather than this page, so the list view is
                // hidden only when nothing at all has been loaded.
                if (foodList.size() != 0) {
                    ViewUtil.setViewsVisible(listview_food_result);
                    foodTypeAdapter.notifyDataSetChanged();
                } else {
                    ViewUtil.setViewsGone(listview_food_result);
                }

            } else {
                String msg = intent.getStringExtra("FoodLogic.RES_MSG");
                if (msg != null && !msg.equals("")) {
                    NotifyUtil.showToast(msg);
                }
            }
            // Stops the pull-to-refresh indicator for both success and failure replies that carry
            // this activity's tag.
            listview_food_result.onRefreshComplete();
        }
    }

    /**
     * Same flow as getFoodTypeResult, applied to dishes: it appends to dishList and notifies
     * dishTypeAdapter.
     */
    private void getDishTypeResult(Intent intent){
        String tag = intent.getStringExtra("DishLogic.EXTRA_TAG");
        String resCode = intent.getStringExtra("DishLogic.RES_CODE");
        if (tag.equals(TAG)) {
            if (resCode.equals("000")) {
                String resBody = intent.getStringExtra("DishLogic.RES_BODY");

                PageBaseEntity<DishTypeEntity> listEntity = new PageBaseEntity<DishTypeEntity>().json2Entity(
                        resBody, new TypeToken<PageBaseEntity<DishTypeEntity>>() {
                        }.getType());

                if (pageIndex == 1) {
                    if (listEntity == null || listEntity.getDataObject() == null || listEntity.getDataObject().size() == 0) {
                        listview_food_result.setVisibility(View.GONE);
                        im_empty.setVisibility(View.VISIBLE);
                        im_empty.setImageResource(R.mipmap.empty_general);

                    } else {
                        listview_food_result.setVisibility(View.VISIBLE);
                        im_empty.setVisibility(View.GONE);
                    }
                }


                if (listEntity != null && listEntity.getDataObject() != null) {
                    dishList.addAll(listEntity.getDataObject());
                    pageIndex += 1;
                }

                if (dishList.size() != 0) {
                    ViewUtil.setViewsVisible(listview_food_result);
                    dishTypeAdapter.notifyDataSetChanged();
                } else {
                    ViewUtil.setViewsGone(listview_food_result);
                }

            } else {
                String msg = intent.getStringExtra("DishLogic.RES_MSG");
                if (msg != null && !msg.equals("")) {
                    NotifyUtil.showToast(msg);
                }
            }
        }

        // Here the refresh indicator is stopped for every dish reply, whatever tag it carries.
        listview_food_result.onRefreshComplete();
    }

    /**
     * Same flow for collected foods. An empty first page shows the empty_food image instead of
     * empty_general.
     */
    private void getCollectionResult(Intent intent){
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String resCode = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (tag.equals(TAG)) {
            if (resCode.equals("000")) {
                String resBody = intent.getStringExtra("HomePageLogic.RES_BODY");

                PageBaseEntity<SearchFoodEntity> listEntity = new PageBaseEntity<SearchFoodEntity>().json2Entity(
                        resBody, new TypeToken<PageBaseEntity<SearchFoodEntity>>() {
                        }.getType());

                if (pageIndex == 1) {
                    if (listEntity == null || listEntity.getDataObject() == null || listEntity.getDataObject().size() == 0) {
                        listview_food_result.setVisibility(View.GONE);
                        im_empty.setVisibility(View.VISIBLE);
                        im_empty.setImageResource(R.mipmap.empty_food);

                    } else {
                        listview_food_result.setVisibility(View.VISIBLE);
                        im_empty.setVisibility(View.GONE);
                    }
                }

                if (listEntity != null && listEntity.getDataObject() != null) {
                    collectionList.addAll(listEntity.getDataObject());
                    pageIndex += 1;
                }

                if (collectionList.size() != 0) {
                    ViewUtil.setViewsVisible(listview_food_result);
                    foodCollectionAdapter.notifyDataSetChanged();
                } else {
                    ViewUtil.setViewsGone(listview_food_result);
                }

            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                if (msg != null && !msg.equals("")) {
                    NotifyUtil.showToast(msg);
                }
            }
        }

        listview_food_result.onRefreshComplete();

    }

    /**
     * Highlights the tapped tab: its underline view is made visible and its label takes colour
     * c18c47c, while the other two underlines are made invisible and their labels take c999999.
     * Any other id changes nothing.
     */
    private void setCurrentPage(int rlayoutID) {
        switch (rlayoutID) {
            case R.id.rlayout_food:

                ViewUtil.setViewsVisible(view_food);
                ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_food);

                ViewUtil.setViewsInvisible(view_recipes, view_food_collection);
                ViewUtil.setTextViewsColor(this, R.color.c999999, tv_recipes, tv_food_collection);

                break;

            case R.id.rlayout_recipes:
                ViewUtil.setViewsVisible(view_recipes);
                ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_recipes);

                ViewUtil.setViewsInvisible(view_food, view_food_collection);
                ViewUtil.setTextViewsColor(this, R.color.c999999, tv_food, tv_food_collection);

                break;

            case R.id.rlayout_food_collection:
                ViewUtil.setViewsVisible(view_food_collection);
                ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_food_collection);

                ViewUtil.setViewsInvisible(view_recipes, view_food);
                ViewUtil.setTextViewsColor(this, R.color.c999999, tv_recipes, tv_food);

                break;


        }
    }

    @Override
    public void onClick(View v) {

        // Each tab click resets pageIndex and currentType, clears that tab's list and attaches a
        // new adapter over it before requesting page 1, so later pull gestures act on the chosen
        // tab.
        switch (v.getId()) {
            case R.id.llayout_search_food:
                Intent toSearch = new Intent();
                toSearch.setClass(this, FoodSearchActivity.class);
                startActivity(toSearch);
                break;
            case R.id.rlayout_food:
                pageIndex = 1;
                currentType = typeFood;
                foodList.clear();
                setCurrentPage(R.id.rlayout_food);
                // A fresh adapter is attached even when the food tab is already showing, so
                // tapping it again reloads from page 1.
                foodTypeAdapter = new FoodTypeAdapter(this, foodList);
                listview_food_result.setAdapter(foodTypeAdapter);
                getFoodType(pageIndex);
                break;

            case R.id.rlayout_recipes:
                setCurrentPage(R.id.rlayout_recipes);
                pageIndex = 1;
                currentType = typeDish;
                dishList.clear();
                dishTypeAdapter = new DishTypeAdapter(this, dishList);
                listview_food_result.setAdapter(dishTypeAdapter);
                getDishType(pageIndex);
                break;
            case R.id.rlayout_food_collection:
                setCurrentPage(R.id.rlayout_food_collection);
                pageIndex = 1;
                currentType = typeCollection;
                collectionList.clear();
                foodCollectionAdapter = new FoodCollectionAdapter(this, collectionList);
                listview_food_result.setAdapter(foodCollectionAdapter);
                getCollection(pageIndex);
                break;

            default:
                // Ids not handled here fall through to BaseActivity's onClick.
                super.onClick(v);
                break;
        }
    }
}
