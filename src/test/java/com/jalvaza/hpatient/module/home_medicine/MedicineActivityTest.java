/*
 * Robolectric test that walks the medicine list MedicineActivity through adding, editing and
 * deleting one medicine in MedicineEditActivity, then checks the history in
 * MedicineRecordActivity. The list starts the editor, the test builds the editor from that intent,
 * and back() returns the editor's result to the list. Stored data is checked through Backend call
 * "00050002". pause() spaces successive taps.
 */
package com.jalvaza.hpatient.module.home_medicine;

import static com.jalvaza.hpatient.module.comm_album.AlbumActivityTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.home_medicine_edit.MedicineEditActivity;
import com.jalvaza.hpatient.module.home_medicine_record.MedicineRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Backend;
import lib.quasar.db.manager.DBManager;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.widget.menu.NavigationView;

public class MedicineActivityTest extends AppTest {

    /** Taps back or the confirm menu of a title bar (two- or three-button form). */
    private static void tap(NavigationView nav, boolean menu1, boolean menu2) throws Exception {
        // Uses the three-button listener when one is set. Otherwise it uses the two-button one,
        // where menu2 is ignored.
        Field two = NavigationView.class.getDeclaredField("listener");
        Field three = NavigationView.class.getDeclaredField("navigation2Listener");
        two.setAccessible(true);
        three.setAccessible(true);
        if (three.get(nav) != null) {
            ((NavigationView.OnNavigation2ChangeListener) three.get(nav)).onMenu(false, menu1, menu2);
        } else {
            ((NavigationView.OnNavigationChangeListener) two.get(nav)).onMenu(false, menu1);
        }
    }

    /** The screens guard taps closer than one second apart. */
    private static void pause() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Opens the editor the list started. */
    private static Activity editor(Activity list) {
        // peek leaves the started intent in place, so back() can later take it with
        // getNextStartedActivity and deliver the result against it.
        return Robolectric.buildActivity(MedicineEditActivity.class, shadowOf(list).peekNextStartedActivity()).setup().get();
    }

    /** Waits until the editor closes and hands its result to the list. */
    private static void back(Activity list, Activity edit) {
        await(() -> {
            // Each poll advances the main looper 500 ms, so posted work that finishes the editor
            // gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return edit.isFinishing();
        });
        // Delivers the editor's result code and intent to the list as the answer to the intent
        // that started the editor.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static void save(Activity list, Activity edit) {
        edit.findViewById(R.id.activity_home_medicine_edit_save).performClick();
        back(list, edit);
    }

    @Test
    public void medicineIsAddedEditedDeletedAndEachChangeIsInTheHistory() throws Exception {
        long pid = signIn("13800000061", "123456").getPatientid();
        // Fills the local medicine table before the list opens.
        DBManager.getInstance().saveMedicine();
        MedicineActivity list = Robolectric.buildActivity(MedicineActivity.class).setup().get();
        NavigationView nav = list.findViewById(R.id.home_medicine_menu);
        pause();

        // add: name and spec from the local medicine table, start date, method, days, two dose times
        tap(nav, true, false);
        Activity edit = editor(list);
        // Adding a dose time before a name is typed only gives the name warning.
        edit.findViewById(R.id.activity_home_medicine_edit_menu_add).performClick();
        assertEquals("请完善药品名称信息！", toast());
        ((EditText) edit.findViewById(R.id.activity_home_medicine_edit_head_names)).setText("他克莫司胶囊");
        ((EditText) edit.findViewById(R.id.activity_home_medicine_edit_head_units)).setText("0.5mg/粒");
        edit.findViewById(R.id.home_medicine_edit_head_time).performClick();
        // Each dialog is confirmed with its preset choice.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_menu), true, false);
        pause();
        edit.findViewById(R.id.home_medicine_edit_head_method).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_type_menu), true, false);
        pause();
        edit.findViewById(R.id.home_medicine_edit_head_day).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        ((EditText) days.findViewById(R.id.dialog_medicine_day_input)).setText("30");
        days.findViewById(R.id.layout_dialog_medicine_day_ok).performClick();
        // Two clicks give two dose times. Editor rows 2 and 3 hold them, as used here and in the
        // edit step.
        edit.findViewById(R.id.activity_home_medicine_edit_menu_add).performClick();
        edit.findViewById(R.id.activity_home_medicine_edit_menu_add).performClick();
        // a half unit at the second time, typed key by key: the 0 is not yet put up to the 0.25 minimum
        EditText number = at(edit.findViewById(R.id.activity_home_medicine_edit_list), 3).findViewById(R.id.activity_home_medicine_edit_child_num);
        // Cleared first, so the keys build the value from empty.
        number.setText("");
        InputConnection keys = number.onCreateInputConnection(new EditorInfo());
        for (String key : new String[]{"0", ".", "5"}) {
            keys.commitText(key, 1);
        }
        assertEquals("0.5", number.getText().toString());
        pause();
        save(list, edit);
        assertEquals("新增成功", toast());
        await(() -> shows(list, "他克莫司胶囊"));
        String stored = Backend.get().call("00050002", pid, "{}").toString();
        // Checks the spec, one dose at 21:00:00, and the 0.5 amount stored as a number.
        assertTrue(stored, stored.contains("\"dose_name\":\"0.5mg/粒\"") && stored.contains("\"use_time\":\"21:00:00\"") && stored.contains("\"use_number\":0.5"));

        // edit: one more unit at the first dose time
        RecyclerView rows = list.findViewById(R.id.activity_home_medicine_list);
        pause();
        at(rows, 0).findViewById(R.id.activity_home_medicine_child_edit).performClick();
        edit = editor(list);
        RecyclerView doses = edit.findViewById(R.id.activity_home_medicine_edit_list);
        // The plus on the first dose time raises its amount. The history later reports it as
        // "剂量由1.0改为".
        at(doses, 2).findViewById(R.id.activity_home_medicine_edit_child_plus).performClick();
        save(list, edit);
        assertEquals("修改成功", toast());

        // delete, after confirming
        pause();
        at(rows, 0).findViewById(R.id.activity_home_medicine_child_edit).performClick();
        edit = editor(list);
        RecyclerView editList = edit.findViewById(R.id.activity_home_medicine_edit_list);
        ((ViewGroup) at(editList, editList.getAdapter().getItemCount() - 1)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_ok).performClick();
        // Deletion ends the editor without save, and back() still hands its result to the list.
        back(list, edit);
        assertEquals("删除成功", toast());
        assertTrue(!Backend.get().call("00050002", pid, "{}").toString().contains("他克莫司"));

        // the history lists each change
        pause();
        // Menu2 of the list's title bar starts the history screen.
        tap(nav, false, true);
        Activity history = Robolectric.buildActivity(MedicineRecordActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView changes = history.findViewById(R.id.activity_home_medicine_record_list);
        // Exactly three entries are expected, one each for the add, the edit and the delete.
        await(() -> ((BaseCommonAdapter<?>) changes.getAdapter()).getData().size() == 3);
        at(changes, -1);
        assertTrue(shows(history, "删除药品他克莫司胶囊"));
        assertTrue(shows(history, "剂量由1.0改为"));
        assertTrue(shows(history, "新增药品他克莫司胶囊，每天服用，每天2次"));
    }
}
