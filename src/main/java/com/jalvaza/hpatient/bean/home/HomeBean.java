/*
 * Carries one row of the home screen list, either a medicine reminder or a message, chosen by the
 * type value that getMultType hands to the multi-type recycler. Medicine rows are read through
 * derived getters that cut display times out of stored strings, turn the status number into a
 * label or color resource, and check the linked medicine item. Message rows pass stored values
 * through, apart from the icon, which is forced onto a fixed CDN prefix.
 */
package com.jalvaza.hpatient.bean.home;

import android.text.TextUtils;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.home_medicine.MedicineTodayBean;

import lib.quasar.recycler.model.MultModel;

public class HomeBean implements MultModel {

    /**
     * View type returned by getMultType; only the value 2 makes isMedicine true, so the default 0
     * does not count as a medicine row.
     */
    private int homeType = 0;
    private MedicineTodayBean.ItemBean medicine = null;
    /**
     * The value 0 means not taken: getMedicineInfo then shows the untaken label, isMedicineOral
     * returns false, and getMedicineColors picks peach.
     */
    private int medicineStatus = 0;
    private int medicineOrder = 0;
    private int medicineNumber = 0;
    private String medicineName = "";
    private String medicineUnit = "";
    private String medicineTime = "";
    private String medicineTimeReal = "";
    private String medicineDate = "";
    private String messageIcon = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1531540938527&di=ab725c5f2e1ea22bab73022305f872b9&imgtype=0&src=http%3A%2F%2Fimg4.duitang.com%2Fuploads%2Fitem%2F201603%2F04%2F20160304145237_amskB.jpeg";
    private String messageName = "";
    private String messageText = "";
    private String messageTime = "";
    private int messageNumber = 0;
    private long messageId = 0L;
    private int unReadMsgNum = 0;
    private int reviewHintNum =  0;

    @Override
    public int getMultType() {
        return homeType;
    }

    public void setMultType(int homeType) {
        this.homeType = homeType;
    }

    public MedicineTodayBean.ItemBean getMedicine() {
        return medicine;
    }

    public void setMedicine(MedicineTodayBean.ItemBean medicine) {
        this.medicine = medicine;
    }

    public int getMedicineStatus() {
        return medicineStatus;
    }

    public void setMedicineStatus(int medicineStatus) {
        this.medicineStatus = medicineStatus;
    }

    public int getMedicineOrder() {
        return medicineOrder;
    }

    public void setMedicineOrder(int medicineOrder) {
        this.medicineOrder = medicineOrder;
    }

    public int getMedicineNumber() {
        return medicineNumber;
    }

    /**
     * Same count as getMedicineNumber but as text, so 2 becomes "2" for direct use as a label.
     */
    public String getMedicineNumbers() {
        return String.valueOf(medicineNumber);
    }

    public void setMedicineNumber(int medicineNumber) {
        this.medicineNumber = medicineNumber;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMedicineUnit() {
        return medicineUnit;
    }

    public void setMedicineUnit(String medicineUnit) {
        this.medicineUnit = medicineUnit;
    }

    public String getMedicineDate() {
        return medicineDate;
    }

    public void setMedicineDate(String medicineDate) {
        this.medicineDate = medicineDate;
    }

    /**
     * Keeps the first five characters, so "08:30:00" gives "08:30"; a string shorter than five
     * characters, or a null, throws inside the try and yields "00:00".
     */
    public String getMedicineTime() {
        try {
            return medicineTime.substring(0, 5);
        } catch (Exception e) {
            return "00:00";
        }
    }

    public String getMedicineTimes() {
        return medicineTime;
    }

    public void setMedicineTime(String medicineTime) {
        this.medicineTime = medicineTime;
    }

    public String getMedicineTimeReal() {
        return medicineTimeReal;
    }

    public void setMedicineTimeReal(String medicineTimeReal) {
        this.medicineTimeReal = medicineTimeReal;
    }

    /**
     * Status 0 gives the untaken label. Any other status cuts characters 11 to 15 from the actual
     * time, which in a "yyyy-MM-dd HH:mm:ss" string is the HH:mm part. A string that is too short,
     * or a null, falls back to "00:00".
     */
    public String getMedicineInfo() {
        if (medicineStatus == 0)
            return "未服";
        else {
            try {
                return medicineTimeReal.substring(11, 16);
            } catch (Exception e) {
                return "00:00";
            }
        }
    }

    /**
     * True when no medicine item is attached, or when its name is null or empty.
     */
    public boolean isMedicineNull() {
        return getMedicine() == null || TextUtils.isEmpty(getMedicine().getMname());
    }

    public boolean isMedicine() {
        return homeType == 2;
    }

    public boolean isMedicineOral() {
        return medicineStatus != 0;
    }

    /**
     * Only status 1 gets black; 0 and any other value get peach, so a status such as 2 counts as
     * taken in isMedicineOral yet is still shown in peach.
     */
    public int getMedicineColors() {
        if (medicineStatus != 1)
            return R.color.color_bg_peach;
        else
            return R.color.color_black;
    }

    /**
     * Removes every occurrence of the CDN prefix anywhere in the stored value, puts it once at the
     * front, and writes the result back. A bare path like "a/b.png" gains the prefix, and repeated
     * calls return the same string. An empty or null value returns an empty string.
     */
    public String getMessageIcon() {
        if (TextUtils.isEmpty(messageIcon))
            return "";
        messageIcon = messageIcon.replace("https://assets.cdn.example/", "");
        messageIcon = "https://assets.cdn.example/" + messageIcon;
        return messageIcon;
    }

    public void setMessageIcon(String messageIcon) {
        this.messageIcon = messageIcon;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getUnReadMsgNum() {
        return unReadMsgNum;
    }

    public void setUnReadMsgNum(int unReadMsgNum) {
        this.unReadMsgNum = unReadMsgNum;
    }

    public int getReviewHintNum() {
        return reviewHintNum;
    }

    public void setReviewHintNum(int reviewHintNum) {
        this.reviewHintNum = reviewHintNum;
    }
}
