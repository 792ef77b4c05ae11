/*
 * Holds one doctor record with relation, profile and visit-count fields, and is Serializable so it
 * can be passed whole. Lists of these sort by compareTo, which compares the index letters from
 * getLetter. getLetter works the letter out from the first character of real_name on first use and
 * caches it in letter. Display helpers turn stored values into text: getSexs maps sex to a
 * character, getRelation_message adds a fixed label, and getUrl prefixes the icon path with a
 * fixed media base.
 */
package com.jalvaza.hpatient.bean.doctor;

import android.text.TextUtils;

import java.io.Serializable;

import lib.quasar.util.PinyinUtil;

public class DoctorBean implements Comparable<DoctorBean>, Serializable {

	private int relation_type;		//关系状态
	private long patientid;				//患者id
	private long doctorid;					//医生id
	private String operation_datetime = "";		//操作时间
	private String position_name = "";		//职称名字
	private String hospital_name = "";		//医院名字
	private String icon = "";		//头像，相对路径
	private String real_name = "";			//真实名字
	private String dynamic_info = "";		//动态信息
	private String dynamic_begintime = "";		//起始时间
	private String dynamic_endtime = "";		//结束时间
	private String introduction = "";		//个人简介
	private String office_name = "";		//科室名字
	private int all_pv = 0;		//医生累计访问数
	private int pre_pv = 0;		//上一周期内的访问数
	private int patient_count = 0;		//医生累计管理的患者
	private int sex;			// 0女1男
	private String pname;
	private String hname;
	private String remark;			//备注
	private String visit_info;
	private String relation_message = "";			//拒绝理由
	private int stopVisit = 0;										//是否停止接诊
	/**
	 * Cache for getLetter; an empty value means not yet computed, and setLetter can pre-fill or
	 * reset it.
	 */
	private String letter = "";
	/**
	 * Selection state only; it is left out of toString and does not affect ordering.
	 */
	private boolean isSelect;

	/*********************************** getter setter ************************************/

	public int getStopVisit() {
		return stopVisit;
	}

	public void setStopVisit(int stopVisit) {
		this.stopVisit = stopVisit;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getHname() {
		return hname;
	}

	public void setHname(String hname) {
		this.hname = hname;
	}

	public String getVisit_info() {
		return visit_info;
	}

	public void setVisit_info(String visit_info) {
		this.visit_info = visit_info;
	}

	public long getPatientid() {
		return patientid;
	}

	public void setPatientid(long patientid) {
		this.patientid = patientid;
	}

	public long getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(long doctorid) {
		this.doctorid = doctorid;
	}

	public int getRelation_type() {
		return relation_type;
	}

	public void setRelation_type(int relation_type) {
		this.relation_type = relation_type;
	}

	public String getOperation_datetime() {
		return operation_datetime;
	}

	public void setOperation_datetime(String operation_datetime) {
		this.operation_datetime = operation_datetime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPosition_name() {
		return position_name;
	}

	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getDynamic_info() {
		return dynamic_info;
	}

	public void setDynamic_info(String dynamic_info) {
		this.dynamic_info = dynamic_info;
	}

	public String getDynamic_begintime() {
		return dynamic_begintime;
	}

	public void setDynamic_begintime(String dynamic_begintime) {
		this.dynamic_begintime = dynamic_begintime;
	}

	public String getDynamic_endtime() {
		return dynamic_endtime;
	}

	public void setDynamic_endtime(String dynamic_endtime) {
		this.dynamic_endtime = dynamic_endtime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getUrl() {
		// Concatenates the fixed media base with the relative icon path; an empty icon yields just
		// the base.
		return "https://media.example/" + icon;
	}

	public String getCover() {
		// Returns the same hard-coded address for every instance, ignoring all fields.
		return "http://www.qqzhi.com/uploadpic/2014-09-23/000247589.jpg";
	}

	public String getOffice_name() {
		return office_name;
	}

	public void setOffice_name(String office_name) {
		this.office_name = office_name;
	}

	public int getAll_pv() {
		return all_pv;
	}

	public void setAll_pv(int all_pv) {
		this.all_pv = all_pv;
	}

	public int getPre_pv() {
		return pre_pv;
	}

	public void setPre_pv(int pre_pv) {
		this.pre_pv = pre_pv;
	}

	public int getPatient_count() {
		return patient_count;
	}

	public void setPatient_count(int patient_count) {
		this.patient_count = patient_count;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSexs() {
		// Only 0 maps to 女; 1 and any other value, including negatives, map to 男.
		return sex == 0 ? "女" : "男";
	}

	/*********************************** 排序 ************************************/

	public final String getLetter() {
		// Computed once: after letter is non-empty, later changes to real_name are not reflected
		// until setLetter("") clears it.
		if (TextUtils.isEmpty(letter)) {
			// A missing name sorts under "#".
			if (TextUtils.isEmpty(real_name)) {
				letter = "#";
			} else {
				char c = real_name.charAt(0);// select the first letter
				String firstLetter = String.valueOf(c);
				// The Unicode block of the first char picks the branch: a Han character goes to
				// PinyinUtil, while 'L' falls through to the last branch.
				Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
				// Chinese character: use its pinyin initial
				if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
						|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
						|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
						|| ub == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT
						|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
						|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) {
					// The whole upper-cased result of PinyinUtil.ch2py is cached and compared as
					// is.
					letter = PinyinUtil.ch2py(firstLetter).toUpperCase();
				} else if (PinyinUtil.isNumber(firstLetter)) {
					// Names starting with a character PinyinUtil.isNumber accepts share the "#"
					// bucket with empty names.
					letter = "#";
				} else {
					// Other characters are kept without case change, so "anna" caches "a", which
					// sorts after every upper-case letter.
					letter = firstLetter;
				}
			}
		}
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	@Override
	public int compareTo(DoctorBean bean) {
		// Plain String ordering of the cached letters: "#" (0x23) sorts before "A" (0x41), and
		// upper case sorts before lower case. Calling it fills the letter cache of both beans.
		return getLetter().compareTo(bean.getLetter());
	}


	/**
	 * Lists only some fields; introduction, office_name, the counts, remark, relation_message,
	 * stopVisit and isSelect are left out.
	 */
	@Override
	public String toString() {
		return "DoctorVisitStateBean{" +
				"relation_type=" + relation_type +
				", patientid=" + patientid +
				", doctorid=" + doctorid +
				", operation_datetime='" + operation_datetime + '\'' +
				", position_name='" + position_name + '\'' +
				", hospital_name='" + hospital_name + '\'' +
				", icon='" + icon + '\'' +
				", real_name='" + real_name + '\'' +
				", dynamic_info='" + dynamic_info + '\'' +
				", dynamic_begintime='" + dynamic_begintime + '\'' +
				", dynamic_endtime='" + dynamic_endtime + '\'' +
				", sex=" + sex +
				", pname='" + pname + '\'' +
				", hname='" + hname + '\'' +
				", visit_info='" + visit_info + '\'' +
				", letter='" + letter + '\'' +
				'}';
	}

	/**
	 * Always starts with the 拒绝理由： label: a null or empty relation_message returns the label
	 * alone, otherwise the label followed by the message.
	 */
	public String getRelation_message() {
		if (TextUtils.isEmpty(relation_message)) {
			return "拒绝理由：";
		}
		return "拒绝理由：" + relation_message;
	}

	public void setRelation_message(String relation_message) {
		this.relation_message = relation_message;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
