/*
 * Holds one grid cell's date and whether it belongs to the shown month, plus the mark
 * CalendarLayout attached to it. The scheme field is package-private so the layout can write it
 * while binding, while other code only reads it. getKey gives the zero-padded date string that
 * SchemeModel keys are prefix-matched against.
 */
package lib.quasar.widget.calendar;

/**
 * 日历中的一天, 带当天的标记
 */
public final class CalendarModel {

    private final int year;
    private final int month;
    private final int day;
    private final boolean currentMonth; //是否属于当前显示的月份
    /**
     * Written by CalendarLayout.bindScheme; null when no mark matches.
     */
    SchemeModel scheme;

    CalendarModel(int year, int month, int day, boolean currentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentMonth = currentMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public SchemeModel getScheme() {
        return scheme;
    }

    /**
     * 日期格式 yyyy-MM-dd, 与 SchemeModel.getKey() 对应
     */
    public String getKey() {
        // Padding keeps every key the same shape, e.g. 2024, 3, 5 gives "2024-03-05"; a fixed
        // locale keeps the formatting independent of the device default.
        return String.format(java.util.Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * 某一天的标记: 以日期(yyyy-MM-dd 开头)为 key, 可显示一个彩色圆点和一个字
     */
    public interface SchemeModel {

        String getKey();

        boolean isSignSymbol();

        int getSignSymbolColor();

        boolean isSignText();

        String getSignText();
    }
}
