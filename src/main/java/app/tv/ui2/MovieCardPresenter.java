/*
 * Leanback presenter for movie cards: it creates a MovieCardView for each new holder and, on bind,
 * fills the card's title, rating, 4K badge and poster from a Movies item, loading the poster
 * asynchronously through Coil's shared image loader.
 */
package app.tv.ui2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import coil.target.ImageViewTarget;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;

import runtime.Intrinsics;
import text.StringUtils;

public final class MovieCardPresenter extends Presenter {
    public final Context context;

    public MovieCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        Movies card = (Movies) obj;
        MovieCardView movieCardView = (MovieCardView) viewHolder.view;
        Intrinsics.checkNotNullParameter(card, "card");
        if (movieCardView == null) {
            return;
        }
        TextView titleView = (TextView) movieCardView.findViewById(R.id.primary_text);
        TextView ratingView = (TextView) movieCardView.findViewById(R.id.item_movie_rating);
        ImageView fourKImageView = (ImageView) movieCardView.findViewById(R.id.item_movie_4k);
        ImageView imageView = (ImageView) movieCardView.findViewById(R.id.main_image);
        titleView.setText(StringUtils.replace(card.getNameRU(), "w/", ""));
        String rating = card.getRating();
        // A rating of "0" or an empty one counts as absent; a null rating matches neither and is
        // passed to setText, which shows an empty label.
        boolean noRating = Intrinsics.areEqual(rating, "0") || Intrinsics.areEqual(rating, "");
        if (!noRating) {
            ratingView.setText(card.getRating());
        }
        // 4 is View.INVISIBLE, which hides the label but keeps its space in the card layout.
        ratingView.setVisibility(noRating ? 4 : 0);
        // Comparing against Boolean.TRUE makes a null flag hide the badge instead of throwing on
        // unboxing.
        fourKImageView.setVisibility(Intrinsics.areEqual(card.getHave4K(), Boolean.TRUE) ? 0 : 4);
        Intrinsics.checkNotNullExpressionValue(imageView, "imageView");
        String posterURL = card.getPosterURL();
        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
        builder.data(posterURL);
        // enqueue returns at once, and the poster is set on the image view when loading finishes.
        builder.target(new ImageViewTarget(imageView));
        imageLoader.enqueue(builder.build());
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return new Presenter.ViewHolder(new MovieCardView(context));
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        BaseCardView cardView = (BaseCardView) viewHolder.view;
    }
}
