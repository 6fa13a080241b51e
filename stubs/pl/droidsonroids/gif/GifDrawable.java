// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the served library's native decoder cannot
// load on the JVM. This one checks the GIF header (throwing for other data, as the library does) and
// plays the animation with android.graphics.Movie.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class GifDrawable extends Drawable implements Animatable {
    private static final long FRAME_MILLIS = 33;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Runnable nextFrame = this::invalidateSelf;
    private final int width;
    private final int height;
    private final long startTime = SystemClock.uptimeMillis();
    private Movie movie;
    private boolean running = true;

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(File file) throws IOException {
        this(readAll(new FileInputStream(file)));
    }

    private GifDrawable(byte[] data) throws IOException {
        if (data.length < 10 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') throw new IOException("not GIF data");
        // The logical screen size, little-endian, right after "GIF89a".
        width = (data[6] & 0xff) | (data[7] & 0xff) << 8;
        height = (data[8] & 0xff) | (data[9] & 0xff) << 8;
        movie = Movie.decodeByteArray(data, 0, data.length);
    }

    /** The GIF of this resource, or null when it is none. */
    public static GifDrawable createFromResource(Resources res, int id) {
        try {
            return new GifDrawable(res, id);
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null || width == 0 || height == 0) return;
        int duration = movie.duration();
        // Frames follow the time since construction and loop forever, and a stopped drawable shows
        // the first frame; the library keeps the GIF's loop count and pauses on the current frame.
        movie.setTime(running && duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (running && duration > 0) scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_MILLIS);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Stops the animation and drops the decoded frames; nothing is drawn after this. */
    public void recycle() {
        stop();
        movie = null;
    }

    /** The bytes of one decoded frame. */
    public int getFrameByteCount() {
        return width * height * 4;
    }
}
