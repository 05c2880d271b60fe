// Stand-in for the Baidu location SDK, written from this app's calls (fixes come from android.location).
package com.baidu.location;

/**
 * A place near a fix. No POI service here, so none is ever listed.
 */
public class Poi {
    private String name;

    public String getName() {
        return name;
    }
}
