package ui.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import coil.target.ImageViewTarget;

import d8.o0_2;

import f5.g_2;

import utils.TitleUtils;

import i5.a_2;

import ja.h_2;

import java.util.List;

import q8.d_2;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;

import t3.c1_2;
import t3.d0_2;

import v4.q_2;

/**
 * Grid adapter for movie cards. selectedPosition starts as NO_POSITION (-1), the same "none" value
 * FocusHighlightListener checks.
 */
public final class MovieAdapter extends RecyclerView.Adapter<MovieViewHolder> {

    public List<Movies> movies;
    public ViewGroup.LayoutParams layoutParams;
    public int selectedPosition = RecyclerView.NO_POSITION;

    @Override
    public final int a() {
        List list = this.movies;
        // A null list reports zero items, so binding is never called on it.
        return list != null ? list.size() : 0;
    }

    public MovieAdapter(List<Movies> movieList) {
        // A null argument leaves movies null, which gives an empty adapter.
        if (movieList != null) {
            this.movies = movieList;
        }
    }

    @Override
    public final void e(c1_2 viewHolder, int position) {
        MovieViewHolder holder = (MovieViewHolder) viewHolder;
        List list = this.movies;
        o0_2.e(list);
        Movies cur = (Movies) list.get(position);

        // Strips every "w/" from the Russian name before showing it.
        String name = h_2.w0(cur.getNameRU(), "w/", "");
        holder.titleText.setText(name);


        String rating = cur.getRating();
        // A rating of "0" or empty is treated as missing; INVISIBLE keeps its space so card layout
        // does not shift.
        if (o0_2.c(rating, "0") || o0_2.c(rating, "")) {
            holder.ratingText.setVisibility(View.INVISIBLE);
        } else {
            holder.ratingText.setText(cur.getRating());
            holder.ratingText.setVisibility(View.VISIBLE);
        }

        // Compared to Boolean.TRUE so that a null have4K value hides the badge.
        if (o0_2.c(cur.getHave4K(), Boolean.TRUE)) {
            holder.badge4K.setVisibility(View.VISIBLE);
        } else {
            holder.badge4K.setVisibility(View.GONE);
        }

        String url = cur.getPosterURL();
        ImageView imageView = holder.posterImage;
        q_2 imageLoader = d_2.R(imageView.getContext());
        g_2 request = new g_2(imageView.getContext());
        request.c = url;
        request.d = new ImageViewTarget(imageView);
        request.H = null;
        request.I = null;
        request.O = 0;
        request.m = new a_2(100);
        imageLoader.b(request.a());


        View mView = holder.cardView;
        mView.setFocusable(true);
        // The position is captured at bind time; the highlight listener compares it with
        // selectedPosition.
        mView.setOnFocusChangeListener(new FocusHighlightListener(holder, this, position));

        Context context = mView.getContext();

        SharedPreferences prefs = context.getSharedPreferences(p3.d0_2.a(context), 0);
        mView.setOnClickListener(new CardClickListener(prefs, holder, cur, 0));
        mView.setOnLongClickListener(new CardLongClickListener(holder, cur));
    }

    @Override
    public final c1_2 g(RecyclerView recyclerView, int i) {
        o0_2.h(recyclerView, "parent");
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_video_card, recyclerView, false);
        this.layoutParams = view.getLayoutParams();
        Context context = recyclerView.getContext();


        o0_2.g(context, "parent.context");
        int columns = TitleUtils.e(context) ;
        int column = 0 ;
        // Maps the count from TitleUtils.e to a factor for card height: 1→1, 2→2, 3–4→3, 5–6→4,
        // 7–8→5, and anything else, including 0 or negative, →6.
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
        o0_2.e(layoutParams);

        // densityDpi/160 converts dp to px, so the base width is 155dp; at 320 dpi that is 2 × 155
        // = 310 px before scaling.
        float width = (float) recyclerView.getContext().getResources().getDisplayMetrics().densityDpi / 160 * 155.0F;

        Context context2 = recyclerView.getContext();
        o0_2.g(context2, "parent.context");
        // Width is scaled using the count plus one, while height below uses the mapped factor.
        layoutParams.width = (int) (TitleUtils.f(context2, TitleUtils.e(context2) + 1) * width);

        ViewGroup.LayoutParams layoutParams2 = this.layoutParams;
        o0_2.e(layoutParams2);

        // Base height is 165dp in px, for example 330 px at 320 dpi.
        float columns1 = (float) recyclerView.getContext().getResources().getDisplayMetrics().densityDpi / 160 * 165.0F;
        Context context3 = recyclerView.getContext();
        o0_2.g(context3, "parent.context");
        layoutParams2.height = (int) (TitleUtils.f(context3, column) * columns1);
        view.setLayoutParams(this.layoutParams);
        return new MovieViewHolder(view);
    }

}
