/*
 * A custom title bar for a Leanback browse screen: it inflates its own layout with a title, a
 * search orb and three image buttons. It gives Leanback a TitleViewAdapter that exposes the orb
 * and sends titles to this view. Each button gets a key listener and a focus listener built with
 * the same index, 0, 1 or 2. Only the search and settings buttons also get click listeners.
 */
package ru.welbero.kinotrend.presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.TitleViewAdapter;

import kotlin.jvm.internal.Intrinsics;

import ru.welbero.kinotrend.R;

import app.tv.ui2.FocusAnimationListener;
import app.tv.ui2.NavigationClickListener;
import app.tv.ui2.TitleKeyListener;

public final class CustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {
    public static final int NO_FLAGS;
    public final TitleViewAdapter adapter;
    public final TextView titleText;
    public final ImageView searchButton;
    public final ImageView sortButton;
    public final ImageView settingsButton;
    public final View searchOrb;

    static {
        NO_FLAGS = 0;
    }

    public CustomTitleView(Context context, AttributeSet set) {
        super(context, set, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        // The adapter reads searchOrb each time Leanback calls it, so it returns the orb only
        // after the constructor has filled that field.
        adapter = new TitleViewAdapter() {
            @Override
            public View getSearchAffordanceView() {
                return searchOrb;
            }

            @Override
            public void setTitle(CharSequence sequence) {
                CustomTitleView.this.setTitle(sequence);
            }
        };
        // Passing this view as the parent attaches the inflated layout to it and returns this
        // view, so the lookups that follow search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_titleview, this);
        View titleView = view.findViewById(R.id.title_tv);
        Intrinsics.checkNotNullExpressionValue(titleView, "root.findViewById(R.id.title_tv)");
        titleText = (TextView) titleView;
        searchOrb = view.findViewById(R.id.search_orb);
        View searchView = view.findViewById(R.id.title_search);
        Intrinsics.checkNotNullExpressionValue(searchView, "root.findViewById(R.id.title_search)");
        searchButton = (ImageView) searchView;
        View sortView = view.findViewById(R.id.title_sort);
        Intrinsics.checkNotNullExpressionValue(sortView, "root.findViewById(R.id.title_sort)");
        sortButton = (ImageView) sortView;
        View settingsView = view.findViewById(R.id.title_settings);
        Intrinsics.checkNotNullExpressionValue(settingsView, "root.findViewById(R.id.title_settings)");
        settingsButton = (ImageView) settingsView;
        // The buttons must be focusable for a remote's directional keys to reach them; the index
        // each listener gets ties it to one button: search 0, sort 1, settings 2.
        searchButton.setFocusable(true);
        sortButton.setFocusable(true);
        settingsButton.setFocusable(true);
        searchButton.setOnKeyListener(new TitleKeyListener(this, 0));
        sortButton.setOnKeyListener(new TitleKeyListener(this, 1));
        settingsButton.setOnKeyListener(new TitleKeyListener(this, 2));
        searchButton.setOnFocusChangeListener(new FocusAnimationListener(this, 0, context));
        sortButton.setOnFocusChangeListener(new FocusAnimationListener(this, 1, context));
        settingsButton.setOnFocusChangeListener(new FocusAnimationListener(this, 2, context));
        // NavigationClickListener uses its own indices, 0 for search and 1 for settings; the sort
        // button gets no click listener here.
        searchButton.setOnClickListener(new NavigationClickListener(context, 0));
        settingsButton.setOnClickListener(new NavigationClickListener(context, 1));
        // The title text is hidden from the start, so setTitle changes text that stays out of
        // sight unless something shows it again.
        titleText.setVisibility(View.GONE);
        Boolean showSort = true;
        Intrinsics.checkNotNull(showSort);
        sortButton.setVisibility(0);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return adapter;
    }

    /**
     * A null title is ignored and the previous text stays in place.
     */
    public final void setTitle(CharSequence sequence) {
        if (sequence != null) {
            titleText.setText(sequence);
        }
    }
}
