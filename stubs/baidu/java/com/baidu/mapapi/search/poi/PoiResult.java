// Stand-in for the Baidu search SDK, written from this app's calls (no POI service here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * A page of places. PoiSearch only sends empty RESULT_NOT_FOUND answers here, so the lists stay
 * null.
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
