// Stand-in for MPAndroidChart's PieChart (not served here): draws a slice per entry with its value and label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.List;

/**
 * Draws a full pie in onDraw, clockwise from the top; each slice's angle is its absolute value's
 * share of the total. Each slice is labelled at 60% of the radius with its formatted value or
 * percent, with the entry label below, and the description is drawn last. Unlike MPAndroidChart,
 * this stub draws no centre hole and no legend.
 */
public class PieChart extends Chart<PieData> {

    private final RectF oval = new RectF();
    private boolean usePercentValues;
    private float entryLabelTextSize = 12f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When on, each slice is labelled with its percent of the total instead of its raw value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValues() {
        return usePercentValues;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** Text size of the entry labels, in dp. */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntries().isEmpty()) {
            drawNoData(canvas);
            return;
        }
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += Math.abs(e.getValue());
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ValueFormatter formatter = data.getValueFormatter();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        float angle = -90f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float share = total > 0f ? Math.abs(e.getValue()) / total : 0f;
            float sweep = 360f * share;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = cx + (float) (Math.cos(mid) * r * 0.6);
            float ty = cy + (float) (Math.sin(mid) * r * 0.6);
            float value = usePercentValues ? share * 100f : e.getValue();
            textPaint.setTextSize(dp(set.getValueTextSize()));
            canvas.drawText(formatter.getPieLabel(value, e), tx, ty, textPaint);
            if (e.getLabel() != null) {
                textPaint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(e.getLabel(), tx, ty + textPaint.getFontSpacing(), textPaint);
            }
            angle += sweep;
        }
        drawDescription(canvas);
    }
}
