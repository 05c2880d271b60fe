// Stand-in for the Baidu location SDK, written from this app's calls (fixes come from android.location).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.AddressLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() hands the device's last known fix (GPS, else network) to the listeners once, on the
 * main thread, with the geocoder's address when the option asks for it. No fix, no callback; a
 * fix that arrives after stop() is dropped.
 */
public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Without the location permission there is no fix.
            fix = null;
        }
        if (fix == null) {
            return;
        }
        final Location location = fix;
        if (option.isNeedAddress) {
            AddressLookup.fromLocation(location.getLatitude(), location.getLongitude(), 1, addresses ->
                    deliver(new BDLocation(location, addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0))));
        } else {
            main.post(() -> deliver(new BDLocation(location, null)));
        }
    }

    public void stop() {
        started = false;
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
