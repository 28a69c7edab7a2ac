/*
 * Holds one column's numeric value plus its color and label, and supports animation by moving from
 * a start value by a delta. setValue fixes the value and clears any animation, setProgress moves
 * value along the way, and finish settles on the end point.
 */
package com.symebex.carpool.weights.hellocharts.model;

import com.symebex.carpool.weights.hellocharts.util.ChartUtils;

import java.util.Arrays;

/**
 * ColumnValue represents single column value and may have its own color and label color.
 */
public class ColumnValue {
    private int color = ChartUtils.DEFAULT_COLOR;
    private int labelColor = ChartUtils.DEFAULT_LABEL_COLOR;
    private char[] label;
    private float value;
    /**
     * startValue is where an animation begins and delta is the distance to its end; value lies
     * between them during animation.
     */
    private float startValue, delta;

    public ColumnValue() {
        this.setValue(0);
    }

    public ColumnValue(float value) {
        this.setValue(value);
    }

    /**
     * Animation support.
     * @param value animation progress
     */
    public void setProgress(float value) {
        // Linear interpolation: for example, startValue 2, delta 3 and progress 0.5 give 3.5.
        this.value = this.startValue + this.delta * value;
    }

    public void finish() {
        // Going through setValue makes the end value the new start and zeroes delta, so later
        // progress calls leave it unchanged.
        this.setValue(this.startValue + this.delta);
    }

    public float getValue() {
        return value;
    }

    public ColumnValue setValue(float value) {
        this.value = value;
        this.startValue = value;
        this.delta = 0;
        return this;
    }

    public int getColor() {
        return color;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public char[] getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "ColumnValue [value=" + value + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ColumnValue that = (ColumnValue) o;

        if (color != that.color) return false;
        if (labelColor != that.labelColor) return false;
        if (Float.compare(that.delta, delta) != 0) return false;
        if (Float.compare(that.startValue, startValue) != 0) return false;
        if (Float.compare(that.value, value) != 0) return false;
        return Arrays.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // Zero of either sign contributes 0. equals still tells -0.0 from +0.0 through
        // Float.compare, which is allowed because unequal values may share a hash.
        int result = (value != +0.0f ? Float.floatToIntBits(value) : 0);
        result = 31 * result + (startValue != +0.0f ? Float.floatToIntBits(startValue) : 0);
        result = 31 * result + (delta != +0.0f ? Float.floatToIntBits(delta) : 0);
        result = 31 * result + color;
        result = 31 * result + labelColor;
        result = 31 * result + (label != null ? Arrays.hashCode(label) : 0);
        return result;
    }
}
