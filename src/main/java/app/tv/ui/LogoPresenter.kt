package app.tv.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.m1_2
import androidx.leanback.widget.x_2
import androidx.leanback.widget.y_2
import ru.welbero.kinotrend.R

/**
 * Presenter for the logo slot of the details overview; sizes the image and asks the parent to
 * relayout once a drawable exists.
 */
class LogoPresenter : x_2() {
    override fun d(parent: ViewGroup): m1_2 {
        val imageView = LayoutInflater.from(parent.context).inflate(
            R.layout.lb_fullwidth_details_overview_logo, parent, false
        ) as ImageView
        val res = parent.resources
        // Fixed thumb size is set before binding so the parent can read its width when placing the
        // actions.
        imageView.layoutParams = ViewGroup.MarginLayoutParams(
            res.getDimensionPixelSize(R.dimen.detail_thumb_width),
            res.getDimensionPixelSize(R.dimen.detail_thumb_height)
        )
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return PosterViewHolder(imageView)
    }

    override fun c(viewHolder: m1_2, item: Any) {
        val row = item as y_2
        val imageView = viewHolder.v as ImageView
        imageView.setImageDrawable(row.c)
        val vh = viewHolder as PosterViewHolder
        // Layout is refreshed only when there is a drawable; with none, the margins from the last
        // layout stay as they are.
        if (row.c != null) {
            vh.mParentPresenter.updateActionsLayout(
                vh.mParentViewHolder, vh.mParentViewHolder.Q, true
            )
            vh.mParentPresenter.updateLogoLayout(vh.mParentViewHolder, true)
        }
    }
}
