/*
 * Inflates activity_search_mobile without a parent and resolves each view by id once, in the
 * private constructor, so inflate is the only way to get an instance and every field is set before
 * it returns.
 */
package ru.welbero.kinotrend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ru.welbero.kinotrend.R;

/**
 * View binding of activity_search_mobile: the query row (close, text, voice), the results and the
 * "nothing found" view.
 */
public final class ActivitySearchMobileBinding {
    public final View root;
    public final ImageButton closeButton;
    public final EditText searchText;
    public final ImageButton voiceButton;
    public final RecyclerView searchResults;
    public final LinearLayout noResults;

    /**
     * findViewById gives null for an id the layout lacks, so a missing view shows up later as a
     * null field, not here.
     */
    private ActivitySearchMobileBinding(View root) {
        this.root = root;
        this.closeButton = root.findViewById(R.id.close_button);
        this.searchText = root.findViewById(R.id.search_text);
        this.voiceButton = root.findViewById(R.id.voice_button);
        this.searchResults = root.findViewById(R.id.search_results);
        this.noResults = root.findViewById(R.id.no_results);
    }

    public static ActivitySearchMobileBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root are not applied until the root is
        // attached, for example by setContentView.
        return new ActivitySearchMobileBinding(inflater.inflate(R.layout.activity_search_mobile, null, false));
    }
}
