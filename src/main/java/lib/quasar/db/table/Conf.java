/*
 * Holds three on/off settings with a Long key, each false by default, and gives two getter/setter
 * pairs per setting that read and write the same field.
 */
package lib.quasar.db.table;

public final class Conf {

    protected Long id_;
    /**
     * The boxed Booleans start false, but the full constructor or a setter can store null, which
     * callers that unbox them must allow for.
     */
    private Boolean isVoice = false;
    private Boolean isTrouble = false;
    private Boolean isVibrate = false;

    public Conf() {
    }

    public Conf(Long id_, Boolean isVoice, Boolean isTrouble, Boolean isVibrate) {
        this.id_ = id_;
        this.isVoice = isVoice;
        this.isTrouble = isTrouble;
        this.isVibrate = isVibrate;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public Boolean getVoice() {
        return isVoice;
    }

    public void setVoice(Boolean voice) {
        isVoice = voice;
    }

    public Boolean getTrouble() {
        return isTrouble;
    }

    public void setTrouble(Boolean trouble) {
        isTrouble = trouble;
    }

    public Boolean getVibrate() {
        return isVibrate;
    }

    public void setVibrate(Boolean vibrate) {
        isVibrate = vibrate;
    }

    /**
     * getIsVoice returns the same field as getVoice; the other Is-prefixed pairs mirror their
     * short forms in the same way.
     */
    public Boolean getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(Boolean aBoolean) {
        isVoice = aBoolean;
    }

    public Boolean getIsTrouble() {
        return isTrouble;
    }

    public void setIsTrouble(Boolean aBoolean) {
        isTrouble = aBoolean;
    }

    public Boolean getIsVibrate() {
        return isVibrate;
    }

    public void setIsVibrate(Boolean aBoolean) {
        isVibrate = aBoolean;
    }
}
