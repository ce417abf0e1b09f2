/*
 * Performs a blocking HTTP GET on Http.serviceInfoUrl and returns the body as trimmed UTF-8 text.
 * On the main thread Android refuses network access and throws, which the catch below turns into
 * "0". An error status of 400 or above makes getInputStream throw, so it also gives "0".
 */
package com.jaltalio.phonecastscreen.ads;

import com.jaltalio.phonecastscreen.utils.LogWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取广告开关；任何失败都当作"0"（不显示广告）
 */
public class getServiceInfo {

    public String getServiceInfo() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Http.serviceInfoUrl).openConnection();
            // Separate five-second limits for connecting and for each read bound how long the
            // caller can be blocked.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // trim removes a trailing newline or spaces, so a body of "1" followed by a
                // newline returns exactly "1".
                return out.toString("UTF-8").trim();
            } finally {
                // Runs after try-with-resources has closed the stream, on success and failure
                // alike.
                conn.disconnect();
            }
        } catch (Exception e) {
            LogWrapper.d("getServiceInfo", "ad switch not read: " + e);
            return "0";
        }
    }
}
