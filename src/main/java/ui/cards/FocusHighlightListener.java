/*
 * Recolors a movie card as it gains or loses focus, swapping the card and title backgrounds to the
 * accent color and back to the card color, and records the focused row in the adapter's shared
 * selectedPosition.
 */
package ui.cards;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.welbero.kinotrend.R;

public final class FocusHighlightListener implements View.OnFocusChangeListener {

    public final MovieViewHolder holder;

    public final MovieAdapter adapter;

    /**
     * Adapter position captured at bind time; each rebind installs a new listener with the current
     * value.
     */
    public final int position;

    public FocusHighlightListener(MovieViewHolder movieViewHolder, MovieAdapter movieAdapter, int i) {
        this.holder = movieViewHolder;
        this.adapter = movieAdapter;
        this.position = i;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MovieViewHolder outerHolder = holder;
        MovieAdapter outerAdapter = adapter;
        int localPos = position;
        View linearLayout = outerHolder.cardView;
        TextView textView2 = outerHolder.titleText;
        if (hasFocus) {
            linearLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimaryDark));
            textView2.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorAccent));
            // -1 means no row is selected; a card claims the selection only then or when it
            // already holds it, and then requests focus for its card view.
            if (outerAdapter.selectedPosition == -1 || outerAdapter.selectedPosition == localPos) {
                outerAdapter.selectedPosition =localPos;
                linearLayout.requestFocus();
            }
        } else {
            linearLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.card_bg));
            textView2.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorWhite));
            textView2.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.card_bg));
            // Losing focus always clears the selection, so the next card to gain focus can claim
            // it.
            outerAdapter.selectedPosition = -1;
        }
    }
}
