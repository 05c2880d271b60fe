/*
 * Shows a hazard list as a flat four-column grid, where each DangerHeader row spans the full width
 * and its HiddenInner photo cells follow it, one per column. The constructor installs the adapter
 * and grid on the RecyclerView and expands every header, so each header's children sit in
 * getData() right after it; child handlers find their header through getParentPosition. Edits to
 * the remark, the answer radio buttons and photo deletion change the header and send
 * convertUpdateDangerState through HttpManager.sequentialRequset. Adding a photo goes through
 * takePhoto: the camera path starts TakePicActivity for result code 3 after checkPermission, and
 * the album path hands compressed paths to mSelectPicResult.
 */
package com.dorbeno.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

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
import com.dorbeno.bean.DangerHeader;
import com.dorbeno.bean.HiddenInner;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.listener.ImageLoader;
import com.dorbeno.listener.MyWatcher;
import com.dorbeno.listener.OnSelectPicResult;
import com.dorbeno.network.http.HttpManager;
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

public class OrderWorkDangerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * View type of a header row, which spans the whole grid width.
     */
    public final static int LABLE = 0;
    /**
     * View type of a photo cell, which takes one of the four columns.
     */
    public final static int PHOTO = 1;
    /**
     * Read only by createStr, as the first watermark line for the camera.
     */
    String address;
    /**
     * Starts TakePicActivity for a result, so the captured photo comes back to this activity's
     * onActivityResult.
     */
    Activity context;
    /**
     * Receives album picks together with the header position; while it is unset, album picks are
     * dropped.
     */
    OnSelectPicResult mSelectPicResult;
    /**
     * Read only by createStr, as the second watermark line.
     */
    String latlng;
    String taskDetailNo;

    public void setSelectPicResult(OnSelectPicResult selectPicResult) {
        mSelectPicResult = selectPicResult;
    }

    /**
     * Registers the two layouts, then puts itself and a four-span grid on recyclerView, so callers
     * need not set either. expandAll at the end inserts each header's sub-items into the flat list
     * after that header. The position arithmetic in convert and onItemChildClick relies on that
     * layout.
     */
    public OrderWorkDangerAdapter(ArrayList<MultiItemEntity> data, RecyclerView recyclerView, Activity context, String taskDetailNo, String address, String latlng) {
        super(data);
        this.context = context;
        addItemType(LABLE, R.layout.item_orderwork_danger);
        addItemType(PHOTO, R.layout.item_camera);
        this.address = address;
        this.latlng = latlng;
        this.taskDetailNo = taskDetailNo;
        recyclerView.setAdapter(this);
        final GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with four spans a header returns 4 and fills a row, while each photo
                // returns 1, so four photos fit in one row.
                return getItemViewType(position) == PHOTO ? 1 : manager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(manager);
        setOnItemChildClickListener(this);

        expandAll();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case LABLE:
                DangerHeader header = (DangerHeader) item;
                DumbbellTextView textView = helper.getView(R.id.tv_name);
                DumbbellTextView tv_modify = helper.getView(R.id.tv_modify);

                // Both radio buttons show the header's isCheckedCoRepare flag, company when true
                // and user when false. Both report clicks to onItemChildClick, which sends the
                // choice.
                helper.addOnClickListener(R.id.rb_company).setChecked(R.id.rb_user,!header.isCheckedCoRepare())
                .setChecked(R.id.rb_company, header.isCheckedCoRepare()).addOnClickListener(R.id.rb_user);
                // The second text is improveStatus, colored colorPrimary when the header is
                // modified and orange otherwise.
                textView.setDoubleText(header.positionName, header.improveStatus(), header.isModify() ? R.color.colorPrimary : R.color.orange);
                tv_modify.setDoubleText("", header.time);

                helper
                        .setVisible(R.id.iv_image, helper.getAdapterPosition() != 0);
                EditText editText = helper.getView(R.id.et_mark);
                // Rows are recycled, so the watcher left by the last header bound here is removed
                // before setText. Otherwise setting this header's remark would fire the old
                // watcher and write the text into the wrong header.
                Object tag_text = editText.getTag();
                if (tag_text != null && tag_text instanceof MyWatcher) {
                    editText.removeTextChangedListener((MyWatcher) tag_text);

                }


                editText.setText(header.remark);
                // The callback stores the edited text in this header and sends its updated state.
                // MyWatcher gets 5000 as its second argument.
                MyWatcher watcher = new MyWatcher((remark) -> {
                    header.remark = remark;
                    HttpManager.getInstance().sequentialRequset(header.convertUpdateDangerState());

                },5000);
                editText.addTextChangedListener(watcher);
                // Kept in the tag so the next bind of this EditText can find and remove it.
                editText.setTag(watcher);
                break;
            case PHOTO:
                // An empty value marks a slot with no photo yet. It shows the camera icon, and a
                // tap on it opens takePhoto.
                String path = ((HiddenInner) item).getValue();

                // Flat index of the header this cell belongs to, found from the item itself.
                int head_position = getParentPosition(getData().get(helper.getAdapterPosition()));

                // The camera icon is set first, so an empty slot shows it even in a recycled cell;
                // Glide replaces it below when there is a path. The delete button shows only on
                // filled slots. The image is gone on the fifth child: a header at 10 hides the
                // image at 15.
                helper.addOnClickListener(R.id.image).setImageResource(R.id.image, R.drawable.ic_photo_camera)
                        .setVisible(R.id.bt_delete, !TextUtils.isEmpty(path))
                        .setGone(R.id.image, helper.getAdapterPosition() != head_position + 5);
                if (!TextUtils.isEmpty(path)) {
                    ImageView imageView = helper.itemView.findViewById(R.id.image);
                    // Paths starting with http are loaded as remote URLs, and any other value is
                    // loaded as a local file.
                    if (path.startsWith("http")) {
                        Glide.with(imageView.getContext()).load(path).centerCrop().into(imageView);
                    } else {
                        Glide.with(imageView.getContext()).load(Uri.fromFile(new File(path))).centerCrop().into(imageView);
                    }

                }
                helper.addOnClickListener(R.id.bt_delete);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The view's tag must hold a picture path as a String. The path is appended after a slash
        // to the server address saved in preferences, or to the default address when none is
        // saved.
        if (view.getId() == R.id.tv_name){
            String picStr=(String)view.getTag();

            String serverIp=SPImpl.getSPInstance().getString(AppConsts.serverip,"http://203.0.113.10:17065");
            String icon_url = serverIp+"/"+picStr;
            new XPopup.Builder(view.getContext())
                    .asImageViewer(null, icon_url, new ImageLoader())
                    .show();

        }else if (view.getId() == R.id.bt_delete) {


            // The header lies before its child, so this index stays valid after the child is
            // removed from the flat list below.
            int heaer_postion = getParentPosition(getData().get(position));

            DangerHeader headerParent = (DangerHeader) getData().get(heaer_postion);
            HiddenInner child = (HiddenInner) getData().get(position);
            // The child leaves both the header's sub-items and the flat list, keeping the two in
            // step before the header's new state is sent.
            headerParent.removeSubItem(child);
            getData().remove(position);

            HttpManager.getInstance().sequentialRequset(((DangerHeader) getData().get(heaer_postion)).convertUpdateDangerState());
            notifyDataSetChanged();

        } else if (view.getId() == R.id.image) {
            // Header index, needed only if the slot is empty and a capture must be tied to that
            // header.
            int head_position = getParentPosition(getData().get(position));

            String path = ((HiddenInner) getData().get(position)).getValue();
            // An empty slot opens the capture choice for its header, and a filled one opens a
            // viewer without the save button.
            if (TextUtils.isEmpty(path)) {
                takePhoto(head_position);

            } else {
                ImageViewerPopupView imageViewer = new XPopup.Builder(view.getContext())
                        .asImageViewer(null, path, new ImageLoader());
                imageViewer.isShowSaveButton(false);
                imageViewer.show();
            }


        } else if ((view.getId() == R.id.rb_user) || (view.getId() == R.id.rb_company)) {
            //每次切换都传给后台
            DangerHeader dangerHeader = (DangerHeader) getData().get(position);
            // For these buttons the position is the header row, and the clicked button's label
            // becomes the header's description.
            dangerHeader.description = ((RadioButton) view).getText().toString();
            HttpManager.getInstance().sequentialRequset(dangerHeader.convertUpdateDangerState());

        }
    }

    /**
     * headerPosition is the header's flat position. It travels to TakePicActivity and to
     * mSelectPicResult, so the result can be attached to that header. The camera option also
     * passes the watermark lines and the header's current photo count.
     */
    private void takePhoto(int headerPosition) {
        // Option 0 is the camera and option 1 the album.
        new XPopup.Builder(mContext)
                .asCustom(new PopupBottomView(mContext).setItems(new String[]{"拍摄", "从相册选择"}).setOnSelectListener((position1, text) -> {
                    // Only the camera option goes through checkPermission; the album picker is
                    // opened directly.
                    if (position1 == 0) {
                        DangerHeader dangerHeader = (DangerHeader) getData().get(headerPosition);

                        Intent intent = new Intent(context, TakePicActivity.class);
                        intent.putExtra(AppConsts.parentPositino, headerPosition);
                        intent.putExtra(AppConsts.isWaterMask, createStr());
                        intent.putExtra(AppConsts.photo_count, dangerHeader.getPicSize());
                        checkPermission(intent);
                    } else if (position1 == 1) {

                        // The picker is called with this activity, 4 and no preselected items.
                        PictureSelectUtil.selectPic(context, 4, null, new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                if (result != null) {
                                    List<String> pathLis = new ArrayList<>();
                                    // Each picked item contributes its compressed path, in the
                                    // order the picker returned them.
                                    for (LocalMedia localMedia : result) {
                                        pathLis.add(localMedia.getCompressPath());
                                    }
                                    if (mSelectPicResult != null) {
                                        mSelectPicResult.onResult(pathLis, headerPosition);
                                    }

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
        strings.add(StringUtil.getFormatIdStr(context, R.string.home_address, address));
        strings.add(StringUtil.getFormatIdStr(context, R.string.latlng, latlng));
        strings.add(StringUtil.getFormatIdStr(context, R.string.photo_time, DateUtils.getNowDay("yyyy-MM-dd HH:mm:ss")));
        return strings;
    }


    /**
     * From Android M on, storage and camera are runtime permissions, so they are requested and the
     * activity starts only when they are granted. Older versions start it at once. Request code 3
     * is what the activity's result handler receives for this capture.
     */
    public void checkPermission(final Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context)
                    .runtime()
                    .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction( List<String> permissions) {
                            // On denial, a dialog that back cannot dismiss offers cancel, which
                            // does nothing, or sure, which opens the app's permission settings.
                            // The capture is not retried either way.
                            AlertDialog dialog = new AlertDialog.Builder(OrderWorkDangerAdapter.this.context).setCancelable(false)
                                    .setTitle(OrderWorkDangerAdapter.this.context.getString(R.string.permissionConfirm))
                                    .setMessage(OrderWorkDangerAdapter.this.context.getString(R.string.photo_permission))
                                    .setNegativeButton(OrderWorkDangerAdapter.this.context.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton(OrderWorkDangerAdapter.this.context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            AndPermission.permissionSetting(OrderWorkDangerAdapter.this.context).execute();
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction( List<String> permissions) {
                            OrderWorkDangerAdapter.this.context.startActivityForResult(intent, 3);
                        }
                    })

                    .start();
        } else {
            context.startActivityForResult(intent, 3);
        }
    }
}
