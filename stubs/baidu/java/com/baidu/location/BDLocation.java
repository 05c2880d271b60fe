// Stand-in for the Baidu location SDK, written from this app's calls (fixes come from android.location).
package com.baidu.location;

import android.location.Location;

import java.util.List;

/**
 * A device fix, with the geocoder's address and nearby places when the option asked for them.
 */
public class BDLocation {
    private final Location location;
    private final String addrStr;
    private final List<Poi> poiList;

    BDLocation(Location location, String addrStr, List<Poi> poiList) {
        this.location = location;
        this.addrStr = addrStr;
        this.poiList = poiList;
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
     * The named places near the fix, when the option asked for them.
     */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
