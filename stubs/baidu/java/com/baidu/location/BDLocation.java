// Stand-in for the Baidu location SDK, written from this app's calls (fixes come from android.location).
package com.baidu.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/**
 * A device fix, with the geocoder's address when the option asked for one and it was found.
 */
public class BDLocation {
    private final Location location;
    private final String addrStr;

    BDLocation(Location location, String addrStr) {
        this.location = location;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Accuracy in metres.
     */
    public float getRadius() {
        return location.getAccuracy();
    }

    public boolean hasAddr() {
        return addrStr != null;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /**
     * Always empty: there is no POI service here.
     */
    public List<Poi> getPoiList() {
        return Collections.emptyList();
    }
}
