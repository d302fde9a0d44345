/*
 * Draws the splash animation scaled to fit the view. The frame time is the uptime elapsed since
 * startTime, taken modulo the GIF's duration. Every draw asks for another frame. If Movie cannot
 * decode the resource, the first frame is decoded as a bitmap and drawn still.
 */
package ir.telrolix.customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Plays the splash GIF in a loop from startTime; a startTime of 0 starts it again. */
public final class SplashGifView extends View {
    /**
     * Public so the activity and tests can reset it to 0; the next onDraw stamps it with the
     * current uptime.
     */
    public long startTime;
    private final Movie movie;
    // Drawn where the platform's Movie cannot decode the GIF, as under Robolectric.
    private final Bitmap firstFrame;

    public SplashGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        movie = Movie.decodeStream(getResources().openRawResource(R.raw.splash));
        // The raw resource is opened a second time, since the first stream was already read by
        // Movie.
        firstFrame = movie == null ? BitmapFactory.decodeStream(getResources().openRawResource(R.raw.splash)) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int width = movie != null ? movie.width() : firstFrame.getWidth();
        int height = movie != null ? movie.height() : firstFrame.getHeight();
        // Uniform fit: a 200x100 GIF in a 400x400 view gives min(2, 4) = 2, so it fills the width
        // and keeps its aspect.
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        canvas.scale(scale, scale);
        if (movie != null) {
            int duration = movie.duration();
            // A zero duration, as for a one-frame GIF, would make the modulo throw, so time 0 is
            // used. Otherwise 2500 ms elapsed with a 1000 ms duration gives 500.
            movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
            movie.draw(canvas, 0, 0);
        } else {
            canvas.drawBitmap(firstFrame, 0, 0, null);
        }
        // Redraws once per display frame for as long as the view is drawn; this is what drives the
        // animation.
        postInvalidateOnAnimation();
    }
}
