/*
 * Shows the patient's follow-up visit reminders in a list. Local setup builds the list through the
 * presenter first, so the network load that follows has an adapter to refill; the header only
 * handles going back.
 */
package com.jalvaza.hpatient.module.home_review_hint;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

/**
 * @类描述：复诊提醒
 */
public class ReviewHintActivity extends BaseActivity<ReviewHintPresent> implements ReviewHintView {

    /* 变量 */
    private RecyclerView recyclerView;  //列表

    /* 基类 */
    @Override
    public int initView() {
        return R.layout.activity_review_hint;
    }

    @Override
    public void initDataLocal() {
        super.initDataLocal();
        NavigationView menu = findViewById(R.id.hint_title);
        recyclerView = findViewById(R.id.review_hint_list);

        //头部
        menu.setOnNavigation2ChangeListener((back, parce, visit) -> {
            // Only the back flag is acted on; any other navigation event from the header is
            // ignored.
            if(!back){
                return;
            }
            onBackPressed();
        });

        //核心
        getPresenter().initList(this,recyclerView);
    }

    @Override
    public void initDataNet() {
        super.initDataNet();
        // Fetches the reminders after initDataLocal has created the list and adapter that the
        // response fills.
        getPresenter().reviewHintMsg(this);
    }


}
