/*
 * Stand-in for Tencent Beacon analytics (not served): the event is written to the log.
 */
package com.tencent.beacon.event;

import android.util.Log;

import java.util.Map;

public class UserAction {
    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime) {
        Log.i("UserAction", eventName + " succeed=" + isSucceed + " elapse=" + elapse + " size=" + size
                + " params=" + params + " realTime=" + isRealTime);
        return true;
    }
}
