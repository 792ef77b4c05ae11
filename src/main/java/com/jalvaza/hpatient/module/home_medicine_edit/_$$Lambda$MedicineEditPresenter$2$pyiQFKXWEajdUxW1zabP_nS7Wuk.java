/*
 * A View.OnClickListener that stores seven values when it is built. On each click it passes them,
 * followed by the clicked View, to _lambda$onNext$2$MedicineEditPresenter$2 on the stored
 * callback. It holds no other state. The arguments must stay in the target method's parameter
 * order. The two TextView slots share a type, so swapping them would compile but misroute the
 * values.
 */
package com.jalvaza.hpatient.module.home_medicine_edit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.bean.home_medicine.MedicineBean;

import lib.quasar.widget.edit.AlterEditText;

public final class _$$Lambda$MedicineEditPresenter$2$pyiQFKXWEajdUxW1zabP_nS7Wuk implements View.OnClickListener {
    /**
     * Object whose method handles every click.
     */
    public final MedicineEditPresenter$2 f$0;
    public final RecyclerView f$1;
    public final AlterEditText f$2;
    public final MedicineBean.MedicineItemBean.MedicineItemDetailBean f$3;
    public final MedicineEditView f$4;
    public final TextView f$5;
    public final TextView f$6;

    /**
     * Values are stored in the order they are later forwarded.
     */
    public _$$Lambda$MedicineEditPresenter$2$pyiQFKXWEajdUxW1zabP_nS7Wuk(MedicineEditPresenter$2 callback, RecyclerView recyclerView, AlterEditText alterEditText, MedicineBean.MedicineItemBean.MedicineItemDetailBean detailBean, MedicineEditView medicineEditView, TextView textView, TextView textView2) {
        this.f$0 = callback;
        this.f$1 = recyclerView;
        this.f$2 = alterEditText;
        this.f$3 = detailBean;
        this.f$4 = medicineEditView;
        this.f$5 = textView;
        this.f$6 = textView2;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onNext$2$MedicineEditPresenter$2(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
