// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.geocode;

/**
 * An address to find; the city is recorded, but only the address text is looked up.
 */
public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
