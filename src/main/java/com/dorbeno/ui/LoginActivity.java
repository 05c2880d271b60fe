/*
 * Signs a worker in and keeps them signed in. initView fills the fields from shared preferences
 * and goes straight to HomeActivity when a token is already saved. submit sends a LoginGetToken
 * request through HttpManager. onSuccess saves the returned token and profile plus the entered
 * credentials, then opens HomeActivity.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.dorbeno.base.BaseActivity;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.http.request.LoginGetToken;
import com.dorbeno.http.result.GetTokenRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.MyApplication;
import com.dorbeno.securitycheck.R;
import com.dorbeno.upgrade.WelcomeActivity;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.ClearEditText;
import com.dorbeno.view.SetIpDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_account)
    ClearEditText et_account;
    @ViewInject(R.id.et_psd)
    ClearEditText et_psd;
    private LoginGetToken token;

    /**
     * One handler serves both bound views: the set-ip link opens SetIpDialog, and any other id
     * falls through to submit.
     */
    @Event(value = {R.id.bt_login, R.id.tv_set_ip})
    private void login(View view) {
        if (view.getId() == R.id.tv_set_ip) {
            new SetIpDialog(ctx).show();
        } else {
            submit();
        }
    }

    @Override
    protected void initView() {
        //记录屏幕宽高
        requestScreenParam();
        // Keys "0" and "1" hold the last account and password written by onSuccess; MyFragment's
        // logout clears only "1", so the account is still filled in afterwards.
        et_account.setText(SPImpl.getSPInstance().getString("0"));
        et_psd.setText(SPImpl.getSPInstance().getString("1"));

        //页面跳转
        String token = SPImpl.getSPInstance().getString(AppConsts.token);
        // finish does not end initView, so WelcomeActivity below is started whether or not a
        // stored token already sent the user to HomeActivity.
        if (!TextUtils.isEmpty(token)) {
            startActivity(new Intent(ctx, HomeActivity.class));
            finish();
        }
        //检查更新
        Intent intent=new Intent(this,WelcomeActivity.class);
        startActivity(intent);
    }

    private void submit() {
        // The request object is stored in the field token before validation because onSuccess
        // later reads its UserName to save the account.
        setRequsetListener();
        token = new LoginGetToken();
        String accout = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(accout)){
            CustomToast.showToast(R.string.phone_empyt);
            return;
        }
        token.UserName = accout;
        String password = et_psd.getText().toString().trim();
        if (TextUtils.isEmpty(password)){
            CustomToast.showToast(R.string.psd_empyt);
            return;
        }
        token.setPassword(password);
        HttpManager.getInstance().sequentialRequset(token);
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof GetTokenRes) {
            GetTokenRes getTokenRes = (GetTokenRes) o;
            if (getTokenRes != null && getTokenRes.Data != null) {
                SPImpl.getSPInstance().putString(AppConsts.token, getTokenRes.Data.Token);
                SPImpl.getSPInstance().putString(AppConsts.phone, getTokenRes.Data.MobileNo);
                // The password saved here is read from the input field when the response arrives,
                // not taken from the request object.
                SPImpl.getSPInstance().putString("0", token.UserName);
                SPImpl.getSPInstance().putString("1", et_psd.getText().toString().trim());
                SPImpl.getSPInstance().putString(AppConsts.name, getTokenRes.Data.WokerName);
                startActivity(new Intent(ctx, HomeActivity.class));
                finish();
            }
        }
    }

    /**
     * Writes the display's pixel width and height into static fields on MyApplication.
     */
    private void requestScreenParam() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        MyApplication.screenWidth = dm.widthPixels;
        MyApplication.screenHeight = dm.heightPixels;
    }
}
