/*
 * WebSocket server bound on all interfaces at the given port. It reports whether startup succeeded
 * through its callback and pushes binary frames to every open connection. Incoming text is
 * ignored, and connects and disconnects are only logged.
 */
package com.jaltalio.phonecastscreen.noteworkservices;

import com.jaltalio.phonecastscreen.utils.LogWrapper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

/**
 * 投屏端的WebSocket服务，把每一帧截图发给所有已连接的接收端
 */
public class MWebSocketServer extends WebSocketServer {
    private static final String TAG = "MWebSocketServer";

    public interface CallBack {
        void onServerStatus(boolean isStarted);
    }

    /**
     * Must not be null, because onStart and server-level errors call it without a check.
     */
    private final CallBack mCallBack;

    public MWebSocketServer(int port, CallBack callBack) {
        super(new InetSocketAddress(port));
        setReuseAddr(true); // 接收端断开后端口还在TIME_WAIT，重建的服务也要能绑定
        mCallBack = callBack;
    }

    @Override
    public void onStart() {
        // Called once the listening socket is ready, on the server's own thread and not the UI
        // thread.
        mCallBack.onServerStatus(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        LogWrapper.d(TAG, "接收端已连接：" + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        LogWrapper.d(TAG, "接收端已断开：" + reason);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        LogWrapper.d(TAG, "WebSocket error: " + ex);
        // 没有连接的错误来自服务本身，说明服务没能启动
        if (conn == null) {
            mCallBack.onServerStatus(false);
        }
    }

    /**
     * Goes through broadcast, so with no open connections the frame is simply not sent anywhere.
     */
    public void sendBytes(byte[] bytes) {
        broadcast(bytes);
    }
}
