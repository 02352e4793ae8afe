/*
 * Stand-in for the outside speed test library, which is not served: a small working replacement
 * with only the members that the app calls. The server is the system property speedtest.server.
 */
package com.network.speed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeedTest {

    private SpeedTask.Listener listener;

    public void setListener(SpeedTask.Listener listener) {
        this.listener = listener;
    }

    /**
     * Runs the download and then the upload on a thread of its own.
     */
    public void startTest() {
        new Thread(new SpeedTask(listener)).start();
    }

    public static HttpURLConnection open(String path) throws IOException {
        return (HttpURLConnection) new URL(System.getProperty("speedtest.server", "http://localhost:8080") + path)
                .openConnection();
    }
}
