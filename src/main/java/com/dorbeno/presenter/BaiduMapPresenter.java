/*
 * Drives a Baidu map view and a Baidu location client together. Construction sets the map to zoom
 * 20, turns on the my-location layer and starts locating at once. Each accepted fix moves the
 * my-location marker and recentres the map, is handed to the optional Consumer and then stops the
 * client. scanOnce, scanSpan and stopScan restart or stop that client with one shared option
 * object whose only changing setting is the scan span.
 */
package com.dorbeno.presenter;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorbeno.common.utils.MyLog;
import com.dorbeno.interf.Consumer;

import java.util.ArrayList;

public class BaiduMapPresenter implements BDLocationListener, BaiduMap.OnMapLoadedCallback {
    private MapStatus golobalMapStatus;
    private BaiduMap mBaiduMap;
    MapView mapView;
    Context ctx;
    private LocationClient mLocClient;
    Consumer<BDLocation> locationListener;
    private boolean isShowValidConcentratorsFinish;
    private ArrayList<Overlay> overlays;
    private LocationClientOption option;

    public BaiduMapPresenter(MapView mapView,Context ctx,Consumer<BDLocation> locationListener) {
        this.locationListener=locationListener;
        this.mapView = mapView;
        this.ctx = ctx;
        // Runs during construction, so the location client is already started when the constructor
        // returns.
        initBDMap();
    } public void initBDMap(){
        // With a null mapView, mBaiduMap stays null and only the location client is set up.
        if (mapView != null) {
            mBaiduMap = mapView.getMap();
            // 更新状态
            golobalMapStatus = new MapStatus.Builder()
                    .zoom(20)
                    .build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(golobalMapStatus));

            mBaiduMap.setMyLocationEnabled(true);
        }


        mLocClient = new LocationClient(ctx);
        mLocClient.registerLocationListener(this); // 注册监听函数
        mLocClient.setLocOption(createOptin(0));
        mLocClient.start();
    }
    public void addOverLay(OverlayOptions... overlayOptions){

        // Only the first option is used and it must be MarkerOptions; its position becomes the
        // centre at zoom 19. An empty call fails on the index and any other option type fails on
        // the cast.
        MapStatus mapStatus=new MapStatus.Builder().target(((MarkerOptions)overlayOptions[0]).getPosition()).zoom(19).build();
        mBaiduMap.addOverlay(overlayOptions[0]);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }
    private LocationClientOption createOptin(int time) {
        // The option is built once and reused, so each later call changes only the scan span.
        if (null == option) {
            option = new LocationClientOption();
            option.setOpenGps(true);// open gps
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度
            option.setCoorType("bd09ll"); // 百度经纬度
            option.setIsNeedAddress(true);
            option.setIsNeedLocationPoiList(true);
        }
        // scanOnce passes 0 and scanSpan passes ScanSpan, 3000.
        option.setScanSpan(time);
        return option;
    }
    public void scanOnce() {
        // Each mode switch stops the client, gives it the shared option with the new span, then
        // starts it again.
        mLocClient.stop();
        mLocClient.setLocOption(createOptin(0));
        mLocClient.start();


    }
    final int ScanSpan=3000;
    public void scanSpan() {
            mLocClient.stop();
            mLocClient.setLocOption(createOptin(ScanSpan));
            mLocClient.start();
  }
    public void stopScan() {
            mLocClient.stop();
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes whose longitude is 0 or negative are ignored, so a fix reporting 0,0 never reaches
        // the map or the consumer.
        if (location.getLongitude() > 0) {
            // A fix without an address string is also dropped, and the client keeps running until
            // an accepted fix arrives.
            if (location.hasAddr() && location.getAddrStr() != null) {
                MyLog.d("BDLocation:AddrStr", location.getAddrStr());
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(0).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                if (mapView != null) {
                    // mBaiduMap is non-null here because initBDMap sets it whenever mapView is
                    // non-null.
                    mBaiduMap.setMyLocationData(locData);
                    MapStatus mapStatus=new MapStatus.Builder().target(new LatLng(location.getLatitude(),location.getLongitude())).build();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                }
                if(locationListener!=null){
                    locationListener.consume(location);
                }
                // Stopping after the first accepted fix means even scanSpan mode delivers only one
                // location until it is restarted.
                mLocClient.stop();
            }
        }
    }
}
