/*
 * Saves two height readings through Backend, opens the height trend from the daily record screen,
 * and checks that both values are listed. It borrows row from HomeDailyActivityTest to find the
 * height row, and uses the daily screen's getDate so that one reading falls on the screen's own
 * day.
 */
package com.jalvaza.hpatient.module.home_all_chart;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.home_daily.HomeDailyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import lib.quasar.db.table.User;
import lib.quasar.widget.menu.NavigationView;

import static com.jalvaza.hpatient.module.home_daily.HomeDailyActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeAllChartActivityTest extends AppTest {

    /** 日常记录里点身高，打开身高的趋势，列出各天的值。 */
    @Test
    public void showsHeightOverDays() {
        User user = signIn("13800000031", "123456");
        // The daily screen is built before seeding so that getDate supplies its current day as the
        // second record date.
        HomeDailyActivity daily = Robolectric.buildActivity(HomeDailyActivity.class).setup().get();
        String today = daily.getDate();
        // Each pair is a record date and a height; both are concatenated into the same request
        // body.
        for (String[] day : new String[][]{{"2026-01-05", "168"}, {today, "171"}}) {
            Backend.get().call("00030001", user.getPatientid(), "{\"record_date\":\"" + day[0] + "\",\"daily_itemname\":\"json_other\",\"warn_sign\":\"0\","
                    + "\"datas\":{\"json_other_height\":{\"record_name\":\"json_other_height\",\"record_value\":\"" + day[1] + "\",\"record_datetime\":\"" + day[0] + " 08:00:00\"}}}");
        }
        // Waits until the sheet has loaded and shows a height row.
        await(() -> row(daily, "身高") != null);
        ((android.view.View) row(daily, "身高").getParent()).findViewById(R.id.home_all_child_name).performClick();
        // Clicking the name cell next to the input opens the chart screen.
        Intent next = shadowOf(daily).getNextStartedActivity();
        assertEquals(HomeAllChartActivity.class.getName(), next.getComponent().getClassName());

        HomeAllChartActivity chart = Robolectric.buildActivity(HomeAllChartActivity.class, next).setup().get();
        assertEquals("身高", ((NavigationView) chart.findViewById(R.id.home_all_chart_title)).getTitle());
        RecyclerView list = chart.findViewById(R.id.patient_chart_list);
        // The check is for more than two items rather than exactly two.
        await(() -> list.getAdapter().getItemCount() > 2);
        // The list must be laid out before shows can find the values in its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertTrue(shows(chart, "168") && shows(chart, "171"));
    }
}
