/*
 * Lazily creates one shared instance that captures the Resources of
 * ShareGlobalApplication.mContext and serves string, drawable, color and layout lookups from it.
 * That context must be set before the first getmInstance call, and release drops the instance so
 * the next call rebuilds it.
 */
package com.brirovel.screen.FileManager;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PluginResUtils {

    private static PluginResUtils mInstance = null;
    private Resources mResource = null;

    private PluginResUtils() {
        mResource = ShareGlobalApplication.mContext.getResources();
    }

    public static PluginResUtils getmInstance() {
        if (mInstance == null ) {
            mInstance = new PluginResUtils();
        }
        return mInstance;
    }

    public static void release() {
        mInstance = null;
    }

    public String getPluginString(int id) {
        return mResource.getString(id);
    }

    public Drawable getPluginDrawable(int id) {
        return mResource.getDrawable(id);
    }

    public int getPluginColor(int id) {
        return mResource.getColor(id);
    }

    public Resources getPluginResources() {
        return mResource;
    }

    public View inflate(int layoutId, ViewGroup viewGroup) {
        // Reads the static context on every call, so inflation follows context changes that the
        // cached lookups miss.
        LayoutInflater inflater = LayoutInflater.from(ShareGlobalApplication.mContext);
        return inflater.inflate(layoutId, viewGroup);
    }
}
