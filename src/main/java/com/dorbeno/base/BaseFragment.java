/*
 * Fragment counterpart of the activity base: it inflates and injects its view once, keeps it and
 * wires itself into the shared HTTP layer. onCreateView sets ctx, builds the loading and toast
 * displayers and, on the first call only, injects the layout and runs initView. setRequsetListener
 * passes those displayers, a network check, an SPImpl-backed token store and this fragment as
 * listener to HttpManager, and runs from onResume and whenever the fragment is shown again.
 * Pull-to-refresh spinners stop when a request completes or fails, or 3 seconds after a pull.
 */
package com.dorbeno.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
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

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseFragment extends Fragment implements HttpListener, TokenListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.tv_title_middle)
    TextView tv_title_middle;
    @ViewInject(R.id.tv_title_right)
    TextView tv_title_right;
    public Context ctx;
    SwipeRefreshLayout refreshLayout;

    @Event(R.id.iv_title_left)
    private void clicked(View view) { //onClick事件
        getActivity().finish();
    }

    @ViewInject(R.id.title_group)
    ConstraintLayout title_group;

    View view;
    @ViewInject(R.id.iv_title_left)
    ImageView iv_title_left;
    /**
     * Set in onCreateView so onViewCreated does not inject the same view a second time.
     */
    boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        // ctx must be set before initNetwork, whose dialog and toast lambdas read it, and before
        // setRefreshListener.
        ctx = getActivity();
        initNetwork();
        // The inflated view is kept in the field, so layout injection and initView happen once per
        // fragment instance, not on every onCreateView.
        if (view == null) {
            view = x.view().inject(this, inflater, container);
            if (title_group != null)
                x.view().inject(title_group);
            initView();
        } else {
            // A reused view may still hang under its old container; Android rejects a child that
            // already has a parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initNetwork() {
        displayer = new DialogDisplayer() {
            @Override
            public void showDialog() {
                if (popupView == null) {
                    popupView = new XPopup.Builder(ctx)
                            .hasShadowBg(false) // 设置无阴影
                            .asLoading(StringUtil.getIdStr(ctx, com.dorbeno.network.R.string.loading))
                            .show();
                    // The popup is asked to close itself after 30 * 1000 = 30000 ms if no request
                    // dismisses it first.
                    popupView.delayDismiss(30 * 1000);
                } else {
                    // Reuse path: dismiss, show and restart the 30 s delay so the limit counts
                    // from the latest request.
                    popupView.dismiss();
                    popupView.show();
                    popupView.delayDismiss(30 * 1000);
                }
            }

            @Override
            public void dismissDialog() {
                if (popupView != null) {
                    popupView.dismiss();
                }
            }
        };

        toastDisplayer = message -> CustomToast.showToast(ctx, message);
    }

    private BasePopupView popupView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injects only when this class's onCreateView did not run, e.g. when a subclass overrides
        // it without calling super.
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    public abstract void initView();

    public void initTitleText(int left, int right, View.OnClickListener listener) {

        // Unlike the activity version there is no null check, so the title views must have been
        // injected; right must be a string resource id.
        tv_title_middle.setText(left);
        tv_title_right.setText(right);
        tv_title_right.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        tv_title_right.setOnClickListener(listener);
    }

    /**
     * A failed or finished request stops a running pull-to-refresh spinner.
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

    ToastDisplayer toastDisplayer;

    DialogDisplayer displayer;


    /**
     * Returns this for chaining. Depends on initNetwork having run, else null displayers are
     * registered.
     */
    public BaseFragment setRequsetListener() {
        HttpManager.getInstance()
                .setNetWorkChecker(() -> {
                    // Uses ctx rather than the fragment, so it needs onCreateView to have set it.
                    boolean isAvailable = NetworkUtils.isNetworkAvailable(ctx);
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
                        return SPImpl.getSPInstance().getString(AppConsts.serverip) + "/securitycheck/api/";
                    }
                })
                .setListener(this, this)
        ;
        return this;
    }

    public void setRefreshListener(SwipeRefreshLayout refreshLayout) {
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeColors(ctx.getResources().getColor(R.color.colorPrimary));
        // 设置下拉刷新监听器
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide through fragment transactions do not call onResume or onPause, so these
        // two hooks stand in for them.
        super.onHiddenChanged(hidden);
        getView();
        if (hidden) {// 相当于Fragment的onPause
            pause();
        } else { // 相当于Fragment的onResume
            resume();
        }
    }

    public void pause() {

    }

    public void resume() {
        // Showing a hidden fragment re-registers it with the shared manager, since another visible
        // screen may have replaced its listeners.
        setRequsetListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the displayers passed on are already built.
        setRequsetListener();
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
        // Stores the new token under the same key supply() reads, plus the phone number.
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
        // Hides the spinner after 3000 ms; refreshLayout is set by setRefreshListener, which also
        // makes this the listener.
        refreshLayout.postDelayed(() -> {
            // 刷新成功后，调用setRefreshing(false)来隐藏下拉进度
            refreshLayout.setRefreshing(false);
        }, 3000);
    }
}
