/*
 * Handles clicks that swap the detail screen between its poster and a full-size image layer, using
 * the activity's view binding. action picks whether a click opens or closes the layer.
 */
package app.ui.listeners

import android.view.View
import android.widget.ImageView
import ru.welbero.kinotrend.ui.mobile.DetailActivity

class DetailToggleListener(val activity: DetailActivity, val action: Int) :
    View.OnClickListener {
    companion object {
        const val SHOW_IMAGE = 0
        const val HIDE_IMAGE = 1
    }

    override fun onClick(v: View?) {
        when (action) {
            // The clicked view must be an ImageView, and its drawable is reused. The isShown check
            // makes repeat clicks do nothing while the layer is open.
            SHOW_IMAGE -> {
                if (!activity.binding.fullImageLayout.isShown) {
                    activity.binding.posterImage.visibility = View.GONE
                    activity.binding.fullImage.setImageDrawable((v as ImageView).drawable)
                    activity.binding.fullImageLayout.visibility = View.VISIBLE
                }
            }

            HIDE_IMAGE -> {
                if (activity.binding.fullImageLayout.visibility == View.VISIBLE) {
                    activity.binding.fullImageLayout.visibility = View.GONE
                    activity.binding.posterImage.visibility = View.VISIBLE
                }
            }

            else -> {
                // Any other action closes the layer only if the clicked view itself is visible.
                if (v!!.visibility == View.VISIBLE) {
                    activity.binding.fullImageLayout.visibility = View.GONE
                    activity.binding.posterImage.visibility = View.VISIBLE
                }
            }
        }
    }
}
