/*
 * Runs the AppInfo Thrift service on a background thread. serve() builds a TServerSocket on
 * SERVER_PORT_APP_INFO and a TSimpleServer around an AppInfoHandler, then blocks in
 * mServer.serve() on that thread. MyTServerEventHandler records each connecting client's IP as the
 * host IP. stop() ends the serving loop from another thread.
 */
package com.brirovel.screen.AppServer;

import com.brirovel.screen.AppPort;
import com.brirovel.screen.AppServer.Thrift.AppInfo;
import com.brirovel.screen.Tools.MyLog;

import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;

public class AppInfoServer implements IAppServer {
    /**
     * Assigned on the worker thread and null until the socket is bound, so a stop() before then
     * does nothing.
     */
    TServer mServer;

    @Override
    public void serve() {
        Thread t = new Thread() {
            public  void run()  {

                AppInfoHandler handler = new AppInfoHandler();
                AppInfo.Processor pro = new AppInfo.Processor<>(handler);
                //以下是构建服务器，并启动
                try{
                    //设置监听端口号
                    TServerSocket socket = new TServerSocket(AppPort.SERVER_PORT_APP_INFO);
                    // 设置服务协议 二进制
                    mServer = new TSimpleServer(new TServer.Args(socket).processor(pro));

                    mServer.setServerEventHandler(new MyTServerEventHandler());
                    MyLog.debug("Starting AppInfoServer...");
                    // TSimpleServer handles one connection at a time; this call returns only after
                    // stop().
                    mServer.serve();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        t.start(); //这种方式是在非UI线程中执行的，这种方法可以在UI线程中执行，但是少用
    }

    @Override
    public void stop() {
        if (mServer != null)
            mServer.stop();
    }
}
