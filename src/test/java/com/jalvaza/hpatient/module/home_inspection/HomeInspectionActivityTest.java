/*
 * Robolectric tests of the lab-report screen HomeInspectionActivity. patient() seeds the Backend
 * with daily readings, a prescription, a doctor link and a report from five days ago with 肌酐 at
 * 120, and returns the patient id. open() builds the screen and waits until its list adapter has
 * data; row() then finds an item by name. Title-bar menus and dialog confirms are fired by reading
 * NavigationView's private listener fields through reflection. Saved reports are read back with
 * call "00040008" and compared as JSON text.
 */
package com.jalvaza.hpatient.module.home_inspection;

import static com.jalvaza.hpatient.module.comm_album.AlbumActivityTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.module.comm_album.AlbumActivityTest;
import com.jalvaza.hpatient.module.home_inspection_chart.HomeInspectionChartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;

import backend.Backend;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.widget.menu.NavigationView;

/**
 * Every test in the class runs under Robolectric's native graphics mode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeInspectionActivityTest extends AppTest {

    /**
     * Both dates are fixed once, when the class loads, as ISO yyyy-MM-dd strings. Tests match them
     * with endsWith on the shown time.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String EARLIER = LocalDate.now().minusDays(5).toString();

    /** Signs in with a week of readings, a medicine, one doctor and an earlier report (肌酐 120). */
    private long patient() {
        // Every test signs in with this same account.
        long pid = signIn("13800000051", "123456").getPatientid();
        // i runs from 1 to 8: eight days of temperature ending yesterday, none today.
        for (int i = 1; i <= 8; i++) {
            Backend.get().call("00030001", pid, "{\"record_date\":\"" + LocalDate.now().minusDays(i)
                    + "\",\"daily_itemname\":\"json_temperature\",\"datas\":[{\"record_value\":\"36.5\"}]}");
        }
        Backend.get().call("00050001", pid, "{\"prescription_date\":\"" + TODAY + "\",\"json_content\":[{\"mname\":\"他克莫司胶囊\",\"dose_name\":\"0.5mg/粒\"}]}");
        Backend.get().relate(pid, 2001, 2);
        // The earlier report's 肌酐 has range 44-133. The range test edits that bound, and the chart
        // test marks 150 against it.
        Backend.get().call("00040007", pid, "{\"inspection_date\":\"" + EARLIER + "\",\"json_inspection_data\":[{\"inspection_name\":\"肾功能\","
                + "\"item_name\":\"肌酐\",\"item_value\":\"120\",\"dose_name\":\"μmol/L\",\"standard_value\":\"44-133\",\"attribute\":\"1\",\"flag\":\"0\"}]}");
        return pid;
    }

    /** Taps a menu of the title bar (back, menu1, menu2). */
    public static void menu(Activity activity, int id, boolean back, boolean menu1, boolean menu2) throws Exception {
        // Reads the private three-button listener and calls onMenu directly. If the view has no
        // such listener set, field.get returns null and the call throws NullPointerException.
        Field field = NavigationView.class.getDeclaredField("navigation2Listener");
        field.setAccessible(true);
        ((NavigationView.OnNavigation2ChangeListener) field.get(activity.findViewById(id))).onMenu(back, menu1, menu2);
    }

    /** The list row of the lab item. */
    static View row(RecyclerView list, String name) {
        at(list, -1);
        // Only the children currently attached to the list are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.inspection_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Throwing lets callers use row(list, name) on its own as an assertion that the row
        // exists.
        throw new AssertionError("no row " + name);
    }

    private static String time(Activity activity) {
        return ((TextView) activity.findViewById(R.id.home_inspection_time)).getText().toString();
    }

    private static HomeInspectionActivity open() {
        HomeInspectionActivity report = Robolectric.buildActivity(HomeInspectionActivity.class).setup().get();
        RecyclerView list = report.findViewById(R.id.home_inspection_list);
        // The cast assumes the list's adapter is a BaseCommonAdapter, and the wait ends once its
        // data is non-empty.
        await(() -> ((BaseCommonAdapter<?>) list.getAdapter()).getData().size() > 0);
        at(list, -1);
        return report;
    }

    @Test
    public void dayReportWithAlbumPhotoIsSavedFoundAgainAndSubmitted() throws Exception {
        long pid = patient();
        // Prepares a photo in the Camera album through AlbumActivityTest's helpers, to be picked
        // further down.
        AlbumActivityTest.photo("Camera", "sheet", AlbumActivityTest.plain(Color.WHITE));
        HomeInspectionActivity report = open();
        RecyclerView list = report.findViewById(R.id.home_inspection_list);

        // typed as the keyboard types: through the input connection
        row(list, "肌酐").findViewById(R.id.inspection_value).onCreateInputConnection(new EditorInfo()).commitText("150", 1);
        // The footer opens the add-item dialog. Group, name and result are typed and then
        // confirmed.
        report.findViewById(R.id.home_inspection_type_foot).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_assay_title_menu)).setText("免疫");
        ((EditText) add.findViewById(R.id.dialog_assay_title_name)).setText("CD4");
        ((EditText) add.findViewById(R.id.dialog_assay_title_result)).setText("500");
        add.findViewById(R.id.layout_dialog_assay_title_ok).performClick();
        // Used as an assertion: fails with AssertionError if no CD4 row appeared.
        row(list, "CD4");

        RecyclerView pictures = report.findViewById(R.id.home_inspection_picture);
        at(pictures, 0).performClick();
        Intent albumIntent = shadowOf(report).getNextStartedActivity();
        Activity album = AlbumActivityTest.pick(albumIntent, "Camera");
        // The album's result is handed back under request code 1002. The picture list then counts
        // 2 items, while the saved report below holds 1 picture.
        shadowOf(report).receiveResult(albumIntent, 1002, shadowOf(album).getResultIntent());
        await(() -> pictures.getAdapter().getItemCount() == 2);

        // save and submit to the doctor picked in the list
        menu(report, R.id.home_assay_menu, false, true, false);
        // The agree button confirms saving. The next dialog lists doctors, and the first one is
        // checked and confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree).performClick();
        Dialog doctors = ShadowDialog.getLatestDialog();
        RecyclerView doctorList = doctors.findViewById(R.id.dialog_check_list);
        at(doctorList, 0).performClick();
        doctors.findViewById(R.id.dialog_check_right).performClick();
        await(() -> "保存化验单成功".equals(toast()));
        // Reads today's saved report. The text must contain the typed value, the added item and
        // the picked doctor's d2001 key.
        JsonObject saved = Backend.get().call("00040008", pid, "{\"inspection_date\":\"" + TODAY + "\"}").getAsJsonObject("data");
        String stored = saved.toString();
        assertTrue(stored, stored.contains("\"item_value\":\"150\"") && stored.contains("CD4") && stored.contains("\"d2001\":\"王明\""));
        assertEquals(1, saved.getAsJsonArray("json_inspection_picture").size());

        // found again: previous, next, and a day picked in the calendar
        at(list, -1);
        // Preview steps back to the seeded report, whose 肌酐 value 120 replaces today's 150 in the
        // list.
        report.findViewById(R.id.home_inspection_preview).performClick();
        await(() -> time(report).endsWith(EARLIER));
        assertEquals("120", ((EditText) row(list, "肌酐").findViewById(R.id.inspection_value)).getText().toString());
        // nothing before the earliest: the toast, and the day keeps its values
        report.findViewById(R.id.home_inspection_preview).performClick();
        await(() -> "前一次, 无数据".equals(toast()));
        assertTrue(time(report).endsWith(EARLIER));
        assertEquals("120", ((EditText) row(list, "肌酐").findViewById(R.id.inspection_value)).getText().toString());
        // Next returns to today's report.
        report.findViewById(R.id.home_inspection_next).performClick();
        await(() -> time(report).endsWith(TODAY));
        report.findViewById(R.id.home_inspection_time).performClick();
        LocalDate day = LocalDate.parse(EARLIER);
        ((CalendarDialog) ShadowDialog.getLatestDialog()).onCalendarChange(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 28, true, false);
        await(() -> time(report).endsWith(EARLIER));
    }

    @Test
    public void submittingWithoutPhotoWarnsAndSystemItemsStay() throws Exception {
        patient();
        HomeInspectionActivity report = open();
        // Submitting with no picture only shows the picture warning toast.
        menu(report, R.id.home_assay_menu, false, true, false);
        assertEquals(BaseApp.getContext().getString(R.string.input_inspection_pic), toast());
        // Long-pressing a seeded item refuses deletion with a toast, so system rows remain.
        row(report.findViewById(R.id.home_inspection_list), "肌酐").findViewById(R.id.inspection_name).performLongClick();
        assertEquals("系统项不可以删除", toast());
    }

    @Test
    public void referenceBoundTypedWithLeadingPointKeepsItsZero() throws Exception {
        patient();
        HomeInspectionActivity report = open();
        RecyclerView list = report.findViewById(R.id.home_inspection_list);
        // Tapping the range opens a two-field dialog; the top field holds the lower bound 44.
        row(list, "肌酐").findViewById(R.id.inspection_simple).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        // the point typed before the 44 of the lower bound
        EditText low = range.findViewById(R.id.dialog_input_double_input_top);
        low.setSelection(0);
        // With the cursor at 0, the typed point gives ".44". After confirming, the range shows
        // "0.44-133", so a zero was put in front.
        low.onCreateInputConnection(new EditorInfo()).commitText(".", 1);
        // This dialog's title bar uses the two-button listener. onMenu(false, true) confirms.
        Field confirm = NavigationView.class.getDeclaredField("listener");
        confirm.setAccessible(true);
        ((NavigationView.OnNavigationChangeListener) confirm.get(range.findViewById(R.id.dialog_input_double_menu))).onMenu(false, true);
        assertEquals("0.44-133", ((TextView) row(list, "肌酐").findViewById(R.id.inspection_simple)).getText().toString());
    }

    @Test
    public void itemIsAddedToOwnGroupAfterItsOnlyItemWasDeleted() throws Exception {
        patient();
        HomeInspectionActivity report = open();
        RecyclerView list = report.findViewById(R.id.home_inspection_list);
        report.findViewById(R.id.home_inspection_type_foot).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_assay_title_menu)).setText("免疫");
        ((EditText) add.findViewById(R.id.dialog_assay_title_name)).setText("CD4");
        add.findViewById(R.id.layout_dialog_assay_title_ok).performClick();
        // CD4 was added by hand, so its long press opens a delete confirmation, which agree
        // accepts. That empties the 免疫 group.
        row(list, "CD4").findViewById(R.id.inspection_name).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree).performClick();

        at(list, -1);
        // Finds the 免疫 group header and taps its add button. If no header matched, the latest
        // dialog would still be the delete one and the next lookup would fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView menu = list.getChildAt(i).findViewById(R.id.inspection_menu);
            if (menu != null && "免疫".equals(menu.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.inspection_menu_add).performClick();
            }
        }
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_assay_title_name)).setText("CD8");
        add.findViewById(R.id.layout_dialog_assay_title_ok).performClick();
        row(list, "CD8");
    }

    @Test
    public void oneItemsValuesOverTimeShowInItsChart() throws Exception {
        long pid = patient();
        // Adds today's report: 肌酐 150 with range 44-133, and 尿蛋白 given as a word with no range.
        Backend.get().call("00040007", pid, "{\"inspection_date\":\"" + TODAY + "\",\"json_inspection_data\":[{\"inspection_name\":\"肾功能\","
                + "\"item_name\":\"肌酐\",\"item_value\":\"150\",\"dose_name\":\"μmol/L\",\"standard_value\":\"44-133\",\"attribute\":\"1\",\"flag\":\"0\"},"
                + "{\"inspection_name\":\"尿常规\",\"item_name\":\"尿蛋白\",\"item_value\":\"阴性\",\"dose_name\":\"\",\"standard_value\":\"\",\"attribute\":\"1\",\"flag\":\"0\"}]}");
        HomeInspectionActivity report = open();
        // Clicking an item's name starts the chart activity, which is built below from the
        // captured intent.
        row(report.findViewById(R.id.home_inspection_list), "肌酐").findViewById(R.id.inspection_name).performClick();
        Intent intent = shadowOf(report).getNextStartedActivity();
        Activity chart = Robolectric.buildActivity(HomeInspectionChartActivity.class, intent).setup().get();
        // 150 is above the upper bound 133 and is expected as "150↑". The earlier 120 lies within
        // 44-133 and shows bare.
        await(() -> shows(chart, EARLIER) && shows(chart, "150↑") && shows(chart, "120"));
        assertTrue(shows(chart, "肌酐"));

        // a result in words shows as it is
        row(report.findViewById(R.id.home_inspection_list), "尿蛋白").findViewById(R.id.inspection_name).performClick();
        // getNextStartedActivity consumes each started intent, so this returns the one from the
        // second click.
        Activity words = Robolectric.buildActivity(HomeInspectionChartActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        await(() -> shows(words, TODAY) && shows(words, "阴性"));
    }
}
