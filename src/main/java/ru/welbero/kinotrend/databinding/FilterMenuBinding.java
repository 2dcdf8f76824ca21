/*
 * Wraps a filter panel that is already inflated: bind takes its root view and finds the five items
 * by id beneath it, and nothing is inflated here.
 */
package ru.welbero.kinotrend.databinding;

import android.view.View;
import android.widget.TextView;

import ru.welbero.kinotrend.R;

/**
 * View binding of filter_menu, the filter panel of the phone's main screen: one item per filter
 * and reset.
 */
public final class FilterMenuBinding {
    public final View root;
    public final TextView titleCountry;
    public final TextView titleGenre;
    public final TextView titleQuality;
    public final TextView titleRating;
    public final TextView titleReset;

    private FilterMenuBinding(View root) {
        this.root = root;
        this.titleCountry = root.findViewById(R.id.title_country);
        this.titleGenre = root.findViewById(R.id.title_genre);
        this.titleQuality = root.findViewById(R.id.title_quality);
        this.titleRating = root.findViewById(R.id.title_rating);
        this.titleReset = root.findViewById(R.id.title_reset);
    }

    /**
     * Each call makes a new binding with fresh lookups; a null root throws NullPointerException in
     * the constructor.
     */
    public static FilterMenuBinding bind(View root) {
        return new FilterMenuBinding(root);
    }
}
