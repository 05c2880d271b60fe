/*
 * Read-only list of hidden dangers. It reuses the content layout, hides its bottom bar and gives
 * the danger list from the intent to a display adapter. If the list is missing, no adapter is
 * created.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.adapter.DangerInfoAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//隐患内容展示
@ContentView(R.layout.activity_danger_content)
public class DangerInfoActivity extends BaseActivity {
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    private ArrayList<ViewCheckDetailRes.DataBean.Item.HiddenDanger> dangers;
    @ViewInject(R.id.ll_bottom)
    View bottom;
    @Override
    protected void initView() {
        initTitleText(R.string.danger_content);
        setRequsetListener();
        Intent intent = getIntent();
        bottom.setVisibility(View.GONE);
        dangers = (ArrayList<ViewCheckDetailRes.DataBean.Item.HiddenDanger>) intent.getSerializableExtra(AppConsts.dangercontent);
        if (dangers == null)
            return;
        // The adapter is kept only as a local variable, and no later code here changes its data.
        DangerInfoAdapter adapter=new DangerInfoAdapter(dangers,recyclerview);
    }

}
