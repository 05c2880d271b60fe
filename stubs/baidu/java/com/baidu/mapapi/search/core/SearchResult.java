// Stand-in for the Baidu search SDK, written from this app's calls (answers come from android.location.Geocoder).
package com.baidu.mapapi.search.core;

/**
 * Base of every search answer: error tells whether it holds results.
 */
public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD
    }
}
