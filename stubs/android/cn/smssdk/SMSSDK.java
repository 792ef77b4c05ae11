// Stands in for MobTech's SMS verification service (cn.smssdk.SMSSDK): no SMS is sent; the code it
// "sends" is kept per phone and only that code verifies. Answers go to the registered EventHandlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> HANDLERS = new ArrayList<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    private SMSSDK() {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    /** "Sends" a fresh six-digit code to the phone. */
    public static void getVerificationCode(String country, String phone) {
        String code;
        synchronized (SMSSDK.class) {
            code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            CODES.put(country + phone, code);
        }
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE);
    }

    /** Verifies the code last sent to the phone; a verified code is used up. */
    public static void submitVerificationCode(String country, String phone, String code) {
        boolean ok;
        synchronized (SMSSDK.class) {
            ok = code != null && code.equals(CODES.get(country + phone));
            if (ok) {
                CODES.remove(country + phone);
            }
        }
        answer(EVENT_SUBMIT_VERIFICATION_CODE, ok ? RESULT_COMPLETE : RESULT_ERROR);
    }

    /** The code last sent to the phone (country "86"), or null: what the user would read in the SMS. */
    public static synchronized String lastCode(String phone) {
        return CODES.get("86" + phone);
    }

    private static void answer(int event, int result) {
        List<EventHandler> handlers;
        synchronized (SMSSDK.class) {
            handlers = new ArrayList<>(HANDLERS);
        }
        for (EventHandler handler : handlers) {
            // Handlers run synchronously on the calling thread with null data, whereas the MobTech
            // SDK answers asynchronously and passes result data or a Throwable.
            handler.afterEvent(event, result, null);
        }
    }
}
