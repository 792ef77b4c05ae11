/*
 * Profile editing screen. The presenter loads the user record, and setInfo fills each field from
 * it. Fields are changed through pick dialogs: radio lists and dates, hospitals listed by
 * province, and addresses built from province, city and region out of the local database. The
 * avatar comes from the album or camera, and doctors come from a selection screen. The state
 * shared across all of this is the three saved address parts, the two doctor ids and the icon
 * value kept in the image view's tag -110. The navigation view's non-back action sends every
 * field's text, together with that state, to the presenter's pushInfo.
 */
package com.jalvaza.hpatient.module.mine_info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.dialog.DateDialog;
import com.jalvaza.hpatient.dialog.RadioDialog;
import com.jalvaza.hpatient.dialog.RadioDoubleDialog;
import com.jalvaza.hpatient.dialog.RadioThreeDialog;
import com.jalvaza.hpatient.dialog.WarningDialog;
import com.jalvaza.hpatient.glide.LoadImgUtil;
import com.jalvaza.hpatient.module.comm_album.AlbumActivity;
import com.jalvaza.hpatient.module.comm_camera.CameraActivity;
import com.jalvaza.hpatient.module.complile_select_doctor.SelectDoctorActivity;
import com.jalvaza.hpatient.widget.LimitInputTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Aerainfo;
import lib.quasar.db.table.Hospital;
import lib.quasar.db.table.User;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.line.LineLinearLayout;
import lib.quasar.widget.menu.NavigationView;

public final class MineInfoActivity extends BaseActivity<MineInfoPresenter> implements MineInfoView {

    /**
     * REQUEST_CODE and REQUEST_DOCTOR_1 share the value 1001, so onActivityResult tells album and
     * camera results apart by resultCode, and a doctor result by its DOCTOR_DATA extra.
     */
    public static final int REQUEST_CODE = 1001;
    public static final int REQUEST_DOCTOR_1 = 1001;
    public static final int REQUEST_DOCTOR_2 = 1002;

    private EditText name;
    private TextView sex;
    private TextView birthday;
    private TextView blood;
    private TextView master;
    private TextView sample;
    private TextView type;
    private TextView from;
    private TextView time;
    private TextView hospital;
    private TextView doctor;
    private TextView phone;
    private TextView local;
    private TextView card;
    private ImageView image;

    /**
     * Both ids are held as text. setInfo fills them from the loaded user, a doctor-selection
     * result replaces them, and pushInfo sends them.
     */
    private String masterDoctorId;
    private String doctorId;

    private LineLinearLayout doctorLayout;

    // 保存当前选择的省、市、区
    private String selectProvince = "";
    private String selectCity = "";
    private String selectRegion = "";

    @Override
    public void initDataLocal() {

        NavigationView menu = findViewById(R.id.patient_info_menu);
        // This listener reads the view fields only when it fires, so registering it before the
        // findViewById calls below is fine. Any action other than back sends the whole form,
        // including the icon value stored under tag -110.
        menu.setOnNavigationChangeListener((isBack, isLift) -> {

            if (isBack)
                onBackPressed();
            else
                getPresenter().pushInfo(this, card.getText().toString(), name.getText().toString()
                        , (String) image.getTag(-110), sex.getText().toString(), birthday.getText().toString()
                        , blood.getText().toString(), master.getText().toString(), sample.getText().toString()
                        , type.getText().toString(), from.getText().toString(), time.getText().toString()
                        , hospital.getText().toString(), phone.getText().toString(), local.getText().toString()
                        , selectProvince, selectCity, selectRegion
                        , doctorId, masterDoctorId, doctor.getText().toString());

        });

        name = findViewById(R.id.patient_detail_name);
        image = findViewById(R.id.mine_info_icon);
        sex = findViewById(R.id.mine_info_sex);
        birthday = findViewById(R.id.mine_info_birthday);
        blood = findViewById(R.id.mine_info_blood);
        master = findViewById(R.id.mine_info_master);
        sample = findViewById(R.id.mine_info_sample);
        type = findViewById(R.id.mine_info_type);
        from = findViewById(R.id.mine_info_from);
        time = findViewById(R.id.mine_info_time);
        hospital = findViewById(R.id.mine_info_hospital);
        doctor = findViewById(R.id.mine_info_doctor);
        phone = findViewById(R.id.mine_info_phone);
        local = findViewById(R.id.mine_info_local);
        card = findViewById(R.id.mine_info_card);
        doctorLayout = findViewById(R.id.doctor_layout);

        // The album is opened with the CAMERA extra. Its answer arrives in onActivityResult as
        // resultCode 1003 (open the camera) or 1002 (a photo list).
        findViewById(R.id.mine_info_icon_layout).setOnClickListener(view -> {

            Intent intent = new Intent(BaseApp.getContext(), AlbumActivity.class);
            intent.putExtra("CAMERA", true);
            startActivityForResult(intent, REQUEST_CODE);

        });

        name.addTextChangedListener(new LimitInputTextWatcher(name));
        // The last argument is true only for blood type, and it turns on the extra confirmation
        // for Rh-negative picks.
        sex.setOnClickListener(view -> showRadio(sex, Arrays.asList("男", "女"), "选择性别", false));
        birthday.setOnClickListener(view -> showDate(birthday, "选择出生日期"));
        blood.setOnClickListener(view -> showRadio(blood, Arrays.asList("A型，Rh阳性", "B型，Rh阳性"
                , "AB型，Rh阳性", "O型，Rh阳性", "A型，Rh阴性", "B型，Rh阴性", "AB型，Rh阴性", "O型，Rh阴性")
                , "选择血型", true));

        sample.setOnClickListener(view -> showRadio(sample, Arrays.asList("供体", "受体"), "选择供受体", false));
        type.setOnClickListener(view -> showRadio(type, Arrays.asList("肾移植", "肝移植", "肺移植", "心脏移植", "子宫移植"), "选择移植类型", false));
        from.setOnClickListener(view -> showRadio(from, Arrays.asList("亲属活体肾移植", "公民逝世后器官捐献(DD)"), "选择器官来源", false));
        time.setOnClickListener(view -> showDate(time, "选择手术日期"));
        hospital.setOnClickListener(view -> showHospital(hospital, "选择医院"));
        hospital.setOnClickListener(view -> showHospital(hospital, "选择医院"));
        local.setOnClickListener(view -> showLocal(local, "选择地址"));

        // Both rows open the same doctor screen. The request code decides which field the result
        // fills: REQUEST_DOCTOR_1 fills the supervising doctor and REQUEST_DOCTOR_2 fills the
        // doctor row.
        doctorLayout.setOnClickListener(view -> goNextResult(new Intent(this, SelectDoctorActivity.class), REQUEST_DOCTOR_2));
        master.setOnClickListener(view -> goNextResult(new Intent(this, SelectDoctorActivity.class), REQUEST_DOCTOR_1));
    }

    @Override
    public void initDataNet() {
        getPresenter().loadInfo(this);
    }

    @Override
    public void showRadio(TextView textView, List<String> contents, String title, boolean isBlood) {

        // The dialog is shown first and then given its list and title. Looping is turned off.
        RadioDialog radioDialog = new RadioDialog(this);
        radioDialog.show();
        radioDialog.setList(contents);
        radioDialog.setLoop(false);
        radioDialog.setTitle(title);
        radioDialog.setOnMethodChangeListener(result -> {

            // For blood, a pick containing the negative marker is not written right away. It waits
            // on a WarningDialog, and non-blood picks are written directly.
            if (isBlood) {

                // 判断选择的是不是阴性
                if (result.contains("阴性")) {
                    WarningDialog warningDialog = new WarningDialog(this);
                    warningDialog.show();
                    warningDialog.setTitles("是否确定血型为阴性");
                    warningDialog.setButton("取消", "确定");
                    warningDialog.setTitleColor(ContextCompat.getColor(this, R.color.black));
                    warningDialog.setOnDialogChangeListener((isDismiss, isCall) -> {
                        // The text changes only when the warning dialog reports isDismiss as
                        // false; otherwise the previous value stays.
                        if (!isDismiss)
                            setText(textView, result);
                    });
                } else {
                    setText(textView, result);
                }
            } else {
                setText(textView, result);
            }
        });
    }

    @Override
    public void showDate(TextView textView, String title) {

        // The title string chosen by the caller also selects the validation rule. Any other title
        // writes the date without checks.
        DateDialog dialog = new DateDialog(this);
        dialog.show();
        dialog.setTitles(title);
        dialog.setOnDateChangeListener((year, month, day) -> {

            if ("选择出生日期".equals(title)) {
                // On any failed check the method toasts and returns before setText, so the field
                // keeps its old value.
                if (!isRightOldDate(year + "-" + month + "-" + day)) {
                    ToastUtil.showCenterToast("请选择正确出生日期");
                    return;
                }
            } else if ("选择手术日期".equals(title)) {
                if (!isRightOldDate(year + "-" + month + "-" + day)) {
                    ToastUtil.showCenterToast("请选择正确手术时间");
                    return;
                }

                // This local shadows the birthday field but refers to the same view id. Spaces are
                // stripped from its text before compareIsBig compares it with the new date.
                TextView birthday = findViewById(R.id.mine_info_birthday);
                String operationDate = year + "-" + month + "-" + day;
                String birthText = birthday.getText()
                        .toString()
                        .replace(" ", "");

                if (!compareIsBig(operationDate, birthText)) {
                    ToastUtil.showCenterToast("手术日期必须大于出生日期");
                    return;
                }
            }

            // The parts are joined with "-", so values 2020, 03 and 05 give "2020-03-05".
            textView.setText(year + "-" + month + "-" + day);
        });
    }

    @Override
    public void showHospital(TextView textView, String title) {

        List<String> provinces = new ArrayList<>();
        List<String> citys = new ArrayList<>();

        // The listener is registered before show(), and the province column is filled after. The
        // second column starts empty until a province is browsed.
        RadioDoubleDialog radioDialog = new RadioDoubleDialog(this);
        radioDialog.setOnDialogChangeListener((selectProvince, selectCity, isChoice) -> {

            // A final pick writes only the second value, the hospital name; the province is not
            // kept.
            if (!isChoice) {
                setText(textView, selectCity);
            } else if (!TextUtils.isEmpty(selectProvince)) {

                // The province's code is looked up under the parent "1", and the hospitals for
                // that code replace the second column. The citys list is cleared and reused on
                // every browse.
                String province = DBManager.getInstance().getAreaCode(selectProvince, "1");
                List<Hospital> cityList = DBManager.getInstance().getHospitalList(province);

                citys.clear();
                for (Hospital city : cityList) {
                    citys.add(city.getName());
                }

                radioDialog.setList(null, citys);
            }
        });
        radioDialog.show();

        List<Aerainfo> provinceList = DBManager.getInstance().getProvinceList();
        for (Aerainfo province : provinceList) {
            provinces.add(province.getAeraInfoName());
        }
        radioDialog.setList(provinces, null);
        radioDialog.setTitle(title);
    }

    @Override
    public void showLocal(TextView textView, String title) {

        List<String> provinces = new ArrayList<>();
        List<String> citys = new ArrayList<>();
        List<String> regions = new ArrayList<>();

        RadioThreeDialog radioDialog = new RadioThreeDialog(this);
        // This is a one-element array so the lambda can change it. It starts as the saved province
        // and is replaced whenever another province is browsed.
        final String[] browseProvince = {selectProvince};
        // The province, city and region fields are updated only when a final pick is made, so
        // they match the text shown.
        radioDialog.setOnDialogChangeListener((selectProvince, selectCity, selectRegion, isChoice) -> {

            // A final pick stores all three parts for pushInfo and shows them joined with no
            // separator, so "A", "B" and "C" display as "ABC".
            if (!isChoice) {
                this.selectProvince = selectProvince;
                this.selectCity = selectCity;
                this.selectRegion = selectRegion;

                setText(textView, selectProvince + selectCity + selectRegion);
            } else {

                // A city change is checked first; its code lookup uses browseProvince, which
                // was stored when the province was chosen.
                if (!TextUtils.isEmpty(selectCity)) {

                    String province = DBManager.getInstance().getAreaCode(browseProvince[0], "1");
                    // The city code is looked up with the province code as its second argument, in
                    // the same way as the province lookup uses "1".
                    String city = DBManager.getInstance().getAreaCode(selectCity, province);
                    List<Aerainfo> regionList = DBManager.getInstance().getAreaList(city);
                    regions.clear();
                    for (Aerainfo region : regionList) {
                        regions.add(region.getAeraInfoName());
                    }
                    radioDialog.setList(null, null, regions);

                } else if (!TextUtils.isEmpty(selectProvince)) {

                    // The browsed province is remembered here because a later city callback may
                    // arrive with only the city set.
                    browseProvince[0] = selectProvince;

                    String province = DBManager.getInstance().getAreaCode(selectProvince, "1");
                    List<Aerainfo> cityList = DBManager.getInstance().getAreaList(province);

                    citys.clear();
                    for (Aerainfo city : cityList) {
                        citys.add(city.getAeraInfoName());
                    }

                    radioDialog.setList(null, citys, null);
                }
            }
        });
        radioDialog.show();
        radioDialog.setTitle(title);

        List<Aerainfo> provinceList = DBManager.getInstance().getProvinceList();
        for (Aerainfo province : provinceList) {
            provinces.add(province.getAeraInfoName());
        }
        radioDialog.setList(provinces, null, null);
    }

    @Override
    public void setInfo(User user) {

        // The placeholder image depends on sex: "男" gets the male icon, and anything else,
        // including null, gets the female one.
        if ("男".equals(user.getSexs()))
            LoadImgUtil.loadUserIcon(image, user.getUrl(), R.drawable.ic_comm_patient_man);
        else
            LoadImgUtil.loadUserIcon(image, user.getUrl(), R.drawable.ic_comm_patient_woman);

        // The raw icon value is kept in tag -110, and the navigation listener reads it back for
        // pushInfo. A new photo handled by the presenter may change it.
        image.setTag(-110, user.getIcon());
        setText(name, user.getReal_name());
        setText(sex, user.getSexs());

        // Only the first ten characters, the date part, are kept, so "1990-01-02 00:00:00" shows
        // as "1990-01-02". Shorter or empty values are shown as they are.
        if (!TextUtils.isEmpty(user.getBirthday()) && user.getBirthday().length() >= 10)
            setText(birthday, user.getBirthday().substring(0, 10));
        else
            setText(birthday, user.getBirthday());

        setText(blood, user.getBlood_type());
        setText(master, user.getSupervisor_doctor());
        setText(sample, user.getDonor_receptor_type());
        setText(type, user.getTransplant_type());
        setText(from, user.getSource_type());

        // The all-zero placeholder date and an empty value both show as blank.
        if (!"0000-00-00 00:00:00".equals(user.getOperation_date()) && !TextUtils.isEmpty(user.getOperation_date()))
            setText(time, user.getOperation_date().substring(0, 10));
        else
            setText(time, "");

        setText(hospital, user.getHospital_name());
        setText(doctor, user.getDoctor_name());
        setText(phone, user.getPhone());
        setText(local, user.getAddress());
        setText(card, user.getIdcard());

        // The address parts are restored from the record, so saving without reopening the address
        // dialog still sends the loaded parts.
        selectProvince = user.getProvince_name();
        selectCity = user.getCity_name();
        selectRegion = user.getRegion_name();
        doctorId = "" + user.getDoctorid();
        masterDoctorId = "" + user.getSupervisor_doctorid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branches test resultCode before requestCode, so their order matters. The album's
        // 1003 and 1002 and the camera screen's RESULT_CODE are matched first, then doctor picks,
        // and finally a plain RESULT_OK.
        if (resultCode == 1003) {
            goToCamera();
        }
        // 图片选择回调
        else if (resultCode == 1002 && data != null) {

            List<AlbumPhotoBean> photoList = data.getParcelableArrayListExtra("LIST");
            if (photoList == null || photoList.size() == 0)
                return;

            // Only the first photo of the returned list is used; it is compressed before use.
            getPresenter().compressPhoto(this, image, photoList.get(0));
        }
        // 获取图片的路径
        else if (resultCode == CameraActivity.RESULT_CODE && data != null) {

            String pathSrc = data.getStringExtra("PATH");
            long sizeSrc = data.getLongExtra("SIZESIZE", -1);
            int widthSrc = data.getIntExtra("WIDTH", -1);
            int heightSrc = data.getIntExtra("HEIGHT", -1);

            if (TextUtils.isEmpty(pathSrc))
                return;

            // The camera screen's extras are copied into a photo bean, with -1 for any missing
            // size value. That photo is uploaded directly instead of compressed.
            AlbumPhotoBean photo = new AlbumPhotoBean();
            photo.setPicture(pathSrc);
            photo.setWidth(widthSrc);
            photo.setHeight(heightSrc);
            photo.setSize(sizeSrc);

            ImageView icon = findViewById(R.id.mine_info_icon);
            getPresenter().uploadPhoto(this, icon, photo);
        }

        // 医生选择回调
        else if ((requestCode == REQUEST_DOCTOR_1 && data != null && data.hasExtra("DOCTOR_DATA")) || (requestCode == REQUEST_DOCTOR_2 && resultCode == Activity.RESULT_OK)) {

            // The REQUEST_DOCTOR_2 arm of the condition does not check data, so a null intent is
            // caught here.
            if (data == null)
                return;

            DoctorBean doctorBean = (DoctorBean) data.getSerializableExtra("DOCTOR_DATA");

            if (requestCode == REQUEST_DOCTOR_1) {
                master.setText(doctorBean.getReal_name());
                masterDoctorId = "" + doctorBean.getDoctorid();
            } else if (requestCode == REQUEST_DOCTOR_2) {
                doctor.setText(doctorBean.getReal_name());
                doctorId = "" + doctorBean.getDoctorid();
            }
        }

        // 拍照完成之后压缩图片
        else if (resultCode == Activity.RESULT_OK) {

            // This is the system camera's RESULT_OK for requestCode 1001 with no doctor extra. It
            // reads the file goToCamera pointed the camera at, with a fixed width of 1080 and
            // height of 1920 rather than measured ones.
            File file = new File(getExternalCacheDir() + "/img.jpg");

            AlbumPhotoBean photo = new AlbumPhotoBean();
            photo.setWidth(1080);
            photo.setHeight(1920);
            photo.setPicture(file.getPath());
            photo.setSize(file.length());

            getPresenter().compressPhoto(this, image, photo);
        }
    }

    public void goToCamera() {

        // 创建自定义的文件，并将其存放在应用关联缓存目录下
        File outputImage = new File(getExternalCacheDir(), "img.jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 the camera gets a content URI through the app's FileProvider authority;
        // older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.jalvaza.hpatient.provider", outputImage));
        else
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));

        // Using REQUEST_CODE makes the result arrive as requestCode 1001 with RESULT_OK and no
        // DOCTOR_DATA extra, which routes it to the last branch.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int initView() {
        return R.layout.activity_mine_info;
    }
}
