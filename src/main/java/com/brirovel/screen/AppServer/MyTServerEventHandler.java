/*
 * Thrift server event hooks shared by AppInfoServer and StreamFileServer. The hook that matters is
 * createContext: it runs when a client connects and saves that client's IP address under
 * CONFIG_KEY_HOST_IP. The other hooks only print.
 */
package com.brirovel.screen.AppServer;

import com.brirovel.screen.AppConfig;
import com.brirovel.screen.Tools.MyLog;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.server.ServerContext;
import org.apache.thrift.server.TServerEventHandler;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

class MyTServerEventHandler  implements TServerEventHandler {

    @Override
    public void preServe() {
        System.out.println("Start server on port  ...");
    }
    @Override
    public ServerContext createContext(TProtocol input, TProtocol output) {
        // 打印出客户端的IP地址
        System.out.println("createContext ... ");
        // The cast holds for the socket transports that TServerSocket hands out.
        TSocket socket = (TSocket) input.getTransport();
        String ip = socket.getSocket().getInetAddress().toString();
        ip = ip.substring(ip.indexOf('/') + 1);
        System.out.println("MyTServerEventHandler get host ip: " + ip);

        updateHostIp(ip);

        // No per-connection context is kept, so deleteContext and processContext receive null.
        return null;
    }
    @Override
    public void deleteContext(ServerContext serverContext,TProtocol input,TProtocol output) {
        System.out.println("deleteContext ... ");

    }
    @Override
    public void processContext(ServerContext serverContext, TTransport inputTransport, TTransport outputTransport) {
        TSocket socket = (TSocket) inputTransport;
        System.out.println(socket.getSocket().getRemoteSocketAddress());
        System.out.println("method invoke ... ");

    }

    private void updateHostIp(String hostIp) {
        MyLog.debug("save ip to config: " + hostIp);

        AppConfig config = AppConfig.getInstance();
        config.setStringVal(AppConfig.CONFIG_KEY_HOST_IP, hostIp);
    }
}
