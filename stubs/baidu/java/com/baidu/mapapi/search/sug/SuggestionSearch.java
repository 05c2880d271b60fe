// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.AddressLookup;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

/**
 * Suggests the addresses android.location.Geocoder finds for the keyword, up to ten; the listener
 * hears on the main thread.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        AddressLookup.fromLocationName(option.keyword, 10, addresses -> {
            SuggestionResult result = new SuggestionResult();
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            if (!addresses.isEmpty()) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.suggestions = new ArrayList<>();
                for (Address a : addresses) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = a.getAddressLine(0);
                    result.suggestions.add(info);
                }
            }
            if (listener != null) {
                listener.onGetSuggestionResult(result);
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
