/*
 * Paints a round watch face as an Android View: a tinted background, a marker overlay, the date, a
 * digital clock with seconds, phone battery, RAM and storage use, pedometer figures, and a weather
 * icon with a temperature. Settings and data come from several SharedPreferences files. init()
 * reads them once at construction, and config() reads them again on each call, together with the
 * centre, size and battery level. onDraw paints nothing until config() has set paint, and the
 * scaled background and marker bitmaps exist only after config(). Each frame runs Calendar_data,
 * drawBg, drawWatchface and drawWeather in that order, sharing centre, radius, time strings and
 * paints through fields.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.priteren.hexane.interactive.watchface.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all drawing state in fields. Every position and text size is computed as a fraction of
 * radius from the centre (x, y), so the whole face scales with the size given to config.
 */
public class AnalogClock extends View {
    /**
     * Phone battery percentage as a zero-padded string such as "57" or "05". config writes it and
     * drawWatchface reads it. Because it is static, every instance shares the last value written.
     */
    public static String mSmartPhoneLevel = "00";
    /**
     * Static weather strings shared by all instances. init and config overwrite them from the
     * "weather" preferences, and drawWeather may rewrite Temp3 with a leading zero. MainIcon is
     * reread on every drawWeather call.
     */
    static String SunSet = "?", SunRise = "?", Temp3 = "0", LowTemp3 = "0", MaxTemp3 = "0", fTemp3 = "0", fLowTemp3 = "0", fMaxTemp3 = "0", MainIcon = "0";
    /**
     * Formats converted miles with two decimals, e.g. 3.106855 becomes "3.11".
     */
    private final DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Replaced by a fresh Calendar set to the current time on every Calendar_data and
     * drawWatchface call, so no frame reuses a stale time.
     */
    Calendar mCalendar;
    SharedPreferences weathersharedpreferences;
    String Calorie_Goal;
    String Steps_Goal;
    String Distance_Goal;
    /**
     * Half the size passed to config, using integer division. Offsets such as radius * 0.27 and
     * text sizes such as radius * 0.605 all derive from it.
     */
    private int radius;
    /**
     * onDraw checks this for null, so nothing is painted until config has stored a Paint here.
     */
    private Paint paint;
    private int[] colors;
    /**
     * Centre of the face. Full-face bitmaps are drawn with their top-left corner at (x - radius, y
     * - radius).
     */
    private float x;
    private float y;
    private boolean displayHandSec;
    Bitmap Bg_wall, Scaled_Bg_wall, Marker, Scaled_marker, Marker_free, Scaled_marker_free, Scaled_sun, sun, partly_cloudy, Scaled_partly_cloudy, cloudy, Scaled_cloudy, cloudy_night, Scaled_cloudy_night, broken_cloud, Scaled_broken_cloud, thunderstorm, Scaled_thunderstorm, showers, Scaled_showers, snow, Scaled_snow, night, Scaled_night, wind, Scaled_wind;
    Bitmap Bg_wall_square, Scaled_Bg_wall_square;
    Bitmap Marker_squareShadow, Scaled_marker_squareShadow, Marker_square, Scaled_marker_square, Marker_squareShadow_free, Scaled_marker_squareShadow_free;
    Bitmap Marker_square_free, Scaled_marker_square_free, sunrise_icon, Scaled_sunrise_icon, sunset_icon, Scaled_sunset_icon, MarkerShadow, Scaled_markerShadow, MarkerShadow_free, Scaled_markerShadow_free;
    Bitmap Sund, Scaled_Sund, Mon, Scaled_Mon, Tue, Scaled_Tue, Wed, Scaled_Wed, Thu, Scaled_Thu, Fri, Scaled_Fri, Sat, Scaled_Sat;
    Bitmap Progress10, Progress20, Progress30, Progress40, Progress50, Progress60, Progress70, Progress80, Progress90, Progress100, Scaled_progress;
    private BatteryManager mBatteryManager;
    Paint mPaintWeather_Temp, mPaintWeather_Max_Low_temp, mPaintBatteryText, mPaintPedometer_Steps, name, mPaintDigital_time_Hour, mPaintDigital_time_Min, mPaintDigital_time_Min1, mPaintDigital_time_AM_PM, mPaintDigital_time_AM_PM1, mPaint_complication_bg, mPaint_date, mPaint_date1, mPaint_date2;
    int Battery_progress, Top_Complication, Bottom_Complication, Right_Complication, Left_Complication;
    /**
     * scaledmFilterPaint draws the marker overlays and the storage icon with bitmap filtering and
     * no tint.
     */
    private Paint scaledmFilterPaint, scaledmFilterPaint2;
    private BroadcastReceiver receiver;
    /**
     * Names of the preference files opened in init: settings, accent colour, weather, and name.
     */
    public static final String MyPREFERENCES = "mypref";
    public static final String MyPREFERENCESName = "Name";
    public static final String ColorMyPREFERENCES = "color";
    public static final String WeatherPREFERENCES = "weather";
    SharedPreferences preferences;
    SharedPreferences Color_preferences;
    SharedPreferences sharedpreferencesName;
    String Name = "MARINE DIGITAL";
    int Background_setting_switcher = 0;
    int Clockhandswitcher = 0;
    int celsiusswitcher = 0;
    /**
     * 1 draws a 12-hour clock with AM/PM, 0 draws a 24-hour clock, and any other value draws no
     * digital time.
     */
    int digiclockswitcher = 1;
    int Minimal_clock = 1;
    int Middle_lines = 0;
    int Widget_shape = 0;
    int Transparent_widget_bg = 1;
    int Show_seconds_hand = 0;
    int Clock_Shadow = 0;
    int calories = 0;
    String miles = "0";
    String miles2 = "0";
    int milesforif;
    double valusefordistance = 0.762;
    /**
     * Calendar_data sets this to " KM" when distanceswitcher is 0 and to " Mi" when it is 1. This
     * initial value is kept only for other switcher values.
     */
    String distanceunit = " m";
    /**
     * 2 selects the full layout: the marker bitmap, RAM, storage and pedometer readouts, and the
     * optional seconds. Any other value selects the free layout. The preference default is 1.
     */
    int paidwatchfaceswitcher;
    /**
     * 0 shows the stored distance as kilometres unchanged. 1 converts it to miles in
     * Calendar_data.
     */
    int distanceswitcher = 0;
    /**
     * Compared with the size passed to config to decide whether the size-dependent bitmaps, the
     * battery reading and the colour paints are rebuilt.
     */
    private int sizeScaled = -1;
    /**
     * Red1, Green1 and blue1 hold the accent colour from the "color" preferences, with defaults
     * 252, 102, 27. This colour tints the icons, the background and the minute text.
     */
    int Red, Green, blue, colrset1, Red1, Green1, blue1;
    int Colors, Colors1;
    /**
     * colorfilter_rgb1 and ColorFilterRGB1 apply the accent colour in SRC_ATOP mode. The bitmap's
     * pixels take the accent colour while each keeps its own alpha, so icon shapes stay intact.
     */
    ColorFilter colorfilter_rgb1;
    Paint ColorFilterRGB1;
    ColorFilter colorfilter_rgb;
    Paint ColorFilterRGB;
    Bitmap Ram_icon, Scaled_Ram_icon, Storage_icon, Scaled_Storage_icon, Steps_icon, Scaled_Steps_icon, Steps_icon_small, Scaled_Steps_small_icon, Distance_icon, Scaled_Distance_icon, Calorie_icon, Scaled_Calorie_icon, Phone_icon, Scaled_Phone_icon;
    /**
     * Time and date strings rebuilt on every frame. am defaults to "Am" and becomes "AM" or "PM"
     * only in 12-hour mode.
     */
    String used12hours, used24hours, used24hours1, usedminutes, am = "Am", useddate = "";
    String usedweekday = "DD";
    String usedmonth = "MM";
    /**
     * Step count parsed from the "fit_steps" entry of the "steps" preferences.
     */
    int mStepsTotal = 0;
    int weekday, dates, tminutes, t12hours, month, t24hours;
    /**
     * hourss and minutess are hand angles in degrees. The two offsets hold the temperature anchor
     * computed in drawWeather.
     */
    float hourss, minutess, secondss, Weather_Temp_X_offset, Weather_Temp_Y_offset;
    /**
     * Phone_Fit_Distance is the raw stored distance string. Fit_Distance is the string actually
     * drawn, either that value or its conversion to miles.
     */
    private String Phone_Fit_Distance = "";
    private String Fit_Distance = "";
    private String Phone_Fit_Calories = "";
    /**
     * 0 pads single-digit hours with a leading zero, and any other value leaves them unpadded.
     * Minutes are padded in both cases.
     */
    int leadingzero;
    /**
     * Holds the Date passed to config.
     */
    private Calendar cal;


    /**
     * Every constructor creates cal before init runs. This means the preferences, paints and
     * source bitmaps are all ready before the first config call.
     */
    public AnalogClock(Context context) {
        super(context);
        cal = Calendar.getInstance();
        init();
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        cal = Calendar.getInstance();
        init();
    }

    public AnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cal = Calendar.getInstance();
        init();
    }


    /**
     * Must be called before the view can draw. It stores the centre, radius and paint, rereads
     * every setting, the weather strings and the step, distance and calorie data, then, inside the
     * size guard, rescales the full-face bitmaps, reads the battery and rebuilds the accent
     * paints. For example, size 400 gives radius 200 and 400×400 marker bitmaps.
     */
    public void config(float x, float y, int size, Date date, Paint paint, int[] colors, boolean displayHandSec) {
        this.x = x;
        this.y = y;
        this.paint = paint;
        this.colors = colors;
        this.displayHandSec = displayHandSec;
        this.cal.setTime(date);
        // Integer division, so size 401 also gives radius 200.
        this.radius = (size / 2);
        Red1 = Color_preferences.getInt("RED1", 252);
        Green1 = Color_preferences.getInt("GREEN1", 102);
        blue1 = Color_preferences.getInt("BLUE1", 27);
        paidwatchfaceswitcher = preferences.getInt("paidwatchfaceswitch", 1);
        Name = preferences.getString("Name", "MARINE DIGITAL");
        Clock_Shadow = preferences.getInt("clockshadowsettings", 0);
        Top_Complication = preferences.getInt("Top_Complication_Setting_Switcher", 1);
        // Defaults to 3 here, while init uses 1 when the key is absent.
        Bottom_Complication = preferences.getInt("Bottom_Complication_Setting_Switcher", 3);
        Background_setting_switcher = preferences.getInt("Background_setting_switcher", 1);
        Clockhandswitcher = preferences.getInt("clockhandswitchersetting", 0);
        Temp3 = weathersharedpreferences.getString("Temp2", "00");
        fTemp3 = weathersharedpreferences.getString("fTemp2", "00");
        MaxTemp3 = weathersharedpreferences.getString("MaxTemp2", "00");
        fMaxTemp3 = weathersharedpreferences.getString("fMaxTemp2", "00");
        LowTemp3 = weathersharedpreferences.getString("LowTemp2", "00");
        fLowTemp3 = weathersharedpreferences.getString("fLowTemp2", "00");
        SunSet = weathersharedpreferences.getString("SunSet2", "6.38 pm");
        SunRise = weathersharedpreferences.getString("SunRise2", "5.28 am");

        celsiusswitcher = preferences.getInt("temp", 0);

        digiclockswitcher = preferences.getInt("digitalclockltp", 1);
        leadingzero = preferences.getInt("leadingzerosettings", 0);

        Minimal_clock = preferences.getInt("Minimal_Watch_face_Switcher", 1);
        Middle_lines = preferences.getInt("hideglowlinessettings", 0);
        Widget_shape = preferences.getInt("Widgetshapesettingswitcher", 0);
        Transparent_widget_bg = preferences.getInt("transparentbgsettings", 1);
        Show_seconds_hand = preferences.getInt("showsecondhandsettings", 1);
        Steps_Goal = preferences.getString("Steps_Goal", "10000");
        Distance_Goal = preferences.getString("Distance_Goal", "10");
        Calorie_Goal = preferences.getString("Calorie_Goal", "2000");

        // Opens the separate "steps" preference file, which holds the fitness figures as strings.
        SharedPreferences preferences1 = getContext().getSharedPreferences("steps", Context.MODE_PRIVATE);
        String fitsteps = preferences1.getString("fit_steps", "00");
        // The default "00" parses to 0. A stored value that is not an integer throws
        // NumberFormatException out of config.
        mStepsTotal = Integer.parseInt(fitsteps);
        Phone_Fit_Distance = preferences1.getString("fit_distance", "0");
        Phone_Fit_Calories = preferences1.getString("fit_calories", "0");
        distanceswitcher = preferences.getInt("Fit_distance_Setting_Switcher", 0);
        // Everything in this block depends on size or on the accent colour, so it runs only when
        // size differs from sizeScaled.
        if (size != sizeScaled) {
            // The markers are scaled to size×size to exactly fill the square that drawBg places at
            // (x - radius, y - radius).
            Scaled_marker = Bitmap.createScaledBitmap(Marker, size, size, true);
            Scaled_marker_free = Bitmap.createScaledBitmap(Marker_free, size, size, true);
///Background////////////////////////////////
            Scaled_Bg_wall = Bitmap.createScaledBitmap(Bg_wall, size, size, true);
///battery///////////////////////
            int level = -1;
            // Both start at -1 and are replaced by the extras of the battery intent.
            float scale = -1;

            JSONObject data = new JSONObject();
            try {
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
                // without registering anything. This reads the battery level once per rebuild
                // rather than listening for changes.
                Intent batteryStatus = getContext().registerReceiver(null, ifilter);
                level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // scale is a float, so the division is not truncated. Level 57 of scale 100 gives
                // charge 0.57 and percentage 57.
                float charge = level / scale;
                int percentage = (int) ((level * 100) / scale);
                // data is filled only here, and the try catches only the JSONException that put
                // declares.
                data.put("capacity", percentage);
                DecimalFormat formater = new DecimalFormat("00");
                // The "00" pattern pads to at least two digits: 0.57 × 100 gives "57", level 5
                // gives "05", and a full battery gives "100".
                String status = formater.format(charge * 100.0f);
                mSmartPhoneLevel = status;
            } catch (JSONException e) {
                // Logs under the TAG constant from ContentValues.
                Log.e(ContentValues.TAG, e.getStackTrace().toString());
            }
            //Arc
            mPaint_complication_bg.setARGB(255, Red1, Green1, blue1);
            ////TEXT
            mPaintDigital_time_Min.setARGB(255, Red1, Green1, blue1);
            // Alpha 20 makes this copy of the minute paint a faint, nearly transparent version of
            // the accent colour.
            mPaintDigital_time_Min1.setARGB(20, Red1, Green1, blue1);
            ///ICONS
            int currentColor = Color.rgb(Red1, Green1, blue1);
            // The accent is rebuilt here so a colour change saved in preferences takes effect on
            // the next rebuild.
            colorfilter_rgb1 = new PorterDuffColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP);
            ColorFilterRGB1 = new Paint();
            ColorFilterRGB1.setFilterBitmap(true);
            ColorFilterRGB1.setColorFilter(colorfilter_rgb1);
            // ColorFilterRGB is built the same way from Red, Green and blue.
            int currentColor1 = Color.rgb(Red, Green, blue);
            colorfilter_rgb = new PorterDuffColorFilter(currentColor1, PorterDuff.Mode.SRC_ATOP);
            ColorFilterRGB = new Paint();
            ColorFilterRGB.setFilterBitmap(true);
            ColorFilterRGB.setColorFilter(colorfilter_rgb);
        }
    }

    /**
     * The order matters. Calendar_data sets the month, weekday and distance strings that
     * drawWatchface uses, and drawBg runs before the text so that the text is painted on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // paint is set only by config, so a frame before the first config call draws nothing.
        // Without this check, the missing scaled bitmaps would break drawing.
        if (paint != null) {
            Calendar_data();
            drawBg(canvas);
            drawWatchface(canvas);
            drawWeather(canvas);
        }
    }

    /**
     * Opens the preference files, builds every Paint, reads the same settings config reads, and
     * decodes the source bitmaps. Each drawable is cast to BitmapDrawable, so a resource that is
     * not a bitmap throws ClassCastException here.
     */
    public void init() {
        mCalendar = Calendar.getInstance();
        final long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);
        mBatteryManager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        // The preference handles must be opened before any of the reads below.
        Color_preferences = getContext().getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);
        preferences = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        weathersharedpreferences = getContext().getSharedPreferences(WeatherPREFERENCES, Context.MODE_PRIVATE);
        sharedpreferencesName = getContext().getSharedPreferences(MyPREFERENCESName, Context.MODE_PRIVATE);

        scaledmFilterPaint = new Paint();
        scaledmFilterPaint.setFilterBitmap(true);
        scaledmFilterPaint2 = new Paint();
        scaledmFilterPaint2.setFilterBitmap(true);
        scaledmFilterPaint2.setShadowLayer(3.5f, 0.0f, 0.0f, Color.BLACK);
        //Date
        mPaint_date = new TextPaint();
        // mPaint_date centres its text on the x coordinate. mPaint_date1 and mPaint_date2 are
        // right-aligned, so their text ends at the given x.
        mPaint_date.setARGB(255, 234, 255, 255);
        mPaint_date.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaint_date.setTextAlign(Paint.Align.CENTER);
        mPaint_date.setAntiAlias(true);

        mPaint_date1 = new TextPaint();
        mPaint_date1.setARGB(255, 169, 190, 201);
        mPaint_date1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaint_date1.setTextAlign(Paint.Align.RIGHT);
        mPaint_date1.setAntiAlias(true);

        mPaint_date2 = new TextPaint();
        mPaint_date2.setARGB(255, 169, 190, 201);
        mPaint_date2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaint_date2.setTextAlign(Paint.Align.RIGHT);
        mPaint_date2.setAntiAlias(true);
        //////Weather
        mPaintWeather_Temp = new TextPaint();
        mPaintWeather_Temp.setARGB(255, 234, 255, 255);
        mPaintWeather_Temp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaintWeather_Temp.setTextAlign(Paint.Align.CENTER);
        mPaintWeather_Temp.setAntiAlias(true);


        mPaintWeather_Max_Low_temp = new TextPaint();
        mPaintWeather_Max_Low_temp.setARGB(250, 250, 250, 250);
        // The temperature range and the hour use a different asset font from the other text
        // paints.
        mPaintWeather_Max_Low_temp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaintWeather_Max_Low_temp.setTextAlign(Paint.Align.CENTER);
        mPaintWeather_Max_Low_temp.setAntiAlias(true);

        ///////Battery
        mPaintBatteryText = new TextPaint();
        mPaintBatteryText.setARGB(250, 250, 250, 250);
        mPaintBatteryText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaintBatteryText.setTextAlign(Paint.Align.CENTER);
        // Adds a soft grey shadow, with blur 6.5 and offset 0.5 down, behind the battery, RAM and
        // storage percentages.
        mPaintBatteryText.setShadowLayer(6.5f, 0.0f, 0.5f, 0xff888888);
        mPaintBatteryText.setAntiAlias(true);
        //Digital Hour
        mPaintDigital_time_Hour = new TextPaint();
        mPaintDigital_time_Hour.setARGB(250, 250, 250, 250);
        mPaintDigital_time_Hour.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaintDigital_time_Hour.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_Hour.setAntiAlias(true);
        //Digital Min
        mPaintDigital_time_Min = new TextPaint();
        mPaintDigital_time_Min.setARGB(250, 250, 250, 250);
        mPaintDigital_time_Min.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaintDigital_time_Min.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_Min.setAntiAlias(true);

        mPaintDigital_time_Min1 = new TextPaint();
        mPaintDigital_time_Min1.setARGB(250, 250, 250, 250);
        mPaintDigital_time_Min1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaintDigital_time_Min1.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_Min1.setAntiAlias(true);

        mPaintDigital_time_AM_PM = new TextPaint();
        mPaintDigital_time_AM_PM.setARGB(250, 250, 250, 250);
        mPaintDigital_time_AM_PM.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaintDigital_time_AM_PM.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_AM_PM.setAntiAlias(true);

        mPaintDigital_time_AM_PM1 = new TextPaint();
        mPaintDigital_time_AM_PM1.setARGB(255, 234, 255, 255);
        mPaintDigital_time_AM_PM1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        mPaintDigital_time_AM_PM1.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_AM_PM1.setShadowLayer(6.5f, 0.0f, 0.5f, 0xff888888);
        mPaintDigital_time_AM_PM1.setAntiAlias(true);
        //Pedometer Steps
        mPaintPedometer_Steps = new TextPaint();
        mPaintPedometer_Steps.setARGB(255, 255, 255, 255);
        mPaintPedometer_Steps.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Condensed Bold.ttf"));
        // Left-aligned so the steps, distance and calorie lines start at the same x and grow to
        // the right.
        mPaintPedometer_Steps.setTextAlign(Paint.Align.LEFT);
        mPaintPedometer_Steps.setAntiAlias(true);
///Complications
        mPaint_complication_bg = new Paint();
        mPaint_complication_bg.setStrokeWidth(40f);
        mPaint_complication_bg.setAntiAlias(true);

////Name
        name = new TextPaint();
        name.setARGB(200, 255, 255, 80);
        name.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "euro.ttf"));
        // Fixed at 29 pixels, unlike the paints sized from radius while drawing.
        name.setTextSize(29);
        name.setFakeBoldText(true);
        name.setTextAlign(Paint.Align.CENTER);
        // Repeats the reads from config so the fields hold saved values before the first config
        // call.
        Red1 = Color_preferences.getInt("RED1", 252);
        Green1 = Color_preferences.getInt("GREEN1", 102);
        blue1 = Color_preferences.getInt("BLUE1", 27);
        paidwatchfaceswitcher = preferences.getInt("paidwatchfaceswitch", 1);
        Name = preferences.getString("Name", "MARINE DIGITAL");
        Clock_Shadow = preferences.getInt("clockshadowsettings", 0);
        Top_Complication = preferences.getInt("Top_Complication_Setting_Switcher", 1);
        Bottom_Complication = preferences.getInt("Bottom_Complication_Setting_Switcher", 1);
        Background_setting_switcher = preferences.getInt("Background_setting_switcher", 1);
        Clockhandswitcher = preferences.getInt("clockhandswitchersetting", 0);
        Temp3 = weathersharedpreferences.getString("Temp2", "00");
        fTemp3 = weathersharedpreferences.getString("fTemp2", "00");
        MaxTemp3 = weathersharedpreferences.getString("MaxTemp2", "00");
        fMaxTemp3 = weathersharedpreferences.getString("fMaxTemp2", "00");
        LowTemp3 = weathersharedpreferences.getString("LowTemp2", "00");
        fLowTemp3 = weathersharedpreferences.getString("fLowTemp2", "00");
        SunSet = weathersharedpreferences.getString("SunSet2", "6.38 pm");
        SunRise = weathersharedpreferences.getString("SunRise2", "5.28 am");
        celsiusswitcher = preferences.getInt("temp", 0);
        digiclockswitcher = preferences.getInt("digitalclockltp", 1);
        leadingzero = preferences.getInt("leadingzerosettings", 0);
        Minimal_clock = preferences.getInt("Minimal_Watch_face_Switcher", 1);
        Middle_lines = preferences.getInt("hideglowlinessettings", 0);
        Widget_shape = preferences.getInt("Widgetshapesettingswitcher", 0);
        Transparent_widget_bg = preferences.getInt("transparentbgsettings", 1);
        Show_seconds_hand = preferences.getInt("showsecondhandsettings", 1);
        Steps_Goal = preferences.getString("Steps_Goal", "10000");
        Distance_Goal = preferences.getString("Distance_Goal", "10");
        Calorie_Goal = preferences.getString("Calorie_Goal", "2000");

        SharedPreferences preferences1 = getContext().getSharedPreferences("steps", Context.MODE_PRIVATE);
        String fitsteps = preferences1.getString("fit_steps", "00");
        // Same parse as in config: "00" gives 0, and a value that is not an integer throws from
        // the constructor.
        mStepsTotal = Integer.parseInt(fitsteps);
        Phone_Fit_Distance = preferences1.getString("fit_distance", "0");
        Phone_Fit_Calories = preferences1.getString("fit_calories", "0");
        distanceswitcher = preferences.getInt("Fit_distance_Setting_Switcher", 0);

        //Arc
        mPaint_complication_bg.setARGB(255, Red1, Green1, blue1);
        ////TEXT
        mPaintDigital_time_Min.setARGB(255, Red1, Green1, blue1);
        mPaintDigital_time_Min1.setARGB(20, Red1, Green1, blue1);
        ///ICONS
        int currentColor = Color.rgb(Red1, Green1, blue1);
        colorfilter_rgb1 = new PorterDuffColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP);
        ColorFilterRGB1 = new Paint();
        ColorFilterRGB1.setFilterBitmap(true);
        ColorFilterRGB1.setColorFilter(colorfilter_rgb1);
        int currentColor1 = Color.rgb(Red, Green, blue);
        colorfilter_rgb = new PorterDuffColorFilter(currentColor1, PorterDuff.Mode.SRC_ATOP);
        ColorFilterRGB = new Paint();
        ColorFilterRGB.setFilterBitmap(true);
        ColorFilterRGB.setColorFilter(colorfilter_rgb);
        // Only the original bitmaps are decoded here. Scaled copies are made in config or on each
        // frame, since radius is unknown until config.
        Marker = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.round_marker, null)).getBitmap();
        Marker_free = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.bg_free_round, null)).getBitmap();
        Bg_wall = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.bg_wall_round, null)).getBitmap();
        sun = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.sun, null)).getBitmap();
        partly_cloudy = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.partlycloud, null)).getBitmap();
        cloudy = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.cloud, null)).getBitmap();
        cloudy_night = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.cloud_night, null)).getBitmap();
        broken_cloud = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.broken_cloud, null)).getBitmap();
        thunderstorm = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.thunderstorm, null)).getBitmap();
        showers = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.showrs, null)).getBitmap();
        snow = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.snow, null)).getBitmap();
        night = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.night, null)).getBitmap();
        wind = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.wind, null)).getBitmap();
        sunrise_icon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.sunrise_big, null)).getBitmap();
        sunset_icon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.sunset_big, null)).getBitmap();
        Phone_icon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.smartphone_white, null)).getBitmap();
        Ram_icon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.ram_icon, null)).getBitmap();
        Storage_icon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.storage_icon, null)).getBitmap();
        Steps_icon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.run_icon, null)).getBitmap();
        Steps_icon_small = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.steps, null)).getBitmap();
        Distance_icon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.distance_icon, null)).getBitmap();

    }


    /**
     * Draws the background tinted with the accent colour, then one of two untinted marker overlays
     * on top, both filling the 2·radius square around the centre.
     */
    private void drawBg(Canvas canvas) {
        ColorFilterRGB.setFilterBitmap(true);
        ColorFilterRGB.setColorFilter(colorfilter_rgb);
        // The tint comes from ColorFilterRGB1, so changing the accent colour recolours the whole
        // background bitmap.
        canvas.drawBitmap(Scaled_Bg_wall, x - radius, y - radius, ColorFilterRGB1);
///////////////watch face background
        if (paidwatchfaceswitcher == 2) {
            canvas.drawBitmap(Scaled_marker, x - radius, y - radius, scaledmFilterPaint);

        } else {
            canvas.drawBitmap(Scaled_marker_free, x - radius, y - radius, scaledmFilterPaint);
        }
    }

    /**
     * Reads the current time and builds the month and weekday names, the padded date, the time
     * strings and the display distance. drawWatchface recomputes the time strings from its own
     * Calendar, so what reaches the drawing from here is usedmonth, usedweekday, Fit_Distance and
     * distanceunit.
     */
    private void Calendar_data() {
        mCalendar = Calendar.getInstance();
        final long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);
        // Includes the fraction of a second: 12 s 500 ms gives 12.5.
        secondss = mCalendar.get(Calendar.SECOND)+mCalendar.get(Calendar.MILLISECOND)/1000.0f;
        // Six degrees per minute, so minute 15 gives 90.
        minutess = mCalendar.get(Calendar.MINUTE) * 6f;
        // HOUR runs 0 to 11, and the minutes add half a degree each. At 3:30 this gives 30/2 +
        // 3×30 = 105 degrees.
        hourss = mCalendar.get(Calendar.MINUTE) / 2f + mCalendar.get(Calendar.HOUR) * 30;
        // MONTH is zero-based, so 0 maps to "JAN" and 11 to "DEC".
        month = mCalendar.get(Calendar.MONTH);
        dates = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Compared with the Calendar day constants, so the mapping does not depend on their
        // numeric values.
        weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
        t24hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        used24hours = "" + t24hours;
        used24hours1 = "" + t24hours;
        t12hours = mCalendar.get(Calendar.HOUR);
        used12hours = "" + t12hours;
        am = "Am";
        tminutes = mCalendar.get(Calendar.MINUTE);
        usedminutes = "" + tminutes;
        if (month == 0)
            usedmonth = "JAN";
        else if (month == 1)
            usedmonth = "FEB";
        else if (month == 2)
            usedmonth = "MAR";
        else if (month == 3)
            usedmonth = "APR";
        else if (month == 4)
            usedmonth = "MAY";
        else if (month == 5)
            usedmonth = "JUN";
        else if (month == 6)
            usedmonth = "JUL";
        else if (month == 7)
            usedmonth = "AUG";
        else if (month == 8)
            usedmonth = "SEP";
        else if (month == 9)
            usedmonth = "OCT";
        else if (month == 10)
            usedmonth = "NOV";
        else if (month == 11)
            usedmonth = "DEC";
///Weekdays
        if (weekday == Calendar.MONDAY)
            usedweekday = "MONDAY";
        else if (weekday == Calendar.TUESDAY)
            usedweekday = "TUESDAY";
        else if (weekday == Calendar.WEDNESDAY)
            usedweekday = "WEDNESDAY";
        else if (weekday == Calendar.THURSDAY)
            usedweekday = "THURSDAY";
        else if (weekday == Calendar.FRIDAY)
            usedweekday = "FRIDAY";
        else if (weekday == Calendar.SATURDAY)
            usedweekday = "SATURDAY";
        else if (weekday == Calendar.SUNDAY)
            usedweekday = "SUNDAY";
        // Day 7 becomes "07", and day 15 stays "15".
        if (dates < 10) {
            useddate = "0" + dates;
        } else {
            useddate = "" + dates;
        }
        // Padded mode: 7:05 gives "07" and "05". When t12hours is 0 (hour 0 or 12), used12hours
        // becomes "12". used24hours also becomes "12", while used24hours1 stays "00" at midnight.
        if (leadingzero == 0) {
            if (t12hours < 10) {
                used12hours = "0" + t12hours;
            }

            if (tminutes < 10) {
                usedminutes = "0" + tminutes;
            }
            if (t24hours < 10) {
                used24hours = "0" + t24hours;
                used24hours1 = "0" + t24hours;
            }
            if (tminutes < 10) {
                usedminutes = "0" + tminutes;
            }
            if (t12hours == 0) {
                used12hours = "12";
            }
            if (t12hours == 0) {
                used24hours = "12";
            }

        } else {


            // Unpadded mode: 7:05 gives "7" and "05", and hour 0 still shows as "12" on the
            // 12-hour clock.
            if (t12hours < 10) {
                used12hours = "" + t12hours;
            }
            if (tminutes < 10) {
                usedminutes = "0" + tminutes;
            }
            if (t24hours < 10) {
                used24hours = "" + t24hours;
                used24hours1 = "" + t24hours;
            }
            if (tminutes < 10) {
                usedminutes = "0" + tminutes;
            }
            if (t12hours == 0) {
                used12hours = "12";
            }
            if (t12hours == 0) {
                used24hours = "12";
            }

        }

        // With the switcher at 1, a stored "5" becomes 5 × 0.621371 = 3.106855, shown as "3.11". A
        // value that is not numeric throws inside the try. The exception is swallowed, leaving the
        // previous Fit_Distance while the unit is already " Mi".
        try {
            if (distanceswitcher == 0) {
                Fit_Distance = Phone_Fit_Distance;
                distanceunit = " KM";
            } else if (distanceswitcher == 1) {
                distanceunit = " Mi";
                double miles = Double.parseDouble(Phone_Fit_Distance) * 0.621371;
                String mile = df.format(miles);
                Fit_Distance = mile;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads the time again and draws the date, RAM and storage use, the digital time with AM/PM,
     * seconds, phone battery and, in the full layout, the pedometer lines. The two layouts differ
     * in positions, sizes and which items appear.
     */
    private void drawWatchface(Canvas canvas) {
        mCalendar = Calendar.getInstance();
        final long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);

        // Whole seconds only, replacing the fractional value set by Calendar_data.
        secondss = mCalendar.get(Calendar.SECOND);
        minutess = mCalendar.get(Calendar.MINUTE) * 6f;
        hourss = mCalendar.get(Calendar.MINUTE) / 2f + mCalendar.get(Calendar.HOUR) * 30;
        month = mCalendar.get(Calendar.MONTH);
        dates = mCalendar.get(Calendar.DAY_OF_MONTH);
        weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
        t24hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        used24hours = "" + t24hours;
        used24hours1 = "" + t24hours;
        t12hours = mCalendar.get(Calendar.HOUR);
        used12hours = "" + t12hours;
        am = "Am";
        tminutes = mCalendar.get(Calendar.MINUTE);
        usedminutes = "" + tminutes;
        if (dates < 10) {
            useddate = "0" + dates;
        } else {
            useddate = "" + dates;
        }
///////AM PM
        if (digiclockswitcher == 1) {
            if (t12hours == 0) {
                used24hours = "12";
            }
            if (t24hours == 0) {
                used24hours = "12";
            }
            if (t24hours >= 12) {
                am = "PM";
            } else {
                am = "AM";
            }
            if (t24hours == 24) {
                am = "AM";
            }
            if (t12hours == 0) {
                used12hours = "12";
            }
        }
        // Applies the same padding rules as Calendar_data to the freshly read values.
        if (leadingzero == 0) {

            if (t12hours < 10) {
                used12hours = "0" + t12hours;
            }
            if (tminutes < 10) {
                usedminutes = "0" + tminutes;
            }
            if (t24hours < 10) {
                used24hours = "0" + t24hours;
                used24hours1 = "0" + t24hours;
            }
            if (tminutes < 10) {
                usedminutes = "0" + tminutes;
            }
            if (t12hours == 0) {
                used12hours = "12";
            }
            if (t12hours == 0) {
                used24hours = "12";
            }

        } else {
            if (t12hours < 10) {
                used12hours = "" + t12hours;
            }
            if (tminutes < 10) {
                usedminutes = "0" + tminutes;
            }
            if (t24hours < 10) {
                used24hours = "" + t24hours;
                used24hours1 = "" + t24hours;
            }
            if (tminutes < 10) {
                usedminutes = "0" + tminutes;
            }
            if (t12hours == 0) {
                used12hours = "12";
            }
            if (t12hours == 0) {
                used24hours = "12";
            }

        }

///seconds
        int secondsint = (int) secondss;
        String seconds_string = "" + secondsint;
        if (secondss < 10) {
            seconds_string = "0" + secondsint;
        }

        // Text sizes scale with the face: radius 200 gives 25 px and 38 px.
        mPaint_date1.setTextSize((float) (radius * 0.125));
        mPaint_date2.setTextSize((float) (radius * 0.19));
//////////Date
        if (paidwatchfaceswitcher == 2) {
            mPaint_date.setTextSize((float) (radius * 0.335));
            canvas.drawText(useddate, (float) (x + radius * 0.105), (float) (y - radius * 0.265), mPaint_date);
            canvas.drawText(usedmonth, (float) (x - radius * 0.05), (float) (y - radius * 0.415), mPaint_date1);
            canvas.drawText(usedweekday, (float) (x - radius * 0.05), (float) (y - radius * 0.26), mPaint_date2);
        } else {
            mPaint_date.setTextSize((float) (radius * 0.21));
            canvas.drawText(useddate, (float) (x + radius * 0.5), (float) (y - radius * 0.441), mPaint_date);
            canvas.drawText(usedmonth, (float) (x + radius * 0.082), (float) (y - radius * 0.265), mPaintDigital_time_AM_PM1);
            canvas.drawText(usedweekday, (float) (x - radius * 0.15), (float) (y - radius * 0.26), mPaint_date2);
        }
        mPaintDigital_time_Min.setTextSize((float) (radius * 0.605));
        mPaintDigital_time_Min1.setTextSize((float) (radius * 0.605));
        mPaintDigital_time_AM_PM.setTextSize((float) (radius * 0.14));
        mPaintDigital_time_AM_PM1.setTextSize((float) (radius * 0.28));

        // Rescaled on every frame from the original bitmap. Radius 200 gives a 26 px square.
        Scaled_Ram_icon = Bitmap.createScaledBitmap(Ram_icon, (int) (radius * 0.13), (int) (radius * 0.13), true);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        double ramAvail = mi.availMem;
        double ramTotal = mi.totalMem;
        // Percent of RAM in use. For example, 1.5 GB available of 4 GB gives 100 − 37.5 = 62.5.
        // The "##" pattern rounds half to even, so this shows "62".
        double RAMPer = (100 - (ramAvail / ramTotal) * 100);
        String Ram_percentage = new DecimalFormat("##").format(RAMPer);
        if (paidwatchfaceswitcher == 2) {
            canvas.drawBitmap(Scaled_Ram_icon, (float) (x + radius * 0.434), (float) (y - radius * 0.65), ColorFilterRGB1);
            canvas.drawText(Ram_percentage + "%", (float) (x + radius * 0.5), (float) (y - radius * 0.405), mPaintBatteryText);
        }
        // Both sizes start at -1, so if StatFs throws, the ratio is -1/-1 = 1 and the face shows
        // 0%.
        long iSDAvailSize1 = -1, iSDTotalSize = -1;
        double Storaage_Per;
        try {
            StatFs externalStat1 = new StatFs(Environment.getDataDirectory().getPath());
            externalStat1.restat(Environment.getDataDirectory().getPath());
            // Casting the block size to long makes the product long, so large partitions do not
            // overflow int arithmetic.
            iSDAvailSize1 = externalStat1.getAvailableBlocks() * (long) externalStat1.getBlockSize();
            iSDTotalSize = externalStat1.getTotalBytes();

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Percent of the data partition in use: 16 GB free of 64 GB gives 75.
        Storaage_Per = (100 - ((double) iSDAvailSize1 / (double) iSDTotalSize) * 100);
        String Storage_Per_string = new DecimalFormat("##").format(Storaage_Per);
        Scaled_Storage_icon = Bitmap.createScaledBitmap(Storage_icon, (int) (radius * 0.2), (int) (radius * 0.2), true);
        if (paidwatchfaceswitcher == 2) {
            canvas.drawBitmap(Scaled_Storage_icon, (float) (x + radius * 0.625), (float) (y + radius * 0.008), scaledmFilterPaint);
            canvas.drawText(Storage_Per_string + "%", (float) (x + radius * 0.725), (float) (y + radius * 0.312), mPaintBatteryText);
        }
        // Both modes centre the time at x − 0.27·radius. The 24-hour branch draws used24hours1,
        // which keeps "00" at midnight in padded mode.
        if (digiclockswitcher == 1) {
            canvas.drawText(used12hours + ":" + usedminutes, (float) (x - radius * 0.27), (float) (y + radius * 0.24), mPaintDigital_time_Min);
            if (paidwatchfaceswitcher == 2) {
                canvas.save();
                // Rotating −90° around the text's own anchor makes AM/PM read vertically. save and
                // restore keep the rotation from affecting later drawing.
                canvas.rotate(-90, (float) (x - radius * 0.875), (float) (y + radius * 0.015));
                canvas.drawText(am, (float) (x - radius * 0.875), (float) (y + radius * 0.015), mPaintDigital_time_AM_PM);
                canvas.restore();
            } else {
                canvas.drawText(am, (float) (x + radius * 0.72), (float) (y + radius * 0.27), mPaintDigital_time_AM_PM1);
            }
        } else if (digiclockswitcher == 0) {
            canvas.drawText(used24hours1 + ":" + usedminutes, (float) (x - radius * 0.27), (float) (y + radius * 0.24), mPaintDigital_time_Min);
        }
        // In the full layout, seconds appear only when the setting is 1. The free layout always
        // draws them near the bottom.
        if (paidwatchfaceswitcher == 2) {
            if (Show_seconds_hand == 1) {
                canvas.drawText(seconds_string, (float) (x + radius * 0.37), (float) (y + radius * 0.015), mPaintDigital_time_AM_PM1);
            }
        } else {
            canvas.drawText(seconds_string, (float) (x + radius * 0.02), (float) (y + radius * 0.67), mPaintDigital_time_AM_PM1);
        }
        mPaintBatteryText.setTextSize((float) (radius * 0.14));//This is phone battery level
        Scaled_Phone_icon = Bitmap.createScaledBitmap(Phone_icon, (int) (radius * 0.15), (int) (radius * 0.15), true);
        // The phone icon is tinted with the accent colour. The percentage shows the level from the
        // most recent battery read in config.
        canvas.drawBitmap(Scaled_Phone_icon, (float) (x + radius * 0.755), (float) (y - radius * 0.405), ColorFilterRGB1);
        canvas.drawText((mSmartPhoneLevel) + "%", (float) (x + radius * 0.825), (float) (y - radius * 0.145), mPaintBatteryText);
        //////Pedometer
        if (paidwatchfaceswitcher == 2) {
            mPaintPedometer_Steps.setTextSize((float) (radius * 0.12));

//Steps
            String Steps = mStepsTotal + "";
            canvas.drawText(Steps, (float) (x + radius * 0.22), (float) (y + radius * 0.438), mPaintPedometer_Steps);

///Distance
            String Fit_Distance_String = Fit_Distance + distanceunit;
            canvas.drawText(Fit_Distance_String, (float) (x + radius * 0.22), (float) (y + radius * 0.61), mPaintPedometer_Steps);
///Calories
            String Steps_Phone_Fit_Calories = Phone_Fit_Calories + "";
            canvas.drawText(Steps_Phone_Fit_Calories, (float) (x + radius * 0.22), (float) (y + radius * 0.787), mPaintPedometer_Steps);
        }
    }

    /**
     * Scales all ten weather icons on every frame, draws the one that matches the stored icon code
     * at a fixed spot in the upper left, then draws the temperature or a placeholder.
     */
    private void drawWeather(Canvas canvas) {
        ////Weather
        Scaled_sun = Bitmap.createScaledBitmap(sun, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_thunderstorm = Bitmap.createScaledBitmap(thunderstorm, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_cloudy = Bitmap.createScaledBitmap(cloudy, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_partly_cloudy = Bitmap.createScaledBitmap(partly_cloudy, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_cloudy_night = Bitmap.createScaledBitmap(cloudy_night, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_broken_cloud = Bitmap.createScaledBitmap(broken_cloud, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_wind = Bitmap.createScaledBitmap(wind, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_showers = Bitmap.createScaledBitmap(showers, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_snow = Bitmap.createScaledBitmap(snow, (int) (radius * 0.42), (int) (radius * 0.42), true);
        Scaled_night = Bitmap.createScaledBitmap(night, (int) (radius * 0.42), (int) (radius * 0.42), true);
        // The default "32" falls into the first branch and draws the sun icon. A code that matches
        // no branch draws no icon, and the temperature is still drawn.
        MainIcon = weathersharedpreferences.getString("mainIcon", "32");
        if (MainIcon.equals("32") || MainIcon.equals("34") || MainIcon.equals("36") || MainIcon.equals("01d")) {
            canvas.drawBitmap(Scaled_sun, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("19") || MainIcon.equals("20") || MainIcon.equals("21") || MainIcon.equals("22") || MainIcon.equals("23") || MainIcon.equals("24") || MainIcon.equals("50d") || MainIcon.equals("50n")) {
            canvas.drawBitmap(Scaled_wind, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("11") || MainIcon.equals("12") || MainIcon.equals("17") || MainIcon.equals("18") || MainIcon.equals("35") || MainIcon.equals("40") || MainIcon.equals("09d") || MainIcon.equals("09n") || MainIcon.equals("10d") || MainIcon.equals("10n")) {
            canvas.drawBitmap(Scaled_showers, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("5") || MainIcon.equals("6") || MainIcon.equals("7") || MainIcon.equals("8") || MainIcon.equals("9") || MainIcon.equals("10") || MainIcon.equals("13") || MainIcon.equals("14") || MainIcon.equals("15") || MainIcon.equals("16") || MainIcon.equals("41") || MainIcon.equals("42") || MainIcon.equals("43") || MainIcon.equals("46") || MainIcon.equals("13d") || MainIcon.equals("13n")) {
            canvas.drawBitmap(Scaled_snow, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("0") || MainIcon.equals("1") || MainIcon.equals("2") || MainIcon.equals("3") || MainIcon.equals("4") || MainIcon.equals("37") || MainIcon.equals("38") || MainIcon.equals("39") || MainIcon.equals("45") || MainIcon.equals("47") || MainIcon.equals("11d") || MainIcon.equals("11n")) {
            canvas.drawBitmap(Scaled_thunderstorm, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("25") || MainIcon.equals("26") || MainIcon.equals("27") || MainIcon.equals("28") || MainIcon.equals("03d") || MainIcon.equals("03n")) {
            canvas.drawBitmap(Scaled_cloudy, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("30") || MainIcon.equals("44") || MainIcon.equals("02d")) {
            canvas.drawBitmap(Scaled_partly_cloudy, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("29") || MainIcon.equals("02n")) {
            canvas.drawBitmap(Scaled_cloudy_night, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("31") || MainIcon.equals("33") || MainIcon.equals("01n")) {
            canvas.drawBitmap(Scaled_night, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        } else if (MainIcon.equals("04d") || MainIcon.equals("04n")) {
            canvas.drawBitmap(Scaled_broken_cloud, (float) (x - radius * 0.615), (float) (y - radius * 0.81), ColorFilterRGB1);
        }
        // The anchor is just left of the centre and 0.582·radius above it. With centre alignment,
        // the text is centred on this point.
        Weather_Temp_X_offset = (float) (x - radius * 0.038);
        Weather_Temp_Y_offset = (float) (y - radius * 0.582);
        mPaintWeather_Temp.setTextSize((float) (radius * 0.23));//This is temp
        // Single-digit positive temperatures get a leading zero
        try {
            // "7" becomes "07", while "0", negative values and text that is not an integer stay
            // unchanged. Because Temp3 is static, the padded value remains until config rereads
            // it.
            int temp = Integer.parseInt(Temp3);
            if (temp < 10 && temp > 0) {
                Temp3 = "0" + temp;
            }
        } catch (Exception e) {

        }
        // Both "00" and "290" draw the placeholder "- -" at a slightly larger size. This check
        // looks only at Temp3, even when Fahrenheit is selected.
        if (Temp3.equals("00") || Temp3.equals("290")) {
            mPaintWeather_Temp.setTextSize((float) (radius * 0.25));
            canvas.drawText("- -", (float) (x - radius * 0.038), (float) (y - radius * 0.582), mPaintWeather_Temp);
        }
        else {
            // 0 draws the Celsius string and 1 draws the Fahrenheit string. Any other value draws
            // no temperature.
            switch (celsiusswitcher) {
                case 0:
                    canvas.drawText(Temp3 + "°C", Weather_Temp_X_offset, Weather_Temp_Y_offset, mPaintWeather_Temp);
                    break;
                case 1:
                    canvas.drawText(fTemp3 + "°F", Weather_Temp_X_offset, Weather_Temp_Y_offset, mPaintWeather_Temp);
                    break;
                default:
                    break;
            }
        }
    }

}
