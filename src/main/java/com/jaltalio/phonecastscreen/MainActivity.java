/*
 * Runs the home screen of a screen-casting app. At creation it starts a WebSocket server on port
 * 8888. When the user picks the sending option, it asks the system for screen-capture consent,
 * then converts each captured bitmap to bytes and passes it to that server. The receiving option
 * instead asks for the sending device's host and opens PlayActivity with it. A background service
 * check sets the static ad flag, which puts banner, reward and full-screen ad screens in front of
 * several buttons. The first launch shows a consent dialog whose acceptance is stored in shared
 * preferences, and later launches go straight to a demo video dialog.
 */
package com.jaltalio.phonecastscreen;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalio.phonecastscreen.activity.AgreementActivity;
import com.jaltalio.phonecastscreen.activity.FeedbackActivity;
import com.jaltalio.phonecastscreen.activity.PlayActivity;
import com.jaltalio.phonecastscreen.ads.FullScreenVideoActivity;
import com.jaltalio.phonecastscreen.ads.Http;
import com.jaltalio.phonecastscreen.ads.NativeBannerActivity;
import com.jaltalio.phonecastscreen.ads.RewardVideoActivity;
import com.jaltalio.phonecastscreen.ads.getServiceInfo;
import com.jaltalio.phonecastscreen.ads.tanchuangAds;
import com.jaltalio.phonecastscreen.myview.ProgramSelectDialog;
import com.jaltalio.phonecastscreen.noteworkservices.MWebSocketServer;
import com.jaltalio.phonecastscreen.utils.BitmapUtils;
import com.jaltalio.phonecastscreen.utils.IPUtils;
import com.jaltalio.phonecastscreen.utils.LogWrapper;
import com.jaltalio.phonecastscreen.utils.ScreenShotHelper;
import com.jaltalio.phonecastscreen.utils.SharePrefenceHelp;
import com.jaltalio.phonecastscreen.webView.WebViewActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Implements the screenshot listener so ScreenShotHelper can hand each captured frame back to
 * onShotFinish, which forwards it to the socket server.
 */
public class MainActivity extends AppCompatActivity implements ScreenShotHelper.OnScreenShotListener {
    private final String TAG = "touping";
    /**
     * Request code sent with the image picker intent; the video and audio pickers use the literal
     * 1 instead.
     */
    private static final int PICK_CODE = 0;
    /**
     * Request code that routes the system screen-capture consent result into the branch in
     * onActivityResult.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 100;
    private static final int REQUEST_MUSIC = 102;
    private static final int REQUEST_PICTURE = 101;
    /**
     * Written only by the server's status callback; while it is false, the send choice in the
     * select dialog shows a restart toast instead of starting capture.
     */
    private boolean socketIsStarted = false;
    /**
     * These annotated views are injected by ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    @BindView(R.id.img_touping)
    ImageView imgTouping;
    @BindView(R.id.img_aiqiyi)
    ImageView imgAiqiyi;
    @BindView(R.id.img_mangGuo)
    ImageView imgMangGuo;
    @BindView(R.id.img_souHu)
    ImageView imgSouHu;
    @BindView(R.id.img_youku)
    ImageView imgYouku;
    @BindView(R.id.img_bilibili)
    ImageView imgBilibili;
    @BindView(R.id.img_pptv)
    ImageView imgPptv;
    @BindView(R.id.lly_left)
    LinearLayout llyLeft;
    @BindView(R.id.lly_right)
    LinearLayout llyRight;
    @BindView(R.id.lly_home)
    LinearLayout llyHome;
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.lly_video)
    LinearLayout llyVideo;
    @BindView(R.id.lly_bottom)
    LinearLayout llyBottom;
    @BindView(R.id.scrollView_home)
    ScrollView scrollViewHome;
    @BindView(R.id.lly_touVideo)
    LinearLayout llyTouVideo;
    @BindView(R.id.lly_touPicture)
    LinearLayout llyTouPicture;
    @BindView(R.id.lly_touMusic)
    LinearLayout llyTouMusic;
    @BindView(R.id.set_title)
    TextView setTitle;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.ib_more)
    ImageButton ibMore;
    /**
     * Built once in initView. Choice 0 starts capture, 1 opens the host dialog, and any other
     * index just closes it.
     */
    private ProgramSelectDialog selectDialog;
    /**
     * Created and started in onCreate and stopped in onDestroy; onShotFinish pushes every frame
     * through it.
     */
    private MWebSocketServer mWebSocketServer;
    /**
     * Shared by the click handlers, and each one assigns a fresh Intent before starting it. The
     * media-button cases shadow it with a local.
     */
    private Intent intent;
    private AlertDialog ipDialog;
    private TextView tvNo, tvYes;
    private EditText etIp;
    @BindView(R.id.tv_thisIp)
    TextView tvThisIp;
    /**
     * Scratch fields that every show*Dialog method overwrites. Listeners only read the
     * dialog-specific view fields found right after inflation, not these.
     */
    private LayoutInflater inflater;
    private View layout;
    private Button btnAgree, btnDisagree;
    private TextView tvUserAgreement;
    private AlertDialog videoDialog, agreementDialog, moreDialog;
    private AlertDialog.Builder builder;
    private TextView tvCloseVideo;
    private JCVideoPlayerStandard video;
    private LinearLayout lly_yijianfankui, lly_yinsizhengce, lly_userAggruement, lly_appUpdate;
    /**
     * Consent text for the first-launch dialog, set as plain text and made scrollable in
     * showAgreementDialog.
     */
    private String userAgreement = "《隐私政策》 \n" +
            "示例团队（以下简称“我们”）非常注重用户的意思和信息\n" +
            "保护。您在使用我们的产品/服务时，我们可能会收集或使用您的相关\n" +
            "信息。我们希望通过《示例隐私政策》（以下简称“本隐私政策”）\n" +
            "向您说明您在使用我们的产品/服务时，我们如何收集、使用这些信息。\n" +
            "1 . 信 息 收 集和 使用 \n" +
            "为了更好的体验，在使用我们的服务时，我们可能会要求您向我们提供\n" +
            "某些个人身份信息例如用户名称，地址，位置，图片。我们的请求将保\n" +
            "留在您的设备上，不会被我们以任何方式收集，由我们保留并按照本隐\n" +
            "私政策中的描述使用。该应用程序确实使用可能收集用于识别您身份的\n" +
            "信息的第三方服务。\n" +
            "1.1.1 日志数据\n" +
            "我们想通知您，无论您何时使用我们服务，如果应用程序出现错误我们\n" +
            "在您的手机.上收集名为日志数据的数据和信息(通过第三方产品)。此\n" +
            "日志数据可能包括诸如设备 Internet 协议(“IP” )地址，设备名称,\n" +
            "操作系统版本，使用我们的服务时应用程序配置，使用服务的时间和日\n" +
            "期等信息等统计数据。\n" +
            "1.1.2Cookie\n" +
            "Cookie 是具有少量数据的文件，通常用作匿名唯一标识符。这些内容将\n" +
            "从您访问的网站发送到您的浏览器，并存储在设备的内部存储器中。 本\n" +
            "服务不明确使用这些“cookie”。但是，该应用程序可能会使用第三方\n" +
            "代码和使用“cookies”的库来收集信息并改进其服务。您可以选择接\n" +
            "受或拒绝这些 cookie，并知道何时将 cookie 发送到您的设备。如果您:\n" +
            "选择拒绝我们的 cookie，您可能无法使用本服务的某些部分。\n" +
            "1.2 获取权限及用途\n" +
            "在使用示例软件时，我们会获取您安卓设备的部分权限。我们主要会\n" +
            "获取的权限以及对应的用途如下: -访问大致位置信息（使用网络进行定位），主要是用于友盟统计，友\n" +
            "盟统计会获取此权限获取位置信息统计，统计用户的位置信息，推送相\n" +
            "关咨讯。\n" +
            "-访问确切位置信息(使用 GPS 和网络进行定位)，获取 GPS 定位，主要\n" +
            "是用于推送附近资讯和商品，方便查看购买，获取此权限我们会征求你\n" +
            "的同意，你不同意我们将不会获取你的位置信息。\n" +
            "-获取设备识别码和状态，创建和识别用户 id,我们没有涉及手机号微信\n" +
            "号等账号注册流程，所以用户设备识别码是我们创建账号。\n" +
            "-请求安装应用权限，当在软件里下载安装应用，允许安装软件，比如\n" +
            "应用升级时、下载应用程序，安装时需要获取权限全装，需要用户手动\n" +
            "点击。\n" +
            "-请求蓝牙控制权限，获取此权限是用于分享软件给好友时，直接通过\n" +
            "蓝牙传输，此权限在使用时才会获取。快速打开蓝牙入口也会使用到此\n" +
            "权限，需您主动授权。\n" +
            "-访问网络连接，为了更好的提供服务，部分功能需要联网才可以使用，\n" +
            "比如拼多多福利专区功能。\n" +
            "-查看 WLAN 连接，也是在分享软件时，如果通过连接同一 WLAN 下的设\n" +
            "备传输，如果没有打开 WLAN ，需要用户主动授权。\n" +
            "-锁屏相关权限，获取此权限是用于广告的激励视频，为了避免在播放\n" +
            "视频的过程中出现黑屏情况。\n" +
            "-修改音频设置，需要获取此权限修改音频声音大小比如:除尘、排水、\n" +
            "调节音量时使用。\n" +
            "1.3 第三方服务\n" +
            "示例软件部分功能，如广告、购物等，由我们合作的第三方提供，在\n" +
            "您使用手机清灰过程中，这些第三方会依据其自有的隐私 政策收集、\n" +
            "处理相关信息，以正常提供广告、购物等服务。第三方获取的权限以及\n" +
            "对应的用途如下: -友盟 SDK，友盟+SDK 需要收集您的设备 Mac 地址、唯—设备识别码\n" +
            "(IMEI/androidID/IDFA/OPENUDID/GUID.SIM 卡 IMSI 信息）目的提供统\n" +
            "计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能\n" +
            "力。\n" +
            "-广点通广告 SDK，广点通广告 SDK 需要需要收集您的硬件型号、操作系\n" +
            "统版本号、国际移动设备识别码(IMEl）、网络设备硬件地址(MAC) 、\n" +
            "IP 地址、软件版本号、网络接入方式及类型、操作日志等信息。目的提\n" +
            "供开屏广告和信息流广告。\n" +
            "-头条广告 SDK，头条广告 SDK 需要需要收集您的硬件型号、操作系统版\n" +
            "本号、国际移动设备识别码(IMEl)、网络设备硬件地址(MAC) 、IP 地\n" +
            "址、软件版本号、网络接入方式及类型、操作日志等信息。目的提供开\n" +
            "屏广告和信息流广告。\n" +
            "-移动安全联盟 SDK，获取安卓 10 设备识别码。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so that ButterKnife finds the annotated ids in the
        // inflated layout.
        ButterKnife.bind(this);

        // Frame that receives the native banner once the service check reports ads enabled.
        banner = findViewById(R.id.banner);
        // The no-argument Handler binds to the main looper here, so the message posted from the
        // worker thread below runs the banner code on the UI thread. Only what == 200 is acted on.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 200) {
                    // Fills the banner frame using the configured banner id, passing this activity
                    // both as the context and as the host.
                    new NativeBannerActivity().NativeBannerActivity(MainActivity.this, Http.bannerId, banner, MainActivity.this);
                }
            }
        };
        // The service query runs off the main thread. Only a result of "1" changes anything; any
        // other value leaves ad at "0" and shows no banner.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String d = new getServiceInfo().getServiceInfo();
                if (d.equals("1")) {
                    Message message = mHandler.obtainMessage();
                    message.what = 200;
                    // This flag is set before the message is sent. From then on, the cast,
                    // video-tab, video, picture and music buttons go through ad screens.
                    ad = "1";
                    mHandler.sendMessage(message);
                }
            }
        }).start();

        // The port is fixed at 8888. The callback stores whether the server came up, and the send
        // choice checks that flag before capturing.
        mWebSocketServer = new MWebSocketServer(8888, new MWebSocketServer.CallBack() {
            @Override
            public void onServerStatus(boolean isStarted) {
                socketIsStarted = isStarted;
            }
        });
        // Started before initView, which builds the select dialog that reads socketIsStarted.
        mWebSocketServer.start();
        initView(); //初始化布局

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so an address change made while the activity was hidden is
        // shown on return.
        tvThisIp.setText(String.format("当前IP：%s", IPUtils.getIpAddressString()));
    }

    private void initView() {
        // The key defaults to 0, so a fresh install shows the agreement; only the agree button
        // stores 1.
        int isRead = SharePrefenceHelp.getInt(getApplicationContext(), "isReadAgreement", 0);
        Log.e("isReadAgreement", "init:" + "======>是否已读协议协议" + isRead);
        // Exactly one dialog opens here. The agreement path opens the demo video itself after the
        // user agrees.
        if (isRead == 0)
            showAgreementDialog();
        else
            showVideoDialog();


        //------投屏对话框
        selectDialog = new ProgramSelectDialog(this, new ProgramSelectDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                // Send choice: capture starts only if the socket server has reported that it
                // started.
                if (which == 0) {
                    if (!socketIsStarted) {
                        Toast.makeText(MainActivity.this, "socket 服务启动异常！请重启应用。", Toast.LENGTH_SHORT).show();
                    } else {
                        tryStartScreenShot();
                    }

                } else if (which == 1) {
                    // Receive choice: a reminder that both devices must share a network, then the
                    // host prompt.
                    Toast.makeText(MainActivity.this, "请在确保投屏端与接收端在同一网络下执行该操作", Toast.LENGTH_SHORT).show();
                    showEditDialog();
                } else {
                    dialog.dismiss();
                }
                // Closes the select dialog for every choice, after the chosen action has been
                // started.
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps can't skip it; the user must
     * agree or disagree.
     */
    private void showAgreementDialog() {
        builder = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.agreement_dialog, null);
        builder.setView(layout);
        agreementDialog = builder.create();
        agreementDialog.setCancelable(false);
        agreementDialog.show();
        btnAgree = layout.findViewById(R.id.btn_agree);
        btnDisagree = layout.findViewById(R.id.btn_disagree);
        tvUserAgreement = layout.findViewById(R.id.tv_userAgreement);
        tvUserAgreement.setText(userAgreement);
        // ScrollingMovementMethod lets the long consent text scroll inside its TextView.
        tvUserAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementDialog.dismiss();
                showVideoDialog();
                // Storing 1 makes initView skip this dialog and open the video directly on later
                // launches.
                SharePrefenceHelp.putInt(getApplicationContext(), "isReadAgreement", 1);
            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementDialog.dismiss();
                // Only this activity finishes. Nothing is stored, so the agreement appears again
                // on the next launch.
                finish();
            }
        });
    }

    /**
     * Cancelable dialog with a demo clip in a JCVideoPlayer view; onPause releases playback if the
     * activity leaves the foreground.
     */
    private void showVideoDialog() {
        builder = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.video_dialog, null);
        builder.setView(layout);
        videoDialog = builder.create();
        videoDialog.show();
        video = layout.findViewById(R.id.video);
        tvCloseVideo = layout.findViewById(R.id.tv_closeVideo);
        // The third argument is the title text the player shows over the clip.
        video.setUp("http://203.0.113.1:8072/images/video/tp.mp4", 2, "电视投屏功能演示");
        tvCloseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing closes the dialog; playback itself is released through
                // JCVideoPlayer.releaseAllVideos in onPause.
                videoDialog.dismiss();
            }
        });

    }

    /**
     * Prompts for the sending device's host. Non-empty input goes to PlayActivity as the "host"
     * extra, while empty input keeps the dialog open with a toast.
     */
    private void showEditDialog() {
        builder = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.edit_dialog, null);
        builder.setView(layout);
        ipDialog = builder.create();
        ipDialog.show();
        etIp = layout.findViewById(R.id.et_ip);
        tvNo = layout.findViewById(R.id.tv_no);
        tvYes = layout.findViewById(R.id.tv_yes);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ipDialog.dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked; the text is passed on exactly as typed, spaces
                // included.
                if (!TextUtils.isEmpty(etIp.getText().toString())) {
                    Intent intent = new Intent(MainActivity.this, PlayActivity.class);
                    intent.putExtra("host", etIp.getText().toString());
                    MainActivity.this.startActivity(intent);
                    ipDialog.dismiss();
                } else {
                    Toast.makeText(MainActivity.this, "发起投屏的设备IP不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取截屏回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the capture consent. Approval with data builds a ScreenShotHelper that
        // calls back onShotFinish per frame; a cancel is only logged.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // The result intent carries the projection grant that ScreenShotHelper needs, so
            // nothing starts without it.
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    new ScreenShotHelper(this, resultCode, data, this).startScreenShot();
                } else if (resultCode == RESULT_CANCELED) {
                    LogWrapper.d(TAG, "用户取消");
                }
            }
        }
    }

    /**
     * 尝试下启动截屏
     */
    private void tryStartScreenShot() {
        // Asks the system for capture consent. The answer returns to onActivityResult under
        // REQUEST_MEDIA_PROJECTION, which builds the ScreenShotHelper.
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context
                .MEDIA_PROJECTION_SERVICE);
        // Without a projection service, capture can't be requested, so the method returns with no
        // message to the user.
        if (mediaProjectionManager == null) {
            return;
        }

        Intent intent = mediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(intent, REQUEST_MEDIA_PROJECTION);
    }

    /**
     * 截图成功后回调
     */
    @Override
    public void onShotFinish(Bitmap bitmap) {

        // Each frame is converted to a byte array by BitmapUtils and handed to the server's
        // sendBytes. The log records only the width.
        LogWrapper.d(TAG, "bitmap:" + bitmap.getWidth());
        byte[] bitmapBuffer = BitmapUtils.getByteBitmap(bitmap);
        mWebSocketServer.sendBytes(bitmapBuffer);
    }


    /**
     * 从wlan中获取ssid
     */
    private String getConnectWifiSsid() {
        // On API 27 only, it tries the active network's extra info first and falls back to
        // WifiManager. Both paths strip double quotes, so a value "Home" wrapped in quotes comes
        // back as Home.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ConnectivityManager conMan = (ConnectivityManager) getApplicationContext().getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo info = conMan.getActiveNetworkInfo();
            if (info.isConnected()) {
                if (info.getExtraInfo() != null) {
                    String wifiName = info.getExtraInfo();
                    return wifiName.replace("\"", "");
                }
            }

        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        return ssid.replace("\"", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any JCVideoPlayer playback, including the demo dialog's clip, whenever the
        // activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // stop can throw InterruptedException, which is only printed; the activity is
            // destroyed either way.
            mWebSocketServer.stop();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first. When it reports that it handled it, the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Static, so it keeps its value across instances of this activity within the same process. It
     * is "0" until the service check returns "1".
     */
    private static String ad = "0";
    /**
     * Public and static so other classes can set it. While ad is "1", it decides whether the cast
     * button shows the reward screen or the select dialog.
     */
    public static String reward = "0";
    private FrameLayout banner;
    /**
     * Assigned in onCreate before the worker thread starts, so the thread's obtainMessage call
     * always finds it set.
     */
    private Handler mHandler;

    /**
     * One ButterKnife handler for every home-screen button, dispatched by view id.
     */
    @OnClick({R.id.img_touping, R.id.ib_more, R.id.img_youku, R.id.img_bilibili, R.id.img_pptv, R.id.img_souHu,
            R.id.img_aiqiyi, R.id.img_mangGuo, R.id.lly_home, R.id.lly_video, R.id.lly_touVideo, R.id
                    .lly_touPicture, R.id.lly_touMusic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_youku:
                // Each site button opens WebViewActivity with a url and an int titleName. The
                // indices don't follow case order: img_souHu gets 3 and img_bilibili gets 4.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://www.youku.com");
                intent.putExtra("titleName", 0);
                startActivity(intent);
                break;
            case R.id.img_aiqiyi:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://www.iqiyi.com");
                intent.putExtra("titleName", 1);
                startActivity(intent);
                break;
            case R.id.img_mangGuo:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://www.mgtv.com/lib/?");
                intent.putExtra("titleName", 2);
                startActivity(intent);
                break;
            case R.id.img_bilibili:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://www.bilibili.com");
                intent.putExtra("titleName", 4);
                startActivity(intent);
                break;
            case R.id.img_souHu:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://tv.sohu.com");
                intent.putExtra("titleName", 3);
                startActivity(intent);
                break;
            case R.id.img_pptv:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://www.pptv.com");
                intent.putExtra("titleName", 5);
                startActivity(intent);
                break;
            case R.id.img_touping:
                // With ads on and reward still "0", the reward screen opens and the dialog does
                // not. Otherwise reward is reset, so with ad "1", a reward of "1" opens the dialog
                // once and the next tap needs another reward.
                if (ad.equals("1") & reward.equals("0")) {
                    startActivity(new Intent(this, RewardVideoActivity.class));
                    return;
                }
                reward = "0";
                selectDialog.show();
                break;
            case R.id.lly_home:
                // Home tab: shows the scroll view and more button, hides the right panel, and
                // swaps both tab icons and text colors.
                ibMore.setVisibility(View.VISIBLE);
                scrollViewHome.setVisibility(View.VISIBLE);
                llyRight.setVisibility(View.GONE);
                imgHome.setBackgroundResource(R.mipmap.toupingselect);
                tvHome.setTextColor(getResources().getColor(R.color.select_blue));
                imgVideo.setBackgroundResource(R.mipmap.shipinunselect);
                tvVideo.setTextColor(getResources().getColor(R.color.unselect));
                break;
            case R.id.lly_video:
                // Video tab mirrors the home tab's visibility and colors, and also shows the
                // tanchuangAds popup when ad is "1".
                ibMore.setVisibility(View.GONE);
                scrollViewHome.setVisibility(View.GONE);
                llyRight.setVisibility(View.VISIBLE);
                imgHome.setBackgroundResource(R.mipmap.toupingunselect);
                tvHome.setTextColor(getResources().getColor(R.color.unselect));
                imgVideo.setBackgroundResource(R.mipmap.shipinselect);
                tvVideo.setTextColor(getResources().getColor(R.color.select_blue));
                if (ad.equals("1")) {
                    new tanchuangAds().tanchuang(MainActivity.this);
                }
                break;
            case R.id.lly_touVideo:
                Log.v("DDD", ad);
                // With ads on, each media button opens FullScreenVideoActivity with a "tt" tag
                // naming the media kind and returns before any permission check or picker.
                if (ad.equals("1")) {
                    Intent intent = new Intent(MainActivity.this, FullScreenVideoActivity.class);
                    intent.putExtra("tt", "video");
                    startActivity(intent);
                    return;
                }

                // Without storage permission the tap only requests it, under code 1; the picker
                // opens on a later tap once permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Opens a content chooser limited to video, with the result returned under
                    // request code 1.
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.lly_touPicture:
                if (ad.equals("1")) {
                    Intent intent = new Intent(MainActivity.this, FullScreenVideoActivity.class);
                    intent.putExtra("tt", "img");
                    startActivity(intent);
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // The image path uses ACTION_PICK with PICK_CODE, where video and audio use a
                    // GET_CONTENT chooser.
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_CODE);
                }
                break;
            case R.id.lly_touMusic:
                if (ad.equals("1")) {
                    Intent intent = new Intent(MainActivity.this, FullScreenVideoActivity.class);
                    intent.putExtra("tt", "music");
                    startActivity(intent);
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Opens a content chooser limited to audio, with the result under request code
                    // 1 like the video chooser.
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("audio/*");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ib_more:
                // Opens the left-side menu with feedback, policy, agreement and update entries.
                showMoreDialog();
                break;
        }
    }

    /**
     * Turns the dialog into a side panel: it clears the background drawable, pins the window to
     * the left edge, makes it full height and sets the width to 750.
     */
    private void showMoreDialog() {
        builder = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.home_more, null);
        builder.setView(layout);
        moreDialog = builder.create();
        moreDialog.show();
        Window window = moreDialog.getWindow();
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.LEFT;
        // The width is raw pixels, so the share of the screen it covers changes with display
        // density and size.
        attributes.width = 750;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes must be set after show, because the window and its parameters are edited
        // on the shown dialog.
        window.setAttributes(attributes);
        lly_yijianfankui = layout.findViewById(R.id.lly_yijianfankui);
        lly_yinsizhengce = layout.findViewById(R.id.lly_yinsizhengce);
        lly_userAggruement = layout.findViewById(R.id.lly_userAggruement);
        lly_appUpdate = layout.findViewById(R.id.lly_appUpdate);
        // Every entry dismisses the panel. The feedback entry opens FeedbackActivity, and the two
        // AgreementActivity entries differ only in agreeType 0 or 1.
        lly_yijianfankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                intent = new Intent(MainActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        lly_yinsizhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, AgreementActivity.class);
                intent.putExtra("agreeType", 0);
                startActivity(intent);
                moreDialog.dismiss();
            }
        });
        lly_userAggruement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                intent = new Intent(MainActivity.this, AgreementActivity.class);
                intent.putExtra("agreeType", 1);
                startActivity(intent);
            }
        });
        lly_appUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast and closes the panel; no version check runs.
                Toast.makeText(MainActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                moreDialog.dismiss();
            }
        });
    }
}
