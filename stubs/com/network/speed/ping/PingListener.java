/*
 * Stand-in for the outside speed test library's ping listener (see com.network.speed.SpeedTest).
 */
package com.network.speed.ping;

public interface PingListener {
    void onStart();

    void onResult(PingResult pingResult);

    void onFinish();
}
