/*
 * Robolectric tests for four areas: the app server manager's Thrift info service and UDP
 * handshake, the micro server's upload and directory-send protocol and its confinement to one
 * folder, the stream helpers across split reads, and the preference and resource helpers. Network
 * tests talk only over loopback and poll against deadlines, because servers start asynchronously.
 * Each test stops its server in finally so ports are freed for the tests that follow.
 */
package com.brirovel.screen.AppServer;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brirovel.screen.AppConfig;
import com.brirovel.screen.AppPort;
import com.brirovel.screen.AppServer.FileServer.AndroidMicroServer;
import com.brirovel.screen.AppServer.FileServer.IOStreamUtils;
import com.brirovel.screen.AppServer.Thrift.AppInfo;
import com.brirovel.screen.AppServer.Thrift.DeviceInfo;
import com.brirovel.screen.AppServer.Thrift.VideoInfo;
import com.brirovel.screen.FileManager.FileMgr;
import com.brirovel.screen.FileManager.PluginResUtils;
import com.brirovel.screen.FileManager.SPUtils;
import com.brirovel.screen.FileManager.ShareGlobalApplication;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    /**
     * A fresh temporary folder for each test, removed afterwards; the micro server test also
     * checks that nothing was written beside it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Loopback is used for every UDP and TCP exchange, so the tests never leave the machine.
     */
    private static final InetAddress LO = InetAddress.getLoopbackAddress();

    @Test
    public void managerServesAppInfoAndAnswersShakeHand() throws Exception {
        AppConfig config = AppConfig.getInstance();
        // Starting with no host IP recorded means the later assertion shows that the Thrift
        // connection stored the client's address.
        assertNull(config.getStringVal(AppConfig.CONFIG_KEY_HOST_IP, null));
        AppServerManager manager = new AppServerManager();
        assertTrue(manager.init() && manager.start());
        try {
            TSocket socket = null;
            // Retries opening the Thrift socket every 100 ms for up to ten seconds and rethrows
            // the last failure after the deadline, since the server may not be listening when
            // start returns.
            for (long end = System.currentTimeMillis() + 10000; socket == null; Thread.sleep(100)) {
                try {
                    socket = new TSocket("127.0.0.1", AppPort.SERVER_PORT_APP_INFO);
                    socket.open();
                } catch (Exception e) {
                    socket = null;
                    if (System.currentTimeMillis() > end) throw e;
                }
            }
            AppInfo.Client client = new AppInfo.Client(new TBinaryProtocol(socket));
            assertTrue(client.ping());
            assertEquals("127.0.0.1", config.getStringVal(AppConfig.CONFIG_KEY_HOST_IP, null));
            // With no screen size configured, the expected video size is 720 by 1280.
            assertEquals(new VideoInfo(720, 1280), client.getVideoInfo());
            // The test expects the next getVideoInfo call to reflect the new config values.
            config.setIntVal(AppConfig.CONFIG_KEY_SCREEN_WIDTH, 1080);
            config.setIntVal(AppConfig.CONFIG_KEY_SCREEN_HEIGHT, 1920);
            assertEquals(new VideoInfo(1080, 1920), client.getVideoInfo());
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRealMetrics(dm);
            // Device info must equal the real metrics of the default display as Robolectric
            // reports them.
            assertEquals(new DeviceInfo(dm.widthPixels, dm.heightPixels), client.getDeviceInfo());
            socket.close();

            // A different value is stored first, so the handshake below has to overwrite it with
            // the sender's address.
            config.setStringVal(AppConfig.CONFIG_KEY_HOST_IP, "none");
            try (DatagramSocket udp = new DatagramSocket(0, LO)) {
                // Up to 40 sends with 500 ms waits, about 20 seconds in all, which covers the
                // handshake server's startup.
                assertEquals("Screen:I'm here.", ask(udp, "Screen:Who's there?", 40));
            }
            // Polled rather than read once, because the stored IP may be updated after the reply
            // arrives.
            waitFor(() -> "127.0.0.1".equals(config.getStringVal(AppConfig.CONFIG_KEY_HOST_IP, null)));
            try (DatagramSocket udp = new DatagramSocket(0, LO)) {
                // Only one try: a reply to an unknown message fails the test, and the expected
                // timeout ends it quietly.
                ask(udp, "Screen:Hello?", 1);
                fail("answered an unknown message");
            } catch (SocketTimeoutException expected) {
            }
        } finally {
            // Stopping in finally releases the ports even when an assertion fails.
            manager.stop();
        }
        // Binding the handshake port here succeeds only once the server has released it, which is
        // checked for up to five seconds.
        waitFor(() -> {
            try (DatagramSocket again = new DatagramSocket(AppPort.SERVER_PORT_SHAKE_HAND)) {
                return true;
            } catch (SocketException e) {
                return false;
            }
        });
    }

    private static String ask(DatagramSocket udp, String msg, int tries) throws Exception {
        // Each receive waits 500 ms, and the same request is sent again after every timeout.
        udp.setSoTimeout(500);
        byte[] out = msg.getBytes();
        // Counting from 1 makes tries the total number of sends; the last timeout is rethrown.
        for (int i = 1; ; i++) {
            udp.send(new DatagramPacket(out, out.length, LO, AppPort.SERVER_PORT_SHAKE_HAND));
            DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
            try {
                udp.receive(in);
                // Only the received length is decoded, using the platform charset; a reply longer
                // than 1024 bytes would be cut off.
                return new String(in.getData(), 0, in.getLength());
            } catch (SocketTimeoutException e) {
                if (i >= tries) throw e;
            }
        }
    }

    @Test
    public void microServerTakesUploadAndSendDirInsideTheFolderOnly() throws Exception {
        File base = tmp.newFolder("base");
        // The micro server is expected to store received files under this static path.
        FileMgr.recent_file_dir = base.getPath();
        int port;
        // Binds an ephemeral port and closes it at once, just to find a free port for the server.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AndroidMicroServer server = new AndroidMicroServer(port);
        server.start();
        try {
            // A name that tries to leave the folder with "../"; the final check confirms nothing
            // was written beside base.
            send(port, "UPLOAD " + b64("../up.txt") + "\r\nFileLength:3\r\n\r\nbad");
            // The same escape attempt, this time as a file entry inside a directory send.
            send(port, "SENDDIR " + b64("d") + "\r\nFileCount:1\r\nDirCount:0\r\n\r\nF "
                    + b64("../sd.txt") + "\r\nSize:3\r\nbad");
            // A non-ASCII name, encoded in GBK like the rest of the request, must arrive inside
            // base with its five bytes.
            send(port, "UPLOAD " + b64("报告.txt") + "\r\nFileLength:5\r\n\r\nhello");
            // The directory entry comes before the file inside it, which must be written to that
            // new directory.
            send(port, "SENDDIR " + b64("d") + "\r\nFileCount:1\r\nDirCount:1\r\n\r\nD " + b64("目录")
                    + "\r\nF " + b64("目录/a.txt") + "\r\nSize:4\r\ndata");
            // Waits for the expected length, because the server may finish writing after the
            // client sees the connection close.
            assertEquals("hello", poll(new File(base, "报告.txt"), 5));
            assertEquals("data", poll(new File(base, "目录/a.txt"), 4));
            // With no FileCount and one directory, only an empty directory is expected; it is
            // checked without polling, so it must exist before the server closes the connection.
            send(port, "SENDDIR " + b64("d") + "\r\nDirCount:1\r\n\r\nD " + b64("空") + "\r\n");
            assertTrue(new File(base, "空").isDirectory());
            // Only b.txt is checked, so the 11 bytes of "hello world" must be consumed for the
            // next entry's header to be read correctly.
            send(port, "SENDDIR " + b64("d") + "\r\nFileCount:2\r\nDirCount:0\r\n\r\nF " + b64("无/a.txt")
                    + "\r\nSize:11\r\nhello worldF " + b64("b.txt") + "\r\nSize:2\r\nhi");
            assertEquals("hi", poll(new File(base, "b.txt"), 2));
            // A short pause so that any stray writes from the escape attempts would already have
            // happened.
            Thread.sleep(200);
            // The temporary root may contain only "base", which proves the "../" names wrote
            // nothing beside it.
            assertArrayEquals(new String[] {"base"}, tmp.getRoot().list());
        } finally {
            server.stop();
        }
    }

    private static String b64(String name) {
        // Names are Base64 of their GBK bytes; for example, "d" (byte 0x64) becomes "ZA==".
        return Base64.getEncoder().encodeToString(name.getBytes(Charset.forName("GBK")));
    }

    private static void send(int port, String request) throws Exception {
        // Retries only refused connections, every 100 ms for up to ten seconds, while the server
        // starts.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(100)) {
            try (Socket s = new Socket(LO, port)) {
                s.getOutputStream().write(request.getBytes(Charset.forName("GBK")));
                // The timeout is set after writing but still applies to the read below.
                s.setSoTimeout(5000);
                // Expects the server to close without replying; any byte received, or five seconds
                // of silence, fails the test.
                assertEquals(-1, s.getInputStream().read());
                return;
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    private static String poll(File f, int size) throws Exception {
        // Waits on length only, then reads the content once the expected size is reached, decoding
        // with the platform charset.
        waitFor(() -> f.length() == size);
        return new String(Files.readAllBytes(f.toPath()));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each 50 ms sleep, so a true result returns at once;
        // after five seconds the test fails with "timed out".
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void streamUtilsReadAcrossPartialReads() throws Exception {
        File out = tmp.newFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Two chunks split the input between the 60 x's plus CRLF and the boundary line. The
            // file must hold exactly the 60 bytes, without the CRLF that comes before the
            // boundary.
            IOStreamUtils.readBoundary_write_file(chunks("x".repeat(60) + "\r\n", "--BOUNDARY\r\n"), "BOUNDARY", fos);
        }
        assertEquals("x".repeat(60), new String(Files.readAllBytes(out.toPath())));
        // "ab" and "cd" come from separate reads and must be joined into one string.
        assertEquals("abcd", IOStreamUtils.inputStreamToString(chunks("ab", "cd")));
    }

    private static InputStream chunks(String first, String second) {
        // A SequenceInputStream read never returns bytes from both parts at once, so each read
        // stops at the chunk boundary.
        return new SequenceInputStream(new ByteArrayInputStream(first.getBytes()), new ByteArrayInputStream(second.getBytes()));
    }

    @Test
    public void spUtilsStoresFlagAndPluginResUtilsReadsStrings() {
        // SPUtils and PluginResUtils are expected to use this static context, so it is set first.
        ShareGlobalApplication.mContext = RuntimeEnvironment.getApplication();
        // A flag that was never stored reads as false.
        assertFalse(SPUtils.getBooleanValue("flag"));
        SPUtils.setBooleanValue("flag", true);
        assertTrue(SPUtils.getBooleanValue("flag"));
        // android.R.string.ok resolves to "OK" under the test's default resources.
        assertEquals("OK", PluginResUtils.getmInstance().getPluginString(android.R.string.ok));
    }
}
