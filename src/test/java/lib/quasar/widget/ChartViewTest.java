/*
 * Renders a temperature ChartView into a 720 × 480 bitmap for a list of readings and counts the
 * pixels exactly equal to StockPaint.RED. Normal readings must draw no red, and a high one must
 * draw some. The count is only compared with zero, so nothing is claimed about where the mark is
 * drawn.
 */
package lib.quasar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.bean.home_temperature.TemperatureItemBean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.context.BaseApp;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.paint.StockPaint;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest extends AppTest {

    private static int redPixels(String... values) {
        List<TemperatureItemBean> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            TemperatureItemBean bean = new TemperatureItemBean();
            bean.setRecord_value(values[i]);
            // Index i becomes the last digit of the day, so the helper suits at most ten readings.
            bean.setRecord_datetime("2026-12-1" + i + " 08:00:00");
            list.add(bean);
        }
        ChartView chart = new ChartView(BaseApp.getContext());
        chart.setModel(ChartView.DRAW_TEMPERATURE);
        // Measuring and laying out at the bitmap's size give the view its bounds before drawing;
        // without them it would have zero width and height.
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 720, 480);
        chart.notifyDataSetChanged(list);
        Bitmap bitmap = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int[] pixels = new int[720 * 480];
        bitmap.getPixels(pixels, 0, 720, 0, 0, 720, 480);
        int red = 0;
        for (int pixel : pixels) {
            // The match is exact, so anti-aliased edges blended with other colours are not
            // counted.
            if (pixel == StockPaint.RED) {
                red++;
            }
        }
        return red;
    }

    @Test
    public void temperatureChartMarksOnlyReadingsOutsideTheNormalRange() {
        // 36.5, 36.8 and 37.0 give no red; putting 39.2 in the middle must give some.
        assertEquals(0, redPixels("36.5", "36.8", "37.0"));
        assertTrue(redPixels("36.5", "39.2", "37.0") > 0);
    }
}
