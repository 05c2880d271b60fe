// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.AddressLookup;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Geocodes and reverse geocodes through android.location.Geocoder (first address only); the
 * listener hears on the main thread, RESULT_NOT_FOUND when nothing is found.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        AddressLookup.fromLocationName(option.address, 1, addresses -> {
            GeoCodeResult result = new GeoCodeResult();
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            if (!addresses.isEmpty()) {
                Address a = addresses.get(0);
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = new LatLng(a.getLatitude(), a.getLongitude());
                result.address = a.getAddressLine(0);
            }
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        AddressLookup.fromLocation(option.location.latitude, option.location.longitude, 1, addresses -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            if (!addresses.isEmpty()) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.address = addresses.get(0).getAddressLine(0);
                result.sematicDescription = addresses.get(0).getFeatureName();
            }
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    /**
     * Answers still on their way are dropped.
     */
    public void destroy() {
        listener = null;
    }
}
