/*
 * Stand-in for Google Fit's HistoryClient (see Fitness). It keeps the data points that a run or
 * test records and answers readDailyTotal with the sum of today's points of that type, or with an
 * empty data set when there are none.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryClient {
    /**
     * This list is static, so every client shares these points, unlike Google Fit, where a client
     * reads only its own account's history.
     */
    private static final List<Object[]> recorded = new ArrayList<>();
    private static Exception failure;

    /** Records a delta of the given type, such as 500 steps, at the given time. */
    public static synchronized void record(DataType dataType, float value, long timeMillis) {
        recorded.add(new Object[]{dataType, value, timeMillis});
    }

    /** Makes every read fail with the given exception, or succeed again with null. */
    public static synchronized void failReadsWith(Exception exception) {
        failure = exception;
    }

    /** Forgets all recorded points and any failure. */
    public static synchronized void reset() {
        recorded.clear();
        failure = null;
    }

    public Task<DataSet> readDailyTotal(DataType dataType) {
        synchronized (HistoryClient.class) {
            if (failure != null) {
                return Tasks.forException(failure);
            }
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            long start = midnight.getTimeInMillis();
            midnight.add(Calendar.DAY_OF_MONTH, 1);
            long end = midnight.getTimeInMillis();
            float total = 0;
            boolean any = false;
            for (Object[] point : recorded) {
                long time = (Long) point[2];
                if (point[0] == dataType && time >= start && time < end) {
                    total += (Float) point[1];
                    any = true;
                }
            }
            List<DataPoint> points = new ArrayList<>();
            if (any) {
                points.add(new DataPoint(dataType.field, total));
            }
            // Returns an already completed Task, unlike Google Fit, which completes the read later
            // off the calling thread.
            return Tasks.forResult(new DataSet(points));
        }
    }
}
