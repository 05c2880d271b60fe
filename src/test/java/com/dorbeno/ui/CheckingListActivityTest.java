/*
 * Seeds two clock records for today, opens the check-in screen, follows its title-right button to
 * the record list and compares what that list shows, row by row. clock builds a record dated today
 * at the given time. weekday gives the header text the app computes for a past day. rows binds
 * every adapter position into a fresh view holder and reduces it to one string. The expected rows
 * also include two earlier days, which come from the seeded server data.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.server.ServerState.ClockRecord;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The check-in records, grouped by day, newest day first. */
public class CheckingListActivityTest extends ServerTestBase {

    /**
     * Records go straight into the server's list, so they must be added before login and before
     * the screen loads them. In the expected rows, state 1 shows the first badge and state 2 the
     * second.
     */
    private void clock(int state, String time, String address) {
        ClockRecord r = new ClockRecord();
        r.UserCode = server.state().user("zhangsan").UserCode;
        r.State = state;
        r.Address = address;
        r.CreateTime = ServerState.DAY.format(LocalDate.now()) + " " + time;
        server.state().clockRecords.add(r);
    }

    /**
     * Uses the app's own weekday helper on the formatted date, so the expected header matches
     * whatever wording it returns.
     */
    private static String weekday(int daysAgo) {
        return DateUtils.getDayofWeek(ServerState.DAY.format(LocalDate.now().minusDays(daysAgo)));
    }

    /** Each row as the user reads it: a day header's weekday, or badge, time, place and whether the line goes on. */
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding each position into its own new holder reads every row, including rows the
            // RecyclerView has not laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView;
            // A holder whose root view is the title text is a day header. Any other holder is a
            // record row.
            if (v.getId() == R.id.tv_title) {
                rows.add(((TextView) v).getText().toString());
            } else {
                rows.add(((TextView) v.findViewById(R.id.tv_start)).getText() + " "
                        + ((TextView) v.findViewById(R.id.tv_start_time)).getText() + " "
                        + ((TextView) v.findViewById(R.id.tv_location_start)).getText()
                        + (v.findViewById(R.id.tv_vline).getVisibility() == View.VISIBLE ? " |" : ""));
            }
        }
        return rows;
    }

    @Test
    public void recordsAreGroupedByDay() {
        clock(1, "08:30:00", "江景苑东门");
        clock(2, "17:45:30", "江景苑东门");
        login();
        CheckinginActivity checkin = Robolectric.buildActivity(CheckinginActivity.class).setup().get();
        RecyclerView today = checkin.findViewById(R.id.recyclerview);
        // Waiting for today's two rows makes sure the records were loaded before moving on to the
        // list screen.
        waitFor(() -> today.getAdapter().getItemCount() == 2);
        tap(checkin.findViewById(R.id.tv_title_right));
        Intent intent = shadowOf(checkin).getNextStartedActivity();
        CheckingListActivity a = Robolectric.buildActivity(CheckingListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Times are shown to the minute, so 17:45:30 appears as 17:45. Today's header comes first,
        // then the days one and two back.
        assertEquals(List.of(
                weekday(0), "上班 08:30 江景苑东门 |", "下班 17:45 江景苑东门",
                weekday(1), "上班 08:55 阳光花园北门 |", "下班 17:32 阳光花园北门",
                weekday(2), "上班 08:50 幸福小区物业中心 |", "下班 17:40 幸福小区物业中心"), rows(list));
    }
}
