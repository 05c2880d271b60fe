/*
 * Clock-in screen. initView requests today's records, starts the location presenter with this
 * activity as its consumer and sets up the record list. consume keeps the latest location fix and
 * an address, and puts a marker on the map. The submit button sends a clock-in or clock-out with
 * those coordinates, followed by a request for today's list. Each list reply refreshes today's
 * records and works out the state from how many records there are. It then updates the button and
 * title and restarts a one-second clock based on server time. The state field links the replies to
 * the next submit.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorbeno.adapter.CheckingListAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.bean.Clocked;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.http.request.GetClockedList;
import com.dorbeno.http.request.UpdateClocked;
import com.dorbeno.http.result.GetClockedListRes;
import com.dorbeno.http.result.GetClockedRes;
import com.dorbeno.http.result.UpdateClockedRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.presenter.BaiduMapPresenter;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.ClearEditText;
import com.dorbeno.view.DumbbellTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 打卡界面
 */
@ContentView(R.layout.activity_checkingin)
public class CheckinginActivity extends BaseActivity implements Consumer<BDLocation> {
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    @ViewInject(R.id.tv_day_week)
    TextView tv_day_week;
    @ViewInject(R.id.tv_sign_time)
    TextView tv_sign_time;
    @ViewInject(R.id.mapView)
    MapView mapView;
    private BaiduMapPresenter mapPresenter;
    BDLocation bdLocation;
    @ViewInject(R.id.etRemark)
    ClearEditText etRemark;
    List<Clocked> list;
    CheckingListAdapter adapter;
    private GetClockedList clockedList;
    @ViewInject(R.id.iv_btn)
    ImageView iv_btn;
    @ViewInject(R.id.tv_sign)
    TextView tv_sign;
    private String address;

    @ViewInject(R.id.tv_title)
    com.dorbeno.view.DumbbellTextView tv_title;
    /**
     * Written by onSuccess and read by clicked to choose between clock-in and clock-out, so the
     * button action always follows the latest reply.
     */
    int state = GetClockedRes.UNSIGNIN;//初始默认未签到状态

    @Event(R.id.btnSumbit)
    private void clicked(View view) {
        //尚未定位成功时无法打卡
        if (bdLocation == null) {
            return;
        }
        String remark=etRemark.getText().toString();
        // isEmpty also treats a null string as empty, so the remark passed on is never null.
        if (TextUtils.isEmpty(remark)){
            remark="";
        }
        int status=GetClockedRes.SIGNIN;
        //已签到时提交签退，其余状态都当成签到
        if (state==GetClockedRes.SIGNIN){
            status=GetClockedRes.SIGNOUT;
        }
        // Longitude comes before latitude here. The address comes from the same consume call that
        // set bdLocation.
        UpdateClocked updateclocked=new UpdateClocked(bdLocation.getLongitude(), bdLocation.getLatitude(), address, remark,status);
        // The update and the stored today-list request go in one sequential call, so the list is
        // fetched again after the new record is sent.
        HttpManager.getInstance().sequentialRequset(updateclocked,clockedList);
    }

    @Override
    protected void initView() {
        setRequsetListener();
        // The right-hand title action opens the history screen.
        initTitleText(R.string.checking, R.string.checking_list, v -> {
            Intent intent = new Intent(ctx, CheckingListActivity.class);
            startActivity(intent);
        });
        // Kept in a field so that clicked can send it again after each submit.
        clockedList=new GetClockedList(DateUtils.getNowDay("yyyy-MM-dd"));
        HttpManager.getInstance().sequentialRequset(clockedList);
        tv_day_week.setText(DateUtils.getDayofWeek());
        tv_title.setText(DateUtils.getNowDay("yyyy-MM-dd"));
        // The presenter gets this activity as its Consumer, so location fixes arrive in consume.
        mapPresenter = new BaiduMapPresenter(mapView, ctx, this);
        list = new ArrayList<>();
        adapter=new CheckingListAdapter(list,recyclerview);
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof GetClockedListRes) {
            GetClockedListRes gres = (GetClockedListRes) result;
            if (gres != null&&gres.Data!=null) {
                // temp stays null when the reply has no records. In that case the shown list is
                // not cleared and state keeps its previous value, which starts as UNSIGNIN.
                List<Clocked> temp=null;
                //更新签到列表
                if (gres.Data.DataList!=null&&gres.Data.DataList.size()>0){
                    list.clear();
                    temp=gres.getTodayRecords();
                    list.addAll(temp);
                    adapter.notifyDataSetChanged();//更新列表
                }
                // The ticker adds elapsed seconds to this parsed server time, so the clock follows
                // the server and not the device time.
                long currentTime=DateUtils.formartTime("yyyy-MM-dd HH:mm:ss",gres.Data.CurrentTime).getTime();
                // An odd count means the last record was a clock-in. One record gives SIGNIN and
                // the next press submits SIGNOUT; two records give SIGNOUT.
                if (temp!=null){//判断今天的打卡列表，在同步服务器时间之前，获取到今天的打卡记录
                    //更新按钮颜色和文字，判断是签入还是签出
                    state=temp.size() % 2==0 ? GetClockedRes.SIGNOUT : GetClockedRes.SIGNIN;
                }
                updateUI(state);
                // interval emits 0 after one second, then 1, 2 and so on. Tick n shows server time
                // plus n seconds, so 08:00:00 is followed by 08:00:01. Each list reply restarts the
                // clock, so the previous ticker is stopped first.
                if (baseSubscribe != null) baseSubscribe.dispose();
                baseSubscribe = Observable.interval(1, TimeUnit.SECONDS)
                        .map(aLong -> DateUtils.format("HH:mm:ss", new Date(currentTime + aLong * 1000L)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> tv_sign_time.setText(s));
            }
        } else if (result instanceof UpdateClockedRes) {
            // After a successful submit the UI first follows the state the server returns. The
            // list reply that comes after it then works out the state again from the records.
            UpdateClockedRes ures = (UpdateClockedRes) result;
            if (ures != null&&ures.Data!=null) {
                CustomToast.showToast(ctx, R.string.sign_success);
                updateUI(ures.Data.State);
                HttpManager.getInstance().sequentialRequset(new GetClockedList(DateUtils.getNowDay("yyyy-MM-dd")));//下载完后再请求一次列表

            }
        }
    }
    //state 打卡的返回状态
    private void updateUI(int state){
        // Any state other than the three constants leaves resId at 0.
        int resId=0;
        if (state == GetClockedRes.UNSIGNIN){
            resId=R.string.no_work_hint;
        }else if (state == GetClockedRes.SIGNIN){
            resId=R.string.start_work_hint;
        }else if (state == GetClockedRes.SIGNOUT){
            resId=R.string.off_work_hint;
        }
        tv_title.setRightText(resId,0);
        //更新按钮颜色和文字，判断是签入还是签出
        boolean iscanbesign = state != GetClockedRes.SIGNIN;
        Drawable drawable = getResources().getDrawable(iscanbesign ? R.drawable.circle_green_ripple : R.drawable.circle_blue_ripple);
        iv_btn.setBackground(drawable);
        tv_sign.setText(iscanbesign ? R.string.signin : R.string.signout);
    }

    //位置信息刷新成功
    @Override
    public void consume(BDLocation bdLocation) {
        // A null fix is ignored, so the previous location and address stay in use.
        if (bdLocation!=null){
            this.bdLocation=bdLocation;
            // The name of the first nearby point of interest is used as the address; if there are
            // none, the formatted address string is used.
            if (bdLocation.getPoiList()!=null&&!bdLocation.getPoiList().isEmpty()){
                address=bdLocation.getPoiList().get(0).getName();
            }else{
                address=bdLocation.getAddrStr();
            }
            // A new marker is built for every location fix.
            OverlayOptions [] options=createOptionFromSignal();
            mapPresenter.addOverLay(options);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the request listener again each time it comes back, for
        // example from the history screen, which registers itself in its own initView.
        setRequsetListener();
    }

    /**
     * Draws the address into a styled TextView and turns that view into the marker icon at the
     * stored fix. It is called only from consume, after bdLocation is set. The returned array
     * holds one marker.
     */
    private OverlayOptions[] createOptionFromSignal() {
        TextView textview = new TextView(ctx);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textview.setBackground(getResources().getDrawable(R.drawable.popu));
        textview.setGravity(Gravity.CENTER);
        textview.setText(address);
        OverlayOptions[] overlayOptions = new OverlayOptions[1];
        // LatLng takes latitude first, which is the reverse of the order given to UpdateClocked.
        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(textview)).position(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            overlayOptions[0] = markerOptions;
        return overlayOptions;
    }
}
