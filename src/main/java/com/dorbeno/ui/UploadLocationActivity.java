/*
 * Lets the user pick a position on a Baidu map and upload it for the id passed in the intent. On
 * start, one location fix centers the map. After that, each finished map move makes the map center
 * the chosen point and starts a reverse geocode and a paged nearby-place search, which rebuild the
 * list below the map. Tapping a list entry selects it and flies the map there. Typed text fetches
 * suggestions, and picking one geocodes it and moves the map, which refreshes the list. The
 * title's upload button checks the chosen point and address, asks for confirmation and sends the
 * request, and a success response closes the screen.
 */
package com.dorbeno.ui;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.lxj.xpopup.XPopup;
import com.dorbeno.adapter.POIAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.bean.PoiInfoVo;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.UpdateDeptPosition;
import com.dorbeno.listener.MyWatcher;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.exception.ResultCode;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.recycler.XRecyclerView;
import com.dorbeno.view.recycler.XRecyclerViewVerticalDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The location client, the map and three search services all call back into this one activity and
 * share its fields. chooseLatitude and chooseLongitude are written by every callback that moves or
 * picks a location, and onClick reads them.
 */
@ContentView(R.layout.activity_upload_location)
public class UploadLocationActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadMoreListener, OnGetSuggestionResultListener, OnGetGeoCoderResultListener {
    @ViewInject(R.id.recyclerview)
    private XRecyclerView mXRecyclerView;
    @ViewInject(R.id.autoCompleteTextView)
    private AutoCompleteTextView autoCompleteTextView;
    @ViewInject(R.id.mapView)
    private MapView mapView;

    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;
    private POIAdapter mPOIAdapter;
    private GeoCoder geoCoder;
    /**
     * Built once with zero coordinates; onClick sets the chosen coordinates on it just before
     * showing the confirm dialog.
     */
    private UpdateDeptPosition position;

    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationData locData;
    /**
     * Passed as the marker direction; nothing in this class changes it from 0.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Cleared by the first location fix; until then, finished map moves only record the center and
     * start no searches.
     */
    boolean isFirstLoc = true;
    // 地图设置
    private boolean noUpdate; //不更新位置
    /**
     * Point to upload. It stays 0.0 until a location fix, map move or geocode sets it, and onClick
     * refuses 0.0.
     */
    private double chooseLatitude;
    private double chooseLongitude;
    /**
     * Set by a geocoded suggestion, but onClick replaces it with the selected list entry's address
     * whenever poiPos is set.
     */
    private String chooseAddress;
    private ArrayAdapter<String> sugAdapter = null;
    /**
     * The same list instance backs POIAdapter, so the POI and reverse-geocode callbacks change the
     * visible rows directly and then notify the adapter.
     */
    private List<PoiInfoVo> poiInfos = new ArrayList<PoiInfoVo>();

    private PoiNearbySearchOption nearbySearchOption;
    /**
     * One-based page of the nearby search; onLoadMore increments it and revertSearchInfo resets it
     * to 1.
     */
    private int pageIndex = 1;
    /**
     * Index into poiInfos of the selected entry, or -1 when nothing is selected.
     */
    private int poiPos = -1;
    private int allPageNum = 0;
    /**
     * Created on the first suggestion result and then cleared and refilled in place for later
     * results.
     */
    private List<String> suggest;

    @Override
    protected void initView() {
        final String id = getIntent().getStringExtra(AppConsts.id);
        // The id comes from the launching intent and is fixed for the life of the screen; the
        // coordinates are filled in later.
        position = new UpdateDeptPosition(0.0, 0.0, id);

        //标头
        initTitleText(R.string.location_select, R.string.upload, this);
        setRequsetListener();
        //自动补全控件
        autoCompleteTextView.setThreshold(1);
        //地理编码
        geoCoder = GeoCoder.newInstance();
        // Forward and reverse geocode results both arrive in this activity's onGetGeoCodeResult
        // and onGetReverseGeoCodeResult.
        geoCoder.setOnGetGeoCodeResultListener(this);
        //POI检索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        //检索建议
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        //地图 /定位模块
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("BD09LL"); // 设置坐标类型
        // A scan span of 0 asks the SDK for a single fix rather than periodic updates; the
        // listener also stops the client after handling a fix.
        option.setScanSpan(0);
        option.setIsNeedLocationPoiList(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // Both are called after the map and search services exist, because they attach listeners
        // that use them.
        initPOISearchView();
        initEvents();

        // Keeps the keyboard hidden on entry and resizes the layout when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        // A selected list entry's address takes precedence over any address left by a geocoded
        // suggestion.
        if (poiInfos != null && poiPos != -1 && poiInfos.get(poiPos) != null) {
            chooseAddress = poiInfos.get(poiPos).address;
        }
        // Both coordinates must be positive and an address must be present. For example, before
        // any fix both coordinates are 0.0, so the toast shows and nothing is sent. Points with a
        // negative latitude or longitude are refused here as well.
        if (!(chooseLatitude > 0 && chooseLongitude > 0 && !StringUtil.isNullOrEmpty(chooseAddress))) {
            CustomToast.showToast(ctx, "请选择下方位置");
            return;
        }
        position.setLatLng(chooseLatitude, chooseLongitude);
        // The request is sent only if the user confirms the dialog, which shows the coordinates
        // formatted through R.string.latlngs.
        new XPopup.Builder(ctx).asConfirm(getString(R.string.location_select),
                StringUtil.getFormatIdStr(ctx, R.string.latlngs, chooseLatitude, chooseLongitude),
                () -> HttpManager.getInstance().sequentialRequset(position)
        ).show();
    }

    @Override
    public void onSuccess(Object res) {
        // The response is read as a BaseRes. Only ResultCode.SUCCESS closes the screen; any other
        // code leaves it open with no message from this method.
        if (((BaseRes) res).Code == ResultCode.SUCCESS.code) {
            CustomToast.showToast(ctx, R.string.upload_success);
            finish();
        }
    }


    public void initEvents() {
        // Finished map moves drive the list refresh and the chosen point, so this listener is the
        // center of the search flow.
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        //显示模糊自动列表
        autoCompleteTextView.addTextChangedListener(new MyWatcher(s -> {
            // 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                    .keyword(s)
                    .city(s));
        }));
        //模糊列表点击事件
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the dropdown's adapter, whose filter may have hidden
                // or reordered suggestions. The suggestion text is passed as both city and address.
                geoCoder.geocode(new GeoCodeOption().city(sugAdapter.getItem(position)).address(sugAdapter.getItem(position)));
            }
        });
    }

    /**
     * 初始化POI检索列表
     */
    public void initPOISearchView() {
        // The adapter wraps poiInfos directly, so changes to the list appear after the notify
        // calls.
        mPOIAdapter = new POIAdapter(this, poiInfos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.addItemDecoration(new XRecyclerViewVerticalDivider(ctx, 1));

        mXRecyclerView.setAdapter(mPOIAdapter);
        mXRecyclerView.setLoadMoreListener(this);
        // With auto load-more on, scrolling to the end calls onLoadMore, which requests the next
        // page.
        mXRecyclerView.setAutoLoadMoreEnable(true);
        // 搜索列表点击事件
        mPOIAdapter.setOnPOIAdapterItemClickListener(new POIAdapter.OnPOIAdapterItemClickListener() {
            @Override
            public void onItemClickListener(View view, PoiInfo poiInfo, int position) {
                //取消选项
                if (poiPos != -1) {
                    // The previous entry is deselected first, so only one entry carries the
                    // selected flag.
                    poiInfos.get(poiPos).setSelect(false);
                    mPOIAdapter.notifyItemChanged(poiPos);
                }
                poiInfos.get(position).setSelect(true);
                mPOIAdapter.notifyItemChanged(position);
                poiPos = position;
                //移动地图
                MapStatusUpdate u2 = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder()
                                .target(poiInfos.get(position).location)
                                .zoom(18.0f)
                                .build());
                // noUpdate, set next, makes the finish callback of this animation only record the
                // new center; the list and the selection stay as they are.
                mBaiduMap.animateMapStatus(u2);
                //节约流量
                noUpdate = true;
            }
        });
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null){
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            // The accuracy radius and position from the fix feed the blue location marker;
            // mCurrentDirection is always 0 here.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix centers the map and sets the chosen point. isFirstLoc is cleared
            // before the animation starts, which lets the finish callback of this move run the
            // searches.
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatus build = new MapStatus.Builder()
                        .target(new LatLng(mCurrentLat, mCurrentLon))
                        .zoom(18.0f)
                        .build();
                MapStatusUpdate u1 = MapStatusUpdateFactory
                        .newMapStatus(build);
                mBaiduMap.animateMapStatus(u1);
                chooseLatitude = mCurrentLat;
                chooseLongitude = mCurrentLon;
            }

            // Stopping here means only one fix is handled, even if the SDK delivers more.
            mLocClient.stop();
            //急切的方式，到达一次位置就停止定位
            //懒惰的方式，每次移动地图，都请求检索，否则，只提供位置信息
        }
    }

    /**
     * poi检索监听
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // A missing or not-found result on page 1 replaces the list with one selected
            // placeholder at the chosen point, which also drops any reverse-geocode entry. On
            // later pages the list is kept as it is.
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                CustomToast.showToast(ctx, "未找到结果");
                if (pageIndex == 1) {
                    poiInfos.clear();
                    PoiInfoVo poiInfoVo = new PoiInfoVo();
                    poiInfoVo.address = "【位置】";
                    poiInfoVo.location = new LatLng(chooseLatitude, chooseLongitude);
                    poiInfoVo.setSelect(true);
                    poiInfos.add(poiInfoVo);
                }
                mXRecyclerView.notifyAllFinished();
                return;
            }
            // Each place is copied as its address and location only and then appended, so later
            // pages extend the list.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                Log.e("TAG", "onGetPoiResult: ==" + result.getAllPoi().size());
                allPageNum = result.getTotalPageNum();
                List<PoiInfo> list = result.getAllPoi();
                if (list != null) {
                    for (PoiInfo info : list) {
                        PoiInfoVo poiInfoVo = new PoiInfoVo();
                        poiInfoVo.address = info.address;
                        poiInfoVo.location = info.location;
                        poiInfos.add(poiInfoVo);
                    }
                    mXRecyclerView.notifyMoreFinish();
                }
            }
            // The toast lists the suggested cities. For example, cities A and B give 在A,B,找到结果,
            // with a comma after each city.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

                // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                String strInfo = "在";
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                CustomToast.showToast(ctx, strInfo);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }
    };

    /**
     * 地图中心位置监听事件
     */
    private BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // A move started by tapping a list entry only records the new center. noUpdate is
            // cleared so that the next move refreshes the list again.
            if (noUpdate) {
                noUpdate = false;
                LatLng latLng = mapStatus.target;
                chooseLatitude = latLng.latitude;
                chooseLongitude = latLng.longitude;
                return;
            }
            // Paging and selection are reset before the new center is searched, so the results
            // start again at page 1.
            revertSearchInfo();
            LatLng latLng = mapStatus.target;
            chooseLatitude = latLng.latitude;
            chooseLongitude = latLng.longitude;
            // Before the first fix no searches run. After it, the list is emptied, the
            // XRecyclerView is notified, and both requests are sent; their results may arrive in
            // either order.
            if (!isFirstLoc) { //首次定位不需要
                poiInfos.clear();
                mXRecyclerView.notifyAllFinished();
                mXRecyclerView.notifyMoreStarted();
                reverseGeoCodeRequest();
                poiRequest();
            }
        }
    };

    //位置反解请求
    private void reverseGeoCodeRequest() {
        // Looks up an address within 1000 of the chosen point; the result is handled in
        // onGetReverseGeoCodeResult.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(chooseLatitude, chooseLongitude)).radius(1000));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The entry's text is the semantic description if there is one, else the formatted
        // address, else the literal 位置. A failed or null result adds no entry.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {

            PoiInfoVo poiInfoVo = new PoiInfoVo();
            if (!StringUtil.isNullOrEmpty(reverseGeoCodeResult.getSematicDescription())) {
                poiInfoVo.address = reverseGeoCodeResult.getSematicDescription();
            } else if (!StringUtil.isNullOrEmpty(reverseGeoCodeResult.getAddress())) {
                poiInfoVo.address = reverseGeoCodeResult.getAddress();
            } else {
                poiInfoVo.address = "位置";
            }
            poiInfoVo.location = new LatLng(chooseLatitude, chooseLongitude);
            poiInfoVo.setSelect(true);
            // This entry leads the list, also when the nearby places came first; it is marked
            // selected, and poiPos 0 makes onClick read its address when nothing else is chosen.
            poiPos = 0;
            poiInfos.add(0, poiInfoVo);
            mPOIAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // For example, going from pageIndex 1 to 2 requests SDK page 1, and the POI listener
        // appends the results to the existing list.
        pageIndex += 1;
        poiRequest();
    }

    /**
     * 当输入关键字变化时，动态更新建议列表
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or a null suggestion list leaves the previous suggestions and adapter
        // unchanged.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }

        // 获取在线建议检索结果
        if (suggest == null) {
            suggest = new ArrayList<>();
        }
        if (res.getAllSuggestions() != null) {

            // The same list is cleared and refilled in place, skipping suggestions whose key is
            // null.
            suggest.clear();
            for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                if (info.key != null) {
                    suggest.add(info.key);
                }
            }
        }

        // A new adapter over the refilled list is set for each result, so the dropdown shows only
        // the latest keys.
        sugAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_dropdown_item_1line, suggest);
        autoCompleteTextView.setAdapter(sugAdapter);
        sugAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        //地理编码
        if (geoCodeResult == null || geoCodeResult.getLocation() == null) return;

        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // 未找到结果
        } else {
            chooseLatitude = geoCodeResult.getLocation().latitude;
            chooseLongitude = geoCodeResult.getLocation().longitude;
            chooseAddress = geoCodeResult.getAddress();
            // Clears the map's overlays before moving to the geocoded point.
            mBaiduMap.clear();
            MapStatusUpdate u2 = MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder()
                            .target(geoCodeResult.getLocation())
                            .zoom(18.0f)
                            .build());
            // When this move finishes, onMapStatusChangeFinish takes the normal branch (unless a
            // list tap left noUpdate set) and reloads the list around the new center.
            mBaiduMap.animateMapStatus(u2);
        }
    }

    /**
     * 恢复搜索信息
     */
    public void revertSearchInfo() {
        // Called before each search around a new center, so selection and paging never carry over
        // from the old list.
        poiPos = -1;
        pageIndex = 1;
        allPageNum = 0;
    }

    private void poiRequest() {
        // The option is built once with a radius of 20000, 10 places per page and several
        // categories joined by $. Later calls change only the page and the center.
        if (nearbySearchOption == null) {
            nearbySearchOption = new PoiNearbySearchOption();
            nearbySearchOption.radius(20000);
            nearbySearchOption.keyword("医院$酒店$银行$超市$停车场$商场$学校$公司$景点$小区$村庄");
            nearbySearchOption.pageCapacity(10);
        }
        // For example, pageIndex 3 requests SDK page 2, which holds places 21 to 30 at 10 places
        // per page.
        nearbySearchOption.pageNum(pageIndex - 1); // the SDK counts pages from 0
        nearbySearchOption.location(new LatLng(chooseLatitude, chooseLongitude));
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // The location listener checks this field and ignores fixes once it is null.
        mapView.onDestroy();
        mapView = null;

        //释放在线建议
        mSuggestionSearch.destroy();
        //释放POI检索实例
        mPoiSearch.destroy();
        //释放地理编码
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The Baidu MapView needs the activity's resume and pause forwarded to it, as done here
        // and in onPause.
        mapView.onResume();
        super.onResume();

    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }
}
