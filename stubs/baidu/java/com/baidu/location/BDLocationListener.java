// Stand-in for the Baidu location SDK, written from this app's calls (fixes come from android.location).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
