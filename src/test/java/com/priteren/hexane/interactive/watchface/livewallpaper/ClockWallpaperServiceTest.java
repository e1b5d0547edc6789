/*
 * Draws the live wallpaper into ShadowSurfaceHolder's recording canvas and checks the results
 * through Phone. The tests check pixels, frame counts over simulated time, double-tap effects, the
 * texts of the paid face, the 12- and 24-hour formats and the weather icon chosen for each icon
 * code. clockAt moves the default time zone so that the clock reads a chosen hour, and tearDown
 * restores the original zone afterwards.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;

import com.priteren.hexane.interactive.watchface.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ClockWallpaperServiceTest {
    /**
     * Saved before any test changes the default zone, because clockAt changes it for the whole
     * JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Every test starts with the same battery, memory, storage, permissions and location, and
        // with a cleared frame record.
        Phone.giveUsualState(51.5, -0.12);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static SharedPreferences prefs(String name) {
        return Phone.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static int pixel(int x, double y) {
        // The y coordinate is truncated to a whole row.
        return ShadowSurfaceHolder.lastFrame.bitmap.getPixel(x, (int) y);
    }

    @Test
    public void drawsBackgroundAndFaceAtSavedSizeEverySecondWhileShown() {
        prefs("color").edit().putInt("RED_BG_WALL", 10).putInt("GREEN_BG_WALL", 60)
                .putInt("BLUE_BG_WALL", 110).commit();
        prefs("livewallpaper").edit().putString("clocksize", "10").commit();
        WallpaperService.Engine engine = Phone.showWallpaper();

        // Radius 1080 x 10 / 20 / 2 = 270 around (540, 1920 / (14 / 6)); the tinted disc shows
        // between the overlay (0.9 of the radius) and the edge.
        double centre = 1920 / (14 / 6f);
        assertEquals(Color.rgb(10, 60, 110), pixel(5, 5));
        assertEquals(Color.rgb(252, 102, 27), pixel(540, centre - 0.95 * 270));
        assertEquals(Color.rgb(10, 60, 110), pixel(540, centre - 1.05 * 270));

        int frames = ShadowSurfaceHolder.framesPosted;
        Phone.waitFor(Duration.ofSeconds(1));
        // With the second hand shown, one more second of simulated time produces exactly one more
        // frame.
        assertEquals(frames + 1, ShadowSurfaceHolder.framesPosted);

        prefs("livewallpaper").edit().putString("showsecondhand", "0").commit();
        Phone.waitFor(Duration.ofSeconds(1));
        Phone.waitFor(Duration.ofSeconds(30));
        // With the second hand off, 31 seconds of simulated time produce only one frame, and the
        // next 30 seconds produce one more.
        assertEquals(frames + 2, ShadowSurfaceHolder.framesPosted);
        Phone.waitFor(Duration.ofSeconds(30));
        assertEquals(frames + 3, ShadowSurfaceHolder.framesPosted);

        engine.onVisibilityChanged(false);
        Phone.waitFor(Duration.ofMinutes(5));
        // While the wallpaper is hidden, no frames are drawn even after five minutes.
        assertEquals(frames + 3, ShadowSurfaceHolder.framesPosted);
        engine.onVisibilityChanged(true);
        Phone.idle();
        // Becoming visible again draws one frame at once, without waiting for the clock.
        assertEquals(frames + 4, ShadowSurfaceHolder.framesPosted);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        Phone.waitFor(Duration.ofMinutes(5));
        // Once the surface is destroyed, no frames are posted even while visible.
        assertEquals(frames + 4, ShadowSurfaceHolder.framesPosted);
    }

    @Test
    public void doubleTapChangesAccentAndSpeaksTimeWhenTurnedOn() throws InterruptedException {
        // Setting both preferences to "0" switches both features on, as the test expects.
        prefs("livewallpaper").edit().putString("tapchangecolor", "0").putString("speaktime", "0").commit();
        WallpaperService.Engine engine = Phone.showWallpaper();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        Phone.tap(engine);
        Thread.sleep(200);
        Phone.tap(engine);
        // Two taps 200 ms apart are too slow to count as a double tap, so the colour stays and
        // nothing is spoken.
        assertFalse(prefs("color").contains("RED1"));
        assertNull(tts.getLastSpokenText());

        Thread.sleep(200);
        Phone.tap(engine);
        Phone.tap(engine);
        // Back-to-back taps count as a double tap: the accent changes to 227, 215, 104, and the
        // spoken time has the form "07:05 PM".
        assertEquals(227, prefs("color").getInt("RED1", 0));
        assertEquals(215, prefs("color").getInt("GREEN1", 0));
        assertEquals(104, prefs("color").getInt("BLUE1", 0));
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().matches("\\d\\d:\\d\\d [AP]M"));

        // The next frame shows the new accent on the face's rim.
        Phone.waitFor(Duration.ofSeconds(1));
        // At the default size the radius is 540, half the 1080 width, so the rim probe sits 0.95 ×
        // 540 = 513 pixels above the centre.
        assertEquals(Color.rgb(227, 215, 104), pixel(540, 1920 / (14 / 6f) - 0.95 * 540));
    }

    @Test
    public void paidFaceShowsMemoryAndStorageUse() {
        prefs("mypref").edit().putInt("paidwatchfaceswitch", 2).commit();
        Phone.showWallpaper();
        List<String> texts = Phone.nextFrameTexts();
        // From Phone's usual state: 1 of 4 GiB free is 75 % of memory used, 400 of 1000 blocks
        // free is 60 % of storage used, and the battery is at 57 %.
        assertTrue(texts.toString(), texts.contains("75%"));
        assertTrue(texts.toString(), texts.contains("60%"));
        assertTrue(texts.toString(), texts.contains("57%"));
    }

    /** Sets the phone's zone so that the local time is now hour:00 and a few seconds. */
    private static void clockAt(int hour) {
        long now = System.currentTimeMillis();
        long day = 86400000L;
        // The offset is the target time of day minus the current UTC time of day, plus 2 s,
        // wrapped into half a day either way. For example, at 10:30:00 UTC with hour 9, the offset
        // is -1:29:58, so the local time reads 09:00:02.
        long offset = Math.floorMod(hour * 3600000L - Math.floorMod(now, day) + 2000 + day / 2, day) - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
    }

    @Test
    public void timeFollowsTwelveOrTwentyFourHoursAndLeadingZero() {
        Phone.showWallpaper();
        clockAt(0);
        // The 2 s lead plus the 1 s wait inside nextFrameTexts still show minute :00, since the
        // frame is drawn at about hour:00:03.
        List<String> texts = Phone.nextFrameTexts();
        // The default is 12-hour time with a leading zero: midnight shows "12:00 AM", 9 o'clock
        // "09:00" and 13 o'clock "01:00 PM".
        assertTrue(texts.toString(), texts.contains("12:00") && texts.contains("AM"));
        clockAt(9);
        assertTrue(Phone.nextFrameTexts().contains("09:00"));
        clockAt(13);
        texts = Phone.nextFrameTexts();
        assertTrue(texts.toString(), texts.contains("01:00") && texts.contains("PM"));

        // digitalclockltp 0 switches to 24-hour time, so midnight reads "00:00".
        prefs("mypref").edit().putInt("digitalclockltp", 0).commit();
        clockAt(0);
        assertTrue(Phone.nextFrameTexts().contains("00:00"));
        clockAt(13);
        assertTrue(Phone.nextFrameTexts().contains("13:00"));

        // leadingzerosettings 1 drops the zero ("9:00"), and switching back to 12-hour time still
        // shows midnight as "12:00".
        prefs("mypref").edit().putInt("leadingzerosettings", 1).commit();
        clockAt(9);
        assertTrue(Phone.nextFrameTexts().contains("9:00"));
        prefs("mypref").edit().putInt("digitalclockltp", 1).commit();
        clockAt(0);
        assertTrue(Phone.nextFrameTexts().contains("12:00"));
    }

    @Test
    public void weatherIconFollowsIconCodeGroupsAndDashesBeforeAnyWeather() {
        Phone.showWallpaper();
        // Before any weather has been saved, the face shows "- -".
        assertTrue(Phone.nextFrameTexts().contains("- -"));

        // The same code number can map to different icons by its suffix: "01d" maps to sun but
        // "01n" to night, and "02d" to partlycloud but "02n" to cloud_night.
        String[] codes = {"01d", "50n", "10n", "13d", "11d", "03n", "02d", "02n", "01n", "04d"};
        int[] icons = {R.drawable.sun, R.drawable.wind, R.drawable.showrs, R.drawable.snow,
                R.drawable.thunderstorm, R.drawable.cloud, R.drawable.partlycloud,
                R.drawable.cloud_night, R.drawable.night, R.drawable.broken_cloud};
        int[] colours = new int[icons.length];
        for (int j = 0; j < icons.length; j++) {
            // Each icon is identified by its centre pixel colour, so a drawn bitmap can be matched
            // to its icon.
            colours[j] = centre(BitmapFactory.decodeResource(Phone.app().getResources(), icons[j]));
        }
        for (int i = 0; i < codes.length; i++) {
            prefs("weather").edit().putString("mainIcon", codes[i]).commit();
            Phone.waitFor(Duration.ofSeconds(1));
            Set<Integer> drawn = drawnColours();
            for (int j = 0; j < icons.length; j++) {
                // Exactly one icon may appear in a frame: the one at the same index as the code.
                assertEquals(codes[i] + " draws icon " + j, i == j, drawn.contains(colours[j]));
            }
        }
        // A code outside every group draws no weather icon at all.
        prefs("weather").edit().putString("mainIcon", "99x").commit();
        Phone.waitFor(Duration.ofSeconds(1));
        Set<Integer> drawn = drawnColours();
        for (int colour : colours) {
            assertFalse(drawn.contains(colour));
        }
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The centre colours of the bitmaps the last frame drew; each placeholder icon has its own. */
    private static Set<Integer> drawnColours() {
        Set<Integer> colours = new HashSet<>();
        for (Bitmap bitmap : ShadowSurfaceHolder.lastFrame.bitmaps) {
            colours.add(centre(bitmap));
        }
        return colours;
    }
}
