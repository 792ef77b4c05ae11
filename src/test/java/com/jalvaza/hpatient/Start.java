/*
 * One test drives the app end to end. It follows each started activity in turn: it builds and sets
 * up the launch activity, then any activity that one starts, idling the looper and sleeping for
 * five seconds after each. The last one built counts as the front screen. Its visible texts, plus
 * those of a showing dialog, are printed, and both are rendered into one bitmap.
 */
package com.jalvaza.hpatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import lib.quasar.context.BaseConstant;

/**
 * The start command, `mvn -B test -Dtest=Start`: runs the app as its host would, under Robolectric, against the
 * backend stand-in on loopback. Launches the manifest's LAUNCHER activity, lets the app's timers run, prints the
 * activity in front and its visible texts, and writes its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BaseConstant.API_URL = Backend.start();
        BaseConstant.SOCKET_URL = Backend.socketUrl();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        // The loop ends once getNextStartedActivity returns null, that is, when the last activity
        // built started no other.
        for (; intent != null; intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            // The intent's component class name is loaded and narrowed to Activity, and setup runs
            // that activity through its launch lifecycle.
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 50; i++) { // the app's timers: five seconds of main-looper and wall-clock time
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The real sleep gives background threads the same span that the looper clock just
                // advanced.
                Thread.sleep(100);
            }
        }
        View screen = front.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        // A dialog's texts live in its own window, not in the activity's view tree, so that window
        // is collected separately.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        System.out.println("In front: " + front.getClass().getName() + (dialog != null && dialog.isShowing() ? " + " + dialog.getClass().getName() : ""));
        System.out.println("Texts: " + texts);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centers the dialog over the screen: a 1080x1920 screen with an 800x600 dialog shifts
            // it by (140, 660).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, so the target directory must already
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; hidden views and their children were already cut off above.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
