// Stand-in for the Baidu map SDK, written from this app's calls (no renderer or map service here).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker icon.
 */
public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
