/*
 * Shows key positions as an expandable grid: each KeypointHeader row spans all four columns and is
 * followed by its InnerBean photo cells, one column each. A header row shows the name (tap to view
 * the example picture), a colored description and a remark box written back into the header. Photo
 * cells with no value act as capture slots; tapping one offers the camera (TakePicActivity, after
 * runtime permissions) or the gallery, while filled cells preview or delete. getPhotoData later
 * gathers each header's photo addresses and remark for upload.
 */
package com.dorbeno.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.bean.KeypointHeader;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.UpdateCheckItemKeyPosition;
import com.dorbeno.listener.ImageLoader;
import com.dorbeno.listener.MyWatcher;
import com.dorbeno.listener.OnSelectPicResult;
import com.dorbeno.securitycheck.R;
import com.dorbeno.ui.TakePicActivity;
import com.dorbeno.util.AppConsts;
import com.dorbeno.util.PictureSelectUtil;
import com.dorbeno.view.DumbbellTextView;
import com.dorbeno.view.PopupBottomView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KeypointAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * latlng and address feed the watermark lines built by createStr.
     */
    String latlng;
    String address;
    /**
     * Activity used to start TakePicActivity for a result under request code 2.
     */
    Activity context;
    /**
     * View types: LABLE is a header row and PHOTO is a photo cell.
     */
    public static final int LABLE = 0;
    public static final int PHOTO = 1;
    /**
     * The same list as the adapter's data; after expandAll it holds headers and their sub-items in
     * flat order.
     */
    List<MultiItemEntity> data;
    OnSelectPicResult mSelectPicResult;

    public void setSelectPicResult(OnSelectPicResult selectPicResult) {
        mSelectPicResult = selectPicResult;
    }

    public KeypointAdapter(List<MultiItemEntity> data, RecyclerView recyclerView, String latlng, String address, Activity context) {
        super(data);
        this.data = data;
        this.latlng = latlng;
        this.address = address;
        addItemType(LABLE, R.layout.item_photo_keyp);
        addItemType(PHOTO, R.layout.item_camera);
        recyclerView.setAdapter(this);
        // Four columns: PHOTO cells take one span and every other type takes the full width, so
        // each header sits on its own row with up to four photo cells per row under it.
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = getItemViewType(position);
                return itemViewType == PHOTO ? 1 : manager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(manager);
        setOnItemChildClickListener(this);
        // Flattens each header's sub-items into the list right after it, so the positions used by
        // getParentPosition and the +5 check below refer to this expanded list.
        expandAll();
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case LABLE:
                KeypointHeader header = (KeypointHeader) item;
                header.setExpanded(true);
                DumbbellTextView dumbbellTextView = helper.getView(R.id.tv_name);
                // The example picture path is stored on the view and read back in onItemChildClick
                // to build the image URL.
                dumbbellTextView.setTag(header.ExamplePic);
                dumbbellTextView.setText(header.positionName);
                dumbbellTextView.setRightTextAndSize(StringUtil.getIdStr(helper.itemView.getContext(), R.string.examplepic), 0.9f);
                dumbbellTextView.setRightTextColor(R.color.textview_defaultgray);
                EditText et_mark = helper.getView(R.id.et_mark);
                // Recycled EditTexts keep the previous row's watcher in their tag. It is removed
                // before setText; otherwise the new text would overwrite another header's remark.
                Object obj = et_mark.getTag();
                if (obj != null && obj instanceof MyWatcher) {
                    et_mark.removeTextChangedListener((MyWatcher) obj);
                }
                et_mark.setText(header.remark);
                // Each edit is written straight into this header's remark, which getPhotoData
                // later sends.
                MyWatcher myWatcher = new MyWatcher(value -> {
                    header.remark = value;
                }, "");
                et_mark.addTextChangedListener(myWatcher);

                et_mark.setTag(myWatcher);


                // The first two characters of the description are colored red, so the description
                // must have at least two characters.
                SpannableString span = new SpannableString(header.description);
                span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_modify, span)
                        .addOnClickListener(R.id.tv_name);
                break;
            case PHOTO:
                // An empty value marks the capture slot rather than a stored photo.
                String content = ((InnerBean) item).getValue();
                // Position of this cell's header in the flat list.
                int parentPosition = getParentPosition(getData().get(helper.getAdapterPosition()));
                // The camera icon is reset first so a recycled view does not keep an old photo.
                // The delete button shows only for filled cells. With this library's setGone flag
                // meaning "visible", the image is hidden only on the cell five places after its
                // header; for example, with a header at 3, cells 4 to 7 show and the cell at 8 is
                // hidden.
                helper
                        .addOnClickListener(R.id.image)
                        .setImageResource(R.id.image, R.drawable.ic_photo_camera)
                        .setVisible(R.id.bt_delete, !TextUtils.isEmpty(content))
                        .setGone(R.id.image, helper.getAdapterPosition() != parentPosition + 5)
                        .addOnClickListener(R.id.bt_delete);
                if (!TextUtils.isEmpty(content)) {
                    ImageView imageView = helper.itemView.findViewById(R.id.image);
                    // Values starting with "http" load as remote URLs; anything else is treated as
                    // a local file path.
                    if (content.startsWith("http")) {
                        Glide.with(imageView.getContext()).load(content).centerCrop().into(imageView);
                    } else {
                        Glide.with(imageView.getContext()).load(Uri.fromFile(new File(content))).centerCrop().into(imageView);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_name) {
            // Joins the stored server address (or its default) with the example picture path saved
            // in the tag, and shows it in a viewer without a save button.
            String ip = SPImpl.getSPInstance().getString(AppConsts.serverip,"http://203.0.113.10:17065");
            String url = ip+"/" + view.getTag();

            new XPopup.Builder(view.getContext()).asImageViewer(null, url, new ImageLoader())
                    .isShowSaveButton(false)
                    .show();
        } else if (view.getId() == R.id.bt_delete) {
            // The cell is removed both from its header's sub-items and from the flat list, so
            // getPhotoData and the grid stay in step; a full refresh then redraws the shifted
            // positions.
            int parentPosition = getParentPosition(data.get(position));
            ((KeypointHeader)getData().get(parentPosition)).removeSubItem(((InnerBean) data.get(position)));
            getData().remove(position);
            notifyDataSetChanged();
        } else if (view.getId() == R.id.image) {
            int parentPosition = getParentPosition(data.get(position));
            String content = ((InnerBean) getData().get(position)).getValue();
            // An empty cell starts a capture for its header; a filled one opens a preview.
            if (TextUtils.isEmpty(content)) {
                takePhoto(parentPosition);
            } else {
                //预览
                ImageViewerPopupView imageViewer = new XPopup.Builder(view.getContext()).asImageViewer(null, content, new ImageLoader());
                imageViewer.isShowSaveButton(false);
                imageViewer.show();
            }
        }

    }

    /**
     * headerPosition is the header's flat position. It is passed to TakePicActivity, or to
     * mSelectPicResult along with up to 4 gallery picks. Without a listener set, gallery picks are
     * dropped.
     */
    private void takePhoto(int headerPosition) {
        // A bottom popup with two choices: index 0 is the camera and index 1 the gallery.
        new XPopup.Builder(mContext).asCustom(new PopupBottomView(mContext).setItems(new String[]{"拍摄", "从相册选择"}).setOnSelectListener((position, text) -> {

            // The camera path passes the header position, the watermark lines and the header's
            // current photo count, then goes through the permission check.
            if (position == 0) {
                KeypointHeader header = (KeypointHeader) data.get(headerPosition);
                Intent intent = new Intent(context, TakePicActivity.class);
                intent.putExtra(AppConsts.parentPositino, headerPosition);
                intent.putExtra(AppConsts.isWaterMask, createStr());
                intent.putExtra(AppConsts.photo_count, header.getPicSize());
                checkPermission(intent);
            } else if (position == 1) {
                //相册
                PictureSelectUtil.selectPic(context, 4, null, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Collects the compressed path of each picked item before handing the list
                        // over with the header position.
                        if (result != null) {
                            List<String> list = new ArrayList<>();
                            for (LocalMedia media : result) {
                                list.add(media.getCompressPath());
                            }
                            if (mSelectPicResult != null) {
                                mSelectPicResult.onResult(list, headerPosition);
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
     * Builds one KeyPosition per header with more than one sub-item; headers with zero or one
     * sub-item are skipped. The address string joins remote_address of every sub-item, each
     * followed by a comma; for example, two sub-items a and b give "a,b,".
     */
    public ArrayList<UpdateCheckItemKeyPosition.KeyPosition> getPhotoData() {
        ArrayList<UpdateCheckItemKeyPosition.KeyPosition> keyPositions = new ArrayList<>();
        for (MultiItemEntity item : data) {
            if (item instanceof KeypointHeader) {
                KeypointHeader keypointHeader = (KeypointHeader) item;
                List<InnerBean> innerBeans = keypointHeader.getSubItems();
                if (innerBeans.size() > 1) {
                    //只计算有图片的关键部位
                    // 远程服务器拼串
                    String str = "";
                    for (InnerBean innerBean : innerBeans) {
                        str += innerBean.remote_address + ",";
                    }
                    if (str.length() == 0) {
                        return null;
                    }
                    // Carries the header's id, the joined addresses and the remark typed in the
                    // header row.
                    keyPositions.add(new UpdateCheckItemKeyPosition.KeyPosition(keypointHeader.keyPostionID, str, keypointHeader.remark));
                }
            }
        }
        return keyPositions;
    }

    /**
     * Three watermark lines in order: address, coordinates and the current time as yyyy-MM-dd
     * HH:mm:ss.
     */
    public ArrayList<String> createStr() {
        ArrayList<String> waterList = new ArrayList<>();
        waterList.add(StringUtil.getFormatIdStr(context, R.string.home_address, address));
        waterList.add(StringUtil.getFormatIdStr(context, R.string.latlng, latlng));
        waterList.add(StringUtil.getFormatIdStr(context, R.string.photo_time, DateUtils.getNowDay("yyyy-MM-dd HH:mm:ss")));
        return waterList;

    }

    /**
     * On Android 6.0 and later, storage and camera are requested at runtime before launching.
     * Earlier versions grant permissions at install, so the intent starts directly. Either way,
     * the result returns to the activity under request code 2.
     */
    public void checkPermission(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context).runtime()
                    .permission(Permission.Group.STORAGE,
                            Permission.Group.CAMERA).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // On denial, a non-cancelable dialog offers to open the app's permission
                    // settings; cancel just closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(R.string.permissionConfirm))
                            .setMessage(context.getString(R.string.photo_permission))
                            .setNegativeButton(context.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AndPermission.permissionSetting(context).execute();
                                }
                            });
                    builder.create().show();
                }
            }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    context.startActivityForResult(intent, 2);
                }
            }).start();
        } else {
            context.startActivityForResult(intent, 2);
        }
    }


}
