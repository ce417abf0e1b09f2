/*
 * Runs the file-transfer Thrift service the same way AppInfoServer runs its own. serve() starts a
 * thread that binds SERVER_PORT_FILE_MANAGER and runs a TSimpleServer over a StreamFileHandler,
 * passing on the context and UI Handler given to the constructor. TSimpleServer serves one client
 * at a time, so handler calls never overlap, but they run off the UI thread and report back
 * through mHandler. MyTServerEventHandler also saves each client's IP as the host IP.
 */
package com.brirovel.screen.AppServer;

import android.content.Context;
import android.os.Handler;

import com.brirovel.screen.AppPort;
import com.brirovel.screen.AppServer.Thrift.StreamFileService;
import com.brirovel.screen.Tools.MyLog;

import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;

public class StreamFileServer implements IAppServer {

    Handler mHandler;
    Context mContext;
    TServer mServer;

    /**
     * Leaves mContext and mHandler null, and the handler receives them as they are.
     */
    public StreamFileServer(){

    }

    public StreamFileServer(Context ctx,Handler handler){
        this.mContext = ctx;
        this.mHandler = handler;
    }
    @Override
    public void serve() {
        Thread t = new Thread() {

            public  void run()  {

                StreamFileHandler handler = new StreamFileHandler(mContext,mHandler);
                StreamFileService.Processor pro = new StreamFileService.Processor<>(handler);
                //以下是构建服务器，并启动
                try{
                    //设置监听端口号
                    TServerSocket socket = new TServerSocket(AppPort.SERVER_PORT_FILE_MANAGER);
                    // 设置服务协议
                    mServer = new TSimpleServer(new TServer.Args(socket).processor(pro));

                    mServer.setServerEventHandler(new MyTServerEventHandler());
                    MyLog.debug("Starting FileManagerServer...");
                    // Blocks this worker thread until stop() is called from another thread.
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
        MyLog.debug("stop FileManagerServer...");
        if (mServer != null)
            mServer.stop();
    }
}
