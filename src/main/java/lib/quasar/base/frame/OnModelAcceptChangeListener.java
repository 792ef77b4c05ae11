/*
 * Abstract callback for a model call that delivers data. Only the success callback must be
 * overridden; start, complete and failure default to no-ops.
 */
package lib.quasar.base.frame;

public abstract class OnModelAcceptChangeListener<T> {

    /**
     * 启动
     */
    public void modelStart() {

    }

    /**
     * 完成
     */
    public void modelComplete() {

    }

    /**
     * 成功,返回数据和描述
     */
    public abstract void modelSucc(T data, String desc);

    /**
     * 失败
     */
    public void modelFail() {

    }

}
