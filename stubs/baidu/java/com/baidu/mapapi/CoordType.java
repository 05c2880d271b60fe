// Stand-in for the Baidu map SDK, written from this app's calls (no renderer or map service here).
package com.baidu.mapapi;

/**
 * Coordinate types; only recorded by SDKInitializer.
 */
public enum CoordType {
    BD09LL
}
