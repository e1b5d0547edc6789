/*
 * Runs a live wallpaper whose engine redraws an analog clock on a self-rescheduling timer. On two
 * more handlers it periodically starts the fitness and weather update services. Clock size,
 * position, background colour and the redraw rate are read from shared preferences on every frame,
 * so a change in settings shows on the next draw. A double tap can speak the current time and
 * cycle a stored colour, each switched on by a preference. Visibility and surface callbacks start
 * or cancel all three timers, and each timer re-posts itself only while the engine is visible.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.priteren.hexane.interactive.watchface.weather.WeatherUpdateService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClockWallpaperService extends WallpaperService {

    /**
     * Largest gap in milliseconds between two ACTION_DOWN events for them to count as a double
     * tap.
     */
    static final long RESET_THRESHOLD = 150;

    @Override
    public Engine onCreateEngine()

    {
        return new ClockWallpaperEngine();
    }

    private class ClockWallpaperEngine extends Engine {
        private Bitmap Scaled_BgImage_Main, BgImage;
        private Bitmap Scaled_BgImage, BgImage1, BgImage2, BgImage3, BgImage4, BgImage5,
                BgImage6, BgImage7, BgImage8, BgImage9, BgImage10;
        private Bitmap Scaled_BgImage1, Scaled_BgImage2, Scaled_BgImage3, Scaled_BgImage4, Scaled_BgImage5,
                Scaled_BgImage6, Scaled_BgImage7, Scaled_BgImage8, Scaled_BgImage9, Scaled_BgImage10;
        /**
         * Touchbackgroundswitcher indexes the tap colour table; because it starts at 1 and is
         * incremented before use, the first double tap selects entry 2.
         */
        int Red, Green, blue, Red1, Green1, blue1, Touchbackgroundswitcher = 1, Red_Wall, Green_Wall, blue_Wall;
        private final Handler handler = new Handler();
        private final Handler fitHandler = new Handler();
        private final Handler weatherHandler = new Handler();
        private AnalogClock clock;
        private Paint paint = new Paint();
        /**
         * Passed unchanged to the clock on every frame.
         */
        private int[] colors = new int[]{Color.RED, Color.BLUE, 0xffa2bc13};
        private boolean displayHandSec, visible = true;
        private int width, height, bgColor;
        private TextToSpeech mTTS;
        /**
         * Time of the previous unmatched tap; 0 means no tap is waiting for a partner.
         */
        private long mLastTouch;

        //Runnable
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        private final Runnable fitRunner = new Runnable() {
            @Override
            public void run() {
                fetchFitData();
            }
        };

        private final Runnable weatherRunner = new Runnable() {
            @Override
            public void run() {
                fetchWeatherData();
            }
        };

        /**
         * The timers start as soon as the engine is built because visible starts out true; after
         * that, each one keeps rescheduling itself.
         */
        public ClockWallpaperEngine() {

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);

            clock = new AnalogClock(getApplicationContext());

            // Draw the clock
            handler.post(drawRunner);
            // Fetch Fit Data Push in Handler for 3 min.
            fitHandler.post(fitRunner);
            // Fetch Weather Data Push in Handler for 1 hr.
            weatherHandler.post(weatherRunner);
            mLastTouch = 0;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // A new TextToSpeech engine is built each time the wallpaper becomes visible, since
            // the previous one is shut down when it is hidden; onInit runs later, and the language
            // is set only when it reports SUCCESS.
            if (visible) {
                // Text to Speech
                mTTS = new TextToSpeech(ClockWallpaperService.this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            mTTS.setLanguage(Locale.US);
                        } else {
                            Log.e("TTS", "Initialization failed");
                        }
                    }
                });
                // Posting starts the timers at once; each runner removes its own pending copy
                // before re-posting, so a chain that is still queued is not doubled.
                handler.post(drawRunner);
                fitHandler.post(fitRunner);
                weatherHandler.post(weatherRunner);

            } else {
                // Cancelling here, together with the visible check in each runner, stops all
                // periodic work while the wallpaper is hidden.
                handler.removeCallbacks(drawRunner);
                fitHandler.removeCallbacks(fitRunner);
                weatherHandler.removeCallbacks(weatherRunner);
                if (mTTS != null) {
                    mTTS.stop();
                    mTTS.shutdown();
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible stops a runner that is already executing from posting itself again.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
            fitHandler.removeCallbacks(fitRunner);
            weatherHandler.removeCallbacks(weatherRunner);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long now = System.currentTimeMillis();
                // Two downs within 150 ms count as a double tap: downs at 1000 and 1100 ms match,
                // while downs at 1000 and 1200 ms do not, and the second one then becomes the new
                // first tap.
                if (now - mLastTouch < RESET_THRESHOLD) {

                    // TAP Touch Preferences
                    SharedPreferences prefs = getSharedPreferences("livewallpaper", MODE_PRIVATE);
                    String speaktimeValue = prefs.getString("speaktime", "1");
                    // A stored "0" turns each feature on; the default "1" leaves it off.
                    float speaktime = Integer.parseInt(speaktimeValue);
                    String tapchangecolorValue = prefs.getString("tapchangecolor", "1");
                    float tapchangecolor = Integer.parseInt(tapchangecolorValue);

                    Date timerDate = new Date();
                    // The pattern "hh:mm a" in the US locale gives a 12-hour string such as "03:07
                    // PM" for the speech engine.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                    String text = simpleDateFormat.format(timerDate);

                    if (tapchangecolor == 0) {
                        ColorchangeTap();
                    }
                    if (speaktime == 0) {
                        mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    // Resetting to 0 makes a third quick tap start a new pair instead of firing
                    // again.
                    mLastTouch = 0;
                } else {
                    mLastTouch = now;
                }
            }
        }

        @Override
        public void onDestroy() {
            if (mTTS != null) {
                mTTS.stop();
                mTTS.shutdown();
            }
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            // Stored for draw(Canvas), which sizes and places the clock from them; both stay 0
            // until the first surface change.
            this.width = width;
            this.height = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {

            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                // lockCanvas can return null when the surface is not ready; the finally block
                // posts only a canvas that was actually locked, even if drawing throws.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    draw(canvas);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            // Removing any queued run first leaves a single pending redraw, even when draw() is
            // also called from a tap.
            handler.removeCallbacks(drawRunner);

            // SHOW Second Hand
            SharedPreferences settings = getSharedPreferences("livewallpaper", MODE_PRIVATE);
            String text = settings.getString("showsecondhand", "1");
            float check = Integer.parseInt(text);
            // With "showsecondhand" at "1" the clock redraws every second; any other value redraws
            // every minute.
            int delay = check == 1 ? 1000 : 60000;
            if (visible) {
                handler.postDelayed(drawRunner, delay);
            }
        }

        private void draw(Canvas canvas) {

            // Any exception thrown in this block is caught, so the caller still unlocks the canvas
            // and schedules the next frame.
            try {
                // CLOCK SIZE AND POSITION
                SharedPreferences prefs = getSharedPreferences("livewallpaper", MODE_PRIVATE);
                String x = prefs.getString("clocksize", "20");
                // The clock size is width * clocksize / 20 in floating point, so 20 spans the full
                // width and 10 half of it, the same scale as the alignment preview.
                float clocksize = Integer.parseInt(x);
                x = prefs.getString("clockposition", "14");
                // The clock centre's y is height / (clockposition / 6): the default 14 gives
                // height / 2.33, so about 823 px on a 1920 px surface.
                float clockposition = Integer.parseInt(x);
                // BG SelectiON
                x = prefs.getString("bgwallpaper", "1");
                Integer BgSelect = Integer.parseInt(x);
                int BgWall = Integer.parseInt(prefs.getString("bgwallpaperselect", "1"));

                // PAID AND UNPAID WATCH FACE SETTING PREFS
                SharedPreferences mypref = getSharedPreferences("mypref", MODE_PRIVATE);
                int s = mypref.getInt("paidwatchfaceswitch", 1);

                // BACKGROUND WALLPAPER COLOR
                //Wallpaper
                SharedPreferences color = getSharedPreferences("color", MODE_PRIVATE);
                // The background is black when no colour has been stored.
                Red_Wall = color.getInt("RED_BG_WALL", 0);
                Green_Wall = color.getInt("GREEN_BG_WALL", 0);
                blue_Wall = color.getInt("BLUE_BG_WALL", 0);

                //BG COLOR SET
                canvas.drawColor(Color.rgb(Red_Wall, Green_Wall, blue_Wall));

                //DRAW CALL
                clock.config(width / 2, height / (clockposition / 6), (int) (width * (clocksize / 20)),
                        new Date(), paint, colors,
                        displayHandSec);

                clock.draw(canvas);
            } catch (Exception e) {

            }
        }

        // METHOD TO CALL GOOGLE FIT SERVICE
        private void fetchFitData() {
            // Fetch GoogleFit Info
            Intent intent = new Intent(getApplicationContext(), GoogleFitService.class);
            intent.putExtra("requestType", 1);
            // From Android O onward this start has to go through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getApplicationContext().startForegroundService(intent);
            } else {
                getApplicationContext().startService(intent);
            }

            fitHandler.removeCallbacks(fitRunner);
            // 180000 ms is three minutes; the old callback is removed first so that only one chain
            // runs.
            int FitDelay = 180000;
            if (visible) {
                fitHandler.postDelayed(fitRunner, FitDelay);
            }
        }

        // METHOD TO CALL Weather SERVICE
        private void fetchWeatherData() {
            // Fetch Weather Info
            Intent intent = new Intent(getApplicationContext(), WeatherUpdateService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getApplicationContext().startForegroundService(intent);
            } else {
                getApplicationContext().startService(intent);
            }

            weatherHandler.removeCallbacks(weatherRunner);
            // 3600000 ms is one hour.
            int WeatherDelay = 3600000;
            if (visible) {
                weatherHandler.postDelayed(weatherRunner, WeatherDelay);
            }
        }

        /**
         * Steps through a 14-entry colour cycle, redraws at once, then saves the chosen RGB to the
         * "color" preferences under RED1, GREEN1 and BLUE1.
         */
        private void ColorchangeTap() {

            SharedPreferences color = getSharedPreferences("color", MODE_PRIVATE);
            Red1 = color.getInt("RED1", 252);
            Green1 = color.getInt("GREEN1", 102);
            blue1 = color.getInt("BLUE1", 27);

            // Because the counter is incremented before the checks, entry 14 sets it to 0, so the
            // next tap lands on 1 and the cycle repeats as 13, 14, 1, 2.
            Touchbackgroundswitcher++;
            if (Touchbackgroundswitcher == 1) {
                Red1 = 252;
                Green1 = 102;
                blue1 = 27;
            } else if (Touchbackgroundswitcher == 2) {
                Red1 = 227;
                Green1 = 215;
                blue1 = 104;
            } else if (Touchbackgroundswitcher == 3) {
                Red1 = 197;
                Green1 = 235;
                blue1 = 255;
            } else if (Touchbackgroundswitcher == 4) {
                Red1 = 255;
                Green1 = 15;
                blue1 = 51;
            } else if (Touchbackgroundswitcher == 5) {
                Red1 = 41;
                Green1 = 145;
                blue1 = 255;
            } else if (Touchbackgroundswitcher == 6) {
                Red1 = 240;
                Green1 = 255;
                blue1 = 0;
            } else if (Touchbackgroundswitcher == 7) {
                Red1 = 130;
                Green1 = 44;
                blue1 = 252;
            } else if (Touchbackgroundswitcher == 8) {
                Red1 = 0;
                Green1 = 216;
                blue1 = 38;
            } else if (Touchbackgroundswitcher == 9) {
                Red1 = 216;
                Green1 = 0;
                blue1 = 84;
            } else if (Touchbackgroundswitcher == 10) {
                Red1 = 216;
                Green1 = 157;
                blue1 = 0;
            } else if (Touchbackgroundswitcher == 11) {
                Red1 = 0;
                Green1 = 216;
                blue1 = 143;
            } else if (Touchbackgroundswitcher == 12) {
                Red1 = 72;
                Green1 = 20;
                blue1 = 250;
            } else if (Touchbackgroundswitcher == 13) {
                Red1 = 230;
                Green1 = 7;
                blue1 = 211;
            } else if (Touchbackgroundswitcher == 14) {
                Red1 = 60;
                Green1 = 255;
                blue1 = 251;
                Touchbackgroundswitcher = 0;
            }
            // draw() also replaces the pending redraw with a freshly scheduled one.
            draw();

            SharedPreferences settings = getSharedPreferences("color", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("RED1", Red1);
            editor.putInt("GREEN1", Green1);
            editor.putInt("BLUE1", blue1);
            // apply writes in the background, so the values are in memory before they reach disk.
            editor.apply();

        }
    }
}
