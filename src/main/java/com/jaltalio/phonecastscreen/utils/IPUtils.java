/*
 * Scans every interface the system lists, including inactive ones, and stops at the first IPv4
 * non-loopback address. The result therefore depends on the system's order, and IPv6 addresses are
 * always skipped.
 */
package com.jaltalio.phonecastscreen.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPUtils {
    /**
     * 本机第一个非回环的IPv4地址，没有时返回空串
     */
    public static String getIpAddressString() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException while listing is printed and then treated like finding no address.
            e.printStackTrace();
        }
        return "";
    }
}
