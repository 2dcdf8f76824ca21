package app.tv.ui;

import android.widget.ImageView;

import androidx.leanback.widget.DetailsOverviewLogoPresenter;

/*
 * View holder wrapping a poster image.
 */
public final class PosterViewHolder extends DetailsOverviewLogoPresenter.ViewHolder {

    public PosterViewHolder(ImageView view) {
        super(view);
    }

}
