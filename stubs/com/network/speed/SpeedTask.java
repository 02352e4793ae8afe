/*
 * Stand-in for the outside speed test library (see SpeedTest): downloads from and then uploads
 * to the speed test server over HTTP, for about PHASE_MILLIS each, measuring bytes per second.
 */
package com.network.speed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class SpeedTask implements Runnable {

    static final long PHASE_MILLIS = 1500;
    static final long REPORT_MILLIS = 200;

    public interface Listener {
        void onStart();

        void onProgress(Result result);

        /**
         * The final speeds, or null when the test failed.
         */
        void onFinish(Result result);
    }

    /**
     * Speeds in bytes per second.
     */
    public static class Result {
        public long downloadSpeed;
        public long uploadSpeed;
    }

    private final Listener listener;
    private long lastReport;

    SpeedTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStart();
        byte[] buffer = new byte[64 * 1024];
        try {
            HttpURLConnection download = SpeedTest.open("/download");
            InputStream in = download.getInputStream();
            long start = System.currentTimeMillis();
            long down = 0;
            long received = 0;
            for (int n; System.currentTimeMillis() - start < PHASE_MILLIS && (n = in.read(buffer)) > 0; ) {
                received += n;
                down = speed(received, start);
                report(down, 0, false);
            }
            download.disconnect();

            // About one phase's worth of bytes at the download speed.
            long size = Math.max(1024, down * PHASE_MILLIS / 1000);
            HttpURLConnection upload = SpeedTest.open("/upload");
            upload.setDoOutput(true);
            upload.setFixedLengthStreamingMode(size);
            start = System.currentTimeMillis();
            try (OutputStream out = upload.getOutputStream()) {
                for (long sent = 0; sent < size; ) {
                    int n = (int) Math.min(buffer.length, size - sent);
                    out.write(buffer, 0, n);
                    sent += n;
                    report(down, speed(sent, start), false);
                }
            }
            // The server answers once it has taken every byte.
            upload.getResponseCode();
            listener.onFinish(report(down, speed(size, start), true));
        } catch (IOException e) {
            listener.onFinish(null);
        }
    }

    private Result report(long down, long up, boolean last) {
        Result result = new Result();
        result.downloadSpeed = down;
        result.uploadSpeed = up;
        if (last || System.currentTimeMillis() - lastReport >= REPORT_MILLIS) {
            lastReport = System.currentTimeMillis();
            listener.onProgress(result);
        }
        return result;
    }

    private static long speed(long bytes, long start) {
        return bytes * 1000 / Math.max(1, System.currentTimeMillis() - start);
    }
}
