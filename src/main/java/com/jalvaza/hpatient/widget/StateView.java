package com.jalvaza.hpatient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

/**
 * 列表状态提示：0 加载中，1 暂无数据
 */
public class StateView extends TextView {

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        setText(state == 1 ? R.string.state_view_empty : R.string.state_view_loading);
    }
}
