/*
 * On a long press of a movie card, shows an alert dialog titled with the movie's name that offers
 * trailer, torrent and film-page options, and hands the choice to TrailerMenuListener along with
 * the same option labels.
 */
package ui.cards;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;

public final class CardLongClickListener implements View.OnLongClickListener {

    public final MovieViewHolder holder;

    public final Movies movie;

    public CardLongClickListener(MovieViewHolder movieViewHolder, Movies movies) {
        this.holder = movieViewHolder;
        this.movie = movies;
    }

    @Override
    public final boolean onLongClick(View view) {
        MovieViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Movies movies = this.movie;
        Intrinsics.checkNotNullParameter(movies, "$cur");

        Context context = holder.cardView.getContext();

        // TrailerMenuListener matches the chosen label against these same string resources, so the
        // labels here and its branches must stay in step.
        String[] options = {context.getString(R.string.trailer), context.getString(R.string.torrent), context.getString(R.string.kp)};
        int i = R.style.Theme_AppCompat_Dialog_Alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, i);

        builder.setTitle(movies.getNameRU());

        TrailerMenuListener trailerMenuListener = new TrailerMenuListener(options, context, movies);
        builder.setItems(options, trailerMenuListener);

        builder.create().show();

        // Returning true consumes the long press, so the card's ordinary click does not also fire.
        return true;
    }


}
