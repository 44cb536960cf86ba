/*
 * Drives the paid daily-service screens under Robolectric: diet records per meal, sport records,
 * sleep, the weekly journal and photo cropping. One Backend serves the class, and Host.reset runs
 * once after it starts. Each test queues replies by request path, opens a screen with helpers
 * shared from PaidServiceTest, and reads the last request of a path back as a JSONObject through
 * sent; list fields such as FoodImgIDs or ImgUrls arrive as JSON strings inside it. Photos are PNG
 * files from imageFile handed in as the picker's result, and awaitCompressed waits for the
 * screen's background work before anything is saved.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import static cn.com.jalteto.Activity.HomePage.Pay.PaidServiceTest.click;
import static cn.com.jalteto.Activity.HomePage.Pay.PaidServiceTest.pick;
import static cn.com.jalteto.Activity.HomePage.Pay.PaidServiceTest.start;
import static cn.com.jalteto.Activity.HomePage.Pay.PaidServiceTest.successText;
import static cn.com.jalteto.Activity.HomePage.Pay.PaidServiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.HomePage.AddTagsActivity;
import cn.com.jalteto.Activity.HomePage.ReviewActivity;
import cn.com.jalteto.Activity.MeModule.WorkCenterLatestActivity;
import cn.com.jalteto.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The paid daily service: diet and sport records with photos, sleep, the weekly journal. */
@RunWith(RobolectricTestRunner.class)
public class PaidRecordsTest {

    /**
     * The community publish path that both share tests expect the screens to call.
     */
    private static final String PUBLISH = "ComPublishInfo/PutPublishInfo";
    /**
     * One breakfast record 51 of task 31 at 08:30 with photo 61 and one coach comment; the comment
     * is why the diet list holds two rows.
     */
    private static final String TASK = "{\"FoodRecordID\":51,\"ScheduleTaskID\":31,\"Content\":\"一碗粥\","
            + "\"ExcDate\":\"2024-03-05 08:30:00\",\"ShareUrl\":\"http://share/51\","
            + "\"FoodImgs\":[{\"FoodImgID\":61,\"ImgUrl\":\"/U/p.jpg\",\"Width\":10,\"Height\":20}],"
            + "\"CommentList\":[{\"Name\":\"李教练\",\"Content\":\"搭配不错\",\"RemarkTime\":\"09:00\"}]}";
    /**
     * Record 81 of task 41 at 18:00 with one server photo 30 wide and 40 high; its path has no
     * host, and the edit tests put a full URL in its place to see the host stripped again.
     */
    private static final String SPORT = "{\"SportRecordID\":81,\"ScheduleTaskID\":41,\"Content\":\"跑步30分钟\","
            + "\"ExcDate\":\"2024-03-05 18:00:00\",\"ShareUrl\":\"http://share/81\","
            + "\"ImgUrls\":[{\"ImgUrl\":\"/U/run.jpg\",\"Width\":30,\"Height\":40}]}";

    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
        // Host.reset runs once per class, after the server is up and before the first test.
        Host.reset();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    /**
     * The body of the last request to path, parsed as a JSON object; it throws if nothing was sent
     * to that path.
     */
    private static JSONObject sent(String path) throws Exception {
        return new JSONObject(backend.lastRequest(path));
    }

    /**
     * setText fires the field's text watchers, so screens that enable their right button on input
     * react to it as to typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * tv_nav_right is the save or send button of these screens; most tests check its visibility
     * and enabled state.
     */
    private static View rightButton(Activity activity) {
        return activity.findViewById(R.id.tv_nav_right);
    }

    /** Taps the right-hand button of the sheet on screen. */
    private static void confirmSheet() {
        // Used for delete confirmations: btn_right of the latest dialog confirms, and Host.run
        // lets the delete request go out before sent reads it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();
    }

    /**
     * A fresh 40 × 30 PNG in a temp file; its width 40 is the Width, or ImgWidth, the upload tests
     * expect for each newly added photo.
     */
    private static File imageFile() throws Exception {
        File file = File.createTempFile("paid", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Taps the grid's add cell and picks one photo in the picker, as the user would. */
    private static void pickPhoto(Activity activity, int gridId) throws Exception {
        ((GridView) activity.findViewById(gridId)).performItemClick(null, 0, 0);
        // The tap on the grid must have started the picker for a result; receiveResult answers it
        // with the one new path under SELECTED_PHOTOS, the extra the screens read.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(imageFile().getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
    }

    /** Waits until the screen's background compression has produced count images. */
    @SuppressWarnings("unchecked")
    private static void awaitCompressed(Activity activity, int count) throws Exception {
        // Polls the screen's private mImageEntityList by reflection every 10 ms for up to 10
        // seconds and fails with "photos not compressed" if it never reaches count; kept server
        // photos count too, so one server photo plus two new files is 3.
        Field field = activity.getClass().getDeclaredField("mImageEntityList");
        field.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        while (((List<Object>) field.get(activity)).size() < count) {
            assertTrue("photos not compressed", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static Fragment fragment(Activity activity, String name) throws Exception {
        // Reads a private Fragment field of DietRecordPayActivity by its exact name, such as
        // mAddMealFragment; a wrong name makes getDeclaredField throw.
        Field field = DietRecordPayActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Fragment) field.get(activity);
    }

    private static DietRecordPayActivity openDiet(String tasks) {
        // The reply's ScheduleTaskID 31 is the task id later completions must carry; tasks is the
        // raw JSON array of the day's records.
        backend.reply("ServiceFoodList", "000", "", "{\"ScheduleTaskID\":31,\"TaskList\":" + tasks + "}");
        return start(DietRecordPayActivity.class, new Intent().putExtra("ServicePlanID", 9));
    }

    // ---- diet record ----

    @Test
    public void dietRecordListsTheDaysTasksWithTheCoachsComment() throws Exception {
        DietRecordPayActivity activity = openDiet("[" + TASK + "]");

        JSONObject request = sent("ServiceFoodList");
        // The first load asks for plan 9, FoodType 41 for the breakfast page and today's date.
        assertEquals(9, request.getInt("ServicePlanID"));
        assertEquals(41, request.getInt("FoodType"));
        assertEquals(DateUtil.getTodayStr(), request.getString("ExeDate"));
        // With a record present the right button is hidden; on an empty day it shows but stays
        // disabled until a photo arrives.
        assertEquals(View.GONE, rightButton(activity).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.lv_foodrecord);
        // One record row plus one row for its coach comment.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("一碗粥", ((TextView) row.findViewById(R.id.tv_record_content)).getText().toString());
        assertEquals("08:30", ((TextView) row.findViewById(R.id.tv_record_time)).getText().toString());
        View comment = list.getAdapter().getView(1, null, list);
        assertEquals("搭配不错", ((TextView) comment.findViewById(R.id.tv_comment_content)).getText().toString());
        TextView reply = (TextView) comment.findViewById(R.id.tv_comment_replay);
        assertEquals("我要回复", reply.getText().toString());

        // With a single coach comment the link reads 我要回复 and opens the work-center screen with
        // record 51 and the commenter's name.
        reply.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkCenterLatestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(51, next.getIntExtra("RecordID", 0));
        assertEquals("李教练", next.getStringExtra("userName"));
    }

    @Test
    public void dietRecordSendsAMealWithItsPhoto() throws Exception {
        DietRecordPayActivity activity = openDiet("[]");
        assertEquals(View.VISIBLE, rightButton(activity).getVisibility());
        assertFalse(rightButton(activity).isEnabled());

        pickPhoto(activity, R.id.gv_selectphoto);
        // A picked photo goes straight to cropping with meal type 41, OperationType 1 for a new
        // record and the picked file's path.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImagePayActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(41, crop.getIntExtra("dietType", 0));
        assertEquals(1, crop.getIntExtra("OperationType", 0));
        assertTrue(crop.getStringExtra("imagePath").endsWith(".png"));

        // the tagging screen uploads the cut photo and hands its id back to the breakfast page
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("BreakfastFood").putExtra("IMAGEPATH", "http://img/U/p.jpg").putExtra("IMAGEID", 77));
        // idle delivers the local broadcast; the grid then holds the uploaded photo and its add
        // cell (2), and the photo alone enables saving.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((GridView) activity.findViewById(R.id.gv_selectphoto)).getAdapter().getCount());
        assertTrue(rightButton(activity).isEnabled());

        backend.reply("ServiceFoodComplete", "000", "", null);
        type(activity, R.id.et_content, "燕麦一碗");
        click(activity, R.id.tv_nav_right);
        JSONObject request = sent("ServiceFoodComplete");
        // FoodImgIDs is a JSON array string of the ids received by broadcast, here 77; the day's
        // task 31, meal 41 and OperationType 1 go with it, and ExcDate is today plus a time.
        assertEquals("[{\"FoodImgID\":77}]", request.getString("FoodImgIDs"));
        assertEquals("燕麦一碗", request.getString("Content"));
        assertEquals(31, request.getInt("ScheduleTaskID"));
        assertEquals(41, request.getInt("FoodType"));
        assertEquals(1, request.getInt("OperationType"));
        assertTrue(request.getString("ExcDate").startsWith(DateUtil.getTodayStr() + " "));
        assertEquals("提交成功", successText());
    }

    @Test
    public void dietRecordSharesATaskToTheCommunity() throws Exception {
        DietRecordPayActivity activity = openDiet("[" + TASK + "]");
        backend.reply(PUBLISH, "000", "", null);
        ListView list = (ListView) activity.findViewById(R.id.lv_foodrecord);

        // Share on a record opens a dialog whose community choice publishes the record text with
        // InformationType 2 and its photo path, toasts 分享成功 and closes the dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_record_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rl_share_qingai).performClick();
        Host.run();
        JSONObject request = sent(PUBLISH);
        assertEquals("一碗粥", request.getString("Content"));
        assertEquals(2, request.getInt("InformationType"));
        assertTrue(request.getString("Images").contains("/U/p.jpg"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    @Test
    public void anotherMealOrDayReloadsTheRecords() throws Exception {
        DietRecordPayActivity activity = openDiet("[]");

        // Choosing lunch reloads with FoodType 42 and moves the selected state from the breakfast
        // tab to the lunch tab.
        click(activity, R.id.rl_dietRecord_lunch);
        assertEquals(42, sent("ServiceFoodList").getInt("FoodType"));
        assertTrue(activity.findViewById(R.id.tv_diet_lunch).isSelected());
        assertFalse(activity.findViewById(R.id.tv_diet_breakfast).isSelected());

        // Tapping the title opens a calendar in a popup; picking day 1 reloads the first of the
        // current month for the meal already chosen, 42, and the title then starts with that date
        // in simpleDate2Md form.
        activity.findViewById(R.id.tv_title).performClick();
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.calendar_date);
        dayCell(calendar, "1").performClick();
        Host.run();
        // %1$tY-%1$tm gives the year and the zero-padded month, so ExeDate is sent padded with the
        // fixed day 01.
        String first = String.format(Locale.US, "%1$tY-%1$tm-01", Calendar.getInstance());
        JSONObject request = sent("ServiceFoodList");
        assertEquals(first, request.getString("ExeDate"));
        assertEquals(42, request.getInt("FoodType"));
        assertTrue(text(activity, R.id.tv_title).startsWith(DateUtil.simpleDate2Md(first)));
    }

    /**
     * Depth-first search for a clickable TextView whose text is exactly day; hasOnClickListeners
     * skips TextViews with the same text that take no taps, and null comes back when nothing
     * matches.
     */
    private static View dayCell(View view, String day) {
        if (view instanceof TextView && view.hasOnClickListeners() && day.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View cell = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }

    // ---- editing a recipe ----

    @Test
    public void anExtraMealIsAddedOnTheRecipeScreen() throws Exception {
        // The extra-meal tab reloads with FoodType 44; its page is the fragment reached by
        // reflection, and its add row opens the recipe screen.
        DietRecordPayActivity activity = openDiet("[" + TASK + "]");
        click(activity, R.id.rl_dietRecord_addMeal);
        assertEquals(44, sent("ServiceFoodList").getInt("FoodType"));
        View page = fragment(activity, "mAddMealFragment").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_addfood).getVisibility());

        page.findViewById(R.id.rl_addfood).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRecipeActivity.class.getName(), add.getComponent().getClassName());
        EditRecipeActivity recipe = start(EditRecipeActivity.class, add);
        // The recipe screen keeps saving disabled until text is typed.
        assertFalse(rightButton(recipe).isEnabled());
        type(recipe, R.id.et_content, "一个苹果");
        assertTrue(rightButton(recipe).isEnabled());

        backend.reply("ServiceFoodComplete", "000", "", null);
        click(recipe, R.id.tv_nav_right);
        JSONObject request = sent("ServiceFoodComplete");
        assertEquals("一个苹果", request.getString("Content"));
        assertEquals(44, request.getInt("FoodType"));
        assertEquals(1, request.getInt("OperationType"));
        // A new extra meal goes out with FoodRecordID 0 and OperationType 1, today's date and a
        // time whose seconds are 00.
        assertEquals(0, request.getInt("FoodRecordID"));
        assertTrue(request.getString("ExcDate").matches(DateUtil.getTodayStr() + " \\d\\d:\\d\\d:00"));
        assertEquals("提交成功", successText());
    }

    @Test
    public void aRecordIsEditedOnTheRecipeScreen() throws Exception {
        DietRecordPayActivity activity = openDiet("[" + TASK + "]");
        ListView list = (ListView) activity.findViewById(R.id.lv_foodrecord);
        // Editing a record hands it to the recipe screen, which shows the content, the HH:mm part
        // of ExcDate and its one photo plus the add cell (2).
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_record_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        EditRecipeActivity recipe = start(EditRecipeActivity.class, edit);
        assertEquals("一碗粥", text(recipe, R.id.et_content));
        assertEquals("08:30", text(recipe, R.id.tv_time));
        assertEquals(2, ((GridView) recipe.findViewById(R.id.gv_selectphoto)).getAdapter().getCount());

        backend.reply("ServiceFoodComplete", "000", "", null);
        type(recipe, R.id.et_content, "两碗粥");
        click(recipe, R.id.tv_nav_right);
        JSONObject request = sent("ServiceFoodComplete");
        assertEquals("两碗粥", request.getString("Content"));
        // An edit sends OperationType 2 for record 51, keeps the original ExcDate unchanged and
        // keeps photo 61 in FoodImgIDs.
        assertEquals(2, request.getInt("OperationType"));
        assertEquals(51, request.getInt("FoodRecordID"));
        assertEquals("2024-03-05 08:30:00", request.getString("ExcDate"));
        assertEquals("[{\"FoodImgID\":61}]", request.getString("FoodImgIDs"));
        assertEquals("提交成功", successText());
    }

    @Test
    public void aRecordIsDeletedOnTheRecipeScreenAfterConfirming() throws Exception {
        // Opens the recipe screen directly with the extras of an edit; FoodSeversString gets the
        // BreakfastFood action name that the broadcast in dietRecordSendsAMealWithItsPhoto uses.
        Intent edit = new Intent().putExtra("SendTypeEnum", "EditFood").putExtra("ServicePlanID", 9)
                .putExtra("FoodRecordID", 51).putExtra("OperationType", 2).putExtra("ScheduleTaskID", 31)
                .putExtra("FoodType", 41).putExtra("DietDetailsPayEntity", TASK).putExtra("FoodSeversString", "BreakfastFood")
                .putExtra("ExcDate", "2024-03-05 08:30:00").putExtra("Time", "08:30");
        EditRecipeActivity recipe = start(EditRecipeActivity.class, edit);
        backend.reply("ServiceFoodComplete", "000", "", null);

        click(recipe, R.id.ll_deleteview);
        confirmSheet();
        JSONObject request = sent("ServiceFoodComplete");
        // A delete sends OperationType 3 for record 51 with an empty string, not an empty array,
        // as FoodImgIDs.
        assertEquals(3, request.getInt("OperationType"));
        assertEquals(51, request.getInt("FoodRecordID"));
        assertEquals("", request.getString("FoodImgIDs"));
        assertEquals("删除成功", successText());
    }

    // ---- sport ----

    private static SportDetailsPayActicvity openSport(String tasks, String comments) {
        // The sport list reply names task 41 for the day; the comment list reply is queued too,
        // and fewDays 3 is passed but never checked.
        backend.reply("ServiceSportList", "000", "", "{\"ScheduleTaskID\":41,\"TaskList\":" + tasks + "}");
        backend.reply("ServiceCommentList", "000", "", comments);
        return start(SportDetailsPayActicvity.class, new Intent().putExtra("ServicePlanID", 9).putExtra("fewDays", 3));
    }

    @Test
    public void sportDetailsListTheDaysSportWithTheCoachsComments() throws Exception {
        SportDetailsPayActicvity activity = openSport("[" + SPORT + "]",
                "[{\"Name\":\"王教练\",\"Content\":\"继续保持\",\"RemarkTime\":\"19:00\"},{\"Name\":\"我\",\"Content\":\"好的\"}]");

        JSONObject request = sent("ServiceSportList");
        assertEquals(9, request.getInt("ServicePlanID"));
        assertEquals(DateUtil.getTodayStr(), request.getString("ExeDate"));
        // The comment list is asked for by the day's task id, 41 from the list reply.
        assertEquals(41, sent("ServiceCommentList").getInt("ScheduleTaskID"));
        ListView list = (ListView) activity.findViewById(R.id.lv_sportdetails);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("跑步30分钟", ((TextView) row.findViewById(R.id.tv_record_content)).getText().toString());
        View comment = list.getAdapter().getView(1, null, list);
        assertEquals("继续保持", ((TextView) comment.findViewById(R.id.tv_comment_content)).getText().toString());
        TextView reply = (TextView) comment.findViewById(R.id.tv_comment_replay);
        // With two comments the link reads 查看所有对话, unlike the single diet comment's 我要回复, and
        // opens the review screen for task 41.
        assertEquals("查看所有对话", reply.getText().toString());

        reply.performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(41, review.getIntExtra("ScheduleTaskID", 0));

        row.findViewById(R.id.tv_record_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditSportActivity.class.getName(), edit.getComponent().getClassName());
        // Editing a record opens EditSportActivity with SendTypeEnum EditSport and record 81.
        assertEquals("EditSport", edit.getStringExtra("SendTypeEnum"));
        assertEquals(81, edit.getIntExtra("SportRecordID", 0));

        backend.reply("ServiceCommentList", "402", "暂无点评", null);
        activity.findViewById(R.id.tv_title).performClick();
        // Math.max keeps the day at 1 on the first of the month, where day − 1 would give 0; the
        // chosen day only has to trigger a reload.
        String yesterday = String.valueOf(Math.max(1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
        dayCell(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.calendar_date), yesterday).performClick();
        Host.run();
        // A reload whose comment list is refused with 402 leaves no comment footer on the list.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void anEmptyDayTakesASportEntry() throws Exception {
        SportDetailsPayActicvity activity = openSport("[]", "[]");
        // An empty day shows the inline entry form, whose save stays disabled until text or a
        // photo is there.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_send_sporttask_pay).getVisibility());
        assertFalse(rightButton(activity).isEnabled());
        type(activity, R.id.et_content, "快走一小时");
        assertTrue(rightButton(activity).isEnabled());

        backend.reply("ServiceSportComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);
        JSONObject request = sent("ServiceSportComplete");
        assertEquals("快走一小时", request.getString("Content"));
        assertEquals(1, request.getInt("OperationType"));
        assertEquals(0, request.getInt("SportRecordID"));
        assertEquals(41, request.getInt("ScheduleTaskID"));
        // With no photo ImgUrls is an empty string, not "[]", and the new entry's time has seconds
        // 00.
        assertEquals("", request.getString("ImgUrls"));
        assertTrue(request.getString("ExcDate").matches(DateUtil.getTodayStr() + " \\d\\d:\\d\\d:00"));
        assertEquals("提交成功", successText());
    }

    @Test
    public void aSportEntryWithOnlyAPhotoCanBeSaved() throws Exception {
        SportDetailsPayActicvity activity = openSport("[]", "[]");
        pickPhoto(activity, R.id.gv_selectphoto);
        // A photo alone enables saving; compression must finish before the tap so that the photo
        // is in the single-entry ImgUrls.
        assertTrue(rightButton(activity).isEnabled());
        awaitCompressed(activity, 1);

        backend.reply("ServiceSportComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);
        assertEquals(1, new org.json.JSONArray(sent("ServiceSportComplete").getString("ImgUrls")).length());
        assertEquals("提交成功", successText());
    }

    @Test
    public void aSportRecordIsSharedToTheCommunity() throws Exception {
        SportDetailsPayActicvity activity = openSport("[" + SPORT + "]", "[]");
        backend.reply(PUBLISH, "000", "", null);
        ListView list = (ListView) activity.findViewById(R.id.lv_sportdetails);

        // Sharing a sport record publishes its text and photo path through the same community path
        // as diet records.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_record_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_qingai).performClick();
        Host.run();
        JSONObject request = sent(PUBLISH);
        assertEquals("跑步30分钟", request.getString("Content"));
        assertTrue(request.getString("Images").contains("/U/run.jpg"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewSportIsSentWithItsUploadedPhoto() throws Exception {
        SportDetailsPayActicvity details = openSport("[" + SPORT + "]", "[]");
        // rl_addsport opens EditSportActivity for a new entry even on a day that already has a
        // record.
        details.findViewById(R.id.rl_addsport).performClick();
        Intent add = shadowOf(details).getNextStartedActivity();
        assertEquals(EditSportActivity.class.getName(), add.getComponent().getClassName());
        EditSportActivity activity = start(EditSportActivity.class, add);

        pickPhoto(activity, R.id.gv_selectphoto);
        assertTrue(rightButton(activity).isEnabled());
        awaitCompressed(activity, 1);
        type(activity, R.id.et_content, "游泳");
        backend.reply("ServiceSportComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);

        // The new photo is uploaded first; the save then carries a non-empty ImgUrl for it with
        // the width 40 of imageFile's bitmap.
        assertTrue(backend.lastRequest("appBaseUploadImg/putUploadImg") != null);
        JSONObject request = sent("ServiceSportComplete");
        assertEquals("游泳", request.getString("Content"));
        assertEquals(1, request.getInt("OperationType"));
        assertEquals(41, request.getInt("ScheduleTaskID"));
        JSONObject image = new org.json.JSONArray(request.getString("ImgUrls")).getJSONObject(0);
        assertFalse(image.getString("ImgUrl").isEmpty());
        assertEquals(40, image.getInt("Width"));
        assertTrue(request.getString("ExcDate").startsWith(DateUtil.getTodayStr() + " "));
        assertEquals("提交成功", successText());
    }

    @Test
    public void anEditedSportKeepsItsTimeAndTheReloadedDayOneCommentFooter() throws Exception {
        // A record with no photos; editing it keeps its 19:00 time in ExcDate, and after the save
        // the details list, shown with the one comment, has exactly one footer.
        SportDetailsPayActicvity details = openSport("[{\"SportRecordID\":82,\"Content\":\"跳绳\","
                + "\"ExcDate\":\"2024-03-05 19:00:00\",\"ImgUrls\":[]}]", "[{\"Name\":\"王教练\",\"Content\":\"继续保持\"}]");
        ListView list = (ListView) details.findViewById(R.id.lv_sportdetails);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_record_edit).performClick();
        EditSportActivity edit = start(EditSportActivity.class, shadowOf(details).getNextStartedActivity());
        type(edit, R.id.et_content, "跳绳20分钟");
        backend.reply("ServiceSportComplete", "000", "", null);
        click(edit, R.id.tv_nav_right);
        assertEquals("2024-03-05 19:00:00", sent("ServiceSportComplete").getString("ExcDate"));
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("提交成功", successText());
    }

    @Test
    public void anEditedSportUploadsEachNewPhotoOnceAfterItsServerPhoto() throws Exception {
        // An edit of record 81 whose server photo has a full URL instead of SPORT's bare path.
        Intent edit = new Intent().putExtra("SendTypeEnum", "EditSport").putExtra("ServicePlanID", 9)
                .putExtra("OperationType", 2).putExtra("SportRecordID", 81).putExtra("ScheduleTaskID", 41)
                .putExtra("SportDetails", SPORT.replace("/U/run.jpg", "http://img/U/run.jpg"));
        EditSportActivity activity = start(EditSportActivity.class, edit);
        ((GridView) activity.findViewById(R.id.gv_selectphoto)).performItemClick(null, 1, 1);
        // Position 1 is the add cell after the one server photo, so this opens the picker.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker returns the kept server URL plus two new files, three images in all.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("http://img/U/run.jpg", imageFile().getPath(), imageFile().getPath()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        awaitCompressed(activity, 3);
        int uploads = backend.requests("appBaseUploadImg/putUploadImg").size();
        backend.reply("ServiceSportComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);

        List<String> files = backend.requests("appBaseUploadImg/putUploadImg");
        // Only the two new files are uploaded, once each and under different names; the kept photo
        // goes out reduced to /U/run.jpg with its own width 30, the new ones with 40.
        assertEquals(uploads + 2, files.size());
        assertFalse(new JSONObject(files.get(uploads)).getJSONObject("file").getString("name")
                .equals(new JSONObject(files.get(uploads + 1)).getJSONObject("file").getString("name")));
        org.json.JSONArray images = new org.json.JSONArray(sent("ServiceSportComplete").getString("ImgUrls"));
        assertEquals("/U/run.jpg", images.getJSONObject(0).getString("ImgUrl"));
        assertEquals(30, images.getJSONObject(0).getInt("Width"));
        assertEquals(40, images.getJSONObject(1).getInt("Width"));
        assertEquals(40, images.getJSONObject(2).getInt("Width"));
        assertEquals("提交成功", successText());
    }

    @Test
    public void anEditedSportSavesWithoutARemovedServerPhotoAndAfterARefusalSendsEachPhotoOnce() throws Exception {
        String first = "http://img/U/run.jpg";
        String second = "http://img/U/walk.jpg";
        // Two server photos, run 30 wide and walk 50 wide; the picker keeps only walk and adds one
        // new file, so run is dropped.
        Intent edit = new Intent().putExtra("SendTypeEnum", "EditSport").putExtra("ServicePlanID", 9)
                .putExtra("OperationType", 2).putExtra("SportRecordID", 81).putExtra("ScheduleTaskID", 41)
                .putExtra("SportDetails", SPORT.replace("{\"ImgUrl\":\"/U/run.jpg\",\"Width\":30,\"Height\":40}",
                        "{\"ImgUrl\":\"" + first + "\",\"Width\":30,\"Height\":40},{\"ImgUrl\":\"" + second + "\",\"Width\":50,\"Height\":60}"));
        EditSportActivity activity = start(EditSportActivity.class, edit);
        ((GridView) activity.findViewById(R.id.gv_selectphoto)).performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(second, imageFile().getPath()))));
        awaitCompressed(activity, 2);

        // The 309 refusal comes after a save that already sent 2 images; the retry must send 2
        // again, not add the new photo a second time.
        backend.reply("ServiceSportComplete", "309", "记录已锁定", null);
        click(activity, R.id.tv_nav_right);
        assertEquals(2, new org.json.JSONArray(sent("ServiceSportComplete").getString("ImgUrls")).length());
        backend.reply("ServiceSportComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);
        org.json.JSONArray images = new org.json.JSONArray(sent("ServiceSportComplete").getString("ImgUrls"));
        assertEquals(2, images.length());
        // The kept walk photo comes first with its server width 50, the new file second with 40.
        assertEquals("/U/walk.jpg", images.getJSONObject(0).getString("ImgUrl"));
        assertEquals(50, images.getJSONObject(0).getInt("Width"));
        assertEquals(40, images.getJSONObject(1).getInt("Width"));
        assertEquals("提交成功", successText());
    }

    @Test
    public void aSportRecordIsDeletedAfterConfirming() throws Exception {
        Intent edit = new Intent().putExtra("SendTypeEnum", "EditSport").putExtra("ServicePlanID", 9)
                .putExtra("OperationType", 2).putExtra("SportRecordID", 81).putExtra("ScheduleTaskID", 41)
                .putExtra("SportDetails", SPORT);
        EditSportActivity activity = start(EditSportActivity.class, edit);
        assertEquals("跑步30分钟", text(activity, R.id.et_content));
        // The edit screen shows the record's text and the HH:mm of its ExcDate, 18:00.
        assertEquals("18:00", text(activity, R.id.tv_time));

        backend.reply("ServiceSportComplete", "000", "", null);
        click(activity, R.id.ll_deleteview);
        confirmSheet();
        JSONObject request = sent("ServiceSportComplete");
        // A delete sends OperationType 3 for record 81.
        assertEquals(3, request.getInt("OperationType"));
        assertEquals(81, request.getInt("SportRecordID"));
        assertEquals("删除成功", successText());
    }

    // ---- sleep ----

    private static RecordSleepPayActivity openSleep(String record, String comments) {
        // A null comments argument queues a 402 refusal with the message 暂无点评; otherwise a 000
        // reply carries the given comments.
        backend.reply("ServiceSleepList", "000", "", record);
        backend.reply("ServiceCommentList", comments == null ? "402" : "000", "暂无点评", comments);
        return start(RecordSleepPayActivity.class, new Intent().putExtra("ServicePlanID", 9).putExtra("ExeDate", "2024-03-05"));
    }

    /**
     * Execution 5 of task 71 from 23:00 to 07:00 the next day, 8 h × 60 = 480 minutes; NOT_SLEPT
     * has execution 0, empty times and 0 minutes.
     */
    private static final String SLEPT = "{\"ScheduleTaskID\":71,\"SleepExecutionID\":5,"
            + "\"SleepStartTime\":\"2024-03-04 23:00:00\",\"SleepEndTime\":\"2024-03-05 07:00:00\",\"SleepNum\":480}";
    private static final String NOT_SLEPT = "{\"ScheduleTaskID\":71,\"SleepExecutionID\":0,"
            + "\"SleepStartTime\":\"\",\"SleepEndTime\":\"\",\"SleepNum\":0}";

    @Test
    public void sleepShowsTheRecordAndTheCoachsComment() throws Exception {
        RecordSleepPayActivity activity = openSleep(SLEPT,
                "[{\"Name\":\"王教练\",\"Content\":\"睡得不错\",\"RemarkTime\":\"08:00\"},{\"Name\":\"我\",\"Content\":\"谢谢\"}]");

        JSONObject request = sent("ServiceSleepList");
        assertEquals("2024-03-05", request.getString("ExeDate"));
        assertEquals(71, sent("ServiceCommentList").getInt("ScheduleTaskID"));
        // Times show as HH:mm, and tv_sleepdate shows the bedtime's date, the day before the
        // ExeDate that was asked for.
        assertEquals("23:00", text(activity, R.id.tv_sleep_time));
        assertEquals("07:00", text(activity, R.id.tv_getup_time));
        assertEquals("2024-03-04", text(activity, R.id.tv_sleepdate));
        // An existing record shows its delete action, and a comment list with entries shows the
        // comment block with the first comment's content.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete_sleeprecord_pay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_dietitian_comment).getVisibility());
        assertEquals("睡得不错", text(activity, R.id.tv_pay_content));
        assertEquals("查看所有对话", text(activity, R.id.tv_pay_replay));

        activity.findViewById(R.id.tv_pay_replay).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(71, review.getIntExtra("ScheduleTaskID", 0));
    }

    @Test
    public void aNightIsRecordedFromBedtimeToGettingUp() throws Exception {
        RecordSleepPayActivity activity = openSleep(NOT_SLEPT, null);
        // A refused comment list toasts the server's message and hides the comment block.
        assertEquals("暂无点评", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_dietitian_comment).getVisibility());
        assertFalse(rightButton(activity).isEnabled());

        activity.findViewById(R.id.rl_record_sleeptime).performClick();
        // The screen then shows 23:00 and 07:30, and the request puts bedtime on the first of the
        // current month and getting up on the second.
        pick(0, 22, 0);
        activity.findViewById(R.id.rl_record_getuptime).performClick();
        pick(1, 6, 30);
        assertEquals("23:00", text(activity, R.id.tv_sleep_time));
        assertEquals("07:30", text(activity, R.id.tv_getup_time));
        assertTrue(rightButton(activity).isEnabled());

        backend.reply("ServiceSleepComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);
        JSONObject request = sent("ServiceSleepComplete");
        String month = String.format(Locale.US, "%1$tY-%1$tm", Calendar.getInstance());
        assertEquals(month + "-01 23:00:00", request.getString("SleepStartTime"));
        assertEquals(month + "-02 07:30:00", request.getString("SleepEndTime"));
        // SleepNum is the span in minutes: 23:00 to 07:30 the next day is 8 h 30 min = 510.
        assertEquals(510, request.getInt("SleepNum"));
        // The save request carries an Access_Token field along with OperationType 1 and task 71.
        assertTrue(request.has("Access_Token"));
        assertEquals(1, request.getInt("OperationType"));
        assertEquals(71, request.getInt("ScheduleTaskID"));
        assertEquals("保存成功", successText());
    }

    @Test
    public void aBedtimeAfterGettingUpIsRefused() {
        RecordSleepPayActivity activity = openSleep(NOT_SLEPT, "[]");

        activity.findViewById(R.id.rl_record_getuptime).performClick();
        // Both picks use the same first argument, so the later bedtime would fall after getting
        // up; the screen refuses it with a toast and bedtime stays 00:00.
        pick(0, 6, 0);
        activity.findViewById(R.id.rl_record_sleeptime).performClick();
        pick(0, 22, 0);
        assertEquals("就寝时间要早于起床时间哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", text(activity, R.id.tv_sleep_time));
    }

    @Test
    public void aSleepRecordIsDeletedAfterConfirming() throws Exception {
        RecordSleepPayActivity activity = openSleep(SLEPT, "[]");
        backend.reply("ServiceSleepComplete", "000", "", null);

        click(activity, R.id.tv_delete_sleeprecord_pay);
        confirmSheet();
        JSONObject request = sent("ServiceSleepComplete");
        assertEquals(3, request.getInt("OperationType"));
        // A delete sends OperationType 3 with the record's SleepExecutionID 5 and SleepNum 0.
        assertEquals(5, request.getInt("SleepExecutionID"));
        assertEquals(0, request.getInt("SleepNum"));
        assertEquals("删除成功", successText());
    }

    // ---- weekly journal ----

    private static SendWeeklySportActivity openWeekly() {
        // A new journal for week task 21 with OperateType 1; the edit test passes 2.
        return start(SendWeeklySportActivity.class, new Intent().putExtra("WeekTaskID", 21).putExtra("OperateType", 1));
    }

    @Test
    public void theWeeklyJournalIsSentWithItsUploadedPhoto() throws Exception {
        SendWeeklySportActivity activity = openWeekly();
        type(activity, R.id.et_weekly_title, "第一周");
        type(activity, R.id.et_weekly_content, "瘦了两斤");
        pickPhoto(activity, R.id.gv_weekly_selectphoto);
        awaitCompressed(activity, 1);

        backend.reply("ServiceWeekRecordComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);
        // The photo is uploaded before the journal goes out, and the journal lists it in ImgsStr
        // under ImgWidth, not Width as sport records use.
        assertTrue(backend.lastRequest("appBaseUploadImg/putUploadImg") != null);
        JSONObject request = sent("ServiceWeekRecordComplete");
        assertEquals(21, request.getInt("WeekTaskID"));
        assertEquals(1, request.getInt("OperateType"));
        assertEquals("第一周", request.getString("Title"));
        assertEquals("瘦了两斤", request.getString("Content"));
        JSONObject image = new org.json.JSONArray(request.getString("ImgsStr")).getJSONObject(0);
        assertFalse(image.getString("ImgUrl").isEmpty());
        assertEquals(40, image.getInt("ImgWidth"));
        assertEquals("发送成功", successText());
    }

    @Test
    public void theWeeklyJournalIsSentWhenItsPickedPhotoIsTakenOutAgain() throws Exception {
        SendWeeklySportActivity activity = openWeekly();
        type(activity, R.id.et_weekly_title, "第二周");
        pickPhoto(activity, R.id.gv_weekly_selectphoto);
        awaitCompressed(activity, 1);
        ((GridView) activity.findViewById(R.id.gv_weekly_selectphoto)).performItemClick(null, 0, 0);
        // A second picker round returns an empty selection, which takes the photo out again; the
        // journal still sends with its title.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>()));

        backend.reply("ServiceWeekRecordComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);
        assertEquals("第二周", sent("ServiceWeekRecordComplete").getString("Title"));
        assertEquals("发送成功", successText());
    }

    @Test
    public void anEditedWeeklyJournalSavedAgainAfterAnEmptyTitleSendsTheKeptAndTheNewPhotoOnce() throws Exception {
        String kept = "http://img.example/U/kept.jpg";
        // An edit (OperateType 2) with an empty TITLE and two server photos, kept and gone; the
        // picker keeps only kept and adds one new file.
        SendWeeklySportActivity activity = start(SendWeeklySportActivity.class, new Intent().putExtra("WeekTaskID", 21)
                .putExtra("OperateType", 2).putExtra("TITLE", "").putExtra("CONTENT", "瘦了")
                .putExtra("IMAGEARR", "[{\"ImgUrl\":\"" + kept + "\",\"ImgWidth\":3,\"ImgHeight\":4},"
                        + "{\"ImgUrl\":\"http://img.example/U/gone.jpg\"}]"));
        ((GridView) activity.findViewById(R.id.gv_weekly_selectphoto)).performItemClick(null, 0, 0);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(kept);
        photos.add(imageFile().getPath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        awaitCompressed(activity, 2);

        click(activity, R.id.tv_nav_right);
        // An empty title stops the save with a dialog and leaves the right button clickable for
        // the retry.
        assertEquals("标题不能为空", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertTrue(rightButton(activity).isClickable());

        type(activity, R.id.et_weekly_title, "第三周");
        backend.reply("ServiceWeekRecordComplete", "000", "", null);
        click(activity, R.id.tv_nav_right);
        org.json.JSONArray images = new org.json.JSONArray(sent("ServiceWeekRecordComplete").getString("ImgsStr"));
        // The retry sends two images: kept, reduced to its path, then the new file with width 40;
        // gone is left out.
        assertEquals(2, images.length());
        assertEquals("/U/kept.jpg", images.getJSONObject(0).getString("ImgUrl"));
        assertEquals(40, images.getJSONObject(1).getInt("ImgWidth"));
        assertEquals("发送成功", successText());
    }

    @Test
    public void anEditedWeeklyJournalWithPhotosOnlyCanBeSavedAndOneWithoutPhotosHearsARefusal() throws Exception {
        // A journal with photos and no content can be saved at once, the photos being enough.
        SendWeeklySportActivity photosOnly = start(SendWeeklySportActivity.class, new Intent().putExtra("WeekTaskID", 21)
                .putExtra("TITLE", "第四周").putExtra("CONTENT", "").putExtra("IMAGEARR", "[{\"ImgUrl\":\"http://img.example/U/a.jpg\"}]"));
        assertTrue(rightButton(photosOnly).isEnabled());

        SendWeeklySportActivity activity = start(SendWeeklySportActivity.class, new Intent().putExtra("WeekTaskID", 22)
                .putExtra("TITLE", "第五周").putExtra("CONTENT", "少吃"));
        // A 310 refusal shows its message as a toast; WeekTaskID 22 comes from this second screen.
        backend.reply("ServiceWeekRecordComplete", "310", "周记已提交", null);
        click(activity, R.id.tv_nav_right);
        assertEquals(22, sent("ServiceWeekRecordComplete").getInt("WeekTaskID"));
        assertEquals("周记已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWeeklyJournalNeedsATitleOfAtMostTwentyCharacters() {
        SendWeeklySportActivity activity = openWeekly();
        int sentBefore = backend.requests("ServiceWeekRecordComplete").size();
        type(activity, R.id.et_weekly_content, "瘦了两斤");

        // Saving without a title opens a dialog and sends nothing, as the unchanged request count
        // shows.
        click(activity, R.id.tv_nav_right);
        assertEquals("标题不能为空", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(sentBefore, backend.requests("ServiceWeekRecordComplete").size());

        // A 21-character title is cut to 20 on entry, and the over-length dialog appears at once,
        // before any save.
        type(activity, R.id.et_weekly_title, "一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(20, text(activity, R.id.et_weekly_title).length());
        assertEquals("标题不能超过20个字哦", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }

    // ---- cropping ----

    @Test
    public void theCutPhotoGoesOnToTagging() throws Exception {
        Intent intent = new Intent().putExtra("imagePath", imageFile().getPath()).putExtra("dietType", 41)
                .putExtra("FoodRecordID", 0).putExtra("OperationType", 1).putExtra("FoodImgID", 0);
        // A direct executor makes the crop's AsyncTask run its background work on the calling
        // thread, so the idle that follows only has to deliver its result on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        CropImagePayActivity activity = start(CropImagePayActivity.class, intent);

        activity.findViewById(R.id.tv_nav_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tags = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTagsActivity.class.getName(), tags.getComponent().getClassName());
        // The cut image is written to a real file, whose path goes to the tagging screen with meal
        // type 41 and OperationType 1, and the crop screen finishes.
        assertTrue(new File(tags.getStringExtra("imagePath")).exists());
        assertEquals(41, tags.getIntExtra("dietType", 0));
        assertEquals(1, tags.getIntExtra("OperationType", 0));
        assertTrue(activity.isFinishing());
    }
}
