/*
 * Carries a patient's prescription as a three-level tree: the prescription holds medicine items,
 * and each item holds its individual dose entries. Every level implements Parcelable, and each
 * parent writes its children with writeTypedList and rebuilds them through the child's CREATOR, so
 * the whole tree is written to and read back from one Parcel. Item and dose getters also turn raw
 * fields into display strings, such as the dosing method label and the short dose time, with
 * fallback text for missing values.
 */
package com.jalvaza.hpatient.bean.home_medicine;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import lib.quasar.recycler.model.MultModel;

/**
 * 用药单
 */
public final class MedicineBean implements Parcelable {

    private long patientid;                                     // 患者ID
    private String prescription_date = "";                      // 开药日期
    private List<MedicineItemBean> datas;                       // 用药明细

    public MedicineBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * would shift every later value.
     */
    protected MedicineBean(Parcel in) {
        patientid = in.readLong();
        prescription_date = in.readString();
        // A list written as null comes back as null; otherwise each element is rebuilt through
        // MedicineItemBean.CREATOR.
        datas = in.createTypedArrayList(MedicineItemBean.CREATOR);
    }

    /**
     * Android finds this static field by its exact name CREATOR when unparceling this type.
     */
    public static final Creator<MedicineBean> CREATOR = new Creator<MedicineBean>() {
        @Override
        public MedicineBean createFromParcel(Parcel in) {
            return new MedicineBean(in);
        }

        @Override
        public MedicineBean[] newArray(int size) {
            return new MedicineBean[size];
        }
    };

    public long getPatientid() {
        return patientid;
    }

    public void setPatientid(long patientid) {
        this.patientid = patientid;
    }

    public String getPrescription_date() {
        return prescription_date;
    }

    public void setPrescription_date(String prescription_date) {
        this.prescription_date = prescription_date;
    }

    public List<MedicineItemBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MedicineItemBean> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "MedicineTodayBean{" +
                "patientid=" + patientid +
                ", prescription_date='" + prescription_date + '\'' +
                ", datas=" + datas +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(patientid);
        dest.writeString(prescription_date);
        // Each element is flattened with its own writeToParcel, so the item and detail classes
        // must keep their own read and write orders aligned too.
        dest.writeTypedList(datas);
    }

    /**
     * One medicine on the prescription: its name, dose, package, start date, period length,
     * interval between doses and its list of dose entries.
     */
    public static final class MedicineItemBean implements Parcelable {


        private int period_length;                              // 用药周期
        private int use_interval;                               // 服药间隔
        private String mname = "";                              // 药品名称
        private String dose_name = "";                          // 剂量
        private String packages = "";                           // 规格
        private String period_begindate = "";                   // 开始日期
        private String remark = "";                             // 用药说明
        /**
         * Starts null rather than empty, so callers of getUse_detail must handle null.
         */
        private List<MedicineItemDetailBean> use_detail = null; // 每次服用明细


        public MedicineItemBean() {
        }

        /**
         * Order must match writeToParcel: two ints, five strings, then the detail list.
         */
        protected MedicineItemBean(Parcel in) {
            period_length = in.readInt();
            use_interval = in.readInt();
            mname = in.readString();
            dose_name = in.readString();
            packages = in.readString();
            period_begindate = in.readString();
            remark = in.readString();
            use_detail = in.createTypedArrayList(MedicineItemDetailBean.CREATOR);
        }

        public static final Creator<MedicineItemBean> CREATOR = new Creator<MedicineItemBean>() {
            @Override
            public MedicineItemBean createFromParcel(Parcel in) {
                return new MedicineItemBean(in);
            }

            @Override
            public MedicineItemBean[] newArray(int size) {
                return new MedicineItemBean[size];
            }
        };

        public String getMname() {
            return mname;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public int getPeriod_length() {
            return period_length;
        }

        public void setPeriod_length(int period_length) {
            this.period_length = period_length;
        }

        public String getDose_name() {
            return dose_name;
        }

        public void setDose_name(String dose_name) {
            this.dose_name = dose_name;
        }

        public String getPackages() {
            return packages;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public String getPeriod_begindate() {
            // Null or empty yields "未知时间"; a value of 10 or more characters keeps only its first
            // 10, e.g. a 19-character date-time string is cut to its date part, while shorter
            // values pass through unchanged.
            if (TextUtils.isEmpty(period_begindate)) return "未知时间";
            if (period_begindate.length() >= 10) {
                return period_begindate.substring(0, 10);
            } else {
                return period_begindate;
            }
        }

        public void setPeriod_begindate(String period_begindate) {
            this.period_begindate = period_begindate;
        }

        public int getUse_interval() {
            return use_interval;
        }

        public void setUse_interval(int use_interval) {
            this.use_interval = use_interval;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<MedicineItemDetailBean> getUse_detail() {
            return use_detail;
        }

        public void setUse_detail(List<MedicineItemDetailBean> use_detail) {
            this.use_detail = use_detail;
        }

        /**
         * Maps the interval to a label: 1 daily, 2 every other day, 4 every three days, 7 or 8
         * weekly, 30 or 31 monthly; any other value, including 0 or 3, falls back to the
         * every-three-days label.
         */
        public String getMethod() {
            if (use_interval == 7) {
                return "每周服用";
            } else if (use_interval == 30) {
                return "每月服用";
            } else if (use_interval == 1) {
                return "每天服用";
            } else if (use_interval == 2) {
                return "隔天服用";
            } else if (use_interval == 4) {
                return "隔三天服用";
            } else if (use_interval == 8) {
                return "每周服用";
            } else if (use_interval == 31) {
                return "每月服用";
            }
            return "隔三天服用";
        }

        @Override
        public String toString() {
            return "MedicineItemBean{" +
                    "period_length=" + period_length +
                    ", use_interval=" + use_interval +
                    ", mname='" + mname + '\'' +
                    ", dose_name='" + dose_name + '\'' +
                    ", packages='" + packages + '\'' +
                    ", period_begindate='" + period_begindate + '\'' +
                    ", remark='" + remark + '\'' +
                    ", use_detail=" + use_detail +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order defines the read order in the Parcel constructor above.
            dest.writeInt(period_length);
            dest.writeInt(use_interval);
            dest.writeString(mname);
            dest.writeString(dose_name);
            dest.writeString(packages);
            dest.writeString(period_begindate);
            dest.writeString(remark);
            dest.writeTypedList(use_detail);
        }

        /**
         * A single dose within an item, holding its sequence number, quantity and clock time;
         * besides Parcelable it is Serializable and reports a view type through getMultType.
         */
        public static final class MedicineItemDetailBean implements MultModel, Parcelable, Serializable {

            private int use_order;                  // 序号
            /**
             * An entry built with the no-arg constructor starts with one unit and a non-null time
             * string.
             */
            private float use_number = 1.0f;        // 数量
            private String use_time = "00:00:00";   // 用时


            public MedicineItemDetailBean() {
            }

            protected MedicineItemDetailBean(Parcel in) {
                use_order = in.readInt();
                use_number = in.readFloat();
                use_time = in.readString();
            }

            public static final Creator<MedicineItemDetailBean> CREATOR = new Creator<MedicineItemDetailBean>() {
                @Override
                public MedicineItemDetailBean createFromParcel(Parcel in) {
                    return new MedicineItemDetailBean(in);
                }

                @Override
                public MedicineItemDetailBean[] newArray(int size) {
                    return new MedicineItemDetailBean[size];
                }
            };

            /**
             * Formats the order for display, e.g. use_order 2 gives "第2次"; getOrder returns the
             * raw number.
             */
            public String getUse_order() {
                return "第" + use_order + "次";
            }

            public int getOrder() {
                return use_order;
            }

            public void setUse_order(int use_order) {
                this.use_order = use_order;
            }

            public String getShortUse_time() {
                // A digits-only value is treated as unknown; otherwise the first five characters
                // are kept, e.g. the default "00:00:00" becomes "00:00".
                if (TextUtils.isDigitsOnly(use_time)) {
                    return "未知时间";
                } else {
                    return use_time.substring(0, 5);
                }
            }

            public String getUse_time() {
                // Same digits-only check as getShortUse_time, but returns the full stored string.
                if (TextUtils.isDigitsOnly(use_time)) {
                    return "未知时间";
                } else {
                    return use_time;
                }
            }

            public void setUse_time(String use_time) {
                this.use_time = use_time;
            }

            public float getUse_number() {
                return use_number;
            }

            public void setUse_number(float use_number) {
                this.use_number = use_number;
            }

            /**
             * Uses float formatting, so the default 1.0f shows as "1.0".
             */
            public String getValue() {
                return String.valueOf(use_number);
            }

            @Override
            public String toString() {
                return "MedicineItemDetailBean{" +
                        "use_order=" + use_order +
                        ", use_number=" + use_number +
                        ", use_time='" + use_time + '\'' +
                        '}';
            }

            @Override
            public int getMultType() {
                // Integer.MIN_VALUE in use_order marks type 0; every other order, including 0,
                // reports type 1.
                return use_order == Integer.MIN_VALUE ? 0 : 1;
            }

            public boolean needCheck() {
                // True for a null or empty time or one of seven fixed HH:mm values; matching is
                // exact, so the default "00:00:00" or "08:00:00" returns false.
                return use_time == null || use_time.isEmpty() || use_time.equals("08:00")
                        || use_time.equals("09:00") || use_time.equals("12:00")
                        || use_time.equals("16:00") || use_time.equals("21:00")
                        || use_time.equals("22:00") || use_time.equals("23:00");
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order must mirror the Parcel constructor: int, float, then string.
                dest.writeInt(use_order);
                dest.writeFloat(use_number);
                dest.writeString(use_time);
            }
        }
    }
}
