/*
 * Lets the user pick a reason for rejecting a check task and submit it. initView loads the reason
 * list and creates the RejectCheck for the task number taken from the intent. initGroup turns each
 * reason into a radio button, checkchange copies the chosen reason into the request, and clicked
 * sends it. Any successful generic reply returns dealResult 1 to the caller and closes the screen.
 */
package com.dorbeno.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorbeno.base.BaseActivity;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.http.request.GetRejectReason;
import com.dorbeno.http.request.RejectCheck;
import com.dorbeno.http.result.GetRejectReasonRes;
import com.dorbeno.network.BaseRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_refuse)
public class RefuseActivity extends BaseActivity {

    @ViewInject(R.id.radioGroup)
    RadioGroup group;
    private GetRejectReasonRes reasonRes;
    private RejectCheck rejectCheck;
    @ViewInject(R.id.et_other)
    EditText et_other;
    String tempItem = "";

    @Event(value = R.id.radioGroup, type = RadioGroup.OnCheckedChangeListener.class)
    private void checkchange(RadioGroup group, int id) {
        // This reverses the offset set in initGroup: a button id of 103 gives ReasonId 3, and a
        // reason of -1 (id 99) comes back as -1.
        rejectCheck.ReasonId = id - 100;
        tempItem = ((RadioButton) group.findViewById(id)).getText().toString();
        rejectCheck.ReasonName = tempItem;
        group.invalidate();
        // The extra text box is shown only for labels containing this character, and clicked uses
        // the same test to require text.
        et_other.setVisibility(tempItem.contains("其") ? View.VISIBLE : View.GONE);
    }

    @Event(R.id.bt_set)
    private void clicked(View v){
        String detail=et_other.getText().toString().trim();
        // If nothing is chosen, tempItem is still empty, so the check passes and the request is
        // sent with the reason values set at construction.
        if (TextUtils.isEmpty(detail) && tempItem.contains("其"))
        {
            CustomToast.showToast(R.string.refuse_detail_empty);
            return;
        }
        rejectCheck.OtherReason=detail;
        HttpManager.getInstance().sequentialRequset(rejectCheck);
    }
    @Override
    public void initView() {
        setRequsetListener();
        initTitleText(R.string.refuse);
        GetRejectReason reason = new GetRejectReason();
        HttpManager.getInstance().sequentialRequset(reason);
        String tempNo = getIntent().getStringExtra(AppConsts.taskDetailNo);
        rejectCheck = new RejectCheck(0, tempNo);
    }

    @Override
    public void onSuccess(Object res) {
        if (res instanceof GetRejectReasonRes) {
            reasonRes = (GetRejectReasonRes) res;
            // The reason buttons exist only after this reply, so checkchange cannot fire before
            // rejectCheck exists.
            initGroup();
        } else if (res instanceof BaseRes) {
            setResult(0, getIntent().putExtra(AppConsts.dealResult, 1));
            finish();
        }
    }

    private void initGroup() {
        // With no reasons, both the radio group and the text box are hidden, and only the submit
        // button can send the default request.
        if (reasonRes.Data.DataList.size() == 0) {
            group.setVisibility(View.GONE);
            et_other.setVisibility(View.GONE);
            return;
        }
        for (GetRejectReasonRes.DataBean.Datas data : reasonRes.Data.DataList) {
            RadioButton button = (RadioButton) View.inflate(ctx, R.layout.radio_refuse, null);
            // Offset the view id so it can be mapped back to the reason id
            button.setId(data.ReasonId + 100);
            button.setText(data.ReasonName);
            if (data.ReasonId == -1) {
                // The -1 reason also toggles the text box directly on its own check state,
                // alongside the label test in checkchange.
                button.setOnCheckedChangeListener((v, isCheck) -> {
                    et_other.setVisibility(isCheck ? View.VISIBLE : View.GONE);
                });
            }
            group.addView(button, group.getChildCount());
        }
    }
}
