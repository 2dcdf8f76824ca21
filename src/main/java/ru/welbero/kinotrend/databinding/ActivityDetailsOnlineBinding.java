package ru.welbero.kinotrend.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_details_online: the root and the list of online variants. The screen
 * inflates the layout and looks up the list itself.
 */
public final class ActivityDetailsOnlineBinding {
    public final CoordinatorLayout root;

    public final RecyclerView container;

    /**
     * It takes views that are already inflated and offers no inflate or bind of its own.
     */
    public ActivityDetailsOnlineBinding(CoordinatorLayout root, RecyclerView container) {
        this.root = root;
        this.container = container;
    }
}
