package posters;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ru.welbero.kinotrend.ui.mobile.DetailActivity;

/**
 * Callbacks of a loaded poster bitmap, chosen by mode. Mode 9 hands the bitmap on to the callback
 * it wraps; mode 8 shows it as the background of the phone's film details.
 */
public final class PosterCallback implements Function1<Object, Object> {
    public final int mode;
    public final Object target;

    public PosterCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object invoke(Object bitmap) {
        switch (mode) {
            case 8: {
                ((DetailActivity) target).binding.backgroundImage.setImageBitmap((Bitmap) bitmap);
                return Unit.INSTANCE;
            }
            default: {
                // Any mode other than 8 forwards the bitmap. target must then be a Function1, and
                // its result is returned unchanged.
                return ((Function1<Object, Object>) target).invoke(bitmap);
            }
        }
    }
}
