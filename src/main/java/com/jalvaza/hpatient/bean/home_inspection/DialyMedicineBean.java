/*
 * Holds an integer status and a list of strings named emptyRecordDate as plain fields, and
 * toString prints both; a null list prints as null through string concatenation.
 */
package com.jalvaza.hpatient.bean.home_inspection;

import java.util.List;

/**
 * description：药箱--必须用药 补录实体类
 */
public class DialyMedicineBean {

    private int status;
    private List<String> emptyRecordDate;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getEmptyRecordDate() {
        return emptyRecordDate;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setEmptyRecordDate(List<String> emptyRecordDate) {
        this.emptyRecordDate = emptyRecordDate;
    }

    @Override
    public String toString() {
        return "DialyMedicineBean{" +
                "status=" + status +
                ", emptyRecordDate=" + emptyRecordDate +
                '}';
    }
}
