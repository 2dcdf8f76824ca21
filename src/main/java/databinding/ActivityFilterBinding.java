/*
 * Inflates activity_filter with no parent. The private constructor then finds the five filter text
 * views once by id, so the screen sets their text and click handlers through these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.welbero.kinotrend.R;

/** View binding of layout activity_filter, written like a generated one. */
public final class ActivityFilterBinding {
    public final View root;
    public final TextView country;
    public final TextView genre;
    public final TextView quality;
    public final TextView rating;
    public final TextView reset;

    private ActivityFilterBinding(View root) {
        this.root = root;
        this.country = root.findViewById(R.id.country);
        this.genre = root.findViewById(R.id.genre);
        this.quality = root.findViewById(R.id.quality);
        this.rating = root.findViewById(R.id.rating);
        this.reset = root.findViewById(R.id.reset);
    }

    /**
     * The only way to build the binding. Because no parent is given, the root's layout attributes
     * wait until the screen uses root as its content.
     */
    public static ActivityFilterBinding inflate(LayoutInflater inflater) {
        return new ActivityFilterBinding(inflater.inflate(R.layout.activity_filter, null, false));
    }
}
