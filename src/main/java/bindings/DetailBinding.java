/*
 * Inflates activity_detail with no parent and looks up every id once in the private constructor.
 * The screen then reaches each view through a final field instead of calling findViewById. A field
 * is null when its id is missing from the layout, because findViewById returns null in that case.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.welbero.kinotrend.R;

/**
 * View binding of res/layout/activity_detail.xml (the phone's film details), written like a
 * generated one.
 */
public final class DetailBinding {
    /**
     * The root of the inflated tree, which the screen sets as its content. Every other field
     * points into this tree.
     */
    public final View root;
    public final ImageView backgroundImage;
    public final ImageView posterImage;
    public final View fullImageLayout;
    public final ImageView fullImage;
    public final View buttonSecond;
    public final View buttonThird;
    public final TextView titleText;
    public final TextView originalTitle;
    /**
     * Length, IMDb, KP, MPAA and age each come as a pair: a View-typed field and a TextView field.
     * Only the TextView offers setText without a cast.
     */
    public final View lengthView;
    public final TextView lengthText;
    public final View imdbView;
    public final TextView imdbText;
    public final View kpView;
    public final TextView kpText;
    public final View mpaaView;
    public final TextView mpaaText;
    public final View ageView;
    public final TextView ageText;
    /**
     * The premiere has a TextView label beside its value, so both texts can be set.
     */
    public final TextView premierLabel;
    public final TextView premierText;
    public final TextView sloganText;
    public final TextView genreText;
    public final TextView countryText;
    public final TextView directorsText;
    public final TextView actorsText;
    public final TextView descriptionText;
    public final View trailerButton;
    public final View torrentsButton;
    public final View extraButton;

    /**
     * Runs only through inflate. The lookups are independent of one another, so their order does
     * not matter.
     */
    private DetailBinding(View root) {
        this.root = root;
        backgroundImage = root.findViewById(R.id.background_image);
        posterImage = root.findViewById(R.id.poster_image);
        fullImageLayout = root.findViewById(R.id.full_image_layout);
        fullImage = root.findViewById(R.id.full_image);
        buttonSecond = root.findViewById(R.id.button_second);
        buttonThird = root.findViewById(R.id.button_third);
        titleText = root.findViewById(R.id.title_text);
        originalTitle = root.findViewById(R.id.original_title);
        lengthView = root.findViewById(R.id.length_view);
        lengthText = root.findViewById(R.id.length_text);
        imdbView = root.findViewById(R.id.imdb_view);
        imdbText = root.findViewById(R.id.imdb_text);
        kpView = root.findViewById(R.id.kp_view);
        kpText = root.findViewById(R.id.kp_text);
        mpaaView = root.findViewById(R.id.mpaa_view);
        mpaaText = root.findViewById(R.id.mpaa_text);
        ageView = root.findViewById(R.id.age_view);
        ageText = root.findViewById(R.id.age_text);
        premierLabel = root.findViewById(R.id.premier_label);
        premierText = root.findViewById(R.id.premier_text);
        sloganText = root.findViewById(R.id.slogan_text);
        genreText = root.findViewById(R.id.genre_text);
        countryText = root.findViewById(R.id.country_text);
        directorsText = root.findViewById(R.id.directors_text);
        actorsText = root.findViewById(R.id.actors_text);
        descriptionText = root.findViewById(R.id.description_text);
        trailerButton = root.findViewById(R.id.trailer_button);
        torrentsButton = root.findViewById(R.id.torrents_button);
        extraButton = root.findViewById(R.id.extra_button);
    }

    /**
     * The tree is inflated without a parent, so the root's layout_ attributes have no effect until
     * the activity makes root its content view.
     */
    public static DetailBinding inflate(LayoutInflater inflater) {
        return new DetailBinding(inflater.inflate(R.layout.activity_detail, null, false));
    }
}
