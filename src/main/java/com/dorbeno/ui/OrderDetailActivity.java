/*
 * Shows one check task's details, collects check results, hazard photos and a signature, and
 * submits or cancels the task through HttpManager requests. The detail arrives as a serialized
 * intent extra. initViewData turns it into check-item rows and a flat hazard list, where each
 * DangerHeader is followed by its HiddenInner photo entries, and it runs again whenever a fresh
 * ViewCheckDetailRes arrives. Replies to every request come back through onSuccess, which tells
 * them apart by type, and the adapters call consume to ask for a reload. Photo uploads share
 * tempHeader and tempLocation between showAndUploadPic and the upload reply, and results from the
 * sign, refuse and not-at-home screens return through onActivityResult.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dorbeno.adapter.OrderCheckAdapter;
import com.dorbeno.adapter.OrderWorkDangerAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.bean.DangerHeader;
import com.dorbeno.bean.HiddenInner;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.Constant;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.MapUtil;
import com.dorbeno.common.utils.PhoneUtil;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.request.ImageUpload;
import com.dorbeno.http.request.UpdateTaskState;
import com.dorbeno.http.request.ViewCheckDetail;
import com.dorbeno.http.result.ImageUploadRes;
import com.dorbeno.http.result.UpdateTaskStateRes;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.DumbbellTextView;
import com.dorbeno.view.LableText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.order_detail_fragment)
public class OrderDetailActivity extends BaseActivity implements Consumer {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen apart
     * by these values.
     */
    public static final int SIGNVIEW = 2;
    public static final int DANGER = 3;
    public static final int REFUSE = 4;
    public static final int NOTATHOME = 5;

    @ViewInject(R.id.tatal_mark)
    EditText tatal_mark;

    @ViewInject(R.id.tv_check)
    DumbbellTextView tv_check;

    @ViewInject(R.id.iv_sign)
    ImageView iv_sign;

    @ViewInject(R.id.rv_check)
    RecyclerView rv_check;

    @ViewInject(R.id.rv_danger)
    RecyclerView rv_danger;

    @ViewInject(R.id.tv_task_name)
    DumbbellTextView tv_task_name;

    @ViewInject(R.id.tv_task_type)
    DumbbellTextView tv_task_type;

    @ViewInject(R.id.tv_task_time)
    DumbbellTextView tv_task_time;

    @ViewInject(R.id.tv_plan_time)
    DumbbellTextView tv_plan_time;

    @ViewInject(R.id.rl_sign)
    RelativeLayout rl_sign;

    @ViewInject(R.id.tv_danger)
    DumbbellTextView tv_danger;

    @ViewInject(R.id.bt_set)
    Button bt_set;

    @ViewInject(R.id.scrollview)
    NestedScrollView scrollview;

    @ViewInject(R.id.tv_sign)
    DumbbellTextView tv_sign;

    @ViewInject(R.id.order_mark)
    DumbbellTextView order_mark;

    @ViewInject(R.id.order_info)
    DumbbellTextView order_info;

    @ViewInject(R.id.task_name)
    TextView task_name;

    @ViewInject(R.id.tv_user_name)
    DumbbellTextView tv_user_name;

    @ViewInject(R.id.tv_order_status)
    DumbbellTextView tv_order_status;

    @ViewInject(R.id.tv_check_time)
    TextView tv_check_time;

    @ViewInject(R.id.tv_address)
    TextView tv_address;

    @ViewInject(R.id.tv_lables)
    LableText tv_lables;

    @ViewInject(R.id.ll_lable)
    LinearLayout ll_lable;
    @ViewInject(R.id.ll_btns)
    LinearLayout ll_btns;


    /**
     * Last vertical scroll offset, recorded by the scroll listener so that a rebuild in
     * initViewData can scroll back to it.
     */
    private int tempScrox;
    /**
     * Coordinates from the intent joined as "lat,lng", for example "0.0,0.0" when both extras are
     * missing; this string is passed to both adapters.
     */
    private String latlng;
    /**
     * Detail request built once in viewDetail; the same object is resent on later reloads.
     */
    ViewCheckDetail viewCheckDetail;

    OrderCheckAdapter work_chackAdapter;

    OrderWorkDangerAdapter dangerAdapter;

    /**
     * Check items of the current detail. The list object is kept and refilled, while the adapter
     * wrapping it is rebuilt on every refresh.
     */
    List<ViewCheckDetailRes.DataBean.Item> workCheckList;

    private ViewCheckDetailRes checkDetailRes;

    /**
     * Flat list for the hazard adapter: each DangerHeader is followed by its HiddenInner entries,
     * so positions here count headers and sub-items together.
     */
    ArrayList<MultiItemEntity> dangerlist;

    String plandate;
    boolean isRefresh = true;
    /**
     * True once a signature exists, either from the server's EleSignature or after SignActivity
     * reports completion; submitting requires it.
     */
    boolean isSignature;
    /**
     * Records which action the pending UpdateTaskState belongs to, so that the reply shows the
     * matching toast.
     */
    boolean isCancle;
    private String taskDetailNo;

    @Event({R.id.bt_set, R.id.bt_cancle, R.id.bt_start, R.id.bt_refuse, R.id.bt_notinhome, R.id.tv_sign, R.id.tv_address, R.id.tv_user_name})
    private void clicked(View v) {
        // Submitting needs every check item finished and then a signature. The finish check comes
        // first, so an unsigned, unfinished task shows only the unfinished toast.
        if (v.getId() == R.id.bt_set) {
            if (work_chackAdapter.isFinish()) {
                if (isSignature) {
                    showPlanResult(false);
                } else {
                    CustomToast.showToast(R.string.unsign);
                }
            } else {
                CustomToast.showToast(R.string.unfinish);
            }
        } else if (v.getId() == R.id.bt_cancle) {
            showPlanResult(true);
        } else if (v.getId() == R.id.bt_refuse) {
            // setClass reuses this screen's own intent, so all of its extras, such as the task
            // number, travel to the next screen.
            startActivityForResult(getIntent().setClass(ctx, RefuseActivity.class), REFUSE);
        } else if (v.getId() == R.id.bt_notinhome) {
            startActivityForResult(getIntent().setClass(ctx, NotAtHomeActivity.class), NOTATHOME);
        } else if (v.getId() == R.id.tv_address) {
            double dlat = getIntent().getDoubleExtra(AppConsts.lat, 0);
            double dlng = getIntent().getDoubleExtra(AppConsts.lon, 0);
            // A zero in either coordinate counts as no location, and zero is also the default when
            // an extra is absent.
            if (dlat != 0 && dlng != 0) {
                startMap(dlat, dlng);
            } else {
                CustomToast.showToast(R.string.nolocation);
            }
        } else if (v.getId() == R.id.bt_start) {
            new XPopup.Builder(v.getContext()).asConfirm(v.getContext().getString(R.string.start_hint), "", () -> {
                // The start request carries the task number from the current detail; its reply
                // comes back through onSuccess.
                ViewCheckDetail startCheck = new ViewCheckDetail(taskDetailNo,ViewCheckDetail.START);
                HttpManager.getInstance().sequentialRequset(startCheck);
            }).show();
        } else if (v.getId() == R.id.tv_user_name) {
            // The dialog opens only when a detail is loaded and has a phone number, and the call
            // is placed only after the user confirms.
            if (checkDetailRes != null && !TextUtils.isEmpty(checkDetailRes.Data.CustomerTel)) {
                new XPopup.Builder(v.getContext()).
                        asConfirm(StringUtil.getIdStr(v.getContext(), R.string.calluser), checkDetailRes.Data.CustomerTel,
                                StringUtil.getIdStr(v.getContext(), com.lxj.xpopup.R.string.cancel), StringUtil.getIdStr(v.getContext(), R.string.call),
                                () -> {
                                    PhoneUtil.getInstance(OrderDetailActivity.this).callUser(checkDetailRes.Data.CustomerTel);
                                }, null, false).show();
            } else {
                CustomToast.showToast(R.string.phone_null);
            }
        } else if (v.getId() == R.id.tv_sign) {
            startActivityForResult(getIntent().setClass(ctx, SignActivity.class), SIGNVIEW);
        }
    }

    @Override
    protected void initView() {
        initTitleText(R.string.order_detail);
        tv_sign.setRightText(R.string.lable_sign, R.color.textview_defaultgray);
        tv_sign.setRightTextSize(0.9f);

        Intent intent = getIntent();
        checkDetailRes = (ViewCheckDetailRes) intent.getSerializableExtra(AppConsts.checkdetail);
        // Without this extra the method stops here, so the lists, the adapters and the delete
        // callback stay unset.
        if (checkDetailRes == null) return;

        tv_user_name.setRightTextAndDraw(R.drawable.home_icon_phone, checkDetailRes.Data.CustomerName);
        tv_user_name.setRightTextColor(R.color.black);
        tatal_mark.setText(checkDetailRes.Data.Remark);
        tv_address.setText(checkDetailRes.Data.DetailAddress);

        tv_check.setRightTextSize(0.9f);

        workCheckList = new ArrayList<>();

        dangerlist = new ArrayList<>();

        latlng = intent.getDoubleExtra(AppConsts.lat, 0) + "," + intent.getDoubleExtra(AppConsts.lon, 0);

        // 滚动到顶部
        scrollview.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> tempScrox = scrollY);
        // Posted so that the scroll runs after layout. initViewData later posts its own scroll
        // back to tempScrox, which still holds 0 on the first pass.
        scrollview.post(() -> scrollview.scrollTo(0, 0));
        // Leaving danger deletes the item's recorded dangers on the server.
        delete = (itemId) -> {
            // Every item whose ItemId matches gets a delete request. taskDetailNo is read when the
            // callback runs, so the request uses the number of the latest detail.
            for (ViewCheckDetailRes.DataBean.Item item : workCheckList)
                if (item.ItemId == itemId) HttpManager.getInstance().sequentialRequset(item.createDelete(taskDetailNo));
        };
        initViewData();
    }

    /**
     * Rebuilds the screen from checkDetailRes. It is called from initView and again for each
     * ViewCheckDetailRes reply.
     */
    private void initViewData() {
        workCheckList.clear();
        tv_order_status.setRightTextAndSize(checkDetailRes.Data.OrderState, 0.9f);
        tv_check_time.setText(TextUtils.isEmpty(checkDetailRes.Data.LastDate) ? StringUtil.getIdStr(ctx, R.string.lastdate_empty) :
                StringUtil.getFormatIdStr(ctx, R.string.lastdate, checkDetailRes.Data.LastDate));

        if (checkDetailRes.Data.ItemList != null) workCheckList.addAll(checkDetailRes.Data.ItemList);

        // 不同状态下的viewDisplay
        boolean proccess = checkDetailRes.Data.ItemList != null && checkDetailRes.Data.ItemList.size() > 0;
        // A non-empty item list shows signing, hazards and the submit button and hides the ll_btns
        // row; an empty or missing list does the reverse.
        rl_sign.setVisibility(proccess ? View.VISIBLE : View.GONE);
        tv_danger.setVisibility(proccess ? View.VISIBLE : View.GONE);
        bt_set.setVisibility(proccess ? View.VISIBLE : View.GONE);
        ll_btns.setVisibility(proccess ? View.GONE : View.VISIBLE);

        order_mark.setVisibility(workCheckList.size() > 0 ? View.VISIBLE : View.GONE);
        tatal_mark.setVisibility(workCheckList.size() > 0 ? View.VISIBLE : View.GONE);
        // A new adapter is built on each refresh over the same workCheckList. This activity is
        // passed as the consumer the adapter calls to reload, and delete is passed as the item
        // callback.
        work_chackAdapter = new OrderCheckAdapter(workCheckList, rv_check, checkDetailRes.Data.TaskDetailNo, checkDetailRes.Data.DetailAddress, latlng, this, delete);

        // taskDetailNo and plandate must be set before convertData runs, because it stamps headers
        // with the task number and falls back to plandate for deadlines.
        taskDetailNo = checkDetailRes.Data.TaskDetailNo;
        plandate = checkDetailRes.Data.PlanDate;

        convertData(workCheckList);

        // The hazard adapter is built only once and keeps dangerlist, which convertData refills in
        // place. On the first pass convertData runs before this adapter exists, so its show,
        // notify and expand step is skipped then.
        if (dangerAdapter == null) {
            dangerAdapter = new OrderWorkDangerAdapter(dangerlist, rv_danger, OrderDetailActivity.this, checkDetailRes.Data.TaskDetailNo, checkDetailRes.Data.DetailAddress, latlng);
        }
        tv_task_type.setRightText(checkDetailRes.Data.TaskTypeName, 0);
        task_name.setText(checkDetailRes.Data.TaskName);
        tv_task_time.setRightText(checkDetailRes.Data.StartAndEndDate, 0);
        tv_plan_time.setRightText(checkDetailRes.Data.PlanDate, 0);
        work_chackAdapter.notifyNoReq();

        isSignature = !TextUtils.isEmpty(checkDetailRes.Data.EleSignature);

        if (checkDetailRes.Data.Tags != null && checkDetailRes.Data.Tags.size() > 0) {
            ll_lable.setVisibility(View.VISIBLE);
            // Only the first tag is shown.
            tv_lables.setMyText(checkDetailRes.Data.Tags.get(0).TagName, checkDetailRes.Data.Tags.get(0).Time + "");
        }
        // Restores the scroll offset recorded before the rebuild.
        scrollview.post(() -> scrollview.scrollTo(0, tempScrox));

        // Pictures picked in the hazard adapter arrive with their header's position in dangerlist.
        // That position becomes tempHeader before the upload starts.
        dangerAdapter.setSelectPicResult((picture, tempHeader) -> {
            OrderDetailActivity.this.tempHeader = tempHeader;
            showAndUploadPic(picture);
        });
    }

    @Override
    public void onSuccess(Object response) {
        // Replies are told apart by type. The BaseRes branch is reached only when none of the
        // earlier types match, so it handles the remaining replies.
        if (response instanceof ViewCheckDetailRes) {
            checkDetailRes = (ViewCheckDetailRes) response;
            initViewData();
        } else if (response instanceof ImageUploadRes) {
            ImageUploadRes imageUploadRes = (ImageUploadRes) response;

            // showAndUploadPic filled tempHeader and tempLocation for this batch. The i-th
            // returned URL goes to the sub-item inserted for the i-th path; for example,
            // tempLocation {1, 2} fills sub-items 1 and 2.
            DangerHeader dangerHeader = (DangerHeader) dangerlist.get(tempHeader);
            ArrayList<String> result = imageUploadRes.getImages("");
            for (int i = 0; i < result.size(); i++) {
                HiddenInner hiddenInner = dangerHeader.getSubItems().get(tempLocation[i]);
                hiddenInner.ImageUrl = result.get(i);
            }
            // Once the URLs are filled in, the whole header is sent as a state update.
            HttpManager.getInstance().sequentialRequset(dangerHeader.convertUpdateDangerState());
        } else if (response instanceof UpdateTaskStateRes) {
            // isCancle was set in showPlanResult before the request went out.
            CustomToast.showToast(isCancle ? R.string.cancel_success : R.string.upload_success);
            finish();
        } else if (response instanceof BaseRes) {
            isRefresh = true;
            dangerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 转变为Adapter需要的结构
     */
    private void convertData(List<ViewCheckDetailRes.DataBean.Item> remoteSourceData) {
        // Only hazards with IsCheck set become headers. Each header gets one sub-item per
        // non-empty comma-separated image path, then one blank sub-item at the end. For
        // ImproveImageUrl "a.jpg,,b.jpg" the split gives "a.jpg", "" and "b.jpg", so there are two
        // image sub-items plus the blank one, three in all.
        dangerlist.clear();
        DangerHeader dangerHeader;
        for (ViewCheckDetailRes.DataBean.Item bean : remoteSourceData) {
            // Each item must carry a non-null HiddenDangerList for this loop to run.
            for (ViewCheckDetailRes.DataBean.Item.HiddenDanger hiddenDanger : bean.HiddenDangerList) {
                if (hiddenDanger.IsCheck) {
                    // The last flag is true only when ImproveStatus is 2; the deadline text comes
                    // from getDeadLine.
                    dangerHeader = new DangerHeader(hiddenDanger.HiddenDangerName, hiddenDanger.getImproveStatus(), hiddenDanger.Ascription, getDeadLine(hiddenDanger.ImproveDeadlineDate), taskDetailNo, bean.ItemId, hiddenDanger.ImproveStatus == 2);
                    dangerHeader.remark = hiddenDanger.Remark;
                    // The stored server address, or a built-in default, is prefixed to each
                    // relative image path to form the display URL, and the relative path is kept
                    // beside it.
                    String serverIp = SPImpl.getSPInstance().getString(AppConsts.serverip, "http://203.0.113.10:17065");
                    if (!TextUtils.isEmpty(hiddenDanger.ImproveImageUrl)) {
                        if (hiddenDanger.ImproveImageUrl.contains(",")) {
                            String[] mgUrl = hiddenDanger.ImproveImageUrl.split(",");
                            for (String img : mgUrl) {
                                if (img != null && img.length() > 0) {
                                    dangerHeader.addSubItem(new HiddenInner(hiddenDanger.HiddenDangerId, hiddenDanger.ItemId, hiddenDanger.IsCheck, hiddenDanger.NeedImg, img, serverIp + img, hiddenDanger.Remark));
                                }
                            }
                        } else {
                            dangerHeader.addSubItem(new HiddenInner(hiddenDanger.HiddenDangerId, hiddenDanger.ItemId, hiddenDanger.IsCheck, hiddenDanger.NeedImg, hiddenDanger.ImproveImageUrl, serverIp + hiddenDanger.ImproveImageUrl, hiddenDanger.Remark));
                        }
                    }
                    // The blank sub-item stays last. showAndUploadPic inserts new photos just
                    // before it and clones sub-item 0, which this line guarantees exists.
                    dangerHeader.addSubItem(new HiddenInner(hiddenDanger.HiddenDangerId, hiddenDanger.ItemId, hiddenDanger.IsCheck, hiddenDanger.NeedImg, "", "", ""));
                    dangerlist.add(dangerHeader);
                }
            }
        }
        // dangerAdapter is null on the first call from initViewData, so the hazard section is
        // shown or hidden only on later refreshes.
        if (dangerlist != null && dangerAdapter != null) {
            isShouHiddangerview(dangerlist.size() > 0);
            dangerAdapter.notifyDataSetChanged();
            dangerAdapter.expandAll();
        }
    }

    /**
     * Submit and cancel both send a COMMIT UpdateTaskState with the remark text, and only the
     * cancel flag differs. Cancelling first asks for confirmation, while submitting sends at once.
     */
    private void showPlanResult(boolean cancle) {
        isCancle = cancle;
        String mark = tatal_mark.getText().toString();

        mark = TextUtils.isEmpty(mark) ? "" : mark;

        UpdateTaskState updateTaskState = new UpdateTaskState(taskDetailNo, UpdateTaskState.COMMIT, mark);

        if (cancle) {
            new XPopup.Builder(ctx).
                    asConfirm(getString(R.string.cancle_plan_dlg), getString(R.string.cancle_plan_hint), () -> {
                        updateTaskState.setIsCancle(true);
                        HttpManager.getInstance().sequentialRequset(updateTaskState);
                    }).show();
        } else {
            updateTaskState.setIsCancle(false);
            HttpManager.getInstance().sequentialRequset(updateTaskState);
        }
    }

    /**
     * Filled by showAndUploadPic and read by the upload reply in onSuccess. tempHeader is the
     * header's position in dangerlist, and tempLocation holds the sub-item index of each path in
     * upload order. Only the latest batch is held, so each reply is matched against the batch
     * queued last.
     */
    int[] tempLocation;
    int tempHeader;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The signature is always read from the same file, so Glide's memory and disk caches are
        // bypassed; a cached copy would show an earlier signature after re-signing.
        if (requestCode == SIGNVIEW && data != null && data.getBooleanExtra(AppConsts.isFinish, false)) {
            isSignature = true;
            Glide.with(ctx).load(Constant.TEMP_PATH + "sign.jpeg").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_sign);
        } else if (requestCode == DANGER && data != null) {
            ArrayList<String> filePath = data.getStringArrayListExtra(AppConsts.picPath);
            // A missing position defaults to 0, the first entry of dangerlist.
            tempHeader = data.getIntExtra(AppConsts.parentPositino, 0);
            showAndUploadPic(filePath);
        } else if (data != null && (requestCode == NOTATHOME || requestCode == REFUSE)) {
            // A nonzero dealResult closes this screen as well; 0 or a missing extra keeps it open.
            if (data.getIntExtra(AppConsts.dealResult, 0) != 0) {
                finish();
            }
        }
    }

    /**
     * 显示及上传拍照数据
     */
    private void showAndUploadPic(List<String> picPaths) {
        if (picPaths == null || picPaths.isEmpty()) return;
        int posi = 0;
        tempLocation = new int[picPaths.size()];
        // The position must hold a DangerHeader. The insert into dangerlist below assumes the
        // header's sub-items directly follow it there.
        DangerHeader dangerHeader = (DangerHeader) dangerlist.get(tempHeader);
        for (String path : picPaths) {
            HiddenInner hiddenInner = dangerHeader.getSubItem(0).cloneSelf(path);
            // Each photo goes just before the trailing blank sub-item. With the header at position
            // 4 and sub-items [image, blank], the first path gets local 1, giving [image, new,
            // blank], and enters dangerlist at 4 + 1 + 1 = 6. A second path gets local 2 and
            // position 7.
            int local = dangerHeader.getSubItems().size() - 1;
            dangerHeader.addSubItem(local, hiddenInner);
            tempLocation[posi] = local;
            posi++;
            dangerlist.add(tempHeader + 1 + local, hiddenInner);
        }

        // All paths go in one upload, and the reply's URLs are matched back by order through
        // tempLocation.
        ImageUpload imageUpload = new ImageUpload(picPaths.toArray(new String[picPaths.size()]));
        HttpManager.getInstance().sequentialRequset(imageUpload);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers before viewDetail, which may send a request.
        setRequsetListener();
        viewDetail();
    }

    /**
     * The first call only builds the request, while the first display comes from the intent extra
     * in initView. Later calls, including those from consume, clear isSucceed and resend the same
     * object after a 200 ms delay.
     */
    public void viewDetail() {
        if (isRefresh) {
            if (viewCheckDetail == null) {
                viewCheckDetail = new ViewCheckDetail(getIntent().getStringExtra(AppConsts.taskDetailNo));
            } else {
                viewCheckDetail.isSucceed = false;
                bt_set.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpManager.getInstance().sequentialRequset(viewCheckDetail);
                    }
                }, 200);
            }
        }
    }


    private String getDeadLine(String improveDeadlineDate) {
        // An empty deadline falls back to the first ten characters of plandate with dashes turned
        // to dots, so "yyyy-MM-dd hh:mm" becomes "yyyy.MM.dd". In that case plandate must be
        // non-null and at least ten characters long.
        return StringUtil.getFormatIdStr(ctx, R.string.dead_time, TextUtils.isEmpty(improveDeadlineDate) ? plandate.substring(0, 10).replace("-", ".") : improveDeadlineDate);
    }

    private void isShouHiddangerview(boolean is) {
        rv_danger.setVisibility(is ? View.VISIBLE : View.GONE);
        tv_danger.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * Set in initView and passed to each new OrderCheckAdapter.
     */
    Consumer<Integer> delete;

    @Override
    public void consume(Object position) {
        // The argument is ignored; any consumer call reloads the detail.
        viewDetail();
    }

    /**
     * 调用地图
     */
    private void startMap(double lat, double lon) {
        MapUtil mapUtil = new MapUtil(ctx);
        String[] mapPackageNames = mapUtil.getMaps();
        // With no map found, a toast is shown instead of the picker.
        if (mapPackageNames.length == 0) {
            CustomToast.showToast(R.string.nomap);
            return;
        }
        new XPopup.Builder(ctx).asBottomList(ctx.getString(R.string.map), mapPackageNames, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // The chosen list text names the map to launch, and the task's coordinates and
                // address go with it.
                mapUtil.startMap(text, lat, lon, checkDetailRes.Data.DetailAddress);
            }
        }).show();
    }
}
