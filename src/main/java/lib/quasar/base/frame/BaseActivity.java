/*
 * Base activity that locks portrait orientation, sets the subclass layout, builds a presenter of
 * the class given as its generic type argument, then runs initDataLocal and initDataNet in that
 * order; the back key recycles the presenter before closing.
 */
package lib.quasar.base.frame;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.ParameterizedType;

import lib.quasar.util.LogUtil;

public abstract class BaseActivity<T extends BasePresenter> extends FragmentActivity {

    /**
     * 内容presenter
     */
    protected T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOrientation();
        setContentView(initView());
        try {
            // Reads the first type argument of the direct superclass, so the concrete activity
            // must extend BaseActivity directly with a concrete presenter class that has an
            // accessible no-arg constructor; otherwise the exception is logged, mPresenter stays
            // null and both init methods are skipped.
            Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            mPresenter = clazz.newInstance();
            initDataLocal();
            initDataNet();
        } catch (Exception e) {
            LogUtil.e("BaseActivity", "onCreate ==> exception = " + e.getMessage(), e);
        }
    }

    /**
     * 内容区域视图的id
     */
    public abstract int initView();

    /**
     * 初始化数据（本地）
     */
    public void initDataLocal() {}

    /**
     * 初始化数据（网络请求）
     */
    public void initDataNet() {}

    /**
     * 设置activity的屏幕方向
     */
    protected void initOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 设置activity的全屏
     */
    protected boolean setFull() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            mPresenter.recycler();
        }
        super.onBackPressed();
    }

    public T getPresenter() {
        return mPresenter;
    }
}
