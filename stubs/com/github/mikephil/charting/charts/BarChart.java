// Stand-in for MPAndroidChart's BarChart (not served here): draws a bar per entry, scaled to the left axis, with x-axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.util.List;

public class BarChart extends Chart<BarData> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When on, the x range ends half a bar width beyond the outer bars instead of half a unit. */
    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis is only stored and onDraw never reads it, whereas MPAndroidChart draws a
     * right axis with labels unless it is disabled.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData data = getData();
        BarDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntries().isEmpty()) {
            drawNoData(canvas);
            return;
        }
        List<BarEntry> entries = set.getEntries();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = axisLeft.getAxisMaximum();
        boolean autoMax = Float.isNaN(maxY) || maxY <= 0f;
        if (autoMax) {
            maxY = 0f;
        }
        for (BarEntry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            if (autoMax && e.getY() > maxY) {
                maxY = e.getY();
            }
        }
        if (maxY <= 0f) {
            maxY = 1f;
        }
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelH = textPaint.getFontSpacing();
        boolean labelsBelow = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + (labelsBelow ? 0f : labelH);
        float bottom = getHeight() - getPaddingBottom() - (labelsBelow ? labelH : 0f);
        float half = fitBars ? data.getBarWidth() / 2f : 0.5f;
        float unit = (right - left) / (maxX - minX + 2f * half);
        float barHalf = data.getBarWidth() * unit / 2f;

        paint.setColor(Color.LTGRAY);
        if (axisLeft.isDrawGridLinesEnabled() && axisLeft.getLabelCount() > 0) {
            for (int k = 0; k <= axisLeft.getLabelCount(); k++) {
                float y = bottom - k * (bottom - top) / axisLeft.getLabelCount();
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float cx = left + (e.getX() - minX + half) * unit;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(cx, top, cx, bottom, paint);
            }
            // Values are clamped to the range 0 to maxY, whereas MPAndroidChart draws negative
            // bars below zero.
            float y = Float.isNaN(e.getY()) ? 0f : Math.max(0f, Math.min(maxY, e.getY()));
            paint.setColor(set.getColor(i));
            canvas.drawRect(cx - barHalf, bottom - (bottom - top) * y / maxY, cx + barHalf, bottom, paint);
            // One x label is drawn under each bar, whereas MPAndroidChart spaces x labels by the
            // axis label count and granularity.
            String label = xAxis.getValueFormatter().getAxisLabel(e.getX(), xAxis);
            float ly = labelsBelow ? bottom + labelH - textPaint.descent() : top - textPaint.descent();
            canvas.drawText(label, cx, ly, textPaint);
        }
        drawDescription(canvas);
    }
}
