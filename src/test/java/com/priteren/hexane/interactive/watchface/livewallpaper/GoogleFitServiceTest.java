/*
 * Checks GoogleFitService through Phone. The paid face asks for a Fit read, the service saves the
 * daily totals recorded in HistoryClient, and the face shows those totals in kilometres or miles.
 * A second test checks that a failing read keeps the figures already saved.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitServiceTest {
    @Before
    public void setUp() {
        Phone.giveUsualState(51.5, -0.12);
        // HistoryClient's recorded data and failure setting are static, so they are cleared before
        // each test.
        HistoryClient.reset();
    }

    @Test
    public void savesTodaysTotalsThatThePaidFaceShowsInKilometresOrMiles() throws Exception {
        SharedPreferences mypref = Phone.app().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        mypref.edit().putInt("paidwatchfaceswitch", 2).commit();
        Phone.showWallpaper();
        // Showing the paid face is what requests the Fit start, and the test reuses that same
        // intent to run the service.
        Intent request = Phone.nextStart(GoogleFitService.class);
        assertEquals(1, request.getIntExtra("requestType", 0));

        long now = System.currentTimeMillis();
        HistoryClient.record(DataType.TYPE_STEP_COUNT_DELTA, 4000, now);
        // Two step records taken at the same moment are expected as a single daily total of 4000 +
        // 2345 = 6345.
        HistoryClient.record(DataType.TYPE_STEP_COUNT_DELTA, 2345, now);
        HistoryClient.record(DataType.TYPE_DISTANCE_DELTA, 5123, now);
        HistoryClient.record(DataType.TYPE_CALORIES_EXPENDED, 210.6f, now);
        Phone.run(GoogleFitService.class, request);

        SharedPreferences steps = Phone.app().getSharedPreferences("steps", Context.MODE_PRIVATE);
        assertEquals("6345", steps.getString("fit_steps", null));
        // 5123 m is saved as "5.12" and 210.6 kcal as "211".
        assertEquals("5.12", steps.getString("fit_distance", null));
        assertEquals("211", steps.getString("fit_calories", null));

        List<String> texts = Phone.nextFrameTexts();
        assertTrue(texts.toString(), texts.contains("6345") && texts.contains("5.12 KM") && texts.contains("211"));
        mypref.edit().putInt("Fit_distance_Setting_Switcher", 1).commit();
        // Fit_distance_Setting_Switcher 1 shows the same saved 5.12 km as "3.18 Mi".
        assertTrue(Phone.nextFrameTexts().contains("3.18 Mi"));
    }

    @Test
    public void failedReadKeepsSavedFigures() throws Exception {
        SharedPreferences steps = Phone.app().getSharedPreferences("steps", Context.MODE_PRIVATE);
        steps.edit().putString("fit_steps", "812").putString("fit_distance", "0.61").commit();
        HistoryClient.record(DataType.TYPE_STEP_COUNT_DELTA, 4000, System.currentTimeMillis());
        // Even with steps recorded, every read fails, so whenAll fails and nothing is written.
        HistoryClient.failReadsWith(new IllegalStateException("not signed in"));

        Phone.run(GoogleFitService.class, new Intent(Phone.app(), GoogleFitService.class)
                .putExtra("requestType", 1));

        // Both earlier figures survive unchanged.
        assertEquals("812", steps.getString("fit_steps", null));
        assertEquals("0.61", steps.getString("fit_distance", null));
    }
}
