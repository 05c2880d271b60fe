// Stand-in for the Baidu map SDK, written from this app's calls (no renderer or map service here).
package com.baidu.mapapi.map;

/**
 * What BaiduMap.addOverlay draws.
 */
public abstract class OverlayOptions {
}
