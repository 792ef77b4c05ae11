/*
 * An AdapterView.OnItemClickListener holding a presenter plus eleven other values. When an item is
 * picked, it forwards those eleven values to _lambda$initList$7$MedicineEditPresenter on the
 * presenter, followed by the event's adapter view, item view, position and id. The ArrayList and
 * List fields are raw types, so the target method decides how their contents are read. Swapping
 * constructor arguments of the same type, such as the two AutoCompleteTextViews or the three
 * NextViews, would compile but send values to the wrong parameters.
 */
package com.jalvaza.hpatient.module.home_medicine_edit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.widget.menu.NextView;

public final class _$$Lambda$MedicineEditPresenter$YG2fce7Bm44VeHY5WoB7b9jnzz0 implements AdapterView.OnItemClickListener {
    /**
     * Presenter whose method handles every item click.
     */
    public final MedicineEditPresenter f$0;
    public final ArrayList f$1;
    public final AutoCompleteTextView f$2;
    public final View f$3;
    public final AutoCompleteTextView f$4;
    public final RecyclerView f$5;
    public final TextView f$6;
    public final MedicineEditView f$7;
    public final List f$8;
    public final NextView f$9;
    public final NextView f$10;
    public final NextView f$11;

    /**
     * Constructor argument order fixes which slot each value fills.
     */
    public _$$Lambda$MedicineEditPresenter$YG2fce7Bm44VeHY5WoB7b9jnzz0(MedicineEditPresenter medicineEditPresenter, ArrayList arrayList, AutoCompleteTextView autoCompleteTextView, View view, AutoCompleteTextView autoCompleteTextView2, RecyclerView recyclerView, TextView textView, MedicineEditView medicineEditView, List list, NextView nextView, NextView nextView2, NextView nextView3) {
        this.f$0 = medicineEditPresenter;
        this.f$1 = arrayList;
        this.f$2 = autoCompleteTextView;
        this.f$3 = view;
        this.f$4 = autoCompleteTextView2;
        this.f$5 = recyclerView;
        this.f$6 = textView;
        this.f$7 = medicineEditView;
        this.f$8 = list;
        this.f$9 = nextView;
        this.f$10 = nextView2;
        this.f$11 = nextView3;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Stored values come first, then the four event arguments in the order the framework
        // supplies them.
        this.f$0._lambda$initList$7$MedicineEditPresenter(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, adapterView, view, position, id);
    }
}
