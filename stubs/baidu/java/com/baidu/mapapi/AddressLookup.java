// Stand-in for the Baidu map SDK, written from this app's calls (no renderer or map service here).
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Not part of the SDK: the stand-in's one route to android.location.Geocoder, used by GeoCoder,
 * SuggestionSearch, PoiSearch and LocationClient. Answers come on the main thread, as an empty
 * list when the geocoder finds nothing or fails. Tests fill {@link #geocoder()} through its shadow.
 */
public final class AddressLookup {
    static Geocoder geocoder;

    public interface Answer {
        void onAddresses(List<Address> addresses);
    }

    /**
     * The Geocoder made by SDKInitializer.initialize.
     */
    public static Geocoder geocoder() {
        return geocoder;
    }

    public static void fromLocation(double latitude, double longitude, int max, Answer answer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(latitude, longitude, max, listener(answer));
            return;
        }
        List<Address> list;
        try {
            list = geocoder.getFromLocation(latitude, longitude, max);
        } catch (IOException e) {
            list = null;
        }
        post(answer, list);
    }

    public static void fromLocationName(String name, int max, Answer answer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, max, listener(answer));
            return;
        }
        List<Address> list;
        try {
            list = geocoder.getFromLocationName(name, max);
        } catch (IOException e) {
            list = null;
        }
        post(answer, list);
    }

    private static Geocoder.GeocodeListener listener(Answer answer) {
        return new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                post(answer, addresses);
            }

            @Override
            public void onError(String errorMessage) {
                post(answer, null);
            }
        };
    }

    private static void post(Answer answer, List<Address> list) {
        List<Address> addresses = list == null ? Collections.<Address>emptyList() : list;
        new Handler(Looper.getMainLooper()).post(() -> answer.onAddresses(addresses));
    }
}
