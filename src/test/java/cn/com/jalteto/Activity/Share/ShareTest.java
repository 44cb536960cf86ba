/*
 * Checks what ArticleActivity's share sheet hands to the WeChat, QQ and Weibo SDK classes. Those
 * classes keep static `sent` lists that record each request. One backend runs for the whole class
 * and serves the detail of article 7. Before each test the lists are emptied, Weibo is marked
 * installed, the article is built and its more button is clicked to open the sheet, and `tap` then
 * clicks rows in that dialog. QQ and Weibo results come back through TencentActivity and
 * WeiboActivity, which report them by toast.
 */
package cn.com.jalteto.Activity.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.Discover.ArticleActivity;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing an article from the share sheet to WeChat, QQ and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static Backend backend;
    private ArticleActivity article;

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
    public void openArticle() {
        // The SDK records are static and outlive a test, so without clearing them, indexes such as
        // sent.get(0) would point at requests from an earlier test.
        WXAPIFactory.sent.clear();
        Tencent.sent.clear();
        WeiboShareSDK.sent.clear();
        // Reset on every run because withoutWeiboOnlyAToastIsShown sets the static flag to false,
        // and the next test would inherit it.
        WeiboShareSDK.installed = true;
        // Registered before the activity is built. Its ArticleID 7 matches the intent extra, and
        // its title and URL are the values the share tests expect to see sent.
        backend.reply("ArticleDetail/getArticleDetail", "000", "",
                "{\"ArticleID\":7,\"ArticleTitle\":\"少吃糖\",\"ArticleUrl\":\"http://example.com/a7.html\",\"IsCollected\":0}");
        article = Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("ArticleID", 7)).setup().get();
        Host.run();
        // Opens the share dialog. tap() depends on this, because it looks views up in the latest
        // dialog.
        article.findViewById(R.id.im_right_more).performClick();
    }

    /**
     * Works only after openArticle has shown the sheet. An id missing from that dialog gives
     * findViewById null, and the click then throws.
     */
    private void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void weChatGetsTheArticlesLinkForFriendsAndTimeline() {
        tap(R.id.rl_share_weixin);
        tap(R.id.rl_share_weixin_circle);
        // Both taps go through the same sheet, so the records keep click order: index 0 is the
        // friends (session) share and index 1 is the timeline share.
        assertEquals(2, WXAPIFactory.sent.size());
        SendMessageToWX.Req friends = WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertEquals("少吃糖", friends.message.title);
        assertEquals("http://example.com/a7.html", ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
        assertTrue(friends.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.sent.get(1).scene);
    }

    @Test
    public void qqSharesThroughTencentActivityAndReportsTheResult() {
        tap(R.id.rl_share_qq);
        // The QQ row does not call Tencent directly. It starts TencentActivity, and the share is
        // recorded in Tencent.sent only when that activity is set up.
        Intent relay = shadowOf(article).getNextStartedActivity();
        assertEquals(TencentActivity.class.getName(), relay.getComponent().getClassName());

        ActivityController<TencentActivity> qq = Robolectric.buildActivity(TencentActivity.class, relay).setup();
        assertEquals("http://example.com/a7.html", Tencent.sent.get(0).getString("targetUrl"));
        assertEquals("少吃糖", Tencent.sent.get(0).getString("title"));
        // Simulates QQ answering the request that TencentActivity started for a result. A
        // key_response with ret 0 must produce the success toast and finish the activity.
        shadowOf(qq.get()).receiveResult(shadowOf(qq.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(qq.get().isFinishing());

        // The sheet is still the latest dialog, so a second tap starts a new relay. This time the
        // reply carries error code -5, and its message is appended after "分享失败:".
        tap(R.id.rl_share_qq);
        ActivityController<TencentActivity> failing = Robolectric.buildActivity(TencentActivity.class,
                shadowOf(article).getNextStartedActivity()).setup();
        shadowOf(failing.get()).receiveResult(shadowOf(failing.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("key_error_code", -5).putExtra("key_error_msg", "网络错误"));
        assertEquals("分享失败:网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboPostsTheLinkAndItsResponseIsShown() {
        tap(R.id.rl_share_sina);
        // Weibo receives the URL as the text of a TextObject, unlike WeChat's webpage object.
        assertEquals("http://example.com/a7.html", ((TextObject) WeiboShareSDK.sent.get(0).message.mediaObject).text);

        // Each WeiboActivity gets only the response extras. Error code 0 toasts success, 1 toasts
        // a cancel, and 2 toasts failure followed by _weibo_resp_errstr.
        Robolectric.buildActivity(WeiboActivity.class, new Intent().putExtra("_weibo_resp_errcode", 0)).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(WeiboActivity.class, new Intent().putExtra("_weibo_resp_errcode", 1)).setup();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(WeiboActivity.class, new Intent().putExtra("_weibo_resp_errcode", 2)
                .putExtra("_weibo_resp_errstr", "授权过期")).setup();
        assertEquals("分享失败:授权过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWeiboOnlyAToastIsShown() {
        // The flag is set after openArticle has already built the sheet, so it must be read when
        // the row is tapped, not when the dialog is made.
        WeiboShareSDK.installed = false;
        tap(R.id.rl_share_sina);
        assertEquals("该设备暂未安装微博", ShadowToast.getTextOfLatestToast());
        assertTrue(WeiboShareSDK.sent.isEmpty());
    }
}
