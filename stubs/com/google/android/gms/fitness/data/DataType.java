/*
 * Stand-in for Google Fit's DataType (see Fitness): the three types GoogleFitService reads, each
 * with the field that holds its value and the scope that reading it needs.
 */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType(Field.FIELD_STEPS,
            "https://www.googleapis.com/auth/fitness.activity.read");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType(Field.FIELD_DISTANCE,
            "https://www.googleapis.com/auth/fitness.location.read");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType(Field.FIELD_CALORIES,
            "https://www.googleapis.com/auth/fitness.activity.read");

    public final Field field;
    public final String readScope;

    private DataType(Field field, String readScope) {
        this.field = field;
        this.readScope = readScope;
    }
}
