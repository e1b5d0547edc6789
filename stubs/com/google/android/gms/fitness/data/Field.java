/*
 * Stand-in for Google Fit's Field (see Fitness): which value a data point holds, and whether it is
 * a whole number.
 */
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_STEPS = new Field(true);
    public static final Field FIELD_DISTANCE = new Field(false);
    public static final Field FIELD_CALORIES = new Field(false);

    final boolean whole;

    private Field(boolean whole) {
        this.whole = whole;
    }
}
