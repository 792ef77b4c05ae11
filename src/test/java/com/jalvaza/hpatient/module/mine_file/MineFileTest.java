package com.jalvaza.hpatient.module.mine_file;

import static com.jalvaza.hpatient.module.mine.MineTest.PHONE;
import static com.jalvaza.hpatient.module.mine.MineTest.addPhoto;
import static com.jalvaza.hpatient.module.mine.MineTest.menu;
import static com.jalvaza.hpatient.module.mine.MineTest.next;
import static com.jalvaza.hpatient.module.mine.MineTest.openMine;
import static com.jalvaza.hpatient.module.mine.MineTest.tap;
import static com.jalvaza.hpatient.module.mine.MineTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.home_daily.HomeDailyActivity;
import com.jalvaza.hpatient.module.home_health.HealthActivity;
import com.jalvaza.hpatient.module.home_inspection.HomeInspectionActivity;
import com.jalvaza.hpatient.module.home_medicine.MedicineActivity;
import com.jalvaza.hpatient.module.mine_case.MineCaseActivity;
import com.jalvaza.hpatient.module.mine_case_edit.MineCaseEditActivity;
import com.jalvaza.hpatient.module.mine_portfolio.MinePortfolioActivity;
import com.jalvaza.hpatient.widget.StickHeaderDecoration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import backend.Backend;
import lib.quasar.db.table.User;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.wheel.WheelView;

/**
 * The records hub and what it opens: cases, health history, portfolio.
 */
public class MineFileTest extends AppTest {

    /**
     * Clicks the first entry of the Mine menu and takes the activity that click started as the
     * hub.
     */
    private MineFileActivity openFile() {
        openMine().findViewById(R.id.mine_menu1).performClick();
        return next(MineFileActivity.class);
    }

    /** Picks an entry of the latest single-choice dialog. */
    private static void choose(String item) {
        // Only the most recent dialog is searched, so this must follow the click that opens the
        // choice list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_health_time_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The match is by equals on the adapter item, so the label must be exactly the string
            // the adapter holds, not a substring of it.
            if (item.equals(list.getAdapter().getItem(i))) {
                // The position is passed as both position and id; no view is needed for the list's
                // click listener to get the choice.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A label that is absent fails the test by name, rather than leaving the filter unchanged
        // and failing later at an await.
        throw new AssertionError("no " + item);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list gets an
        // exact 480 × 4000 px measure and layout first. That height holds the few rows these tests
        // create; a position outside it gives a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // The id must name a TextView in the row, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void addCase(long pid, String title, String date) {
        // Title and date go into the JSON text as they are, so they must contain no quote or
        // backslash. An id of -1 is not positive, so the store gives the case a new id from its
        // sequence rather than overwriting one.
        Backend.get().call("00010018", pid, "{\"id\":-1,\"editor_type\":2,\"status\":\"1\",\"medical_title\":\"" + title
                + "\",\"hospital_name\":\"第二医院\",\"medical_history_date\":\"" + date + "\",\"json_content\":\"咳嗽\",\"json_pic\":[]}");
    }

    private static JsonArray cases(long pid) {
        // The store keeps a case when its date falls between end_date and begin_date. The pair
        // 1970-01-01 to 2099-01-01 therefore returns every case, newest medical_history_date
        // first, so get(0) is the latest.
        return Backend.get().call("00010017", pid, "{\"begin_date\":\"2099-01-01\",\"end_date\":\"1970-01-01 00:00:00\"}").getAsJsonArray("data");
    }

    @Test
    public void recordsHubOpensItsSixScreens() {
        signIn(PHONE, "123456");
        MineFileActivity file = openFile();
        // Each pair is a hub view id and the activity its click must start.
        Object[][] rows = {{R.id.mine_file_daily, HomeDailyActivity.class}, {R.id.mine_file_medicine, MedicineActivity.class},
                {R.id.mine_file_inspection, HomeInspectionActivity.class}, {R.id.mine_file_case, MineCaseActivity.class},
                {R.id.mine_file_history, HealthActivity.class}, {R.id.mine_file_record, MinePortfolioActivity.class}};
        for (Object[] row : rows) {
            file.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // screen its own click started.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(file).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void casesAreFilteredAddedWithPhotoEditedAndDeleted() throws Exception {
        User user = signIn(PHONE, "123456");
        // A case dated 2020-05-01 is outside the "一周" window and inside "全部", so the two filters
        // below can be told apart.
        addCase(user.getPatientid(), "旧病历", "2020-05-01");
        openFile().findViewById(R.id.mine_file_case).performClick();
        // The case list is built from the started intent with a controller, so the test can later
        // pause and resume it to make the list reload.
        ActivityController<MineCaseActivity> controller = Robolectric.buildActivity(MineCaseActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MineCaseActivity cases = controller.get();
        await(() -> shows(cases, "旧病历"));
        cases.findViewById(R.id.mine_case_search).performClick();
        choose("一周");
        await(() -> !shows(cases, "旧病历"));
        cases.findViewById(R.id.mine_case_search).performClick();
        choose("全部");
        await(() -> shows(cases, "旧病历"));

        menu(cases, R.id.mine_case_menu);
        MineCaseEditActivity add = next(MineCaseEditActivity.class);
        menu(add, R.id.mine_case_add_menu);
        // Saving the empty form must stop at the missing title with a toast.
        assertEquals("请输入病历标题", toast());
        type(add, R.id.mine_case_add_title, "复查");
        type(add, R.id.mine_case_add_hospital, "第一医院");
        type(add, R.id.mine_case_add_date, "2024-5-1");
        type(add, R.id.mine_case_add_inspection, "乏力");
        RecyclerView photos = add.findViewById(R.id.mine_case_add_picture);
        addPhoto(add, photos);
        await(() -> photos.getAdapter().getItemCount() == 2);
        menu(add, R.id.mine_case_add_menu);
        await(() -> "保存病历成功".equals(toast()));
        assertTrue(add.isFinishing());
        // get(0) is this new case, because 2024-05-01 sorts ahead of 2020-05-01 in the
        // newest-first list.
        assertEquals("2024-05-01 00:00:00", cases(user.getPatientid()).get(0).getAsJsonObject().get("medical_history_date").getAsString());
        assertEquals(1, cases(user.getPatientid()).get(0).getAsJsonObject().getAsJsonArray("json_pic").size());

        // The list is expected to reload on resume, which is how the saved case appears without
        // reopening the screen.
        controller.pause().resume();
        await(() -> shows(cases, "复查"));
        // Row 0 is the newest case, the one just added.
        row(cases.findViewById(R.id.mine_case_list), 0).findViewById(R.id.mine_case_edit).performClick();
        MineCaseEditActivity edit = next(MineCaseEditActivity.class);
        assertEquals("第一医院", ((TextView) edit.findViewById(R.id.mine_case_add_hospital)).getText().toString());
        type(edit, R.id.mine_case_add_title, "复查二");
        menu(edit, R.id.mine_case_add_menu);
        // The title is checked on the newest case, not the count, because the save finishes
        // asynchronously.
        await(() -> "复查二".equals(cases(user.getPatientid()).get(0).getAsJsonObject().get("medical_title").getAsString()));
        // Still two cases: the edit replaced the existing case instead of adding a third.
        assertEquals(2, cases(user.getPatientid()).size());

        controller.pause().resume();
        await(() -> shows(cases, "复查二"));
        row(cases.findViewById(R.id.mine_case_list), 0).findViewById(R.id.mine_case_edit).performClick();
        MineCaseEditActivity delete = next(MineCaseEditActivity.class);
        // Runs pending main-thread work, so the bar has its width before the tap position is
        // computed from it.
        ShadowLooper.idleMainLooper();
        View nav = delete.findViewById(R.id.mine_case_add_menu);
        // x = width − 60 dp − 5 px lands just left of the bar's rightmost 60 dp, where the delete
        // action is expected.
        tap(nav, nav.getWidth() - DimenUtil.dp2px(60) - 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree).performClick();
        await(() -> "删除病历成功".equals(toast()));
        // Two cases minus the deleted one leaves one in the store.
        assertEquals(1, cases(user.getPatientid()).size());
    }

    @Test
    public void healthHistoryIsATimelineNewestFirstWithStickyYearHeaders() {
        User user = signIn(PHONE, "123456");
        // A birthday is needed for the age line: 2020 − 1990 gives "30岁" on the 2020 header.
        Backend.get().call("00010013", user.getPatientid(), "{\"birthday\":\"1990-01-01\"}");
        String recent = LocalDate.now().minusDays(2).toString();
        addCase(user.getPatientid(), "近期复查", recent);
        addCase(user.getPatientid(), "早年病历", "2020-05-01");
        openFile().findViewById(R.id.mine_file_history).performClick();
        HealthActivity health = next(HealthActivity.class);
        RecyclerView list = health.findViewById(R.id.health_list);
        // Four rows mean two year headers, each followed by its one case. Row 0 is the recent
        // year, row 1 the recent case, row 2 the 2020 header and row 3 the 2020 case.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(recent.substring(0, 4) + "年", text(row(list, 0), R.id.health_title_date));
        assertEquals(recent, text(row(list, 1), R.id.health_content_date));
        assertEquals("病历信息", text(row(list, 1), R.id.health_content_type));
        assertTrue(text(row(list, 1), R.id.health_content_text).contains("病历标题近期复查"));
        assertEquals("2020年", text(row(list, 2), R.id.health_title_date));
        assertEquals("30岁", text(row(list, 2), R.id.health_title_age));
        assertTrue(list.getItemDecorationAt(0) instanceof StickHeaderDecoration);
        // The adapter must report position 2 as a header for the sticky decoration to pin it.
        assertTrue(((StickHeaderDecoration.StickAdapter) list.getAdapter()).isHeader(2));

        // the user takes a moment: the loader's delayed close (1 s after a page) is over before the next filter
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        health.findViewById(R.id.health_time).performClick();
        choose("一周");
        // "一周" keeps only the case from two days ago: its header plus one entry make two rows.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("一周", ((TextView) health.findViewById(R.id.health_time)).getText().toString());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        health.findViewById(R.id.health_type).performClick();
        // The type filter keeps the case rows and drops other kinds; the text of the filter view
        // is awaited before the count, so the count is the filtered one.
        choose("病历信息");
        await(() -> ((TextView) health.findViewById(R.id.health_type)).getText().toString().equals("病历信息"));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(shows(health, "早年病历"));

        // 自定义: start and end picked on the date wheels (years 2019 and 2021); only the entry between them is listed
        addCase(user.getPatientid(), "更早病历", "2010-05-01");
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        health.findViewById(R.id.health_time).performClick();
        choose("自定义");
        Dialog range = ShadowDialog.getLatestDialog();
        pickYear(range, R.id.dialog_assay_reference_max, "2019");
        pickYear(range, R.id.dialog_assay_reference_min, "2021");
        range.findViewById(R.id.dialog_assay_reference_ok).performClick();
        String shown = ((TextView) health.findViewById(R.id.health_time)).getText().toString();
        assertTrue(shown, shown.startsWith("2019-") && shown.contains("至2021-"));
        // Whatever today's month and day, 2020-05-01 lies inside that range, while 2010-05-01 and
        // the recent case lie outside. That leaves one header and one entry.
        await(() -> list.getAdapter().getItemCount() == 2 && text(row(list, 1), R.id.health_content_date).equals("2020-05-01"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 1), R.id.health_content_text).contains("早年病历"));
    }

    @Test
    public void doctorsDiagnosisWithoutHospitalShowsItsText() {
        User user = signIn(PHONE, "123456");
        Backend.get().call("00010013", user.getPatientid(), "{\"birthday\":\"1990-01-01\"}");
        // An empty hospital name and diagnose type 2 must still give a row typed "诊断信息" that shows
        // the diagnosis text.
        Backend.get().diagnose(user.getPatientid(), 2001, "", LocalDate.now().minusDays(1).toString(), 2, "肾功能稳定");
        openFile().findViewById(R.id.mine_file_history).performClick();
        RecyclerView list = next(HealthActivity.class).findViewById(R.id.health_list);
        // Two rows: the year header and the single diagnosis.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("诊断信息", text(row(list, 1), R.id.health_content_type));
        assertTrue(text(row(list, 1), R.id.health_content_text).contains("诊断肾功能稳定"));
    }

    /** Opens a date field of the dialog, turns the year wheel (month and day stay today's) and confirms. */
    private static void pickYear(Dialog dialog, int field, String year) {
        // Opening the field shows a date dialog on top, which getLatestDialog then returns.
        dialog.findViewById(field).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // Lets the dialog finish setting up before its year wheel is changed.
        ShadowLooper.idleMainLooper();
        ((WheelView) date.findViewById(R.id.dialog_date_year)).setDefault(year);
        View nav = date.findViewById(R.id.dialog_date_menu);
        // A tap 5 px from the right end of the dialog's bar confirms the date.
        tap(nav, nav.getWidth() - 5);
    }

    @Test
    public void portfolioShowsPhotosByDateAndOpensThemLarge() {
        User user = signIn(PHONE, "123456");
        // Both pictures are appended to the lab record of 2024-05-01.
        Backend.get().call("00040017", user.getPatientid(),
                "{\"inspection_date\":\"2024-05-01\",\"json_inspection_picture\":[{\"picture\":\"a.jpg\"},{\"picture\":\"b.jpg\"}]}");
        openFile().findViewById(R.id.mine_file_record).performClick();
        MinePortfolioActivity portfolio = next(MinePortfolioActivity.class);
        RecyclerView list = portfolio.findViewById(R.id.mine_file_bag_list);
        // Three items: the date title followed by its two photos, so row 2 is the second photo.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("2024-05-01", text(row(list, 0), R.id.patient_portfolio_child_title));
        row(list, 2).findViewById(R.id.patient_portfolio_child_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
