/*
 * Signs in, opens the main screen on the Discover tab and checks that both web pages load their
 * addresses with the user's query string. It calls the page bridge's methods directly to check the
 * news and detail screens they open, and their back result. It then posts through the send page
 * and checks that the community page reloads once main has the result and is resumed.
 */
package com.jalvaza.hpatient.module.discover;

import static com.jalvaza.hpatient.module.mine.MineTest.PHONE;
import static com.jalvaza.hpatient.module.mine.MineTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpParams;
import com.jalvaza.hpatient.module.comm_main.MainActivity;
import com.jalvaza.hpatient.module.discover_detail.DiscoverDetailActivity;
import com.jalvaza.hpatient.module.discover_news.DiscoverNewsActivity;
import com.jalvaza.hpatient.module.discover_send.DiscoverSendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import lib.quasar.context.BaseConstant;
import lib.quasar.db.table.User;

/**
 * The Discover tab: its two web pages, the page bridge and posting.
 */
public class DiscoverTest extends AppTest {

    @Test
    public void pagesLoadTheirAddressesAndTheBridgeOpensNewsDetailsAndPosting() throws Exception {
        User user = signIn(PHONE, "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.activity_comm_main_discover).performClick();
        ShadowLooper.idleMainLooper();
        // For patientid 7 the query is ?userid=7&user_type=2, appended to each page address.
        String query = "?userid=" + user.getPatientid() + "&user_type=2";
        WebView community = main.findViewById(R.id.discover_community_web);
        assertEquals(HttpParams.DISCOVER_COMMUNITY + query, shadowOf(community).getLastLoadedUrl());
        WebView recommend = main.findViewById(R.id.fragment_discover_recommend_web);
        assertEquals(HttpParams.DISCOVER_RECOMMEND + query, shadowOf(recommend).getLastLoadedUrl());

        // what the community page calls through window.AndroidWebView
        BaseJsInterface bridge = (BaseJsInterface) shadowOf(community).getJavascriptInterface("AndroidWebView");
        bridge.lookNewmsg("news/1.html");
        DiscoverNewsActivity news = next(DiscoverNewsActivity.class);
        // The relative path passed to the bridge is appended to BaseConstant.API_URL.
        assertEquals(BaseConstant.API_URL + "news/1.html", shadowOf((WebView) news.findViewById(R.id.news_discover_web)).getLastLoadedUrl());
        news.onBackPressed();
        // Going back from the news page finishes it with result code 1002.
        assertEquals(1002, shadowOf(news).getResultCode());
        bridge.lookDetailspage("post/2.html");
        DiscoverDetailActivity detail = next(DiscoverDetailActivity.class);
        assertEquals(BaseConstant.API_URL + "post/2.html", shadowOf((WebView) detail.findViewById(R.id.detail_web)).getLastLoadedUrl());
        detail.onBackPressed();

        // posting: the send page reports success, the screen closes with 1002 and the community reloads
        main.findViewById(R.id.fragment_discover_send).performClick();
        // The send page is started for a result, so its intent is kept for receiveResult below.
        Intent toSend = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DiscoverSendActivity.class.getName(), toSend.getComponent().getClassName());
        DiscoverSendActivity send = Robolectric.buildActivity(DiscoverSendActivity.class, toSend).setup().get();
        WebView page = send.findViewById(R.id.send_discover_web);
        assertEquals(HttpParams.DISCOVER_SEND + query, shadowOf(page).getLastLoadedUrl());
        ((BaseJsInterface) shadowOf(page).getJavascriptInterface("AndroidWebView")).issueSuccess("ok");
        assertEquals(1002, shadowOf(send).getResultCode());
        assertTrue(send.isFinishing());
        // Reload count is taken before the result arrives, so only a later reload can pass the
        // wait.
        int reloads = shadowOf(community).getReloadInvocations();
        shadowOf(main).receiveResult(toSend, 1002, null);
        // The result is delivered, then main is paused and resumed; the community page must reload
        // after that.
        controller.pause().resume();
        await(() -> shadowOf(community).getReloadInvocations() > reloads);
    }
}
