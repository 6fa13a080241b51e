// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose served library's
// native part cannot load on the JVM: an ImageView that shows GIF resources as GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * setImageURI is not overridden, so a GIF given by URI shows as a plain ImageView would show it,
 * unlike the library's view, which plays it.
 */
public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null && !isInEditMode()) {
            // src and background given in XML play as GIFs too.
            int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            if (src != 0) setImageResource(src);
            int background = attrs.getAttributeResourceValue(ANDROID_NS, "background", 0);
            if (background != 0) setBackgroundResource(background);
        }
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable gif = gif(resId);
        if (gif != null) setImageDrawable(gif);
        else super.setImageResource(resId);
    }

    @Override
    public void setBackgroundResource(int resId) {
        GifDrawable gif = gif(resId);
        if (gif != null) setBackground(gif);
        else super.setBackgroundResource(resId);
    }

    private GifDrawable gif(int resId) {
        try {
            return new GifDrawable(getResources(), resId);
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }
}
