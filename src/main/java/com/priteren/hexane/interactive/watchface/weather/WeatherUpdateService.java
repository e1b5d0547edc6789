/*
 * Runs as a foreground service that looks up the newest last-known location on the main thread,
 * then fetches the current weather on a worker thread. After the fetch, it posts back to the main
 * thread to save the answer and stop. The request address comes from the "weather" preferences, or
 * the default when none is saved, and gets metric units and coordinates appended. Saving converts
 * the JSON answer into rounded Celsius and Fahrenheit temperatures, local sunrise and sunset times
 * and an icon code. Any failure along the way leaves the stored values untouched.
 */
package com.priteren.hexane.interactive.watchface.weather;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.priteren.hexane.interactive.watchface.R;
import com.priteren.hexane.interactive.watchface.livewallpaper.GoogleFitService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Started by the wallpaper every hour: asks the weather server for the current weather at the
 * device's last known location and saves in the "weather" preferences what AnalogClock reads. With
 * no location, or no answer from the server, the saved weather stays.
 */
public class WeatherUpdateService extends Service {
    /**
     * Key in the "weather" preferences of the current-weather address, with its key, to which
     * the location and units are appended.
     */
    public static final String SERVER = "server";
    /**
     * Used when the preferences hold no SERVER entry; fetch appends parameters starting with "&",
     * so any saved address must already contain its query string.
     */
    static final String DEFAULT_SERVER = "https://api.openweathermap.org/data/2.5/weather?appid=";
    private static final String CHANNEL = "weather";
    /**
     * Id 2 keeps this notification apart from the Fit service's id 1.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Started with startForegroundService, so it must go to the foreground at once.
        startForeground(NOTIFICATION_ID, GoogleFitService.notification(this, CHANNEL,
                R.string.weather_channel, R.drawable.sun));
        // The preferences, location and address are all read on the main thread before the worker
        // starts, and the worker only gets these final copies.
        final SharedPreferences prefs = getSharedPreferences("weather", MODE_PRIVATE);
        final Location location = lastKnownLocation();
        final String server = prefs.getString(SERVER, DEFAULT_SERVER);
        final Handler main = new Handler(Looper.getMainLooper());
        // Android forbids network access on the main thread, so the fetch runs on its own thread.
        new Thread(() -> {
            // With no location, no request is made and the saved weather stays.
            JSONObject weather = location == null ? null : fetch(server, location);
            // Saving and stopSelf run back on the main thread, and stopping only after the save
            // means the service lives until the answer is stored.
            main.post(() -> {
                if (weather != null) {
                    save(prefs, weather);
                }
                stopSelf(startId);
            });
        }).start();
        return START_NOT_STICKY;
    }

    /** The newest fix of any enabled provider, or null without one or without permission. */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked; disabled ones contribute no fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The fix with the largest timestamp wins; when two times are equal, the provider
                // listed first keeps its place.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // If the permission check fails partway through the loop, the newest fix found before
            // the exception is still returned.
            Log.w("Weather", "No location permission", e);
        }
        return best;
    }

    /** The server's answer for the location in metric units, or null on any failure. */
    private static JSONObject fetch(String server, Location location) {
        HttpURLConnection connection = null;
        try {
            // For example, at 51.5, -0.12 this appends "&units=metric&lat=51.5&lon=-0.12" to the
            // saved address.
            URL url = new URL(server + "&units=metric&lat=" + location.getLatitude()
                    + "&lon=" + location.getLongitude());
            connection = (HttpURLConnection) url.openConnection();
            // Each timeout is 15 s, so an unresponsive server ends in an exception and a null
            // result instead of hanging the worker thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as no answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("Weather", "Server answered " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
                // character split across two 4096-byte reads is still decoded correctly.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            Log.w("Weather", "Weather fetch failed", e);
            return null;
        } finally {
            // The connection is released on every path, including the early non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void save(SharedPreferences prefs, JSONObject weather) {
        try {
            // A missing key throws before apply is called, so a partial answer writes none of the
            // keys.
            JSONObject main = weather.getJSONObject("main");
            JSONObject sys = weather.getJSONObject("sys");
            double temp = main.getDouble("temp");
            double max = main.getDouble("temp_max");
            double low = main.getDouble("temp_min");
            // Math.round rounds halves up, so 12.5 °C is saved as "13" and -0.5 as "0"; each
            // Fahrenheit value is converted from the unrounded Celsius figure before it is
            // rounded.
            prefs.edit()
                    .putString("Temp2", String.valueOf(Math.round(temp)))
                    .putString("MaxTemp2", String.valueOf(Math.round(max)))
                    .putString("LowTemp2", String.valueOf(Math.round(low)))
                    .putString("fTemp2", String.valueOf(Math.round(fahrenheit(temp))))
                    .putString("fMaxTemp2", String.valueOf(Math.round(fahrenheit(max))))
                    .putString("fLowTemp2", String.valueOf(Math.round(fahrenheit(low))))
                    .putString("SunRise2", clockTime(sys.getLong("sunrise")))
                    .putString("SunSet2", clockTime(sys.getLong("sunset")))
                    .putString("mainIcon", weather.getJSONArray("weather").getJSONObject(0).getString("icon"))
                    .apply();
        } catch (Exception e) {
            Log.w("Weather", "Unreadable weather answer", e);
        }
    }

    private static double fahrenheit(double celsius) {
        // The arithmetic is done in double, so there is no integer truncation: 20 °C gives 68 °F
        // and -40 °C gives -40 °F.
        return celsius * 9 / 5 + 32;
    }

    /** Unix seconds as the phone's local time in the form "5.28 am". */
    private static String clockTime(long unixSeconds) {
        // The server's seconds are multiplied by 1000 to get the milliseconds Date expects; the
        // default time zone supplies the local hour, and Locale.US plus lowercasing turn "AM" into
        // "am".
        return new SimpleDateFormat("h.mm a", Locale.US).format(new Date(unixSeconds * 1000))
                .toLowerCase(Locale.US);
    }
}
