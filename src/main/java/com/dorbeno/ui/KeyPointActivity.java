/*
 * Lets the user attach photos to the key positions of one check item and submit them. converData
 * turns each KeyPosition from the intent into a KeypointHeader, with any existing images as
 * sub-items and an empty InnerBean last as the add slot. New pictures, from the adapter's callback
 * or from an activity result, go to showAndUploadPic. That method inserts them before the slot,
 * records their indices in tempLocation and uploads them; onSuccess then writes the returned
 * server paths into those items. tempHeader and tempLocation are overwritten by each new batch,
 * and a response is matched against whatever they hold when it arrives.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbeno.adapter.KeypointAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.bean.KeypointHeader;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.http.request.ImageUpload;
import com.dorbeno.http.request.UpdateCheckItemKeyPosition;
import com.dorbeno.http.result.ImageUploadRes;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.exception.ResultCode;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_key_point)
public class KeyPointActivity extends BaseActivity {
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    List<MultiItemEntity> list;
    private UpdateCheckItemKeyPosition keyitem;
    private KeypointAdapter adapter;
    int tempHeader;
    int[] tempLocation;

    /**
     * At least one photo is required: a null or empty list shows a toast and sends nothing.
     */
    @Event(R.id.bt_commit)
    private void clicked(View v) {
        keyitem.KeyPositionList = adapter.getPhotoData();
        if (keyitem.KeyPositionList == null || keyitem.KeyPositionList.size() == 0) {
            CustomToast.showToast(R.string.unphoto);
            return;
        }
        HttpManager.getInstance().sequentialRequset(keyitem);
    }


    @Override
    protected void initView() {
        setRequsetListener();
        initTitleText(R.string.keypoint);
        // The key position extra must be present, because converData iterates it directly.
        ArrayList<ViewCheckDetailRes.DataBean.Item.KeyPosition> serializableExtra = (ArrayList<ViewCheckDetailRes.DataBean.Item.KeyPosition>) getIntent().getSerializableExtra(AppConsts.keypoint);
        list = new ArrayList<>();
        converData(serializableExtra);
        String taskDetailNo = getIntent().getStringExtra(AppConsts.taskDetailNo);
        String addr = getIntent().getStringExtra(AppConsts.addr);
        String lat = getIntent().getStringExtra(AppConsts.lat);
        // itemId is 0 when the extra is missing.
        int itemId = getIntent().getIntExtra(AppConsts.itemId, 0);
        keyitem = new UpdateCheckItemKeyPosition(taskDetailNo, itemId);
        adapter = new KeypointAdapter(list, recyclerview, lat, addr, this);
        // The adapter reports the chosen pictures together with the header's position in the flat
        // list.
        adapter.setSelectPicResult((list, parentposi) -> {
            tempHeader = parentposi;
            showAndUploadPic(list);
        });
    }

    private void converData(ArrayList<ViewCheckDetailRes.DataBean.Item.KeyPosition> serializableExtra) {
        for (ViewCheckDetailRes.DataBean.Item.KeyPosition position : serializableExtra) {
            KeypointHeader keypointHeader = new KeypointHeader(position.PositionName, position.ExamplePic, position.Description, position.KeyPositionId);
            keypointHeader.remark = position.Remark;
            // The stored server address, or a built-in default, is prefixed to each relative path
            // for display. remote_address keeps the relative path as the server gave it.
            String serverip = SPImpl.getSPInstance().getString(AppConsts.serverip, "http://203.0.113.1:17065");
            if (!TextUtils.isEmpty(position.ImageUrl)) {
                // ImageUrl may hold several comma-separated paths, and empty pieces are skipped.
                // For example, "a.jpg,,b.jpg" yields two sub-items.
                if (position.ImageUrl.contains(",")) {
                    String[] split = position.ImageUrl.split(",");
                    for (String detail : split) {
                        if (detail != null && detail.length() > 0) {
                            InnerBean temp = new InnerBean(serverip + detail, "");
                            temp.remote_address = detail;
                            keypointHeader.addSubItem(temp);
                        }
                    }
                } else {
                    InnerBean temp = new InnerBean(serverip + position.ImageUrl, "");
                    temp.remote_address = position.ImageUrl;
                    keypointHeader.addSubItem(temp);
                }
            }
            // The empty InnerBean is always the last sub-item; showAndUploadPic inserts new
            // pictures just before it.
            keypointHeader.addSubItem(new InnerBean());
            list.add(keypointHeader);
        }
    }


    @Override
    public void onSuccess(Object o) {
        if (o instanceof ImageUploadRes) {
            ImageUploadRes res = (ImageUploadRes) o;
            // tempHeader must still be the index of a KeypointHeader in list, because the cast
            // depends on it.
            KeypointHeader keypointHeader = (KeypointHeader) list.get(tempHeader);
            SPImpl.getSPInstance().
                    getString(AppConsts.serverip, "http://203.0.113.1:17065");
            ArrayList<String> images = res.getImages("");
            // The i-th returned path goes to the sub-item at tempLocation[i], so the server must
            // return paths in upload order and no more of them than were sent.
            for (int i = 0; i < images.size(); i++) {
                InnerBean innerBean = keypointHeader.getSubItems().get(tempLocation[i]);
                innerBean.remote_address = images.get(i);
            }
            adapter.notifyDataSetChanged();
        } else if ((o instanceof BaseRes) && ((BaseRes) o).Code == ResultCode.SUCCESS.code) {
            CustomToast.showToast(R.string.upload_success);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 returns the chosen picture paths and the header position; the position
        // defaults to 0 when absent.
        if (data != null && requestCode == 2) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(AppConsts.picPath);
            tempHeader = data.getIntExtra(AppConsts.parentPositino, 0);
            showAndUploadPic(stringArrayListExtra);
        }
    }


    /**
     * Example: a header with two images plus the slot has three sub-items. The first new picture
     * gets addsize 2 and is inserted at 2, pushing the slot to 3, and tempLocation[0] becomes 2.
     * The next picture gets addsize 3.
     */
    private void showAndUploadPic(List<String> pic) {
        if (pic != null && !pic.isEmpty()) {
            tempLocation = new int[pic.size()];
            KeypointHeader keypointHeader = (KeypointHeader) list.get(tempHeader);
            for (int i = 0; i < pic.size(); i++) {
                String s = pic.get(i);
                InnerBean innerBean = new InnerBean(s, "");
                int addsize = keypointHeader.getSubItems().size() - 1;
                keypointHeader.addSubItem(addsize, innerBean);
                tempLocation[i] = addsize;
                // Puts the item into the flat list the adapter shows, right after the header's
                // earlier sub-items, keeping the flat list aligned with the header's children.
                list.add(tempHeader + 1 + addsize, innerBean);
            }
            // The whole batch is uploaded as one request using the local paths.
            String[] selectPics = pic.toArray(new String[pic.size()]);
            ImageUpload imageUpload = new ImageUpload(selectPics);
            HttpManager.getInstance().sequentialRequset(imageUpload);
        }
    }
}
