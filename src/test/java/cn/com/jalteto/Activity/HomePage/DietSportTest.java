/*
 * Drives the diet and sport recording screens under Robolectric against one local backend started
 * once for the class. Each test registers replies per request path, builds screens, clicks through
 * them, and checks the parsed JSON bodies sent, adapter rows, texts, toasts, dialogs and the
 * intents started. Screens that hand data to each other are chained by hand: an intent one screen
 * starts is read from its shadow and passed to buildActivity, newIntent or receiveResult. setUp
 * resets the plan ID, the local broadcast manager and the label and watermark singletons before
 * each test. Host.run is called after the actions that send requests, so replies are handled
 * before the assertions run.
 */
package cn.com.jalteto.Activity.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.CommunityActivity.SendToCommActivity;
import cn.com.jalteto.Adapter.HomeModule.SelectedLabelSingleton;
import cn.com.jalteto.Fragment.HomePage.FoodRecordFragment;
import cn.com.jalteto.Fragment.HomePage.SportOftenFragment;
import cn.com.jalteto.Model.WatermarkModel;
import cn.com.jalteto.View.TagsMarkLayout;
import cn.com.jalteto.View.WatermarkLayout;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DietSportTest {

    /**
     * These are the request paths used by several tests, and each test registers its own reply for
     * them.
     */
    private static final String MENU = "TaskFoodMenu/getFoodMenu";
    private static final String SEND_MEAL = "taskFoodComplete/putFoodComplete";
    private static final String PHOTO = "photoComplete/putPhoto";
    private static final String UPLOAD = "appBaseUploadImg/putUploadImg";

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

    @Before
    public void setUp() {
        // Plan 7 matches the weightPlanExecutionID in dietIntent. The label-photo and sport
        // requests, whose screens get no such extra, are also expected to carry
        // WeightPlanExecutionID 7.
        Account.setLatestPlanID(7);
        // the support library keeps one LocalBroadcastManager for good: drop earlier tests' receivers
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Both singletons keep label and watermark choices across screens, and so across tests
        // too; the label-photo test fills the label list itself.
        SelectedLabelSingleton.getSelectedLabelSingleton().clear();
        WatermarkModel.getInstance().setSelectWatermarkList(null);
        // A reply for this path, with NoticeID 0, is ready in every test.
        backend.reply("weightPlanPushNotice/getPutNotice", "000", "", "{\"NoticeID\":0}");
    }

    // ---------------------------------------------------------------- helpers

    /** A breakfast task: two recommended alternatives of one kind (the first chosen), one custom food. */
    private static String breakfast(int mealsStatus, String imgUrl, int imgId) {
        // Worked calorie values, as kcal per 100g: 燕麦 is 50g at 300, which gives 150. 全麦面包 would
        // give 60g at 250, also 150. 鸡蛋 is 100g at 150, which gives 150. FoodIntake 420 is the
        // server's own figure. The tests treat mealsStatus 1 as unsubmitted and 2 as submitted.
        return "{\"WeightPlanTaskItemID\":31,\"TimeRange\":\"7:00-9:00\",\"MealsStatus\":" + mealsStatus
                + ",\"FoodIntake\":420,\"FoodOfferIntake\":1500,\"ImgUrl\":\"" + imgUrl + "\""
                + ",\"WeightPlanTaskFoodImgID\":" + imgId + ",\"HotFoods\":["
                + food("燕麦", 1, 2, 50, 100, 300) + "," + food("全麦面包", 1, 1, 60, 100, 250) + "],"
                + "\"Foods\":[" + food("鸡蛋", 2, 0, 100, 100, 150) + "]}";
    }

    private static String food(String name, int typeId, int isChoose, int amount, int perUnit, int calorie) {
        // FoodID comes from the name's length times ten, so the two-character 燕麦 and 鸡蛋 both get
        // 20 and 全麦面包 gets 40. Calorie is the kcal for PerUnit of FoodUnit, and FoodCompleted is
        // the amount eaten.
        return "{\"FoodName\":\"" + name + "\",\"FoodID\":" + (name.length() * 10) + ",\"OutsideFoodTypeID\":" + typeId
                + ",\"IsChoose\":" + isChoose + ",\"FoodCompleted\":" + amount + ",\"FoodUnit\":\"g\",\"PerUnit\":"
                + perUnit + ",\"Calorie\":" + calorie + ",\"PerUnitCalorie\":" + calorie + ",\"Status\":1,\"Mode\":1}";
    }

    private static String page(String... items) {
        // Wraps the items in the paged envelope with TotalCount as a string. With no items it
        // gives TotalCount 0 and an empty DataObject, which the not-found test uses.
        StringBuilder sb = new StringBuilder("{\"TotalCount\":\"" + items.length + "\",\"DataObject\":[");
        for (int i = 0; i < items.length; i++) {
            // Commas go only between items, so page(a, b) yields [a,b].
            sb.append(i == 0 ? "" : ",").append(items[i]);
        }
        return sb.append("]}").toString();
    }

    private static Intent dietIntent() {
        // Opens the breakfast page of plan execution 7 for a fixed date, and the menu request is
        // checked to carry that date and ID.
        return new Intent(RuntimeEnvironment.getApplication(), DietRecordActivity.class)
                .putExtra("pushType", "isNominte")
                .putExtra("weightPlanExecutionID", 7)
                .putExtra("currentDate", "2024-03-01")
                .putExtra("currentIndex", 0);
    }

    private static FoodRecordFragment breakfastOf(DietRecordActivity activity) {
        // The fragment is private to the screen and is read by reflection under the name
        // foodRecordFragment, so renaming that field breaks the tests that call this.
        return (FoodRecordFragment) ReflectionHelpers.getField(activity, "foodRecordFragment");
    }

    /**
     * Fails with ClassCastException if the view under that id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static File imageFile() throws Exception {
        // Writes a 40x30 PNG to a temp file, and the label-photo test expects these as the Width
        // and Height it sends.
        File file = File.createTempFile("meal", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void tap(View view, float x, float y) {
        // Sends a down and an up at the same point 50 ms apart straight to the view, so x and y
        // are in that view's own coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types the amount into the add dialog that the row's + opened and confirms it. */
    private static void addFromRow(ListView list, int position, String amount) {
        // getView with a null convertView builds a new row for the position; the row is never
        // attached to the list, only clicked.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.rl_addfood).performClick();
        // The + button opens a dialog, and the latest dialog is taken to be that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_addfood_weight)).setText(amount);
        dialog.findViewById(R.id.tv_addffood_sure).performClick();
    }

    private static DietRecordActivity openBreakfast(String task) {
        // The reply must be in place before setup, because creating the screen sends the menu
        // request.
        backend.reply(MENU, "000", "", task);
        DietRecordActivity activity = Robolectric.buildActivity(DietRecordActivity.class, dietIntent()).setup().get();
        Host.run();
        return activity;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void todaysDietShowsTheMealAddsAndRemovesFoodsAndSendsTheDay() throws Exception {
        // The controller is kept so that newIntent can later deliver a returned food to this same
        // screen.
        ActivityController<DietRecordActivity> controller =
                Robolectric.buildActivity(DietRecordActivity.class, dietIntent());
        backend.reply(MENU, "000", "", breakfast(1, "", 0));
        DietRecordActivity activity = controller.setup().get();
        Host.run();
        // Counted now so the reload after sending can be checked as exactly one more menu request.
        int menuAsks = backend.requests(MENU).size();
        JSONObject asked = new JSONObject(backend.lastRequest(MENU));
        // 11 is the breakfast task type; lunch asks with 12, and the extra meal page starts with
        // 16.
        assertEquals(11, asked.getInt("TaskItemType"));
        assertEquals("2024-03-01", asked.getString("TaskDate"));
        assertEquals(7, asked.getInt("WeightPlanExecutionID"));

        FoodRecordFragment breakfast = breakfastOf(activity);
        // page is the breakfast fragment's root view, which holds the total, the advice, the send
        // button and the list.
        View page = breakfast.getView();
        // one row for the recommended kind (its alternatives behind it), one for the custom food
        assertEquals(2, breakfast.foodTaskAdapter.getCount());
        // 420 is the reply's FoodIntake; once the rows change, the total is recomputed from them.
        assertEquals("已摄入：420kcal", text(page, R.id.tv_diet_totalKcal));
        assertEquals("方案建议：1500kcal/天", text(page, R.id.tv_diet_advice_totalKcal));
        assertEquals("提交早餐", text(page, R.id.bt_diet_sendMeal));

        // a food picked on the search screen comes back to the breakfast page
        SearchFoodEntity apple = new SearchFoodEntity();
        apple.setFoodName("苹果");
        apple.setFoodCompleted(200);
        apple.setFoodUnit("g");
        apple.setPerUnit(100);
        apple.setCalorie(50);
        // These are the extras the search screen sends back: TYPE FOOD with task type 11 sends the
        // food to the breakfast page, which adds it as a third row.
        controller.newIntent(new Intent().putExtra("TYPE", "FOOD").putExtra("taskItemTypeID", 11)
                .putExtra("foodEntity", new Gson().toJson(apple)));
        assertEquals(3, breakfast.foodTaskAdapter.getCount());
        // 燕麦 50g of 300kcal/100g + 鸡蛋 100g of 150kcal/100g + 苹果 200g of 50kcal/100g
        assertEquals("已摄入：400kcal", text(page, R.id.tv_diet_totalKcal));

        // removing the egg
        ListView list = (ListView) page.findViewById(R.id.lv_diet_breakfast);
        // Row 1 is the custom egg; row 0 is the merged recommended kind.
        View eggRow = breakfast.foodTaskAdapter.getView(1, null, list);
        assertEquals("鸡蛋", text(eggRow, R.id.tv_addfood_foodname));
        // The refresh icon on a custom food removes it, and taking 150kcal off 400 leaves 250.
        eggRow.findViewById(R.id.im_diet_refreshFood).performClick();
        assertEquals(2, breakfast.foodTaskAdapter.getCount());
        assertEquals("已摄入：250kcal", text(page, R.id.tv_diet_totalKcal));

        backend.reply(SEND_MEAL, "000", "", "1");
        page.findViewById(R.id.bt_diet_sendMeal).performClick();
        Host.run();
        // FoodIntake is the recomputed 250. Foods holds only 苹果 once the egg is gone, and the
        // chosen recommendation 燕麦 is sent in HotFoods.
        JSONObject sent = new JSONObject(backend.lastRequest(SEND_MEAL));
        assertEquals(31, sent.getInt("WeightPlanTaskItemID"));
        assertEquals(250.0, sent.getDouble("FoodIntake"), 0.001);
        JSONArray foods = new JSONArray(sent.getString("Foods"));
        assertEquals(1, foods.length());
        assertEquals("苹果", foods.getJSONObject(0).getString("FoodName"));
        assertEquals("燕麦", new JSONArray(sent.getString("HotFoods")).getJSONObject(0).getString("FoodName"));
        // the page asks for the meal again after it was sent
        assertEquals(menuAsks + 1, backend.requests(MENU).size());
    }

    @Test
    public void eachMealAsksForItsOwnTask() throws Exception {
        DietRecordActivity activity = openBreakfast(breakfast(1, "", 0));
        // Switching to lunch sends a menu request with type 12 and moves the underline from
        // breakfast to lunch.
        activity.findViewById(R.id.rl_dietRecord_lunch).performClick();
        // Idling the main looper runs whatever the click posted, before Host.run serves the
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
        Host.run();
        assertEquals(12, new JSONObject(backend.lastRequest(MENU)).getInt("TaskItemType"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_diet_lunch_line).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.im_diet_breakfast_line).getVisibility());

        // the extra meal page starts with the forenoon meal
        activity.findViewById(R.id.rl_dietRecord_addMeal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.run();
        assertEquals(16, new JSONObject(backend.lastRequest(MENU)).getInt("TaskItemType"));
    }

    @Test
    public void aMealPhotoGoesToCroppingWithTheMealsType() throws Exception {
        DietRecordActivity activity = openBreakfast(breakfast(1, "", 0));
        View page = breakfastOf(activity).getView();
        // The camera icon starts the photo picker for a result, and the picked paths come back
        // under SELECTED_PHOTOS.
        page.findViewById(R.id.im_diet_click_camera).performClick();
        // receiveResult is given the very intent the picker was started with, so the result is
        // matched to that request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.getComponent().getClassName());

        ArrayList<String> photos = new ArrayList<>();
        photos.add(imageFile().getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // The picked photo goes straight to cropping with free crop, dietType 0 for breakfast, and
        // task item 31 from the menu reply.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("free", crop.getStringExtra("cropType"));
        assertEquals(0, crop.getIntExtra("dietType", -1));
        assertEquals(31, crop.getIntExtra("weightPlanTaskItemID", -1));

        // the crop screen hands the cut image to the label screen
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // The executor override above runs AsyncTask work inline on the calling thread, so the
        // cropped file exists before the label intent is read.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The nav right button saves the crop, and idling the looper lets the label screen start
        // and the crop screen finish.
        cropScreen.findViewById(R.id.tv_nav_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent label = shadowOf(cropScreen).getNextStartedActivity();
        assertEquals(FoodLabelActivity.class.getName(), label.getComponent().getClassName());
        assertTrue(new File(label.getStringExtra("imagePath")).exists());
        assertEquals(0, label.getIntExtra("dietType", -1));
        assertTrue(cropScreen.isFinishing());
    }

    @Test
    public void anAfternoonExtraMealPhotoGoesToCroppingAsTheAfternoonMeal() throws Exception {
        DietRecordActivity activity = openBreakfast(breakfast(1, "", 0));
        activity.findViewById(R.id.rl_dietRecord_addMeal).performClick();
        Host.run();
        activity.findViewById(R.id.tv_diet_add_afternoon).performClick();
        Host.run();
        // Reads the extra meal fragment and then its afternoon page by their private field names.
        Object addMeal = ReflectionHelpers.getField(activity, "addMealFrament");
        FoodRecordFragment afternoon = ReflectionHelpers.getField(addMeal, "afternoonFragment");
        afternoon.getView().findViewById(R.id.im_diet_click_camera).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(imageFile().getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // The afternoon extra meal goes to cropping with dietType 4, where breakfast used 0.
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("dietType", -1));
    }

    @Test
    public void aMealPhotoWithFoodLabelsIsUploadedAndRecorded() throws Exception {
        List<SearchFoodEntity> added = new ArrayList<>();
        for (String name : new String[]{"米饭", "青菜"}) {
            SearchFoodEntity food = new SearchFoodEntity();
            food.setFoodName(name);
            food.setFoodID(name.equals("米饭") ? 5 : 6);
            food.setFoodCompleted(150);
            food.setFoodUnit("g");
            food.setIsChoose(1);
            added.add(food);
        }
        // The label screen offers these two foods as labels, both at 150g and marked as chosen.
        SelectedLabelSingleton.getSelectedLabelSingleton().setOriginalLabelList(added);
        String image = imageFile().getPath();
        // The extras give dietType 1, task item 32 and lookType 1; the WeightPlanExecutionID
        // checked later is not among them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodLabelActivity.class)
                .putExtra("imagePath", image).putExtra("dietType", 1)
                .putExtra("weightPlanTaskItemID", 32).putExtra("lookType", 1);
        FoodLabelActivity activity = Robolectric.buildActivity(FoodLabelActivity.class, intent).setup().get();

        // tapping the photo offers the meal's foods as labels
        activity.findViewById(R.id.im_food_label).performClick();
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectFoodlabelActivity.class.getName(), select.getComponent().getClassName());
        // The select screen is built from the exact intent the label screen started, so both
        // screens see the same singleton list.
        SelectFoodlabelActivity selectScreen = Robolectric.buildActivity(SelectFoodlabelActivity.class, select).setup().get();
        ListView labels = (ListView) selectScreen.findViewById(R.id.lv_selectlabel);
        assertEquals(2, labels.getAdapter().getCount());
        // Only the first food, 米饭, is picked before sending, so one label is expected.
        labels.performItemClick(null, 0, 0);
        selectScreen.findViewById(R.id.tv_selectlabel_send).performClick();
        assertTrue(selectScreen.isFinishing());

        // The result carries no data, yet the label appears, so the label screen takes the pick
        // from shared state rather than from the intent.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, null);
        WatermarkLayout watermarks = (WatermarkLayout) activity.findViewById(R.id.wl_foodlabel);
        assertEquals(1, watermarks.getChildCount());
        // The label text is the name, a space, then the amount and the unit.
        assertEquals("米饭 150g", ((TextView) watermarks.getChildAt(0)).getText().toString());
        assertEquals("拖动标签改变位置", text(activity.getWindow().getDecorView(), R.id.tv_lanel1));
        // a tap on the label turns it from left-top to right-top
        tap(watermarks.getChildAt(0), 2, 2);
        // Lets any tap handling that was posted to the main thread finish before the photo is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();

        backend.reply(PHOTO, "000", "", "88");
        // Counted before sending, so exactly two new uploads can be checked.
        int uploads = backend.requests(UPLOAD).size();
        activity.findViewById(R.id.tv_right_foodlabel).performClick();
        Host.run();
        // the photo with its labels, then the original
        assertEquals(uploads + 2, backend.requests(UPLOAD).size());
        JSONObject sent = new JSONObject(backend.lastRequest(PHOTO));
        assertEquals(32, sent.getInt("WeightPlanTaskItemID"));
        assertEquals(7, sent.getInt("WeightPlanExecutionID"));
        // 40 by 30 is the bitmap size written by imageFile.
        assertEquals(40, sent.getInt("Width"));
        assertEquals(30, sent.getInt("Height"));
        assertFalse(sent.getString("MixImgUrl").isEmpty());
        assertFalse(sent.getString("ImgUrl").isEmpty());
        JSONArray tags = new JSONArray(sent.getString("Tags"));
        assertEquals(1, tags.length());
        assertEquals(5, tags.getJSONObject(0).getInt("FoodID"));
        assertEquals(150, tags.getJSONObject(0).getInt("FoodAmount"));
        // After the tap, the label is sent with Direction 5.
        assertEquals(5, tags.getJSONObject(0).getInt("Direction"));

        // Once the photo record is accepted, the label screen opens the diet page again and
        // finishes.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(DietRecordActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoTagsAreMarkedNamedAndSent() throws Exception {
        // FoodImgID 3 and FoodRecordID 9 from these extras come back in the request body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTagsActivity.class)
                .putExtra("imagePath", imageFile().getPath()).putExtra("dietType", 41)
                .putExtra("FoodImgID", 3).putExtra("FoodRecordID", 9);
        AddTagsActivity activity = Robolectric.buildActivity(AddTagsActivity.class, intent).setup().get();
        TagsMarkLayout marks = (TagsMarkLayout) activity.findViewById(R.id.tm_foodlabel);
        assertEquals("点击图片添加标签", text(activity.getWindow().getDecorView(), R.id.tv_tipOne));

        // A tap at (60, 80) on the mark layout adds a mark there, and Left is later sent as 60.
        tap(marks, 60, 80);
        assertFalse(marks.isEmptyData());
        EditText edit = (EditText) activity.findViewById(R.id.et_tagsEdit);
        edit.setText("米饭");
        // IME_ACTION_DONE names the new mark with the edit text's content.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("米饭", marks.getTagsMarkData().get(0).getTitle());

        backend.reply("ServiceFoodImgComplete", "000", "", "15");
        activity.findViewById(R.id.tv_right_foodlabel).performClick();
        Host.run();
        JSONObject sent = new JSONObject(backend.lastRequest("ServiceFoodImgComplete"));
        assertEquals(3, sent.getInt("FoodImgID"));
        assertEquals(9, sent.getInt("FoodRecordID"));
        JSONObject tag = new JSONArray(sent.getString("Tags")).getJSONObject(0);
        assertEquals("米饭", tag.getString("FoodName"));
        // A mark placed by tapping is sent with Direction 2, where the label screen's tapped label
        // sent 5.
        assertEquals(2, tag.getInt("Direction"));
        assertEquals(60.0, Double.parseDouble(tag.getString("Left")), 0.001);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchingAFoodByNameAddsItToTheMeal() throws Exception {
        backend.reply(MENU, "000", "", breakfast(1, "", 0));
        // The diet screen is opened first so the picked food can later be delivered to it.
        ActivityController<DietRecordActivity> diet = Robolectric.buildActivity(DietRecordActivity.class, dietIntent()).setup();
        Host.run();
        backend.reply("FoodQuery/getFoods", "000", "", page(food("鸡胸肉", 3, 0, 0, 100, 133), food("鸡蛋", 2, 0, 0, 100, 150)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFoodActivity.class).putExtra("taskItemType", 11);
        SearchFoodActivity activity = Robolectric.buildActivity(SearchFoodActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_search_content)).setText("鸡");
        // Typing alone sends the query; no search button is clicked before it is served.
        Host.run();
        assertTrue(backend.lastRequest("FoodQuery/getFoods").contains("\"FoodName\":\"鸡\""));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_diet_search_result)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("100g/133kcal", text(row, R.id.tc_search_foodkacl));

        row.findViewById(R.id.rl_addfood).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_addfood_weight)).setText("150");
        // 150g at 133kcal per 100g is 199.5, which is shown as 199.
        assertEquals("199kcal", text(dialog.getWindow().getDecorView(), R.id.tv_addfood_kcal));
        dialog.findViewById(R.id.tv_addffood_sure).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(DietRecordActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("FOOD", back.getStringExtra("TYPE"));
        assertEquals(11, back.getIntExtra("taskItemTypeID", -1));
        SearchFoodEntity picked = new Gson().fromJson(back.getStringExtra("foodEntity"), SearchFoodEntity.class);
        assertEquals("鸡胸肉", picked.getFoodName());
        assertEquals(150, picked.getFoodCompleted());

        // CLEAR_TOP on a singleTop screen: the host hands the intent to the open one's onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                activity.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Hands the returned intent to the diet screen that is already open, and its breakfast
        // list grows from 2 rows to 3.
        diet.newIntent(back);
        assertEquals(3, breakfastOf(diet.get()).foodTaskAdapter.getCount());
    }

    @Test
    public void aFoodNotFoundOffersACustomFood() {
        // An empty page: TotalCount 0 and no items.
        backend.reply("FoodQuery/getFoods", "000", "", page());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFoodActivity.class).putExtra("taskItemType", 11);
        SearchFoodActivity activity = Robolectric.buildActivity(SearchFoodActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_search_content)).setText("螺蛳粉");
        Host.run();
        // With no result, the no-result panel shows the typed name, and creating a food carries
        // that name on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_noresult).getVisibility());
        assertEquals("食物库暂时没有“螺蛳粉”", text(activity.getWindow().getDecorView(), R.id.tv_searchfood_searchstring));
        activity.findViewById(R.id.rl_searchfood_creatfood).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatFoodActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("螺蛳粉", create.getStringExtra("foodName"));
    }

    @Test
    public void theOftenEarlierAndCollectedTabsListFoodsAndHandOneBack() throws Exception {
        // One reply serves all three tabs and the next page too, so each list receives the same
        // milk row.
        backend.reply("taskFoodList/getFoodList", "000", "", page(food("牛奶", 4, 0, 0, 100, 54)));
        int before = backend.requests("taskFoodList/getFoodList").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFoodNominateActivity.class).putExtra("TaskItemType", 13);
        SearchFoodNominateActivity activity = Robolectric.buildActivity(SearchFoodNominateActivity.class, intent).setup().get();
        Host.run();
        List<String> asked = backend.requests("taskFoodList/getFoodList");
        // Opening the screen asks once per tab, with TypeId 1, 2 and 3, all for task type 13.
        assertEquals(before + 3, asked.size());
        String all = asked.subList(before, asked.size()).toString();
        assertTrue(all, all.contains("\"TypeId\":1") && all.contains("\"TypeId\":2") && all.contains("\"TypeId\":3"));
        assertTrue(all, all.contains("\"TaskItemType\":13"));

        // The tab fragments are read from the private viewList field, and tab 0 is the often-eaten
        // list.
        @SuppressWarnings("unchecked")
        List<Fragment> tabs = (List<Fragment>) ReflectionHelpers.getField(activity, "viewList");
        ListView often = ((PullToRefreshListView) tabs.get(0).getView().findViewById(R.id.lv_diet_search_before)).getRefreshableView();
        assertEquals(1, often.getAdapter().getCount());

        // pulling up asks for the next page
        ((PullToRefreshListView) tabs.get(0).getView().findViewById(R.id.lv_diet_search_before))
                .setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        // The pull from the end asked for PageIndex 2, and the same milk row is appended, giving
        // two rows.
        Host.run();
        assertTrue(backend.lastRequest("taskFoodList/getFoodList").contains("\"PageIndex\":2"));
        assertEquals(2, often.getAdapter().getCount());

        addFromRow(often, 0, "250");
        // The result code is the task type 13, and the picked milk at 250g comes back as JSON in
        // foodEntity.
        assertEquals(13, shadowOf(activity).getResultCode());
        SearchFoodEntity picked = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("foodEntity"), SearchFoodEntity.class);
        assertEquals("牛奶", picked.getFoodName());
        assertEquals(250, picked.getFoodCompleted());
        assertTrue(activity.isFinishing());

        // the search bar opens the search screen for the same meal
        activity.findViewById(R.id.llayout_diet_search_food).performClick();
        // The screen is already finishing, but the click is still handled, and the search screen
        // gets the same task type 13.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchFoodActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(13, search.getIntExtra("taskItemType", -1));
    }

    @Test
    public void aCustomFoodNeedsANameAnAmountAndAUnit() {
        // An empty foodName leaves the name field empty, so the done button starts disabled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatFoodActivity.class)
                .putExtra("foodName", "").putExtra("taskItemType", 16);
        CreatFoodActivity activity = Robolectric.buildActivity(CreatFoodActivity.class, intent).setup().get();
        View done = activity.findViewById(R.id.tv_nav_right);
        assertFalse(done.isEnabled());
        // performClick calls the listener even on a disabled view, so the missing-name message is
        // still shown.
        done.performClick();
        assertEquals("请输入食物名称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_creat_foodname)).setText("自制沙拉");
        ((EditText) activity.findViewById(R.id.et_creat_foodnumber)).setText("300");
        // A name and an amount are set but no unit yet, so the unit message is shown.
        done.performClick();
        assertEquals("请输入食物单位", ShadowToast.getTextOfLatestToast());

        // the unit wheel: g first, ml second
        activity.findViewById(R.id.tv_creat_foodunits).performClick();
        Dialog units = ShadowDialog.getLatestDialog();
        // Confirming the wheel without moving it picks its first entry, g, which enables done.
        units.findViewById(R.id.dialog_untils_select).performClick();
        assertEquals("g", text(activity.getWindow().getDecorView(), R.id.tv_creat_foodunits));
        assertTrue(done.isEnabled());
        // With name, amount and unit set, the food goes back to the diet page as JSON for task
        // type 16.
        done.performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(DietRecordActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(16, back.getIntExtra("taskItemTypeID", -1));
        SearchFoodEntity food = new Gson().fromJson(back.getStringExtra("foodEntity"), SearchFoodEntity.class);
        assertEquals("自制沙拉", food.getFoodName());
        assertEquals(300, food.getFoodCompleted());
        assertEquals("g", food.getFoodUnit());
    }

    @Test
    public void aSportFromTheOftenTabIsSentToTodaysSportTask() throws Exception {
        // A bare BaseActivity hosts the fragment, so the test sets the task item ID itself and can
        // check whether the host finishes.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        backend.reply("SportList/getSportList", "000", "",
                page("{\"SportID\":4,\"SportName\":\"慢跑\",\"CalorieFactor\":7.5}"));
        SportOftenFragment often = new SportOftenFragment();
        // Set directly on the field before the fragment is added, and it comes back as
        // WeightPlanTaskItemID 51.
        often.weightPlanSportTaskItemID = 51;
        host.getFragmentManager().beginTransaction().add(android.R.id.content, often).commitNow();
        Host.run();
        // The often tab asks for its sport list with TypeID 1.
        assertTrue(backend.lastRequest("SportList/getSportList").contains("\"TypeID\":1"));
        ListView list = ((PullToRefreshListView) often.getView().findViewById(R.id.lv_diet_search_before)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount());

        backend.reply("taskSportComplete/SportComplete", "000", "", "1");
        // Adding 30 through the row dialog sends the sport, and the amount is sent as
        // SportCompleted.
        addFromRow(list, 0, "30");
        Host.run();
        JSONObject sent = new JSONObject(backend.lastRequest("taskSportComplete/SportComplete"));
        assertEquals(4, sent.getInt("SportID"));
        assertEquals("慢跑", sent.getString("SportName"));
        assertEquals(30, sent.getInt("SportCompleted"));
        assertEquals(51, sent.getInt("WeightPlanTaskItemID"));
        assertEquals(7, sent.getInt("WeightPlanExecutionID"));
        // On success the host finishes; in the error test below, it stays open.
        assertTrue(host.isFinishing());
    }

    @Test
    public void theDaysDietWithAPhotoIsOfferedForSharing() throws Exception {
        DietRecordActivity activity = openBreakfast(breakfast(1, "", 0));
        FoodRecordFragment breakfast = breakfastOf(activity);
        // the photo was just recorded (the label screen's local broadcast)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("HomePageLogic.ACTION_DIET_BREAKFAST").putExtra("IMAGEPATH", "/U/meal.jpg").putExtra("IMAGEID", "77"));
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so the page has
        // the photo path and ID only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        backend.reply(SEND_MEAL, "000", "", "1");
        // The menu reload after sending returns a submitted meal, status 2, with that photo, and
        // the share dialog is expected next.
        backend.reply(MENU, "000", "", breakfast(2, "/U/meal.jpg", 77));
        breakfast.getView().findViewById(R.id.bt_diet_sendMeal).performClick();
        Host.run();

        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("我的早餐", text(share.getWindow().getDecorView(), R.id.tv_diet_share_diettype));
        ((EditText) share.findViewById(R.id.ed_diet_share_content)).setText("今天的早餐");
        // Sharing starts the community post screen with the typed text and the meal photo, and the
        // dialog closes.
        share.findViewById(R.id.im_diet_share_qingai).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendToCommActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("今天的早餐", post.getStringExtra("contentStr"));
        assertEquals("/U/meal.jpg", post.getStringExtra("dietImageUrl"));
        assertFalse(share.isShowing());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aSubmittedMealAsksBeforeResendingAndKeepsItsRecommendations() throws Exception {
        // Status 2 marks the meal as submitted, so the button offers to resubmit.
        DietRecordActivity activity = openBreakfast(breakfast(2, "", 0));
        FoodRecordFragment breakfast = breakfastOf(activity);
        View page = breakfast.getView();
        assertEquals("重新提交早餐", text(page, R.id.bt_diet_sendMeal));
        ListView list = (ListView) page.findViewById(R.id.lv_diet_breakfast);

        // unchoosing the recommended food, then trying to swap it
        View row = breakfast.foodTaskAdapter.getView(0, null, list);
        // Unchoosing the recommended 燕麦 leaves only the egg, 150kcal.
        row.findViewById(R.id.im_diet_selectStatus).performClick();
        assertEquals("已摄入：150kcal", text(page, R.id.tv_diet_totalKcal));
        // On a submitted meal, the refresh icon on a recommendation refuses the swap with a toast.
        row.findViewById(R.id.im_diet_refreshFood).performClick();
        assertEquals("已提交过的食物不允许切换哟~", ShadowToast.getTextOfLatestToast());

        int sent = backend.requests(SEND_MEAL).size();
        // Resending first asks for confirmation, and only the right button sends, counted as one
        // new request.
        page.findViewById(R.id.bt_diet_sendMeal).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("要重新提交此次修改吗？", text(confirm.getWindow().getDecorView(), R.id.dialog_content));
        backend.reply(SEND_MEAL, "000", "", "1");
        confirm.findViewById(R.id.btn_right).performClick();
        Host.run();
        assertEquals(sent + 1, backend.requests(SEND_MEAL).size());
        // The resent intake is the recomputed 150, not the reply's 420.
        assertEquals(150.0, new JSONObject(backend.lastRequest(SEND_MEAL)).getDouble("FoodIntake"), 0.001);
    }

    @Test
    public void anUnsubmittedMealSwapsARecommendationForItsAlternative() {
        DietRecordActivity activity = openBreakfast(breakfast(1, "", 0));
        FoodRecordFragment breakfast = breakfastOf(activity);
        ListView list = (ListView) breakfast.getView().findViewById(R.id.lv_diet_breakfast);
        View row = breakfast.foodTaskAdapter.getView(0, null, list);
        // Unchoose, then swap: on an unsubmitted meal the refresh icon replaces 燕麦 with the next
        // alternative of its kind.
        row.findViewById(R.id.im_diet_selectStatus).performClick();
        row.findViewById(R.id.im_diet_refreshFood).performClick();
        assertEquals("全麦面包", text(breakfast.foodTaskAdapter.getView(0, null, list), R.id.tv_addfood_foodname));
    }

    @Test
    public void serverErrorsAreShown() {
        // Each block here sets a non-000 code with a message and expects that message as the
        // latest toast.
        backend.reply(MENU, "205", "今日无饮食任务", null);
        Robolectric.buildActivity(DietRecordActivity.class, dietIntent()).setup();
        Host.run();
        assertEquals("今日无饮食任务", ShadowToast.getTextOfLatestToast());

        backend.reply("taskFoodList/getFoodList", "301", "列表暂不可用", null);
        Robolectric.buildActivity(SearchFoodNominateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFoodNominateActivity.class).putExtra("TaskItemType", 11)).setup();
        Host.run();
        assertEquals("列表暂不可用", ShadowToast.getTextOfLatestToast());

        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        backend.reply("SportList/getSportList", "000", "", page("{\"SportID\":4,\"SportName\":\"慢跑\",\"CalorieFactor\":7.5}"));
        SportOftenFragment often = new SportOftenFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, often).commitNow();
        Host.run();
        // The sport list loads normally, and then sending the sport fails with code 402.
        backend.reply("taskSportComplete/SportComplete", "402", "运动任务已结束", null);
        addFromRow(((PullToRefreshListView) often.getView().findViewById(R.id.lv_diet_search_before)).getRefreshableView(), 0, "20");
        Host.run();
        assertEquals("运动任务已结束", ShadowToast.getTextOfLatestToast());
        // The failed send leaves the host open, unlike the success case.
        assertFalse(host.isFinishing());
    }
}
