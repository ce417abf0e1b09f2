/*
 * Checks the screen-casting flow of MainActivity, which serves frames over a WebSocket on port
 * 8888. A test client connects to that port and collects binary frames while the activity is
 * driven through its cast-choice dialog. The first test follows a frame from onShotFinish to both
 * the PlayActivity receiver and the client, then checks the screen-capture request and the port
 * conflict between two activities. The second checks that a recreated activity can serve again
 * after a client has left. The port is real and process-wide, so each test destroys the activities
 * it created, freeing the port for the next one.
 */
package com.jaltalio.phonecastscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltalio.phonecastscreen.activity.PlayActivity;
import com.jaltalio.phonecastscreen.utils.SharePrefenceHelp;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CastingTest {
    /**
     * Filled from the client's network thread and read with a timeout, hence a blocking queue.
     */
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private WebSocketClient client;

    /**
     * One method: a MainActivity owns port 8888 until it is destroyed, so a second one's server
     * fails to start while the first lives.
     */
    @Test
    public void castThisScreenToEveryReceiverAndReceiveACast() throws Exception {
        // With the agreement marked as read, MainActivity skips the agreement dialog that would
        // otherwise be the latest dialog.
        SharePrefenceHelp.putInt(RuntimeEnvironment.getApplication(), "isReadAgreement", 1);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        connect();
        // With the IP field empty, confirming only raises a toast saying the casting device's IP
        // cannot be empty, and the dialog stays open.
        Dialog ip = choose(main, R.id.tv_receive);
        ip.findViewById(R.id.tv_yes).performClick();
        assertEquals("发起投屏的设备IP不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ip.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        ((EditText) ip.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ip.findViewById(R.id.tv_yes).performClick();
        assertFalse(ip.isShowing());
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        ImageView screen = Robolectric.buildActivity(PlayActivity.class, play).setup().get().findViewById(R.id.iv_play);
        // The frame is fed again on each pass because the receiver connects asynchronously, and
        // frames sent before it joins are not shown.
        poll(() -> {
            main.onShotFinish(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
            return screen.getDrawable() != null;
        });
        assertSize(((BitmapDrawable) screen.getDrawable()).getBitmap());
        // The same frame also reaches the test client, as encoded image bytes that decode back to
        // 40 by 30.
        byte[] frame = frames.poll(5, TimeUnit.SECONDS);
        assertSize(BitmapFactory.decodeByteArray(frame, 0, frame.length));

        choose(main, R.id.tv_cast);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        // filterEquals compares action, data, type, component and categories, but not extras.
        assertTrue(main.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().filterEquals(asked.intent));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(500); // its bind of 8888 fails at once, with no outside sign
        choose(second, R.id.tv_cast);
        // The second activity's server failed to bind, so choosing cast reports a socket startup
        // error instead of asking for capture.
        assertEquals("socket 服务启动异常！请重启应用。", ShadowToast.getTextOfLatestToast());

        first.pause().stop().destroy();
        // The port may not be free the instant the first activity is destroyed, so cast is retried
        // until the recreated activity asks for capture.
        ActivityController<MainActivity> recreated = Robolectric.buildActivity(MainActivity.class).setup();
        poll(() -> {
            choose(recreated.get(), R.id.tv_cast);
            return shadowOf(recreated.get()).getNextStartedActivityForResult() != null;
        });
        // Destroying it frees 8888 for the next test.
        recreated.pause().stop().destroy();
    }

    /** The receiver's close leaves 8888 in TIME_WAIT: the recreated screen's server must still start. */
    @Test
    public void recreatedScreenCastsAfterAReceiverLeft() throws Exception {
        SharePrefenceHelp.putInt(RuntimeEnvironment.getApplication(), "isReadAgreement", 1);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        connect();
        client.closeBlocking();
        first.pause().stop().destroy();
        ActivityController<MainActivity> recreated = Robolectric.buildActivity(MainActivity.class).setup();
        connect(); // the recreated server listens
        choose(recreated.get(), R.id.tv_cast);
        assertEquals(100, shadowOf(recreated.get()).getNextStartedActivityForResult().requestCode);
        // No toast means the recreated server did not report a startup error.
        assertNull(ShadowToast.getLatestToast());
        client.closeBlocking();
        recreated.pause().stop().destroy();
    }

    private static void assertSize(Bitmap shown) {
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    private void connect() {
        poll(() -> {
            // A fresh client is built on every attempt because a WebSocketClient connects only
            // once; connectBlocking returns false while nothing listens, so poll retries.
            client = new WebSocketClient(URI.create("ws://127.0.0.1:8888")) {
                public void onOpen(ServerHandshake h) {}
                public void onMessage(String m) {}
                // The buffer's backing array can be larger than the message, so only the bytes
                // from position to limit are copied.
                public void onMessage(ByteBuffer b) { frames.add(Arrays.copyOfRange(b.array(), b.position(), b.limit())); }
                public void onClose(int c, String r, boolean remote) {}
                public void onError(Exception e) {}
            };
            try {
                return client.connectBlocking();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Dialog choose(MainActivity main, int choice) {
        main.findViewById(R.id.img_touping).performClick();
        // Idling lets the select dialog appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog select = ShadowDialog.getLatestDialog();
        select.findViewById(choice).performClick();
        assertFalse(select.isShowing());
        // Returns whatever dialog the choice opened, such as the IP entry dialog, or the dismissed
        // select dialog if the choice opened none.
        return ShadowDialog.getLatestDialog();
    }

    private static void poll(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // Fails after five seconds; each pass runs pending main-thread tasks and sleeps 50 ms
            // so network threads can progress.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
