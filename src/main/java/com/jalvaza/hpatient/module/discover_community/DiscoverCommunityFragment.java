/*
 * Community tab that shows a web page for the stored patient. WebView setup and file uploads are
 * handled by the shared web presenter. Results forwarded from DiscoverFragment either complete a
 * pending file chooser or set a flag. On the next resume, that flag causes a delayed reload of the
 * page.
 */
package com.jalvaza.hpatient.module.discover_community;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpParams;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;

public class DiscoverCommunityFragment extends BaseFragment<DiscoverCommunityPresenter> implements DiscoverCommunityView {
    /**
     * Set by onActivityResult and cleared only after a reload has actually run.
     */
    private boolean canReload = false;

    @Override
    public int initView() {
        return R.layout.fragment_discover_community;
    }

    @Override
    public void initDataLocal() {
        // The user is read from the local database synchronously; the URL below assumes one is
        // present.
        User user = DBManager.getInstance().syncGetUserModel();
        // The query carries the patient id and a fixed user_type of 2.
        getPresenter().initWebSetting(this, getView().findViewById(R.id.discover_community_web), HttpParams.DISCOVER_COMMUNITY + "?userid=" + user.getPatientid() + "&user_type=2");
    }

    @Override
    public void initDataNet() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (canReload) {
            // The reload waits 500 ms on a Timer thread, so it must return to the UI thread before
            // touching the WebView.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Dropped when the fragment has left its activity or view; canReload stays set.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(() -> {
                        if (getView() == null) return;
                        ((WebView) getView().findViewById(R.id.discover_community_web)).reload();
                        // Cleared only here, so a skipped reload is tried again on the next
                        // resume.
                        canReload = false;
                    });
                }
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1000 is the file chooser; the callback gets the parsed URIs, which are null on
        // cancel, and is then cleared.
        if (requestCode == 1000 && getPresenter().getUploadMessage() != null) {
            getPresenter().getUploadMessage().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            getPresenter().setUploadMessage(null);
        } else if (requestCode == 1001 && resultCode == 1002) {
            canReload = true;
        } else if (requestCode == 1003 && resultCode == 1004) {
            canReload = true;
        }
    }
}
