/*
 * Checks the discover area's food, dish and sport calorie lookups against a local backend that
 * answers each endpoint path with a canned code, message and body. Screens are opened with start
 * from DiscoverTest, after which their first requests have been answered, and later actions are
 * followed by Host.run before their results are read. Each test checks the request bodies the
 * backend recorded, the rows and values shown, and the intent extras that carry a chosen type,
 * food, dish or sport to the next screen. Collection stars read their state from CollectionResult
 * and flip it from the put endpoint's reply, with CollectionType 3 for foods and 2 for sports.
 */
package cn.com.jalteto.Activity.Discover;

import static cn.com.jalteto.Activity.Discover.DiscoverTest.start;
import static cn.com.jalteto.Activity.Discover.DiscoverTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.MeModule.MyDeviceActivity;
import cn.com.jalteto.View.GlPullToRefreshListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The food, dish and sport calorie lookups of the discover area. */
@RunWith(RobolectricTestRunner.class)
public class CalorieLookupTest {

    /**
     * One backend serves the whole class and is started and stopped once around all its tests.
     */
    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
        Host.reset();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    private static String page(String rows) {
        // TotalCount is always "9" whatever rows are given; an empty string yields an empty
        // DataObject array.
        return "{\"TotalCount\":\"9\",\"DataObject\":[" + rows + "]}";
    }

    private static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Some lists sit inside the pull-to-refresh widget and others are plain, so the inner
        // ListView is unwrapped only when needed.
        return view instanceof GlPullToRefreshListView ? ((GlPullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    private static int rows(ListView list) {
        // Counts data rows only: for example an adapter count of 3 with one header and one footer
        // gives 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a row whose adapter handles the click itself, and returns the screen it opened. */
    private static Intent tapRow(Activity activity, ListView list, int position) {
        // The position is shifted past the headers, and the row is bound fresh and clicked itself,
        // since item clicks on the list would not reach the adapter's own listener.
        list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void checkCalorieOpensTheLookupsAndTheScale() {
        CheckCalorieActivity activity = Robolectric.buildActivity(CheckCalorieActivity.class, new Intent()).setup().get();
        // Parallel arrays: tapping entry i must start screen i.
        int[] entries = {R.id.iv_food_calorie, R.id.iv_sport_calorie, R.id.iv_device_connent};
        Class<?>[] screens = {FoodCalorieActivity.class, SportCalorieActivity.class, MyDeviceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void foodTypesOpenTheFoodsOfAType() {
        backend.reply("FoodDataService/getFoodTypeList", "000", "", page("{\"TypeID\":5,\"TypeName\":\"谷薯类\"}"));
        FoodCalorieActivity activity = start(FoodCalorieActivity.class, new Intent());

        String request = backend.lastRequest("FoodDataService/getFoodTypeList");
        // The type list is asked for Type 1, page 1.
        assertTrue(request.contains("\"Type\":1") && request.contains("\"PageIndex\":1"));
        ListView types = list(activity, R.id.listview_food_result);
        assertEquals(1, rows(types));
        Intent next = tapRow(activity, types, 0);
        assertEquals(FoodCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The tapped type's id and name travel to the category screen, which shows the name as its
        // title.
        assertEquals(5, next.getIntExtra("FoodTypeID", 0));
        assertEquals("谷薯类", next.getStringExtra("FoodTypeName"));
    }

    @Test
    public void foodCategoryPagesTheFoodsOfItsTypeAndOpensAFood() {
        backend.reply("FoodDataService/getFoodList", "000", "", page("{\"FoodID\":11,\"Type\":1,\"FoodName\":\"米饭\",\"Caloric_KCal\":116}"));
        FoodCategoryActivity activity = start(FoodCategoryActivity.class,
                new Intent().putExtra("FoodTypeID", 5).putExtra("FoodTypeName", "谷薯类"));

        String request = backend.lastRequest("FoodDataService/getFoodList");
        assertTrue(request.contains("\"FoodTypeID\":5") && request.contains("\"PageIndex\":1"));
        assertEquals("谷薯类", title(activity));
        ListView foods = list(activity, R.id.listview_catelorie);
        assertEquals(1, rows(foods));

        // The next reply replaces the first page; pulling from the end asks for page 2 and
        // appends, giving two foods, the second of which is 馒头.
        backend.reply("FoodDataService/getFoodList", "000", "", page("{\"FoodID\":12,\"Type\":1,\"FoodName\":\"馒头\",\"Caloric_KCal\":223}"));
        ((GlPullToRefreshListView) activity.findViewById(R.id.listview_catelorie)).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertTrue(backend.lastRequest("FoodDataService/getFoodList").contains("\"PageIndex\":2"));
        assertEquals(2, rows(foods));

        Intent next = tapRow(activity, foods, 1);
        assertEquals(FoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("OutsideFoodID", 0));
        assertEquals("馒头", next.getStringExtra(FoodDetailsActivity.FOOD_NAME));
    }

    @Test
    public void foodDetailsShowTheNutrientsAndCollectTheFood() {
        backend.reply("FoodDataService/getFoodHeatDetail", "000", "", "{\"FoodID\":11,\"FoodName\":\"米饭\","
                + "\"Caloric_KCal\":\"116\",\"Protein\":2.6,\"Fat\":0.3,\"CHO\":25.9,\"Fiber\":0.3}");
        // IsCollection 0 starts the star unselected; the put reply "1" selects it and toasts 收藏食物.
        backend.reply("CollectionResult/getCollectionResult", "000", "", "{\"IsCollection\":0}");
        backend.reply("FoodCollect/putFoodCollect", "000", "", "1");
        FoodDetailsActivity activity = start(FoodDetailsActivity.class, new Intent()
                .putExtra("OutsideFoodID", 11).putExtra("CollectionType", 3).putExtra("Type", 1));

        assertTrue(backend.lastRequest("FoodDataService/getFoodHeatDetail").contains("\"FoodID\":11"));
        String status = backend.lastRequest("CollectionResult/getCollectionResult");
        // The collection state is looked up by the food's id as CollectionID with the
        // CollectionType passed in the intent.
        assertTrue(status.contains("\"CollectionID\":11") && status.contains("\"CollectionType\":3"));
        assertEquals("116", text(activity, R.id.tv_food_calorie_value));
        assertEquals("米饭", title(activity));
        ViewGroup nutrients = (ViewGroup) activity.findViewById(R.id.llayout_component);
        // The nutrient rows are built from the detail reply; child 1 shows Protein 2.6 with a g
        // suffix.
        assertEquals(5, nutrients.getChildCount());
        assertEquals("2.6g", ((TextView) nutrients.getChildAt(1).findViewById(R.id.tv_food_componet_value)).getText().toString());
        View star = activity.findViewById(R.id.im_right_collection);
        assertFalse(star.isSelected());

        star.performClick();
        Host.run();
        assertTrue(backend.lastRequest("FoodCollect/putFoodCollect").contains("\"OutFoodID\":11"));
        assertTrue(star.isSelected());
        assertEquals("收藏食物", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dishTypesOpenTheDishesOfAType() {
        // The food types start empty; the recipes tab then loads dish types, so the single row is
        // a dish type.
        backend.reply("FoodDataService/getFoodTypeList", "000", "", page(""));
        backend.reply("FoodDataService/getDishTypeList", "000", "", page("{\"TypeID\":21,\"TypeName\":\"家常菜\"}"));
        FoodCalorieActivity activity = start(FoodCalorieActivity.class, new Intent());
        activity.findViewById(R.id.rlayout_recipes).performClick();
        Host.run();

        ListView types = list(activity, R.id.listview_food_result);
        assertEquals(1, rows(types));
        Intent next = tapRow(activity, types, 0);
        assertEquals(DishCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("DishTypeID", 0));

        backend.reply("FoodDataService/getDishList", "000", "", page("{\"DishID\":31,\"DishName\":\"番茄炒蛋\",\"Caloric_KCal\":\"86\"}"));
        // The intent the dish type row produced opens the dish list, which asks for that
        // DishTypeID and shows the type name as title.
        DishCategoryActivity dishes = start(DishCategoryActivity.class, next);
        assertTrue(backend.lastRequest("FoodDataService/getDishList").contains("\"DishTypeID\":21"));
        assertEquals("家常菜", title(dishes));
        Intent detail = tapRow(dishes, list(dishes, R.id.listview_catelorie), 0);
        assertEquals(DishDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(31, detail.getIntExtra("DishID", 0));
    }

    @Test
    public void dishDetailsShowTheDishsNutrients() {
        backend.reply("FoodDataService/getDishDeatil", "000", "", "{\"DishID\":31,\"DishName\":\"番茄炒蛋\","
                + "\"Caloric_KCal\":\"86\",\"Protein\":\"5.1\",\"Fat\":\"6.2\",\"CHO\":\"3.0\"}");
        DishDetailsActivity activity = start(DishDetailsActivity.class,
                new Intent().putExtra("DishID", 31).putExtra("dishName", "番茄炒蛋"));

        assertTrue(backend.lastRequest("FoodDataService/getDishDeatil").contains("\"DishID\":31"));
        assertEquals("86", text(activity, R.id.tv_food_calorie_value));
        ViewGroup nutrients = (ViewGroup) activity.findViewById(R.id.llayout_component);
        // The dish shows four nutrient rows; child 2 carries Fat 6.2 with a g suffix.
        assertEquals(4, nutrients.getChildCount());
        assertEquals("6.2g", ((TextView) nutrients.getChildAt(2).findViewById(R.id.tv_food_componet_value)).getText().toString());
    }

    @Test
    public void anEmptyCollectionShowsTheEmptyImage() {
        backend.reply("FoodDataService/getFoodTypeList", "000", "", page("{\"TypeID\":5,\"TypeName\":\"谷薯类\"}"));
        backend.reply("taskFoodList/getFoodList", "000", "", page(""));
        FoodCalorieActivity activity = start(FoodCalorieActivity.class, new Intent());
        activity.findViewById(R.id.rlayout_food_collection).performClick();
        Host.run();

        // The collection tab asks taskFoodList with TypeId 3; an empty page hides the list and
        // shows the empty image.
        assertTrue(backend.lastRequest("taskFoodList/getFoodList").contains("\"TypeId\":3"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listview_food_result).getVisibility());
    }

    @Test
    public void foodSearchFindsFoodsByNameAndRefusesABlankName() {
        backend.reply("FoodQuery/getFoods", "000", "", page("{\"FoodID\":0,\"OutsideFoodID\":41,\"FoodName\":\"苹果\","
                + "\"PerUnit\":100,\"FoodUnit\":\"克\",\"PerUnitCalorie\":52}"));
        FoodSearchActivity activity = start(FoodSearchActivity.class, new Intent());
        EditText box = (EditText) activity.findViewById(R.id.edit_search_content);

        int before = backend.requests("FoodQuery/getFoods").size();
        // The search runs when the text changes, without a key press; blank text sends nothing, as
        // the unchanged request count shows.
        box.setText("   ");
        Host.run();
        assertEquals(before, backend.requests("FoodQuery/getFoods").size());

        box.setText("苹果");
        Host.run();
        assertTrue(backend.lastRequest("FoodQuery/getFoods").contains("\"FoodName\":\"苹果\""));
        ListView results = list(activity, R.id.listview_search_result);
        assertEquals(1, rows(results));
        Intent next = tapRow(activity, results, 0);
        assertEquals(FoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(41, next.getIntExtra("OutsideFoodID", 0));
        // A search result opens the food by its OutsideFoodID, 41, with CollectionType 3.
        assertEquals(3, next.getIntExtra("CollectionType", 0));
    }

    @Test
    public void foodSearchShowsTheServersErrorMessage() {
        // Code 500's message is shown as a toast.
        backend.reply("FoodQuery/getFoods", "500", "服务繁忙", null);
        FoodSearchActivity activity = start(FoodSearchActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edit_search_content)).setText("梨");
        Host.run();
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sportCaloriePagesTheSportsAndShowsAnEmptyCollection() {
        backend.reply("SportQuery/getSport", "000", "", page("{\"SportID\":51,\"SportName\":\"跑步\",\"Description\":\"慢\",\"CalorieFactor\":6.5}"));
        backend.reply("SportList/getSportList", "000", "", page(""));
        SportCalorieActivity activity = start(SportCalorieActivity.class, new Intent());

        assertTrue(backend.lastRequest("SportQuery/getSport").contains("\"PageIndex\":1"));
        ListView sports = list(activity, R.id.listview_sport_result);
        assertEquals(1, rows(sports));
        TextView name = (TextView) sports.getAdapter().getView(sports.getHeaderViewsCount(), null, sports).findViewById(R.id.tv_sport_name);
        // The row joins name and description as 名称（描述）, here 跑步（慢）.
        assertEquals("跑步（慢）", name.getText().toString());

        backend.reply("SportQuery/getSport", "000", "", page("{\"SportID\":52,\"SportName\":\"游泳\",\"CalorieFactor\":8}"));
        ((GlPullToRefreshListView) activity.findViewById(R.id.listview_sport_result)).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        // Pulling from the end asks for page 2 and appends 游泳, whose SportID 52 the second row
        // passes on.
        assertTrue(backend.lastRequest("SportQuery/getSport").contains("\"PageIndex\":2"));
        assertEquals(2, rows(sports));
        Intent next = tapRow(activity, sports, 1);
        assertEquals(SportDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(52, next.getIntExtra("SportID", 0));

        activity.findViewById(R.id.rlayout_sport_collection).performClick();
        Host.run();
        // The sport collection tab asks with TypeID 3 and an empty page shows the empty image.
        assertTrue(backend.lastRequest("SportList/getSportList").contains("\"TypeID\":3"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_empty).getVisibility());
    }

    @Test
    public void sportSearchFindsSportsByNameAndRefusesABlankName() {
        backend.reply("SportQuery/getSport", "000", "", page("{\"SportID\":51,\"SportName\":\"跑步\",\"CalorieFactor\":6.5}"));
        SportCalorieActivity calorie = start(SportCalorieActivity.class, new Intent());
        calorie.findViewById(R.id.llayout_search_sport).performClick();
        Intent toSearch = shadowOf(calorie).getNextStartedActivity();
        assertEquals(SportSearchActivity.class.getName(), toSearch.getComponent().getClassName());

        int before = backend.requests("SportQuery/getSport").size();
        SportSearchActivity activity = start(SportSearchActivity.class, toSearch);
        EditText box = (EditText) activity.findViewById(R.id.edit_search_content);
        // A single space is treated as blank and triggers no request.
        box.setText(" ");
        Host.run();
        assertEquals(before, backend.requests("SportQuery/getSport").size());

        box.setText("跑");
        Host.run();
        assertTrue(backend.lastRequest("SportQuery/getSport").contains("\"SportName\":\"跑\""));
        ListView results = list(activity, R.id.listview_search_result);
        assertEquals(1, rows(results));
        Intent next = tapRow(activity, results, 0);
        assertEquals(SportDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("跑步", next.getStringExtra("SportName"));
    }

    @Test
    public void sportDetailsShowTheSportAndToggleItsCollection() {
        // IsCollection 1 starts the star selected; the put reply "0" clears it and toasts 取消成功.
        backend.reply("CollectionResult/getCollectionResult", "000", "", "{\"IsCollection\":1}");
        backend.reply("SportCollect/putSportCollect", "000", "", "0");
        SportDetailsActivity activity = start(SportDetailsActivity.class, new Intent().putExtra("SportID", 51)
                .putExtra("SportName", "跑步").putExtra("Description", "慢").putExtra("CalorieFactor", 6.5));

        assertEquals("跑步", text(activity, R.id.tv_sport_name));
        // The name and calorie factor shown come from the intent extras given to start, not from a
        // detail request.
        assertEquals("6.5", text(activity, R.id.tv_sport_calorie));
        String status = backend.lastRequest("CollectionResult/getCollectionResult");
        assertTrue(status.contains("\"CollectionID\":51") && status.contains("\"CollectionType\":2"));
        View star = activity.findViewById(R.id.im_right_collection);
        assertTrue(star.isSelected());

        star.performClick();
        Host.run();
        assertTrue(backend.lastRequest("SportCollect/putSportCollect").contains("\"SportID\":51"));
        assertFalse(star.isSelected());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }
}
