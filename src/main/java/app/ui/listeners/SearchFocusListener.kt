/*
 * Tints a search-screen image button when its focus changes: focused buttons get the accent colour
 * and unfocused ones white, both applied with a MULTIPLY colour filter. All three branches apply
 * the same colours, so mode does not change the result.
 */
package app.ui.listeners

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import ru.welbero.kinotrend.R
import ru.welbero.kinotrend.ui.mobile.SearchMobileActivity

class SearchFocusListener(val activity: SearchMobileActivity, val mode: Int) :
    View.OnFocusChangeListener {

    /**
     * These are the mode values passed to the constructor; any other value falls to the else
     * branch.
     */
    companion object {
        const val FROM_KEYBOARD = 0
        const val FROM_CLOSE_BUTTON = 1
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            // The view must be a non-null ImageButton, or the cast throws. MULTIPLY scales each
            // pixel by the colour, so white leaves the icon as drawn, while a white icon pixel
            // becomes the accent colour.
            FROM_KEYBOARD -> {
                (v as ImageButton).setColorFilter(
                    if (hasFocus) PorterDuffColorFilter(
                        ContextCompat.getColor(activity, R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY
                    )
                    else PorterDuffColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.colorWhite
                        ), PorterDuff.Mode.MULTIPLY
                    )
                )
            }

            // This branch uses the same filters as the keyboard branch. Gaining and losing focus
            // both replace the previous filter.
            FROM_CLOSE_BUTTON -> {
                (v as ImageButton).setColorFilter(
                    if (hasFocus) PorterDuffColorFilter(
                        ContextCompat.getColor(activity, R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY
                    )
                    else PorterDuffColorFilter(
                        ContextCompat.getColor(activity, R.color.colorWhite),
                        PorterDuff.Mode.MULTIPLY
                    )
                )
            }

            else -> {
                (v as ImageButton).setColorFilter(
                    if (hasFocus) PorterDuffColorFilter(
                        ContextCompat.getColor(activity, R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY
                    )
                    else PorterDuffColorFilter(
                        ContextCompat.getColor(activity, R.color.colorWhite),
                        PorterDuff.Mode.MULTIPLY
                    )
                )
            }
        }
    }
}
