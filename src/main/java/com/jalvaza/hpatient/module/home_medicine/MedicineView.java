/*
 * Lets the presenter hand the activity an edit intent to start for a result.
 */
package com.jalvaza.hpatient.module.home_medicine;

import android.content.Intent;

import lib.quasar.base.frame.BaseView;

public interface MedicineView extends BaseView {

    void goEdit(Intent intent);
}
