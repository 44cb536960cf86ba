/*
 * Drives the paid daily-service screens under Robolectric against a local Backend: the daily menu
 * and its day picker, the menu synopsis, the service protocol and the food-image viewer. Each test
 * first sets canned replies per endpoint with backend.reply and then starts the screen through
 * start. It then checks the views and the JSON bodies the screen sent, read back with lastRequest
 * or requests. A reply stays in force for later requests to that endpoint until replaced, so one
 * reply can serve a screen's first load and its reloads. The static backend is shared by every
 * test in the class, so request counts are taken as a baseline before an action instead of assumed
 * to start at zero. click and pick call Host.run after acting, so assertions see the screen after
 * its replies were applied.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;

import com.limxing.library.LoopView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The paid daily service: daily menu, protocol and image screens. */
@RunWith(RobolectricTestRunner.class)
public class PaidServiceTest {

    /**
     * Started once for the class and shared by every test, so the requests it records pile up
     * across tests.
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

    /** Starts the screen with the intent, then lets its requests reach the server and come back. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so requests made while the
        // screen builds itself are pending when Host.run is called.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.run();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // Host.run after the click lets the reply to any request the click sent be applied before
        // the caller asserts.
        activity.findViewById(id).performClick();
        Host.run();
    }

    /** The text of the success dialog on screen; lets its timer close it for the next one. */
    static String successText() {
        // getLatestDialog gives the most recently shown dialog, so this must be called while the
        // success dialog is the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_success)).getText().toString();
        // The text is read before the clock moves, because the one-second idle is what lets the
        // dialog's timer dismiss it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text;
    }

    /** Picks the row at each index on the wheels of the picker on screen and confirms; answers the first wheel's labels. */
    static List<String> pick(int... indexes) {
        // The picker must be both the latest dialog and an AlertDialog; the cast fails otherwise.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> wheels = findWheels(dialog.getWindow().getDecorView());
        List<String> labels = new ArrayList<>();
        // Labels are copied before the rows change and the choice is confirmed, so the caller gets
        // the list that was on offer; a window of three days yields three labels.
        for (String label : ((LoopView) wheels.get(0)).getDisplayedValues()) {
            labels.add(label);
        }
        // Index i goes to wheel i in tree order; more indexes than wheels throws
        // IndexOutOfBoundsException, and fewer leaves the remaining wheels as they were. For
        // example, pick(2) on the day wheel selects its third row.
        for (int i = 0; i < indexes.length; i++) {
            ((LoopView) wheels.get(i)).setValue(indexes[i]);
        }
        // Confirming through the positive button and then running Host.run lets the screen send
        // and apply the request for the chosen row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run();
        return labels;
    }

    /**
     * Depth-first in child order, so wheels come back in the order the layout declares them; a
     * LoopView is collected without searching inside it.
     */
    private static List<View> findWheels(View view) {
        List<View> wheels = new ArrayList<>();
        if (view instanceof LoopView) {
            wheels.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels.addAll(findWheels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return wheels;
    }

    private static Intent dailyMenu(int fewDays, int preview) {
        // DailyMenuID 3 and the current date match the first day in replyMenuDays, and FewDays
        // gives the plan day that is open, so fewDays 1 opens on day 1; SchedulePreview is how
        // many days past it the picker may offer.
        return new Intent().putExtra("DailyMenuID", 3).putExtra("ServicePlanID", 9)
                .putExtra("CurrentDate", "2024-03-05").putExtra("FewDays", fewDays)
                .putExtra("SchedulePreview", preview);
    }

    private static void replyMenuDays() {
        // Four plan days with consecutive IDs 3 to 6 and day numbers 1 to 4.
        backend.reply("ServiceDailyMenuList", "000", "", "["
                + "{\"DailyMenuID\":3,\"ExeDate\":\"2024-03-05\",\"FewDays\":1},"
                + "{\"DailyMenuID\":4,\"ExeDate\":\"2024-03-06\",\"FewDays\":2},"
                + "{\"DailyMenuID\":5,\"ExeDate\":\"2024-03-07\",\"FewDays\":3},"
                + "{\"DailyMenuID\":6,\"ExeDate\":\"2024-03-08\",\"FewDays\":4}]");
    }

    @Test
    public void dailyMenuShowsTheDaysMealsAndRecipes() {
        replyMenuDays();
        // Three meals: the first fills breakfast with one recipe and one food, the middle one has
        // an empty recipe list, and the last fills lunch.
        backend.reply("ServiceDailyMenu", "000", "", "{\"Remark\":\"多喝水\",\"DailyMenuMeals\":["
                + "{\"TimeQuantum\":\"07:00-08:00\",\"MealRecipes\":[{\"RecipesName\":\"燕麦粥\",\"Weight\":200,\"Unit\":\"g\","
                + "\"Foods\":[{\"MaterialName\":\"燕麦\",\"Weight\":50,\"Unit\":\"g\"}]}]},"
                + "{\"TimeQuantum\":\"10:00\",\"MealRecipes\":[]},"
                + "{\"TimeQuantum\":\"12:00-13:00\",\"MealRecipes\":[{\"RecipesName\":\"鸡胸肉\",\"Weight\":150,\"Unit\":\"g\",\"Foods\":[]}]}]}");
        DailyMenuActivity activity = start(DailyMenuActivity.class, dailyMenu(1, 2));

        assertTrue(backend.lastRequest("ServiceDailyMenu").contains("\"DailyMenuID\":3"));
        assertTrue(backend.lastRequest("ServiceDailyMenuList").contains("\"ServicePlanID\":9"));
        // The date is shown as year, month and day in Chinese, with no zero padding.
        assertEquals("2024年3月5日", text(activity, R.id.tv_todaymenu_date));
        assertEquals("第1天餐单 >", text(activity, R.id.tv_todaymenu_selectdate));
        assertEquals("多喝水", text(activity, R.id.tv_todaymenu_details));
        assertEquals("07:00-08:00", text(activity, R.id.tv_breakfast_time));
        assertEquals("12:00-13:00", text(activity, R.id.tv_lunch_time));
        LinearLayout breakfast = (LinearLayout) activity.findViewById(R.id.ll_container_breakfast);
        assertEquals(1, breakfast.getChildCount());
        View recipe = breakfast.getChildAt(0);
        assertEquals("燕麦粥", ((TextView) recipe.findViewById(R.id.tv_recipe_name)).getText().toString());
        // Weight and unit are joined with no space: 200 and g give 200g.
        assertEquals("200g", ((TextView) recipe.findViewById(R.id.tv_recipe_weight)).getText().toString());
        View food = ((LinearLayout) recipe.findViewById(R.id.ll_container_food)).getChildAt(0);
        assertEquals("燕麦", ((TextView) food.findViewById(R.id.tv_food_name)).getText().toString());
        // The meal at 10:00 belongs in ll_container_addAM, which stays empty because that meal's
        // recipe list is empty.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_container_addAM)).getChildCount());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_container_lunch)).getChildCount());
    }

    @Test
    public void pickingAnotherDayLoadsItsMenuWithinThePreviewWindow() {
        replyMenuDays();
        backend.reply("ServiceDailyMenu", "000", "", "{\"Remark\":\"少油\",\"DailyMenuMeals\":[]}");
        DailyMenuActivity activity = start(DailyMenuActivity.class, dailyMenu(1, 2));

        activity.findViewById(R.id.tv_todaymenu_selectdate).performClick();
        List<String> days = pick(2);
        // day 1 plus a preview of 2 days: the fourth day is not offered yet
        assertEquals(3, days.size());
        // Labels pair the date with the plan day; index 2 is day 3, whose DailyMenuID 5 the reload
        // must request.
        assertEquals("3月7日 第3天", days.get(2));
        assertTrue(backend.lastRequest("ServiceDailyMenu").contains("\"DailyMenuID\":5"));
        assertEquals("第3天餐单 >", text(activity, R.id.tv_todaymenu_selectdate));
        assertEquals("2024年3月7日", text(activity, R.id.tv_todaymenu_date));

        // a window reaching past the plan offers every day, the last one included
        DailyMenuActivity wide = start(DailyMenuActivity.class, dailyMenu(2, 7));
        wide.findViewById(R.id.tv_todaymenu_selectdate).performClick();
        // fewDays 2 plus a window of 7 reaches day 9, past the four plan days, so the list stops
        // at four and index 3 is the last day, DailyMenuID 6.
        assertEquals("3月8日 第4天", pick(3).get(3));
        assertTrue(backend.lastRequest("ServiceDailyMenu").contains("\"DailyMenuID\":6"));
    }

    @Test
    public void theSynopsisShowsTheDateAndTheWholeRemark() {
        replyMenuDays();
        backend.reply("ServiceDailyMenu", "000", "", "{\"Remark\":\"早餐前喝一杯温水\",\"DailyMenuMeals\":[]}");
        DailyMenuActivity activity = start(DailyMenuActivity.class, dailyMenu(1, 2));

        activity.findViewById(R.id.im_todaymenu_more).performClick();
        // Tapping more starts the synopsis by intent; the test launches it from that same intent
        // so it reads the extras the menu screen packed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyMenuSynopsisActivity.class.getName(), next.getComponent().getClassName());
        DailyMenuSynopsisActivity synopsis = start(DailyMenuSynopsisActivity.class, next);
        assertEquals("2024年3月5日", text(synopsis, R.id.tv_date));
        assertEquals("早餐前喝一杯温水", text(synopsis, R.id.tv_advice_content));
        synopsis.findViewById(R.id.im_close).performClick();
        // im_close finishes the synopsis rather than opening another screen.
        assertTrue(synopsis.isFinishing());
    }

    @Test
    public void dailyMenuShowsTheServersMessageOnAnError() {
        replyMenuDays();
        // A code other than 000 with a null object: the server's message goes to a toast and no
        // meals are drawn.
        backend.reply("ServiceDailyMenu", "201", "餐单不存在", null);
        DailyMenuActivity activity = start(DailyMenuActivity.class, dailyMenu(1, 2));

        assertEquals("餐单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_container_breakfast)).getChildCount());
    }

    @Test
    public void userTreatyShowsTheProtocolAndSignsIt() {
        // IsSign 0 marks the protocol unsigned; the ProtocolComplete reply is set up front because
        // tapping im_protocol sends that request.
        backend.reply("Protocol", "000", "", "{\"ProtocolID\":7,\"Title\":\"服务协议\",\"Content\":\"第一条\",\"IsSign\":0}");
        backend.reply("ProtocolComplete", "000", "", null);
        UserTreatyActivity activity = start(UserTreatyActivity.class, new Intent());

        assertEquals("服务协议", text(activity, R.id.tv_protocol_title));
        assertEquals("第一条", text(activity, R.id.tv_protocol_content));
        click(activity, R.id.im_protocol);
        String request = backend.lastRequest("ProtocolComplete");
        // The sign request carries the loaded ProtocolID and IsSign 1.
        assertTrue(request.contains("\"ProtocolID\":7") && request.contains("\"IsSign\":1"));
        assertEquals("提交成功", successText());
    }

    @Test
    public void userTreatySendsNothingBeforeTheProtocolLoaded() {
        backend.reply("Protocol", "301", "协议不存在", null);
        // Baseline count, because earlier tests in the class may already have sent
        // ProtocolComplete to the shared backend.
        int signed = backend.requests("ProtocolComplete").size();
        UserTreatyActivity activity = start(UserTreatyActivity.class, new Intent());

        // With code 301 nothing is bound, so the title stays empty.
        assertEquals("", text(activity, R.id.tv_protocol_title));
        click(activity, R.id.im_protocol);
        assertEquals(signed, backend.requests("ProtocolComplete").size());
    }

    private static Intent images(int clickIndex) {
        // Three images; only the first has Width and Height, which lets the delete request show
        // whether the image's own fields are sent along.
        return new Intent().putExtra("clickIndex", clickIndex).putExtra("FoodRecordID", 12)
                .putExtra("images_list", "[{\"FoodImgID\":101,\"ImgUrl\":\"/U/a.jpg\",\"Width\":10,\"Height\":20},"
                        + "{\"FoodImgID\":102,\"ImgUrl\":\"/U/b.jpg\"},{\"FoodImgID\":103,\"ImgUrl\":\"/U/c.jpg\"}]");
    }

    @Test
    public void imagesDeleteTheShownImageOnTheServerAndHandBackTheRest() {
        backend.reply("ServiceFoodImgComplete", "000", "", null);
        ImagesPayActivity activity = start(ImagesPayActivity.class, images(0));

        assertEquals("1/3", text(activity, R.id.tv_Image_title));
        click(activity, R.id.im_delete);
        String request = backend.lastRequest("ServiceFoodImgComplete");
        // OperationType 3 with the record ID and the shown image's fields, Height included.
        assertTrue(request.contains("\"FoodImgID\":101") && request.contains("\"OperationType\":3")
                && request.contains("\"FoodRecordID\":12") && request.contains("\"Height\":20"));
        // Deleting at index 0 of three leaves index 0 showing the next image, so the title reads
        // 1/2.
        assertEquals("1/2", text(activity, R.id.tv_Image_title));

        activity.findViewById(R.id.im_back).performClick();
        // Back returns result code 10088 with the remaining images as a JSON string under
        // ImageEntityList.
        assertEquals(10088, shadowOf(activity).getResultCode());
        String left = shadowOf(activity).getResultIntent().getStringExtra("ImageEntityList");
        assertTrue(left.contains("102") && left.contains("103") && !left.contains("101"));
    }

    @Test
    public void imagesDeleteTheSecondOfThreeAndShowTheOtherTwo() {
        backend.reply("ServiceFoodImgComplete", "000", "", null);
        ImagesPayActivity activity = start(ImagesPayActivity.class, images(1));
        click(activity, R.id.im_delete);
        assertTrue(backend.lastRequest("ServiceFoodImgComplete").contains("\"FoodImgID\":102"));
        assertFalse(activity.isFinishing());
        // Index 1 is kept after the middle image is removed, so the former third image shows as
        // 2/2.
        assertEquals("2/2", text(activity, R.id.tv_Image_title));

        activity.findViewById(R.id.im_back).performClick();
        String left = shadowOf(activity).getResultIntent().getStringExtra("ImageEntityList");
        assertTrue(left, left.contains("101") && left.contains("103") && !left.contains("102"));
    }

    @Test
    public void imagesDeleteInTheMiddleKeepsThePagerOnTheShownIndex() {
        backend.reply("ServiceFoodImgComplete", "000", "", null);
        ImagesPayActivity activity = start(ImagesPayActivity.class, new Intent().putExtra("clickIndex", 2)
                .putExtra("images_list", "[{\"FoodImgID\":101},{\"FoodImgID\":102},{\"FoodImgID\":103},{\"FoodImgID\":104}]"));
        click(activity, R.id.im_delete);

        assertEquals("3/3", text(activity, R.id.tv_Image_title));
        // Four images with index 2 deleted: the pager stays on item 2, now the former fourth
        // image, shown as 3/3.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_activity_images)).getCurrentItem());
    }

    @Test
    public void imagesDeleteTheLastOfTwoThenTheOneLeftAndNoMore() {
        backend.reply("ServiceFoodImgComplete", "000", "", null);
        ImagesPayActivity activity = start(ImagesPayActivity.class, new Intent().putExtra("clickIndex", 1)
                .putExtra("images_list", "[{\"FoodImgID\":101},{\"FoodImgID\":102}]"));
        // Deleting the last of two moves back to index 0, since index 1 no longer exists, giving
        // 1/1.
        click(activity, R.id.im_delete);
        assertEquals("1/1", text(activity, R.id.tv_Image_title));
        click(activity, R.id.im_delete);
        assertTrue(backend.lastRequest("ServiceFoodImgComplete").contains("\"FoodImgID\":101"));

        // With the list now empty, a further tap must send no request; the count is taken after
        // the second delete.
        int sent = backend.requests("ServiceFoodImgComplete").size();
        click(activity, R.id.im_delete);
        assertEquals(sent, backend.requests("ServiceFoodImgComplete").size());
    }

    @Test
    public void imagesShowTheServersMessageWhenADeleteFails() {
        backend.reply("ServiceFoodImgComplete", "305", "图片已删除", null);
        ImagesPayActivity activity = start(ImagesPayActivity.class, images(2));

        assertEquals("3/3", text(activity, R.id.tv_Image_title));
        click(activity, R.id.im_delete);
        // Code 305 puts the server's message in a toast, and the title still drops from 3/3 to
        // 2/2, so the image leaves the pager on this reply too.
        assertEquals("图片已删除", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", text(activity, R.id.tv_Image_title));
    }

    @Test
    public void imagesCloseAtOnceWithoutImages() {
        // Only create() runs: an empty images_list makes the screen finish during creation, and no
        // server reply is needed.
        ImagesPayActivity activity = Robolectric.buildActivity(ImagesPayActivity.class,
                new Intent().putExtra("images_list", "[]")).create().get();
        assertTrue(activity.isFinishing());
    }
}
