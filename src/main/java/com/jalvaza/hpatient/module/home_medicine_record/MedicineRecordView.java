/*
 * Marker view contract for the medicine record screen; it adds no methods.
 */
package com.jalvaza.hpatient.module.home_medicine_record;

import lib.quasar.base.frame.BaseView;

public interface MedicineRecordView extends BaseView {

}
