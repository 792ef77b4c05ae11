/*
 * Robolectric tests that drive the main screen's Doctor tab, the doctor search screen and the
 * doctor profile screen against the Backend singleton, checking both the views and what Backend
 * itself returns. Each test signs in under a fresh phone number, seeds relations with
 * Backend.relate, builds the activity and uses await to let asynchronous loads finish before
 * asserting. The pid field carries the signed-in patient id into relation and the other Backend
 * calls, so a sign-in must come first in every test. Rows are given a fixed 1080x1920 layout
 * before lookup because a RecyclerView binds no view holders until it is laid out.
 */
package com.jalvaza.hpatient.module.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_main.MainActivity;
import com.jalvaza.hpatient.module.doctor_detail.DoctorDetailActivity;
import com.jalvaza.hpatient.module.doctor_search.DoctorSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import lib.quasar.recycler.decoration.TabDecoration;

/**
 * The Doctor tab, finding and applying to a doctor, and a doctor's profile.
 */
public class DoctorTest extends AppTest {

    /**
     * Patient id of the current test's user, set by signInComplete or directly by a test; it stays
     * zero until a sign-in runs.
     */
    private long pid;

    /** Signs in a user whose profile is complete, so the main screen keeps him. */
    private void signInComplete(String phone) {
        pid = signIn(phone, "123456").getPatientid();
        // The request body is built by string concatenation, so phone must not contain a quote
        // character or the JSON breaks.
        Backend.get().call("00010004", pid, "{\"patientid\":" + pid + ",\"operation_info\":{},\"patient_info\":{\"real_name\":\"赵六\",\"phone\":\"" + phone + "\"}}");
    }

    /** The main screen, on its Doctor tab. */
    private MainActivity doctorTab() {
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the tab button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_comm_main_doctor).performClick();
        return main;
    }

    /** The adapter row at position, laid out. */
    static View row(RecyclerView list, int position) {
        // Without this measure and layout pass, findViewHolderForAdapterPosition returns null and
        // reading itemView throws; a position outside the 1920-pixel window fails the same way.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // Throws if id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private long relation(long doctorid) {
        // Returns data.relation_type for this doctor; in these tests it reads 1 after an
        // application is sent and 0 after it is cancelled.
        JsonObject reply = Backend.get().call("00010019", pid, "{\"doctorid\":" + doctorid + "}");
        return reply.getAsJsonObject("data").get("relation_type").getAsLong();
    }

    @Test
    public void myDoctorsUnderLettersAndRowOpensProfile() {
        signInComplete("13900000001");
        Backend.get().relate(pid, 2001, 2);
        Backend.get().relate(pid, 2002, 2);
        // Only the two type-2 relations reach the list, which is why the next await waits for a
        // count of 2 and not 3.
        Backend.get().relate(pid, 2003, 22);
        MainActivity host = doctorTab();
        RecyclerView list = host.findViewById(R.id.fragment_doctor_recycler);
        await(() -> list.getAdapter().getItemCount() == 2);

        // The first item decoration is the letter header, and loadName gives the letter for an
        // adapter position.
        TabDecoration letters = (TabDecoration) list.getItemDecorationAt(0);
        assertEquals("李芳", text(row(list, 0), R.id.fragment_doctor_child_name));
        assertEquals("L", letters.loadName(0));
        assertEquals("王明", text(row(list, 1), R.id.fragment_doctor_child_name));
        assertEquals("W", letters.loadName(1));
        // Visiting times are joined with tabs, and a trailing tab follows the last entry.
        assertEquals("出诊：周一\t上午\t周三\t上午\t周五\t下午\t", text(row(list, 1), R.id.fragment_doctor_child_dynamics));
        assertEquals(View.VISIBLE, host.findViewById(R.id.fragment_mydoctor_sidebar).getVisibility());

        // Position 1 after sorting by letter is doctor 2001, as the DOCTOR_ID extra checked below
        // confirms.
        row(list, 1).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2001L, next.getLongExtra("DOCTOR_ID", -1));
    }

    @Test
    public void findApplyAndRemoveDoctor() {
        signInComplete("13900000003");
        MainActivity host = doctorTab();
        View menu = host.findViewById(R.id.fragment_doctor_menu);
        // The down and up events share one timestamp and land 5 px inside the menu's right edge,
        // simulating a tap on its right-hand end.
        long now = SystemClock.uptimeMillis();
        float x = menu.getWidth() - 5;
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DoctorSearchActivity.class.getName(), next.getComponent().getClassName());

        // The intent from the tab is reused, so the search screen gets whatever extras the tab put
        // on it.
        Activity search = Robolectric.buildActivity(DoctorSearchActivity.class, next).setup().get();
        RecyclerView list = search.findViewById(R.id.activity_doctor_search_list);
        await(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) search.findViewById(R.id.activity_doctor_search_input)).setText("李");
        // Filtering applies as the text changes, so no await is needed: 3 results narrow to the 1
        // matching the typed character.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("申请", text(row(list, 0), R.id.activity_doctor_search_child_apply));

        // an emptied application text is not sent
        row(list, 0).findViewById(R.id.activity_doctor_search_child_apply).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.dialog_chat_input)).setText(" ");
        // The input holds only a space, so no application goes out; the toast count checked below
        // proves it.
        apply.findViewById(R.id.dialog_chat_ok).performClick();

        ((EditText) search.findViewById(R.id.activity_doctor_search_input)).setText("李");
        row(list, 0).findViewById(R.id.activity_doctor_search_child_apply).performClick();
        apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.dialog_chat_input)).setText("请收下我");
        apply.findViewById(R.id.dialog_chat_ok).performClick();
        // Both conditions must hold: the backend records a pending relation (1) and the success
        // toast has shown.
        await(() -> relation(2002) == 1 && "发送消息成功".equals(toast()));
        JsonObject doctor = Backend.get().call("00010019", pid, "{\"doctorid\":2002}").getAsJsonObject("data");
        assertEquals("请收下我", doctor.get("relation_message").getAsString());
        // A count of 1 shows the whitespace-only attempt produced no toast of its own.
        assertEquals("only the second application was sent", 1, ShadowToast.shownToastCount());

        // found again, pending: the button cancels the application
        Activity again = Robolectric.buildActivity(DoctorSearchActivity.class, next).setup().get();
        RecyclerView list2 = again.findViewById(R.id.activity_doctor_search_list);
        await(() -> list2.getAdapter().getItemCount() == 3);
        // Without a filter, position 1 is doctor 2002, and its button now reads 取消 instead of 申请.
        assertEquals("取消", text(row(list2, 1), R.id.activity_doctor_search_child_apply));
        row(list2, 1).findViewById(R.id.activity_doctor_search_child_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree).performClick();
        // After confirming, the relation returns to 0, the same value as before any application.
        await(() -> relation(2002) == 0);
    }

    @Test
    public void profileShowsDetailsVisitingTimesAndStops() {
        // The profile is not completed here, since no MainActivity is built in this test.
        pid = signIn("13900000002", "123456").getPatientid();
        Backend.get().relate(pid, 2001, 2);
        Intent intent = new Intent().putExtra("DOCTOR_ID", 2001L);
        Activity detail = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // This text comes with the loaded profile data, so waiting on it makes sure the details
        // have been applied before the checks that follow.
        await(() -> shows(detail, "外出学术会议"));

        assertTrue(shows(detail, "王明"));
        assertTrue(shows(detail, "主任医师|"));
        assertTrue(shows(detail, "35\n病人数量"));
        assertEquals("坐诊", ((TextView) detail.findViewById(R.id.visit_3_1)).getText().toString());
        // One grid cell reads 坐诊 while a cell with no visit stays empty.
        assertEquals("", ((TextView) detail.findViewById(R.id.visit_2_1)).getText().toString());
        // Each visit is rendered as day and session separated by four spaces, one per line, with
        // no trailing newline.
        assertEquals("周一    上午\n周三    上午\n周五    下午", ((TextView) detail.findViewById(R.id.outpatient_detail)).getText().toString());
        assertTrue(shows(detail, "2030-01-01"));
        assertTrue(shows(detail, "会议"));
        // accepted: remove is offered, apply is not
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_doctor_detail_delete).getVisibility());
        assertFalse(detail.findViewById(R.id.my_doctor_detail_add).getVisibility() == View.VISIBLE);
    }
}
