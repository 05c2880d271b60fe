/*
 * Base screen that wires each activity into the shared HTTP layer and the common title bar.
 * onCreate injects annotated views, builds a loading-dialog displayer and a toast displayer, then
 * passes them to HttpManager together with a network check, a token store backed by SPImpl and
 * this activity as request and token listener. initView runs after that, so subclasses can start
 * requests that report to this screen. onResume repeats the registration on the shared manager.
 * Pull-to-refresh spinners are stopped when a request completes or fails, or 3 seconds after a
 * pull.
 */
package com.dorbeno.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.common.utils.NetworkUtils;
import com.dorbeno.common.utils.StringUtil;
import com.dorbeno.http.HttpService;
import com.dorbeno.http.request.GetTokenSync;
import com.dorbeno.http.result.GetTokenRes;
import com.dorbeno.network.BaseApi;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.network.listener.DialogDisplayer;
import com.dorbeno.network.listener.HttpListener;
import com.dorbeno.network.listener.ToastDisplayer;
import com.dorbeno.network.listener.TokenListener;
import com.dorbeno.network.listener.TokenSuppler;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

import io.reactivex.disposables.Disposable;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity implements HttpListener, TokenListener, SwipeRefreshLayout.OnRefreshListener {
    public Context ctx;
    public Disposable baseSubscribe;
    /**
     * Created on the first showDialog call and reused for every later one, so at most one loading
     * popup exists per activity.
     */
    private BasePopupView popupView;
    @ViewInject(R.id.tv_title_middle)
    TextView tv_title_middle;
    @ViewInject(R.id.tv_title_right)
    TextView tv_title_right;
    @ViewInject(R.id.title_group)
    ConstraintLayout title_group;

    SwipeRefreshLayout refreshLayout;

    /**
     * Dismiss timeout for the loading popup. It removes its own pending post first, so a timeout
     * that fires cannot also leave a queued copy behind.
     */
    Runnable disMissRunnable;

    /**
     * Bound by xUtils to the title bar's left icon, so tapping it closes the screen.
     */
    @Event(R.id.iv_title_left)
    private void clicked(View view) { //onClick事件
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        // Fills the @ViewInject fields and @Event handlers before anything below reads
        // tv_title_middle or tv_title_right. The second pass is rooted at the title bar and runs
        // only when that view was found.
        x.view().inject(this);

        if (title_group != null)
            x.view().inject(title_group);

        disMissRunnable = () -> {
            if (popupView != null) {
                popupView.removeCallbacks(disMissRunnable);
                popupView.dismiss();
            }
        };

        // The two displayers must be assigned before setRequsetListener, which hands them to
        // HttpManager; assigned later, null would be registered.
        displayer = new DialogDisplayer() {
            @Override
            public void showDialog() {
                if (popupView == null) {
                    popupView = new XPopup.Builder(ctx)
                            .hasShadowBg(false) // 设置无阴影
                            .asLoading(StringUtil.getIdStr(ctx, com.dorbeno.network.R.string.loading))
                            .show();
                    popupView.popupInfo.hasShadowBg = false;
                    popupView.removeCallbacks(disMissRunnable);
                    // 40 * 1000 = 40000 ms, so a request that never dismisses the dialog still
                    // releases the screen after 40 seconds.
                    popupView.postDelayed(disMissRunnable, 40 * 1000);
                } else {
                    // Reuse path: the old timeout is cancelled and a fresh 40 s one is posted
                    // after re-showing, so the limit counts from the latest request, not the
                    // first.
                    popupView.removeCallbacks(disMissRunnable);
                    if (popupView.isShow())
                        popupView.dismiss();
                    popupView.show();
                    popupView.postDelayed(disMissRunnable, 40 * 1000);
                }
            }

            @Override
            public void dismissDialog() {
                if (popupView != null) {
                    popupView.removeCallbacks(disMissRunnable);
                    popupView.dismiss();
                }
            }
        };

        toastDisplayer = message -> CustomToast.showToast(ctx, message);


        // Registration comes before initView so that any request a subclass starts in initView
        // already uses this activity's dialog, toast and listeners.
        setRequsetListener();
        initView();
    }

    protected abstract void initView();

    public void initTitleText(String left, String right, View.OnClickListener listener) {
        initTitleText(left);
        setValue(tv_title_right, right);
        // The right-hand text is set either way, but shown only when a click listener is supplied;
        // passing null hides it.
        tv_title_right.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        tv_title_right.setOnClickListener(listener);
    }

    public void initTitleText(int left, int right, View.OnClickListener listener) {
        initTitleText(left);
        setValue(tv_title_right, right);
        tv_title_right.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        tv_title_right.setOnClickListener(listener);
    }

    public void initTitleText(int left, Object right, int rightIcon, View.OnClickListener listener) {
        initTitleText(left);
        setValue(tv_title_right, right);
        // rightIcon must be a drawable resource id. The icon goes in the left compound slot, i.e.
        // before the right-hand text, at its minimum size.
        Drawable drawable = getResources().getDrawable(rightIcon);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_title_right.setCompoundDrawables(drawable, null, null, null);
        tv_title_right.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        tv_title_right.setOnClickListener(listener);
    }

    public void initTitleText(String left) {
        setValue(tv_title_middle, left);
    }

    public void initTitleText(int left) {
        setValue(tv_title_middle, left);
    }

    /**
     * value must be a String or an Integer resource id: a String is shown as is, anything else is
     * cast to int and resolved as a string resource. Nothing happens when the view was not
     * injected.
     */
    private void setValue(TextView textView, Object value) {
        if (textView != null)
            if (value instanceof String)
                textView.setText((String) value);
            else
                textView.setText((int) value);
    }

    /**
     * A failed or finished request stops a running pull-to-refresh spinner; the 3 s timer in
     * onRefresh is only the fallback.
     */
    @Override
    public void onError(Throwable ex, String msg) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onCompleted(String msg) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // baseSubscribe is set by subclasses, if at all; it is disposed only when present and
        // still active, so destroying twice or with no subscription is harmless.
        if (baseSubscribe != null && !baseSubscribe.isDisposed()) {
            baseSubscribe.dispose();
        }
    }

    ToastDisplayer toastDisplayer;

    DialogDisplayer displayer;


    /**
     * Returns this so calls can be chained.
     */
    public BaseActivity setRequsetListener() {

        HttpManager.getInstance()
                .setNetWorkChecker(() -> {
                    // When offline the user gets a toast and false is returned to HttpManager.
                    boolean isAvailable = NetworkUtils.isNetworkAvailable(BaseActivity.this);
                    if (!isAvailable) {
                        CustomToast.showToast(com.dorbeno.network.R.string.check_network);
                    }
                    return isAvailable;
                })
                .setDialogDisplayer(displayer)
                .setToastDisplayer(toastDisplayer)
                .setTokenSuppler(new TokenSuppler<String>() {
                    @Override
                    public void accept(String token) {
                        SPImpl.getSPInstance().putString(AppConsts.token, token);
                    }

                    @Override
                    public String supply() {
                        return SPImpl.getSPInstance().getString(AppConsts.token);
                    }

                    @Override
                    public String baseURL() {
                        // Built from the stored server address on each call, e.g. a stored value S
                        // gives S + "/securitycheck/api/", so a changed address takes effect
                        // without a restart.
                        return SPImpl.getSPInstance().getString(AppConsts.serverip) + "/securitycheck/api/";
                    }
                })
                .setListener(this, this)
        ;
        return this;
    }

    public void setRefreshListener(SwipeRefreshLayout refreshLayout) {
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // 设置下拉刷新监听器
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public BaseApi getApi() {
        // Token request built from two strings stored under the keys "0" and "1".
        return new GetTokenSync(SPImpl.getSPInstance().getString("0"), SPImpl.getSPInstance().getString("1"));

    }

    @Override
    public Class getCls() {
        return HttpService.class;
    }

    @Override
    public void RequestSuccess(Object obj) {
        // Only GetTokenRes results are handled. The new token is written to the same
        // AppConsts.token key that supply() reads, and the phone number is stored beside it.
        if (obj instanceof GetTokenRes) {
            GetTokenRes getTokenRes = (GetTokenRes) obj;
            if (getTokenRes != null && getTokenRes.Data != null) {
                SPImpl.getSPInstance().putString(AppConsts.token, getTokenRes.Data.Token);
                SPImpl.getSPInstance().putString(AppConsts.phone, getTokenRes.Data.MobileNo);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            // Hides the spinner 3000 ms after a pull even when no request reports back.
            refreshLayout.postDelayed(() -> {
                // 刷新成功后，调用setRefreshing(false)来隐藏下拉进度
                refreshLayout.setRefreshing(false);
            }, 3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies this activity's checker, displayers, token store and listeners to the shared
        // manager, so after returning from another screen that set its own, requests report here
        // again.
        setRequsetListener();
    }
}
