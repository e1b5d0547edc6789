/*
 * Stand-in for Google Fit's Value (see Fitness): a whole number or a decimal, read in its own
 * format only.
 */
package com.google.android.gms.fitness.data;

public final class Value {
    private final boolean whole;
    private final float value;

    Value(boolean whole, float value) {
        this.whole = whole;
        this.value = value;
    }

    public int asInt() {
        if (!whole) {
            throw new IllegalStateException("Value is not a whole number");
        }
        return Math.round(value);
    }

    public float asFloat() {
        if (whole) {
            throw new IllegalStateException("Value is a whole number");
        }
        return value;
    }
}
