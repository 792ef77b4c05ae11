/*
 * Draws a one-day bar chart for the DRAW_URINEVOLUME chart type: a green intake bar and, beside
 * it, an orange total-urine bar overlaid by a blue night-urine bar, over an "ml" scale from 0 to a
 * data-derived maximum. onDrawInit stores the bounds, margins and paddings the draws read, so it
 * must run first. onDrawData sums the entries by name, sets maxValue from the totals, then draws
 * the bars and labels followed by the axes. onDrawNull draws only the axes, the unit and an
 * optional centered message.
 */
package lib.quasar.widget.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.List;

import lib.quasar.util.DimenUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.entry.Entry;
import lib.quasar.widget.chart.paint.StockPaint;

public final class DrawUrinevolume implements IDraw {
    private float left, right, top, bottom;                     //视图边界
    private float marginLeft, marginTop, marginRight, marginBottom; //外边距
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;  //内边距
    private float width, height;                                //内容区宽高
    private float centerX, centerY;                             //内容区中心点
    private float minValue = 0;
    /**
     * maxValue is the top of both the bar scale and the axis labels; it stays 10000 until
     * onDrawData sets it.
     */
    private float maxValue = 10000;//y轴最大最小值
    private final Rect mTextRect = new Rect();                  //存储文本宽高，避免重复创建
    private final float mDashLine[] = new float[4];

    @Override
    public void onDrawInit(float left, float top, float right, float bottom, float marginLeft, float marginTop, float marginRight, float marginBottom, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, float width, float height, float centerX, float centerY, int drawType) {
        if (drawType != ChartView.DRAW_URINEVOLUME) {
            return;
        }
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.width = width;
        this.height = height;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void onDrawNull(Context context, ChartView view, Canvas canvas, String msg, int drawType) {
        if (drawType != ChartView.DRAW_URINEVOLUME) {
            return;
        }
        canvas.save();
        drawBackground(context, view, canvas, msg);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView view, Canvas canvas, float lastX, float lastY, int drawType) {
        if (drawType != ChartView.DRAW_URINEVOLUME) {
            return;
        }
        float[] values = maxAndMin(view.getEntryList());
        //最大值放大，最小值缩小
        maxValue = values[0] * 1.2F;
        minValue = values[1] * 0.7F;
        canvas.save();
        drawLine(context, view, canvas, lastX, lastY);
        // Passing null skips the centered message, since TextUtils.isEmpty treats null as empty.
        drawBackground(context, view, canvas, null);
        canvas.restore();
    }

    private void drawLine(Context context, ChartView view, Canvas canvas, float lastX, float lastY) {
        if (view.isEmpty()) return;

        //计算坐标轴相关数据
        float yLeft = left + marginLeft + paddingLeft + DimenUtil.dp2px(10);
        // The bar area is inset by margins, paddings and an extra 10 dp on the left.
        float yTop = top + marginTop + paddingTop;
        float yRight = right - marginRight - paddingRight;
        float yBottom = bottom - marginBottom - paddingBottom;  //左纵坐标的上下位置
        float xWidth = yRight - yLeft;
        float yHeight = yBottom - yTop;
        float rectWidth = DimenUtil.dp2px(2.4f);
        float spaceWidth = DimenUtil.dp2px(0.6f);
        // The bar pair spans 2 * dotWidth centred on midX, trimmed by rectWidth at the outer edges
        // and by spaceWidth at the centre gap.
        float dotWidth = xWidth / view.getDotCountDefault();   //每个刻度之间的宽度

        List<? extends Entry> list = view.getEntryList();
        float yValue = maxValue;

        float midX = yLeft + xWidth * 0.5f;   //柱状图中线位置
        float startX = midX - dotWidth;
        float stopX = midX + dotWidth;

        // value1 is intake, value2 all urine and value3 night urine; entries with empty names or
        // zero values are skipped, and any name other than the two listed counts as night urine
        // and is also added to value2.
        float value1 = 0, value2 = 0, value3 = 0;
        for (Entry entry : list) {
            String key = entry.getName();
            if (TextUtils.isEmpty(key)) continue;
            float tempValue = entry.getValue();
            if(tempValue == 0){
                continue;
            }
            if ("入量".equals(key)) {//入量
                value1 += tempValue;
            } else if ("白天尿量".equals(key)) {//白天尿量
                value2 += tempValue;
            } else {//夜间尿量
                value2 += tempValue;
                value3 += tempValue;
            }
        }

        // Maps 0 to yBottom and yValue to yTop, capped at yValue. With yValue 1920, yHeight 480
        // and a value of 1600: (1920 - 1600) * 480 / 1920 = 80, so the bar top is 80 px below
        // yTop.
        float yTop1 = (yValue - (value1 > yValue ? yValue : value1)) * yHeight / yValue + yTop;
        // The orange bar's height uses the total value2, and the cap to yValue is chosen by
        // testing the daytime-only part value2 - value3.
        float yTop2 = (yValue - (value2 - value3 > yValue ? yValue : value2)) * yHeight / yValue + yTop;
        float yTop3 = (yValue - (value3 > yValue ? yValue : value3)) * yHeight / yValue + yTop;


        canvas.drawRect(startX + rectWidth, yTop1, midX - spaceWidth, yBottom, StockPaint.getRectPaint(StockPaint.GREEN));
        canvas.drawRect(midX + spaceWidth, yTop2, stopX - rectWidth, yBottom, StockPaint.getRectPaint(StockPaint.ORANGE));
        // Blue is drawn after orange over the same x span, so the night part covers the lower
        // section of the total bar and orange shows only the daytime remainder.
        canvas.drawRect(midX + spaceWidth, yTop3, stopX - rectWidth, yBottom, StockPaint.getRectPaint(StockPaint.BLUE));


        if (value1 != 0) {
            Paint linePaint1 = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
            String sValue = String.valueOf((int) value1);
            linePaint1.getTextBounds(sValue, 0, sValue.length(), mTextRect);
            // Labels go inside the bar, one text height plus 15 px below its top, and only when
            // the bar is taller than the text.
            if ((yBottom - yTop1) > mTextRect.height()) {
                canvas.drawText(sValue, startX + rectWidth + dotWidth * 0.5f, yTop1 + mTextRect.height() + 15, linePaint1);
            }
        }

        if (value2 != 0) {
            Paint linePaint1 = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
            // The orange label shows daytime-only urine and is blanked when all urine was at
            // night; it is drawn only when both the whole bar and its visible orange part above
            // the blue are taller than the text.
            String sValue = String.valueOf((int) (value2 - value3));
            if (value3 == value2) {
                sValue = "";
            }
            linePaint1.getTextBounds(sValue, 0, sValue.length(), mTextRect);
            if ((yBottom - yTop2) > mTextRect.height() && yTop3 - yTop2 > mTextRect.height()) {
                canvas.drawText(sValue, midX + spaceWidth + dotWidth * 0.5f, yTop2 + mTextRect.height() + 15, linePaint1);
            }
        }

        if (value3 != 0) {
            Paint linePaint1 = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
            String sValue = String.valueOf((int) value3);
            linePaint1.getTextBounds(sValue, 0, sValue.length(), mTextRect);
            // The night label needs 1.5 text heights of bar, more room than the other labels.
            if ((yBottom - yTop3) > mTextRect.height() * (1.5f)) {
                canvas.drawText(sValue, midX + spaceWidth + dotWidth * 0.5f, yTop3 + mTextRect.height() + 15, linePaint1);
            }
        }

        Paint linePaint1 = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
        // The date of the first entry is the x axis label, centered under the bar pair.
        String sValue = list.get(0).getDate();

        linePaint1.getTextBounds(sValue, 0, sValue.length(), mTextRect);
        canvas.drawText(sValue, midX, yBottom + mTextRect.height() * 1.5f, linePaint1);
    }


    //绘制背景
    private final void drawBackground(Context context, ChartView view, Canvas canvas, String msg) {
        //1、Step：计算坐标轴相关数据
        float yLeft = left + marginLeft;
        // The axis frame subtracts only the margins, so it encloses the padded bar area.
        float yTop = top + marginTop;
        float yRight = right - marginRight;
        float yBottom = bottom - marginBottom;  //左纵坐标的上下位置
        float yHeight = yBottom - yTop; //纵坐标刻度区域的高度

        //2、Step：画背景线 x:轴线  x:横线
        canvas.drawLine(yLeft, yTop, yLeft, yBottom, StockPaint.getAxisPaint(Color.BLACK));
        //画x轴 y:横轴
        canvas.drawLine(yLeft, yBottom, yRight, yBottom, StockPaint.getAxisPaint(Color.BLACK));

        //3、Step：画刻度和文字 y:纵轴
        Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4F));
        String tmp = "ml";
        textPaint.getTextBounds(tmp, 0, tmp.length(), mTextRect);
        // The unit "ml" sits above the vertical axis, half its width to the left.
        canvas.drawText(tmp, yLeft - mTextRect.width() * 0.5f, yTop - mTextRect.height(), textPaint);    //显示 ml
        float xPos = yLeft * 0.9f;  //刻度位置，左侧Y坐标左边10%的区域
        float dotHeight = yHeight / (view.getSegmentY()); //每段之间的高度
        // Labels run from maxValue at the top to a fixed 0 at the bottom in getSegmentY() bands;
        // with maxValue 1920 and 4 segments they read 1920, 1440, 960, 480, 0, and none are drawn
        // when the view is empty.
        for (int i = 0, j = view.getSegmentY(); i <= j; ++i) {
            float dotY = yTop + (dotHeight * i);    //每段Y坐标的起始位置
            //3-1、Step：画刻度文字
            if (view.isEmpty()) {
                continue;
            }
            if (i == 0) { //第一个刻度
                tmp = String.valueOf((int) maxValue);
                textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint.getTextBounds(tmp, 0, tmp.length(), mTextRect);
                canvas.drawText(tmp, xPos, yTop + mTextRect.height(), textPaint);
            } else if (i == j) {
                textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                canvas.drawText(String.valueOf(0), xPos, yBottom, textPaint);
            } else { //中间刻度
                // The middle step divides 0..maxValue by getSegmentY(), as the positions do, so the
                // middle labels follow the same even spacing as the
                // lines.
                float maxValueTmp = maxValue / view.getSegmentY();
                tmp = String.valueOf((int) ((maxValue - maxValueTmp * i)));
                textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint.getTextBounds(tmp, 0, tmp.length(), mTextRect);
                canvas.drawText(tmp, xPos, dotY + mTextRect.height() * 0.5F, textPaint);
            }
        }
        //4、Step：画中心文字
        if (TextUtils.isEmpty(msg)) return;
        textPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4F));
        canvas.drawText(msg, centerX, centerY, textPaint);
    }

    /**
     * 根据数据获取最大值和最小值
     *
     * @return 最大值和最小值
     */
    private float[] maxAndMin(List<? extends Entry> list) {
        // Sums the entries the same way drawLine does, then returns {the larger of intake and
        // total urine, night urine limited to intake}; onDrawData scales the first slot into
        // maxValue.
        float intake = 0, dayUrineVolume = 0, nightUrineVolume = 0;
        for (Entry entry : list) {
            String key = entry.getName();
            if (TextUtils.isEmpty(key)) continue;

            float value = entry.getValue();
            if(value == 0){
                continue;
            }
            if ("入量".equals(key)) {//入量
                intake += value;
            } else if ("白天尿量".equals(key)) {//白天尿量
                dayUrineVolume += value;
            } else {//夜间尿量
                dayUrineVolume += value;
                nightUrineVolume += value;
            }
        }

        // When intake is below total urine, the first slot becomes total urine and night drops to
        // intake unless it is already below it. E.g. intake 1000, daytime 900, night 700: total
        // 1600, night stays 700, result {1600, 700}. With intake 1500, daytime 800, night 600 the
        // branch is skipped and {1500, 600} is returned.
        if (!(intake >= dayUrineVolume)) {
            if (!(nightUrineVolume < intake)) {
                nightUrineVolume = intake;
            }
            intake = dayUrineVolume;
        }
        return new float[]{intake, nightUrineVolume};
    }

}
