/*
 * Shows the signed-in worker's name and phone from shared preferences and sends menu taps to the
 * history, help, about and checking-list screens. Logout goes through a confirm popup that clears
 * the saved token, so LoginActivity no longer skips straight to HomeActivity.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.dorbeno.base.BaseFragment;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.my_fragment)
public class MyFragment extends BaseFragment {
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_number)
    TextView tv_number;

    @Event(value = {R.id.tv_order, R.id.tv_info, R.id.tv_about, R.id.tv_exit, R.id.tv_checking_list})
    private void clicked(View view) {
        if (view.getId() == R.id.tv_order) {
            startActivity(new Intent(ctx, HistoryOrderActivity.class));
        } else if (view.getId() == R.id.tv_info) {
            startActivity(new Intent(ctx, HelpActivity.class));
        } else if (view.getId() == R.id.tv_about) {
            startActivity(new Intent(ctx, AboutActivity.class));
        } else if (view.getId() == R.id.tv_exit) {
            showExit();
        } else if (view.getId() == R.id.tv_checking_list) {
            startActivity(new Intent(ctx, CheckingListActivity.class));
        }
    }

    @Override
    public void initView() {
        tv_name.setText(SPImpl.getSPInstance().getString(AppConsts.name));
        tv_number.setText(SPImpl.getSPInstance().getString(AppConsts.phone));
    }

    /**
     * Only the token and the password under "1" are cleared; the account under "0", name and phone
     * stay stored, so the login screen still fills in the account. The hosting activity is
     * finished after LoginActivity is started.
     */
    private void showExit() {
        new XPopup.Builder(ctx).asConfirm(getString(R.string.exit_account), "", () -> {
            SPImpl.getSPInstance().putString(AppConsts.token, "");
            SPImpl.getSPInstance().putString("1", "");
            startActivity(new Intent(ctx, LoginActivity.class));
            getActivity().finish();
        }).show();
    }

}
