// Stand-in for the Baidu location SDK, written from this app's calls (fixes come from android.location).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.AddressLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() hands the device's last known fix (GPS, else network) to the listeners once, on the
 * main thread, with the geocoder's address and the named places near it (its feature names) when
 * the option asks for them. No fix, no callback; a fix that arrives after stop() is dropped.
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
        if (option.isNeedAddress || option.isNeedLocationPoiList) {
            AddressLookup.fromLocation(location.getLatitude(), location.getLongitude(), 5, addresses -> {
                List<Poi> pois = new ArrayList<>();
                for (Address a : addresses) {
                    if (option.isNeedLocationPoiList && a.getFeatureName() != null) pois.add(new Poi(a.getFeatureName()));
                }
                String addr = option.isNeedAddress && !addresses.isEmpty() ? addresses.get(0).getAddressLine(0) : null;
                deliver(new BDLocation(location, addr, pois));
            });
        } else {
            main.post(() -> deliver(new BDLocation(location, null, new ArrayList<>())));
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
