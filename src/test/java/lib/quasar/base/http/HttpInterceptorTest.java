/*
 * Sends one request through a plain OkHttpClient that has only HttpInterceptor added, against a
 * local MockWebServer. It then checks both sides: the response body arrives unchanged, and the
 * request the server recorded carries the version, User-Agent, Cache-Control and platform headers.
 */
package lib.quasar.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvaza.hpatient.AppTest;

import org.junit.Test;

import lib.quasar.base.http.interceptor.HttpInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class HttpInterceptorTest extends AppTest {

    @Test
    public void everyRequestCarriesTheCommonHeadersAndTheBodyStillArrives() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The reply is queued before start, so the single request receives it.
            server.enqueue(new MockResponse().setBody("{\"code\":\"00000000\"}"));
            server.start();
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpInterceptor()).build();
            try (Response response = client.newCall(new Request.Builder().url(server.url("/quasar/yizhi/api")).build()).execute()) {
                assertEquals("{\"code\":\"00000000\"}", response.body().string());
            }
            // takeRequest gives the request as the server received it, that is after the
            // interceptor had changed it.
            RecordedRequest request = server.takeRequest();
            assertEquals("A_P", request.getHeader("version"));
            assertEquals("android", request.getHeader("User-Agent"));
            assertEquals("no-cache", request.getHeader("Cache-Control"));
            // Only the prefix is fixed; what follows the plus sign is not checked.
            assertTrue(request.getHeader("platform").startsWith("android+"));
        }
    }
}
