/*
 * Signs in and has Backend store a doctor's review reminder, then waits until ReviewHintActivity
 * shows the content, date and doctor lines.
 */
package com.jalvaza.hpatient.module.home_review_hint;

import com.jalvaza.hpatient.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import lib.quasar.db.table.User;

public class ReviewHintActivityTest extends AppTest {

    /** 复诊提醒列表：医生设置的提醒带着医生、日期和内容显示出来。 */
    @Test
    public void listsDoctorsReminder() {
        User user = signIn("13800000003", "123456");
        Backend.get().remind(user.getPatientid(), 2001, "2026-12-20 09:00:00", "复查肾功能");
        ReviewHintActivity activity = Robolectric.buildActivity(ReviewHintActivity.class).setup().get();
        await(() -> shows(activity, "复诊内容：复查肾功能"));
        // Only the date part of the stored date-time is expected on screen; the 09:00:00 is
        // dropped.
        await(() -> shows(activity, "复诊日期：2026-12-20") && shows(activity, "提醒医生：王明"));
    }
}
