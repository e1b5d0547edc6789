/*
 * Lets the user resize the analog clock preview with a seek bar. It starts from the saved
 * "clocksize" value and writes each new position back to the "livewallpaper" preferences. The
 * preview container is a square whose side is the screen width times the progress divided by 20,
 * and it stays centred in its parent. The wallpaper engine reads the same key when it draws, so
 * the preview and the wallpaper use the same scale.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.priteren.hexane.interactive.watchface.R;

public class ClockAlignSize extends Activity {

    SeekBar seekBar;
    ImageView clockimg;
    View Bglayout, Imglayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.clockalign);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getActionBar().setDisplayShowTitleEnabled(false);
        seekBar = findViewById(R.id.seekBar);
        clockimg = findViewById(R.id.AnalogClock);
        Imglayout = findViewById(R.id.imglayout);
        Bglayout = findViewById(R.id.bg);
        Imglayout.setY(-253);

        // Clock Size Pickup From Preferences
        SharedPreferences prefs = getSharedPreferences("livewallpaper", MODE_PRIVATE);
        // The size is stored as a string, so it is parsed here; the default "20" gives a preview
        // as wide as the screen, and a non-numeric stored value would make parseInt throw.
        String text = prefs.getString("clocksize", "20");
        int check = Integer.parseInt(text);

        //Progress Bar Set At Start Of Activity
        seekBar.setProgress(check);

        //ImageView Size Set At Start Of Acitvity
        Display display = getWindowManager().getDefaultDisplay();
        Point size1 = new Point();
        display.getSize(size1);
        int width = size1.x;
        // The multiplication happens before the integer division, so the fraction is not lost: on
        // a 1080-pixel-wide screen, progress 10 gives 1080 * 10 / 20 = 540.
        int a = width * check / 20;
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(a, a);
        Imglayout.setLayoutParams(layoutParams1);
        // New layout params drop any rules that came from the layout file, so the centring rule is
        // added again and the params are reapplied.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) Imglayout.getLayoutParams();
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        Imglayout.setLayoutParams(params1);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progressChanged, boolean fromUser) {

                SharedPreferences prefs = getSharedPreferences("livewallpaper", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Saves on every change, whether or not it came from the user, as a string to
                // match what onCreate and the wallpaper parse; apply writes in the background.
                editor.putString("clocksize", String.valueOf(progressChanged));
                editor.apply();

                //Changes Size Of ImageView
                Display display1 = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display1.getSize(size);
                int width = size.x;
                // Same formula as in onCreate, so progress 0 shrinks the preview to nothing.
                int a = width * progressChanged / 20;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(a, a);
                Imglayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Imglayout.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                Imglayout.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
