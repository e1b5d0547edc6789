/*
 * Opens the ClockAlignSize screen under Robolectric and checks that its seek bar starts at 20 with
 * the preview as wide as the display. Moving the bar to 7 should save "7" as the clock size and
 * resize the preview to a centred square of width × 7 / 20.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockAlignSizeTest {
    @Test
    public void seekBarSavesSizeAndSizesCentredPreview() {
        ClockAlignSize screen = Robolectric.setupActivity(ClockAlignSize.class);
        int width = screen.getWindowManager().getDefaultDisplay().getWidth();
        // Progress 20 is the full size, which matches a preview as wide as the display.
        assertEquals(20, screen.seekBar.getProgress());
        assertEquals(width, screen.Imglayout.getLayoutParams().width);

        screen.seekBar.setProgress(7);

        assertEquals("7", screen.getSharedPreferences("livewallpaper", Context.MODE_PRIVATE)
                .getString("clocksize", null));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.Imglayout.getLayoutParams();
        // The division is integer division: a display 1080 wide gives a 378-pixel square.
        assertEquals(width * 7 / 20, params.width);
        assertEquals(width * 7 / 20, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }
}
