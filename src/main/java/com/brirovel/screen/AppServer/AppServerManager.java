/*
 * Owns the pool of background servers. init() must run before start(), because init() is what adds
 * the AppInfo and handshake servers; start() on an empty pool starts nothing.
 */
package com.brirovel.screen.AppServer;

public class AppServerManager {

    AppServerPool mServerPool;

    public AppServerManager() {
        mServerPool = new AppServerPool();
    }

    public boolean init() {

        IAppServer appInfoServer = new AppInfoServer();
        IAppServer shakeHandServer = new ShakeHandServer();
        mServerPool.add(appInfoServer);
        mServerPool.add(shakeHandServer);

        return true;
    }

    public boolean start() {
        if (mServerPool == null)
            return false;

        mServerPool.startAll();

        return true;
    }

    public boolean stop() {
        if (mServerPool == null)
            return false;

        mServerPool.stopAll();

        return true;
    }
}
