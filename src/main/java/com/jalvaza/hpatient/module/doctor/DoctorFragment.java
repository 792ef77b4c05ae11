/*
 * Lists doctors in a RecyclerView, with an optional letter sidebar and a menu that opens doctor
 * search. The presenter builds the list once in initDataLocal, then refetches the data in
 * initDataNet and on every onResume. Tapping a sidebar letter goes to the presenter. The presenter
 * moves the list through scrollRecycler and the sidebar through scrollBar. showDialog shows a
 * prompt whose agree button leads to HomeDailyActivity.
 */
package com.jalvaza.hpatient.module.doctor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.PerfectMedicineRecordDialog;
import com.jalvaza.hpatient.module.doctor_search.DoctorSearchActivity;
import com.jalvaza.hpatient.module.home_daily.HomeDailyActivity;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.context.BaseApp;
import lib.quasar.widget.bar.ContactBar;
import lib.quasar.widget.menu.NavigationView;

public class DoctorFragment extends BaseFragment<DoctorPresenter> implements DoctorView {

    private RecyclerView recycler;
    private ContactBar side;


    @Override
    public void initDataLocal() {
        NavigationView menu = getView().findViewById(R.id.fragment_doctor_menu);
        menu.setOnMenuChangeListener(() -> goNext(DoctorSearchActivity.class));
        recycler = getView().findViewById(R.id.fragment_doctor_recycler);
        getPresenter().initList(this, recycler);
        side = getView().findViewById(R.id.fragment_mydoctor_sidebar);
        // The sidebar may be absent from the layout, so both places that call into side check for
        // null first.
        if (side != null) {
            side.setOnBarChangeListener(letter -> getPresenter().scrollRecycler(this, letter));
        }
    }

    @Override
    public void initDataNet() {
        getPresenter().doctorList(this, recycler, side);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().doctorList(this, recycler, side);
    }

    @Override
    public void scrollBar(String scroll) {
        if (side == null) return;
        side.scrollLetter(scroll);
    }

    @Override
    public void scrollRecycler(int position) {
        // Returns early once the fragment's view is gone, since the recycler belongs to that view.
        if (getView() == null) return;
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        // Only a LinearLayoutManager can report its first visible item, so any other manager is
        // ignored.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager))
            return;
        // Skips the scroll when the target is already the first visible row, for example position
        // 7 while row 7 sits at the top.
        if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == position)
            return;
        layoutManager.scrollToPosition(position);
    }

    @Override
    public void showDialog(String user_enterprise, String type) {
        PerfectMedicineRecordDialog dialog = new PerfectMedicineRecordDialog(getActivity());
        dialog.show();
        dialog.setDialogTitle(BaseApp.getContext().getString(R.string.add_three_perfect_title));
        dialog.setDialogContent(BaseApp.getContext().getString(R.string.add_perfect_hint));
        // Agreeing opens HomeDailyActivity and then dismisses the dialog; no other button is given
        // a handler here.
        dialog.setClickAgreeListener(view -> {
            goNext(HomeDailyActivity.class);
            dialog.dismiss();
        });
    }

    @Override
    public int initView() {
        return R.layout.fragment_doctor;
    }
}
