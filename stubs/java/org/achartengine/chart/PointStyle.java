// Stand-in for the charting library's PointStyle (a renderer, not served by any registry).
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
