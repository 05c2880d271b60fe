// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The address found for a point, and the place it names there.
 */
public class ReverseGeoCodeResult extends SearchResult {
    String address;
    String sematicDescription;

    public String getAddress() {
        return address;
    }

    /**
     * The named place at the point (the geocoder's feature name), or null when it names none.
     */
    public String getSematicDescription() {
        return sematicDescription;
    }
}
