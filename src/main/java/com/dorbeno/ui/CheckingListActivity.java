/*
 * Lists past clock records grouped by day. initView registers this activity as the request
 * listener, gives the adapter the data list and sends one clocked-list request with no date.
 * onSuccess adds the reply's day groups to that same list and tells the adapter to redraw.
 */
package com.dorbeno.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.adapter.CheckingItemAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.http.request.GetClockedList;
import com.dorbeno.http.result.GetClockedListRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_checking_list)
public class CheckingListActivity extends BaseActivity {
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    CheckingItemAdapter itemAdapter;
    /**
     * Created empty before the adapter is built; later code only adds to this list object and
     * never replaces it, then calls notifyDataSetChanged.
     */
    List<GetClockedListRes.DayClocked> data=new ArrayList<>();
    @Override
    protected void initView() {
        setRequsetListener();
        initTitleText(R.string.checking_list);
        itemAdapter=new CheckingItemAdapter(data, recyclerview);
        GetClockedList clockedList=new GetClockedList();
        HttpManager.getInstance().sequentialRequset(clockedList);
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof GetClockedListRes){
            GetClockedListRes gres= (GetClockedListRes) result;
            // Both a null reply and a reply without Data are ignored, so the list stays as it was.
            if (gres!=null&&gres.Data!=null){
                // addAll appends, so a second reply would place its days after the first instead
                // of replacing them.
                data.addAll(gres.getDayList());
                itemAdapter.notifyDataSetChanged();
            }
        }
    }
}
