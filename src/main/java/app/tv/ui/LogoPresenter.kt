/*
 * Supplies the poster view for the details row's logo slot. Each holder wraps an ImageView sized
 * from the thumbnail dimensions. Binding shows the row's image and tells the parent presenter the
 * logo is bound, but only when there is an image.
 */
package app.tv.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.Presenter
import ru.welbero.kinotrend.R

class LogoPresenter : DetailsOverviewLogoPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val imageView = LayoutInflater.from(parent.context).inflate(
            R.layout.lb_fullwidth_details_overview_logo, parent, false
        ) as ImageView
        val res = parent.resources
        imageView.layoutParams = ViewGroup.MarginLayoutParams(
            res.getDimensionPixelSize(R.dimen.detail_thumb_width),
            res.getDimensionPixelSize(R.dimen.detail_thumb_height)
        )
        // FIT_CENTER keeps the poster's aspect ratio inside the fixed box.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return PosterViewHolder(imageView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val row = item as DetailsOverviewRow
        val imageView = viewHolder.view as ImageView
        imageView.setImageDrawable(row.imageDrawable)
        // The cast holds only for holders built by onCreateViewHolder above.
        val vh = viewHolder as PosterViewHolder
        if (row.imageDrawable != null) {
            vh.parentPresenter.notifyOnBindLogo(vh.parentViewHolder)
        }
    }
}
