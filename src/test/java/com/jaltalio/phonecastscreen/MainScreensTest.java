/*
 * Exercises the app's screens through Robolectric. It covers the splash timer and its first-use
 * flag, the agreement and demo-video dialogs, and the main screen's IP label, tabs, site links,
 * media pickers and more menu. It also covers the agreement and feedback screens. Each test builds
 * its own activities and reads results from what the shadows record: the next started intent, the
 * latest dialog or toast, and SharePrefenceHelp values. Time-dependent steps advance the paused
 * main looper explicitly with idle or idleFor, so the splash delay is tested without real waiting.
 */
package com.jaltalio.phonecastscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalio.phonecastscreen.activity.AgreementActivity;
import com.jaltalio.phonecastscreen.activity.FeedbackActivity;
import com.jaltalio.phonecastscreen.myview.ProgramSelectDialog;
import com.jaltalio.phonecastscreen.utils.SharePrefenceHelp;
import com.jaltalio.phonecastscreen.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Runs every main-thread task that is due now, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        // Returns a fresh, fully set-up MainActivity; until the agreement flag is stored, its
        // latest dialog is the agreement.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a view, then lets ButterKnife's debouncer re-enable clicks. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Intent next(Activity activity) {
        // Each call consumes one started intent, so repeated calls return later ones or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashWaitsFiveSecondsOnFirstLaunchThenOpensMainAtOnce() {
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Destroying the splash two seconds in and then running past the five-second mark shows
        // the pending launch was dropped: nothing starts and isFirstUse stays false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(next(left.get()));
        assertFalse(SharePrefenceHelp.getBoolean(left.get(), "isFirstUse", false));

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 4.9 s nothing has started; 0.2 s later, past five seconds, MainActivity starts, the
        // splash finishes and isFirstUse becomes true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(next(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertTrue(SharePrefenceHelp.getBoolean(welcome, "isFirstUse", false));

        Activity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With isFirstUse now true, setup alone starts MainActivity without advancing the clock.
        assertEquals(MainActivity.class.getName(), next(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void agreeStoresItAndShowsTheDemoVideoWhichLaterLaunchesShowAtOnce() {
        MainActivity activity = main();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Agreeing stores isReadAgreement as 1 and replaces the agreement with the demo video
        // dialog.
        agreement.findViewById(R.id.btn_agree).performClick();
        assertFalse(agreement.isShowing());
        assertEquals(1, SharePrefenceHelp.getInt(activity, "isReadAgreement", 0));
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        video.findViewById(R.id.tv_closeVideo).performClick();
        assertFalse(video.isShowing());

        // A second launch finds the stored flag and shows the video dialog straight away.
        main();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(again.findViewById(R.id.video) != null);
    }

    @Test
    public void disagreeClosesTheApp() {
        MainActivity activity = main();
        // Declining finishes the activity and leaves the flag unset, so the next launch asks
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, SharePrefenceHelp.getInt(activity, "isReadAgreement", 0));
    }

    @Test
    public void mainScreenShowsThisDevicesIpAndCastShowsTheSelectDialogWhenTheAdSwitchIsOff() {
        MainActivity activity = main();
        String ip = ((TextView) activity.findViewById(R.id.tv_thisIp)).getText().toString();
        // The label must hold a dotted IPv4 address after its prefix, and not the loopback one;
        // the text doubles as the failure message.
        assertTrue(ip, ip.matches("当前IP：\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.endsWith("127.0.0.1"));

        click(activity, R.id.img_touping);
        // Clicking cast here opens ProgramSelectDialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgramSelectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(activity));
    }

    @Test
    public void siteLogosOpenTheirSitesInAWebViewWithTheirTitles() {
        MainActivity activity = main();
        int[] logos = {R.id.img_youku, R.id.img_aiqiyi, R.id.img_mangGuo, R.id.img_souHu, R.id.img_bilibili, R.id.img_pptv};
        String[] urls = {"https://www.youku.com", "https://www.iqiyi.com", "https://www.mgtv.com/lib/?",
                "https://tv.sohu.com", "https://www.bilibili.com", "https://www.pptv.com"};
        String[] titles = {"优酷", "爱奇艺", "芒果TV", "搜狐视频", "哔哩哔哩", "PPTV"};
        // The arrays are parallel: logo i should open a WebViewActivity titled titles[i] that
        // loads urls[i], and that screen's ibMore button finishes it.
        for (int i = 0; i < logos.length; i++) {
            click(activity, logos[i]);
            Intent intent = next(activity);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.setTitle)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            web.findViewById(R.id.ibMore).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void bottomTabsSwitchPanelsIconsAndColours() {
        MainActivity activity = main();
        int blue = activity.getResources().getColor(R.color.select_blue);
        int grey = activity.getResources().getColor(R.color.unselect);
        click(activity, R.id.lly_video);
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView_home).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lly_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_more).getVisibility());
        // getCreatedFromResId tells which mipmap built the background, so the selected icon is
        // checked by resource id.
        assertEquals(R.mipmap.shipinselect, shadowOf(activity.findViewById(R.id.img_video).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.toupingunselect, shadowOf(activity.findViewById(R.id.img_home).getBackground()).getCreatedFromResId());
        assertEquals(blue, ((TextView) activity.findViewById(R.id.tv_video)).getCurrentTextColor());
        assertEquals(grey, ((TextView) activity.findViewById(R.id.tv_home)).getCurrentTextColor());

        // Switching back restores the home panel and the more button, and swaps the icons and
        // colours back.
        click(activity, R.id.lly_home);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lly_right).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_more).getVisibility());
        assertEquals(R.mipmap.toupingselect, shadowOf(activity.findViewById(R.id.img_home).getBackground()).getCreatedFromResId());
        assertEquals(blue, ((TextView) activity.findViewById(R.id.tv_home)).getCurrentTextColor());
        assertEquals(grey, ((TextView) activity.findViewById(R.id.tv_video)).getCurrentTextColor());
    }

    @Test
    public void castVideoPictureMusicAskForStorageFirstThenOpenTheirPickers() {
        MainActivity activity = main();
        int[] buttons = {R.id.lly_touVideo, R.id.lly_touPicture, R.id.lly_touMusic};
        // Before the permission is granted, each button requests WRITE_EXTERNAL_STORAGE; the
        // started intent may be none or the system's permission request intent, so both are
        // accepted.
        for (int id : buttons) {
            click(activity, id);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            Intent started = next(activity);
            assertTrue(started == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction()));
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Parallel to buttons: video and music use GET_CONTENT, pictures use PICK, each with its
        // own media type.
        String[] actions = {Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT};
        String[] types = {"video/*", "image/*", "audio/*"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            Intent picker = next(activity);
            assertEquals(actions[i], picker.getAction());
            assertEquals(types[i], picker.getType());
        }
    }

    @Test
    public void moreMenuOpensFeedbackPrivacyPolicyUserAgreementAndChecksForUpdates() {
        MainActivity activity = main();
        int[] rows = {R.id.lly_yijianfankui, R.id.lly_yinsizhengce, R.id.lly_userAggruement};
        String[] screens = {FeedbackActivity.class.getName(), AgreementActivity.class.getName(), AgreementActivity.class.getName()};
        for (int i = 0; i < rows.length; i++) {
            // The more dialog is reopened for each row, since choosing a row dismisses it.
            click(activity, R.id.ib_more);
            Dialog more = ShadowDialog.getLatestDialog();
            more.findViewById(rows[i]).performClick();
            assertFalse(more.isShowing());
            Intent intent = next(activity);
            assertEquals(screens[i], intent.getComponent().getClassName());
            // Both agreement rows open AgreementActivity and are told apart by agreeType: 0 for
            // the privacy policy, 1 for the user agreement.
            if (i > 0) {
                assertEquals(i - 1, intent.getIntExtra("agreeType", -1));
            }
        }
        click(activity, R.id.ib_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.lly_appUpdate).performClick();
        // The update row only shows a toast saying the app is already the latest version.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementScreenShowsThePolicyOrTheAgreementAndBackClosesIt() {
        String[] titles = {"隐私协议", "用户协议"};
        String[] starts = {"《隐私政策》", "星桥科技有限公司用户服务协议"};
        // agreeType 0 shows the privacy title and policy text, and 1 shows the user agreement;
        // ibMore finishes the screen.
        for (int type = 0; type < 2; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("agreeType", type);
            AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
            assertEquals(titles[type], ((TextView) activity.findViewById(R.id.setTitle)).getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.tvAgreement)).getText().toString().startsWith(starts[type]));
            activity.findViewById(R.id.ibMore).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void feedbackNeedsTextThenHandsItToTheShareSheet() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting empty text shows a toast asking for feedback and keeps the screen open.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("投屏很好用");
        activity.findViewById(R.id.btn_submit).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so the
        // plain-text share is read from there.
        Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("投屏很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
