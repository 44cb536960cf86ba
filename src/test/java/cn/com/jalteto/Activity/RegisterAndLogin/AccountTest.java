package cn.com.jalteto.Activity.RegisterAndLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.ralratra.util.DES;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password, and (with the main screen) launch, log in, register and perfect info. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void forgottenPasswordGetsACodeAndResets() {
        backend.addMember("13900000001", DES.encode("oldpass"));
        backend.reply("memberSendCode/putSendCode", "000", "", null);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.edit_forget_password_phone, "13900000001");
        click(activity, R.id.tv_forget_get_code);
        Host.run();
        String asked = backend.lastRequest("memberSendCode/putSendCode");
        assertTrue(asked, asked.contains("\"Mobile\":\"13900000001\"") && asked.contains("\"MobileType\":1"));
        assertEquals("60s", text(activity, R.id.tv_forget_get_code));

        type(activity, R.id.edit_forget_code, "1234");
        type(activity, R.id.edit_forget_password, "newpass1");
        click(activity, R.id.tv_forget_password_commit);
        Host.run();
        String reset = backend.lastRequest("memberResetPassword/putResetPassword");
        assertTrue(reset, reset.contains("\"Code\":\"1234\""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(DES.encode("newpass1"), backend.member("13900000001").get("Password").getAsString());
    }

    @Test
    public void forgottenPasswordRules() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.edit_forget_password_phone, "2390000");
        click(activity, R.id.tv_forget_get_code);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edit_forget_password_phone, "13900000002");
        type(activity, R.id.edit_forget_code, "1234");
        type(activity, R.id.edit_forget_password, "123");
        click(activity, R.id.tv_forget_password_commit);
        Host.run();
        assertEquals("密码格式输入不正确", ShadowToast.getTextOfLatestToast());

        // a mobile the server does not keep: its message is shown and the screen stays
        type(activity, R.id.edit_forget_password, "newpass1");
        click(activity, R.id.tv_forget_password_commit);
        Host.run();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
