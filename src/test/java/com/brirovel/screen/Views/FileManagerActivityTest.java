/*
 * Drives the file manager screen end to end: setUp builds a small folder tree, points the shared
 * FileMgr singleton at it, starts the activity, and then dials its Thrift file service on loopback
 * the way the PC side would. Tests mix UI actions on list rows with calls on the StreamFileService
 * client. They observe the results through the rows, dialogs and the static
 * StreamFileHandler.messageQueueToComputer. The service answers on other threads while UI updates
 * are posted to the main thread, so waitFor and sleepIdle advance the main looper in real time.
 */
package com.brirovel.screen.Views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.TVtouping.ola.R;
import com.brirovel.screen.AppConfig;
import com.brirovel.screen.AppPort;
import com.brirovel.screen.AppServer.StreamFileHandler;
import com.brirovel.screen.AppServer.Thrift.*;
import com.brirovel.screen.FileManager.FileInfo;
import com.brirovel.screen.FileManager.FileMgr;
import com.brirovel.screen.FileManager.FileUtils;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The tall screen qualifier gives the list room to lay out every row, which matters because
 * views() can only read rows the ListView has attached as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FileManagerActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File root;
    private ActivityController<FileManagerActivity> ctl;
    private FileManagerActivity act;
    private TSocket sock;
    private StreamFileService.Client pc;

    @Before
    public void setUp() throws Exception {
        // The tree holds two folders, one nested 7-byte file, and three root files of 10, 1024 and
        // 1023 bytes, chosen to sit on both sides of the 1 KB size unit.
        root = tmp.newFolder("root");
        new File(root, "alpha").mkdir();
        new File(root, "Zeta/sub").mkdirs();
        Files.write(new File(root, "Zeta/sub/x.bin").toPath(), new byte[7]);
        Files.write(new File(root, "a.apk").toPath(), new byte[10]);
        // 102 copies of ten digits plus four letters make exactly 1024 bytes, shown as "1.00 KB"
        // and split into a 1000-byte and a 24-byte chunk by pcDownloadsQueuedFile.
        Files.writeString(new File(root, "notes.txt").toPath(), "0123456789".repeat(102) + "abcd");
        Files.write(new File(root, "Photo.JPG").toPath(), new byte[1023]);
        // FileMgr and AppConfig are process-wide, so the starting folder, the back stack and the
        // stored PC address are reset before the activity reads them; the empty address lets
        // cancelButtonStopsTransferAndPcIpIsSaved prove the PC's address was stored during that
        // test.
        FileMgr.recent_file_dir = root.getPath();
        FileMgr.getInstance(RuntimeEnvironment.getApplication()).file_dir_back.clear();
        AppConfig.getInstance().setStringVal(AppConfig.CONFIG_KEY_HOST_IP, "");
        ctl = Robolectric.buildActivity(FileManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)).setup();
        act = ctl.get();
        // The list loads asynchronously; five rows means the root scan has finished.
        waitFor(() -> rows().size() == 5);
        // The file service may not be listening yet when the activity starts, so a fresh socket
        // and client are tried every 50 ms for up to ten seconds; a failed attempt closes its
        // socket, and once the deadline passes the last exception is rethrown. A transfer state of
        // 0 is the idle state the tests start from.
        for (long end = System.currentTimeMillis() + 10000; pc == null; Thread.sleep(50)) {
            sock = new TSocket("127.0.0.1", AppPort.SERVER_PORT_FILE_MANAGER);
            try {
                sock.open();
                pc = new StreamFileService.Client(new TBinaryProtocol(sock));
                assertEquals(0, pc.CheckTransferState());
            } catch (Exception e) {
                sock.close();
                pc = null;
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    @After
    public void tearDown() {
        if (sock != null) sock.close();
        ctl.pause().stop().destroy();
    }

    @Test
    public void listsFoldersFirstByNameAndNavigates() {
        // Folders come first, then files, each group ordered without regard to case, so "alpha"
        // precedes "Zeta" and "a.apk" precedes "notes.txt" and "Photo.JPG"; folders show an empty
        // size, and files under 1024 bytes show plain bytes.
        assertEquals(List.of("alpha|", "Zeta|", "a.apk|10 B", "notes.txt|1.00 KB", "Photo.JPG|1023 B"), rows());
        row("Zeta").performClick();
        waitFor(() -> rows().equals(List.of("sub|")));
        // crumb() reads the last breadcrumb, so it names the folder just entered.
        assertEquals("Zeta", crumb());
        act.findViewById(R.id.back_up_btn).performClick();
        waitFor(() -> rows().size() == 5);
        assertEquals("root", crumb());

        FileMgr mgr = FileMgr.getInstance(act);
        List<String> names = new ArrayList<>();
        // Each index yields a lower- and an upper-case name that compare equal ignoring case, so
        // the check below allows ties with <= rather than demanding strict order; the fixed seed
        // keeps the shuffle repeatable.
        for (int i = 0; i < 20; i++) names.addAll(List.of("a" + i, "A" + i));
        Collections.shuffle(names, new Random(297));
        mgr.fileinfo_list.clear();
        for (String name : names) {
            FileInfo info = new FileInfo();
            info.setName(name);
            mgr.fileinfo_list.add(info);
        }
        mgr.FileInfoListSort();
        for (int i = 1; i < names.size(); i++)
            assertTrue(mgr.fileinfo_list.get(i - 1).getName().compareToIgnoreCase(mgr.fileinfo_list.get(i).getName()) <= 0);
        // Rescanning refills fileinfo_list with the real entries in place of the forty synthetic
        // ones.
        mgr.Scan_file_dir(root.getPath());
    }

    @Test
    public void rowClicksOpenImageViewerAndInstaller() {
        row("Photo.JPG").performClick();
        Intent it = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("image/*", it.getType());
        assertEquals(new File(root, "Photo.JPG").getPath(), it.getData().getPath());
        row("a.apk").performClick();
        it = shadowOf(act).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", it.getType());
        assertEquals(new File(root, "a.apk").getPath(), it.getData().getPath());

        List<FileInfo> list = FileMgr.getInstance(act).fileinfo_list;
        // The entry is found in fileinfo_list itself so that its index doubles as the adapter
        // position.
        int locked = list.indexOf(list.stream().filter(f -> f.getName().equals("Photo.JPG")).findFirst().orElseThrow());
        list.get(locked).setCanRead(false);
        ListView lv = act.findViewById(R.id.lv_file_list);
        shadowOf(act).clearNextStartedActivities();
        // Passing the a.apk row as the recycled view makes the adapter rebind it to the locked
        // entry, so the click proves the handler reads the current canRead flag rather than the
        // one the row was first bound with.
        lv.getAdapter().getView(locked, row("a.apk"), lv).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void downloadButtonQueuesOptionsOrTipsWhenFileGone() {
        // Deleting the file after the list was built leaves a stale row; its download only shows
        // the tip that the file does not exist and the list should be refreshed, and queues
        // nothing.
        new File(root, "Photo.JPG").delete();
        download("Photo.JPG");
        waitFor(() -> "文件不存在，请刷新文件列表".equals(tip()));
        assertTrue(StreamFileHandler.messageQueueToComputer.isEmpty());
        download("Zeta");
        // A folder download queues option 6 with the total bytes (7), then a 2 for the folder and
        // each subfolder, a 4 for each file with its size, and finally 7 with the total again;
        // paths are relative to the current folder.
        assertEquals("6 /Zeta 7,2 /Zeta,2 /Zeta/sub,4 /Zeta/sub/x.bin 7,7 /Zeta 7", queue());
        download("notes.txt");
        // Only notes.txt entries remain, so a new download replaces what the queue held rather
        // than appending to it.
        assertEquals("6 /notes.txt 1024,4 /notes.txt 1024,7 /notes.txt 1024", queue());
        // Each of the two queued downloads shows the alert asking for the desktop software with
        // file transfer turned on; the missing file showed none.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "请安装Screen电脑端软件，并且打开文件传输功能".equals(shadowOf((AlertDialog) d).getMessage())).count() == 2);
    }

    @Test
    public void pcDownloadsQueuedFile() throws Exception {
        download("notes.txt");
        List<Integer> ids = new ArrayList<>();
        String path = null;
        // Reads messages until one comes back with bValid false, keeping each id and the last
        // strParam1, which is the file's path on disk.
        for (FileTransferOptionToComputer o; (o = pc.GetPhoneMessage()).bValid; ids.add(o.iOptionId)) path = o.strParam1;
        assertEquals(List.of(6, 4, 7), ids);
        // Once drained, the service answers with an invalid message whose strParam1 is "EMPTY".
        assertEquals("EMPTY", pc.GetPhoneMessage().strParam1);
        assertTrue(pc.MessageToPhone(opt(6, "", 1024)));
        waitFor(() -> act.mdownloadingdialog.isShowing());
        // remainSize is what is left after the chunk: 1024 - 0 - 1000 = 24 for the first read, and
        // 1024 - 1000 - 24 = 0 for the second.
        FileChunk a = pc.StreamToComputer(path, 0, 1000), b = pc.StreamToComputer(path, 1000, 24);
        assertEquals(24, a.remainSize);
        assertEquals(0, b.remainSize);
        assertEquals(Files.readString(new File(path).toPath()), new String(a.getData()) + new String(b.getData()));
        waitFor(() -> "100%".equals(text(act.mdownloadingdialog.getWindow().getDecorView(), R.id.percent_progress)));
        assertTrue(pc.MessageToPhone(opt(7, "", 0)));
        waitFor(() -> !act.mdownloadingdialog.isShowing());
        // Waiting past a second lets any delayed tip appear, so the null check shows a finished
        // transfer raises none.
        sleepIdle(1200);
        assertNull(tip());
        // Once the current folder changes to alpha, a read of the file in root is refused with the
        // "Transfer Error" payload instead of its bytes.
        FileMgr.recent_file_dir = root + "/alpha";
        assertEquals("Transfer Error", new String(pc.StreamToComputer(path, 0, 4).getData()));
    }

    @Test
    public void pcUploadsIntoCurrentFolderOnly() throws Exception {
        // Option 9 succeeds while the current folder exists, and option 6 then opens an upload of
        // five bytes.
        assertTrue(pc.MessageToPhone(opt(9, "", 0)));
        assertTrue(pc.MessageToPhone(opt(6, "", 5)));
        File up = new File(root, "up.txt");
        Files.writeString(up.toPath(), "old");
        assertTrue(pc.MessageToPhone(opt(1, "up.txt", 0)));
        // The stream overwrites the existing "old" content rather than appending to it.
        assertTrue(pc.StreamToPhone(chunk("hello"), "up.txt", 0, 5));
        assertEquals("hello", Files.readString(up.toPath()));
        // Names that climb out with ".." are refused by the option, the stream and folder creation
        // alike; the temporary root is then checked to still hold only "root".
        assertFalse(pc.MessageToPhone(opt(1, "../evil.txt", 0)));
        assertFalse(pc.StreamToPhone(chunk("evil!"), "../evil.txt", 0, 5));
        assertFalse(pc.MessageToPhone(opt(2, "../out", 0)));
        assertEquals(List.of("root"), List.of(tmp.getRoot().list()));
        assertTrue(pc.MessageToPhone(opt(2, "newdir", 0)));
        assertTrue(new File(root, "newdir").isDirectory());
        // Option 3 makes the screen rescan, so the new folder and the uploaded 5-byte file appear
        // as rows.
        assertTrue(pc.MessageToPhone(opt(3, "", 0)));
        waitFor(() -> rows().contains("newdir|") && rows().contains("up.txt|5 B"));
        FileMgr.recent_file_dir = root + "/gone";
        // With the current folder missing, option 9 fails and the screen shows the tip that the
        // current path does not exist.
        assertFalse(pc.MessageToPhone(opt(9, "", 0)));
        waitFor(() -> "当前路径不存在".equals(tip()));
    }

    @Test
    public void cancelButtonStopsTransferAndPcIpIsSaved() throws Exception {
        assertTrue(pc.MessageToPhone(opt(6, "", 1024)));
        waitFor(() -> act.mdownloadingdialog.isShowing());
        // The cancel button in the progress dialog moves the transfer state to 8. In that state a
        // read returns remainSize 0 and new options are refused, until option 7 brings the state
        // back to 0.
        act.mdownloadingdialog.findViewById(R.id.shut_down_download).performClick();
        assertEquals(8, pc.CheckTransferState());
        assertEquals(0, pc.StreamToComputer(new File(root, "notes.txt").getPath(), 0, 4).remainSize);
        assertFalse(pc.MessageToPhone(opt(2, "late", 0)));
        assertFalse(new File(root, "late").exists());
        assertTrue(pc.MessageToPhone(opt(7, "", 0)));
        assertEquals(0, pc.CheckTransferState());
        // The address the test client connected from is stored as the host IP.
        assertEquals("127.0.0.1", AppConfig.getInstance().getStringVal(AppConfig.CONFIG_KEY_HOST_IP, null));
    }

    @Test
    public void fileUtilsRules() {
        // Type checks look only at the extension, ignoring case, so "apk.txt" is not an APK.
        assertTrue(FileUtils.isJpgFile("/a/B.JpEg") && FileUtils.isApkFile("x.APK") && !FileUtils.isApkFile("apk.txt"));
        // 1 << 20 is one MB; 1 << 40 is still shown in GB as "1024.00", so GB is the largest unit.
        assertEquals("1.00 MB", FileUtils.getFileSize(1 << 20));
        assertEquals("1024.00 GB", FileUtils.getFileSize(1L << 40));
    }

    private static FileTransferOptionToPhone opt(int id, String param, long size) {
        return new FileTransferOptionToPhone(id, param, size);
    }

    private static FileChunk chunk(String s) {
        return new FileChunk(ByteBuffer.wrap(s.getBytes()), 0);
    }

    private String queue() {
        List<String> out = new ArrayList<>();
        for (FileTransferOptionToComputer o : StreamFileHandler.messageQueueToComputer)
            out.add(o.iOptionId + " " + o.strParam2 + (o.iOptionId == 2 ? "" : " " + o.lParam1));
        return String.join(",", out);
    }

    private void download(String name) {
        // Clicks the download icon inside the row, not the row itself, which would open the entry.
        row(name).findViewById(R.id.filemgr_file_download).performClick();
    }

    private View row(String name) {
        // Throws NoSuchElementException when no attached row shows that name.
        return views().stream().filter(r -> text(r, R.id.filemgr_file_name).equals(name)).findFirst().orElseThrow();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String tip() {
        // Returns the message of the latest alert dialog, or null when none has been shown.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    private String crumb() {
        ViewGroup nav = act.findViewById(R.id.direction_linearlayout);
        // Reads the text of the first child of the navigation bar's last item.
        return ((TextView) ((ViewGroup) nav.getChildAt(nav.getChildCount() - 1)).getChildAt(0)).getText().toString();
    }

    private List<View> views() {
        ListView lv = act.findViewById(R.id.lv_file_list);
        List<View> out = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view would be missed.
        for (int i = 0; i < lv.getChildCount(); i++) out.add(lv.getChildAt(i));
        return out;
    }

    private List<String> rows() {
        return views().stream().map(r -> text(r, R.id.filemgr_file_name) + "|" + text(r, R.id.filemgr_file_size)).toList();
    }

    private static void sleepIdle(long ms) {
        // Each step advances the main looper 20 ms and also sleeps 20 ms of real time, so both
        // delayed UI tasks and work posted by server threads get a chance to run.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private static void waitFor(BooleanSupplier cond) {
        // Checks the condition before each 20 ms step and fails with "timed out" after five
        // seconds.
        for (long end = System.currentTimeMillis() + 5000; !cond.getAsBoolean(); sleepIdle(20))
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
    }
}
