/*
 * Checks two paths of WeatherUpdateService under Robolectric. In the first, a run against a local
 * WeatherServer stores the nearest place's figures in the weather preferences, and the wallpaper
 * then shows them in either unit. In the second, a run against a server that is already closed
 * must leave a stored temperature alone. Both tests read and write the weather preferences through
 * weather().
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.priteren.hexane.interactive.watchface.weather.WeatherUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.TimeZone;

import openweather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest {
    private static SharedPreferences weather() {
        return Phone.app().getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    @Test
    public void savesNearestPlacesWeatherThatTheFaceShowsInCelsiusOrFahrenheit() throws Exception {
        Phone.giveUsualState(29.9, 31.3);
        Phone.showWallpaper();
        Intent request = Phone.nextStart(WeatherUpdateService.class);
        // The default zone is GMT+02:00 only around the service run and is restored in finally, so
        // the stored sunrise and sunset strings are formed in that zone while later tests keep the
        // usual default.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try (WeatherServer server = new WeatherServer(Paths.get("stubs/openweather/places.csv"))) {
            weather().edit().putString(WeatherUpdateService.SERVER, server.url()).commit();
            Phone.run(WeatherUpdateService.class, request);
        } finally {
            TimeZone.setDefault(zone);
        }

        // Temp2 holds Celsius and fTemp2 Fahrenheit from the same served temperature: 21 × 9/5 +
        // 32 = 69.8, which rounds to 70.
        assertEquals("21", weather().getString("Temp2", null));
        assertEquals("70", weather().getString("fTemp2", null));
        assertEquals("16", weather().getString("LowTemp2", null));
        assertEquals("24", weather().getString("MaxTemp2", null));
        assertEquals("01d", weather().getString("mainIcon", null));
        assertEquals("6.40 am", weather().getString("SunRise2", null));
        assertEquals("4.59 pm", weather().getString("SunSet2", null));

        assertTrue(Phone.nextFrameTexts().contains("21°C"));
        // Writing temp = 1 into mypref switches the shown unit, so the next frame must carry 70°F
        // instead of 21°C.
        Phone.app().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("temp", 1).commit();
        assertTrue(Phone.nextFrameTexts().contains("70°F"));
    }

    @Test
    public void serverDownKeepsSavedWeather() throws Exception {
        Phone.giveUsualState(51.5, -0.12);
        String url;
        // The server is closed as soon as its url is read, so nothing answers on that port when
        // the service runs and its request fails.
        try (WeatherServer server = new WeatherServer(Paths.get("stubs/openweather/places.csv"))) {
            url = server.url();
        }
        // The stored Temp2 of 9 is the value that must survive the failed request.
        weather().edit().putString(WeatherUpdateService.SERVER, url).putString("Temp2", "9").commit();

        // A plain intent is used rather than one from Phone.nextStart, since this test shows no
        // wallpaper.
        Phone.run(WeatherUpdateService.class, new Intent(Phone.app(), WeatherUpdateService.class));

        assertEquals("9", weather().getString("Temp2", null));
    }
}
