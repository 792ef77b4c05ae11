/*
 * Hosts the chat search screen: it wires the input, the clear button and the result list, and
 * hands every text change to the presenter, which queries the server and fills the list. An
 * optional "otherid" extra is passed on so the search can be limited to one conversation partner.
 * Tapping a result opens the chat screen at that message and closes this screen.
 */
package com.jalvaza.hpatient.module.doctor_chat_search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.patientlist.MsgSearchBean;
import com.jalvaza.hpatient.module.doctor_chat.DoctorChatActivity;

import java.util.ArrayList;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.db.table.Chat;
import lib.quasar.widget.edit.AlterEditText;

public class DoctorChatSearchActivity extends BaseActivity<DoctorSearchPrersent> implements DoctorChatSearchView {


    public static final String CHAT_DATAS = "CHAT_DATAS";
    public ArrayList<Chat> chats;

    @Override
    public int initView() {
        return R.layout.activity_doctor_chat_search;
    }

    @Override
    public void initDataLocal() {
        super.initDataLocal();
        ImageView clearInput = findViewById(R.id.clear_input);
        AlterEditText searchInput = findViewById(R.id.patient_chat_search_input);
        RecyclerView listRecycler = findViewById(R.id.patient_chat_search_list);
        String otherid = getIntent().getStringExtra("otherid");
        findViewById(R.id.patient_chat_search_finish).setOnClickListener(v -> onBackPressed());
        // initList must run before the text watcher fires, because searchList uses the adapter
        // that initList creates.
        getPresenter().initList(this, listRecycler, otherid);
        clearInput.setOnClickListener(v -> searchInput.setText(""));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit, including clearing. The clear button shows only for non-empty
            // text, and the presenter is called even for empty text so the adapter keeps the
            // current query.
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.length() > 0) {
                    clearInput.setVisibility(View.VISIBLE);
                } else {
                    clearInput.setVisibility(View.GONE);
                }
                getPresenter().searchList(DoctorChatSearchActivity.this, content);
            }
        });
    }

    @Override
    public void clickSearchItem(MsgSearchBean msgSearchBean) {
        Intent intent = new Intent(this, DoctorChatActivity.class);
        intent.putExtra("SCROLL_MSG_ID", msgSearchBean.getId());
        intent.putExtra("IS_FROM_SEARCH", true);
        // The chat partner is whichever party in the message is not the patient: if the patient
        // sent it, the receiver's id and name are used, otherwise the sender's.
        if (msgSearchBean.getSendid() == getPresenter().getPatientId().longValue()) {
            intent.putExtra("CHAT_ID", String.valueOf(msgSearchBean.getReceiveid()));
            intent.putExtra("CHAT_NAME", msgSearchBean.getReceive_name());
        } else {
            intent.putExtra("CHAT_ID", String.valueOf(msgSearchBean.getSendid()));
            intent.putExtra("CHAT_NAME", msgSearchBean.getSend_name());
        }
        goNext(intent);
        // Finishing removes the search screen, so pressing back from the chat does not return
        // here.
        finish();
    }

    @Override
    public String currentSearchContent() {
        return ((AlterEditText) findViewById(R.id.patient_chat_search_input)).getText().toString();
    }
}
