/*
 * Holds one static context that the resource and preference helpers read.
 */
package com.brirovel.screen.FileManager;

import android.content.Context;

public class ShareGlobalApplication {

    public static Context mContext = null;

}
