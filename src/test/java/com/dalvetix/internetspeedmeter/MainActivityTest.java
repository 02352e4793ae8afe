/*
 * Robolectric checks of the network name shown at launch. With an active Wi-Fi network the label
 * shows the SSID and is visible, and with no active network it is gone. Each test sets the shadow
 * connectivity state before building the activity, because the name is read while the activity is
 * set up.
 */
package com.dalvetix.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.internetspeedmeter.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ConnectivityManager connectivity =
            RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);

    /**
     * Builds a fresh activity on each call, so the network state must be set up before calling it.
     */
    private TextView networkName() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.network_name);
    }

    @Test
    public void startShowsTheWifiNetworkName() {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setSSID("Home");
        // Changing the shadow WifiInfo is not enough on its own; it is written back with
        // setConnectionInfo so that getConnectionInfo returns it.
        shadowOf(wifi).setConnectionInfo(info);

        TextView name = networkName();
        assertEquals("Home", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
    }

    @Test
    public void startHidesTheNetworkNameOffline() {
        // A null active network is the offline case, which isConnected reports as false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, networkName().getVisibility());
    }
}
