/*
 * Chart screen for the item index in the POSITION extra, with the DATE extra and the signed-in
 * user's patient id as query inputs. Local setup reads these, finds the navigation bar, chart and
 * list, lets the presenter set the title and list for that index, and wires up back navigation.
 * The network step then picks the presenter request by index.
 */
package com.jalvaza.hpatient.module.home_all_chart;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.db.manager.DBManager;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.menu.NavigationView;

public class HomeAllChartActivity extends BaseActivity<HomeAllChartPresent> implements HomeAllChartView {
    private NavigationView menu;
    private ChartView chartView;
    private RecyclerView chartList;
    public static final String POSITION = "POSITION";
    public static final String DATE = "DATE";
    public static final String PATIENTID = "PATIENTID";
    private int position;
    private String date;
    private String patientid;

    @Override
    public void initDataLocal() {
        // Defaults to -1 when the extra is missing; that matches no case in initDataNet, so no
        // data is requested.
        position = getIntent().getIntExtra(POSITION, -1);
        date = getIntent().getStringExtra(DATE);
        // The patient id is taken from the stored user model and turned into a string by
        // concatenating it with "".
        patientid = DBManager.getInstance().syncGetUserModel().getPatientid() + "";
        menu = (NavigationView) findViewById(R.id.home_all_chart_title);
        chartView = (ChartView) findViewById(R.id.patient_chart_graph);
        chartList = (RecyclerView) findViewById(R.id.patient_chart_list);
        getPresenter().initTitle(this, menu, position);
        getPresenter().initList(this, (RecyclerView) findViewById(R.id.patient_chart_list), position);
        menu.setOnNavigationChangeListener((isBackClick, isListClick) -> {
            if (isBackClick) {
                onBackPressed();
            }
        });

    }

    @Override
    public void initDataNet() {
        super.initDataNet();
        // Indexes 4 to 6 go to chartList and 7 to 12 go to otherList; any other index loads
        // nothing.
        switch (position) {
            case 4:
            case 5:
            case 6:
                getPresenter().chartList(this, chartView, chartList, date, patientid, position);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                getPresenter().otherList(this, chartView, chartList, date, patientid, position);
                break;
        }

    }

    @Override
    public int initView() {
        return R.layout.activity_home_all_chart;
    }
}
