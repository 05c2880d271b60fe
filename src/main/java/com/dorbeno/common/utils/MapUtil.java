package com.dorbeno.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation to a point through an installed map app. The app's coordinates are Baidu's bd09ll;
 * they are turned into gcj02 for the maps that use that system.
 */
public class MapUtil {
    private static final String BAIDU = "百度地图";
    private static final String GAODE = "高德地图";
    private static final String TENCENT = "腾讯地图";
    private static final String[] NAMES = {BAIDU, GAODE, TENCENT};
    private static final String[] PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    private final Context context;

    public MapUtil(Context context) {
        this.context = context;
    }

    /**
     * Names of the supported map apps that are installed; empty when there is none.
     */
    public String[] getMaps() {
        List<String> maps = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            if (isInstalled(PACKAGES[i])) maps.add(NAMES[i]);
        }
        return maps.toArray(new String[0]);
    }

    /**
     * Opens the map named as in getMaps with a driving route to the point (bd09ll) called name.
     */
    public void startMap(String map, double lat, double lng, String name) {
        String dname = Uri.encode(name == null ? "" : name);
        String uri;
        String pkg;
        if (BAIDU.equals(map)) {
            pkg = PACKAGES[0];
            uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + dname
                    + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
        } else {
            double[] gcj = bd09ToGcj02(lat, lng);
            if (GAODE.equals(map)) {
                pkg = PACKAGES[1];
                uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                        + "&dlat=" + gcj[0] + "&dlon=" + gcj[1] + "&dname=" + dname + "&dev=0&t=0";
            } else if (TENCENT.equals(map)) {
                pkg = PACKAGES[2];
                uri = "qqmap://map/routeplan?type=drive&to=" + dname + "&tocoord=" + gcj[0] + "," + gcj[1]
                        + "&referer=" + context.getPackageName();
            } else {
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private boolean isInstalled(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Baidu bd09 to gcj02, as {lat, lng}.
     */
    private static double[] bd09ToGcj02(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
