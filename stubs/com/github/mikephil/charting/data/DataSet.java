// Stand-in for MPAndroidChart's DataSet (not served here): entries with a label, colours and value text size.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E> {

    private static final int DEFAULT_COLOR = 0xFF5B9BD5;

    private final List<E> entries;
    private final String label;
    private List<Integer> colors = List.of(DEFAULT_COLOR);
    private float valueTextSize = 12f;

    protected DataSet(List<E> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors == null || colors.isEmpty() ? List.of(DEFAULT_COLOR) : new ArrayList<>(colors);
    }

    public int getColor() {
        return colors.get(0);
    }

    /** The colour of the entry at index; colours repeat when there are fewer colours than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColor(int color) {
        this.colors = List.of(color);
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }
}
