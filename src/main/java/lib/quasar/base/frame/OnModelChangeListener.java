/*
 * Callback for a model call that reports success with no data. Subclasses must override only the
 * success callback.
 */
package lib.quasar.base.frame;

public abstract class OnModelChangeListener {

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
     * 成功
     */
    public abstract void modelSucc();

    /**
     * 失败
     */
    public void modelFail() {

    }

}
