/*
 * Holds today's dosing schedule for a patient: overall warn and status flags plus a list of dose
 * entries. Each entry maps its status code to display text, a color resource and a taken flag, and
 * its time getters fall back to "00:00" when a time is missing or too short.
 */
package com.jalvaza.hpatient.bean.home_medicine;

import com.jalvaza.hpatient.R;

import java.util.List;

/**
 * 今日服药
 */
public final class MedicineTodayBean {

    private int warn_sign;//标志值:1异常，0正常
    private int status;//状态值:0未服用，1已服用

    public int getWarn_sign() {
        return warn_sign;
    }

    public int getStatus() {
        return status;
    }

    private String patientid = "";                          // 患者ID
    private String prescription_date = "";                  // 开药日期
    /**
     * Starts null; getDatas returns null until setDatas is called.
     */
    private List<ItemBean> datas = null;                    // 用药明细

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getPrescription_date() {
        return prescription_date;
    }

    public void setPrescription_date(String prescription_date) {
        this.prescription_date = prescription_date;
    }

    public List<ItemBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ItemBean> datas) {
        this.datas = datas;
    }

    public static final class ItemBean {

        private String mname = "";                  // 药品名称
        private int use_order;                      // 服药批次
        private double use_number;                  // 服药数量
        private String dose_name;                   // 剂量
        private String use_time;                    // 服药时间
        private String real_use_time;               // 实际服药时间
        private int status;                         // 服药状态

        public boolean isMedicineNull() {
            // True only for an empty name; a null mname returns false because equals is called on
            // the literal.
            return "".equals(mname);
        }

        public String getMname() {
            return mname;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public int getUse_order() {
            return use_order;
        }

        public void setUse_order(int use_order) {
            this.use_order = use_order;
        }

        public double getUse_number() {
            return use_number;
        }

        public void setUse_number(double use_number) {
            this.use_number = use_number;
        }

        public String getDose_name() {
            return dose_name;
        }

        public void setDose_name(String dose_name) {
            this.dose_name = dose_name;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public String getReal_use_time() {
            return real_use_time;
        }

        public void setReal_use_time(String real_use_time) {
            this.real_use_time = real_use_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMedicineInfo() {
            // Status codes 0 to 4 select the label; any other value shows "未知".
            switch (status) {
                case 0://0:显示未服
                    return "未服";
                case 1://1:显示已服
                    return "已服";
                case 2://2:显示实际服药时间(即real_use_time)
                    try {
                        // Takes characters 11 through 15, e.g. the HH:mm part of a yyyy-MM-dd
                        // HH:mm:ss value; null or a string shorter than 16 throws and falls back
                        // to "00:00".
                        return real_use_time.substring(11, 16);
                    } catch (Exception e) {
                        return "00:00";
                    }
                case 3://3:显示服药时间(即use_time)
                    // Like case 2, a null or short use_time falls back to "00:00".
                    return getMedicineTime();
                case 4://4:显示“一键服药”
                    return "一键\n服药";
                default:
                    return "未知";
            }
        }

        public String getMedicineTime() {
            try {
                // Keeps the first five characters, e.g. "08:30:00" gives "08:30"; null or fewer
                // than five characters yields "00:00".
                return use_time.substring(0, 5);
            } catch (Exception e) {
                return "00:00";
            }
        }

        public int getMedicineColors() {
            // Returns a color resource id, not a color value; statuses 1, 3 and 4 share the theme
            // color, while 0, 2 and unknown codes get the other.
            if (status == 1 || status == 3 || status == 4) {
                return R.color.color_bg_theme;//用药颜色
            } else {
                return R.color.color_bg_peach;//未用药颜色
            }
        }

        public boolean isMedicineOral() {
            // Any nonzero status, including 2 and 4, counts as true.
            return status != 0;
        }

        public String getMedicineNumbers() {
            // Uses double formatting, e.g. 1 becomes "1.0".
            return String.valueOf(use_number);
        }
    }

}
