// Stand-in for the charting library's GraphicalView (a renderer, not served by any registry): a
// View that draws each series of the dataset as lines between its scaled points, with the
// chart title, axis titles and x-axis text labels; it keeps the dataset for inspection.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Unlike the library's view, which wraps a chart object and adds a legend, zoom buttons, panning
 * and numeric axis labels, this view draws straight from the dataset and renderer and shows none
 * of those.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float labelSize = renderer.getLabelsTextSize() * density;
        float margin = labelSize * 4;
        float left = margin, top = margin, right = getWidth() - margin, bottom = getHeight() - margin;
        if (right <= left || bottom <= top) {
            return;
        }

        // Range over every point and every x text label.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        for (Double x : renderer.getXTextLabels().keySet()) {
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
        if (minX > maxX) {
            return;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }

        // Axes, titles and labels.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.getChartTitleTextSize() * density);
        canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, top / 2f, paint);
        paint.setTextSize(labelSize);
        canvas.drawText(renderer.getXTitle(), getWidth() / 2f, getHeight() - labelSize, paint);
        canvas.drawText(renderer.getYTitle(), left / 2f, top - labelSize, paint);
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), scale(label.getKey(), minX, maxX, left, right),
                    bottom + labelSize * 1.5f, paint);
        }

        // Each series: lines between consecutive points, then its points and values.
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            float px = 0, py = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = scale(series.getX(i), minX, maxX, left, right);
                float y = scale(series.getY(i), minY, maxY, bottom, top);
                if (i > 0) {
                    canvas.drawLine(px, py, x, y, paint);
                }
                px = x;
                py = y;
            }
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = scale(series.getX(i), minX, maxX, left, right);
                float y = scale(series.getY(i), minY, maxY, bottom, top);
                if (r.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, renderer.getPointSize(), paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                if (r.isDisplayChartValues()) {
                    canvas.drawText(formatValue(series.getY(i)), x, y - labelSize / 2, paint);
                }
            }
        }
    }

    private static float scale(double value, double min, double max, float from, float to) {
        return (float) (from + (value - min) / (max - min) * (to - from));
    }

    private static String formatValue(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
