/*
 * Shows picked photo paths in a horizontal list whose last entry serves as the add-photo slot and
 * shows the camera icon. The constructor installs the layout manager and adapter on the
 * RecyclerView and gives an empty list one empty string as that slot. Tapping a photo opens a
 * viewer. Tapping the slot checks permissions and then offers camera or album: album picks are
 * inserted at the front, while the camera result returns to the activity under request code 2.
 * With two entries, a tap on the slot only shows the max_photo toast.
 */
package com.dorbeno.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.listener.ImageLoader;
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

public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The same list given to the base class, so edits here change what is shown. Its last entry is
     * treated as the add slot.
     */
    ArrayList<String> DataList;
    String address;
    Activity activity;
    String latlng;

    public PhotoAdapter(ArrayList<String> data, RecyclerView recyclerView, Activity activity, String latlng, String address) {
        super(R.layout.item_camera, data);
        this.latlng = latlng;
        this.address = address;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this);
        DataList = data;
        this.activity = activity;
        // An empty list gets one empty entry to act as the add slot. A non-empty list is used as
        // given, with its last entry taken as the slot.
        if (DataList.isEmpty()) {
            DataList.add("");
        }

        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // 第6个条目不显示
        if (helper.getLayoutPosition() == 5) {
            helper.itemView.setVisibility(View.GONE);
        }

        // The last position is the add slot, and every other entry is loaded as a local file path.
        if (helper.getLayoutPosition() == DataList.size() - 1) {
            helper.setImageResource(R.id.image, R.drawable.ic_photo_camera);
        } else {
            ImageView imageView = helper.itemView.findViewById(R.id.image);
            Glide.with(imageView.getContext()).load(Uri.fromFile(new File(item))).centerCrop().into(imageView);
        }


        // The delete button is shown on photos but not on the slot, so the slot cannot be removed
        // from the list.
        helper.addOnClickListener(R.id.image).setVisible(R.id.bt_delete, helper.getLayoutPosition() != DataList.size() - 1).addOnClickListener(R.id.bt_delete);
    }


    @Override
    public void setOnItemClick(View v, int position) {
        super.setOnItemClick(v, position);


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.bt_delete) {
            // Only photo entries show delete, so removing by position keeps the slot last.
            DataList.remove(position);
            notifyDataSetChanged();
        } else if (view.getId() == R.id.image) {
            // Any position but the last is a photo and opens the viewer anchored on the tapped
            // image.
            if (position != DataList.size() - 1) {
                new XPopup.Builder(view.getContext())
                        .asImageViewer((ImageView) view, DataList.get(position), new ImageLoader())
                        .isShowSaveButton(false)
                        .show();
            } else {
                // Two entries mean one photo plus the slot, which is the limit here. For example,
                // with one photo a tap on the slot only shows the toast.
                if (DataList.size() == 2) {
                    CustomToast.showToast(R.string.max_photo);
                    return;
                }
                checkPermission(view.getContext());
            }
        }
    }


    /**
     * Both capture options run only after this check. On Android M and later, storage and camera
     * are requested and takePhoto runs once they are granted; on older versions it runs at once.
     */
    public void checkPermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context)
                    .runtime()
                    .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction( List<String> permissions) {
                            // On denial, a dialog that back cannot dismiss offers cancel, which
                            // does nothing, or sure, which opens the permission settings.
                            AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false)
                                    .setTitle(context.getString(R.string.permissionConfirm))
                                    .setMessage(context.getString(R.string.photo_permission))
                                    .setNegativeButton(context.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            AndPermission.permissionSetting(context).execute();
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction( List<String> permissions) {
                            takePhoto();
                        }
                    })

                    .start();
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        new XPopup.Builder(mContext)
                .asCustom(new PopupBottomView(mContext).setItems(new String[]{"拍摄", "从相册选择"}).setOnSelectListener((position, text) -> {
                    if (position == 0) {
                        // The captured photo returns to the activity's onActivityResult under
                        // request code 2, with a fixed parent position of 0 and a photo count of
                        // 1.
                        Intent intent = new Intent(activity, TakePicActivity.class);
                        intent.putExtra(AppConsts.parentPositino, 0);
                        intent.putExtra(AppConsts.isWaterMask, createStr());
                        intent.putExtra(AppConsts.photo_count, 1);
                        activity.startActivityForResult(intent, 2);
                    } else if (position == 1) {

                        // The picker is called with 1 and an empty preselection, and only the
                        // first item of the result is used.
                        PictureSelectUtil.selectPic(activity, 1, new ArrayList<>(), new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                if (result != null) {

                                    // The list edit and refresh are run on the UI thread, where
                                    // the adapter's data and notify calls belong.
                                    activity.runOnUiThread(() -> {

                                        // Inserting at 0 keeps the slot last: [""] becomes [path,
                                        // ""].
                                        DataList.add(0, result.get(0).getCompressPath());

                                        notifyDataSetChanged();
                                    });
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });


                    }
                }))
                .show();
    }

    /**
     * Builds the three watermark lines in order: address, latlng and the time of the call, each
     * through a formatted string resource.
     */
    public ArrayList<String> createStr() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(StringUtil.getFormatIdStr(activity, R.string.home_address, address));
        strings.add(StringUtil.getFormatIdStr(activity, R.string.latlng, latlng));
        strings.add(StringUtil.getFormatIdStr(activity, R.string.photo_time, DateUtils.getNowDay("yyyy-MM-dd HH:mm:ss")));
        return strings;
    }
}
