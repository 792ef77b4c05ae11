/*
 * Callbacks through which MainPresenter updates the main screen: badge and menu counts, pager
 * adapter, login redirect, version check and download progress, medicine sync, and notice dialogs.
 */
package com.jalvaza.hpatient.module.comm_main;

import androidx.viewpager.widget.PagerAdapter;

import com.jalvaza.hpatient.bean.medicine.MedicineNewBean;
import com.jalvaza.hpatient.bean.mine_setting.VersionBean;

import java.util.List;

import lib.quasar.base.frame.BaseView;

public interface MainView extends BaseView {
    void setBadgeNumber(int number);

    void minusBadgeNumber(int number);

    void autoBadgeNumber();

    void setPagerAdapter(PagerAdapter adapter);

    void setMenuPager(int number);

    boolean isHome();

    void requestUserInfo();

    void goLogin();

    /**
     * Called when the server's version number is above the installed versionCode; otherwise
     * requestUserInfo is called.
     */
    void needUpdateVersion(VersionBean bean);

    /**
     * Receives the downloaded medicine list with the version that was passed to
     * MainPresenter.updateMedicine.
     */
    void updateOrSaveMedicine(List<MedicineNewBean> result, long newVersionCode);

    void showUpdateDialog();

    void logout();

    void compearMedicineVersion(long version);

    void updateLoadProgress(int progress);

    void transplantYearHint(String hint);

    void showOutVisitDialog(List<OutVisitBean> bean);
}
