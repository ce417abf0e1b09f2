/*
 * Robolectric tests of the ad flow in MainActivity, run against a local HTTP server that takes the
 * place of the service-info endpoint. Before each test the endpoint URL and the reward flag are
 * reset, the agreement value is stored, and MainActivity is started and polled until its banner
 * holds a child. Each test then clicks views and follows the started intents into
 * RewardVideoActivity or FullScreenVideoActivity. Building those activities runs their whole ad
 * cycle during setup, because the ad classes here report show and close at once.
 */
package com.jaltalio.phonecastscreen.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.jaltalio.phonecastscreen.MainActivity;
import com.jaltalio.phonecastscreen.R;
import com.jaltalio.phonecastscreen.myview.ProgramSelectDialog;
import com.jaltalio.phonecastscreen.utils.SharePrefenceHelp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static HttpServer server;
    private static String base;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back after start to form
        // base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /on answers 200 with 1 padded by a space and a newline; /fail answers 500 with a bare 1,
        // so only the status code tells it apart from an on answer.
        server.createContext("/on", ex -> answer(ex, 200, " 1\n"));
        server.createContext("/fail", ex -> answer(ex, 500, "1"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes("UTF-8");
        // A positive length fixes Content-Length, so it must equal the bytes written before close
        // ends the exchange.
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void launch() throws Exception {
        // Both are static fields, so every test sets them before MainActivity starts and reads
        // them.
        Http.serviceInfoUrl = base + "/on";
        MainActivity.reward = "0";
        // Written before buildActivity so the value is already stored when MainActivity runs its
        // setup.
        SharePrefenceHelp.putInt(RuntimeEnvironment.getApplication(), "isReadAgreement", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout banner = main.findViewById(R.id.banner);
        // The loop sleeps in real time and drains the main looper each pass, so work posted from
        // other threads can reach the banner. It stops at the first child or after 10000 ms. A
        // timeout is not reported here; only a later banner assertion fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (banner.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void reEnableDebouncedClicks() {
        // Drains the main-looper tasks that are already due, so work posted during one test runs
        // before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchOnShowsBannerAndRewardGatesCasting() {
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.banner)).getChildCount());
        // With reward at "0", a cast click starts RewardVideoActivity instead of showing the
        // program picker.
        main.findViewById(R.id.img_touping).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgramSelectDialog);

        // Setup loads and shows the reward ad, whose show, verify and close callbacks run
        // synchronously. By the time setup returns, reward is "1" and the activity is finishing.
        RewardVideoActivity reward = Robolectric.buildActivity(RewardVideoActivity.class, next).setup().get();
        assertEquals("1", MainActivity.reward);
        assertTrue(reward.isFinishing());

        // This second click finds reward "1", so it opens ProgramSelectDialog without starting an
        // activity and sets reward back to "0". The next cast therefore needs another ad.
        main.findViewById(R.id.img_touping).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof ProgramSelectDialog && select.isShowing());
        assertEquals("0", MainActivity.reward);
    }

    @Test
    public void videoTabShowsPopupAd() {
        main.findViewById(R.id.lly_video).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The exact class check separates the plain Dialog that holds the popup ad from app
        // dialogs such as ProgramSelectDialog.
        assertEquals(Dialog.class, popup.getClass());
        assertTrue(popup.isShowing());
    }

    @Test
    public void mediaButtonsShowFullScreenAdThenPicker() {
        Object[][] cases = {
                {R.id.lly_touVideo, "video", Intent.ACTION_GET_CONTENT, "video/*"},
                {R.id.lly_touPicture, "img", Intent.ACTION_PICK, "image/*"},
                {R.id.lly_touMusic, "music", Intent.ACTION_GET_CONTENT, "audio/*"}};
        for (Object[] c : cases) {
            main.findViewById((Integer) c[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(FullScreenVideoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], next.getStringExtra("tt"));
            // The full-screen ad closes during setup, which starts the picker chosen by tt and
            // finishes the ad screen.
            FullScreenVideoActivity ad = Robolectric.buildActivity(FullScreenVideoActivity.class, next).setup().get();
            Intent picker = shadowOf(ad).getNextStartedActivity();
            assertEquals(c[2], picker.getAction());
            assertEquals(c[3], picker.getType());
            assertTrue(ad.isFinishing());
        }
    }

    @Test
    public void serviceInfoIsZeroOnHttpErrorOrNoServer() throws Exception {
        Http.serviceInfoUrl = base + "/fail";
        // /fail sends body 1 with status 500, so getting "0" shows the status code is checked and
        // not just the body.
        assertEquals("0", new getServiceInfo().getServiceInfo());
        int port;
        // The socket binds a free port and is closed straight away, so the following request most
        // likely meets a refused connection, covering the no-server case.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        Http.serviceInfoUrl = "http://127.0.0.1:" + port + "/serviceInfo";
        assertEquals("0", new getServiceInfo().getServiceInfo());
    }
}
