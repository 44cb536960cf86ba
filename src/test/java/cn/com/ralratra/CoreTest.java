/*
 * Exercises the app's request layer end to end on Robolectric against a local fake backend that is
 * started once for the class. Screen-style intents go through GApplication.sendAction, the backend
 * gets canned replies, and Host.run drives the pending work until the answering broadcast or
 * listener callback arrives. Other tests check the service's per-action dispatch, the offline
 * guard in BaseActivity, and the pure helpers MultiValueMap, BaseEntity and Config.getPublicDir.
 * The backend is shared static state, so each test sets its own reply before sending and reads
 * lastRequest per endpoint.
 */
package cn.com.ralratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.Environment;

import cc.quareren.GApplication;
import cc.quareren.Host;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.BaseActivity;
import cn.com.ralratra.entity.BaseEntity;
import cn.com.ralratra.entity.TokenEntity;
import cn.com.ralratra.lib.MultiValueMap;
import cn.com.ralratra.logic.AccountLogic;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;
import cn.com.ralratra.network.HttpUtil;
import cn.com.ralratra.service.JalteToService;
import cn.com.ralratra.store.Config;
import cn.com.ralratra.store.ConstantUtil;
import cn.com.ralratra.store.JalteToContract;
import cn.com.ralratra.util.DES;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Shared by every test; set in startServer and stopped in stopServer, so tests must not stop
     * or replace it.
     */
    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        // The backend is started before Host.reset; both must run before any test sends a request.
        backend = Backend.startForApp();
        Host.reset();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    /** Sends the intent as a screen does and returns the broadcast that answers it. */
    private static Intent send(Intent intent) {
        final List<Intent> answers = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent answer) {
                answers.add(answer);
            }
        }, new IntentFilter(intent.getAction()));
        GApplication.getApplication().sendAction(intent);
        // Nothing is delivered until Host.run is called, so the list would still be empty without
        // it.
        Host.run();
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void tokenRequestKeepsTheServersToken() {
        // Reply with code "000" and a token object; the test then checks that the token was kept
        // in Account and that the request carried a ClientId field.
        backend.reply("appBaseToken/getToken", "000", "", "{\"Access_Token\":\"token-42\"}");
        Intent answer = send(new Intent(AccountLogic.ACTION_GET_TOKEN));
        assertEquals("000", answer.getStringExtra(AccountLogic.RES_CODE));
        assertEquals("token-42", Account.getsToken());
        assertTrue(backend.lastRequest("appBaseToken/getToken").contains("ClientId"));
    }

    @Test
    public void loginStoresTheMemberAndAWrongPasswordGetsTheServersAnswer() {
        // The member is stored with a DES-encoded password, and the generated MemberID is kept to
        // compare after login.
        String memberId = backend.addMember("13800000001", DES.encode("secret")).get("MemberID").getAsString();

        Intent wrong = new Intent(AccountLogic.ACTION_LOGIN)
                .putExtra("Account", "13800000001").putExtra("Password", "other");
        // A wrong password must come back with the backend's refusal code and its message
        // unchanged in RES_MSG.
        Intent refused = send(wrong);
        assertEquals(Backend.LOGIN_REFUSED, refused.getStringExtra(AccountLogic.RES_CODE));
        assertEquals("账号或密码错误", refused.getStringExtra(AccountLogic.RES_MSG));

        Intent right = new Intent(AccountLogic.ACTION_LOGIN)
                .putExtra("Account", "13800000001").putExtra("Password", "secret");
        assertEquals("000", send(right).getStringExtra(AccountLogic.RES_CODE));
        assertEquals(memberId, Account.getsMemberId());
        // After a good login the stored password is expected in DES-encoded form, so decoding it
        // must give the plain "secret".
        assertEquals("secret", DES.decode(Config.User.getString(Config.User.PASSWORD, null)));
        // Also checks the content provider: one user row keyed by account name must hold the same
        // member id.
        Cursor user = RuntimeEnvironment.getApplication().getContentResolver().query(
                JalteToContract.USER_URI, new String[]{"member_id"}, "member_account_name=?",
                new String[]{"13800000001"}, null);
        assertTrue(user.moveToFirst());
        assertEquals(memberId, user.getString(0));
        user.close();
    }

    @Test
    public void dataManagementHandsTheReplyToItsListener() throws Exception {
        backend.reply("appBaseFeedback/putFeedback", "000", "感谢反馈", null);
        final List<String> got = new ArrayList<>();
        DataManagement dataManagement = new DataManagement();
        dataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
            // Records tag, code, message and whether the callback ran on the main looper, so a
            // single string checks all four.
            @Override
            public void onSuccessfu(JSONObject jsonObject, String resultDes, String tag) {
                got.add(tag + " " + resultDes + " " + jsonObject.optString("ResultMsg")
                        + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
            }

            @Override
            public void onFailure(JSONObject jsonObject, String resultDes, String tag) {
                got.add("failure");
            }
        });
        dataManagement.subimtFeedback(new JSONObject().put("Content", "太难了"));
        // The listener must not be called synchronously inside subimtFeedback; the reply only
        // arrives once Host.run drains the work.
        assertTrue(got.isEmpty());
        Host.run();
        // Expected string for this reply: tag DM_APP_BASE_FEEDBACK, code "000", message from the
        // backend, and "main" for the main thread.
        assertEquals(Arrays.asList(DataManagement.DM_APP_BASE_FEEDBACK + " 000 感谢反馈 main"), got);
        assertTrue(backend.lastRequest("appBaseFeedback/putFeedback").contains("太难了"));
    }

    @Test
    public void anUploadSendsTheFileAndHandsBackItsAddress() throws Exception {
        File image = File.createTempFile("meal", ".jpg");
        // Five known bytes, so the served file can be checked by length.
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4, 5});
        final List<String> got = new ArrayList<>();
        DataManagement dataManagement = new DataManagement();
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jsonObject, String message) {
                got.add(jsonObject.optString("ResultObject"));
            }

            @Override
            public void requestFailed(JSONObject jsonObject, String message) {
                got.add("failed");
            }
        });
        // The boolean argument is true here; the test then expects the upload request to carry
        // handleType "1".
        dataManagement.uploadImg(image.getPath(), DataManagement.REQUET_UPLOAD_IMG, true);
        Host.run();
        assertEquals(1, got.size());
        assertTrue(backend.lastRequest("appBaseUploadImg/putUploadImg").contains("\"handleType\":\"1\""));
        // The ResultObject handed back is a path; prefixing the base image URL and mapping it to
        // the local server must serve the same file.
        InputStream in = new URL(HttpUtil.toServer(ConstantUtil.getBaseImageUrl() + got.get(0))).openStream();
        byte[] served = new byte[16];
        // Reads into a 16-byte buffer, so a single read returning 5 shows exactly the uploaded
        // five bytes came back.
        assertEquals(5, in.read(served));
        in.close();
    }

    @Test
    public void sendActionWithoutNetworkShowsAToastAndSendsNothing() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The network flag is global; the finally block restores it so later tests are not left
        // offline.
        GApplication.setNetworkAble(false);
        try {
            activity.sendAction(new Intent(AccountLogic.ACTION_GET_TOKEN));
        } finally {
            GApplication.setNetworkAble(true);
        }
        assertEquals("暂时链接不到网络", ShadowToast.getTextOfLatestToast());
        // Offline, a toast is expected and no service may be started for the intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void serviceDispatchesByActionToEachRegisteredListener() {
        JalteToService service = Robolectric.buildService(JalteToService.class).create().get();
        final List<String> calls = new ArrayList<>();
        ActionListener first = new ActionListener() {
            @Override
            public void onHandleAction(Intent intent) {
                calls.add("first " + intent.getAction());
            }
        };
        ActionListener second = new ActionListener() {
            @Override
            public void onHandleAction(Intent intent) {
                calls.add("second " + intent.getAction());
            }
        };
        // The null entry in the action list is expected to be skipped without error; "first"
        // registers for A and B.
        service.registerAction(first, Arrays.asList("A", null, "B"));
        service.registerAction(second, Arrays.asList("A"));
        service.onHandleAction(new Intent("A"));
        service.onHandleAction(new Intent("B"));
        service.onHandleAction(new Intent("C"));
        // A reaches both listeners in registration order, B reaches only first, and C, with no
        // listener, triggers nothing.
        assertEquals(Arrays.asList("first A", "second A", "first B"), calls);

        // Unregistering first from A only leaves its B registration in place; a second A reaches
        // only second.
        service.unregisterAction(first, Arrays.asList("A"));
        service.onHandleAction(new Intent("A"));
        assertEquals(Arrays.asList("first A", "second A", "first B", "second A"), calls);
    }

    @Test
    public void aPushNoticeRequestWithNoNoticeIsAnsweredWithAnEmptyObject() {
        backend.reply("weightPlanPushNotice/getPutNotice", "000", "", null);
        // Uses string literals for the action and extras instead of constants.
        Intent answer = send(new Intent("HomePageLogic.ACTION_GET_PUSH_NOTICE"));
        assertEquals("000", answer.getStringExtra("HomePageLogic.RES_CODE"));
        // With a null reply object the answer body is expected to be "{}", not null or empty.
        assertEquals("{}", answer.getStringExtra("HomePageLogic.RES_BODY"));
    }

    @Test
    public void multiValueMapKeepsValuesInOrderUnderEachKey() {
        MultiValueMap<Integer, String> map = new MultiValueMap<>();
        map.put(1, "a");
        map.putAll(1, Arrays.asList("b", "c"));
        map.put(2, "d");
        assertEquals(Arrays.asList("a", "b", "c"), map.get(1));
        // size counts keys, not values: keys 1 and 2 give 2, though four values are stored.
        assertEquals(2, map.size());
        map.remove(1);
        assertTrue(!map.containsKey(1) && map.containsKey(2));
        // An absent key gives null, not an empty list.
        assertNull(map.get(3));
    }

    @Test
    public void baseEntityParsesCodeMessageAndObject() {
        BaseEntity<TokenEntity> entity = new BaseEntity<>().json2Entity(
                "{\"ResultCode\":\"000\",\"ResultMsg\":\"ok\",\"ResultObject\":{\"Access_Token\":\"t1\"}}",
                new TypeToken<BaseEntity<TokenEntity>>() {
                }.getType());
        assertEquals("000", entity.getResultCode());
        assertEquals("ok", entity.getResultMsg());
        assertEquals("t1", entity.getResultObject().getAccess_Token());
        // Same parser with a list type: ResultObject becomes a List of TokenEntity, and a missing
        // ResultMsg stays null.
        BaseEntity<List<TokenEntity>> list = new BaseEntity<>().json2Entity(
                "{\"ResultCode\":\"101\",\"ResultObject\":[{\"Access_Token\":\"a\"},{\"Access_Token\":\"b\"}]}",
                new TypeToken<BaseEntity<List<TokenEntity>>>() {
                }.getType());
        assertEquals("b", list.getResultObject().get(1).getAccess_Token());
        assertNull(list.getResultMsg());
    }

    @Test
    public void publicFoldersFollowTheMembersId() {
        Config.setMemberId("42");
        File root = Environment.getExternalStoragePublicDirectory(Config.DIR_PUBLIC_ROOT);
        // A plain name is placed under the public root in a folder named by the member id, here
        // "42".
        assertEquals(new File(root, "42" + Config.DIR_LOG), Config.getPublicDir(Config.DIR_LOG));
        assertEquals(new File(root, "42/photos"), Config.getPublicDir("photos"));
        // A name with a %1$s placeholder is instead resolved from the external storage root, with
        // the member id filled in.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "a/42"), Config.getPublicDir("a/%1$s"));
        // Passing the root name itself gives the root, with no member folder added.
        assertEquals(root, Config.getPublicDir(Config.DIR_PUBLIC_ROOT));
        Config.setMemberId("0");
        // After setMemberId("0") the folder is still expected under "42".
        assertEquals(new File(root, "42/photos"), Config.getPublicDir("photos"));
    }
}
