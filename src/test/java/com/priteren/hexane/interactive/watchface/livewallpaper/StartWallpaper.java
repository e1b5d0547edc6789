/*
 * Runs one scripted session under Robolectric against a local WeatherServer. The weather and
 * livewallpaper preferences are set first, then the wallpaper engine is started through Phone. The
 * Google Fit and weather services each run once with the start request that Phone.nextStart gives
 * for them, and the last surface frame is saved. Two taps on the same engine and a second saved
 * frame follow. Only after the server is closed is the settings activity built, its seek bar moved
 * and its whole window drawn into a bitmap.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.priteren.hexane.interactive.watchface.weather.WeatherUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;

import openweather.WeatherServer;

/**
 * The start, not a test: does under Robolectric what Android does when a user picks this live
 * wallpaper, then opens its settings screen as the picker's Settings button does, and saves what
 * each shows as PNG files under target/start/. Run it with: mvn test -Dtest=StartWallpaper
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartWallpaper {
    /**
     * A relative path, so the PNGs land under whatever working directory the run is launched from.
     */
    private static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        Phone.giveUsualState(51.5, -0.12);
        try (WeatherServer weather = new WeatherServer(Paths.get("stubs/openweather/places.csv"))) {
            // Written with commit, which stores synchronously, and before showWallpaper and the
            // service runs below, so the server url is already stored when they start.
            Phone.app().getSharedPreferences("weather", Context.MODE_PRIVATE).edit()
                    .putString(WeatherUpdateService.SERVER, weather.url()).commit();
            // Input for this run: a double tap changes the accent colour.
            Phone.app().getSharedPreferences("livewallpaper", Context.MODE_PRIVATE).edit()
                    .putString("tapchangecolor", "0").commit();

            WallpaperService.Engine engine = Phone.showWallpaper();
            Phone.waitFor(Duration.ofSeconds(3));
            Phone.run(GoogleFitService.class, Phone.nextStart(GoogleFitService.class));
            Phone.run(WeatherUpdateService.class, Phone.nextStart(WeatherUpdateService.class));
            Phone.waitFor(Duration.ofSeconds(1));
            // lastFrame is a static field, so this is whatever frame was drawn last before the
            // one-second wait ended.
            save(ShadowSurfaceHolder.lastFrame.bitmap, "wallpaper.png");

            Phone.tap(engine);
            // Two calls in a row make the double tap; the wait after it gives the engine time to
            // draw a new frame before lastFrame is read again.
            Phone.tap(engine);
            Phone.waitFor(Duration.ofSeconds(1));
            save(ShadowSurfaceHolder.lastFrame.bitmap, "wallpaper-after-double-tap.png");
        }

        // Built only after the try block has closed the weather server; setup() takes the activity
        // through create, start and resume, so its views exist and are laid out.
        ClockAlignSize screen = Robolectric.buildActivity(ClockAlignSize.class,
                new Intent(Phone.app(), ClockAlignSize.class)).setup().get();
        screen.seekBar.setProgress(12);
        Phone.idle();
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the decor view; at w360dp-h640dp-xxhdpi, three pixels per dp, a full-window view is 1080
        // by 1920 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        save(shot, "clock-size-screen.png");
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File(OUT, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; an existing file of the same
            // name is overwritten, and an IOException from opening or writing ends the run.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
