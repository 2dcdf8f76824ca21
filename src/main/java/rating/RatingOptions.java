package rating;

import java.util.Arrays;
import java.util.List;

/**
 * Shared state of the screens: the rating filter's choices ("0" means no rating filter), the
 * app's version name, whether the TV screens run, and the TV grid that the filter screen reloads.
 */
public final class RatingOptions {
    /**
     * Arrays.asList gives a fixed-size list: set() works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static List<String> ratings = Arrays.asList("0", "5", "6", "7", "8", "9");
    public static String versionName = "";
    public static boolean tvMode;
    public static boolean ratingFromModal;
    public static ru.welbero.kinotrend.ui.tv.VerticalGridFragment gridFragment;

    private RatingOptions() {
    }
}
