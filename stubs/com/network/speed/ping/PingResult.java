/*
 * Stand-in for the outside speed test library's ping result (see com.network.speed.SpeedTest).
 */
package com.network.speed.ping;

public class PingResult {

    private final double latency;

    PingResult(double latency) {
        this.latency = latency;
    }

    /**
     * The round trip in milliseconds.
     */
    public double getLatency() {
        return latency;
    }
}
