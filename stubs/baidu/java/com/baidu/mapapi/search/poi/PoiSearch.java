// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Location;

import com.baidu.mapapi.AddressLookup;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A nearby search looks up each keyword through android.location.Geocoder (up to 50 places each),
 * keeps the places within the radius, once each, and answers the asked page of them with the page
 * count, on the main thread: RESULT_NOT_FOUND when that page holds none.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        String[] keywords = option.keyword.split("\\$");
        LatLng centre = option.location;
        int radius = option.radius, capacity = option.pageCapacity, from = option.pageNum * capacity;
        Map<String, PoiInfo> found = new LinkedHashMap<>();
        int[] left = {keywords.length};
        for (String keyword : keywords) {
            AddressLookup.fromLocationName(keyword, 50, addresses -> {
                float[] metres = new float[1];
                for (Address a : addresses) {
                    Location.distanceBetween(centre.latitude, centre.longitude,
                            a.getLatitude(), a.getLongitude(), metres);
                    if (metres[0] <= radius && !found.containsKey(a.getAddressLine(0))) {
                        PoiInfo info = new PoiInfo();
                        info.address = a.getAddressLine(0);
                        info.location = new LatLng(a.getLatitude(), a.getLongitude());
                        found.put(info.address, info);
                    }
                }
                if (--left[0] > 0) {
                    return;
                }
                List<PoiInfo> places = new ArrayList<>(found.values());
                PoiResult result = new PoiResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                if (from < places.size()) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.allPoi = places.subList(from, Math.min(from + capacity, places.size()));
                    result.totalPageNum = (places.size() + capacity - 1) / capacity;
                }
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            });
        }
    }

    /**
     * Answers still on their way are dropped.
     */
    public void destroy() {
        listener = null;
    }
}
