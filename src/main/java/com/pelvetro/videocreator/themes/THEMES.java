package com.pelvetro.videocreator.themes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pelvetro.videocreator.R;

/**
 * The slideshow themes, listed by name in this order: each has a thumbnail, its music and its
 * transition from one photo to the next.
 */
public enum THEMES {
    Fade(R.drawable.theme_fade, R.raw.theme_fade) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            canvas.drawBitmap(from, 0, 0, null);
            Paint paint = new Paint();
            paint.setAlpha(Math.round(255 * progress));
            canvas.drawBitmap(to, 0, 0, paint);
        }
    },
    Slide(R.drawable.theme_slide, R.raw.theme_slide) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            float offset = from.getWidth() * progress;
            canvas.drawBitmap(from, -offset, 0, null);
            canvas.drawBitmap(to, from.getWidth() - offset, 0, null);
        }
    },
    Zoom(R.drawable.theme_zoom, R.raw.theme_zoom) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            int halfWidth = Math.round(from.getWidth() * progress / 2);
            int halfHeight = Math.round(from.getHeight() * progress / 2);
            int x = from.getWidth() / 2;
            int y = from.getHeight() / 2;
            canvas.drawBitmap(from, 0, 0, null);
            canvas.drawBitmap(to, null, new Rect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), null);
        }
    };

    private final int themeDrawable;
    private final int themeMusic;

    THEMES(int themeDrawable, int themeMusic) {
        this.themeDrawable = themeDrawable;
        this.themeMusic = themeMusic;
    }

    public int getThemeDrawable() {
        return themeDrawable;
    }

    public int getThemeMusic() {
        return themeMusic;
    }

    /**
     * Draws the frame at progress (0 to 1) of the way from one photo to the next; both bitmaps
     * have the canvas's size.
     */
    public abstract void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress);
}
