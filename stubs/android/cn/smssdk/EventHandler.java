// Stands in for MobTech's SMS verification callback (cn.smssdk.EventHandler).
package cn.smssdk;

/**
 * Receives the answer to getVerificationCode / submitVerificationCode.
 */
public class EventHandler {

    /**
     * @param event  2 code sent, 3 code submitted
     * @param result SMSSDK.RESULT_COMPLETE (-1) or 0 on error
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
