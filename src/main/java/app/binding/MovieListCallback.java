/*
 * Turns a list of Movies into screen content for one film id, in one of two ways chosen by mode.
 * The list comes in through apply, which passes it to invoke and returns Unit.INSTANCE, so the
 * object can serve as a one-argument callback. In mode 0 the host is used as a
 * TorrentDetailsActivity: the matching movie is stored on it, and its torrents are filtered by
 * saved preferences, sorted and bound to a RecyclerView. In any other mode the host is used as a
 * DetailActivity whose binding must already be set. Its content view is shown and, when exactly
 * one movie matches, the texts, images, buttons and initial focus are filled from it.
 */
package app.binding;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.DetailBinding;

import ui.cards.CardClickListener;
import ui.cards.TorrentAdapter;

import coil.target.ImageViewTarget;

import comparators.TorrentComparator;

import app.images.ImageLoader;

import app.functional.Transform;

import html.HtmlUtils;

import coil.Coil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import support.LambdaBase;

import app.ui.listeners.DetailFocusListener;
import app.ui.listeners.DetailToggleListener;
import app.ui.listeners.MovieActionClickListener;

import posters.PosterCallback;

import prefs.PrefsKeys;

import coil.request.ImageRequest;

import kotlin.Unit;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.model.Torrent;
import ru.welbero.kinotrend.ui.TorrentDetailsActivity;
import ru.welbero.kinotrend.ui.mobile.DetailActivity;

import runtime.Checks;

import text.StringUtils;


/**
 * Holds only what the callback needs to act later: the host screen, the film id to look for and
 * the mode. Each call redoes the whole lookup and screen setup from the list it is given.
 */
public final class MovieListCallback extends LambdaBase implements Transform {

    // 0: fill the torrent list of TorrentDetailsActivity, otherwise: fill the DetailActivity screen
    public final int mode;
    /**
     * Cast in invoke to TorrentDetailsActivity or DetailActivity according to mode, so a host of
     * the other type throws ClassCastException there.
     */
    public final AppCompatActivity host;
    /**
     * Compared with getFilmID() of every list element to pick the movie to show.
     */
    public final int filmId;

    public MovieListCallback(AppCompatActivity host, int filmId, int mode) {
        super(1);
        this.mode = mode;
        this.host = host;
        this.filmId = filmId;
    }

    /**
     * Both switch branches do the same thing. The argument must be a List whose elements are
     * Movies, because invoke casts each element, and the result is always Unit.INSTANCE.
     */
    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        Unit unitValue = Unit.INSTANCE;
        switch (i) {
            case 0:
                invoke((List) obj);
                return unitValue;
            default:
                invoke((List) obj);
                return unitValue;
        }
    }

    /**
     * Case 0 fills the torrent list and leaves through break; every other mode value fills the
     * detail screen. Each branch first checks the list for null, so a null list throws before any
     * view is touched.
     */
    public final void invoke(List list) {
        int i = this.mode;
        AppCompatActivity appCompatActivity = this.host;
        Object obj = null;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(list, "movieList");
                TorrentDetailsActivity activity = (TorrentDetailsActivity) appCompatActivity;
                // Scans the whole list rather than stopping at the first hit, so that a second
                // match can be found. Two movies with filmId throw IllegalArgumentException and
                // none throws NoSuchElementException, so activity.movies is set whenever this
                // branch goes on.
                Iterator it = list.iterator();
                boolean movieFound = false;
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((Movies) next).getFilmID() == filmId) {
                        if (movieFound) {
                            throw new IllegalArgumentException("Collection contains more than one matching element.");
                        }
                        movieFound = true;
                        obj = next;
                    }
                }
                if (!movieFound) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                activity.movies = (Movies) obj;

                // The RecyclerView is looked up on every call and must exist in the activity's
                // layout, or checkNotNull throws. A one-column GridLayoutManager lays the torrents
                // out as a single vertical list.
                activity.recyclerView = (RecyclerView) activity.findViewById(R.id.container);
                Checks.checkNotNull(activity.recyclerView);
                activity.recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));

                // Collects the torrents to show. It starts empty, is filled by the quality filter
                // below and may then be narrowed by the audio filter.
                ArrayList inside = new ArrayList<>();
                SharedPreferences pref = activity.getSharedPreferences(PrefsKeys.getPrefsName(activity), Context.MODE_PRIVATE);

                // A missing filter_quality key yields the empty string, which has no bracket and
                // so keeps every torrent.
                String quality = pref.getString("filter_quality", "");
                Checks.checkNotNull(quality);
                boolean hidePocketFCAudio = pref.getBoolean("hide_pm_audio", false);
                // A filter with a bracket is compared with each torrent type after trimming it and
                // wrapping it in brackets, so type " 720p " matches "[720p]". With commas, each
                // comma-separated piece is matched on its own and its hits are appended in piece
                // order. For example "[720p],[1080p]" keeps the 720p and 1080p torrents and drops
                // a 4K one.
                if (StringUtils.contains(quality, "[")) {
                    if (StringUtils.contains(quality, ",")) {
                        List<String> qSplit = (List<String>) StringUtils.split(quality, new String[]{","});
                        for (String q : qSplit) {
                            Checks.checkNotNull(activity.movies);
                            for (Torrent t : activity.movies.getTorrents()) {
                                if (Checks.areEqual(q, "[" + StringUtils.trim(t.getType()).toString() + "]")) {
                                    inside.add(t);
                                }
                            }
                        }
                    } else {
                        // A single bracketed value keeps only the torrents of exactly that type.
                        // If none match, the list stays empty and the adapter shows no rows.
                        Checks.checkNotNull(activity.movies);
                        for (Torrent t : activity.movies.getTorrents()) {
                            if (Checks.areEqual(quality, "[" + StringUtils.trim(t.getType()).toString() + "]")) {
                                inside.add(t);
                            }
                        }
                    }
                } else {
                    // Without a bracket there is no quality filtering, and every torrent of the
                    // movie is kept.
                    Checks.checkNotNull(activity.movies);
                    inside.addAll(activity.movies.getTorrents());
                }

                // Gathers the torrents whose audio is anything other than "D", "L" or null, then
                // removes them. With hide_pm_audio on, only torrents with audio "D", "L" or no
                // audio value stay. For example, audio values D, X and null leave the D and null
                // torrents.
                if (hidePocketFCAudio) {
                    ArrayList inside_f = new ArrayList<>();
                    for (Object t_ : inside) {
                        Torrent inside_ = (Torrent) t_;
                        String audio = inside_.getAudio();
                        if (!(Checks.areEqual(audio, "D") || Checks.areEqual(audio, "L") || audio == null)) {
                            inside_f.add(inside_);
                        }
                    }
                    inside.removeAll(inside_f);
                }

                // Lists of zero or one element are left as they are. Larger ones are put in order
                // by TorrentComparator before display.
                if (inside.size() > 1) {
                    TorrentComparator torrentComparator = new TorrentComparator(11);
                    int size = inside.size();
                    if (size > 1) {
                        Collections.sort(inside, torrentComparator);
                    }
                }
                Checks.checkNotNull(activity.recyclerView);
                // The adapter receives both the whole movie and the filtered, sorted torrents, so
                // the steps above decide which rows appear and in what order.
                activity.recyclerView.setAdapter(new TorrentAdapter(activity.movies, inside));
                break;

            default:
                Checks.checkNotNullParameter(list, "lst");
                // Every read of detail.binding in this branch is guarded the same way. A null
                // binding throws through throwUninitializedPropertyAccessException, and the throw
                // null after it only ends that path, so the code below can treat the binding as
                // set.
                DetailActivity detail = (DetailActivity) appCompatActivity;
                DetailBinding binding = detail.binding;
                if (binding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The content view is set before the lookup, so the layout appears even when no
                // single movie matches and all the filling below is skipped.
                detail.setContentView(binding.root);

                // the single movie with this id, or null when there is none or more than one
                Iterator it_mv = list.iterator();
                boolean movieFound_2 = false;
                // Unlike mode 0, this loop stops at a second match and clears obj instead of
                // throwing.
                while (it_mv.hasNext()) {
                    Object next = it_mv.next();
                    if (((Movies) next).getFilmID() == filmId) {
                        if (movieFound_2) {
                            obj = null;
                            break;
                        }
                        movieFound_2 = true;
                        obj = next;
                    }
                }

                // Every step from here to the end of the branch runs only when a movie was found.
                // With null, the views keep their layout defaults.
                Movies mov = (Movies) obj;
                if (mov != null) {
                    new DisplayMetrics();

                    DetailBinding binding2 = detail.binding;
                    if (binding2 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The background is reset to the bundled default drawable before any image is
                    // requested.
                    binding2.backgroundImage.setImageResource(R.drawable.default_background);
                    DetailBinding binding3 = detail.binding;
                    if (binding3 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ImageView imagePoster = binding3.posterImage;
                    Checks.checkNotNullExpressionValue(imagePoster, "binding.imagePoster");
                    String imageUrl = mov.getPosterURL();
                    // The small poster is fetched with Coil's shared loader. enqueue starts the
                    // request asynchronously, and the ImageViewTarget puts the result into
                    // posterImage when it arrives, so this method does not wait for the image.
                    coil.ImageLoader imageLoader = Coil.imageLoader(imagePoster.getContext());
                    ImageRequest.Builder builder = new ImageRequest.Builder(imagePoster.getContext());
                    builder.data(imageUrl);
                    builder.target(new ImageViewTarget(imagePoster));
                    imageLoader.enqueue(builder.build());

                    // The big poster goes through the app's own ImageLoader with true as its
                    // second argument and a PosterCallback of kind 9 wrapping one of kind 8 bound
                    // to the activity. checkNotNullParameter throws first if the movie has no
                    // big-poster URL.
                    ImageLoader posterLoader = new ImageLoader(detail);
                    String biPosterURL = mov.getBigPosterURL();
                    PosterCallback posterCallback = new PosterCallback(8, detail);
                    Checks.checkNotNullParameter(biPosterURL, "link");
                    posterLoader.loadImage(biPosterURL, true, new PosterCallback(9, posterCallback));

                    // The title joins getNameRU() and getYear() as "name (year)". A null in either
                    // one appears as the word null, because of Java string concatenation.
                    String titleText = mov.getNameRU() + " (" + mov.getYear() + ")";
                    DetailBinding binding4 = detail.binding;
                    if (binding4 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.titleText.setText(titleText);
                    // The visibility value 8 is View.GONE, so a blank original name removes the
                    // view from the layout instead of leaving an empty gap.
                    if (!StringUtils.isNullOrBlank(mov.getNameOriginal())) {
                        DetailBinding binding5 = detail.binding;
                        if (binding5 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding5.originalTitle.setText(mov.getNameOriginal());
                    } else {
                        DetailBinding binding6 = detail.binding;
                        if (binding6 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding6.originalTitle.setVisibility(8);
                    }

                    // The length is hidden both when blank and when it is "0:00". In those cases
                    // the whole lengthView container is removed; otherwise only lengthText
                    // receives the value.
                    if (StringUtils.isNullOrBlank(mov.getFilmLength()) || Checks.areEqual(mov.getFilmLength(), "0:00")) {
                        DetailBinding binding7 = detail.binding;
                        if (binding7 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding7.lengthView.setVisibility(8);
                    } else {
                        DetailBinding binding8 = detail.binding;
                        if (binding8 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding8.lengthText.setText(mov.getFilmLength());
                    }

                    // Each rating is shown with its text, or its whole view is removed when the
                    // value is null or blank. The same pattern repeats for IMDb, KP, MPAA and age
                    // limits.
                    if (!StringUtils.isNullOrBlank(mov.getRatingIMDb())) {
                        DetailBinding binding9 = detail.binding;
                        if (binding9 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding9.imdbText.setText(mov.getRatingIMDb());
                    } else {
                        DetailBinding binding10 = detail.binding;
                        if (binding10 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding10.imdbView.setVisibility(8);
                    }
                    if (!StringUtils.isNullOrBlank(mov.getRatingKP())) {
                        DetailBinding binding11 = detail.binding;
                        if (binding11 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding11.kpText.setText(mov.getRatingKP());
                    } else {
                        DetailBinding binding12 = detail.binding;
                        if (binding12 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding12.kpView.setVisibility(8);
                    }

                    // The slogan view is removed when there is no slogan, rather than shown empty.
                    String slg = mov.getSlogan();
                    if (slg == null || StringUtils.isNullOrBlank(slg)) {
                        DetailBinding binding13 = detail.binding;
                        if (binding13 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding13.sloganText.setVisibility(8);
                    } else {
                        DetailBinding binding14 = detail.binding;
                        if (binding14 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding14.sloganText.setText(mov.getSlogan());
                    }

                    if (!StringUtils.isNullOrBlank(mov.getRatingMPAA())) {
                        DetailBinding binding15 = detail.binding;
                        if (binding15 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding15.mpaaText.setText(mov.getRatingMPAA());
                    } else {
                        DetailBinding binding16 = detail.binding;
                        if (binding16 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding16.mpaaView.setVisibility(8);
                    }
                    if (!StringUtils.isNullOrBlank(mov.getRatingAgeLimits())) {
                        DetailBinding binding17 = detail.binding;
                        if (binding17 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding17.ageText.setText(mov.getRatingAgeLimits());
                    } else {
                        DetailBinding binding18 = detail.binding;
                        if (binding18 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding18.ageView.setVisibility(8);
                    }

                    // yyyy-mm-dd is shown as dd.mm.yyyy
                    String premierRead = mov.getPremierDate();
                    // Only values containing a dash are rearranged, and such a value needs at
                    // least three dash-separated parts or get(2) throws. A value with no dash is
                    // shown as it is.
                    if (StringUtils.contains(mov.getPremierDate(), "-")) {
                        List premierSplit = StringUtils.split(mov.getPremierDate(), new String[]{"-"});
                        premierRead = (String) premierSplit.get(2) + "." + (String) premierSplit.get(1) + "." + (String) premierSplit.get(0);
                    }
                    // Both the premiere label and its text are removed when there is no date, so
                    // the caption never appears on its own.
                    if (!StringUtils.isNullOrBlank(premierRead)) {
                        DetailBinding binding19 = detail.binding;
                        if (binding19 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding19.premierText.setText(premierRead);
                    } else {
                        DetailBinding binding20 = detail.binding;
                        if (binding20 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding20.premierLabel.setVisibility(8);
                        DetailBinding binding21 = detail.binding;
                        if (binding21 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding21.premierText.setVisibility(8);
                    }

                    DetailBinding binding22 = detail.binding;
                    if (binding22 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Genre and description are set as plain text. Country, directors and actors
                    // go through HtmlUtils.fromHtml, so the caption inside the b tag is shown bold
                    // ahead of the value.
                    binding22.genreText.setText(mov.getGenre());
                    DetailBinding binding23 = detail.binding;
                    if (binding23 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding23.countryText.setText(HtmlUtils.fromHtml("<b>СТРАНА:</b> " + mov.getCountry()));
                    DetailBinding binding24 = detail.binding;
                    if (binding24 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding24.directorsText.setText(HtmlUtils.fromHtml("<b>РЕЖИССЕР:</b> " + mov.getDirectors()));
                    DetailBinding binding25 = detail.binding;
                    if (binding25 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding25.actorsText.setText(HtmlUtils.fromHtml("<b>В РОЛЯХ:</b> " + mov.getActors()));
                    DetailBinding binding26 = detail.binding;
                    if (binding26 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding26.descriptionText.setText(mov.getDescription());

                    // Preferences are read from the same app-specific file as in mode 0 and
                    // passed, together with the movie, to the torrents button's click listener.
                    SharedPreferences pref_ = detail.getSharedPreferences(PrefsKeys.getPrefsName(detail), Context.MODE_PRIVATE);
                    DetailBinding binding27 = detail.binding;
                    if (binding27 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The poster and the second and third buttons share DetailToggleListener, told
                    // apart by the values 0, 1 and 2.
                    binding27.posterImage.setOnClickListener(new DetailToggleListener(detail, 0));
                    DetailBinding binding28 = detail.binding;
                    if (binding28 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding28.buttonSecond.setOnClickListener(new DetailToggleListener(detail, 1));
                    DetailBinding binding29 = detail.binding;
                    if (binding29 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding29.buttonThird.setOnClickListener(new DetailToggleListener(detail, 2));
                    DetailBinding binding30 = detail.binding;
                    if (binding30 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding30.torrentsButton.setOnClickListener(new CardClickListener(detail, pref_, mov));

                    // Without a trailer URL, the trailer button is removed and gets no click
                    // listener. With one, a MovieActionClickListener in mode 0 acts on this movie.
                    String trailer = mov.getTrailerURL();
                    if (trailer == null || StringUtils.isNullOrBlank(trailer)) {
                        DetailBinding binding31 = detail.binding;
                        if (binding31 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding31.trailerButton.setVisibility(8);
                    } else {
                        DetailBinding binding32 = detail.binding;
                        if (binding32 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding32.trailerButton.setOnClickListener(new MovieActionClickListener(detail, 0, mov));
                    }

                    DetailBinding binding33 = detail.binding;
                    if (binding33 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The extra button is always removed on this screen, yet it still receives a
                    // focus listener below.
                    binding33.extraButton.setVisibility(8);

                    DetailBinding binding34 = detail.binding;
                    if (binding34 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Focus listeners 0, 1 and 2 go to the torrents, extra and trailer buttons, in
                    // that order.
                    binding34.torrentsButton.setOnFocusChangeListener(new DetailFocusListener(detail, 0));
                    DetailBinding binding35 = detail.binding;
                    if (binding35 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding35.extraButton.setOnFocusChangeListener(new DetailFocusListener(detail, 1));
                    DetailBinding binding36 = detail.binding;
                    if (binding36 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding36.trailerButton.setOnFocusChangeListener(new DetailFocusListener(detail, 2));

                    // The initial focus depends on the trailer visibility decided above, so this
                    // step must stay after it. Visibility 0 is View.VISIBLE, so a shown trailer
                    // button takes focus; otherwise the torrents button does.
                    DetailBinding binding37 = detail.binding;
                    if (binding37 == null) {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (binding37.trailerButton.getVisibility() == 0) {
                        DetailBinding binding38 = detail.binding;
                        if (binding38 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding38.trailerButton.requestFocus();
                    } else {
                        DetailBinding binding39 = detail.binding;
                        if (binding39 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding39.torrentsButton.requestFocus();
                    }

                }
                break;
        }
    }
}
