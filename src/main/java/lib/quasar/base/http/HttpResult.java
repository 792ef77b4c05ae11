/*
 * Read-only envelope: BaseClient unwraps it into getData and getCode, so msg reaches callers only
 * through its own getter.
 */
package lib.quasar.base.http;

/**
 * 服务器统一返回格式：{"code": 结果码, "msg": 描述, "data": 数据}
 */
public final class HttpResult<T> {

    /**
     * 结果码（8位，与接口编号同一编码空间）
     */
    private String code;

    /**
     * 描述
     */
    private String msg;

    /**
     * 数据
     */
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
