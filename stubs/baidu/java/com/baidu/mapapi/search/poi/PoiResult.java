// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * A page of places and the page count; the lists are null when nothing is found, and no
 * AMBIGUOUS_KEYWORD answer is sent here, so the suggested cities stay null.
 */
public class PoiResult extends SearchResult {
    List<PoiInfo> allPoi;
    int totalPageNum;
    List<CityInfo> suggestCityList;

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
