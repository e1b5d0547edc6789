/*
 * Runs as a short-lived foreground service that, when asked with requestType 1, reads three of
 * today's Google Fit daily totals at once and writes them as strings to the "steps" preferences.
 * onStartCommand puts the service in the foreground first and then either starts the reads or
 * stops. The reads complete on a Task listener, which saves the figures only if all three
 * succeeded and always stops the service afterwards. The static notification builder is shared
 * with the weather service, so both services build their foreground notifications the same way.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.priteren.hexane.interactive.watchface.R;

import java.util.Locale;

/**
 * Started by the wallpaper every 3 min with requestType 1: reads today's steps, distance and
 * calories from Google Fit and saves them in the "steps" preferences as AnalogClock reads them.
 * When a read fails the figures saved before stay.
 */
public class GoogleFitService extends Service {
    /**
     * Channel id for this service's foreground notification; the weather service uses its own
     * channel, "weather".
     */
    private static final String CHANNEL = "fit";
    /**
     * Notification id 1 differs from the weather service's 2, so both services can be in the
     * foreground at the same time without replacing each other's notification.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound: returning null refuses every bind.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService, so it must go to the foreground at once.
        startForeground(NOTIFICATION_ID,
                notification(this, CHANNEL, R.string.fit_channel, R.drawable.run_icon));
        // Any other start, including a null intent or a missing extra (which reads as 0), still
        // goes to the foreground above and then stops at once.
        if (intent != null && intent.getIntExtra("requestType", 0) == 1) {
            readDailyTotals(startId);
        } else {
            // stopSelf(startId) stops the service only if this is the latest start, so an
            // overlapping later start keeps it alive until that start's own stop.
            stopSelf(startId);
        }
        // If the process is killed, the service is not recreated; the next periodic start brings a
        // fresh request.
        return START_NOT_STICKY;
    }

    /** The notification of a started service that goes to the foreground, on a channel of its own. */
    public static Notification notification(Service service, String channel, int name, int icon) {
        Notification.Builder builder;
        // Notification channels exist from Android O on, and there a builder must name one; older
        // versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = service.getSystemService(NotificationManager.class);
            // Creating a channel that already exists with the same values does nothing, so calling
            // this on every start is harmless; IMPORTANCE_MIN keeps the notification as quiet as
            // possible.
            manager.createNotificationChannel(new NotificationChannel(channel,
                    service.getString(name), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(service, channel);
        } else {
            builder = new Notification.Builder(service);
        }
        // The channel's display name doubles as the notification title.
        return builder.setSmallIcon(icon).setContentTitle(service.getString(name)).build();
    }

    private void readDailyTotals(final int startId) {
        FitnessOptions options = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
                .build();
        // The account is looked up for these read-only data types, so the reads run under whatever
        // Fit access the user has granted for them.
        HistoryClient history = Fitness.getHistoryClient(this,
                GoogleSignIn.getAccountForExtension(this, options));
        final Task<DataSet> steps = history.readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA);
        final Task<DataSet> distance = history.readDailyTotal(DataType.TYPE_DISTANCE_DELTA);
        final Task<DataSet> calories = history.readDailyTotal(DataType.TYPE_CALORIES_EXPENDED);
        // The three reads run in parallel, and whenAll finishes only after all of them do; a
        // listener added without an executor runs on the main thread.
        Tasks.whenAll(steps, distance, calories).addOnCompleteListener(done -> {
            // If any one read failed, nothing is written, so all three saved figures stay from the
            // same earlier run.
            if (done.isSuccessful()) {
                DataSet stepSet = steps.getResult();
                // An empty daily total means no steps have been recorded today and saves "0";
                // otherwise only the first data point is read.
                int stepCount = stepSet.isEmpty() ? 0
                        : stepSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                float metres = total(distance.getResult(), Field.FIELD_DISTANCE);
                float kcal = total(calories.getResult(), Field.FIELD_CALORIES);
                // Locale.US keeps a decimal point in the distance regardless of the phone's
                // locale; for example, 5123 m becomes 5.123 km, which is saved as "5.12", and
                // 210.6 kcal rounds to "211".
                getSharedPreferences("steps", MODE_PRIVATE).edit()
                        .putString("fit_steps", String.valueOf(stepCount))
                        .putString("fit_distance", String.format(Locale.US, "%.2f", metres / 1000f))
                        .putString("fit_calories", String.valueOf(Math.round(kcal)))
                        .apply();
            }
            // Stops after success and failure alike, so the foreground notification never outlives
            // the read.
            stopSelf(startId);
        });
    }

    private static float total(DataSet dataSet, Field field) {
        // Empty totals count as 0; otherwise the first data point's value of the given field is
        // returned as a float.
        return dataSet.isEmpty() ? 0 : dataSet.getDataPoints().get(0).getValue(field).asFloat();
    }
}
