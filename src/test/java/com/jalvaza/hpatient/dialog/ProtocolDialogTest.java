/*
 * Robolectric test that opens the protocol dialog on a bare activity and checks that its WebView
 * loaded the bundled asset page. It then shows that an agree click goes to the set listener and
 * leaves the dialog open, while a disagree click with no listener of its own dismisses it.
 */
package com.jalvaza.hpatient.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.jalvaza.hpatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogTest {

    @Test
    public void showsBundledProtocolAndAgreeGoesToListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolDialog dialog = new ProtocolDialog(activity);
        // A one-element array lets the lambda record the click, because a lambda can only capture
        // effectively final locals.
        boolean[] agreed = {false};
        dialog.setClickAgreeListener(v -> agreed[0] = true);
        dialog.show();
        WebView page = dialog.findViewById(R.id.protocol_view);
        assertEquals("file:///android_asset/protocol.html", shadowOf(page).getLastLoadedUrl());

        dialog.findViewById(R.id.protocol_agree).performClick();
        assertTrue(agreed[0]);
        assertTrue("a listener keeps the dialog open", dialog.isShowing());

        dialog.findViewById(R.id.protocol_disagree).performClick();
        // Runs queued main-looper work so the dismissal has been handled before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse("without a listener the click dismisses", dialog.isShowing());
    }
}
