/*
 * Profile tab for the signed-in patient. It connects the menu entries to the settings, profile,
 * file, favourites web page and about screens, and it fills the name, phone, avatar and surgery
 * views through MinePresenter. The stored user record is drawn in initDataLocal and again on each
 * onResume. initDataNet fetches the patient from the server, and the presenter saves the result
 * and redraws the views. Settings is opened for a result; when it returns its RESULT_CODE, the
 * fragment opens the splash screen in a fresh task and then logs out through MainActivity.
 */
package com.jalvaza.hpatient.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpParams;
import com.jalvaza.hpatient.module.comm_main.MainActivity;
import com.jalvaza.hpatient.module.comm_splash.SplashActivity;
import com.jalvaza.hpatient.module.comm_web.WebActivity;
import com.jalvaza.hpatient.module.mine_about.AboutActivity;
import com.jalvaza.hpatient.module.mine_file.MineFileActivity;
import com.jalvaza.hpatient.module.mine_info.MineInfoActivity;
import com.jalvaza.hpatient.module.mine_setting.MineSettingActivity;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.widget.menu.NavigationView;

/**
 * 我的
 */
public final class MineFragment extends BaseFragment<MinePresenter> implements MineView {

    /**
     * Marks the settings launch so onActivityResult can tell that result apart from others.
     */
    public static final int REQUEST_CODE = 1111;

    @Override
    public int initTheme() {
        return R.style.AppThemePeach;
    }

    @Override
    public int initView() {
        return R.layout.fragment_mine;
    }

    private TextView names;
    private TextView phones;
    private TextView operaLength;
    private ImageView images;

    @Override
    public void initDataLocal() {
        NavigationView navigationView = getView().findViewById(R.id.mine_menu);
        // Tapping the navigation menu opens settings for a result, which is how logout reaches
        // this fragment.
        navigationView.setOnMenuChangeListener(() -> {
            Intent intent = new Intent(getContext(), MineSettingActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        });
        getView().findViewById(R.id.mine_icon).setOnClickListener(v -> goNext(MineInfoActivity.class));
        getView().findViewById(R.id.user_info_item).setOnClickListener(v -> goNext(MineInfoActivity.class));
        // The QR code entry is hidden on this screen.
        getView().findViewById(R.id.mine_qrcode).setVisibility(View.GONE);
        getView().findViewById(R.id.mine_menu1).setOnClickListener(v -> goNext(MineFileActivity.class));
        getView().findViewById(R.id.mine_menu3).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("WEB_TITLE", "我的收藏");
            // The user is read at click time, so the link always uses the current stored patient
            // id.
            User user = DBManager.getInstance().syncGetUserModel();
            // Query parameters are appended straight onto USER_COLLECTION; for patient id 42 the
            // URL ends in "userid=42&user_type=2". The user_type value 2 matches the one
            // loadPatientInfo sends.
            intent.putExtra("WEB_URL", HttpParams.USER_COLLECTION + "userid=" + user.getPatientid() + "&user_type=2");
            goNext(intent);
        });
        getView().findViewById(R.id.mine_menu5).setOnClickListener(v -> goNext(AboutActivity.class));

        // These views are kept in fields because initDataNet and onResume pass them to the
        // presenter again.
        names = getView().findViewById(R.id.mine_name);
        phones = getView().findViewById(R.id.mine_phone);
        images = getView().findViewById(R.id.mine_icon);
        operaLength = getView().findViewById(R.id.mine_opera_length);
        getPresenter().loadInfo(this, names, phones, images, operaLength);
    }

    @Override
    public void initDataNet() {
        super.initDataNet();
        // The server reply replaces the stored user, and the presenter then redraws these same
        // views from it.
        getPresenter().loadPatientInfo(this, names, phones, images, operaLength);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the local database on every return, so changes stored while another screen
        // was in front show up here.
        getPresenter().loadInfo(this, names, phones, images, operaLength);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // RESULT_CODE from settings means logout.
            if (resultCode == MineSettingActivity.RESULT_CODE) {
                FragmentActivity activity = getActivity();//退出登录
                // The instanceof test also rules out null, and only MainActivity provides
                // logout().
                if (activity != null && activity instanceof MainActivity) {
                    Intent intent = new Intent(BaseApp.getContext(), SplashActivity.class);
                    // NEW_TASK plus CLEAR_TASK starts the splash screen as the root of a new task
                    // and removes the existing back stack, MainActivity included.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    goNext(intent);
                    ((MainActivity) activity).logout();
                }
            }
        }
    }
}
