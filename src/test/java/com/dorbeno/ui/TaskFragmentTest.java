/*
 * Checks the task tab inside HomeActivity against the test server's state. Each test changes
 * server.state() before openHome, so the tab's first request already sees the change. The tests
 * then tap rows or the title and read the intent started next through nextStarted(), or watch the
 * adapter and the fragment's data list as pages load.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.http.result.GetTaskListRes;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import java.time.LocalDate;

import org.junit.Test;

/** The task tab lists the user's tasks in pages, opens history and an unfinished task's scheduling. */
public class TaskFragmentTest extends HomeTestBase {

    @Test
    public void listsTasksAndTheTitleOpensHistory() {
        HomeActivity home = openHome(R.id.taskFragment);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // The row count is the number of tasks the server returns for this user before any test
        // edits the state.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_number);
        // Row 0 must show the name of the first task in the server's list, so the list keeps the
        // server's order.
        assertEquals(server.state().tasks.get(0).TaskName, name.getText().toString());
        tap(home.findViewById(R.id.tv_title_right));
        assertEquals(HistoryOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void onlyATaskWithUnfinishedOrdersOpensScheduling() {
        // Once every order of T002 is done it has no unfinished order left, so a tap on its row
        // (position 1) starts nothing, while T001 still does.
        for (ServerState.Order o : server.state().orders)
            if (o.TaskNo.equals("T002")) o.State = ServerState.OrderState.DONE;
        HomeActivity home = openHome(R.id.taskFragment);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertNull(nextStarted());
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the whole task row as a serializable extra, not just its
        // number.
        assertEquals("T001", ((GetTaskListRes.DataBean.Task) intent.getSerializableExtra(AppConsts.taskDetail)).TaskNo);
    }

    @Test
    public void loadsTheNextPageAtTheEndAndRefreshStartsAgain() {
        // Adding 45 tasks to the two already there gives 47, so pages of 20 fill 20, then 40, then
        // 47.
        for (int i = 0; i < 45; i++) {
            ServerState.Task t = new ServerState.Task();
            // Numbers run T110 to T154, so they cannot clash with the T00x tasks already there.
            t.TaskNo = "T1" + (10 + i);
            t.TaskName = "任务" + i;
            t.WorkerCode = "U001";
            t.start = t.end = LocalDate.now();
            server.state().tasks.add(t);
        }
        HomeActivity home = openHome(R.id.taskFragment);
        TaskFragment tab = (TaskFragment) shownTab(home);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        assertEquals(20, tab.data.size());
        list.scrollToPosition(19);
        // Bringing the last loaded row into view makes the tab ask for the next page.
        waitFor(() -> tab.data.size() == 40);
        list.scrollToPosition(39);
        waitFor(() -> tab.data.size() == 47);
        list.scrollToPosition(0);
        // Idling lays out the rows again, so position 0 has a view holder to take.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        tab.onRefresh(); // what the pull on the refresh layout calls
        // a tap on a row still shown before the reply comes is no tap on a task
        tap(first);
        // A refresh starts from the first page again, so the adapter drops back to 20 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }
}
