/*
 * Routes a click to one of three handlers chosen by the action code: 0 opens a movie card's
 * torrent or detail screen, 1 hands a torrent's magnet link to an external app, and any other
 * value opens a movie's torrent from the detail screen. The three Object fields hold different
 * types per action and are cast inside each branch, so a caller's argument order must match that
 * branch's casts or onClick throws ClassCastException.
 */
package ui.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

import utils.TitleUtils;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.mobile.DetailActivity;

public final class CardClickListener implements View.OnClickListener {

    /**
     * The four-argument constructor takes it last; the three-argument one fixes it at 2, which
     * reaches the default branch.
     */
    public final int action;
    public final Object first;
    public final Object middle;
    public final Object last;

    public CardClickListener(Object first, Object middle, Object last, int action) {
        this.action = action;
        this.first = first;
        this.middle = middle;
        this.last = last;
    }

    /**
     * The activity goes into middle and the preferences into first, matching the casts in the
     * default branch.
     */
    public CardClickListener(DetailActivity detailActivity, SharedPreferences sharedPreferences, Movies movies) {
        action = 2;
        middle = detailActivity;
        first = sharedPreferences;
        last = movies;
    }

    @Override
    public final void onClick(View view) {

        Object currentFirst = first;
        Object currentMiddle = middle;
        Object currentLast = last;


        switch (action) {
            case 0:
                SharedPreferences prefs = (SharedPreferences) currentFirst;
                Movies movie = (Movies) currentLast;
                MovieViewHolder holder = (MovieViewHolder) currentMiddle;

                // With torrent_first on, a card click skips the detail screen and opens the
                // torrent at once, using the saved quality filter.
                boolean torrentFirst = prefs.getBoolean("torrent_first", false);
                View mView = holder.cardView;
                if (torrentFirst) {
                    Context context = mView.getContext();
                    String quality = prefs.getString("filter_quality", "");
                    Intrinsics.checkNotNull(quality);
                    TitleUtils.openTorrent(context, quality, movie);
                } else {
                    // The detail screen gets the film ID under the "id" extra.
                    Intent intent = new Intent(mView.getContext(), DetailActivity.class);
                    intent.putExtra("id", movie.getFilmID());
                    mView.getContext().startActivity(intent);
                }
                break;
            case 1:
                View v = view;
                Ref.ObjectRef magnet = (Ref.ObjectRef) currentFirst;
                Ref.ObjectRef type = (Ref.ObjectRef) currentLast;
                TorrentAdapter adapter = (TorrentAdapter) currentMiddle;

                try {
                    // The magnet string becomes the data of an ACTION_VIEW intent, so any
                    // installed app that handles it can take over.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((String) magnet.element));

                    Movies movie2 = adapter.movie;

                    if (movie2 != null) {
                        // E.g. name N, year Y and torrent type T give the title "[KT] N (Y) / T";
                        // with no movie on the adapter the intent still starts, only without title
                        // and poster.
                        String title = "[KT] " + movie2.getNameRU() + " (" + movie2.getYear() + ")" + " / " + type.element;
                        i.putExtra("title", title);
                        i.putExtra("poster", movie2.getPosterURL());
                    }
                    v.getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(v.getContext(), v.getContext().getString(R.string.no_app), Toast.LENGTH_LONG).show();
                }
                break;

            default:
                DetailActivity detailActivity = (DetailActivity) currentMiddle;
                SharedPreferences prefs2 = (SharedPreferences) currentFirst;
                Movies movie3 = (Movies) currentLast;

                int id = DetailActivity.NO_ID_VALUE;
                String quality2 = prefs2.getString("filter_quality", "");
                Intrinsics.checkNotNull(quality2);
                TitleUtils.openTorrent(detailActivity, quality2, movie3);
                break;
        }

    }
}
