/*
 * Holds one pedometer record with the columns that PedometerDao reads and writes. The class only
 * stores and returns values.
 */
package lib.quasar.db.table;

/**
 * 计步记录：today 为日期（yyyy-MM-dd），date 为记录时间戳，step 为当时的步数。
 */
public final class Pedometer {

    private Long id_;
    private String today = "";
    /**
     * The 0L and "" defaults apply only to the no-arg constructor; PedometerDao's readEntity
     * passes null for NULL columns through the full constructor.
     */
    private Long date = 0L;
    private Long step = 0L;

    public Pedometer() {
    }

    /**
     * Argument order matches PedometerDao's column order, id_, today, date and step.
     */
    public Pedometer(Long id_, String today, Long date, Long step) {
        this.id_ = id_;
        this.today = today;
        this.date = date;
        this.step = step;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Long getStep() {
        return step;
    }

    public void setStep(Long step) {
        this.step = step;
    }
}
