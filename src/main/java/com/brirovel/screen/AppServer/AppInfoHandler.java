/*
 * Implements the AppInfo Thrift service, which a remote client queries about the phone: real
 * display size, stored video size, current rotation and whether there is a menu key. AppInfoServer
 * wraps it in a processor and calls these methods on its server thread. Each call reads live state
 * from the application context or AppConfig, and nothing is cached between calls.
 */
package com.brirovel.screen.AppServer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.brirovel.screen.AppConfig;
import com.brirovel.screen.AppServer.Thrift.AppInfo;
import com.brirovel.screen.AppServer.Thrift.DeviceInfo;
import com.brirovel.screen.AppServer.Thrift.VideoInfo;
import com.brirovel.screen.MyApplication;
import com.brirovel.screen.Tools.MyLog;

import org.apache.thrift.TException;

public class AppInfoHandler implements AppInfo.Iface {
    private Context mCtx;

    /**
     * Returned by getDpyOri when there is no context; display rotations run from 0 to 3, so 4 lies
     * outside them.
     */
    final private int DISPLAY_ORIENTATION_INVALID = 4;
    /**
     * Fallbacks used by getVideoInfo when no width or height has been stored in AppConfig.
     */
    final private int DEFAULT_VIDEO_WIDTH = 720;
    final private int DEFAULT_VIDEO_HEIGHT = 1280;

    public AppInfoHandler() {
        mCtx = MyApplication.getAppContext();
    }

    @Override
    public boolean ping() throws TException {
        // The simplest method is for fast connection check
        MyLog.debug("ping from client");
        return true;
    }

    @Override
    public DeviceInfo getDeviceInfo() throws TException {
        // Without the application context there is no window service to query.
        if (mCtx == null)
            return null;

        DeviceInfo devInfo = null;
        DisplayMetrics dm = new DisplayMetrics();
        int dpyWidth, dpyHeight;

        WindowManager wm =
                (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
        Display dpy = wm.getDefaultDisplay();

        if (dpy != null) {
            // getRealMetrics gives the full physical size, including system bars, rather than the
            // smaller area left to app windows.
            dpy.getRealMetrics(dm);
            dpyWidth = dm.widthPixels;
            dpyHeight = dm.heightPixels;

            devInfo = new DeviceInfo();
            devInfo.setNDpyWidth(dpyWidth);
            devInfo.setNDpyHeight(dpyHeight);
        }

        return devInfo;
    }

    @Override
    public VideoInfo getVideoInfo() throws TException {
        AppConfig con = AppConfig.getInstance();

        // Each dimension falls back on its own, so a stored width with no stored height yields
        // that width paired with 1280.
        int videoWidth = con.getIntVal(AppConfig.CONFIG_KEY_SCREEN_WIDTH,
                DEFAULT_VIDEO_WIDTH);
        int videoHeight = con.getIntVal(AppConfig.CONFIG_KEY_SCREEN_HEIGHT,
                DEFAULT_VIDEO_HEIGHT);
        VideoInfo vi = new VideoInfo();

        vi.setNVideoWidth(videoWidth);
        vi.setNVideoHeight(videoHeight);

        return vi;
    }

    @Override
    public int getDpyOri() throws TException {
        int ret = DISPLAY_ORIENTATION_INVALID;

        if (mCtx == null)
            return ret;

        Display disp =
            ((WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
        // A Surface.ROTATION_* value from 0 to 3, measured against the display's natural
        // orientation.
        ret = disp.getRotation();

        return ret;
    }

    @Override
    public boolean hasPermanentMenuKey() throws TException {
        boolean result = false;

        if (mCtx != null)
            result = ViewConfiguration.get(mCtx).hasPermanentMenuKey();

        return result;
    }
}
