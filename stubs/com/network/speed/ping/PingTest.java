/*
 * Stand-in for the outside speed test library's ping test (see com.network.speed.SpeedTest):
 * times a few round trips to the speed test server.
 */
package com.network.speed.ping;

import com.network.speed.SpeedTest;

import java.io.IOException;
import java.net.HttpURLConnection;

public class PingTest {

    static final int COUNT = 4;

    private PingListener listener;

    public void setListener(PingListener listener) {
        this.listener = listener;
    }

    /**
     * One onResult per answered round trip, then onFinish, on a thread of its own.
     */
    public void start() {
        new Thread(() -> {
            listener.onStart();
            for (int i = 0; i < COUNT; i++) {
                long start = System.nanoTime();
                try {
                    HttpURLConnection connection = SpeedTest.open("/ping");
                    connection.getResponseCode();
                    connection.disconnect();
                    listener.onResult(new PingResult((System.nanoTime() - start) / 1e6));
                } catch (IOException e) {
                    // An unanswered ping gives no result.
                }
            }
            listener.onFinish();
        }).start();
    }
}
