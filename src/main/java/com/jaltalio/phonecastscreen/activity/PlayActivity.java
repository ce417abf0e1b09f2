/*
 * Turns every binary WebSocket message into one image, decoding it on the socket's own thread and
 * posting only the finished bitmap to the UI thread. The client is created and connected in
 * onCreate and closed in onDestroy. Text messages are ignored, open and close events are logged,
 * and errors appear as a toast.
 */
package com.jaltalio.phonecastscreen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaltalio.phonecastscreen.R;
import com.jaltalio.phonecastscreen.utils.LogWrapper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * 接收投屏：连接发起端 ws://host:8888，显示收到的每一帧
 */
public class PlayActivity extends AppCompatActivity {
    private static final String TAG = "PlayActivity";
    private ImageView ivPlay;
    private WebSocketClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ivPlay = findViewById(R.id.iv_play);
        // If the "host" extra is missing, string concatenation inserts the text "null" into the
        // URI.
        client = new WebSocketClient(URI.create("ws://" + getIntent().getStringExtra("host") + ":8888")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                LogWrapper.d(TAG, "已连接投屏端");
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Uses the backing array with arrayOffset plus position and the remaining count,
                // so only this message's bytes are decoded. decodeByteArray returns null for data
                // it cannot decode, and that null then clears the image.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivPlay.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogWrapper.d(TAG, "连接关闭：" + reason);
            }

            @Override
            public void onError(final Exception ex) {
                // A toast must be shown on the UI thread, but WebSocket callbacks arrive on the
                // client's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayActivity.this, "连接投屏端失败：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        // connect returns at once; the outcome arrives later through the callbacks above.
        client.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.close();
    }
}
