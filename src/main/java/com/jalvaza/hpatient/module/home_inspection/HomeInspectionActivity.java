/*
 * Drives the lab-sheet entry screen. It owns the RecyclerView, hands it to HomeInspectionPresenter
 * for loading and editing, and turns the presenter's requests into dialogs and activity launches.
 * initDataLocal binds the list and the top menu, then initDataNet loads the entries for the date
 * passed in the "time" extra. Confirming runs a chain of checks that ends either in a plain save,
 * or in a submit that may first ask which doctors to send to. Photos come back from the album, the
 * in-app camera or the system camera through onActivityResult and go to the presenter for
 * compression or upload.
 */
package com.jalvaza.hpatient.module.home_inspection;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.home_inspection.InspectionBean;
import com.jalvaza.hpatient.dialog.AssayTitleDialog;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.dialog.CheckDialog;
import com.jalvaza.hpatient.dialog.DeleteDialog;
import com.jalvaza.hpatient.dialog.EventDialog;
import com.jalvaza.hpatient.dialog.InputDoubleDialog;
import com.jalvaza.hpatient.dialog.ListDialog;
import com.jalvaza.hpatient.dialog.PerfectMedicineRecordDialog;
import com.jalvaza.hpatient.dialog.QualitativeDialog;
import com.jalvaza.hpatient.dialog.TitleHintDialog;
import com.jalvaza.hpatient.module.comm_album.AlbumActivity;
import com.jalvaza.hpatient.module.comm_camera.CameraActivity;
import com.jalvaza.hpatient.module.home_daily.HomeDailyActivity;
import com.jalvaza.hpatient.module.home_event.EventActivity;
import com.jalvaza.hpatient.module.home_health.HealthActivity;
import com.jalvaza.hpatient.module.home_inspection_chart.HomeInspectionChartActivity;
import com.jalvaza.hpatient.module.home_medicine_edit.MedicineEditActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.util.SpannableUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.photo.OnPhotoChangeListener;
import lib.quasar.widget.photo.PhotoLayout;
import lib.quasar.widget.photo.PhotoModel;

public class HomeInspectionActivity extends BaseActivity<HomeInspectionPresenter> implements HomeInspectionView {

    /**
     * Almost every presenter call receives this list. It is assigned in initDataLocal, so it must
     * be set before initDataNet or any dialog callback uses it.
     */
    private RecyclerView recycler;

    /**
     * REQUEST_CODE is shared by the album, the system camera and the event screen, so
     * onActivityResult tells their results apart by result code, not by request code.
     */
    public static final int REQUEST_CODE = 1001;
    public static final int RESULT_CODE = 1002;
    public static final int REQUEST_DAILY_CODE = 1003;

    @Override
    public int initView() {
        return R.layout.activity_home_inspection;
    }

    @Override
    public void initDataLocal() {
        recycler = findViewById(R.id.home_inspection_list);

        // The list is built before the menu listener is set and before any data is loaded.
        getPresenter().initList(this, recycler);

        ((NavigationView) findViewById(R.id.home_assay_menu)).setOnNavigation2ChangeListener((isBack, isConfirm, isEvent) -> {
            if (isBack) {
                onBackPressed();
            } else if (isConfirm) {
                //检测是否已有录入
                boolean inspection = getPresenter().inspactionHaveData(this);
                //检测是否有修改过图片
                boolean photo = getPresenter().comparisonPhoto(this);
                //检测化验单内容是否有修改过
                boolean editInspection = getPresenter().comparisonInspactionData(this);

                // A photo is required whatever the outcome of the three checks above; without one,
                // the user only sees a toast.
                if (!getPresenter().inspectionHavePhoto(this)) {
                    ToastUtil.showCenterToast(BaseApp.getContext().getString(R.string.input_inspection_pic));
                    return;
                }

                // The branches treat a true result from comparisonPhoto and
                // comparisonInspactionData as meaning nothing changed. If the data is unchanged
                // and the photo is unchanged, a toast is shown. If the data is unchanged, entries
                // exist and the photo changed, the submit prompt opens. If there are no entries
                // and the photo changed, showSuggest asks first. If the data changed, the submit
                // prompt opens at once.
                if (editInspection) {
                    if (inspection) {
                        if (photo) {
                            ToastUtil.showCenterToast("化验单未发生变化");
                        } else {
                            showWarning();
                        }
                    } else {
                        if (photo) {
                            ToastUtil.showCenterToast("化验单未发生变化");
                        } else {
                            showSuggest();
                        }
                    }
                } else {
                    showWarning();
                }

            } else if (isEvent) {
                // The event screen opens with the date currently selected in the list, and its
                // result comes back under REQUEST_CODE.
                String time = getPresenter().getTime(this, recycler);

                Intent intent = new Intent(this, EventActivity.class);
                intent.putExtra("TIME", time);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    public void initDataNet() {
        String timeLock = getIntent().getStringExtra("time");

        // The date must be set before inspectionList, which loads the entries for it.
        getPresenter().setTime(this, recycler, timeLock);
        getPresenter().inspectionList(this, recycler, false, false);
    }

    @Override
    public void goSingle(CharSequence name, String unit, String standardValue) {
        Intent intent = new Intent(getApplicationContext(), HomeInspectionChartActivity.class);
        intent.putExtra("NAME", name);
        intent.putExtra("UNIT", unit);
        intent.putExtra("STANDARD_VALUE", standardValue);
        goNext(intent);
    }

    @Override
    public void showSuggest() {
        TitleHintDialog titleHintDialog = new TitleHintDialog(this);
        titleHintDialog.show();
        // The agree button only closes the dialog, so the user can go back and fill in data. The
        // disagree button moves on to the submit-or-save prompt.
        titleHintDialog.setClickAgreeListener(view -> {
            titleHintDialog.dismiss();
        });
        titleHintDialog.setClickDisagreeListener(view -> {
            showWarning();
            titleHintDialog.dismiss();
        });

        titleHintDialog.setDialogTitle("确定只提交图片?");

        // Text segments collect in SpannableUtil's static builder and are taken out by build().
        // Each dialog appends and then builds in one run, so the builders of different dialogs do
        // not mix.
        SpannableUtil.append("录入数据有利于医生对比病史,分析病情。",
                BaseApp.getResource().getColor(R.color.color_font_gray40)
        );

        titleHintDialog.setDialogContent(SpannableUtil.build());

        titleHintDialog.setCancelText("确定");
        titleHintDialog.setSurelText("去完善");
    }

    @Override
    public void showWarning() {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.show();
        deleteDialog.setCancelText("仅保存");
        deleteDialog.setSurelText("提交");
        deleteDialog.setDialogContent("是否提交给医生诊断");
        // "Submit" branch. If doctors are available, the user picks them first. Otherwise the
        // sheet is submitted with an empty doctor selection.
        deleteDialog.setClickAgreeListener(v -> {
            ArrayList<InspectionBean.DoctorBean> selectList = new ArrayList<>();

            List<InspectionBean.DoctorBean> list = getPresenter().getDoctorList();
            if (list.size() > 0) {
                showDoctor(list);
            } else {
                getPresenter().getLatelyMedicineAndDaily(this, recycler, selectList);
            }
            deleteDialog.dismiss();
        });
        // "Save only" branch. It always saves with no doctors selected.
        deleteDialog.setClickDisagreeListener(v -> {
            ArrayList<InspectionBean.DoctorBean> selectList = new ArrayList<>();

            getPresenter().saveInspection(this, recycler, selectList);

            deleteDialog.dismiss();
        });
    }

    /**
     * 展示医生列表
     */
    @Override
    public void showDoctor(List<InspectionBean.DoctorBean> doctorList) {
        CheckDialog doctorDialog = new CheckDialog(this);
        ArrayList<InspectionBean.DoctorBean> selectList = new ArrayList<>();
        // The checked state is read from the doctorList beans passed in, not from the dialog's own
        // list argument. Only the beans marked isCheck go on to the submit.
        doctorDialog.setOnDialogChangeListener(dialogList -> {
            for (int i = 0; i < doctorList.size(); i++) {
                if (doctorList.get(i).isCheck()) {
                    selectList.add(doctorList.get(i));
                }
            }

            getPresenter().getLatelyMedicineAndDaily(this, recycler, selectList);
        });
        doctorDialog.show();
        doctorDialog.setList(doctorList);
        doctorDialog.setTitle("选择医生");
        doctorDialog.setButton("取消", "确定");
    }

    @Override
    public void showEvent(String time, List<InspectionBean.EventBean> eventBeanList) {
        EventDialog eventDialog = new EventDialog(this);
        eventDialog.show();
        eventDialog.setTitle(time);
        eventDialog.setList(eventBeanList);
    }

    @Override
    public void showCalendar() {
        CalendarDialog dialog = new CalendarDialog(this);
        dialog.setScroll(getPresenter().getTime(this, recycler));
        dialog.show();
        // isOnly marks a picked day, which becomes the new date and reloads the list. Any other
        // change, such as paging months, asks the presenter to fill the calendar's markers for
        // that period.
        dialog.setOnCalendarChangeListener((year, month, day, week, isOnly) -> {
            if (isOnly) {
                // The date string has no zero padding, so a one-digit month or day stays one
                // digit.
                getPresenter().setTime(this, recycler, year + "-" + month + "-" + day);
                getPresenter().inspectionList(this, recycler, false, false);
            } else {
                getPresenter().schemelList(dialog, year, month, day, week);
            }
        });
    }

    /**
     * 展示添加化验项
     */
    @Override
    public void showAdd(int index, String name, String id) {
        AssayTitleDialog assayTitleDialog = new AssayTitleDialog(this);
        assayTitleDialog.setOnDialogChangeListener((testName, splitName, maxValue, minValue, singleValue, illustration) -> {
            // The presenter gets the values in the order max, single, min, which differs from the
            // listener's order max, min, single.
            getPresenter().addInspection(this, recycler, index, id, testName, splitName, maxValue, singleValue, minValue, illustration);
        });
        assayTitleDialog.show();
        assayTitleDialog.setMenu(name);
        // An index of -1 means a custom item that is not part of an existing sheet. It changes the
        // menu title and the setName flag.
        if (index != -1) {
            assayTitleDialog.setMenuTitle("化验单");
        } else {
            assayTitleDialog.setMenuTitle("自定义化验单");
        }
        assayTitleDialog.setName(index != -1);
    }

    @Override
    public void showPhoto(int index, List<? extends PhotoModel> urlList, List<? extends PhotoModel> littleUrlList, List<ImageView> photoList) {
        // If any of the three lists is empty, the viewer is not opened.
        if (urlList.isEmpty() || littleUrlList.isEmpty() || photoList.isEmpty()) {
            return;
        }

        // Moves the first URL to the end. For example, [a, b, c] becomes [b, c, a]. The viewer's
        // position p then shows urlList[p + 1]. That is why the default position is index - 1 and
        // why onSave passes position + 1 back. The thumbnail list keeps the original order.
        List<PhotoModel> photoModels = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            if (i != 0) {
                photoModels.add(urlList.get(i));
            }
        }
        photoModels.add(urlList.get(0));

        new PhotoLayout.Builder(this)
                //URL图片不支持长按保存
                .setPhotoLongPressSave(false)
                .setPhotoOpenTransAnim(false)
                .setPhotoDefaultPosition(index - 1)
                .setPhotoBackgroundColor(Color.BLACK)
                .setPhotoDefaultResource(R.mipmap.ic_launcher)
                .setPhotoViewList(photoList)
                .setPhotoUrlList(photoModels)
                .setPhotoLittleUrlList(urlList)
                .setShowDelete(true)
                .setShowRote(true)
                .setShowSave(true)
                .setShowDown(true)
                .setOnPhotoChangeListener(new OnPhotoChangeListener() {
                    @Override
                    protected void onDelete(int position) {
                        //删除图片
                        deleteImage(position);
                    }

                    @Override
                    protected void onSave(String path, int width, int height, long size, int position) {
                        AlbumPhotoBean photoBean = new AlbumPhotoBean();
                        photoBean.setPicture(path);
                        photoBean.setWidth(width);
                        photoBean.setHeight(height);

                        ArrayList<AlbumPhotoBean> photoBeanList = new ArrayList<>();
                        photoBeanList.add(photoBean);
                        // Converts the viewer position back to the urlList index before the edited
                        // image is compressed.
                        getPresenter().compressPhoto(HomeInspectionActivity.this, recycler, photoBeanList, position + 1, true);
                    }
                })
                .show();
    }

    @Override
    public void deleteImage(final int position) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.show();
        deleteDialog.setDialogContent("确定删除照片");
        deleteDialog.setSurelText("是");
        deleteDialog.setCancelText("否");
        // Deletion happens only on agree. No disagree listener is set here.
        deleteDialog.setClickAgreeListener(v -> {
            getPresenter().deletePhoto(this, recycler, position);
            deleteDialog.dismiss();
        });
    }

    /**
     * 删除化验项
     */
    @Override
    public void deleteModel(int index, String name) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.show();
        deleteDialog.setSurelText("确定");
        deleteDialog.setClickAgreeListener(v -> {
            getPresenter().deleteInspection(this, recycler, index);
            deleteDialog.dismiss();
        });

        // Three segments build the message, with the item name shown in the theme color between
        // two black pieces.
        SpannableUtil.append("确定删除化验项"
                , BaseApp.getResource().getColor(R.color.black));
        SpannableUtil.append(name
                , BaseApp.getResource().getColor(R.color.color_bg_theme));
        SpannableUtil.append("吗？"
                , BaseApp.getResource().getColor(R.color.black));

        deleteDialog.setDialogContent(SpannableUtil.build());
    }

    @Override
    public void showInput(int index, String min, String max) {
        InputDoubleDialog inputDoubleDialog = new InputDoubleDialog(this);
        inputDoubleDialog.show();
        inputDoubleDialog.setTitle("修改参考值");
        inputDoubleDialog.setMenu("最小参考值:", "最大参考值:");
        inputDoubleDialog.setInput(min, max);
        inputDoubleDialog.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputDoubleDialog.setNumberFilter(3, 7);
        inputDoubleDialog.setOnDialogChangeListener((String minimum, String maximum) -> {
            // This overload takes a minimum and maximum reference value. The qualitative dialog
            // below calls the overload that takes a text result and an index.
            getPresenter().editInspection(this, recycler, index, minimum, maximum);
        });
    }

    @Override
    public void showQualitative(int index) {
        QualitativeDialog qualitativeDialog = new QualitativeDialog(this);
        qualitativeDialog.setOnDialogChangeListener(text -> {
            getPresenter().editInspection(this, recycler, text, index);
        });
        qualitativeDialog.show();
        qualitativeDialog.setTitle(getResources().getString(R.string.dialog_qualitative_title));
    }

    @Override
    public void showList(List<? extends ListDialog.ListModel> data, int type) {
        ListDialog listDialog = new ListDialog(this);
        listDialog.show();
        listDialog.setList(data);

        // type 1 gives a title for suggestions, and any other value gives a title for diagnoses.
        // Both get the same "for reference only" suffix in the theme color.
        if (type == 1) {
            SpannableUtil.append("建议"
                    , ContextCompat.getColor(BaseApp.getContext(), R.color.black));
        } else {
            SpannableUtil.append("诊断"
                    , ContextCompat.getColor(BaseApp.getContext(), R.color.black));
        }

        SpannableUtil.append("(仅供参考)"
                , ContextCompat.getColor(BaseApp.getContext(), R.color.color_bg_theme));

        listDialog.setDialogTitleStr(SpannableUtil.build());

        // Confirming in the list dialog opens HealthActivity.
        listDialog.setOnDialogChangeListener(() -> goNext(HealthActivity.class));
    }

    @Override
    public void goAlbum(List<AlbumPhotoBean> list) {
        Intent intent = new Intent(getApplicationContext(), AlbumActivity.class);
        // The cast selects the Serializable overload of putExtra. At run time it needs a list
        // implementation that is Serializable, or it throws ClassCastException.
        intent.putExtra("LIST", (Serializable) list);
        intent.putExtra("CAMERA", true);

        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branches are matched in order, mostly on result code alone. 1003 here is a result
        // code that opens the system camera. A RESULT_OK from the daily record screen shows the
        // submit prompt before the generic RESULT_OK branch at the end is reached.
        if (resultCode == 1003) {
            goToCamera();
        } else if (requestCode == REQUEST_DAILY_CODE && resultCode == RESULT_OK) {
            showWarning();
        } else if (resultCode == RESULT_CODE && data != null) {
            //相册
            ArrayList<AlbumPhotoBean> photoBeanList = data.getParcelableArrayListExtra("LIST");
            if (photoBeanList == null || photoBeanList.size() == 0) {
                return;
            }
            getPresenter().compressPhoto(this, recycler, photoBeanList, -1, false);
        } else if (resultCode == CameraActivity.RESULT_CODE && data != null) {
            // The in-app camera reports path, size and dimensions separately, and missing numbers
            // default to -1. This photo goes straight to uploadPhoto instead of being compressed
            // first.
            String artivle = data.getStringExtra("PATH");
            long size = data.getLongExtra("SIZESIZE", -1);
            int width = data.getIntExtra("WIDTH", -1);
            int height = data.getIntExtra("HEIGHT", -1);
            if (TextUtils.isEmpty(artivle)) {
                return;
            }
            AlbumPhotoBean photoBean = new AlbumPhotoBean();
            photoBean.setPicture(artivle);
            photoBean.setWidth(width);
            photoBean.setHeight(height);
            photoBean.setSize(size);

            ArrayList<AlbumPhotoBean> photoBeanList = new ArrayList<>();
            photoBeanList.add(photoBean);
            getPresenter().uploadPhoto(this, recycler, photoBeanList, -1, false);
        } else if (resultCode == 111111) {
            //刷新化验单列表
            getPresenter().inspectionList(this, recycler, false, false);
        } else if (resultCode == RESULT_OK) {
            //cameraTempFile
            File picture = new File(getExternalCacheDir() + "/img.jpg");

            AlbumPhotoBean photoBean = new AlbumPhotoBean();
            photoBean.setWidth(1080);
            photoBean.setHeight(1920);
            photoBean.setPicture(picture.getPath());
            photoBean.setSize(picture.length());

            ArrayList<AlbumPhotoBean> photoBeanList = new ArrayList<>();
            photoBeanList.add(photoBean);
            getPresenter().compressPhoto(this, recycler, photoBeanList, -1, false);
        }
    }

    @Override
    public void goToCamera() {
        File pictureFile = new File(getExternalCacheDir(), "img.jpg");

        Intent takeOrMakeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            takeOrMakeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.jalvaza.hpatient.provider", pictureFile));
        } else {
            takeOrMakeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        }

        startActivityForResult(takeOrMakeIntent, REQUEST_CODE);
    }

    @Override
    public String getCurrentSelectDate() {
        // This screen always returns null for the selected date.
        return null;
    }

    /**
     * 没有用药   完善用药
     * 没有记录   完善记录
     */
    @Override
    public void showMedicincOrRecord(int type) {
        PerfectMedicineRecordDialog dialog = new PerfectMedicineRecordDialog(this);
        dialog.show();
        // type 1 uses the medicine texts, and any other value uses the record texts. Only types 1
        // and 2 attach an agree action.
        dialog.setDialogTitle(type == 1 ? BaseApp.getContext().getString(R.string.add_today_medicine_title)
                : BaseApp.getContext().getString(R.string.add_three_perfect_title));
        dialog.setDialogContent(type == 1 ? BaseApp.getContext().getString(R.string.add_medicine_hint)
                : BaseApp.getContext().getString(R.string.add_perfect_hint));

        if (type == 1) {
            dialog.setClickAgreeListener(view -> {
                Intent intent = new Intent(BaseApp.getContext(), MedicineEditActivity.class);
                // The medicine editor gets the patient id from the user model stored in DBManager,
                // together with position -1 and an empty list.
                intent.putExtra("PATIENTID", DBManager.getInstance().syncGetUserModel().getPatientid());
                intent.putExtra("POSITION", -1);
                intent.putExtra("LIST", (Serializable) new ArrayList<>());
                goNext(intent);

                dialog.dismiss();
            });
        } else if (type == 2) {
            dialog.setClickAgreeListener(view -> {
                Intent intent = new Intent(BaseApp.getContext(), HomeDailyActivity.class);
                intent.putExtra("FROM_TYPE", 1);
                // The daily record screen is opened for a result. A RESULT_OK under
                // REQUEST_DAILY_CODE then reopens the submit-or-save prompt in onActivityResult.
                goNextResult(intent, REQUEST_DAILY_CODE);

                dialog.dismiss();
            });
        }
    }
}
