/*
 * Inflates first_launch and finds every view once by id in the private constructor. The
 * first-launch screen then reaches the logo, the loading panel with its progress bar, and both
 * choice panels through final fields. A worker thread's progress step reaches progressBar from
 * here, but it must set it on the main thread.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.welbero.kinotrend.R;

/**
 * View binding of the first launch screen (layout first_launch): the logo with its label, the
 * loading panel with the update progress, and the two choice panels with their options.
 */
public final class FirstLaunchBinding {
    public final View root;
    public final TextView splashLabel;
    public final ImageView logo;
    /**
     * The loading panel and the two choice panels are separate containers, so the screen can show
     * one and hide the others by visibility alone.
     */
    public final LinearLayout loadingPanel;
    public final ProgressBar progressBar;
    /**
     * Each choice panel pairs with its two option rows. A listener set on a row covers the whole
     * option.
     */
    public final LinearLayout deviceChoicePanel;
    public final LinearLayout deviceFirstOption;
    public final LinearLayout deviceSecondOption;
    public final LinearLayout secondChoicePanel;
    public final LinearLayout secondChoiceFirstOption;
    public final LinearLayout secondChoiceSecondOption;

    private FirstLaunchBinding(View root) {
        this.root = root;
        splashLabel = root.findViewById(R.id.splashLabel);
        logo = root.findViewById(R.id.logo);
        loadingPanel = root.findViewById(R.id.loadingPanel);
        progressBar = root.findViewById(R.id.progressBar);
        deviceChoicePanel = root.findViewById(R.id.deviceChoicePanel);
        deviceFirstOption = root.findViewById(R.id.deviceFirstOption);
        deviceSecondOption = root.findViewById(R.id.deviceSecondOption);
        secondChoicePanel = root.findViewById(R.id.secondChoicePanel);
        secondChoiceFirstOption = root.findViewById(R.id.secondChoiceFirstOption);
        secondChoiceSecondOption = root.findViewById(R.id.secondChoiceSecondOption);
    }

    /**
     * Inflating without a parent leaves the root's layout attributes unused until the activity
     * sets root as its content.
     */
    public static FirstLaunchBinding inflate(LayoutInflater inflater) {
        return new FirstLaunchBinding(inflater.inflate(R.layout.first_launch, null, false));
    }
}
