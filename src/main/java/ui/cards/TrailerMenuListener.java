/*
 * Handles the choice made in a movie card's long-press dialog: plays the trailer in the app's
 * player screen, opens the film's torrent list, or views the film's page on an external site. The
 * option is identified by its label text, compared with the same string resources the dialog was
 * built from.
 */
package ui.cards;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.TorrentDetailsActivity;

public final class TrailerMenuListener implements DialogInterface.OnClickListener {

    public final String[] options;

    public final Context context;

    public final Movies movie;

    public TrailerMenuListener(String[] options, Context context, Movies movies) {
        this.options = options;
        this.context = context;
        this.movie = movies;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] localOptions = options;
        Intrinsics.checkNotNullParameter(localOptions, "$list");
        Movies localMovie = movie;
        Intrinsics.checkNotNullParameter(localMovie, "$cur");
        // Comparing labels rather than indices keeps each branch tied to its action if the order
        // of the dialog list changes.
        String localOption = localOptions[i];
        Context localContext = context;

        if (Intrinsics.areEqual(localOption, localContext.getString(R.string.trailer))) {
            try {
                // The player is addressed by its class name string and receives the trailer URL as
                // intent data.
                Intent trailerIntent = new Intent().setClassName(localContext, "ru.welbero.kinotrend.ui.PlayerActivity");
                trailerIntent.setData(Uri.parse(localMovie.getTrailerURL()));
                trailerIntent.putExtra("title", localMovie.getNameRU() + " / " + "Трейлер");
                localContext.startActivity(trailerIntent);
            } catch (Exception error) {
                error.printStackTrace();
                Toast.makeText(localContext, localContext.getString(R.string.no_app), Toast.LENGTH_LONG).show();
            }
        } else if (Intrinsics.areEqual(localOption, localContext.getString(R.string.torrent))) {
            // The torrent screen gets the film ID under "id", like the detail screen opened by a
            // card click.
            Intent torrentIntent = new Intent(localContext, TorrentDetailsActivity.class);
            torrentIntent.putExtra("id", localMovie.getFilmID());
            localContext.startActivity(torrentIntent);
        } else if (Intrinsics.areEqual(localOption, localContext.getString(R.string.kp))) {
            try {
                Intent kpIntent = new Intent(Intent.ACTION_VIEW);
                // The page address is built from the film ID; any failure, such as no app to view
                // it, shows the no_app toast.
                kpIntent.setData(Uri.parse("http://www.kinopoisk.ru/film/" + localMovie.getFilmID() + "/"));
                localContext.startActivity(kpIntent);
            } catch (Exception error) {
                error.printStackTrace();
                Toast.makeText(localContext, localContext.getString(R.string.no_app), Toast.LENGTH_LONG).show();
            }
        }
    }

}
