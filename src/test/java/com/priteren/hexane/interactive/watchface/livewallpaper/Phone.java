/*
 * Stands in for Android's side of the wallpaper's life in these tests, using Robolectric shadows.
 * It sets up a fixed device state, starts and shows the engine, advances the main looper's
 * simulated clock, sends taps, and finds and runs the services the wallpaper starts. Time passes
 * only through idle and waitFor, so frame counts and schedules can be asserted exactly.
 * giveUsualState must run first in every test, since it also clears ShadowSurfaceHolder's frame
 * record.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/**
 * What Android does for the wallpaper on a phone, for the tests and the start: the phone's usual
 * state, the picker's start of the engine, taps and the services that the wallpaper asks for.
 */
final class Phone {
    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Battery at 57 %, 1 of 4 GiB of memory free, 400 of 1000 storage blocks free, a location. */
    static void giveUsualState(double latitude, double longitude) {
        Application app = app();
        // Clears the frame record so each test counts frames from zero.
        ShadowSurfaceHolder.reset();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // 57 out of a scale of 100 gives a battery level of 57 %.
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1 GiB free of 4 GiB total.
        memory.availMem = 1L << 30;
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 blocks in total, with 400 free and 400 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        // Without these permissions the weather service's location lookup would throw a
        // SecurityException.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, so this GPS fix is the newest one any provider reports.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    /** Creates the wallpaper service and its engine as the picker does, and shows it. */
    static WallpaperService.Engine showWallpaper() {
        WallpaperService service = Robolectric.setupService(ClockWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The calls follow the picker's order: create, size the surface to ShadowSurfaceHolder's
        // 1080 × 1920, then make it visible.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888,
                ShadowSurfaceHolder.width, ShadowSurfaceHolder.height);
        engine.onVisibilityChanged(true);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Completes speech setup the way a ready engine would, so speaking the time can work.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Runs whatever became due during start-up, including the first frame.
        idle();
        return engine;
    }

    static void idle() {
        // Runs everything that is already due without moving the simulated clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, running what falls due. */
    static void waitFor(Duration duration) {
        // Advances the paused looper's clock by the given duration and runs each task that falls
        // due along the way.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The texts of the frame the engine draws one second on. */
    static List<String> nextFrameTexts() {
        // The engine draws a new frame within one second, so after this wait lastFrame holds a
        // fresh frame.
        waitFor(Duration.ofSeconds(1));
        return ShadowSurfaceHolder.lastFrame.texts;
    }

    static void tap(WallpaperService.Engine engine) {
        // Sends a single ACTION_DOWN at (540, 960), the middle of the 1080 × 1920 surface, with no
        // matching up event.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 960, 0);
        engine.onTouchEvent(down);
        down.recycle();
    }

    /** The next service start the app asked for of the given class, or null. */
    static Intent nextStart(Class<? extends Service> service) {
        // Each call consumes the queue of started services, discarding starts of other classes
        // until it finds a match.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs a service as Android does and waits until it stops itself, 10 s at most. */
    static <T extends Service> T run(Class<T> service, Intent intent) throws InterruptedException {
        // startId 1 matches the id the service later passes to stopSelf, so the shadow records a
        // stop by itself.
        T running = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 10000;
        // Polls with real sleeps, because the weather fetch runs on a real worker thread, and
        // idles the main looper in between so that task listeners and posted callbacks run; after
        // 10 s it returns whether or not the service stopped.
        while (!shadowOf(running).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        return running;
    }
}
