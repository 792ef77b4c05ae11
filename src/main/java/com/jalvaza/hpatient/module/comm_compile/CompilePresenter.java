/*
 * Holds the profile form's values in a 23-slot string array, pages between the two steps, and
 * validates and submits the form. Views write into the array by slot index through editModel.
 * compileInfo checks the slots in order and stops at the first failure with a toast. On success it
 * sends a patient map and an operation map in one request, then updates the stored user and opens
 * the main screen. initAdapter must run before sorllNext or editDoctorData, since both use the
 * adapter.
 */
package com.jalvaza.hpatient.module.comm_compile;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.module.comm_compile_step2.CompileStep2Fragment;

import java.util.HashMap;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.loading.LoadingManager;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.util.PatternUtil;

import okhttp3.RequestBody;

public class CompilePresenter implements BasePresenter{
    /**
     * Sent as patientid and parsed with Long.valueOf after success, so it must hold a number by
     * then.
     */
    private String patientId = "";// 患者ID
    private final String[] mPatient;
    private CompileAdapter adapter;

    {
        // Slot layout: 0 name, 1 phone, 2 id card, 3 height, 4 weight, 5 email, 6 supervisor
        // doctor, 7 sex, 8 birthday, 9 address, 10 donor or receptor type, 11 blood type, 12
        // transplant type, 13 organ source, 14 operation date, 15 starting hospital, 16 starting
        // doctor name, 17 supervising doctor name, 18 supervising doctor id, 19 starting doctor
        // id, 20 to 22 province, city and region names.
        mPatient = new String[23];
    }

    /**
     * 添加数据
     * @param key key
     * @param value value
     */
    void editModel(int key, String value){
        // key must be 0 to 22, or an ArrayIndexOutOfBoundsException is thrown.
        mPatient[key] = value;
    }

    /**
     * 返回患者信息
     * @return 字符串数组
     */
    public String[] getmPatient(){
        // Returns the live array, not a copy, so callers read and can change the presenter's
        // state.
        return mPatient;
    }

    /**
     * 修改 params 中 patientId 值
     * @param patientId 值
     */
    void setPatientId(String patientId){
        this.patientId = patientId;
    }

    /**
     * 校验并提交
     * @param view view
     * @param isForward (是) 只校验并提交患者信息, (否) 同时校验并提交手术信息
     */
    public final void compileInfo(CompileView view,boolean isForward){
        // Only one toast is shown per attempt, because the loop returns at the first failure. When
        // isForward is true, slots 10 to 17 are skipped.
        for(int i = 0;i < mPatient.length;i++){
            String value = mPatient[i];
            if(i == 0 && TextUtils.isEmpty(value)){
                view.toast("真实姓名, 信息不全");
                return;
            }else if(i == 1){
                if(!PatternUtil.isPhoneNum(value)){
                    view.toast("手机号,格式不正确");
                    return;
                }
            }else if(i == 2){
                // 身份证, 不校验
            }else if(i == 3){
                if(TextUtils.isEmpty(value)){
                    view.toast("身高, 信息不全");
                    return;
                }else{
                    // The "cm" suffix is removed in any case: "172CM" becomes 172 and passes,
                    // while "45cm" fails. A non-integer such as "172.5" makes parseInt throw
                    // NumberFormatException.
                    if(Integer.parseInt(value.toLowerCase().replace("cm","")) < 50){
                        view.toast("身高, 不能小于50");
                        return;
                    }
                }
            }else if(i == 4){
                if(TextUtils.isEmpty(value)){
                    view.toast("体重, 信息不全");
                    return;
                }else{
                    // Weight is parsed as a double after removing "kg": "2.5kg" is rejected, while
                    // "3kg" passes, since only values below 3 fail.
                    if(Double.parseDouble(value.toLowerCase().replace("kg","")) < 3){
                        view.toast("体重, 不能小于3kg");
                        return;
                    }
                }
            }else if(i == 5){
                // 邮箱, 不校验
            }else if(i == 6){
                // 主管医生, 不校验
            }else if(i == 7){
                if(TextUtils.isEmpty(value)){
                    view.toast("性别, 信息不全");
                    return;
                }
            }else if(i == 8){
                if(TextUtils.isEmpty(value)){
                    view.toast("出生日期, 信息不全");
                    return;
                }
            }else if(i == 9){
                if(TextUtils.isEmpty(value)){
                    view.toast("联系地址, 信息不全");
                    return;
                }
            }else if(!isForward && i == 10){
                if(TextUtils.isEmpty(value)){
                    view.toast("供受体, 信息不全");
                    return;
                }
            }else if(!isForward && i == 11){
                if(TextUtils.isEmpty(value)){
                    view.toast("血型, 信息不全");
                    return;
                }
            }else if(!isForward && i == 12){
                if(TextUtils.isEmpty(value)){
                    view.toast("移植类型, 信息不全");
                    return;
                }
            }else if(!isForward && i == 13){
                if(TextUtils.isEmpty(value)){
                    view.toast("器官来源, 信息不全");
                    return;
                }
            }else if(!isForward && i == 14){
                if(TextUtils.isEmpty(value)){
                    view.toast("手术时间, 信息不全");
                    return;
                }
            }else if(!isForward && i == 15){
                // Empty hospital and doctor slots are set to "" so the maps get empty strings.
                // Each doctor's name and id are cleared together: 16 with 19, and 17 with 18.
                if(TextUtils.isEmpty(value)){
                    mPatient[i] = "";
                }
            }else if(!isForward && i == 16){// 起始 医生名字 和 医生ID 要一块操作
                if(TextUtils.isEmpty(value)){
                    mPatient[i] = "";
                    mPatient[19] = "";
                }
            }else if(!isForward && i == 17){
                if(TextUtils.isEmpty(value)){
                    mPatient[i] = "";
                    mPatient[18] = "";
                }
            }
        }

        HashMap<String, String> patientInfo = new HashMap<>();
        patientInfo.put("real_name"           ,mPatient[0]);
        patientInfo.put("phone"               ,mPatient[1]);
        patientInfo.put("idcard"              ,mPatient[2]);
        patientInfo.put("height"              ,mPatient[3].toLowerCase().replace("cm",""));
        patientInfo.put("weight"              ,mPatient[4].toLowerCase().replace("kg",""));
        patientInfo.put("email"               ,mPatient[5]);//替代邮箱
        patientInfo.put("supervisor_doctor"   ,mPatient[6]);//替代主治医生
        // Sent as "1" only for the exact string 男; any other value, even an empty one, gives "0".
        patientInfo.put("sex"                 ,"男".equals(mPatient[7]) ? "1" : "0");//性别
        patientInfo.put("birthday"            ,mPatient[8]);//生日
        patientInfo.put("address"             ,mPatient[9]);//地址

        // Area codes are looked up in a chain: the province by name under parent "1", the city
        // under the province's code, then the region under the city's code.
        String provinceId = DBManager.getInstance().getAreaCode(mPatient[20],"1");
        patientInfo.put("provinceid"          ,provinceId);
        patientInfo.put("province_name"       ,mPatient[20]);

        String cityId = DBManager.getInstance().getAreaCode(mPatient[21],provinceId);
        patientInfo.put("cityid"              ,cityId);
        patientInfo.put("city_name"           ,mPatient[21]);

        String regionId = DBManager.getInstance().getAreaCode(mPatient[22],cityId);
        patientInfo.put("regionid"            ,regionId);
        patientInfo.put("region_name"         ,mPatient[22]);

        patientInfo.put("blood_type"          ,mPatient[11]);

        patientInfo.put("patientid"           ,patientId);
        // This overwrites the supervisor_doctor entry from slot 6 with slot 17.
        patientInfo.put("supervisor_doctor"   ,mPatient[17]);
        patientInfo.put("supervisor_doctorid" ,mPatient[18]);
        patientInfo.put("doctor_name"         ,mPatient[16]);
        patientInfo.put("doctorid"            ,mPatient[19]);

        HashMap<String, Object> params = new HashMap<>();// 需要提交的数据
        HashMap<String, Object> operationInfo = new HashMap<>();// 手术信息(完善患者信息)

        // For a step-one-only submission, operation_info is still sent, but as an empty map.
        if(!isForward){
            operationInfo.put("donor_receptor_type",mPatient[10]);//供受体
            operationInfo.put("transplant_type"    ,mPatient[12]);//移植种类
            operationInfo.put("source_type"        ,mPatient[13]);//器官来源
            operationInfo.put("operation_date"     ,mPatient[14]);//手术时间
            operationInfo.put("hospital_name"      ,mPatient[15]);//起始医院名字
            operationInfo.put("hospitalid"         ,DBManager.getInstance().getHospitalId(mPatient[15]));//起始医院id
            operationInfo.put("supervisor_doctor"  ,mPatient[17]);//监管医院医生
            operationInfo.put("supervisor_doctorid",mPatient[18]);//监管医院医生ID
            operationInfo.put("doctor_name"        ,mPatient[16]);//起始医生名字
            operationInfo.put("doctorid"           ,mPatient[19]);//起始医生ID
        }

        params.put("operation_info",operationInfo);
        params.put("patient_info",patientInfo);
        params.put("patientid",patientId);

        RequestBody requestBody = createParams(params,"00010004");

        request(HttpClient.getSingleHolder().getHttpService().compileInfo(requestBody), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelStart() {
                super.modelStart();

                LoadingManager.showAutoDismissDialog((CompileActivity)view);
            }

            @Override
            public void modelSucc(Object model, String info) {
                // step1. 更新本地用户数据
                User user = DBManager.getInstance().syncGetUserModel();
                user.setPatientid(Long.valueOf(patientId));
                user.setReal_name(mPatient[0]);
                user.setStatus(1);
                DBManager.getInstance().setUserModel(user);

                // step2. 跳到主界面
                view.goMain();
            }

            @Override
            public void modelComplete() {
                super.modelComplete();

                LoadingManager.calcelLoading();
            }
        });
    }

    /**
     * 初始化 ViewPager 适配器
     * @param view .
     * @param manager fragmentManager
     */
    void initAdapter(CompileView view,FragmentManager manager){
        if(view == null || manager == null){
            return;
        }

        adapter = new CompileAdapter(manager);
        view.setCompilePager(adapter);
    }

    /**
     * 向下翻一页
     * @param view view
     * @param pager viewPager
     * @param textView 临时使用的修改文字内容
     */
    void sorllNext(CompileView view,ViewPager pager,TextView textView){
        int curr = pager.getCurrentItem();
        // The pager stays put while the current step reports empty fields. From page 0, curr
        // becomes 1, the pager moves, then curr becomes 2, which equals getCount, so the button
        // reads 提交. From page 1, curr becomes 2 and the whole form is submitted with isForward
        // false.
        if(adapter.isNull(curr)){
            return;
        }

        if(++curr >= adapter.getCount()){// 最后一页
            compileInfo(view,false);
            return;
        }

        pager.setCurrentItem(curr);

        if(++curr == adapter.getCount()){
            view.setText(textView,"提交");
        }else{
            view.setText(textView,"下一步");
        }
    }

    /**
     * 向上翻一页
     * @param view view
     * @param pager viewPager
     * @param textView 临时使用的修改文字内容
     */
    void sorllPreview(CompileView view,ViewPager pager,TextView textView){
        // Going back from page 0 does nothing. Otherwise the button always reads 下一步 again, since
        // the earlier page is never the last.
        int curr = pager.getCurrentItem() -1;
        if(curr < 0){
            return;
        }

        pager.setCurrentItem(curr);
        view.setText(textView,"下一步");
    }

    /**
     * 添加医生信息
     * @param view view
     * @param doctor doctor
     * @param flag 1.起始医生 2.监管医生
     */
    public void editDoctorData(CompileView view, DoctorBean doctor, int flag){
        // getItem(1) gives the step-two fragment that instantiateItem keeps in step with the
        // pager. Any flag other than 1 is treated as 2.
        CompileStep2Fragment fragment = (CompileStep2Fragment)adapter.getItem(1);
        if(flag == 1){
            fragment.showDoctorData(1,doctor);
        }else{
            fragment.showDoctorData(2,doctor);
        }
    }

    @Override
    public void recycler() {

    }
}
