package cc.quareren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.quareren.backend.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start example: starts the server stand-in (data dir from the property backend.data, else
 * stubs/backend/data), opens the app's launcher activity from the manifest's MAIN/LAUNCHER intent,
 * plays the host for the service (see {@link Host}), follows the screens the app opens, and prints
 * the texts of the screen it ends on. Where the app waits for the member it does what a member
 * would: allows a permission it asks for, and swipes guide pages to their end (unless a popup,
 * such as the upgrade notice, stands over them).
 * Run with: mvn -B test -Dtest=StartApp [-Dbackend.data=DIR]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final int MAX_STEPS = 50;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.startForApp();
        Host.reset();
        try {
            System.out.println("server stand-in at " + backend.url() + " (data " + backend.dataDir() + ")");
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
            Activity screen = open(intent);
            PopupWindow popup = null;
            for (int step = 0; step < MAX_STEPS; step++) {
                settle(screen);
                Intent next = shadowOf(screen).getNextStartedActivity();
                popup = shadowOf(app).getLatestPopupWindow();
                if (next != null && next.getComponent() != null) {
                    screen = open(next);
                } else if (popup != null && popup.isShowing() || !swipeGuide(screen)) {
                    break;
                }
            }
            System.out.println("ends on " + screen.getClass().getName() + ":");
            for (String text : texts(screen.getWindow().getDecorView(), new ArrayList<String>())) {
                System.out.println("  " + text);
            }
            if (popup != null && popup.isShowing()) {
                System.out.println("with a popup over it:");
                for (String text : texts(popup.getContentView(), new ArrayList<String>())) {
                    System.out.println("  " + text);
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("-> " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's timers run, answers a permission request (allowed) and plays the host. */
    private static void settle(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null && request.requestedPermissions.length > 0
                && screen.checkSelfPermission(request.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("   allows " + String.join(", ", request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Host.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Turns a shown ViewPager of guide pages one page on; false when there is none to turn. */
    private static boolean swipeGuide(Activity screen) {
        ViewPager pager = pager(screen.getWindow().getDecorView());
        if (pager == null || pager.getAdapter() == null
                || pager.getCurrentItem() >= pager.getAdapter().getCount() - 1) {
            return false;
        }
        System.out.println("   swipes to page " + (pager.getCurrentItem() + 2) + " of " + pager.getAdapter().getCount());
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        return true;
    }

    private static ViewPager pager(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = pager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    /** The texts (and the hints of empty fields) of the shown views, in layout order. */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                out.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
