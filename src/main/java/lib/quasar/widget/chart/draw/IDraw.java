package lib.quasar.widget.chart.draw;

import android.content.Context;
import android.graphics.Canvas;

import lib.quasar.widget.chart.ChartView;

/**
 * ChartView 的绘制接口: 每种图表一个实现, 只处理自己的 drawType
 */
public interface IDraw {

    /**
     * 尺寸确定后初始化绘制区域
     */
    void onDrawInit(float left, float top, float right, float bottom,
                    float marginLeft, float marginTop, float marginRight, float marginBottom,
                    float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                    float width, float height, float centerX, float centerY, int drawType);

    /**
     * 无数据时绘制(提示文字)
     */
    void onDrawNull(Context context, ChartView view, Canvas canvas, String message, int drawType);

    /**
     * 有数据时绘制
     */
    void onDrawData(Context context, ChartView view, Canvas canvas, float touchX, float touchY, int drawType);
}
