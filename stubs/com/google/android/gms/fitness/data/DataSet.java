/*
 * Stand-in for Google Fit's DataSet (see Fitness): the points of one read.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public final class DataSet {
    private final List<DataPoint> points;

    public DataSet(List<DataPoint> points) {
        this.points = points;
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    public List<DataPoint> getDataPoints() {
        return points;
    }
}
