/*
 * Shows the items of one check task as rows where each item gets a safe, danger or not-installed
 * status and an optional remark, and sends every change to the server. Each binding builds an
 * inner ViewHolder that restores the stored status without sending anything and then listens on
 * the radio group. A user pick sends an UpdateCheckItemState through HttpManager and calls the
 * refresh callback. Child clicks open the danger, danger-info or key-point screens with the task
 * number, address and coordinates given to the constructor.
 */
package com.dorbeno.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.request.UpdateCheckItemState;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.listener.MyWatcher;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.ui.DangerContentActivity;
import com.dorbeno.ui.DangerInfoActivity;
import com.dorbeno.ui.KeyPointActivity;
import com.dorbeno.util.AppConsts;

import java.util.List;

public class OrderCheckAdapter extends BaseQuickAdapter<ViewCheckDetailRes.DataBean.Item, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {
    List<ViewCheckDetailRes.DataBean.Item> data;
    String address;
    String latlng;
    String taskDetailNo;
    RecyclerView recyclerView;
    // radio changes fired while items are being bound must not send requests
    boolean isRequest=false;
    /**
     * Called with 0 after each status change made by the user.
     */
    Consumer refresh;
    /**
     * Called with the item's ItemId when the item leaves the danger status while
     * isShowLookDanger() is true.
     */
    Consumer<Integer> delete;

    public OrderCheckAdapter(List<ViewCheckDetailRes.DataBean.Item> data,
                             RecyclerView recyclerView, String taskDetailNo,
                             String address, String latlng,
                             Consumer refresh,Consumer<Integer> delete) {
        super(R.layout.item_order_detail, data);
        this.data = data;
        this.address = address;
        this.latlng = latlng;
        this.taskDetailNo = taskDetailNo;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this);
        setOnItemChildClickListener(this);
        this.recyclerView=recyclerView;
        recyclerView.postDelayed(()->isRequest=true,800);
        this.refresh=refresh;
        this.delete=delete;
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewCheckDetailRes.DataBean.Item item) {
        // The remark panel is shown only when the item already has a remark, and is hidden again
        // for a recycled row whose item has none.
        helper.addOnClickListener(R.id.tv_danger)
                .addOnClickListener(R.id.tv_location)
                .addOnClickListener(R.id.ll_top)
                .addOnClickListener(R.id.rb_remark)
                .setGone(R.id.ll_remark,item.Remark!=null&&item.Remark.length()>0)
                .addOnClickListener(R.id.tv_location_safe);
                    EditText editText= helper.getView(R.id.et_mark);
                    // The remark toggle carries its own panel in its tag, so onItemChildClick can
                    // flip the panel without a view lookup.
                    helper.getView(R.id.rb_remark).setTag(helper.getView(R.id.ll_remark));
                    // The watcher from the previous binding is removed before setText; otherwise
                    // filling in this item's remark would fire that watcher and write the text
                    // into the other item.
                    Object oldTag = editText.getTag();
                    if(oldTag!=null&&oldTag instanceof MyWatcher){
                        editText.removeTextChangedListener((MyWatcher) oldTag);
                    }
                    editText.setText(item.Remark==null?"":item.Remark);
                    ViewHolder holder = new ViewHolder(helper.itemView,item);
                    // On input the watcher stores the text in item.Remark and lets the holder
                    // resend the current status with the new remark.
                    MyWatcher myWatcher = new MyWatcher(s -> {
                        item.Remark=s;
                        holder.updataRemark();
                    },5000);
                    editText.setTag(myWatcher);
                    editText.addTextChangedListener(myWatcher);
    }

    /**
     * The intent first carries the clicked item's hidden-danger list. The two location views
     * discard it and open the key-point screen instead.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(view.getContext(), DangerContentActivity.class);
        intent.putExtra(AppConsts.dangercontent, data.get(position).HiddenDangerList);
        if (view.getId() == R.id.tv_danger) {
            intent.putExtra(AppConsts.addr, address);
            intent.putExtra(AppConsts.lat, latlng);
            intent.putExtra(AppConsts.taskDetailNo, taskDetailNo);
            intent.putExtra(AppConsts.itemId, data.get(position).ItemId);
            view.getContext().startActivity(intent);
        } else if (view.getId() == R.id.ll_top) {
            intent.setClass(view.getContext(), DangerInfoActivity.class);
            view.getContext().startActivity(intent);
        }else if(view.getId()==R.id.tv_location){
            startKeypoint(view,position);
        }else if(view.getId()==R.id.tv_location_safe){
            startKeypoint(view,position);
        }
        else if(view.getId()==R.id.rb_remark){
            // The tag was set in convert to this row's remark panel, and the click flips it
            // between visible and gone.
            LinearLayout linearLayout = (LinearLayout) view.getTag();
            linearLayout.setVisibility(linearLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Opens KeyPointActivity with the item's key positions plus the same task, address,
     * coordinates and item id that the danger screen gets.
     */
    private void startKeypoint(View view, int position) {
        Intent intent = new Intent(view.getContext(), KeyPointActivity.class);
        intent.putExtra(AppConsts.keypoint,data.get(position).KeyPositionList);
        intent.putExtra(AppConsts.addr, address);
        intent.putExtra(AppConsts.lat, latlng);
        intent.putExtra(AppConsts.taskDetailNo, taskDetailNo);
        intent.putExtra(AppConsts.itemId, data.get(position).ItemId);
        view.getContext().startActivity(intent);
    }

    public class ViewHolder {
        public TextView item_name;
        public RadioButton rg_safe;
        public RadioButton rg_danger;
        public RadioButton rg_uninstall;
        public RadioGroup rg;
        public EditText et_reamrk;
        ViewCheckDetailRes.DataBean.Item item;
        public TextView tv_location_safe;
        public TextView tv_danger;
        public TextView tv_location;
        public RadioButton rb_ring;

        public ViewHolder(View rootView, ViewCheckDetailRes.DataBean.Item item) {
            this.item=item;

            rb_ring=rootView.findViewById(R.id.rb_ring);
            item_name=rootView.findViewById(R.id.item_name);
            item_name.setText(item.ItemName);
            rg_safe=rootView.findViewById(R.id.rg_safe);
            rg_danger=rootView.findViewById(R.id.rg_danger);
            rg_uninstall=rootView.findViewById(R.id.rg_uninstall);
            rg=rootView.findViewById(R.id.rg);
            et_reamrk=rootView.findViewById(R.id.et_mark);
            tv_location_safe=rootView.findViewById(R.id.tv_location_safe);
            tv_danger=rootView.findViewById(R.id.tv_danger);
            tv_location=rootView.findViewById(R.id.tv_location);

            // The listener is removed first, so restoring the saved status with rg.check cannot
            // send a request.
            rg.setOnCheckedChangeListener(null);
            // Status codes 1, 2 and 3 map to safe, danger and not installed, the same codes that
            // checkItem sends; checkItem with false only updates the sub-action views.
            if(item.CheckStatus==1){
                checkItem(R.id.rg_safe,item,false);
                rg.check(R.id.rg_safe);
            }else if(item.CheckStatus==2){
                checkItem(R.id.rg_danger,item,false);
                rg.check(R.id.rg_danger);
            }else if(item.CheckStatus==3){
                checkItem(R.id.rg_uninstall,item,false);
                rg.check(R.id.rg_uninstall);
            }else{
                // No status chosen yet: a recycled row drops the previous item's choice.
                rg.clearCheck();
            }
            rg.setOnCheckedChangeListener((group,id)-> {
                if(isRequest){
                    UpdateCheckItemState request = checkItem(id, item, true);
                    // Switching to safe or not installed runs the delete callback first; then the
                    // request is queued and the owner is told to refresh.
                    if(id!=R.id.rg_danger){
                        if(item.isShowLookDanger()){
                            delete.consume(item.ItemId);
                        }
                    }
                    HttpManager.getInstance().sequentialRequset(request);
                    refresh.consume(0);
                }

            });

            rb_ring.setChecked(item.isCheckedRing(item.CheckType,item.CheckStatus,
                    item.HiddenDangerList,item.KeyPositionList));
        }




        /**
         * Shows the sub-actions for status id. Only when the isRequest parameter is true does it
         * build the matching request, using the remark currently typed. It returns null otherwise,
         * or for an unknown id.
         */
        private UpdateCheckItemState checkItem(int id, ViewCheckDetailRes.DataBean.Item item,boolean isRequest) {
            String remark=et_reamrk.getText().toString();
            UpdateCheckItemState request=null;
            if (id == R.id.rg_safe) {
                hidsubDanger(false, false);
                // The safe-location button appears only for CheckType 2, and its label reads look
                // or photo depending on isShowLookLocation().
                tv_location_safe.setVisibility(item.CheckType==2?View.VISIBLE:View.GONE);
                tv_location_safe.setText(item.isShowLookLocation() ? R.string.look_location : R.string.photo_location);
                if (isRequest)
                    request= new UpdateCheckItemState(taskDetailNo,item.ItemId, 1, remark);
            } else if (id == R.id.rg_danger) {
                tv_location_safe.setVisibility(View.GONE);
                // With at least one hidden danger, the location button shows for CheckType 2 and
                // the danger button shows when the first danger's NeedImg is true; with an empty
                // list, both keep their earlier visibility.
                if (!item.HiddenDangerList.isEmpty()) {
                    hidsubDanger(item.CheckType==2,item.HiddenDangerList.get(0).NeedImg);
                }
                tv_location.setText( item.isShowLookLocation() ? R.string.look_location: R.string.photo_location);
                if (isRequest)
                    request= new UpdateCheckItemState(taskDetailNo,item.ItemId, 2,remark);
                tv_danger.setText(item.isShowLookDanger() ? R.string.look_danger : R.string.photo_danger);
            } else if (id == R.id.rg_uninstall) {
                hidsubDanger(false, false);
                tv_location_safe.setVisibility(View.GONE);
                if (isRequest)
                    request= new UpdateCheckItemState(taskDetailNo,item.ItemId, 3, remark);
            }
            return request;
        }

        /**
         * Resends the current status only when a status is chosen (id is not -1) and the remark is
         * not empty. For example, with danger checked and the remark "ab", it sends status 2 with
         * "ab"; clearing the text sends nothing.
         */
        public void updataRemark(){
            int id=rg.getCheckedRadioButtonId();
            String remark= et_reamrk.getText().toString();
            if(id!=-1&&remark!=null&&remark.length()>0) {
                UpdateCheckItemState request = checkItem(id, item, true);
                HttpManager.getInstance().sequentialRequset(request);
            }
        }

        private void hidsubDanger(boolean isShowLocaion,boolean isShowLookDanger) {
            tv_location.setVisibility(isShowLocaion ? View.VISIBLE : View.GONE);
            tv_danger.setVisibility(isShowLookDanger ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Turns requests off, rebinds every row and turns requests back on 800 ms later.
     */
    public void notifyNoReq(){
        isRequest=false;
        recyclerView.postDelayed(()->{
            isRequest=true;
        },800);
        notifyDataSetChanged();
    }

    /**
     * True only when every item reports isChecked(); an empty list counts as finished.
     */
    public boolean isFinish(){
        for(ViewCheckDetailRes.DataBean.Item item:getData()){
            if(!item.isChecked()) return false;
        }
        return true;
    }

}
