/*
 * Holds the message alert settings: whether sound and vibration are on. Both flags are boxed
 * Booleans, so either may be null, and the getters hand that value back unchanged.
 */
package lib.quasar.db.table;

public class MsgHint {

    private Boolean openVoice;

    private Boolean openVibrator;

    public MsgHint(Boolean openVoice, Boolean openVibrator) {
        this.openVoice = openVoice;
        this.openVibrator = openVibrator;
    }

    /**
     * Leaves both flags null, so a caller must null-check before unboxing them to boolean.
     */
    public MsgHint() {

    }

    public Boolean getOpenVoice() {
        return openVoice;
    }

    public void setOpenVoice(Boolean openVoice) {
        this.openVoice = openVoice;
    }

    public Boolean getOpenVibrator() {
        return openVibrator;
    }

    public void setOpenVibrator(Boolean openVibrator) {
        this.openVibrator = openVibrator;
    }
}
