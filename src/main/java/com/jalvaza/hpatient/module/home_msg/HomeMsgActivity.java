/*
 * Runs the patient's message list screen, where the navigation bar's back action leaves and both
 * the search icon and search title open doctor chat search. The presenter fills the RecyclerView:
 * setup registers its receiver, fetches doctors and builds the adapter, and each resume refetches
 * the list and newer messages.
 */
package com.jalvaza.hpatient.module.home_msg;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.DeleteDialog;
import com.jalvaza.hpatient.module.doctor_chat_search.DoctorChatSearchActivity;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

public class HomeMsgActivity extends BaseActivity<HomeMsgPresent> implements HomeMsgView {
    private NavigationView title;
    private RecyclerView recyclerView;
    private ImageView searchView;

    @Override
    public int initView() {
        return R.layout.activity_home_msg;
    }

    @Override
    public void initDataLocal() {
        super.initDataLocal();

        title = findViewById(R.id.chat_list_menu);
        recyclerView = findViewById(R.id.chat_list);
        searchView = findViewById(R.id.patient_chat_search);

        title.setOnNavigation2ChangeListener((isBack, isMiddle, isRight) -> {
            if (isBack) {
                onBackPressed();
            }
        });

        searchView.setOnClickListener(v -> goNext(DoctorChatSearchActivity.class));
        findViewById(R.id.search_title).setOnClickListener(v -> goNext(DoctorChatSearchActivity.class));

        getPresenter().initMessageBroadcast(this, recyclerView);
        getPresenter().doctorList();
        // Must come before any list response arrives, since initList creates the adapter that
        // refreshMessage writes into.
        getPresenter().initList(this, recyclerView);
    }

    @Override
    public void initDataNet() {
        super.initDataNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the rows come from the server again rather than
        // being kept.
        getPresenter().refreshMessage(this, recyclerView);
        getPresenter().loadOldMsg(this, recyclerView);
    }

    @Override
    public void showDelMessage(final long otherId, final long messageId) {
        DeleteDialog dialog = new DeleteDialog(this);
        dialog.show();
        dialog.setDialogContent("删除后将清空聊天的所有消息记录");
        dialog.setSurelText("确定");
        dialog.setCancelText("取消");
        dialog.setClickAgreeListener(view -> {
            getPresenter().deleteMessage(otherId, messageId);
            dialog.dismiss();
        });
    }
}
