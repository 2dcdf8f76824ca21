/*
 * Restyles a movie card when its focus changes: on gaining focus the card's inner view gets the
 * focused drawable and the title turns the dark primary color, and on losing focus they go back to
 * the not-focused drawable and white. The card itself is kept only to reach a context for
 * resolving colors.
 */
package app.tv.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.welbero.kinotrend.R;

import runtime.Intrinsics;

public final class CardFocusListener implements View.OnFocusChangeListener {
    public final View cardView;
    public final TextView titleView;
    public final MovieCardView card;

    public CardFocusListener(View cardView, TextView titleView, MovieCardView card) {
        this.cardView = cardView;
        this.titleView = titleView;
        this.card = card;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View focusedView, boolean hasFocus) {
        MovieCardView card = this.card;
        Intrinsics.checkNotNullParameter(card, "this$0");
        View view = this.cardView;
        TextView textView = this.titleView;
        // The early return keeps the unfocused styling from overwriting the focused one.
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.card_focused);
            textView.setTextColor(ContextCompat.getColor(card.getContext(), R.color.colorPrimaryDark));
            return;
        }
        view.setBackgroundResource(R.drawable.card_not_focused);
        textView.setTextColor(ContextCompat.getColor(card.getContext(), R.color.colorWhite));
    }
}
