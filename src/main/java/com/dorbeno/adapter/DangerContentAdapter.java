/*
 * Shows an expandable checklist in a four-column grid. KeypointHeader rows hold a checkbox and a
 * remark field, and their InnerBean children are photo cells. Tapping a header flips its isChecked
 * flag and expands or collapses its photos. Tapping an empty photo cell offers the camera, which
 * goes through TakePicActivity after a permission check and carries watermark lines, or the
 * gallery, whose paths are reported through OnSelectPicResult. A filled cell opens a viewer or can
 * be deleted. getResult later copies each header's state into the matching HiddenDanger by
 * positionName and records whether any header was checked, which isAnyChecked returns.
 */
package com.dorbeno.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.bean.KeypointHeader;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.listener.ImageLoader;
import com.dorbeno.listener.MyWatcher;
import com.dorbeno.listener.OnSelectPicResult;
import com.dorbeno.securitycheck.R;
import com.dorbeno.ui.TakePicActivity;
import com.dorbeno.util.AppConsts;
import com.dorbeno.util.PictureSelectUtil;
import com.dorbeno.view.PopupBottomView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DangerContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * View type ids that must match the entities' getItemType(): LABLE selects the header layout
     * and PHOTO selects the camera cell.
     */
    public static final int LABLE = 0, PHOTO = 1;
    Activity activity;
    /**
     * These are used only by createStr, to build the watermark lines for new photos.
     */
    String latlng, address;
    OnSelectPicResult mSelectPicResult;
    private List<MultiItemEntity> keypoint;
    /**
     * Starts true, so isAnyChecked returns true until getResult has run. getResult then recomputes
     * it from false.
     */
    private boolean anyChecked = true;

    public DangerContentAdapter(ArrayList<MultiItemEntity> keypoint, RecyclerView recyclerView, Activity activity, String latlng, String address) {
        super(keypoint);
        this.keypoint = keypoint;
        this.activity = activity;
        this.latlng = latlng;
        this.address = address;
        addItemType(LABLE, R.layout.item_danger_content);
        addItemType(PHOTO, R.layout.item_camera);
        // Photo cells take one of the 4 spans and headers take all 4. For example, a header with 5
        // photos lays out as a full-width header row, then a row of 4 cells, then a row of 1.
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == PHOTO ? 1 : manager.getSpanCount();
            }
        });
        recyclerView.setAdapter(this);
        recyclerView.setLayoutManager(manager);
        setOnItemChildClickListener(this);
        // expand the headers that are already checked once the list is laid out
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 500 ms delay, every header already marked checked is expanded without
                // animation. Each list index is passed to expand as its adapter position.
                for (int i = 0; i < keypoint.size(); i++) {
                    if (keypoint.get(i) instanceof KeypointHeader) {
                        KeypointHeader keypointHeader = (KeypointHeader) keypoint.get(i);
                        if (keypointHeader.isChecked) {
                            expand(i, false);
                        }
                    }
                }
            }
        }, 500);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == LABLE) {
            KeypointHeader keypointHeader = (KeypointHeader) item;
            // The old checkbox listener is cleared before setChecked, so restoring the state of a
            // recycled row fires nothing. setGone shows the hint, the divider and the remark area
            // only while the header is checked.
            helper.setText(R.id.tv_lable, keypointHeader.positionName).addOnClickListener(R.id.ll_all)
                    .setGone(R.id.tv_hint, keypointHeader.isChecked)
                    .setGone(R.id.line, keypointHeader.isChecked)
                    .setGone(R.id.ll_remark, keypointHeader.isChecked)
                    .setOnCheckedChangeListener(R.id.checkbox, null)
                    .setChecked(R.id.checkbox, keypointHeader.isChecked);
            EditText et_mark = helper.getView(R.id.et_mark);
            // The EditText's tag holds the watcher bound last. It is removed before setText,
            // otherwise a recycled row would write the new header's remark into the previous
            // header.
            Object tag = et_mark.getTag();
            if (tag != null && tag instanceof MyWatcher) {
                et_mark.removeTextChangedListener((MyWatcher) tag);
            }
            et_mark.setText(keypointHeader.remark);
            // The new watcher writes every edit back into this header's remark and is stored in
            // the tag for the next rebind.
            MyWatcher watcher= new MyWatcher(remark -> {
                keypointHeader.remark = remark;
            },"");
            et_mark.addTextChangedListener(watcher);
            et_mark.setTag(watcher);

        } else if (helper.getItemViewType() == PHOTO) {
            InnerBean bean = (InnerBean) item;
            String path = bean.getValue();
            // index is the adapter position of the cell's parent header, so the cell is its
            // (position - index)th child. The image is hidden on the fifth child: with the header
            // at 2, the cell at 7 is hidden.
            int index = getParentPosition(getData().get(helper.getAdapterPosition()));
            // The camera icon is set first so that a recycled cell drops its old picture. Glide
            // replaces the icon below only when a path exists.
            helper.addOnClickListener(R.id.image)
                    .setImageResource(R.id.image, R.drawable.ic_photo_camera)
                    .setGone(R.id.image, helper.getAdapterPosition() != index + 5)
                    .setVisible(R.id.bt_delete, !TextUtils.isEmpty(path))
                    .addOnClickListener(R.id.bt_delete);
            if (!TextUtils.isEmpty(path)) {
                ImageView imageView = helper.itemView.findViewById(R.id.image);
                // A path starting with "http" loads as a URL. Any other path is treated as a local
                // file.
                if (path.startsWith("http")) {
                    Glide.with(imageView.getContext()).load(path).centerCrop().into(imageView);
                } else {
                    Glide.with(imageView.getContext()).load(Uri.fromFile(new File(path))).centerCrop().into(imageView);
                }
            }
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Header tap: the flag is flipped and then the children are expanded or collapsed without
        // animation. The checkbox, which must sit inside ll_all, is set directly because the rows
        // are not rebound here.
        if (view.getId() == R.id.ll_all) {
            KeypointHeader header = (KeypointHeader) getData().get(position);
            CheckBox checkBox= view.findViewById(R.id.checkbox);
            boolean isExpand = !header.isChecked;
            header.isChecked = isExpand;
            if (isExpand) {
                expand(position, false);
            } else {
                collapse(position, false);
            }
            checkBox.setChecked(header.isChecked);

        } else if (view.getId() == R.id.bt_delete) {
            int index = getParentPosition(getData().get(position));
            InnerBean removeImgBean = ((InnerBean) getData().get(position));
            KeypointHeader keypointHeader = (KeypointHeader) getData().get(index);
            keypointHeader.removeSubItem(removeImgBean);
            getData().remove(position);
            notifyDataSetChanged();

        } else if (view.getId() == R.id.image) {
            int index = getParentPosition(getData().get(position));
            String path = ((InnerBean) getData().get(position)).getValue();
            if (TextUtils.isEmpty(path)) {
                takePhoto(index);
            } else {
                ImageViewerPopupView imageViewer= new XPopup.Builder(view.getContext()).asImageViewer(null, path, new ImageLoader());
                imageViewer.isShowSaveButton(false);
                imageViewer.show();

            }
        }
    }

    /**
     * index is the parent header's adapter position. Choice 0 starts TakePicActivity with the
     * header position, the watermark lines and the header's current photo count, and permissions
     * are checked first. Choice 1 opens the gallery, collects each compressed path and hands the
     * paths to the listener with index. A null result, or a missing listener, leads to nothing.
     */
    private void takePhoto(int index) {
        new XPopup.Builder(mContext).asCustom(new PopupBottomView(mContext)
                .setItems(new String[]{"拍摄","从相册选择"})
                .setOnSelectListener((position, itemtext) -> {
                    if (position == 0) {
                        KeypointHeader keypointHeader = (KeypointHeader) getData().get(index);
                        Intent intent = new Intent(mContext, TakePicActivity.class);
                        intent.putExtra(AppConsts.parentPositino,index);
                        intent.putExtra(AppConsts.isWaterMask,createStr());
                        intent.putExtra(AppConsts.photo_count,keypointHeader.getPicSize());
                        checkPermission(intent);
                    }else if (position==1){
                        PictureSelectUtil.selectPic(activity, 4, null, new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                if (result != null) {
                                    List<String> paths = new ArrayList<>();
                                    for (LocalMedia localMedia : result) {
                                        paths.add(localMedia.getCompressPath());
                                    }
                                    if (mSelectPicResult != null) {
                                        mSelectPicResult.onResult(paths, index);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                })).show();
    }

    /**
     * Builds three watermark lines: the address, the coordinates and the current time as
     * yyyy-MM-dd HH:mm:ss, each formatted through its string resource.
     */
    public ArrayList<String> createStr() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(StringUtil.getFormatIdStr(activity,R.string.home_address,address));
        strings.add(StringUtil.getFormatIdStr(activity,R.string.latlng,latlng));
        strings.add(StringUtil.getFormatIdStr(activity,R.string.photo_time, DateUtils.getNowDay("yyyy-MM-dd HH:mm:ss")));
        return strings;
    }


    /**
     * detailMap must hold an entry for each header's positionName, because the result is written
     * without a null check. Photos come from the header's own sub items, so collapsed headers
     * still report them.
     */
    public void getResult(Map<String, ViewCheckDetailRes.DataBean.Item.HiddenDanger> detailMap) {
        // copy each header's photos, check state and remark into its matching result
        anyChecked = false;
        for (int i = 0; i < getData().size(); i++) {

            MultiItemEntity item = getData().get(i);
            if (item instanceof KeypointHeader) {
                KeypointHeader keypointHeader = (KeypointHeader) item;

                ViewCheckDetailRes.DataBean.Item.HiddenDanger result = detailMap.get(keypointHeader.positionName);
                // Remote addresses are joined with no separator added here, and only a trailing
                // comma is trimmed. For example, "a.jpg," plus "b.jpg," gives "a.jpg,b.jpg", so
                // each address is expected to end with its own comma.
                String photoUrl = "";
                List<InnerBean> beans = keypointHeader.getSubItems();
                for (InnerBean bean : beans) {
                    if (!TextUtils.isEmpty(bean.getRemoteAddress()))
                        photoUrl += bean.getRemoteAddress();
                }
                if (photoUrl.endsWith(",")) {
                    photoUrl = photoUrl.substring(0, photoUrl.length() - 1);
                }
                result.photoUrl = photoUrl;
                result.IsCheck = keypointHeader.isChecked;
                result.Remark = keypointHeader.remark;
                // After the loop this is true only if at least one header was checked.
                anyChecked = anyChecked || result.IsCheck;
            }
        }
    }

    /**
     * On API 23 and above, the storage and camera groups are requested at runtime. Granting starts
     * the intent with request code 2. Denial shows a dialog that cannot be cancelled: its confirm
     * button opens the app's permission settings and its cancel button does nothing. Older
     * versions start the intent at once.
     */
    public void checkPermission(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(activity)
                    .runtime()
                    .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            new AlertDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setTitle(activity.getString(R.string.permissionConfirm))
                                    .setMessage(activity.getString(R.string.photo_permission))
                                    .setNegativeButton(activity.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton(activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AndPermission.permissionSetting(activity)
                                                    .execute();
                                        }
                                    }).create().show();

                        }
                    }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    activity.startActivityForResult(intent, 2);
                }
            })
                    .start();
        } else {
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Reflects the last getResult call, and is true before the first one.
     */
    public boolean isAnyChecked() {
        return anyChecked;
    }

    /**
     * Receives the gallery picks together with the parent header's position. Without a listener,
     * gallery picks are dropped.
     */
    public void setOnSelectPicListener(OnSelectPicResult listener) {
        mSelectPicResult = listener;
    }
}
