/*
 * Binds a list of movies to poster cards in a RecyclerView: each card shows title, rating, a 4K
 * badge and a poster loaded through Coil, and gets click, long-click and focus listeners from this
 * package. Card size is set when a view holder is created, from the screen density and the column
 * count reported by TitleUtils. The adapter's selectedPosition is shared with every
 * FocusHighlightListener it creates.
 */
package ui.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import coil.target.ImageViewTarget;

import kotlin.jvm.internal.Intrinsics;

import coil.request.ImageRequest;

import utils.TitleUtils;

import coil.Coil;

import androidx.preference.PreferenceManager;

import java.util.List;


import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;



public final class MovieAdapter extends RecyclerView.Adapter<MovieViewHolder> {

    /**
     * Stays null if the constructor gets null; getItemCount then reports 0, so no rows are bound.
     */
    public List<Movies> movies;
    public ViewGroup.LayoutParams layoutParams;
    /**
     * RecyclerView.NO_POSITION is -1, the "nothing selected" value FocusHighlightListener reads
     * and writes.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    @Override
    public final int getItemCount() {
        List list = this.movies;
        return list != null ? list.size() : 0;
    }

    public MovieAdapter(List<Movies> movieList) {
        if (movieList != null) {
            this.movies = movieList;
        }
    }

    @Override
    public final void onBindViewHolder(MovieViewHolder viewHolder, int position) {
        MovieViewHolder holder = (MovieViewHolder) viewHolder;
        List list = this.movies;
        Intrinsics.checkNotNull(list);
        Movies cur = (Movies) list.get(position);

        // Every "w/" in the title is removed before display.
        String name = cur.getNameRU().replace("w/", "");
        holder.titleText.setText(name);


        String rating = cur.getRating();
        // A rating of "0" or empty hides the text but keeps its space with INVISIBLE, while the 4K
        // badge below is removed entirely with GONE.
        if (Intrinsics.areEqual(rating, "0") || Intrinsics.areEqual(rating, "")) {
            holder.ratingText.setVisibility(View.INVISIBLE);
        } else {
            holder.ratingText.setText(cur.getRating());
            holder.ratingText.setVisibility(View.VISIBLE);
        }

        // getHave4K may be null; only Boolean.TRUE shows the badge.
        if (Intrinsics.areEqual(cur.getHave4K(), Boolean.TRUE)) {
            holder.badge4K.setVisibility(View.VISIBLE);
        } else {
            holder.badge4K.setVisibility(View.GONE);
        }

        String url = cur.getPosterURL();
        ImageView imageView = holder.posterImage;
        ImageRequest request = new ImageRequest.Builder(imageView.getContext()).data(url)
                .target(new ImageViewTarget(imageView)).crossfade(100).build();
        // The request is queued and loads asynchronously into the poster with a 100 ms crossfade.
        Coil.imageLoader(imageView.getContext()).enqueue(request);


        View mView = holder.cardView;
        mView.setFocusable(true);
        // The listener keeps this bind's position and this adapter, so its writes to
        // selectedPosition reach the adapter.
        mView.setOnFocusChangeListener(new FocusHighlightListener(holder, this, position));

        Context context = mView.getContext();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Arguments follow the order CardClickListener's action 0 branch casts: preferences,
        // holder, movie.
        mView.setOnClickListener(new CardClickListener(prefs, holder, cur, 0));
        mView.setOnLongClickListener(new CardLongClickListener(holder, cur));
    }

    @Override
    public final MovieViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_video_card, recyclerView, false);
        // The inflated item's layout params are kept in a field, resized below and set back on the
        // view before the holder is returned.
        this.layoutParams = view.getLayoutParams();
        Context context = recyclerView.getContext();


        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        int columns = TitleUtils.getColumnCount(context) ;
        int column = 0 ;
        // Maps the column count to the scale argument used for card height, e.g. 4 columns give 3
        // and 8 give 5; anything above 8, as well as 0 or less, falls to 6.
        switch (columns) {
            case 1:
                column = 1;
                break;
            case 2:
                column = 2;
                break;
            case 3:
            case 4:
                column = 3;
                break;
            case 5:
            case 6:
                column = 4;
                break;
            case 7:
            case 8:
                column = 5;
                break;
            default:
                column = 6;
                break;
        }



        ViewGroup.LayoutParams layoutParams = this.layoutParams;
        Intrinsics.checkNotNull(layoutParams);

        // densityDpi / 160 converts dp to pixels, so the card is 155 dp wide before scaling; at
        // 320 dpi that is 2 × 155 = 310 px.
        float width = (float) recyclerView.getContext().getResources().getDisplayMetrics().densityDpi / 160 * 155.0F;

        Context context2 = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "parent.context");
        // Width scales by the raw column count plus one, not by the mapped value used for height.
        layoutParams.width = (int) (TitleUtils.getCardScale(context2, TitleUtils.getColumnCount(context2) + 1) * width);

        ViewGroup.LayoutParams layoutParams2 = this.layoutParams;
        Intrinsics.checkNotNull(layoutParams2);

        float columns1 = (float) recyclerView.getContext().getResources().getDisplayMetrics().densityDpi / 160 * 165.0F;
        Context context3 = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "parent.context");
        // Height is 165 dp scaled by the mapped value; at 240 dpi the base is 1.5 × 165 = 247.5
        // px, cut to an int only after scaling.
        layoutParams2.height = (int) (TitleUtils.getCardScale(context3, column) * columns1);
        view.setLayoutParams(this.layoutParams);
        return new MovieViewHolder(view);
    }

}
