// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.core;

/**
 * A city named in an ambiguous-keyword answer.
 */
public class CityInfo {
    public String city;
}
