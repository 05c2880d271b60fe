/*
 * Records a not-at-home visit from a photo and a remark. Submitting chains two requests through
 * the shared onSuccess callback. First, the photo at index 0 is uploaded. Its ImageUploadRes then
 * triggers a WorstVisit request carrying the uploaded image, the caller's coordinates and the
 * remark. A successful BaseRes returns a dealResult extra to the caller and closes the screen.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.dorbeno.adapter.PhotoAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.http.request.ImageUpload;
import com.dorbeno.http.request.WorstVisit;
import com.dorbeno.http.result.ImageUploadRes;
import com.dorbeno.listener.ImageLoader;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.exception.ResultCode;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.DumbbellTextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
* @Description:  客户信息模块 不在家界面
*/
@ContentView(R.layout.activity_not_at_home)
public class NotAtHomeActivity extends BaseActivity {
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    private PhotoAdapter adapter;

    @ViewInject(R.id.tv_title)
    DumbbellTextView tv_title;
    @ViewInject(R.id.et_mark)
    EditText editText;

    @ViewInject(R.id.tv_info)
    TextView tv_info;

    public String example_path;//示例图纸路径
    public String taskDetailNo;
    public double Lat,Lng;

    @Event(value = {R.id.bt_set, R.id.tv_title})
    private void clicked(View view) {
        if (view.getId() == R.id.bt_set) {
            // A list with exactly one entry is treated as having no photo, so at least two entries
            // are needed; only the entry at index 0, the most recently added, is uploaded.
            if (null == photos  ||photos.size() ==1) {
                CustomToast.showToast(R.string.no_photo);
                return;
            }
            //上传图片
            ImageUpload imageUpload = new ImageUpload(photos.get(0));
            HttpManager.getInstance().sequentialRequset(imageUpload);
        } else {
            // Falls back to a built-in default server base when no server ip is stored; the sample
            // door image is loaded from a fixed path under that base.
            String ip=SPImpl.getSPInstance().getString(AppConsts.serverip,"http://203.0.113.10:17065");
            new XPopup.Builder(view.getContext())
                    .asImageViewer(null, ip+"/securitycheck/ExamplePic/WorstVisit/door.png", new ImageLoader()).isShowSaveButton(false).show();
        }
    }
    @Override
    public void initView() {
        initTitleText(R.string.unmeet);
        setRequsetListener();
        tv_title.setRightTextColor(R.color.textview_defaultgray);
        tv_title.setRightTextAndSize(getString(R.string.sampleimg), 0.9f);
        // Both coordinates default to 0 when the caller passes no extras.
        Lat = getIntent().getDoubleExtra(AppConsts.lat,0);
        Lng =getIntent().getDoubleExtra(AppConsts.lon,0);
        String address =getIntent().getStringExtra(AppConsts.addr);
        // The adapter gets the same photos list that onActivityResult inserts into. Location is
        // passed as "lat,lng": Lat 31.2 and Lng 121.5 give "31.2,121.5".
        adapter = new PhotoAdapter(photos, recyclerview, this,Lat+","+Lng,address);
        example_path = getIntent().getStringExtra(AppConsts.emample);
        taskDetailNo = getIntent().getStringExtra(AppConsts.taskDetailNo);
        SpannableString s = new SpannableString(getString(R.string.add_hint));
        // Only the first character of the hint is coloured red.
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_info.setText(s);
    }

    /**
     * Initialized at construction, so the list already exists when initView hands it to the
     * adapter.
     */
    ArrayList<String> photos = new ArrayList<>();
    @Override
    public void onSuccess(Object o) {
        if (o instanceof ImageUploadRes) {
            ImageUploadRes imageUploadRes = (ImageUploadRes) o;
            String info=editText.getText().toString();
            // This constructor takes longitude before latitude, the reverse of the order in the
            // adapter's location string.
            WorstVisit worstVisit = new WorstVisit(taskDetailNo, imageUploadRes.getImages(""),Lng,Lat,info);
            HttpManager.getInstance().sequentialRequset(worstVisit);
        }else if (o instanceof BaseRes){
            if (((BaseRes) o).Code==ResultCode.SUCCESS.code){
                // Success is reported with RESULT_CANCELED plus a dealResult extra of 1. The
                // caller must read the extra rather than the result code.
                setResult(RESULT_CANCELED,getIntent().putExtra(AppConsts.dealResult,1));
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked. Any returned intent with a non-empty picPath
        // list puts its first path at the front of photos, so newer picks come before older ones.
        ArrayList<String> mPaths = null;
        if (data != null) {
            mPaths = data.getStringArrayListExtra(AppConsts.picPath);
        }
        if (mPaths != null) {
            if (!mPaths.isEmpty()) {
                data.getStringExtra("picPath");
                photos.add(0, mPaths.get(0));
                adapter.notifyDataSetChanged();
            }
        }
    }


}
