/*
 * Checks MedicineTodayActivity, the list of today's doses. A seeded prescription with one dose
 * time must appear. Tapping its state and confirming stores the dose as taken, and a second tap is
 * refused with an already-taken toast. A second account with no prescription checks the message of
 * the take-all button.
 */
package com.jalvaza.hpatient.module.home_medicine_today;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import lib.quasar.db.table.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class MedicineTodayActivityTest extends AppTest {

    /** 今日用药：列出当天的药，服用后标为已服并存到后台，再点提示已服用；没有药单时提示。 */
    @Test
    public void takesTodaysDose() {
        User user = signIn("13800000001", "123456");
        // Seeds one medicine with one dose time of 2 units at 08:00.
        Backend.get().call("00050001", user.getPatientid(), "{\"prescription_date\":\"2026-01-01\",\"json_content\":[{\"mname\":\"他克莫司\","
                + "\"dose_name\":\"1mg/粒\",\"use_detail\":[{\"use_order\":1,\"use_number\":2,\"use_time\":\"08:00\"}]}]}");
        MedicineTodayActivity activity = Robolectric.buildActivity(MedicineTodayActivity.class).setup().get();
        await(() -> shows(activity, "他克莫司"));

        RecyclerView list = activity.findViewById(R.id.activity_home_medicine_oral_list);
        TextView state = stateOf(list, "他克莫司");
        state.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_delete_single_right).performClick();
        await(() -> "操作成功".equals(toast()));
        // The backend is read for the activity's own date. It must now hold a real_use_time, and
        // no entry may still have status 0.
        String stored = Backend.get().call("00050004", user.getPatientid(), "{\"prescription_date\":\"" + activity.getDate() + "\"}").toString();
        assertNotEquals(-1, stored.indexOf("real_use_time"));
        // Spaces are stripped first, so the check does not depend on how the JSON is spaced.
        assertEquals(-1, stored.replace(" ", "").indexOf("\"status\":0,"));

        // stateOf lays the list out again, so the state view is looked up after the row was
        // rebound.
        stateOf(list, "他克莫司").performClick();
        assertEquals("他克莫司: 已经服用过了", toast());
    }

    @Test
    public void saysWhenNothingToTake() {
        signIn("13800000002", "123456");
        MedicineTodayActivity activity = Robolectric.buildActivity(MedicineTodayActivity.class).setup().get();
        // The tap waits until the list holds more than one item, so it comes after the screen has
        // loaded.
        await(() -> ((RecyclerView) activity.findViewById(R.id.activity_home_medicine_oral_list)).getAdapter().getItemCount() > 1);
        activity.findViewById(R.id.home_medical_all).performClick();
        assertEquals("暂无可服用药单！", toast());
    }

    private static TextView stateOf(RecyclerView list, String name) {
        // Forces a layout so the rows are bound as children. The row is matched by its exact name,
        // and the test fails when no row has it.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView n = row.findViewById(R.id.activity_home_medicine_oral_child_name);
            if (n != null && name.equals(n.getText().toString())) {
                return row.findViewById(R.id.activity_home_medicine_oral_child_state);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
