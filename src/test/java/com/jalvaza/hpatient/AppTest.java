/*
 * Base class for the Robolectric tests of the app. Before each test it points the app's API and
 * socket addresses at the Backend and resets it. It also swaps a freshly built DBManager's
 * mDaoMaster into the singleton and clears the static patientId. Subclasses then use signIn to
 * create a logged-in user, and await to pump the main looper until asynchronous replies land.
 * shows and toast check what the screen displays.
 */
package com.jalvaza.hpatient;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;
import lib.quasar.context.BaseConstant;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;

/**
 * Shared set-up of the app tests: the backend stand-in on loopback, a fresh local database, and
 * waiting for the app's own requests (they run on Rx's io threads and answer on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() throws Exception {
        BaseConstant.API_URL = Backend.start();
        BaseConstant.SOCKET_URL = Backend.socketUrl();
        Backend.get().reset();
        // DBManager keeps its database for the life of the process; each test gets the seed again.
        Constructor<DBManager> constructor = DBManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field master = DBManager.class.getDeclaredField("mDaoMaster");
        master.setAccessible(true);
        // A throwaway instance made through the private constructor hands its mDaoMaster to the
        // shared instance, so every getInstance caller sees the new one.
        master.set(DBManager.getInstance(), master.get(constructor.newInstance()));
        Field patientId = DBManager.class.getDeclaredField("patientId");
        patientId.setAccessible(true);
        // patientId is static, so it is cleared with a null target.
        patientId.set(null, null);
    }

    /** Lets pending layout passes run, so tearing the test's windows down finds no stale traversal. */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    /** Registers an account on the backend and keeps the logged-in user locally, as login does. */
    protected User signIn(String phone, String password) {
        Backend.get().call("00010001", null, "{\"phone\":\"" + phone + "\",\"passwd\":\"" + password + "\",\"user_type\":\"2\"}");
        // The first call's reply is ignored; this reply's "data" member is read as the User.
        JsonObject reply = Backend.get().call("00010003", null, "{\"userid\":\"" + phone + "\",\"passwd\":\"" + password + "\",\"user_type\":\"2\"}");
        User user = new Gson().fromJson(reply.get("data"), User.class);
        DBManager.getInstance().setUserModel(user);
        // Returns the user as read back from the database, not the object parsed above.
        return DBManager.getInstance().syncGetUserModel();
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    protected static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time because background threads run in real time, while
        // idling the looper only runs what is already queued.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The sleep gives background threads time to post their results between looper
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the condition holds or the
                // deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The latest toast, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Whether the activity shows a view with this text. */
    protected static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // A hidden view hides its whole subtree, so the search does not descend further.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // This is a substring match, so "80" also finds a view showing "180".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
