/*
 * Drives the screen for adding or editing one medicine in a patient's medicine list. A header
 * holds name, dose, start date, method, duration and remark, and below it sits a list of dose rows
 * (time and amount) backed by mDatas, whose first entry is a fixed placeholder. initData loads the
 * medicine table, initList builds the adapter, header, footer and every listener, and the name and
 * dose pickers fill mDatas with defaults or with the matching saved entry. The plus and minus
 * buttons move amounts by medicine-specific steps from getStep. saveMedicine validates the form,
 * diffs it against the old entry into a change log, updates the caller's list at once and sends
 * it; on failure the list is rolled back, and deleteMedicine works the same way for removal.
 */
package com.jalvaza.hpatient.module.home_medicine_edit;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_medicine.MedicineBean;
import com.jalvaza.hpatient.bean.home_medicine_record.MedicineRecoedBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelChangeListener;
import lib.quasar.base.loading.LoadingManager;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Medicine;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.BaseCommonMultAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.edit.AlterEditText;
import lib.quasar.widget.menu.NextView;

import okhttp3.RequestBody;

public class MedicineEditPresenter implements BasePresenter {

    // 药品每天最多服用次数
    private int maxOrder = 0;
    /**
     * Created in saveMedicine just before exetcuteSaveOrUpdate runs, and used by that request's
     * success callback to post the delayed close. It stays null until the first save.
     */
    private Handler mHandler;
    /**
     * Never set to true in this class. While it stays false, a save whose change log is empty is
     * stopped with a "no change" toast.
     */
    private boolean isClickCanlce = false; //是否被点击
    /**
     * Map key under which saveMedicine passes the change-log text to exetcuteSaveOrUpdate.
     */
    private String EDITCONTENT = "editcontent";
    /**
     * Chosen medicine name, matched by getStep and checked by setModelDefaultValue. It is set from
     * the edited entry in initList or from a pick in the name dropdown.
     */
    private String mName = ""; //药物名称

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmUnit() {
        return mUnit;
    }

    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    /**
     * Chosen dose text, matched against Medicine.getDose in getStep. When it is empty, getStep
     * takes the first medicine with the right name whatever its dose.
     */
    private String mUnit = ""; //药物规格
    /**
     * Full medicine table loaded by initData. It is null until then, and in that case getStep
     * returns a step of 1.
     */
    private List<Medicine> listMedicine = null;

    public List<Medicine> getListMedicine() {
        return listMedicine;
    }

    /**
     * Loads every medicine from the local database. initList passes this list to
     * filterMedicineName to build the name suggestions, so this must run before initList.
     */
    public void initData() {

        listMedicine = DBManager.getInstance().getMedicineList();

    }

    //根据是否是减号来判断返回的数值是多少
    private float getStep(float value, int flag) {
        // flag 0 comes from the minus button and 1 from the plus button. At 0 with minus the step
        // is 0, so nothing is subtracted. The medicine id is found by name, and also by dose
        // unless mUnit is empty, and is then mapped to a step; ids not listed get 1. Where a rule
        // has two bands, minus tests with <= and plus with <. So at the boundary, stepping down
        // uses the small step and stepping up the large one: for id 10, minus from 0.5 gives 0.25
        // and plus from 0.5 gives 1.0.
        if (value == 0 && flag == 0) {
            return 0f;
        }
        // Stays -1 when no medicine matches, which falls through to the default step of 1.
        int stopId = -1;
        List<Medicine> listMedicine = getListMedicine();
        if (listMedicine == null) {
            return 1f;
        }
        // The first match in table order wins, because each branch breaks out of the loop.
        for (Medicine med : listMedicine) {
            if (getmName().equals(med.getName()))
                if ("".equals(getmUnit())) {
                    stopId = med.getMedicineid().intValue();
                    break;
                } else if (getmUnit().equals(med.getDose())) {
                    stopId = med.getMedicineid().intValue();
                    break;
                }
        }

        switch (stopId) {
            case 10:
                if (flag == 0) {
                    if (value <= 0.5) {
                        return 0.25f;
                    } else {
                        return 0.5f;
                    }
                } else {
                    if (value < 0.5) {
                        return 0.25f;
                    } else {
                        return 0.5f;
                    }
                }
            case 179:
            case 180:
            case 191:
            case 184:
            case 185:
            case 73:
            case 102:
            case 205:
            case 29:
            case 31:
            case 33:
            case 44:
            case 137:
            case 11:
            case 145:
            case 12:
            case 43:
            case 56:
            case 49:
            case 45:
            case 46:
            case 48:
            case 50:
            case 51:
            case 58:
            case 52:
            case 208:
                return 0.5f;
            // Half steps up to 1, whole steps above it. Minus from 1.5 takes 1 off to give 0.5,
            // minus from 1 takes 0.5 off to give 0.5, and plus from 1 adds 1 to give 2.
            case 72:
            case 118:
            case 119:
            case 174:
            case 206:
                if (flag == 0) {
                    if (value <= 1) {
                        return 0.5f;
                    } else {
                        return 1f;
                    }
                } else {
                    if (value < 1) {
                        return 0.5f;
                    } else {
                        return 1f;
                    }
                }
            // Quarter steps up to 1, half steps above it. Plus from 0.75 gives 1, and plus from 1
            // gives 1.5.
            case 74:
            case 189:
            case 440:
            case 441:
                if (flag == 0) {
                    if (value <= 1) {
                        return 0.25f;
                    } else {
                        return 0.5f;
                    }
                } else {
                    if (value < 1) {
                        return 0.25f;
                    } else {
                        return 0.5f;
                    }
                }
            // A fixed quarter step, whatever the direction or the value.
            case 193:
            case 194:
            case 195:
                return 0.25f;
            default:
                return 1f;
        }
    }

    //为编辑页面赋值
    private void setModelDefaultValue(String name, String unit) {

        // Without a chosen name nothing is loaded, and mDatas keeps its current rows.
        if ("".equals(getmName())) {
            return;
        }
        // When no medicine row exists the JSON stays empty. Gson returns null for empty input, so
        // listDetail is null and only the placeholder remains after the trim below.
        Medicine medicine = DBManager.getInstance().getMedicine(name, unit);
        String json_default_detail = "";
        if (medicine != null) {
            json_default_detail = medicine.getJson_default_detail();
        }
        Type type = new TypeToken<List<MedicineBean.MedicineItemBean.MedicineItemDetailBean>>() {
        }.getType();
        // Backslashes are stripped from the stored default detail text before it is parsed as a
        // list of dose rows.
        List<MedicineBean.MedicineItemBean.MedicineItemDetailBean> listDetail = new Gson()
                .fromJson(json_default_detail.replace("\\", ""), type);
        // Trims mDatas back to the placeholder at index 0 before adding the defaults, so earlier
        // rows are replaced rather than merged.
        while (mDatas.size() > 1) {
            mDatas.remove(mDatas.size() - 1);
        }
        if (listDetail != null) {
            mDatas.addAll(listDetail);
        }
    }

    private String getDefaultDetail(String name, String unit) {
        String json_default_detail = "";
        List<Medicine> listMedicine = getListMedicine();
        if (listMedicine == null) {
            return json_default_detail;
        }
        for (Medicine med : listMedicine) {
            if (name.equals(med.getName())) {
                if (unit.equals(getmUnit())) {
                    json_default_detail = med.getName();
                }
            }
        }
        return json_default_detail;
    }

    /**
     * Backing list of the adapter and of every edit. Index 0 always holds the placeholder added by
     * the constructor: every trim loop stops at size 1, and saveMedicine drops the first entry of
     * its copy. So dose rows start at index 1, and a size of 1 means there are no dose rows. The
     * field is final and is changed in place, so the adapter's reference stays valid.
     */
    private final List<MedicineBean.MedicineItemBean.MedicineItemDetailBean> mDatas = new LinkedList<>();




    /**
     * Adds the placeholder entry, with use order Integer.MIN_VALUE, at index 0 before any other
     * data.
     */
    public MedicineEditPresenter() {

        MedicineBean.MedicineItemBean.MedicineItemDetailBean model = new MedicineBean.MedicineItemBean.MedicineItemDetailBean();
        model.setUse_order(Integer.MIN_VALUE);
        mDatas.add(model);
    }


    /**
     * Builds the whole edit screen. position -1 means a new entry; any other value indexes
     * mListDatas, and that entry's dose rows, name and dose are loaded first. The header, footer
     * and listeners all share mDatas and the recycler, and the recycler's tag gates the plus and
     * minus buttons.
     */
    void initList(final MedicineEditView view, final RecyclerView recycler, final List<MedicineBean.MedicineItemBean> mListDatas, final int position) {

        // The existing entry is loaded only when position is a real index and the list has items.
        if (!(position == -1 || mListDatas == null || mListDatas.size() <= 0)) {
            MedicineBean.MedicineItemBean medicineItem = mListDatas.get(position);
            if (medicineItem != null) {

                List<MedicineBean.MedicineItemBean.MedicineItemDetailBean> mUse_detail = medicineItem.getUse_detail();
                if (mUse_detail != null && mUse_detail.size() > 0) {
                    for (MedicineBean.MedicineItemBean.MedicineItemDetailBean model : mUse_detail) {
                        // Each stored dose row is copied into a new bean, taking its order, time
                        // and number. Editing mDatas therefore leaves the entry in mListDatas
                        // unchanged until a save.
                        MedicineBean.MedicineItemBean.MedicineItemDetailBean medicineItemDetailBean = new MedicineBean.MedicineItemBean.MedicineItemDetailBean();
                        medicineItemDetailBean.setUse_order(model.getOrder());
                        medicineItemDetailBean.setUse_time(model.getUse_time());
                        medicineItemDetailBean.setUse_number(model.getUse_number());
                        mDatas.add(medicineItemDetailBean);
                    }

                }

                // Seeds mName and mUnit so that getStep finds the step for the medicine being
                // edited.
                mName = medicineItem.getMname();
                mUnit = medicineItem.getDose_name();
            }
        }
        // A non-null tag enables the plus and minus buttons. Picking a dose later replaces it with
        // that medicine's step value.
        recycler.setTag("1");
        final BaseCommonMultAdapter<MedicineBean.MedicineItemBean.MedicineItemDetailBean> adapter = new BaseCommonMultAdapter<MedicineBean.MedicineItemBean.MedicineItemDetailBean>(mDatas) {

            // Only type 1 rows are bound in onNext; rows of any other type keep their bare layout.
            @Override
            protected void onMult() {
                // 空项目
                addMult(0, R.layout.activity_home_medicine_edit_null);
                // 数据项
                addMult(1, R.layout.activity_home_medicine_edit_child);
            }

            // Binds one dose row. It ties the amount field to the model, renumbers the row from
            // its adapter position, and attaches the time, minus, plus and delete handlers. Each
            // handler writes the model first and then pushes the new text to the field.
            @Override
            protected void onNext(final RecyclerHolder holder, final MedicineBean.MedicineItemBean.MedicineItemDetailBean model, final int position) {
                if (model.getMultType() != 1) {
                    return;
                }

                // The header's name and dose fields are what the buttons use to look up the
                // medicine row.
                LinearLayout head = getHead();
                final TextView head_name = (TextView) head.findViewById(R.id.activity_home_medicine_edit_head_names);
                final TextView head_unit = (TextView) head.findViewById(R.id.activity_home_medicine_edit_head_units);
                Float head_value = 0f;
                final AlterEditText numberView = (AlterEditText) holder.getView(R.id.activity_home_medicine_edit_child_num);
                numberView.setNumberFilter(2, 4);
                numberView.setMinInput(0.25f);
                numberView.setMaxInput(100f);
                // Keeps the model in step with typing: an empty field stores 0, and a trailing dot
                // is dropped before parsing, so "2." stores 2. Events flagged as finished are
                // ignored.
                numberView.setOnInputChangeListener(new AlterEditText.OnInputChangeListener() {
                    @Override
                    public void onInputChange(String inputText, boolean hasFocus, boolean isFinish) {
                        if (isFinish) {
                            return;
                        }
                        if (TextUtils.isEmpty(inputText)) {
                            model.setUse_number(0f);
                            return;
                        }

                        if (inputText.endsWith(".")) {
                            model.setUse_number(Float.parseFloat(inputText.subSequence(0, inputText.length() - 1).toString()));
                            return;
                        }
                        model.setUse_number(Float.parseFloat(inputText));
                    }
                });


                // The order shown is the bind position, so rows are renumbered on every bind, for
                // example after a delete.
                model.setUse_order(position);
                view.setText(holder, R.id.activity_home_medicine_edit_child_order, model.getUse_order());
                view.setText(holder, R.id.activity_home_medicine_edit_child_time, model.getShortUse_time());
                view.setText(holder, R.id.activity_home_medicine_edit_child_num, String.valueOf(model.getUse_number()));
                // Only the last row shows the bottom divider.
                view.setVisibility(holder.getView(R.id.bottom_line), position == mDatas.size() - 1 ? View.VISIBLE : View.GONE);

                final TextView numberTime = (TextView) holder.getView(R.id.activity_home_medicine_edit_child_time);
                holder.setOnClickListener(R.id.activity_home_medicine_edit_child_time, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The time shown is expected as HH:mm and is split into hour and minute
                        // for the picker: "08:30" gives "08" and "30". The row's position is
                        // passed along with it.
                        view.showTime(position, numberTime.getText().toString().substring(0, 2), numberTime.getText().toString().substring(3));
                    }
                });
                final RecyclerView finalRecycler = recycler;
                final MedicineEditView finalView = view;
                final AlterEditText finalNumberView = numberView;
                final TextView finalHead_name = head_name;
                final TextView finalHead_unit = head_unit;
                // Minus button. An empty field resets the amount to 0. With no medicine row for
                // the header's name and dose, it takes 1 off amounts above 1 and leaves amounts of
                // 1 or less unchanged. Otherwise it subtracts the step from getStep.
                holder.setOnClickListener(R.id.activity_home_medicine_edit_child_minus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null recycler tag turns this button into a no-op.
                        if (finalRecycler.getTag() == null) {
                            return;
                        }
                        if (finalNumberView.getText().toString().length() == 0) {
                            model.setUse_number(0f);
                            finalView.setText(finalNumberView, String.valueOf(model.getUse_number()));
                            return;
                        }
                        finalNumberView.clearFocus();

                        // The step is looked up through mName and mUnit, while the medicine check
                        // below uses the header text.
                        float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 0);
                        //获取单位
                        Medicine medicineUnit = DBManager.getInstance().getMedicine(finalHead_name.getText().toString(), finalHead_unit.getText().toString());
                        //为空时，直接减1，不进行细粒度的计算
                        if (medicineUnit == null) {
                            if (Float.parseFloat(finalNumberView.getText().toString()) <= 1) {
                                model.setUse_number(Float.parseFloat(finalNumberView.getText().toString()));
                            } else {

                                model.setUse_number(Float.parseFloat(finalNumberView.getText().toString()) - 1f);
                            }
                            finalView.setText(finalNumberView, String.valueOf(model.getUse_number()));
                            return;

                        }
                        Float min = Float.parseFloat(finalNumberView.getText().toString()) - step;

                        // If subtracting would reach 0 or less, min + step restores the original
                        // value. With a step of 0.25 and 0.25 shown, the amount stays at 0.25.
                        model.setUse_number(min > 0 ? min : min + step);
                        finalView.setText(finalNumberView, String.valueOf(model.getUse_number()));

                    }
                });

                // Plus button. An empty field resets the amount to 0. With no medicine row the
                // amount goes up by 1 with no cap. Otherwise a per-medicine cap applies: a few
                // named medicines have their own threshold and all others use 5. At or above the
                // cap, a toast names the medicine, the cap and the header's unit, and the amount
                // stays the same; below the cap, the step from getStep is added.
                holder.setOnClickListener(R.id.activity_home_medicine_edit_child_plus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalRecycler.getTag() == null) {
                            return;
                        }
                        finalNumberView.clearFocus();
                        if (finalNumberView.getText().toString().length() == 0) {
                            model.setUse_number(0f);
                            finalView.setText(finalNumberView, String.valueOf(model.getUse_number()));
                            return;
                        }
                        // The header views are looked up again here. Depending on the branch, the
                        // name is compared after trimming or after removing every space, and the
                        // first matching branch wins, so the exact name-and-dose test comes before
                        // the broader substring tests.
                        LinearLayout head = getHead();
                        TextView head_name = (TextView) head.findViewById(R.id.activity_home_medicine_edit_head_names);
                        TextView head_unit = (TextView) head.findViewById(R.id.activity_home_medicine_edit_head_units);
                        Float head_value = 0f;
                        TextView tvHeadValue = getHead().findViewById(R.id.patient_medicine_edit_head_value);
                        Float min;
                        //获取单位
                        Medicine medicineUnit = DBManager.getInstance().getMedicine(finalHead_name.getText().toString(), finalHead_unit.getText().toString());
                        //为空时，直接加1，不进行细粒度的计算
                        if (medicineUnit == null) {

                            min = Float.parseFloat(finalNumberView.getText().toString()) + 1f;
                        } else if ("百令胶囊".equals(head_name.getText().toString().trim())
                                || "黄葵胶囊".equals(head_name.getText().toString().trim())) {
                            float threshold = 20;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = Float.parseFloat(finalNumberView.getText().toString()) + step;
                            }

                        } else if ("他克莫司胶囊（普乐可复）".equals(head_name.getText().toString().replace(" ", ""))
                                && "0.5mg/粒".equals(head_unit.getText().toString().replace(" ", ""))) {
                            float threshold = 10;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = (Float.parseFloat(finalNumberView.getText().toString()) + step);
                            }
                        } else if (head_name.getText().toString().replace(" ", "").contains("他克莫司缓释胶囊")) {
                            float threshold = 20;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = (Float.parseFloat(finalNumberView.getText().toString()) + step);
                            }
                        } else if (head_name.getText().toString().replace(" ", "").contains("环孢素")) {
                            float threshold = 10;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = (Float.parseFloat(finalNumberView.getText().toString()) + step);
                            }
                        } else if (head_name.getText().toString().replace(" ", "").contains("琥珀酸亚铁缓释片")) {
                            float threshold = 2;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = (Float.parseFloat(finalNumberView.getText().toString()) + step);
                            }
                        } else if (head_name.getText().toString().replace(" ", "").contains("马来酸曲美布汀分散片")) {
                            float threshold = 3;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = (Float.parseFloat(finalNumberView.getText().toString()) + step);
                            }
                        } else if (head_name.getText().toString().replace(" ", "").contains("甲泼尼龙片（美卓乐）")) {
                            float threshold = 30;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = (Float.parseFloat(finalNumberView.getText().toString()) + step);
                            }
                        } else if (head_name.getText().toString().replace(" ", "").contains("醋酸泼尼松片（强的松）")) {
                            float threshold = 30;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = (Float.parseFloat(finalNumberView.getText().toString()) + step);
                            }
                        } else {
                            // The default cap of 5 is checked against the value before the step is
                            // added. With a step of 0.5, 4.5 goes to 5 and the next press shows
                            // the toast; with a step of 1, 4.5 goes to 5.5.
                            float threshold = 5;
                            if (Float.parseFloat(finalNumberView.getText().toString()) >= threshold) {
                                ToastUtil.showCenterToast(BaseApp.getStrings(R.string.medicine_edit_once_eat,
                                        head_name.getText().toString().trim(),
                                        String.valueOf((int) threshold),
                                        tvHeadValue.getText().toString()));
                                min = Float.parseFloat(finalNumberView.getText().toString());
                            } else {
                                float step = getStep(Float.parseFloat(finalNumberView.getText().toString()), 1);
                                min = (Float.parseFloat(finalNumberView.getText().toString()) + step);
                            }
                        }
                        // A negative result is clamped to 0 before it is stored and shown.
                        model.setUse_number(min < 0 ? 0f : min);
                        finalView.setText(finalNumberView, String.valueOf(model.getUse_number()));
                    }

                });
                // Removes this row from mDatas by its bound position and redraws. calcuTime is not
                // rerun, so the remaining rows keep their times.
                holder.setOnClickListener(R.id.activity_home_medicine_edit_child_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDatas.remove(position);
                        view.refreshList(recycler);
                    }
                });
            }
        };

        // Header view holding name, dose, start date, method, days, remark and the add-row button.
        // It is added to the adapter as its head, and setMethod, setDay and saveMedicine later
        // read it back from there.
        View head = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_medicine_edit_head, null);
        // -1 is MATCH_PARENT, so the header spans the full width at a fixed height of 396dp.
        head.setLayoutParams(new RecyclerView.LayoutParams(-1, DimenUtil.dp2px(396)));
        adapter.addHead(head);

        final AutoCompleteTextView head_names = (AutoCompleteTextView) head.findViewById(R.id.activity_home_medicine_edit_head_names);
        // For a new entry (position -1), every header field starts empty.
        view.setText(head_names, position == -1 ? "" : mListDatas.get(position).getMname()); //药物名称

        final AutoCompleteTextView head_units = (AutoCompleteTextView) head.findViewById(R.id.activity_home_medicine_edit_head_units);
        view.setText(head_units, position == -1 ? "" : mListDatas.get(position).getDose_name());  //药物规格
        if (position != -1) {
            // A dose written as amount/unit puts the part after the slash in the value label, so
            // "5mg/片" shows "片". Any other shape leaves the label unchanged.
            String[] split = mListDatas.get(position).getDose_name().split("/");
            if (split.length == 2) {
                ((TextView) head.findViewById(R.id.patient_medicine_edit_head_value)).setText(split[1]);
            }

            // Name and dose cannot be changed for an existing entry, and are greyed out to show
            // it.
            head_names.setEnabled(false);
            head_names.setTextColor(BaseApp.getColors(R.color.color_font_gray60));
            head_units.setEnabled(false);
            head_units.setTextColor(BaseApp.getColors(R.color.color_font_gray60));
        }

        final NextView head_time = (NextView) head.findViewById(R.id.home_medicine_edit_head_time);
        head_time.setText(position == -1 ? "" : mListDatas.get(position).getPeriod_begindate());  //开始日期

        head_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showYear(head_time);
            }
        });

        final NextView head_method = (NextView) head.findViewById(R.id.home_medicine_edit_head_method);
        head_method.setText(position == -1 ? "" : mListDatas.get(position).getMethod()); //服药方法
        head_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view.showMethod();


            }
        });

        final NextView head_day = (NextView) head.findViewById(R.id.home_medicine_edit_head_day);
        // The stored length in days is shown as a label through calcuDay.
        head_day.setText(position == -1 ? "" : calcuDay(mListDatas.get(position).getPeriod_length())); //服药天数
        head_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showDay();
            }
        });
        final TextView head_remark = (TextView) head.findViewById(R.id.home_medicine_edit_head_remark);
        view.setText(head_remark, position == -1 ? "" : mListDatas.get(position).getRemark()); //服药备注


        final TextView menu_add = (TextView) head.findViewById(R.id.activity_home_medicine_edit_menu_add);
        // Add-row button. It needs a name and a dose, enforces the daily maximum, and then appends
        // a row pre-filled with the medicine's default amount. It then reassigns all times with
        // calcuTime and scrolls to the end.
        menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = head_names.getText().toString();
                String unit = head_units.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    view.toast("请完善药品名称信息！");
                    return;
                }

                if (TextUtils.isEmpty(unit)) {
                    view.toast("请完善药品规格信息！");
                    return;
                }

                // 判断是否超过药品每天最多服用次数

                maxOrder = DBManager.getInstance().getMedicineMaxOrdel(name, unit);

                // mDatas.size() counts the placeholder, so it equals the row count plus one, and
                // -1 means no limit. With a maximum of 3 and 2 rows, size 3 passes and a third row
                // is added; with 3 rows, size 4 is refused.
                if (maxOrder != -1 && mDatas.size() > maxOrder) {
                    view.toast(name + "最多每天" + maxOrder + "次");
                    return;
                }

                Medicine medicine = DBManager.getInstance().getMedicine(head_names.getText().toString(),
                        head_units.getText().toString());
                // With no medicine row, the new row keeps the bean's own defaults.
                if (medicine == null) {
                    mDatas.add(new MedicineBean.MedicineItemBean.MedicineItemDetailBean());
                } else {
                    MedicineBean.MedicineItemBean.MedicineItemDetailBean medicineItemDetailBean = new MedicineBean.MedicineItemBean.MedicineItemDetailBean();
                    medicineItemDetailBean.setUse_number(medicine.getDefault_number());
                    mDatas.add(medicineItemDetailBean);
                }
                // Times are recomputed for every row after the add, which overwrites any times
                // picked earlier.
                calcuTime();
                view.refreshList(recycler);

                view.scrollRecycler(recycler, mDatas.size());

            }
        });

        // Footer that opens the delete prompt by calling showDelete with this position. For a new
        // entry it is INVISIBLE, so it is hidden but still takes up its space.
        View foot = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_medicine_edit_foot, null);
        int foot_height = DimenUtil.dp2px(50);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, foot_height);
        layoutParams.topMargin = DimenUtil.dp2px(20);
        layoutParams.leftMargin = DimenUtil.dp2px(20);
        layoutParams.rightMargin = DimenUtil.dp2px(20);
        layoutParams.bottomMargin = DimenUtil.dp2px(50);
        foot.setLayoutParams(layoutParams);
        foot.setVisibility(position == -1 ? View.INVISIBLE : View.VISIBLE);
        adapter.addFoot(foot);
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showDelete(position);
            }
        });

        adapter.setNullView(BaseApp.getContext(), R.layout.layout_recycler_loading);

        view.setRecycler(recycler, adapter, new LinearLayoutManager(BaseApp.getContext()));

        // Name suggestions are the table's names with duplicates removed, because one name can
        // appear once per dose.
        final ArrayList<String> homeMedicineName = filterMedicineName(getListMedicine());
        head_names.setAdapter(new FilterAdapter(BaseApp.getContext(), R.layout.simple_list_item_1, homeMedicineName));
        // Tapping the name clears the dose field and opens the suggestions.
        head_names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_units.setText("");
                head_names.showDropDown();
            }
        });

        // Dose suggestions start empty. The dose focus and click listeners refill this same list
        // object, which is the one given to the dose adapter.
        final ArrayList<String> homeMedicineUnit = new ArrayList<>();
        head_units.setAdapter(new FilterAdapter(BaseApp.getContext(), R.layout.simple_list_item_1, homeMedicineUnit));
        head_names.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                head_names.showDropDown();
            }
        });

        head_names.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Picking a name stores it in mName, puts the cursor at its end and moves focus to the
        // dose field, which fires the dose focus listener below. The position indexes
        // homeMedicineName.
        head_names.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                String name = homeMedicineName.get(position);
                setmName(name);
                view.setText(head_names, name);
                view.setSelection(head_names, name.length());
                view.clearFocus(head_names);
                head_units.requestFocus();
            }
        });

        // Picking a dose stores it in mUnit, loads the medicine's default dose rows and shows the
        // unit after the slash. It then sets the recycler tag to the medicine's step and the
        // remark to its usage note. Finally refreshList replaces all of this with the matching
        // saved entry, if there is one. An empty pick stops right after it is stored.
        head_units.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                String unit = homeMedicineUnit.get(position);
                setmUnit(unit);
                if (TextUtils.isEmpty(unit)) {
                    return;
                }

                head_units.setText(unit);
                setModelDefaultValue(getmName(), unit);
                String[] split = unit.split("/");
                if (split.length == 2) {
                    ((TextView) head.findViewById(R.id.patient_medicine_edit_head_value)).setText(split[1]);
                }
                String name = head_names.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                Medicine medicine = DBManager.getInstance().getMedicine(name, unit);
                if (medicine != null) {
                    // The tag now holds the medicine's step; if that value is null, the plus and
                    // minus buttons do nothing.
                    recycler.setTag(medicine.getStep());
                    head_remark.setText(medicine.getUsedesc());
                }

                head_units.setSelection(unit.length());
                head_units.clearFocus();
                //选择单位后，将adapter中的数据清空显示当前的数据
                refreshList(view, recycler, mListDatas, head_names, head_units, head_time, head_method, head_day, head_remark);


            }
        });
        // When the dose field gains focus, the header resets to defaults: start date from
        // getDateLittle, daily method, long-term duration and no remark. It then loads the doses
        // for the typed name. A single dose is filled in at once with its default rows, usage note
        // and unit label, and the keyboard closes; several doses open the dropdown instead. An
        // unknown name leaves the suggestion list as it was.
        head_units.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                head_time.setText(getDateLittle());
                head_method.setText("每天服用");
                head_day.setText("长期");
                head_remark.setText("");

                String name = head_names.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                List<Medicine> listUnit = DBManager.getInstance().getMedicineList(name);
                if (listUnit == null || listUnit.isEmpty()) {
                    return;
                }
                homeMedicineUnit.clear();
                for (Medicine med : listUnit) {
                    homeMedicineUnit.add(med.getDose());
                }


                if (homeMedicineUnit.size() == 1) {
                    head_units.setText(homeMedicineUnit.get(0));
                    setModelDefaultValue(name, homeMedicineUnit.get(0));
                    String[] split = homeMedicineUnit.get(0).split("/");
                    if (split.length == 2) {
                        ((TextView) head.findViewById(R.id.patient_medicine_edit_head_value)).setText(split[1]);
                    }
                    head_remark.setText(listUnit.get(0).getUsedesc());
                    InputUtil.closeKeybord();
                } else {
                    head_units.showDropDown();
                }
            }
        });

        // Tapping the dose field reloads the doses for the current name and opens the dropdown,
        // without resetting the header.
        head_units.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = head_names.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                List<Medicine> listUnit = DBManager.getInstance().getMedicineList(name);
                if (listUnit == null || listUnit.isEmpty()) {
                    return;
                }
                homeMedicineUnit.clear();
                for (Medicine med : listUnit) {
                    homeMedicineUnit.add(med.getDose());
                }

                head_units.showDropDown();
            }
        });

        head_units.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //过滤数据库重名数据
    private ArrayList<String> filterMedicineName(List<Medicine> listMedicine) {

        // Keeps the first medicine for each name, in table order, so names A, B, A, C give A, B,
        // C. The inner loop walks backwards from the end, so removing index j never shifts an
        // entry that has not been checked yet.
        ArrayList<Medicine> localArray = new ArrayList<>();
        localArray.addAll(listMedicine);
        for (int i = 0; i < localArray.size() - 1; i++) {
            for (int j = localArray.size() - 1; j > i; j--) {
                if (localArray.get(j).getName().equals(localArray.get(i).getName())) {
                    localArray.remove(j);
                }
            }

        }
        ArrayList<String> mList = new ArrayList<>();
        for (Medicine medicine : localArray) {
            mList.add(medicine.getName());
        }
        return mList;
    }

    /**
     * Writes a chosen method into the header's method field. It does nothing for a null recycler
     * or empty text, or when the adapter, the head or the field is missing.
     */
    void setMethod(RecyclerView recycler, String msg) {
        if (recycler == null) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        RecyclerView.Adapter adapter = recycler.getAdapter();
        if (adapter != null && adapter instanceof BaseCommonAdapter) {
            LinearLayout head = ((BaseCommonAdapter) adapter).getHead();

            if (head == null) {
                return;
            }

            NextView head_method = (NextView) head.findViewById(R.id.home_medicine_edit_head_method);
            if (head_method == null) {
                return;
            }

            head_method.setText(msg);
        }
    }

    /**
     * Works like setMethod, but writes to the header's duration field.
     */
    void setDay(RecyclerView recycler, String msg) {
        if (recycler == null) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        RecyclerView.Adapter adapter = recycler.getAdapter();
        if (adapter != null && adapter instanceof BaseCommonAdapter) {
            LinearLayout head = ((BaseCommonAdapter) adapter).getHead();

            if (head == null) {
                return;
            }

            NextView head_day = (NextView) head.findViewById(R.id.home_medicine_edit_head_day);
            if (head_day == null) {
                return;
            }

            head_day.setText(msg);
        }
    }

    /**
     * Looks for a saved entry whose name and dose equal the trimmed header text. On the first
     * match, its dates, method, length and remark fill the header, and a deep copy of its dose
     * rows replaces every row after the placeholder, so the saved entry stays unchanged while
     * editing. With no entries, missing views or no match, the list is simply redrawn.
     */
    private void refreshList(MedicineEditView view, RecyclerView recycler, List<MedicineBean.MedicineItemBean> mListDatas, TextView activity_home_medicine_edit_head_names,
                             TextView activity_home_medicine_edit_head_units, NextView home_medicine_edit_head_time, NextView home_medicine_edit_head_method, NextView home_medicine_edit_head_day, TextView home_medicine_edit_head_remark) {

        if (mListDatas == null || mListDatas.size() == 0) {
            view.refreshList(recycler);
            return;
        }

        if (activity_home_medicine_edit_head_names == null) {
            view.refreshList(recycler);
            return;
        }

        if (activity_home_medicine_edit_head_units == null) {
            view.refreshList(recycler);
            return;
        }

        String name = activity_home_medicine_edit_head_names.getText().toString();
        name = name.trim();
        String unit = activity_home_medicine_edit_head_units.getText().toString().trim();
        for (MedicineBean.MedicineItemBean mm : mListDatas) {
            boolean isEqualsName = name.equals(mm.getMname());
            boolean isEqualsUnit = unit.equals(mm.getDose_name());

            if (isEqualsName) {
                if (isEqualsUnit) {
                    home_medicine_edit_head_time.setText(mm.getPeriod_begindate());
                    home_medicine_edit_head_method.setText(mm.getMethod());
                    home_medicine_edit_head_day.setText(calcuDay(mm.getPeriod_length()));
                    home_medicine_edit_head_remark.setText(mm.getRemark());
                    while (mDatas.size() > 1) {
                        mDatas.remove(mDatas.size() - 1);
                    }
                    List<MedicineBean.MedicineItemBean.MedicineItemDetailBean> mUse_detail = mm.getUse_detail();
                    if (mUse_detail != null && mUse_detail.size() > 0) {
                        // If the copy fails, deepCopyList returns an empty list and no rows are
                        // added.
                        mDatas.addAll(deepCopyList(mUse_detail));
                    }
                    break;
                }
            }
        }

        view.refreshList(recycler);

    }

    //修改
    void saveMedicine(final MedicineEditView view, RecyclerView recycler, final ArrayList<MedicineBean.MedicineItemBean> mListDatas, long id, int position) {

        // Saves the form. It validates the header and rows, refuses conflicting or unchanged
        // entries, and turns a new entry with an existing name and dose into an update. It then
        // writes the new entry into mListDatas, builds a change log and sends everything. position
        // -1 means add.
        if (view == null && recycler == null) {
            return;
        }

        // The adapter must be the BaseCommonAdapter set up by initList, because its head holds
        // every field read below.
        BaseCommonAdapter adapter = (BaseCommonAdapter) recycler.getAdapter();

        //判断头部视图数据是否满足保存条件
        LinearLayout head = adapter.getHead();
        if (head == null) {
            return;
        }
        TextView head_names = (TextView) head.findViewById(R.id.activity_home_medicine_edit_head_names);
        String name = head_names.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showCenterToast("药品名称不能为空");
            return;
        }

        TextView head_units = (TextView) head.findViewById(R.id.activity_home_medicine_edit_head_units);
        String unit = head_units.getText().toString().trim();
        if (TextUtils.isEmpty(unit)) {
            ToastUtil.showCenterToast("药品规格不能为空");
            return;
        }

        NextView head_time = (NextView) head.findViewById(R.id.home_medicine_edit_head_time);
        String time = head_time.getText();
        // NextView.getText returns a String, and only null is refused here; an empty string
        // passes.
        if (time == null) {
            ToastUtil.showCenterToast("开始时间不能为空");
            return;
        }

        NextView head_method = (NextView) head.findViewById(R.id.home_medicine_edit_head_method);
        String method = head_method.getText();
        if (method == null) {
            ToastUtil.showCenterToast("服药方法不能为空");
            return;
        }

        NextView head_day = (NextView) head.findViewById(R.id.home_medicine_edit_head_day);
        String day = head_day.getText();
        if (day == null) {
            ToastUtil.showCenterToast("服药天数不能为空");
            return;
        }

        TextView head_remark = (TextView) head.findViewById(R.id.home_medicine_edit_head_remark);
        String remark = head_remark.getText().toString().trim();


        // A size of 1 means only the placeholder is left, so there are no dose rows to save.
        if (mDatas.size() <= 1) {
            ToastUtil.showCenterToast("服药详情不能为空!");
            return;
        }
        //获取单个药品服用的详细信息，并判断服用次数之间的差异
        LinkedList<MedicineBean.MedicineItemBean.MedicineItemDetailBean> mListItems = new LinkedList<>();
        // Works on a deep copy with the placeholder removed, so the saved rows are detached from
        // the adapter's list.
        mListItems.addAll(deepCopyList(mDatas));

        mListItems.removeFirst();

        // Any row with an amount of exactly 0 blocks the save.
        for (MedicineBean.MedicineItemBean.MedicineItemDetailBean model : mListItems) {
            if (model.getUse_number() == 0.0) {
                ToastUtil.showCenterToast("服药单次量不能为0!");
                return;
            }
        }

        //判断新增的药品是否于现有药品有冲突
        if (position == -1) {
            // Applies only to new entries. Three pairs of name fragments may not be used together:
            // if the new name contains one fragment of a pair and any existing entry's name
            // contains the other, the save is refused with a toast naming both. The branches are
            // tested in a fixed order, so a name containing several fragments is checked only
            // against the first one it matches.
            if (name.contains("他克莫司") || name.contains("环孢素")
                    || name.contains("吗替麦考酚酯")
                    || name.contains("麦考酚钠肠溶片")
                    || name.contains("甲泼尼龙")
                    || name.contains("强的松")
            ) {//新增
                for (MedicineBean.MedicineItemBean mm : mListDatas) {
                    String isName = mm.getMname();
                    if (name.contains("他克莫司")) {//获取药品名称，并判断
                        if (isName.contains("环孢素")) {
                            ToastUtil.showCenterToast(name + " 与 " + isName + "不可同时使用");
                            return;
                        }
                    } else if (name.contains("环孢素")) {
                        if (isName.contains("他克莫司")) {
                            ToastUtil.showCenterToast(name + " 与 " + isName + "不可同时使用");
                            return;
                        }
                    } else if (name.contains("吗替麦考酚酯")) {
                        if (isName.contains("麦考酚钠肠溶片")) {
                            ToastUtil.showCenterToast(name + " 与 " + isName + "不可同时使用");
                            return;
                        }
                    } else if (name.contains("麦考酚钠肠溶片")) {
                        if (isName.contains("吗替麦考酚酯")) {
                            ToastUtil.showCenterToast(name + " 与 " + isName + "不可同时使用");
                            return;
                        }
                    } else if (name.contains("甲泼尼龙")) {
                        if (isName.contains("强的松")) {
                            ToastUtil.showCenterToast(name + " 与 " + isName + "不可同时使用");
                            return;
                        }
                    } else if (name.contains("强的松")) {
                        if (isName.contains("甲泼尼龙")) {
                            ToastUtil.showCenterToast(name + " 与 " + isName + "不可同时使用");
                            return;
                        }
                    }
                }
            }
            // A new entry whose name and dose equal an existing entry's becomes an update of that
            // entry, because position switches to its index.
            for (MedicineBean.MedicineItemBean mm : mListDatas) { //判断现有药单中是否已存在该药品
                String mm_name = mm.getMname();
                String mm_unit = mm.getDose_name();
                if (name.equals(mm_name) && unit.equals(mm_unit)) {
                    position = mListDatas.indexOf(mm);
                    break;
                }
            }
        }

        MedicineBean.MedicineItemBean oldModel = null;
        MedicineBean.MedicineItemBean newModel = null;

        // The header's unit label is saved as the entry's packages value.
        TextView head_values = (TextView) head.findViewById(R.id.patient_medicine_edit_head_value);
        // The new entry goes to the front of mListDatas before the request is sent, and
        // exetcuteSaveOrUpdate removes index 0 again if the request fails. Its use interval and
        // period length come from calcuMethod and calcuLength.
        if (position == -1) { //新增药品
            newModel = new MedicineBean.MedicineItemBean();
            newModel.setMname(name);
            newModel.setDose_name(unit);
            newModel.setPeriod_begindate(time);
            newModel.setUse_interval(calcuMethod(method));
            newModel.setPeriod_length(calcuLength(day));
            newModel.setRemark(remark);
            newModel.setUse_detail(mListItems);
            newModel.setPackages(head_values.getText().toString().trim());
            mListDatas.add(0, newModel);

            // A new entry always adds a line to the change log, so it never counts as unchanged.
            SpannableUtil.append(BaseApp.getResource().getString(R.string.home_medicine_edit_record_add, name, method, mListItems.size()));
            SpannableUtil.newline();
        } else { // 修改药品
            // oldModel is kept both for the change log and to put back into the list if the
            // request fails.
            oldModel = mListDatas.get(position);

            newModel = new MedicineBean.MedicineItemBean();
            newModel.setMname(name);
            newModel.setDose_name(unit);
            newModel.setPeriod_begindate(time);
            newModel.setUse_interval(calcuMethod(method));
            newModel.setPeriod_length(calcuLength(day));
            newModel.setRemark(remark);
            newModel.setUse_detail(mListItems);
            newModel.setPackages(head_values.getText().toString().trim());
            mListDatas.set(position, newModel);


            // Each header field that differs from the old entry adds one log line holding the old
            // and new values.
            String oldTime = oldModel.getPeriod_begindate();
            if (!time.equals(oldTime)) {
                SpannableUtil.append(BaseApp.getStrings(R.string.home_medicine_edit_record_date, name, oldTime, time));
                SpannableUtil.newline();
                Log.d("editcontentTAG", "修改时间: ");
            }
            String oldMethod = oldModel.getMethod();
            if (!method.equals(oldMethod)) {
                SpannableUtil.append(BaseApp.getStrings(R.string.home_medicine_edit_record_method, name, oldMethod, method));
                SpannableUtil.newline();
                Log.d("editcontentTAG", "修改方法: ");
            }
            // The old length is turned into a label with calcuDay, so it is compared with the
            // label shown in the header.
            String oldDay = calcuDay(oldModel.getPeriod_length());

            if (!day.equals(oldDay)) {
                SpannableUtil.append(BaseApp.getStrings(R.string.home_medicine_edit_record_day, name, oldDay, day));
                SpannableUtil.newline();
                Log.d("editcontentTAG", "修改天数: ");
            }
            String oldRemark = oldModel.getRemark();
            if (!remark.equals(oldRemark)) {
                SpannableUtil.append(BaseApp.getStrings(R.string.home_medicine_edit_record_remark, name, oldRemark, remark));
                SpannableUtil.newline();
                Log.d("editcontentTAG", "修改备注: ");
            }

            List<MedicineBean.MedicineItemBean.MedicineItemDetailBean> oldListItems = oldModel.getUse_detail();
            if (oldListItems != null && oldListItems.size() > 0) {

                // isShow records a change in the number of rows. Time changes are logged only when
                // the number of rows is unchanged.
                boolean isShow = false;
                if (!(mListItems.isEmpty())) {

                    if (mListItems.size() != oldListItems.size()) {
                        SpannableUtil.append(BaseApp.getResource().getString(R.string.home_medicine_edit_record_number, name, oldListItems.size(), mListItems.size()));
                        SpannableUtil.newline();
                        Log.d("editcontentTAG", "修改次数: ");
                        isShow = true;
                    }
                }
                // Amounts are compared row by row over the shared rows only: with 3 old rows and 2
                // new ones, rows 0 and 1 are checked.
                for (int i = 0; i < Math.min(mListItems.size(), oldListItems.size()) && i < mListItems.size(); i++) {
                    MedicineBean.MedicineItemBean.MedicineItemDetailBean oldItem = oldListItems.get(i);
                    MedicineBean.MedicineItemBean.MedicineItemDetailBean newItem = mListItems.get(i);
                    if (newItem.getUse_number() != oldItem.getUse_number()) {
                        SpannableUtil.append(BaseApp.getStrings(R.string.home_medicine_edit_record_value, name, newItem.getUse_order(), oldItem.getUse_number(), newItem.getUse_number()));
                        SpannableUtil.newline();
                        Log.d("editcontentTAG", "修改剂量: ");
                    }

                }
                if (!isShow) {
                    for (int i = 0; i < Math.min(mListItems.size(), oldListItems.size()) && i < mListItems.size(); i++) {
                        MedicineBean.MedicineItemBean.MedicineItemDetailBean oldItem = oldListItems.get(i);
                        MedicineBean.MedicineItemBean.MedicineItemDetailBean newItem = mListItems.get(i);

                        if (!newItem.getUse_time().equals(oldItem.getUse_time())) {
                            // substring(0, 5) trims HH:mm:ss to HH:mm for the log.
                            SpannableUtil.append(BaseApp.getStrings(R.string.home_medicine_edit_record_time, name, oldItem.getUse_time().substring(0, 5), newItem.getUse_time().substring(0, 5)));
                            SpannableUtil.newline();
                            Log.d("editcontentTAG", "修改时间: ");
                        }

                    }

                }
            }


        }
        // SpannableUtil collects the lines appended above, and the built text is empty when
        // nothing changed.
        String editcontent = SpannableUtil.build().toString() ;
        Log.d("editcontentTAG", "editcontent: "+editcontent);
        Boolean isNull = TextUtils.isEmpty(editcontent);
        if (isClickCanlce == false) {

            // An edit with no differences is not sent.
            if (isNull) {
                view.toast("药单无变化");
                return;
            }

        }
        // The success callback posts on this Handler, so it must exist before the request starts.
        // The no-argument constructor binds it to the current thread's Looper.
        mHandler = new Handler();


        // Bundles the position, old entry, new entry and log text for exetcuteSaveOrUpdate.
        Map<String, Object> mmMap = new HashMap<>();
        mmMap.put("positions", position);
        mmMap.put("old_data", oldModel);
        mmMap.put("new_data", newModel);
        mmMap.put(EDITCONTENT, editcontent);
        exetcuteSaveOrUpdate(mmMap, mListDatas, view);


    }

    /**
     * Removes the entry at positions from mListDatas before sending, then saves the shortened list
     * along with a deletion record. On failure the entry goes back in at the same index; on
     * success the view closes with the position and EDIT_DELETE. A position at or past the end
     * does nothing.
     */
    void deleteMedicine(final MedicineEditView view, final ArrayList<MedicineBean.MedicineItemBean> mListDatas,
                               final int positions) {
        if (view == null) {
            return;
        }

        if (positions >= mListDatas.size()) {
            return;
        }

        final MedicineBean.MedicineItemBean oldModel = mListDatas.remove(positions);

        HashMap<String, Object> params = new HashMap<>();
        params.put("prescription_date", getDate());
        // The whole remaining list is sent, with the removed entry as old_data and an empty
        // new_data.
        params.put("json_content", mListDatas);
        params.put("old_data", oldModel);
        params.put("new_data", "");

        MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean model = new MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean();
        model.setEditorid(getPatientId());
        model.setEdittime(getMinute());
        model.setEditname("本人");
        model.setEditcontent(BaseApp.getStrings(R.string.home_medicine_edit_record_delete, oldModel.getMname()));
        model.setEditortype(2);
        params.put("json_record", model);

        // Uses the same request code and save endpoint as add and update.
        RequestBody requestBody = createParams(params, "00050001");

        request(HttpClient.getSingleHolder().getHttpService().saveMedicine(requestBody), new OnModelChangeListener() {
            @Override
            public void modelFail() {
                mListDatas.add(positions, oldModel);
                view.toast("删除失败");
            }

            @Override
            public void modelSucc() {
                view.toast("删除成功");
                Intent intent = new Intent();
                intent.putExtra("EDIT_POSITION", positions);
                intent.putExtra("EDIT_TYPE", MedicineEditActivity.EDIT_DELETE);
                view.goBack(intent);
            }
        });
    }

    /**
     * Writes a picked hour and minute to the row at index isEdit as HH:mm:00, then sorts mDatas by
     * time with TimeComparator and redraws. A null view or recycler, an empty hour or minute, or a
     * negative index is ignored.
     */
    void editMedicine(MedicineEditView view, RecyclerView recycler, String hour, String min, int isEdit) {



        if (view != null && recycler != null && !TextUtils.isEmpty(hour) && !TextUtils.isEmpty(min) && isEdit >= 0) {
            MedicineBean.MedicineItemBean.MedicineItemDetailBean medicineItem = mDatas.get(isEdit);
            medicineItem.setUse_time(hour + ":" + min + ":00");
            Collections.sort(mDatas, new MedicineEditPresenter.TimeComparator());
            view.refreshList(recycler);
        }
    }

    //计算天数
    private final String calcuDay(int length) {
        // Turns a length in days into the label used by the duration field. 0 is long-term, 7 one
        // week, 30 one month and 183 half a year; any other value becomes "N天", so 10 gives "10天".
        // calcuLength does the reverse.
        if (length == 0) {
            return "长期";
        }
        if (length == 1) {
            return "1天";
        }
        if (length == 2) {
            return "2天";
        }
        if (length == 3) {
            return "3天";
        }
        if (length == 5) {
            return "5天";
        }
        if (length == 7) {
            return "1周";
        }
        if (length == 30) {
            return "1月";
        }
        if (length == 183) {
            return "半年";
        }
        return length + "天";
    }

    // 计算时间间隔
    private int calcuLength(String day) {
        // Reverses calcuDay. Any other label drops its last character and parses the rest, so
        // "10天" gives 10. If that fails, for example on an empty string or text without a number,
        // the error is logged and 1 is returned.
        if ("长期".equalsIgnoreCase(day)) {
            return 0;
        }

        if ("1天".equalsIgnoreCase(day)) {
            return 1;
        }

        if ("2天".equalsIgnoreCase(day)) {
            return 2;
        }

        if ("3天".equalsIgnoreCase(day)) {
            return 3;
        }

        if ("5天".equalsIgnoreCase(day)) {
            return 5;
        }

        if ("1周".equalsIgnoreCase(day)) {
            return 7;
        }

        if ("1月".equalsIgnoreCase(day)) {
            return 30;
        }

        if ("半年".equalsIgnoreCase(day)) {
            return 183;
        }

        try {
            return Integer.parseInt(day.substring(0, day.length() - 1));
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
        }

        return 1;

    }

    //计算服药间隔
    private int calcuMethod(String method) {
        // Maps the method label to the use interval saved with the entry: weekly gives 8, monthly
        // 31, daily 1 and every other day 2. Any other text, null included, gives 4.
        if ("每周服用".equals(method)) {
            return 8;
        }
        if ("每月服用".equals(method)) {
            return 31;
        }
        if ("每天服用".equals(method)) {
            return 1;
        }
        if ("隔天服用".equals(method)) {
            return 2;
        }

        return 4;
    }


    //重新编排服药详情的时间
    private void calcuTime() {

        // Gives each dose row a fixed time by its index and by the list size, which is the row
        // count plus the placeholder. One row gets 08:00; two rows get 09:00 and 21:00; three get
        // 08:00, 16:00 and 22:00; four get 08:00, 12:00, 18:00 and 22:00. From five rows on, the
        // first four get those same times and every later row gets 23:00.
        for (MedicineBean.MedicineItemBean.MedicineItemDetailBean model : mDatas) {
            if (model.getMultType() == 0) {
                continue;
            }

            int position = mDatas.indexOf(model);

            switch (position) {
                case 1:
                    if (mDatas.size() == 3) {
                        model.setUse_time(getHms("09:00"));
                    } else {
                        model.setUse_time(getHms("08:00"));
                    }
                    break;
                case 2:
                    if (mDatas.size() == 3) {
                        model.setUse_time(getHms("21:00"));
                    } else if (mDatas.size() == 4) {
                        model.setUse_time(getHms("16:00"));
                    } else {
                        model.setUse_time(getHms("12:00"));
                    }
                    break;
                case 3:
                    if (mDatas.size() == 4) {
                        model.setUse_time(getHms("22:00"));
                    } else {
                        model.setUse_time(getHms("18:00"));
                    }
                    break;
                case 4:
                    model.setUse_time(getHms("22:00"));
                    break;
                default:
                    model.setUse_time(getHms("23:00"));
            }
        }
    }

    //新增或修改
    private void exetcuteSaveOrUpdate(Map<String, Object> map, final ArrayList<MedicineBean.MedicineItemBean> mListDatas, final MedicineEditView view) {
        // Sends the full list together with the old and new entries and the change record, and
        // keeps a loading dialog up meanwhile. On the result it either rolls back mListDatas or
        // returns to the caller with the saved entry.
        final int positons = (int) map.get("positions");
        final MedicineBean.MedicineItemBean oldModel = (MedicineBean.MedicineItemBean) map.get("old_data");
        final MedicineBean.MedicineItemBean newModel = (MedicineBean.MedicineItemBean) map.get("new_data");
        String editContent = (String) map.get(EDITCONTENT);

        //记录这个耗时时间
        final long beginTime = System.currentTimeMillis();

        // The view must be the MedicineEditActivity itself, because it is cast to that type for
        // the dialog.
        LoadingManager.showAutoDismissDialog((MedicineEditActivity) view);

        final HashMap<String, Object> params = new HashMap<>();
        params.put("prescription_date", getDate());
        params.put("json_content", mListDatas);
        params.put("old_data", oldModel);
        params.put("new_data", newModel);
        // An empty log sends an empty json_record. Otherwise a record attributed to the patient is
        // built from the log text, with one trailing newline removed.
        if ("".equals(editContent)) { //如果没有修改内容
            params.put("json_record", "");
        } else {
            MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean model = new MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean();
            model.setEditorid(getPatientId());
            model.setEdittime(getMinute());
            model.setEditname("本人");
            model.setEditortype(2);
            if (editContent.endsWith("\n")) {
                editContent = editContent.substring(0, editContent.length() - 1);
            }
            model.setEditcontent(editContent);
            params.put("json_record", model);
        }

        RequestBody requestBody = createParams(params, "00050001");

        request(HttpClient.getSingleHolder().getHttpService().saveMedicine(requestBody),
                new OnModelChangeListener() {
                    @Override
                    public void modelFail() {//失败
                        // Rollback: a new entry was inserted at index 0, so it is removed, while
                        // an update puts the old entry back at its index.
                        if (positons == -1) {
                            mListDatas.remove(0);
                        } else {
                            mListDatas.set(positons, oldModel);
                        }
                        view.toast(positons == -1 ? "新增失败" : "修改失败");

                    }

                    @Override
                    public void modelSucc() {
                        // 加载框至少显示1秒
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                long endTime = System.currentTimeMillis();
                                // If the reply came back within a second, the close waits a
                                // further full second rather than just the remainder, so a 300 ms
                                // reply closes at about 1300 ms.
                                if (endTime - beginTime < 1000) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingManager.calcelLoading();
                                            view.toast(positons == -1 ? "新增成功" : "修改成功");
                                            // The result intent carries the saved entry, its
                                            // position (-1 for an add) and the edit type.
                                            Intent intent = new Intent();
                                            intent.putExtra("MODEL", newModel);
                                            intent.putExtra("EDIT_POSITION", positons);
                                            intent.putExtra("EDIT_TYPE", positons == -1 ? MedicineEditActivity.EDIT_ADD : MedicineEditActivity.EDIT_MODIFY);
                                            view.goBack(intent);
                                        }
                                    }, 1000);

                                } else {
                                    LoadingManager.calcelLoading();
                                    view.toast(positons == -1 ? "新增成功" : "修改成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("MODEL", newModel);
                                    intent.putExtra("EDIT_POSITION", positons);
                                    intent.putExtra("EDIT_TYPE", positons == -1 ? MedicineEditActivity.EDIT_ADD : MedicineEditActivity.EDIT_MODIFY);
                                    view.goBack(intent);
                                }

                            }
                        });


                    }

                    @Override
                    public void modelComplete() {
                        super.modelComplete();

                    }
                });
    }


    //比较两个HH:mm:ss格式的时间
    int isBigTime(String StartTime, String endTime) {

        // Compares two HH:mm:ss strings character by character. With fixed-width, zero-padded text
        // this matches time order: "08:00:00" against "21:00:00" gives -1 at the first digit. An
        // empty end time gives 1, any length other than 8 gives -1, and equal strings give 0.
        if ("".equals(endTime)) {
            return 1;
        }

        if (StartTime.length() != 8 || endTime.length() != 8) {

            return -1;
        }

        for (int i = 0; i < StartTime.length(); i++) {
            if (StartTime.charAt(i) > endTime.charAt(i)) {//开始时间比结束时间大
                return 1;
            }
            if (StartTime.charAt(i) < endTime.charAt(i)) {//结束时间大于开始时间
                return -1;
            }
        }
        return 0;
    }


    // 通过序列化深复制列表
    public static <T> List<T> deepCopyList(List<T> originalList) {
        // Copies by serializing the list and reading it back, so every element must be
        // Serializable. Any failure is swallowed and an empty LinkedList is returned. On success
        // the result has the runtime type of the original list, which is not always LinkedList.
        List<T> list = new LinkedList<T>();
        try {
            // 创建一个字节数组输出流
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // 创建一个对象输出流，用于写入对象
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // 将原始列表写入对象输出流
            oos.writeObject(originalList);

            // 创建一个字节数组输入流
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            // 创建一个对象输入流，用于读取对象
            ObjectInputStream ois = new ObjectInputStream(bis);
            // 从对象输入流中读取列表（注意类型转换）
            list = (List<T>) ois.readObject();


        } catch (Exception e) {
        }

        // 返回深复制的列表
        return list;

    }

    /**
     * Empty implementation of the BasePresenter hook.
     */
    @Override
    public void recycler() {

    }

    // 服药时间顺序
    public class TimeComparator implements Comparator<MedicineBean.MedicineItemBean.MedicineItemDetailBean> {

        /**
         * Orders rows by use time through isBigTime. It is an inner class rather than a static one
         * because it calls that instance method.
         */
        @Override
        public int compare(MedicineBean.MedicineItemBean.MedicineItemDetailBean o1, MedicineBean.MedicineItemBean.MedicineItemDetailBean o2) {
            return isBigTime(o1.getUse_time(), o2.getUse_time());
        }
    }
}
