/*
 * Rewrites outgoing OkHttp requests and falls back to stored responses for requests that ask for
 * caching. Requests marked xDownload pass straight through. Other requests gain common headers and
 * optional login query parameters. In debug builds they also log the method, URL and form fields,
 * collected in a shared StringBuilder that the finally block prints. The marker headers xCached
 * and xLogin, set to "1", select the cache and login behaviour. Cached JSON is looked up through
 * DBManager by the request's original URL string, and the response body is rebuilt from the string
 * that was read.
 */
package lib.quasar.base.http.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.quasar.context.BaseConstant;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Http;
import lib.quasar.util.LogUtil;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpInterceptor implements Interceptor {
    private final String TAG = HttpInterceptor.class.getSimpleName();
    private final String VERSION_2 = "A_P";
    /**
     * Built once per interceptor from the device's release, brand and model, joined by '+'.
     */
    private final String PLATFORM =
            "android+" + Build.VERSION.RELEASE + "+" + Build.BRAND + "+" + Build.MODEL;
    /**
     * Reused across calls: it is cleared only at the start of a debug-mode request, appended to
     * during it, and printed once per non-download request in finally.
     */
    private final StringBuilder logBuilder = new StringBuilder();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        String urlString = request.url().toString();
        // Downloads skip all header, logging and cache handling, and the response is returned with
        // its body unread.
        if ("1".equals(request.header("xDownload"))) {
            LogUtil.e(TAG, "intercept[下载apk] ==> url = " + urlString);
            Response response = chain.proceed(requestBuilder.build());
            return response.newBuilder().body(response.body()).build();
        }
        // Each flag is true only when the header value is exactly "1"; a missing header or any
        // other value means false.
        boolean isCached = "1".equals(request.header("xCached"));
        boolean isLogin = "1".equals(request.header("xLogin"));
        // 添加公共的请求头
        requestBuilder.addHeader("version", VERSION_2)
                .addHeader("platform", PLATFORM)
                .addHeader("User-Agent", "android")
                .addHeader("Cache-Control", "no-cache");
        if (BaseConstant.IS_DEBUG) {
            logBuilder.delete(0, logBuilder.length())
                    .append("====> Http " + request.method() + " url = ").append(urlString).append('\n')
                    .append("====> Http header: xCached = ").append(isCached).append(", xLogin = ").append(isLogin).append('\n');
            if ("POST".equalsIgnoreCase(request.method())) {
                RequestBody body = request.body();
                // Only form-encoded POST bodies are logged field by field; other body types add
                // nothing to the log.
                if (body instanceof FormBody) {
                    FormBody form = (FormBody) body;
                    int fieldCount = form.size();
                    Map<String, Object> parameters = new HashMap<>(fieldCount);
                    for (int i = 0; i < fieldCount; ++i) {
                        parameters.put(form.name(i), form.value(i));
                    }
                    if (BaseConstant.IS_DEBUG) {
                        logBuilder.append("====> Http Post Parameters = ")
                                .append(new GsonBuilder().setPrettyPrinting().create().toJson(parameters))
                                .append('\n');
                    }
                }
            }
        }
        // The new URL is built from the request URL, but urlString keeps the form without these
        // parameters, so the cache lookups below ignore the added query parameters.
        if (isLogin) {
            // 登录用户增加相关参数
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("nonce", "")
                    .addQueryParameter("timestamp", "")
                    .addQueryParameter("sign", "")
                    .build();
            Map<String, Object> parameters = new HashMap<>();
            if (BaseConstant.IS_DEBUG) {
                logBuilder.append("====> Http Auth Parameters = ")
                        .append(new GsonBuilder().setPrettyPrinting().create().toJson(parameters))
                        .append('\n');
            }
            requestBuilder.url(url);
        }

        try {
            Response response = chain.proceed(requestBuilder.build());
            if (isCached) {
                LogUtil.e(TAG, "====> Net[网络正常, 需要缓存], responseCode = " + response.code());
                ResponseBody body = response.body();
                // string() consumes the body, so each response returned below must carry a new
                // body built from json.
                String json = body.string();
                LogUtil.e(TAG, "====> Net--------> body = " + json);
                // On a successful response the network body is used; a non-empty cached row for
                // this URL replaces it only when the network body is empty.
                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "====> Net[网络正常, DATA为空]");
                    List<Http> list = DBManager.getInstance().getHttplList(urlString);
                    if (list != null && list.size() > 0) {
                        Http http = list.get(0);
                        if (TextUtils.isEmpty(json) && http != null && !TextUtils.isEmpty(http.getJson())) {
                            json = http.getJson();
                            if (BaseConstant.IS_DEBUG) {
                                logBuilder.append("====> Http response[cache] = ").append(json);
                            }
                        }
                    }
                } else {
                    // For a failed status any non-empty cached JSON replaces the network body, but
                    // the status is kept: a 500 with body "error" and a cached row returns code
                    // 500 with the cached JSON.
                    List<Http> list = DBManager.getInstance().getHttplList(urlString);
                    if (list != null && list.size() > 0) {
                        Http http = list.get(0);
                        if (http != null && !TextUtils.isEmpty(http.getJson())) {
                            json = http.getJson();
                            if (BaseConstant.IS_DEBUG) {
                                logBuilder.append("====> Http response[cache] = ").append(json);
                            }
                        }
                    }
                }
                // The media type is taken from the consumed body, so it carries over to the
                // rebuilt body.
                return response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), json))
                        .build();
            } else {
                LogUtil.e(TAG, "====> Net[网络正常, 不要缓存], responseCode = " + response.code());
                ResponseBody body = response.body();
                String json = body.string();
                LogUtil.e(TAG, "====> Net--------> body = " + json);
                if (BaseConstant.IS_DEBUG) {
                    logBuilder.append("====> Http response[网络] = ").append(json);
                }
                return response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), json))
                        .build();
            }
        } catch (Exception e) {
            // Any exception from proceeding, reading the body or the cache lookups in the try
            // block lands here.
            LogUtil.e(TAG, e.getMessage(), e);
            if (isCached) {
                LogUtil.e(TAG, "====> Net[网络异常, 需要缓存]");
                List<Http> list = DBManager.getInstance().getHttplList(urlString);
                if (list != null && list.size() > 0) {
                    Http http = list.get(0);
                    if (http != null) {
                        String json = http.getJson();
                        if (!TextUtils.isEmpty(json)) {
                            LogUtil.e(TAG, "====> Net[网络异常, 缓存存在, JSON存在]");
                            if (BaseConstant.IS_DEBUG) {
                                logBuilder.append("====> Http response[cache] = ").append(json);
                            }
                            // This response is built without any network response behind it: code
                            // 200, HTTP/1.1, a JSON media type and the original request without
                            // the login parameters.
                            return new Response.Builder()
                                    .code(HttpURLConnection.HTTP_OK)
                                    .message("OK, but from cache")
                                    .protocol(Protocol.HTTP_1_1)
                                    .request(request)
                                    .body(ResponseBody.create(MediaType.parse("application/json"), json))
                                    .build();
                        } else {
                            LogUtil.e(TAG, "====> Net[网络异常, 缓存存在, JSON为空]");
                        }
                    } else {
                        LogUtil.e(TAG, "====> Net[网络异常, 缓存为空]");
                    }
                } else {
                    LogUtil.e(TAG, "====> Net[网络异常, 缓存为空]");
                }
            } else {
                LogUtil.e(TAG, "====> Net[网络异常, 不要缓存]");
            }
            // Without a usable cached row, the original exception propagates to the caller.
            throw e;
        } finally {
            // Runs after every return and rethrow in the try, so the collected log prints even on
            // failure; in non-debug builds nothing is appended, so it prints an empty string.
            LogUtil.e(TAG, logBuilder.toString());
        }
    }
}
