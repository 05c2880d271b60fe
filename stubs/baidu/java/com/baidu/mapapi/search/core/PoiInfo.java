// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * A place: its address and position.
 */
public class PoiInfo {
    public String address;
    public LatLng location;
}
