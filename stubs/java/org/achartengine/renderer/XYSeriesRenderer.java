// Stand-in for the charting library's XYSeriesRenderer (not served by any registry): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int color = Color.BLUE;
    /**
     * Starts as null here, where the library starts at its small-dot style; GraphicalView here
     * draws markers only for CIRCLE.
     */
    private PointStyle pointStyle;
    private boolean fillPoints;
    private float lineWidth = 1;
    private boolean displayChartValues;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }
}
