/*
 * Answers LAN discovery over UDP. A thread listens on SERVER_PORT_SHAKE_HAND on all interfaces,
 * and any datagram whose text equals SHAKE_HAND_ASK gets SHAKE_HAND_REPLY sent back to the
 * sender's address and port. The sender's address is then saved as the host IP, and a connect
 * event is reported through UserAction. stop() sets mQuit and closes the socket; the receive()
 * that is blocked then throws, and the thread ends through the catch.
 */
package com.brirovel.screen.AppServer;

import com.brirovel.screen.AppConfig;
import com.brirovel.screen.AppPort;
import com.brirovel.screen.Tools.MyLog;
import com.tencent.beacon.event.UserAction;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ShakeHandServer implements IAppServer {
    DatagramSocket mServer;
    private boolean mQuit = false;
    final String SHAKE_HAND_ASK = "Screen:Who's there?";
    final String SHAKE_HAND_REPLY = "Screen:I'm here.";

    final private int UDP_PACKET_LEN = 1024;

    @Override
    public void serve() {
        // 开启线程去监控握手消息
        Thread t = new Thread() {
            public void run() {
                try {
                    mServer = new DatagramSocket(
                            AppPort.SERVER_PORT_SHAKE_HAND,
                            InetAddress.getByName("0.0.0.0")
                    );
                    mServer.setBroadcast(true);

                    while (!mQuit) {
                        String message;
                        // A fresh buffer each round; receive() cuts any incoming datagram longer
                        // than 1024 bytes to that length.
                        byte[] recvBuf = new byte[UDP_PACKET_LEN];
                        DatagramPacket packet
                            = new DatagramPacket(recvBuf, recvBuf.length);
                        // 监听阻塞直到有数据收到
                        mServer.receive(packet);

                        MyLog.debug("Discovery packet received from: " + packet.getAddress().getHostAddress());
                        // Decodes the whole 1024-byte buffer, not just the packet length; trim()
                        // then strips the trailing zero bytes, because they are below the space
                        // character.
                        message = new String(packet.getData()).trim();
                        // Only an exact match gets a reply; any other text leaves the loop to wait
                        // for the next datagram.
                        if (message.equals(SHAKE_HAND_ASK)) {
                            byte[] sendMsg = SHAKE_HAND_REPLY.getBytes();
                            DatagramPacket sendPacket = new DatagramPacket(
                                    sendMsg,
                                    sendMsg.length,
                                    packet.getAddress(),
                                    packet.getPort()
                            );

                            mServer.send(sendPacket);
                            // The requester's own address, the same one the reply went to.
                            String hostIp = sendPacket.getAddress().getHostAddress();
                            updateHostIp(hostIp);
                            MyLog.debug("Sent packet to:" + hostIp);

                            // 数据统计上报
                            UserAction.onUserAction("ConnectSuccess",true,-1L,-1L,null,true);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    MyLog.error("Socket init error");
                }
            }
        };

        t.start();
    }

    @Override
    public void stop() {
        mQuit = true;
        if (mServer != null)
            mServer.close();
    }

    private void updateHostIp(String hostIp) {
        MyLog.debug("save ip to config: " + hostIp);

        AppConfig config = AppConfig.getInstance();

        config.setStringVal(AppConfig.CONFIG_KEY_HOST_IP, hostIp);
    }
}
