/*
 * Edits the hidden dangers of one check item. initView reads the danger list from the intent, and
 * convertData turns each danger into a header followed by its photo items, which go into the
 * adapter's flat list. Photos picked in the adapter or returned from the camera screen are
 * inserted into that list and uploaded together. The upload reply writes the server paths back
 * into the inserted items. Submit checks that every checked danger has a photo and then sends the
 * update; any other BaseRes reply closes the screen.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbeno.adapter.DangerContentAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.bean.KeypointHeader;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.ImageUpload;
import com.dorbeno.http.request.UpdateCheckItemHiddenDanger;
import com.dorbeno.http.result.ImageUploadRes;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_danger_content)
public class DangerContentActivity extends BaseActivity {

    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    private DangerContentAdapter adapter;
    private ArrayList<ViewCheckDetailRes.DataBean.Item.HiddenDanger> dangers;
    ArrayList<MultiItemEntity> list;
    /**
     * Keyed by danger name and filled in convertData. Dangers without a name are left out, and for
     * duplicate names the last one wins.
     */
    Map<String, ViewCheckDetailRes.DataBean.Item.HiddenDanger> map = new HashMap<>();
    public int itemId;
    public String taskDetailNo;

    ImageView imageView;

    @Event(R.id.btn_sumbit)
    private void clicked(View view) {
        adapter.getResult(map);
        if (!adapter.isAnyChecked()) {
            CustomToast.showToast(R.string.no_select);
            return;
        } else {
            // Only checked dangers need a photo. The first one without a photoUrl stops the
            // submit, and its name is shown in the toast.
            for (int i = 0; i < dangers.size(); i++) {
                ViewCheckDetailRes.DataBean.Item.HiddenDanger danger = dangers.get(i);
                if (danger.IsCheck) {//判断隐患是否选中
                    if (TextUtils.isEmpty(danger.photoUrl)) {
                        CustomToast.showToast(StringUtil.getFormatIdStr(ctx, R.string.empty_photo, danger.HiddenDangerName));
                        return;
                    }
                }
            }
        }
        UpdateCheckItemHiddenDanger itemischeck = new UpdateCheckItemHiddenDanger(taskDetailNo, itemId, dangers);
        HttpManager.getInstance().sequentialRequset(itemischeck);

    }

    @Override
    protected void initView() {
        initTitleText(R.string.danger_content);
        setRequsetListener();
        Intent intent = getIntent();
        dangers = (ArrayList<ViewCheckDetailRes.DataBean.Item.HiddenDanger>) intent.getSerializableExtra(AppConsts.dangercontent);
        // Without a danger list, initView returns before the adapter and ids are set up.
        if (dangers == null)
            return;
        convertData();
        String lat = getIntent().getStringExtra(AppConsts.lat);
        String addr = getIntent().getStringExtra(AppConsts.addr);
        adapter = new DangerContentAdapter(list, recyclerview, this, lat, addr);
        taskDetailNo = intent.getStringExtra(AppConsts.taskDetailNo);
        // itemId is 0 when the intent does not carry it.
        itemId = intent.getIntExtra(AppConsts.itemId, 0);
        // The adapter passes the chosen pictures with their header position, which is stored
        // before they are inserted.
        adapter.setOnSelectPicListener((LocalPics, position) -> {
            tempHeader = position;
            showAndUploadPic(LocalPics);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> content = null;
        if (data != null) {
            content = data.getStringArrayListExtra(AppConsts.picPath);
        }
        // Only request code 2 is handled. parentPositino gives the header position and defaults to
        // 0.
        if (requestCode == 2) {
            if (data != null && content != null && !content.isEmpty()) {
                //得到新拍照片情况
                tempHeader = data.getIntExtra(AppConsts.parentPositino, 0);
                showAndUploadPic(content);
            }
        }
    }

    /**
     * For each image in the latest upload, its index among the header's sub-items, in upload
     * order. Each new selection overwrites it, and the upload reply reads it.
     */
    int[] tempLocation;
    /**
     * Index of the header in the flat list that the pending upload belongs to.
     */
    int tempHeader;

    //将newImg加入header中，并上传
    private void showAndUploadPic(List<String> newImg) {
        if (newImg != null && newImg.size() != 0) {
            tempLocation = new int[newImg.size()];
            KeypointHeader header = (KeypointHeader) list.get(tempHeader);
            for (int i = 0; i < newImg.size(); i++) {
                String input = newImg.get(i);
                InnerBean innerBean = new InnerBean(input, "");
                // The last sub-item is the empty placeholder, so each image goes just before it.
                // With one photo and the placeholder the size is 2, so position is 1: the new
                // image takes index 1 and the placeholder moves to 2.
                int position = header.getSubItems().size() - 1;
                header.addSubItem(position, innerBean);//头指针前一个加
                tempLocation[i] = position;
                // Sub-items sit right after their header, so the flat index is the header index
                // plus 1 plus the position. A header at 0 and position 1 give index 2.
                list.add(tempHeader + 1 + position, innerBean);//固定的一个头，一个尾,在适配器上标记
            }
            // All chosen images are sent in one upload request.
            ImageUpload imageUpload = new ImageUpload(newImg.toArray(new String[newImg.size()]));
            HttpManager.getInstance().sequentialRequset(imageUpload);
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof ImageUploadRes) {
            ImageUploadRes ires = (ImageUploadRes) result;
            // Remote path i goes to the item inserted for image i, which is found through
            // tempLocation. This relies on the reply listing paths in upload order.
            KeypointHeader header = (KeypointHeader) list.get(tempHeader);
            String serverip = SPImpl.getSPInstance().getString(AppConsts.serverip, "http://203.0.113.10:17065");
            ArrayList<String> remotePaths = ires.getImages("");
            for (int i = 0; i < remotePaths.size(); i++) {
                InnerBean temp = header.getSubItems().get(tempLocation[i]);
                temp.remote_address = remotePaths.get(i);
            }
            adapter.notifyDataSetChanged();
        } else if (result instanceof BaseRes) {
            CustomToast.showToast(R.string.upload_success);
            finish();
        }
    }

    /**
     * Rebuilds the list from dangers. A danger with no ImageUrl gets only a placeholder and stays
     * unchecked. Otherwise the URL is split on commas and each non-empty part becomes an item, so
     * "a.jpg,,b.jpg" gives items a and b plus a trailing placeholder.
     */
    private void convertData() {
        list = new ArrayList<>();
        for (ViewCheckDetailRes.DataBean.Item.HiddenDanger hiddenDanger : dangers) {
            if (!TextUtils.isEmpty(hiddenDanger.HiddenDangerName))
                map.put(hiddenDanger.HiddenDangerName, hiddenDanger);
            KeypointHeader keypointHeader = new KeypointHeader(hiddenDanger.HiddenDangerName, hiddenDanger.Remark);
            // The URL prefix comes from preferences, with a built-in default.
            String serverip = SPImpl.getSPInstance().getString(AppConsts.serverip, "http://203.0.113.10:17065");
            if (TextUtils.isEmpty(hiddenDanger.ImageUrl)) {
                keypointHeader.addSubItem(new InnerBean());
            } else {
                keypointHeader.isChecked = true;
                if (hiddenDanger.ImageUrl.contains(",")) {//是否包含逗号
                    String urls[] = hiddenDanger.ImageUrl.split(",");
                    for (String url : urls) {
                        if (url != null && url.length()>0) {
                            // The display path puts the server prefix in front of the stored path,
                            // while remote_address keeps the stored path as it is, and that value
                            // is what gets submitted again.
                            InnerBean temp = new InnerBean(serverip + url, "");
                            temp.remote_address = url;
                            keypointHeader.addSubItem(temp);
                        }
                    }
                } else {
                    InnerBean temp = new InnerBean(serverip + hiddenDanger.ImageUrl, "");
                    temp.remote_address = hiddenDanger.ImageUrl;
                    keypointHeader.addSubItem(temp);
                }
                keypointHeader.addSubItem(new InnerBean());
            }
            list.add(keypointHeader);
        }
    }
}
