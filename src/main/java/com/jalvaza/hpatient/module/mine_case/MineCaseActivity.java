/*
 * Treatment record list filtered by date range, with an edit screen reached from the navigation
 * menu and a full-screen photo viewer. beginDate and endDate hold the current range and are passed
 * to every caseList call. They are null on the first network load and after the editor returns,
 * and they are reused on each onResume. The search button offers preset ranges, which the
 * presenter works out, or "自定义", which opens a two-date picker.
 */
package com.jalvaza.hpatient.module.mine_case;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.ChooseSingleDialog;
import com.jalvaza.hpatient.dialog.ChooseTimeDialog;
import com.jalvaza.hpatient.dialog.DateDialog;
import com.jalvaza.hpatient.module.mine_case_edit.MineCaseEditActivity;

import java.util.Arrays;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.photo.OnPhotoChangeListener;
import lib.quasar.widget.photo.PhotoLayout;
import lib.quasar.widget.photo.PhotoModel;

/**
 * 诊疗档案
 */
public final class MineCaseActivity extends BaseActivity<MineCasePresenter> implements MineCaseView {

    @Override
    public int initView() {
        return R.layout.activity_mine_case;
    }

    /**
     * Checked in onActivityResult to recognise the return from the case editor.
     */
    public static final int REQUEST_CODE = 1111;

    /**
     * Current filter range; the empty initial values are replaced by null in initDataNet and by
     * picked dates in a custom search.
     */
    String beginDate = "";
    String endDate = "";

    @Override
    public void initDataLocal() {
        ((NavigationView) findViewById(R.id.mine_case_menu))
                .setOnNavigationChangeListener((isBackKey, id) -> {
                    if (isBackKey) {
                        onBackPressed();
                    } else {
                        // Any navigation click other than back opens the case editor for a result.
                        goNextResult(MineCaseEditActivity.class, REQUEST_CODE);
                    }
                });
        TextView search = findViewById(R.id.mine_case_search);
        search.setOnClickListener(v -> showSearch(search));
        RecyclerView list = findViewById(R.id.mine_case_list);
        // The list is set up here before any caseList call fills it.
        getPresenter().initList(this, list);
    }

    @Override
    public void initDataNet() {
        RecyclerView list = findViewById(R.id.mine_case_list);
        // Null bounds ask caseList for the unfiltered list.
        beginDate = null;
        endDate = null;
        getPresenter().caseList(this, list, beginDate, endDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        RecyclerView list = findViewById(R.id.mine_case_list);
        // Reloads on every return, using whatever range was last stored in the fields.
        getPresenter().caseList(this, list, beginDate, endDate);
    }

    @Override
    public void showPhoto(int pos, List<? extends PhotoModel> littleList, List<? extends PhotoModel> sourceList, List<ImageView> imageViewList) {
        // If any of the three lists is empty, nothing opens, so the viewer never gets an empty
        // list.
        if (littleList.isEmpty() || sourceList.isEmpty() || imageViewList.isEmpty()) {
            return;
        }
        PhotoLayout.Builder builder = new PhotoLayout.Builder(this)
                .setPhotoLongPressSave(false)
                .setPhotoOpenTransAnim(false)
                .setPhotoDefaultPosition(pos)
                .setPhotoBackgroundColor(Color.BLACK)
                .setPhotoDefaultResource(R.mipmap.ic_launcher)
                .setPhotoViewList(imageViewList)
                .setShowDelete(false)
                .setShowSave(false)
                .setPhotoUrlList(sourceList)
                .setPhotoLittleUrlList(littleList);
        // A final reference so the anonymous listener below can dismiss the viewer.
        final PhotoLayout.Builder b = builder;
        builder.setOnPhotoChangeListener(new OnPhotoChangeListener() {
            @Override
            protected void onDelete(int position) {
                b.dismiss();
            }

            @Override
            protected void onSave(String littleUrl, int position, int id, long iconId, int tag) {
                // The static save flag is reset before the viewer closes.
                PhotoLayout.canClickSave = true;
                b.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void showSearch(TextView textView) {
        ChooseSingleDialog dialog = new ChooseSingleDialog(this);
        dialog.show();
        // Every label except "自定义" goes to caculDate; "自定义" opens the custom start and end picker
        // instead.
        dialog.setList(Arrays.asList("全部", "一周", "两周", "一月", "三月", "半年", "自定义"));
        dialog.setOnDialogChangeListener(answer -> {
            textView.setText(answer);
            RecyclerView list = findViewById(R.id.mine_case_list);
            if ("自定义".equals(answer)) {
                ChooseTimeDialog dialog1 = new ChooseTimeDialog(this);
                dialog1.show();
                dialog1.setTopHint("选择开始时间");
                dialog1.setBottomHint("选择结束时间");
                dialog1.setOnDialogChangeListener(new ChooseTimeDialog.OnDialogChangeListener() {
                    @Override
                    public void onChange(String top, String bottom) {
                        RecyclerView list = findViewById(R.id.mine_case_list);
                        beginDate = bottom;
                        endDate = top;
                        getPresenter().caseList(MineCaseActivity.this, list, beginDate, endDate);
                    }

                    @Override
                    public void onTop() {
                        DateDialog dialog = new DateDialog(MineCaseActivity.this);
                        dialog.show();
                        // Month and day are joined without zero padding, so a month of 3 gives
                        // "-3-" in the text.
                        dialog.setOnDateChangeListener((year, month, day) -> dialog1.setTop(year + "-" + month + "-" + day));
                    }

                    @Override
                    public void onBottom() {
                        DateDialog dialog = new DateDialog(MineCaseActivity.this);
                        dialog.show();
                        dialog.setOnDateChangeListener((year, month, day) -> dialog1.setBottom(year + "-" + month + "-" + day));
                    }
                });
                dialog1.setMenuName("开始时间：", "结束时间：");
            } else {
                // A preset leaves beginDate and endDate as they were, since caculDate receives
                // only their current values.
                getPresenter().caculDate(this, list, answer, beginDate, endDate);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == MineCaseEditActivity.RESULT_CODE) {
                // If the editor returns with no data, no reload happens; otherwise the list
                // reloads with the range cleared.
                if (data != null) {
                    RecyclerView list = findViewById(R.id.mine_case_list);
                    beginDate = null;
                    endDate = null;
                    getPresenter().caseList(MineCaseActivity.this, list, beginDate, endDate);
                }
            }
        }
    }
}
