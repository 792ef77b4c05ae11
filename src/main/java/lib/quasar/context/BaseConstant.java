/*
 * IS_DEBUG is a compile-time constant, so code that branches on it is fixed at build time. The
 * endpoint fields are mutable statics evaluated when the class first loads, so a later property
 * change has no effect unless a field is reassigned.
 */
package lib.quasar.context;

/**
 * 全局常量
 * <p>
 * The backend addresses are a setting: the system properties {@code hpatient.api.url} and
 * {@code hpatient.socket.url}, or this machine (127.0.0.1) when they are not set. A host or test
 * that starts its own backend may also assign the fields before the first request.
 */
public final class BaseConstant {

    /**
     * 调试模式：打印网络日志
     */
    public static final boolean IS_DEBUG = true;

    /**
     * 接口地址（以 / 结尾）
     */
    public static String API_URL = System.getProperty("hpatient.api.url", "http://127.0.0.1:8080/");

    /**
     * 聊天长连接地址
     */
    public static String SOCKET_URL = System.getProperty("hpatient.socket.url", "ws://127.0.0.1:8080/socket");

    private BaseConstant() {
    }
}
