/*
 * Exposes the app-level HttpClient singleton under this package, so chat code calls the same
 * getter.
 */
package lib.quasar.chat.api;

/**
 * 聊天服务的网络请求入口：与 App 共用同一个接口客户端
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static com.jalvaza.hpatient.api.HttpClient getSingleHolder() {
        return com.jalvaza.hpatient.api.HttpClient.getSingleHolder();
    }
}
