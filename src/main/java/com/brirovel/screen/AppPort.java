/*
 * Fixed port numbers the servers bind to: SHAKE_HAND for UDP discovery, APP_INFO and FILE_MANAGER
 * for Thrift sockets.
 */
package com.brirovel.screen;

public class AppPort {
    public static final int SERVER_PORT_APP_INFO = 9091; // App信息
    public static final int SERVER_PORT_SHAKE_HAND = 9092; // WiFi握手
    public static final int SERVER_PORT_AUDIO = 9095; // 声音
    public static final int SERVER_PORT_FILE_MANAGER = 19098; // 文件管理器
    public static final int CLIENT_PORT_NOTIFICATION = 12393; // 通知消息
}
