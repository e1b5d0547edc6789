/*
 * Replaces BaseSurfaceHolder's locking methods so that each frame the engine draws lands on a
 * fresh 1080 × 1920 bitmap. Each posted frame becomes lastFrame and increments framesPosted, and
 * both are static, so the tests can inspect them directly. Frame draws as a normal canvas would,
 * but also keeps the strings and bitmaps passed to it.
 */
package com.priteren.hexane.interactive.watchface.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The window that Android gives a wallpaper engine is missing under Robolectric, so its surface
 * holder lends no canvas. This shadow lends a bitmap-backed canvas that records what is written and
 * keeps the last frame the engine posts.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowSurfaceHolder {
    /**
     * The surface size that Phone.showWallpaper reports to the engine and that each frame's bitmap
     * uses.
     */
    static int width = 1080;
    static int height = 1920;
    /**
     * Replaced on every post, so it only ever shows the most recent frame.
     */
    static Frame lastFrame;
    static int framesPosted;

    /**
     * Called from Phone.giveUsualState, because these static fields would otherwise carry over
     * from one test to the next.
     */
    static void reset() {
        lastFrame = null;
        framesPosted = 0;
    }

    @Implementation
    protected Canvas lockCanvas() {
        // Every frame starts on a new, fully transparent bitmap, so nothing from the previous
        // frame shows through.
        return new Frame(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        // The cast holds because every canvas the engine locks comes from lockCanvas above.
        lastFrame = (Frame) canvas;
        framesPosted++;
    }

    /** A canvas that draws for real and records the texts and bitmaps drawn on it. */
    static class Frame extends Canvas {
        final Bitmap bitmap;
        final List<String> texts = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();

        Frame(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Records the string before drawing it, so the tests can search a frame's texts
            // without reading pixels.
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Keeps the bitmap object itself, whose centre colour drawnColours later compares
            // against each icon's.
            bitmaps.add(bitmap);
            super.drawBitmap(bitmap, left, top, paint);
        }
    }
}
