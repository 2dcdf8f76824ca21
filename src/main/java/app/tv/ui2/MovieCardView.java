/*
 * Card view that inflates the custom video card layout into itself and starts with the not-focused
 * background, so it matches CardFocusListener's unfocused styling before any focus event. It stays
 * focusable in touch mode too.
 */
package app.tv.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import ru.welbero.kinotrend.R;

public final class MovieCardView extends BaseCardView {
    public MovieCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_video_card, this);
        View cardView = findViewById(R.id.card_view);
        TextView titleView = (TextView) findViewById(R.id.primary_text);
        cardView.setBackgroundResource(R.drawable.card_not_focused);
        setOnFocusChangeListener(new CardFocusListener(cardView, titleView, this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
