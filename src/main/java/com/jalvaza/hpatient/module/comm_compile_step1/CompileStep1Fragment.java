/*
 * Builds the first step of a profile form: it looks up the label and input views, marks seven
 * labels with a red asterisk, gives each input a filter, clamp, picker dialog or text watcher, and
 * then has the presenter fill the inputs from the stored user. Each accepted value goes through
 * updataMesssage to the hosting CompileActivity as a numeric type code plus text. The only state
 * shared between callbacks is the address dialog's selected province and city. isNull reports the
 * first empty required field with a toast and returns true.
 */
package com.jalvaza.hpatient.module.comm_compile_step1;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.DateDialog;
import com.jalvaza.hpatient.dialog.RadioDialog;
import com.jalvaza.hpatient.dialog.RadioThreeDialog;
import com.jalvaza.hpatient.module.comm_compile.CompileActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Aerainfo;
import lib.quasar.util.SpannableUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.edit.AlterEditText;

public class CompileStep1Fragment extends BaseFragment<CompileStep1Presenter> implements CompileStep1View {
    private TextView name, gender, birthday, id_card, height, weight, address;
    /**
     * Inputs in the order the presenter's initData indexes them: 0 name, 1 gender, 2 birthday, 3
     * id card, 4 height, 5 weight, 6 the field filled from the user's email, 7 address. Reordering
     * the adds breaks that mapping.
     */
    private List<AlterEditText> dataViewList;
    private AlterEditText box0, box2, box3, box4, box5, box7, box8, box10;
    /**
     * Province and city picked so far in the address dialog. The region lookup reads
     * selectProvince, so a province must be picked before a city.
     */
    private String selectProvince = "";
    private String selectCity = "";
    private String regaion = "";
    @Override
    public void initDataLocal() {

        name = (TextView) getView().findViewById(R.id.real_name);
        gender = (TextView) getView().findViewById(R.id.gender);
        birthday = (TextView) getView().findViewById(R.id.birthday);
        id_card = (TextView) getView().findViewById(R.id.id_card);
        height = (TextView) getView().findViewById(R.id.height);
        weight = (TextView) getView().findViewById(R.id.weight);
        address = (TextView) getView().findViewById(R.id.address);
        // View ids do not follow field names. Id compile_one_box4 is field box3 (height),
        // compile_one_box5 is box4 (weight) and compile_one_box3 is box2 (id card). isNull looks
        // these up by id.
        box0 = (AlterEditText) getView().findViewById(R.id.compile_one_box1);
        box7 = (AlterEditText) getView().findViewById(R.id.compile_one_box8);
        box8 = (AlterEditText) getView().findViewById(R.id.compile_one_box9);
        box2 = (AlterEditText) getView().findViewById(R.id.compile_one_box3);
        box3 = (AlterEditText) getView().findViewById(R.id.compile_one_box4);
        box4 = (AlterEditText) getView().findViewById(R.id.compile_one_box5);
        box5 = (AlterEditText) getView().findViewById(R.id.compile_one_box6);
        box10 = (AlterEditText) getView().findViewById(R.id.compile_one_box10);

        dataViewList = new ArrayList<>();
        dataViewList.add(box0);
        dataViewList.add(box7);
        dataViewList.add(box8);
        dataViewList.add(box2);
        dataViewList.add(box3);
        dataViewList.add(box4);
        dataViewList.add(box5);
        dataViewList.add(box10);


        // Each required label is a red asterisk followed by black text, appended in that order and
        // built before the next label starts.
        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("姓名", BaseApp.getColors(R.color.black));
        name.setText(SpannableUtil.build());

        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("性别", BaseApp.getColors(R.color.black));
        gender.setText(SpannableUtil.build());

        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("出生日期", BaseApp.getColors(R.color.black));
        birthday.setText(SpannableUtil.build());

        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("身份证号", BaseApp.getColors(R.color.black));
        id_card.setText(SpannableUtil.build());

        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("身高", BaseApp.getColors(R.color.black));
        height.setText(SpannableUtil.build());

        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("体重", BaseApp.getColors(R.color.black));
        weight.setText(SpannableUtil.build());

        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("联系地址", BaseApp.getColors(R.color.black));
        address.setText(SpannableUtil.build());


        // Gender, birthday and address are set only through dialogs and are sent with types 7, 8
        // and 9.
        if (box7 != null) box7.setOnClickListener(v -> showRadio(box7, 7));

        if (box8 != null) box8.setOnClickListener(v -> showDate(box8));

        if (box10 != null) box10.setOnClickListener(v -> showAddress(box10));

        box0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//文字监听
            }

            @Override
            public void afterTextChanged(Editable s) {//文字改变之后
                String string = s.toString();
                // Drops every character outside the range U+4E00 to U+9FA5, so "张a三 1" becomes
                // "张三".
                string = string.replaceAll("[^\u4E00-\u9FA5]", "");
                // The watcher is detached around replace because changing the Editable would call
                // afterTextChanged again and recurse.
                box0.removeTextChangedListener(this);
                s.replace(0, s.length(), string.trim());
                box0.addTextChangedListener(this);
                String content = string.trim();
                // The filtered name is sent with type 0.
                updataMesssage(0, content);
            }
        });

        // Id card (type 2), height (3), weight (4) and box5 (5) send their trimmed text on every
        // edit through the presenter's watcher.
        getPresenter().addTextWatcher(this, box2, 2);
        getPresenter().addTextWatcher(this, box3, 3);
        // Height is clamped only when focus leaves, so 30 becomes 50 and 320 becomes 300. setText
        // fires the type-3 watcher, so the activity receives the clamped value.
        box3.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;
            String string = box3.getText().toString();
            if (TextUtils.isEmpty(string)) return;
            if (Integer.parseInt(string) < 50) {
                ToastUtil.showCenterToast("身高最小为50cm");
                box3.setText("50");
                return;
            }

            if (Integer.parseInt(string) > 300) {
                ToastUtil.showCenterToast("身高最高为300cm");
                box3.setText("300");
            }
        });

        getPresenter().addTextWatcher(this, box4, 4);
        box4.setNumberFilter(1, 3);

        box4.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;
            String weight = box4.getText().toString();
            if (TextUtils.isEmpty(weight)) return;

            if (TextUtils.isEmpty(weight)) {
                return;
            }

            // Weight is parsed as a double, so 2.5 is raised to 3 and 260 lowered to 250. As with
            // height, setText sends the new value again through the type-4 watcher.
            if (Double.parseDouble(weight) < 3) {
                ToastUtil.showCenterToast("体重最小为3kg");
                box4.setText("3");
                return;
            }

            if (Double.parseDouble(weight) > 250) {
                ToastUtil.showCenterToast("体重最大为250kg");
                box4.setText("250");
            }

        });

        getPresenter().addTextWatcher(this, box5, 5);

        // Runs after every watcher is attached, so the presenter's setText calls also pass through
        // the name filter and the type 2–5 watchers, besides its own explicit updates.
        getPresenter().initData(this, dataViewList);
    }


    /**
     * Offers two fixed choices and sends the picked one under the caller's type, then shows it in
     * the view. The list, looping and title are set after show().
     */
    @Override
    public void showRadio(TextView view, int type) {
        RadioDialog dialog = new RadioDialog(getActivity());
        dialog.setOnMethodChangeListener(content -> {
            updataMesssage(type, content);
            setText(view, content);
        });
        dialog.show();
        dialog.setList(Arrays.asList(new String[]{"男", "女"}));
        dialog.setLoop(false);
        dialog.setTitle("选择性别");
    }


    @Override
    public void showDate(TextView view) {
        DateDialog dialog = new DateDialog(getActivity());
        dialog.show();
        dialog.setTitles("选择出生日期");
        dialog.setOnDateChangeListener((year, month, day) -> {
            if (!isRightOldDate(year + "-" + month + "-" + day)) {
                ToastUtil.showCenterToast("请选择正确出生日期");
                return;
            }
            updataMesssage(8, year + "-" + month + "-" + day);
            setText(view, year + "-" + month + "-" + day);
        });
    }


    /**
     * Drives a three-level picker from the local area database, opening with the province list.
     * With isFinish true the listener loads the next level for the latest choice. With isFinish
     * false it commits the picked province, city and region.
     */
    @Override
    public void showAddress(TextView view) {

        List<String> provinceList = new ArrayList<>();
        List<String> cityList = new ArrayList<>();
        List<String> regionList = new ArrayList<>();
        RadioThreeDialog dialog = new RadioThreeDialog(getActivity());
        dialog.setOnDialogChangeListener((province, city, region, isFinish) -> {
            if (!isFinish) {
                selectProvince = province;
                selectCity = city;

                regaion = city;
                // Sends the joined text with type 9 and each part with types 20, 21 and 22, and
                // shows the joined text in the view.
                updataMesssage(9, province + city + region);
                setText(view, province + city + region);
                updataMesssage(20, province);
                updataMesssage(21, city);
                updataMesssage(22, region);
            } else {
                // A non-empty city takes precedence. The stored province's code is found under
                // parent code "1", the city's code is found under that, and the city's regions are
                // passed as the third list.
                if (!TextUtils.isEmpty(city)) {
                    selectCity = city;
                    String areaCode = DBManager.getInstance().getAreaCode(selectProvince, "1");
                    String areaCode1 = DBManager.getInstance().getAreaCode(city, areaCode);
                    List<Aerainfo> regionResposne = DBManager.getInstance().getAreaList(areaCode1);
                    regionList.clear();
                    for (Aerainfo region1 : regionResposne) {
                        regionList.add(region1.getAeraInfoName());
                    }
                    dialog.setList(null, null, regionList);
                } else if (!TextUtils.isEmpty(province)) {
                    selectProvince = province;
                    String areaCode = DBManager.getInstance().getAreaCode(province, "1");
                    List<Aerainfo> cityResposne = DBManager.getInstance().getAreaList(areaCode);
                    cityList.clear();
                    for (Aerainfo city1 : cityResposne) {
                        cityList.add(city1.getAeraInfoName());
                    }
                    dialog.setList(null, cityList, null);
                }
            }
        });
        dialog.show();
        dialog.setTitle("选择地址");
        // Provinces are loaded after show() and passed as the first list.
        List<Aerainfo> provinceResposne = DBManager.getInstance().getProvinceList();
        for (Aerainfo province : provinceResposne) {
            provinceList.add(province.getAeraInfoName());
        }
        dialog.setList(provinceList, null, null);
    }


    /**
     * Does nothing once the fragment has no activity. Otherwise the host must be a
     * CompileActivity, or the cast throws.
     */
    @Override
    public void updataMesssage(int type, String content) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        ((CompileActivity) activity).updateMessage(type, content);
    }

    /**
     * Checks required fields in a fixed order: name, gender, birthday, height, weight, id card,
     * address. It returns true with a toast at the first empty one, so each call shows one
     * message. The box5 field is not checked.
     */
    @Override
    public boolean isNull() {
        if (TextUtils.isEmpty(((TextView) getView().findViewById(R.id.compile_one_box1)).getText().toString())) {
            toast("真实姓名未填写");
            return true;
        }

        if (TextUtils.isEmpty(((TextView) getView().findViewById(R.id.compile_one_box8)).getText().toString())) {
            toast("性别未填写");
            return true;
        }

        if (TextUtils.isEmpty(((TextView) getView().findViewById(R.id.compile_one_box9)).getText().toString())) {
            toast("出生日期未填写");
            return true;
        }

        TextView height = ((TextView) getView().findViewById(R.id.compile_one_box4));
        if (TextUtils.isEmpty(height.getText().toString())) {
            toast("身高未填写");
            return true;
        }
        if (TextUtils.isEmpty(((TextView) getView().findViewById(R.id.compile_one_box5)).getText().toString())) {
            toast("体重未填写");
            return true;
        }

        if (TextUtils.isEmpty(((TextView) getView().findViewById(R.id.compile_one_box3)).getText().toString())) {
            toast("身份证号未填写");
            return true;
        }

        if (TextUtils.isEmpty(box10.getText().toString())) {
            toast("联系地址未填写");
            return true;
        }
        return false;
    }

    @Override
    public int initView() {
        return R.layout.fragment_comm_compile_step1;
    }

    /**
     * Nothing is fetched here; the prefill comes from the local database through initDataLocal.
     */
    @Override
    public void initDataNet() {

    }
}
