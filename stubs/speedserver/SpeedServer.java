/*
 * Stand-in for the speed test server, which can't be had: the JDK's HttpServer serves /download
 * and takes /upload at a given rate in bytes per second, and answers /ping after an added latency.
 */
package speedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class SpeedServer {

    /**
     * Starts on localhost; port 0 takes a free one.
     */
    public static HttpServer start(int port, long rate, long latencyMillis) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/ping", exchange -> {
            pause(latencyMillis);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/download", exchange -> {
            // Sends until the client hangs up.
            exchange.sendResponseHeaders(200, 0);
            byte[] chunk = chunk(rate);
            long start = System.currentTimeMillis();
            try (OutputStream out = exchange.getResponseBody()) {
                for (long sent = chunk.length; ; sent += chunk.length) {
                    out.write(chunk);
                    pause(start + sent * 1000 / rate - System.currentTimeMillis());
                }
            }
        });
        server.createContext("/upload", exchange -> {
            byte[] chunk = chunk(rate);
            long start = System.currentTimeMillis();
            InputStream in = exchange.getRequestBody();
            for (long taken = 0, n; (n = in.read(chunk)) > 0; ) {
                taken += n;
                pause(start + taken * 1000 / rate - System.currentTimeMillis());
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    // About a twentieth of a second's worth, at most 8 KiB.
    private static byte[] chunk(long rate) {
        return new byte[(int) Math.max(1, Math.min(8192, rate / 20))];
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(Math.max(0, millis));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
