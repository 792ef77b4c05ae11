package com.jalvaza.hpatient.module.comm_main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.medicine.MedicineNewBean;
import com.jalvaza.hpatient.bean.mine_setting.VersionBean;
import com.jalvaza.hpatient.dialog.HintAlertDialog;
import com.jalvaza.hpatient.dialog.OutVisitAlertDialog;
import com.jalvaza.hpatient.dialog.UpdateDialog;
import com.jalvaza.hpatient.dialog.UpdateVersionDialog;
import com.jalvaza.hpatient.module.comm_login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.chat.ChatService;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.manager.SharedPerferenceManager;
import lib.quasar.db.table.Medicine;
import lib.quasar.util.ToastUtil;

/**
 * 主界面：首页、医生、发现、我的四个页面，底部菜单切换，医生菜单上显示未读消息数
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainView {

    private static final int[] MENUS = new int[]{
            R.id.activity_comm_main_home, R.id.activity_comm_main_doctor,
            R.id.activity_comm_main_discover, R.id.activity_comm_main_mine
    };

    private ViewPager pager;
    private int badgeNumber = 0;
    private VersionBean versionBean;
    private UpdateVersionDialog versionDialog;

    @Override
    public int initView() {
        return R.layout.activity_comm_main;
    }

    @Override
    public void initDataLocal() {
        pager = findViewById(R.id.activity_comm_main_pager);
        for (int i = 0; i < MENUS.length; i++) {
            final int position = i;
            findViewById(MENUS[i]).setOnClickListener(v -> pager.setCurrentItem(position, false));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < MENUS.length; i++) {
                    findViewById(MENUS[i]).setSelected(i == position);
                }
            }
        });
        getPresenter().initAdapter(this, getSupportFragmentManager());
        findViewById(MENUS[0]).setSelected(true);
        getPresenter().bindChatService(this);
        getPresenter().startScreenService(this);
        getPresenter().registerProgressReceiver(this);
    }

    @Override
    public void initDataNet() {
        getPresenter().serviceSysVersion(this);
        getPresenter().getMedicineVersion(this);
        getPresenter().refreshMessage(this);
        getPresenter().transplantYearHint(this);
        getPresenter().getDortorStopVisit(this);
        getPresenter().requestDoctorList(this);
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        // 四个页面都保留，切换时不重建
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
    }

    @Override
    public void setMenuPager(int number) {
        setBadgeNumber(number);
    }

    @Override
    public void setBadgeNumber(int number) {
        badgeNumber = Math.max(number, 0);
        TextView badge = findViewById(R.id.activity_comm_main_badge);
        badge.setText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
        badge.setVisibility(badgeNumber > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void minusBadgeNumber(int number) {
        setBadgeNumber(badgeNumber - number);
    }

    @Override
    public void autoBadgeNumber() {
        setBadgeNumber(badgeNumber + 1);
    }

    @Override
    public boolean isHome() {
        return pager.getCurrentItem() == 0;
    }

    /**
     * 刷新未读消息数
     */
    public void rereshMsg() {
        getPresenter().refreshMessage(this);
    }

    @Override
    public void requestUserInfo() {
        getPresenter().loadPatientInfo(this);
    }

    @Override
    public void goLogin() {
        DBManager.getInstance().resetUserModel();
        goNext(LoginActivity.class);
        logout();
    }

    @Override
    public void logout() {
        stopService(new Intent(this, ChatService.class));
        finish();
    }

    @Override
    public void needUpdateVersion(VersionBean bean) {
        if (bean == null) return;
        versionBean = bean;
        UpdateDialog dialog = new UpdateDialog(this);
        dialog.show(bean.getDescription(), BaseApp.getContext().getString(R.string.version_title, bean.getVersion_name()));
        dialog.setClickAgreeListener(v -> {
            dialog.cancel();
            // 8.0起需要安装未知来源应用的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 101);
                return;
            }
            showUpdateDialog();
            getPresenter().updateVersion(this, versionBean);
        });
        dialog.setClickDisagreeListener(v -> {
            dialog.cancel();
            requestUserInfo();
        });
    }

    @Override
    public void showUpdateDialog() {
        versionDialog = new UpdateVersionDialog(this);
        versionDialog.show();
    }

    @Override
    public void updateLoadProgress(int progress) {
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.updateProgress(progress);
            if (progress >= 100) {
                versionDialog.cancel();
            }
        }
    }

    @Override
    public void compearMedicineVersion(long version) {
        if (version != SharedPerferenceManager.getInstance().getVersionNum()) {
            getPresenter().updateMedicine(this, version);
        }
    }

    /**
     * 用服务器的药品列表替换本地药品表，并记下版本号
     */
    @Override
    public void updateOrSaveMedicine(List<MedicineNewBean> result, long newVersionCode) {
        Gson gson = new Gson();
        List<Medicine> medicines = new ArrayList<>();
        for (MedicineNewBean bean : result) {
            JsonObject json = gson.toJsonTree(bean).getAsJsonObject();
            // 本地药品表里模版用药存为json字符串
            json.addProperty("json_default_detail", gson.toJson(bean.getJson_default_detail()));
            Medicine medicine = gson.fromJson(json, Medicine.class);
            medicine.setMedicineid(bean.getId());
            medicines.add(medicine);
        }
        DBManager.getInstance().deteleAllMedicine();
        DBManager.getInstance().insertMedicines(medicines);
        SharedPerferenceManager.getInstance().saveVersionNum(newVersionCode);
    }

    @Override
    public void transplantYearHint(String hint) {
        HintAlertDialog dialog = new HintAlertDialog(this);
        dialog.show();
        dialog.setsMsg(hint);
    }

    @Override
    public void showOutVisitDialog(List<OutVisitBean> bean) {
        if (bean.isEmpty()) return;
        OutVisitAlertDialog dialog = new OutVisitAlertDialog(this);
        dialog.show();
        dialog.setmDatas(bean, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().unbindChatService();
        getPresenter().unregisterProgressReceiver(this);
        getPresenter().stopSceenService();
    }

    /**
     * 标签页通过 BaseView.goNextResult 从本页打开的页面，结果交给各个标签页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从安装未知来源应用的设置页回来: 已允许就开始更新, 否则再问一次
        if (requestCode == 102 && versionBean != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                showUpdateDialog();
                getPresenter().updateVersion(this, versionBean);
            } else {
                needUpdateVersion(versionBean);
            }
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 安装未知来源应用的权限不能在运行时授予: 未授予时去设置页打开
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showUpdateDialog();
                getPresenter().updateVersion(this, versionBean);
            } else {
                ToastUtil.showCenterToast("请手动打开允许为此来源应用安装");
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 102);
            }
        }
    }
}
