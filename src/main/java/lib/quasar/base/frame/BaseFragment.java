package lib.quasar.base.frame;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;

import lib.quasar.util.LogUtil;

/**
 * 框架V层（Fragment），与 BaseActivity 相同：布局、presenter、本地数据、网络数据
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    /**
     * 内容presenter
     */
    protected T mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int theme = initTheme();
        if (theme != 0) {
            inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), theme));
        }
        return inflater.inflate(initView(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            mPresenter = clazz.newInstance();
            initDataLocal();
            initDataNet();
        } catch (Exception e) {
            LogUtil.e("BaseFragment", "onViewCreated ==> exception = " + e.getMessage(), e);
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.recycler();
        }
        super.onDestroyView();
    }

    /**
     * 内容区域视图的id
     */
    public abstract int initView();

    /**
     * 内容区域的主题，0 为页面的主题
     */
    public int initTheme() {
        return 0;
    }

    /**
     * 初始化数据（本地）
     */
    public void initDataLocal() {}

    /**
     * 初始化数据（网络请求）
     */
    public void initDataNet() {}

    public T getPresenter() {
        return mPresenter;
    }
}
