/*
 * Wraps the medicine library version number in a nested object, read as
 * getMedicineinfo().getVersion_num().
 */
package com.jalvaza.hpatient.bean.medicine;

/**
 * 药品库版本号
 */
public class MedicineVersionBean {

    private Medicineinfo medicineinfo;

    public Medicineinfo getMedicineinfo() {
        return medicineinfo;
    }

    public static class Medicineinfo {

        private long version_num;

        public long getVersion_num() {
            return version_num;
        }
    }
}
