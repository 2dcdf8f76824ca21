package app.tv.ui;

import android.widget.ImageView;

import androidx.leanback.widget.e0_2;
import androidx.leanback.widget.m1_2;

/*
 * View holder wrapping a poster image.
 */
public final class PosterViewHolder extends m1_2 {

    /**
     * Both fields start null and are set by whoever binds this holder.
     */
    public e0_2 rowPresenter;
    public DetailsOverviewPresenter cardInfo;

    public PosterViewHolder(ImageView view) {
        super(view);
    }

}
