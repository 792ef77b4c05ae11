/*
 * Hosts the doctor search screen: it hands the list widget to the presenter, filters the
 * presenter's doctor list as the user types, and opens dialogs or the chat screen when the
 * presenter's row buttons call back through DoctorSearchView. initDataLocal wires the views and
 * must run before initDataNet, which uses editText. initDataNet reloads the list from the server
 * and clears the query, and each dialog action calls it again after sending a relation change.
 */
package com.jalvaza.hpatient.module.doctor_search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.ChatDialog;
import com.jalvaza.hpatient.dialog.DeleteDialog;
import com.jalvaza.hpatient.module.doctor_chat.DoctorChatActivity;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.util.InputUtil;

/**
 * 医生搜索
 */
public class DoctorSearchActivity extends BaseActivity<DoctorSearchPresenter> implements DoctorSearchView {

    private EditText editText;
    private ImageView cancelSearch;
    private RecyclerView recycler;

    @Override
    public void initDataLocal() {
        findViewById(R.id.activity_doctor_search_back)
                .setOnClickListener(v -> onBackPressed());
        recycler = findViewById(R.id.activity_doctor_search_list);
        // Builds the adapter over the presenter's filtered list and attaches it before any data
        // has arrived.
        getPresenter().initList(this, recycler);
        editText = findViewById(R.id.activity_doctor_search_input);
        cancelSearch = findViewById(R.id.cancel_search);
        // Clearing the text fires afterTextChanged, which hides this button and restores the full
        // list.
        cancelSearch.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the query is non-empty, e.g. typing "a"
                // shows it and deleting back to an empty field hides it.
                if (s.toString().length() > 0) {
                    cancelSearch.setVisibility(View.VISIBLE);
                } else {
                    cancelSearch.setVisibility(View.GONE);
                }
                RecyclerView recyclerView = findViewById(R.id.activity_doctor_search_list);
                // Every edit re-filters the presenter's cached list locally, so no request is sent
                // while typing.
                getPresenter().searchDoctor(DoctorSearchActivity.this, editText.getText().toString(), recyclerView);
            }
        });

        //软件盘回车时，关闭软件盘
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Send actions and Enter key events only hide the keyboard and are consumed, since
            // filtering already happens on each edit; other actions return false so default
            // handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                InputUtil.closeKeybord(editText);
                return true;
            }
            return false;
        });

    }

    @Override
    public void initDataNet() {
        RecyclerView recyclerView = findViewById(R.id.activity_doctor_search_list);
        getPresenter().doctorList(this, recyclerView);
        // Clearing the query runs the text watcher, which resets the shown list to the cached full
        // list and hides the clear button.
        editText.setText("");
        InputUtil.closeKeybord(editText);
    }


    @Override
    public void showChat(long doctorid) {
        ChatDialog dialog = new ChatDialog(this);
        dialog.setOnDialogChangeListener(msg -> {
            // Relation type 1 sends an application carrying the typed message, then initDataNet
            // reloads the list so row statuses can change.
            getPresenter().applyMessage(this, doctorid, 1, msg);
            initDataNet();
        });
        dialog.show();
    }

    @Override
    public void showWarn(long doctorid) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.show();
        deleteDialog.setSurelText("确定");
        deleteDialog.setDialogContent("你确定要解除医患关系吗!");
        deleteDialog.setClickAgreeListener(v -> {
            // Relation type 0 with an empty message asks the server to remove the relation; the
            // dialog closes only after the request and the reload have been started.
            getPresenter().applyMessage(this, doctorid, 0, "");
            initDataNet();
            deleteDialog.dismiss();
        });
    }

    @Override
    public void goChat(long doctorId, String name) {
        Intent intent = new Intent(BaseApp.getContext(), DoctorChatActivity.class);
        intent.putExtra("CHAT_NAME", name);
        // The id travels as a String extra, not a long.
        intent.putExtra("CHAT_ID", String.valueOf(doctorId));
        goNext(intent);
        // Calls onBackPressed right after starting the chat, to leave the search screen.
        onBackPressed();
    }


    @Override
    public int initView() {
        return R.layout.activity_doctor_search;
    }
}
