/*
 * Looks up the five child views of a movie card once, when the holder is created, so binding and
 * the card listeners can reach them without searching the layout again.
 */
package ui.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import ru.welbero.kinotrend.R;


public final class MovieViewHolder extends RecyclerView.ViewHolder {

    /**
     * The LinearLayout that takes focus, clicks and the highlight colors set by
     * FocusHighlightListener.
     */
    public final LinearLayout cardView;
    public final ImageView posterImage;
    public final TextView ratingText;
    public final TextView titleText;
    public final ImageView badge4K;

    public MovieViewHolder(View itemView) {
        super(itemView);

        // Each view is checked as it is found: a missing id throws NullPointerException carrying
        // the lookup text, and a view of another type fails its cast.
        View findViewById = itemView.findViewById(R.id.card_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.card_view)");
        cardView = (LinearLayout) findViewById;
        findViewById = itemView.findViewById(R.id.main_image);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.main_image)");
        posterImage = (ImageView) findViewById;
        findViewById = itemView.findViewById(R.id.item_movie_rating);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.item_movie_rating)");
        ratingText = (TextView) findViewById;
        findViewById = itemView.findViewById(R.id.primary_text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.primary_text)");
        titleText = (TextView) findViewById;
        findViewById = itemView.findViewById(R.id.item_movie_4k);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.item_movie_4k)");
        badge4K = (ImageView) findViewById;
    }

}
