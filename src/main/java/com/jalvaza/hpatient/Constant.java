/*
 * Groups the app's shared constants by feature in nested interfaces: default avatar asset paths,
 * emoji grid size, medicine and daily-record keys and labels, chat notices, weekly schedule slot
 * codes, health-history and doctor texts, and date patterns. Interface fields are implicitly
 * public, static and final, so each value is a compile-time constant that callers read by
 * qualified name.
 */
package com.jalvaza.hpatient;

public interface Constant {

    int COUNT = 15;

    interface DefaultImg{
        /**
         * Relative asset paths, one for each pairing of patient or doctor with man or woman.
         */
        String PATIENT_MAN_IMG = "default_icon/87102142589255624.png";
        String PATIENT_WOMAN_IMG = "default_icon/870862119251231921.png";
        String DOCTOR_MAN_IMG = "default_icon/609763346381389859.png";
        String DOCTOR_WOMAN_IMG = "default_icon/634704139489474421.png";

    }

    interface Emoji {
        /**
         * Together these give a 7 by 3 grid, or 21 emoji cells.
         */
        int COLUMNS = 7;// 表情显示列数
        int ROWS = 3;// 表情显示行数
    }

    interface Medicine {
        /**
         * MEDICINEMSG ends mid-sentence ("single dose exceeds one unit, confirm whether"), so it
         * only reads as a full question once UPDATE or ADD is appended.
         */
        String UPDATE = "修改？";
        String ADD = "添加?";
        String HEAD = " head";
        String MEDICINEMSG = "单次服用量超过1个单位，确认是否";
        /**
         * These camelCase strings are keys, not display text.
         */
        String MEDICINETIME = "medicineTime";
        String MEDICINELENGTH =  "medicineLength";
        String MEDICINEMETHOD = "medicineMethod";
        String MEDICINENAME = "medicineName";
        String MEDICINEREMARK = "medicineRemark";
        String MEDICINEUNIT = "medicineUnit";
        String POSITIONS = "positions";

    }

    interface Daily {
        String CURRENTITEM = "currentItem";
        String MULIT = "MULIT";
        String POSITION = "POSITION";
        String DATE = "DATE";
        String LOOK = "LOOK";

        String BLOODPRESSURE = "血压";  // 血压
        String URINEVOLUME = "出入量";  // 出入量
        String HEARTRATE = "心率";  // 心率

        String TEMPERATURE = "体温";  // 体温
        String NORMAL = "正常";   // 正常
        String UNDERWEIGHT = "过轻";  // 过轻
        String OVERWEIGHT = "过重";  //过重
        String OBESE = "非常肥胖";  // 非常肥胖
        String OBESITY = "肥胖";  // 肥胖
        String BLOODSUGAR = "血糖";  // 血糖
    }

    interface Message {
        String DRAFT = "[草稿]  ";
        String RECALLMESAGEFUAILED = "发送时间超过五分钟的消息不能被撤回";
        String RECALLMESSAGESUCCESS = "您撤回了一条消息";
        String OTHERRECALLMESSAGESUCCESS = "  撤回了一条消息";
    }

    interface Week {
        /**
         * Each code has the form day_half, with the day from 1 to 7 and the half as 1 or 2.
         */
        String _1_1 = "1_1";
        String _1_2 = "1_2";
        String _2_1 = "2_1";
        String _2_2 = "2_2";
        String _3_1 = "3_1";
        String _3_2 = "3_2";
        String _4_1 = "4_1";
        String _4_2 = "4_2";
        String _5_1 = "5_1";
        String _5_2 = "5_2";
        String _6_1 = "6_1";
        String _6_2 = "6_2";
        String _7_1 = "7_1";
        String _7_2 = "7_2";
        /**
         * These labels end with a tab, unlike the same words in DatePattern.
         */
        String MONDAY = "周一\t";
        String TUESDAY = "周二\t";
        String WEDNESDAY = "周三\t";
        String THURSDAY = "周四\t";
        String FRIDAY = "周五\t";
        String SATURDAY = "周六\t";
        String WEEKDAY = "周日\t";
        String AM = "上午\t";
        String PM = "下午\t";
        String ALLDAY = "全天\t";


        /**
         * All fourteen slot codes above, joined by commas in day-then-half order.
         */
        String _1_7 = "1_1,1_2,2_1,2_2,3_1,3_2,4_1,4_2,5_1,5_2,6_1,6_2,7_1,7_2";
    }

    interface HealthHistory {
        String DIAGNOSE = "诊断";
        String SUGGEST = "建议";
        String SELF = "本人";
        String DOCTOR = "医生";
        String DAY = "天";
        String RIGHTBRACKET = ")";
        String LEFTBRACKET = "(";
        String MEDICALRECORDSTITLE = "病历标题";
        /**
         * BLANK is a tab character, not a space.
         */
        String BLANK = "\t";
        String EMPTY = "";
        String SYMPTOMSDESCRIBED = "症状描述";
        String UNCOMFORTABLETIME = "不适时长";
        String UNCOMFORTABLE = "不适症状";
        String MORETHANFIVEDAYS = "5天以上";



    }

    interface Doctor{
        String VISITANNOUNCEMENT = "有新的停诊公告，点击查看";
        String NOTOUTVISIT = "该医生暂未设置出诊时间";
        String OUTVISIT = "出诊：";

        /**
         * LEFT and RIGHT wrap a year count, so "今天是您术后第" + 3 + "年了" reads "today is year 3 after
         * your surgery".
         */
        String TRANSPLANTYEARHINTLEFT= "今天是您术后第";
        String TRANSPLANTYEARHINTRIGHT= "年了";
        /**
         * The two leading newlines leave an empty line before the closing wish.
         */
        String TRANSPLANTYEARHINTRIGHTEND= "\n\n晨光祝您身体健康，万事如意";
    }

    interface DatePattern {


        /**
         * Letters follow the standard Java date pattern syntax: yyyy year, MM month, dd day, HH
         * 24-hour clock, mm minutes, ss seconds.
         */
        String PATTERNDAY = "yyyy-MM-dd";
        String PATTERNDATE = "yyyy-MM-dd HH:mm:ss";
        String MONDAY = "周一";
        String TUESDAY = "周二";
        String WEDNESDAY = "周三";
        String THURSDAY = "周四";
        String FRIDAY = "周五";
        String SATURDAY = "周六";
        String WEEKDAY = "周日";
        String AM = "上午";
        String PM = "下午";
    }


}
