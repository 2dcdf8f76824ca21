/*
 * Inflates activity_splash and finds each view once by id in the private constructor. This gives
 * the first-launch screen direct references to its progress bar, the sort panel and the option
 * rows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import ru.welbero.kinotrend.R;

/**
 * View binding of the 2.2.9 first-launch screen (layout activity_splash): the update progress,
 * the sort panel and the four options.
 */
public final class ActivitySplashBinding {
    /**
     * The tree's root, which the activity shows. Every other field belongs to it.
     */
    public final View rootView;
    public final ProgressBar updateProgress;
    public final LinearLayout sortContent;
    public final LinearLayout splashTv;
    /**
     * The options are LinearLayout rows, so click and focus listeners attach to the whole row
     * rather than to a child view.
     */
    public final LinearLayout splashMobile;
    public final LinearLayout sortByDate;
    public final LinearLayout sortByRating;

    private ActivitySplashBinding(View rootView) {
        this.rootView = rootView;
        updateProgress = rootView.findViewById(R.id.update_progress);
        sortContent = rootView.findViewById(R.id.sort_content);
        splashTv = rootView.findViewById(R.id.splash_tv);
        splashMobile = rootView.findViewById(R.id.splash_mobile);
        sortByDate = rootView.findViewById(R.id.sort_by_date);
        sortByRating = rootView.findViewById(R.id.sort_by_rating);
    }

    /**
     * No parent is passed, so the root's layout attributes apply only once it becomes the content
     * view.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
