// Stand-in for the Baidu map SDK, written from this app's calls (no renderer or map service here).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

/**
 * Records the application context and coordinate type; the context also backs the one Geocoder
 * that every address lookup of this stand-in uses (see AddressLookup).
 */
public class SDKInitializer {
    static Context context;
    static CoordType coordType;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        AddressLookup.geocoder = new Geocoder(context);
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
