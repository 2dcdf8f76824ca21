/*
 * Lays out the full-width details row of a Leanback details screen: it places the poster logo and
 * a scroll-down hint, and resizes the overview, description and actions frames as the row changes
 * state. The base presenter calls onLayoutLogo and onLayoutOverviewFrame on layout and state
 * changes. previousAlignment records the last state seen, so each relative logo shift happens once
 * per change, and the code treats state 2 as the small state.
 */
package app.tv.ui

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.RowPresenter
import app.tv.ui2.DescriptionPresenter
import ru.welbero.kinotrend.R
import java.lang.ref.WeakReference

class DetailsOverviewPresenter(contentPresenter: DescriptionPresenter, logoPresenter: LogoPresenter) :
    FullWidthDetailsOverviewRowPresenter(contentPresenter, logoPresenter) {
    var useBackground: Boolean = false
    var hideInactive: Boolean = false
    val contentPresenter: DescriptionPresenter
    val logoPresenter: LogoPresenter
    var overviewAlignment = 0
    var previousAlignment = 0
    var pendingState: MovieClickListener? = null

    init {
        // Starting at 1 means a first layout in state 1 leaves the logo in place, while a first
        // layout in state 0 shifts it down.
        previousAlignment = 1
        overviewAlignment = 1
        this.contentPresenter = contentPresenter
        this.logoPresenter = logoPresenter
    }

    /**
     * INVISIBLE keeps the views' layout space during the entrance transition. A header that is
     * already GONE stays GONE, and the row itself is toggled only when this presenter takes part
     * in the transition.
     */
    override fun setEntranceTransitionState(viewHolder: RowPresenter.ViewHolder, visible: Boolean) {
        if (viewHolder.headerViewHolder != null && viewHolder.headerViewHolder.view.visibility != View.GONE) {
            viewHolder.headerViewHolder.view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        if (isParticipatingEntranceTransition) {
            viewHolder.view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onLayoutLogo(rowViewHolder: ViewHolder?, oldState: Int, layoutChanged: Boolean) {
        val scrollDownHint = rowViewHolder?.view?.findViewById(R.id.lb_details_scroller) as ImageView?
        if (layoutChanged) {
            // The hint's frame animation is restarted only when the layout changed.
            scrollDownHint?.setBackgroundResource(R.drawable.scroll_0)
            ((scrollDownHint?.background ?: null) as AnimationDrawable).start()
        }
        val l = rowViewHolder?.logoViewHolder
        if (rowViewHolder != null && l != null && l.view != null) {
            (l.view.layoutParams as MarginLayoutParams).run {
                marginStart = l.view.resources
                    .getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start)
                val blankHeight = l.view.resources.getDimensionPixelSize(R.dimen.lb_details_v2_blank_height)
                // Here height is the logo's layout-params height, since run makes the params the
                // receiver. This centres the logo on the blank area's bottom edge: for example,
                // blank 200 and height 160 give 120.
                topMargin = blankHeight - height / 2
                val actionHeight = l.view.resources.getDimensionPixelSize(R.dimen.lb_details_v2_actions_height)
                val marginTop = l.view.resources.getDimensionPixelSize(R.dimen.lb_details_v2_description_margin_top)
                // This is the shift between states. For example, actions 100, description margin
                // 20 and height 160 give 100 + 20 + 80 = 200 pixels.
                val anchorLTheight = actionHeight + marginTop + height / 2
                // translationYBy is relative, so each shift depends on the previous state: 0 to 1
                // moves the logo up, and 1 to 0 moves it back and hides the hint. State 2 only
                // clears the top margin.
                when (rowViewHolder.state) {
                    1 -> {
                        if (previousAlignment == 0) {
                            l.view.animate().translationYBy(-anchorLTheight.toFloat())
                        }
                        scrollDownHint?.visibility = View.VISIBLE
                    }

                    0 -> {
                        if (previousAlignment == 1) {
                            l.view.animate().translationYBy(anchorLTheight.toFloat())
                        }
                        scrollDownHint?.visibility = View.GONE
                    }

                    2 -> {
                        topMargin = 0
                    }

                    else -> {
                        if (previousAlignment == 0) {
                            l.view.animate().translationYBy(-anchorLTheight.toFloat())
                        }
                    }
                }
                previousAlignment = rowViewHolder.state
                l.view.layoutParams = this
            }
        }
    }

    override fun onLayoutOverviewFrame(vh: ViewHolder, alignment: Int, alignmentModeChanged: Boolean) {
        // alignment is the previous state. Margins are recomputed only when the row enters or
        // leaves state 2, or when the alignment mode changed.
        val wasSmall = 2 == alignment
        val isSmall = 2 == vh.state

        if (wasSmall != isSmall || alignmentModeChanged) {
            val res = vh.view.resources
            var startMargin = 0
            var actionMarginStart = 0

            // With an image, the description and actions start after the logo width. Outside state
            // 2 the logo margin is added, so width 300 plus margin 50 gives 350; in state 2 the 50
            // becomes both side margins of the overview frame instead.
            if ((vh.row as DetailsOverviewRow?)?.imageDrawable != null) {
                startMargin = vh.logoViewHolder.view.layoutParams.width
            }
            if (isSmall) {
                actionMarginStart = res.getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start)
            } else {
                startMargin += res.getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start)
            }

            val flp = vh.overviewView.layoutParams as MarginLayoutParams
            flp.topMargin = if (isSmall) 0 else res
                .getDimensionPixelSize(R.dimen.lb_details_v2_blank_height)
            flp.rightMargin = actionMarginStart
            flp.leftMargin = flp.rightMargin
            vh.overviewView.layoutParams = flp

            var mlp = vh.detailsDescriptionFrame.layoutParams as MarginLayoutParams
            mlp.marginStart = startMargin
            vh.detailsDescriptionFrame.layoutParams = mlp

            val actionsheight =
                res.getDimensionPixelSize(R.dimen.lb_details_v2_actions_height)

            mlp = vh.actionsRow.layoutParams as MarginLayoutParams
            mlp.marginStart = startMargin
            // A zero height collapses the actions row in state 2.
            mlp.height = if (isSmall) 0 else actionsheight
            vh.actionsRow.layoutParams = mlp
        }
    }

    override fun isClippingChildren(): Boolean {
        return true
    }

    companion object {
        /**
         * Handler() binds to the Looper of whichever thread first initialises this companion
         * object.
         */
        val handler = Handler()
    }
}
