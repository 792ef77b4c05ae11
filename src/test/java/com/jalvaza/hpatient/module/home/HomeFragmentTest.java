/*
 * Robolectric tests of the home tab in MainActivity: a doctor's review reminder that pops up by
 * itself, taking today's medicine, and a banner article that opens in WebActivity. Reminders and
 * prescriptions are seeded through Backend before the activity is built, because the home screen
 * loads its data during setup. The choice not to be reminded again is checked by building a second
 * MainActivity. clickable searches a view tree depth-first for the first ImageView with a click
 * listener, because the banner's pages are built at runtime and have no known id.
 */
package com.jalvaza.hpatient.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.ReviewHintDialog;
import com.jalvaza.hpatient.module.comm_main.MainActivity;
import com.jalvaza.hpatient.module.comm_web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import lib.quasar.context.BaseConstant;
import lib.quasar.db.table.User;

public class HomeFragmentTest extends AppTest {

    /** 首页：医生设置的复查提醒自动弹出；今日服药列出当天的药，服用后存到后台，之后“一键服药”提示暂无可服用药单。 */
    @Test
    public void showsReviewReminderAndTakesTodaysDose() {
        User user = signIn("13800000051", "abc123");
        // The reminder time lies far ahead, so it is still pending when the home screen loads.
        Backend.get().remind(user.getPatientid(), 2001, "2099-01-05 09:00:00", "复查肾功能");
        // One drug with a single use entry, which becomes the dose listed for today.
        Backend.get().call("00050001", user.getPatientid(), "{\"prescription_date\":\"2026-01-01\",\"json_content\":[{\"mname\":\"他克莫司\","
                + "\"dose_name\":\"1mg/粒\",\"use_detail\":[{\"use_order\":1,\"use_number\":2,\"use_time\":\"08:00\"}]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the most recent dialog is the reminder, which the screen shows without any
        // tap.
        await(() -> ShadowDialog.getLatestDialog() instanceof ReviewHintDialog);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing() && ((TextView) hint.findViewById(R.id.hint_content)).getText().toString().contains("复查肾功能"));
        // Choosing no_hint is what the second start at the end of the test checks.
        hint.findViewById(R.id.no_hint).performClick();

        RecyclerView list = main.findViewById(R.id.fragment_home_recycler);
        await(() -> shows(main, "他克莫司"));
        // measure(0, 0) passes UNSPECIFIED specs, and the layout that follows gives the rows room
        // to bind.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Clicks the state view in every bound row that has one, so each listed dose is marked
        // taken.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView state = list.getChildAt(i).findViewById(R.id.fragment_home_type3_state);
            if (state != null) state.performClick();
        }
        // The right-hand button confirms the single confirmation dialog that the clicks opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_single_right).performClick();
        await(() -> "操作成功".equals(toast()));
        // Polls the day's record, using HomePresenter's own date format, until the reply with
        // spaces removed no longer contains a "status":0, entry.
        await(() -> !Backend.get().call("00050004", user.getPatientid(), "{\"prescription_date\":\"" + new HomePresenter().getDate() + "\"}")
                .toString().replace(" ", "").contains("\"status\":0,"));

        long later = System.currentTimeMillis() + 1100; // taps closer than a second apart are dropped
        await(() -> System.currentTimeMillis() > later);
        main.findViewById(R.id.fragment_home_type2_all).performClick();
        // With every dose taken, the one-tap button finds nothing left to take.
        assertEquals("暂无可服用药单", toast());

        // "don't remind again" is kept: the next start shows the doses but no reminder
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(again, "他克莫司"));
        // Waits a second so that a reminder, if any, would have had time to appear.
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        // Passes when the latest dialog is not a reminder, or when it is the earlier one and no
        // longer showing.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ReviewHintDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static ImageView clickable(View view) {
        // Base case: this view itself is an ImageView with a click listener.
        if (view instanceof ImageView && view.hasOnClickListeners()) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in index order, and the first match found deepest in the
                // tree wins.
                ImageView found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Null when no view in the subtree qualifies.
        return null;
    }

    /** 首页轮播图：点开文章，进入网页并带上地址和标题。 */
    @Test
    public void bannerArticleOpensInTheWebPage() {
        signIn("13800000052", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_home_recycler);
        // Layout is redone on every poll because the banner appears and fills only after the home
        // data loads; the wait returns false until a clickable image exists.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            View banner = main.findViewById(R.id.fragment_home_type1_banner);
            if (banner == null) return false;
            banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            banner.layout(0, 0, 480, 200);
            return clickable(banner) != null;
        });
        clickable(main.findViewById(R.id.fragment_home_type1_banner)).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is API_URL followed by the article path, and the title comes from the same
        // banner item.
        assertEquals(BaseConstant.API_URL + "quasar/yizhi/article/1", web.getStringExtra("WEB_URL"));
        assertEquals("移植术后的日常记录", web.getStringExtra("WEB_TITLE"));
    }
}
