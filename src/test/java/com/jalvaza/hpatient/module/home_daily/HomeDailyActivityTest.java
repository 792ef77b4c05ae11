/*
 * Tests of the daily record sheet: saving a value and finding it again by moving days, the warning
 * for an empty sheet, and the BMI computed while its row is off screen. Values are typed by
 * committing text through each input's InputConnection, as a keyboard would. row and tap are
 * public static, and HomeAllChartActivityTest reuses row.
 */
package com.jalvaza.hpatient.module.home_daily;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.CalendarDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import lib.quasar.db.table.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeDailyActivityTest extends AppTest {

    /** 日常记录：填写身高保存，换到前一天后经日历、下一次记录都能找回当天的记录。 */
    @Test
    public void savesSheetAndFindsItAgain() throws Exception {
        User user = signIn("13800000011", "123456");
        HomeDailyActivity activity = Robolectric.buildActivity(HomeDailyActivity.class).setup().get();
        String today = activity.getDate();
        await(() -> row(activity, "身高") != null);
        // Commits the text through an InputConnection, the way a keyboard enters it.
        row(activity, "身高").onCreateInputConnection(new EditorInfo()).commitText("170", 1);
        // Slot 1 is the title bar's right-hand menu, which saves the sheet.
        tap(activity.findViewById(R.id.activity_home_all_menu), 1);
        await(() -> "保存日常记录成功".equals(toast()));
        // The backend's record for today now contains the saved value.
        assertTrue(Backend.get().call("00030004", user.getPatientid(), "{\"record_date\":\"" + today + "\"}").toString().contains("170"));

        activity.findViewById(R.id.home_all_preview).performClick();
        // Moving back a day must change the date and show an empty height input.
        await(() -> !today.equals(activity.getDate()) && row(activity, "身高").getText().length() == 0);
        // Puts more than a second of wall time between the previous click and the date click.
        Thread.sleep(1100);
        activity.findViewById(R.id.activity_home_all_date).performClick();
        String[] d = today.split("-");
        ((CalendarDialog) ShadowDialog.getLatestDialog()).onCalendarChange(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]), 28, true, false);
        // The calendar callback is invoked directly with today's year, month and day; the
        // remaining arguments are passed as they stand.
        await(() -> "170".equals(row(activity, "身高").getText().toString()));

        activity.findViewById(R.id.home_all_preview).performClick();
        await(() -> row(activity, "身高").getText().length() == 0);
        activity.findViewById(R.id.next_day).performClick();
        // From the previous day, next_day returns to today and the saved value shows again.
        await(() -> today.equals(activity.getDate()) && "170".equals(row(activity, "身高").getText().toString()));
    }

    @Test
    public void warnsOnEmptySheet() {
        signIn("13800000012", "123456");
        HomeDailyActivity activity = Robolectric.buildActivity(HomeDailyActivity.class).setup().get();
        await(() -> row(activity, "身高") != null);
        tap(activity.findViewById(R.id.activity_home_all_menu), 1);
        // An empty sheet is refused at once with this toast, so no await is needed.
        assertEquals("请填写日常记录数据后提交", toast());
    }

    /** 体重已填，BMI 一行滚出屏幕时再填身高：不崩溃，BMI 照样算出来。 */
    @Test
    public void computesBmiWhileItsRowIsOffScreen() {
        signIn("13800000013", "123456");
        HomeDailyActivity activity = Robolectric.buildActivity(HomeDailyActivity.class).setup().get();
        await(() -> row(activity, "体重") != null);
        row(activity, "体重").onCreateInputConnection(new EditorInfo()).commitText("65", 1);
        // With weight entered first, the height row is found while everything is still laid out.
        TextView height = row(activity, "身高");
        RecyclerView list = activity.findViewById(R.id.activity_record_recycler);
        // Laying the list out only down to the height row pushes the BMI row off screen before the
        // height is entered.
        list.layout(0, 0, 480, ((View) height.getParent()).getBottom());
        height.onCreateInputConnection(new EditorInfo()).commitText("170", 1);
        // 65 / 1.70² = 65 / 2.89 ≈ 22.49, shown as 22.4, so the value is cut to one decimal place
        // rather than rounded.
        await(() -> "22.4".equals(row(activity, "BMI").getText().toString()));
    }

    /** 输入框所在的行 */
    public static TextView row(HomeDailyActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.activity_record_recycler);
        list.measure(0, 0);
        // A 4000-pixel layout lets every row bind, so the search below can reach rows far down the
        // sheet.
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView n = row.findViewById(R.id.home_all_child_name);
            if (n != null && name.equals(n.getText().toString())) {
                // Returns the row's input field, not the name label that matched.
                return row.findViewById(R.id.home_daily_input);
            }
        }
        // Null when no bound row has that name, which callers use as a not-yet-loaded signal
        // inside await.
        return null;
    }

    /** 点标题栏：0 返回，1 右侧菜单 */
    public static void tap(View navigation, int slot) {
        // An unlaid view is given 480x96 so that both ends have a real position.
        if (navigation.getWidth() == 0) {
            navigation.layout(0, 0, 480, 96);
        }
        // x = 1 hits the left end (back); width − 1 hits the right end (menu); y is 1 either way.
        float x = slot == 0 ? 1 : navigation.getWidth() - 1;
        // Down and up share time 0, a zero-length press at one point.
        navigation.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        navigation.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
