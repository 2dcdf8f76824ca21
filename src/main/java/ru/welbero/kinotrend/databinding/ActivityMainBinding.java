/*
 * Inflates activity_main without a parent and looks up the toolbar and the filter panel once, in
 * the private constructor, so inflate is the only way to get a binding.
 */
package ru.welbero.kinotrend.databinding;

import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import ru.welbero.kinotrend.R;

/**
 * View binding of activity_main: the drawer (also the root), the toolbar and the included filter
 * panel.
 */
public final class ActivityMainBinding {
    public final DrawerLayout root;
    /**
     * The same object as root, because the layout's top view is the drawer itself.
     */
    public final DrawerLayout drawer;
    public final Toolbar toolbar;
    public final FilterMenuBinding filter;

    private ActivityMainBinding(DrawerLayout root) {
        this.root = root;
        this.drawer = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        // The filter items are looked up inside the view with id filter only, through
        // FilterMenuBinding.bind.
        this.filter = FilterMenuBinding.bind(root.findViewById(R.id.filter));
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException unless the layout's top view is a DrawerLayout.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
