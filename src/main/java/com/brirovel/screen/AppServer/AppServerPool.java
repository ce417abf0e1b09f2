/*
 * Keeps servers in insertion order and starts or stops them all in one loop. add() rejects null,
 * so the loops never meet one. Each serve() only spawns a thread, so startAll returns at once.
 */
package com.brirovel.screen.AppServer;

import com.brirovel.screen.Tools.MyLog;

import java.util.ArrayList;

public class AppServerPool {

    ArrayList<IAppServer> mServerList = new ArrayList<>();

    public boolean add(IAppServer server) {
        if (server == null)
            return false;

        mServerList.add(server);

        return true;
    }

    public void startAll() {
        for (IAppServer server: mServerList) {
            MyLog.debug("start app service: " + server.getClass().getName());
            server.serve();
        }
    }

    public void stopAll() {
        for (IAppServer server: mServerList) {
            server.stop();
        }
    }
}
