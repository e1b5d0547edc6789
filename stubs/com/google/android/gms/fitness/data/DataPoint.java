/*
 * Stand-in for Google Fit's DataPoint (see Fitness): one value of one field.
 */
package com.google.android.gms.fitness.data;

public final class DataPoint {
    private final Field field;
    private final float value;

    public DataPoint(Field field, float value) {
        this.field = field;
        this.value = value;
    }

    public Value getValue(Field field) {
        if (field != this.field) {
            throw new IllegalArgumentException("The data point holds no such field");
        }
        return new Value(field.whole, value);
    }
}
