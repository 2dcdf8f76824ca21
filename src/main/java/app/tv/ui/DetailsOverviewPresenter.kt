package app.tv.ui

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.leanback.widget.b0_2
import androidx.leanback.widget.d0_2
import androidx.leanback.widget.e0_2
import androidx.leanback.widget.n1_2
import androidx.leanback.widget.r1_2
import androidx.leanback.widget.w1_2
import androidx.leanback.widget.x1_2
import androidx.leanback.widget.x_2
import androidx.leanback.widget.y_2
import app.tv.ui2.DescriptionPresenter
import handlers.UnhandledKeyListener
import ru.welbero.kinotrend.R
import util.OutlineUtils
import java.lang.ref.WeakReference

/**
 * Full-width details overview presenter that places the logo, description and action row and
 * animates the logo between alignments.
 */
class DetailsOverviewPresenter(contentPresenter: DescriptionPresenter, logoPresenter: LogoPresenter) :
    x1_2() {
    var useBackground: Boolean = false
    var hideInactive: Boolean = false
    var backgroundColor: Int = 0
    val contentPresenter: n1_2
    val logoPresenter: x_2
    var overviewAlignment = 0
    var previousAlignment = 0
    var pendingState: MovieClickListener? = null

    init {
        // Both start at 1 so the first logo layout sees no change and runs no translation
        // animation.
        previousAlignment = 1
        overviewAlignment = 1
        this.contentPresenter = contentPresenter
        this.logoPresenter = logoPresenter
        w = null
        x = false
    }

    fun setOverviewAlignment(viewHolder: e0_2, alignment: Int) {
        val oldAlignment = viewHolder.Q
        // A repeated value does nothing, so the layout is never recalculated without need.
        if (oldAlignment != alignment) {
            viewHolder.Q = alignment
            updateActionsLayout(viewHolder, oldAlignment, false)
            updateLogoLayout(viewHolder, false)
        }
    }

    override fun h(parent: ViewGroup): w1_2 {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.lb_fullwidth_details_overview, parent, false
        )
        val result = e0_2(this, view, contentPresenter, logoPresenter)
        // Back-links let the logo presenter trigger layout updates on this presenter.
        result.N.mParentViewHolder = result
        result.N.mParentPresenter = this
        setOverviewAlignment(result, overviewAlignment)
        result.P = b0_2(this, result, 0)
        if (useBackground) {
            result.J.setBackgroundColor(backgroundColor)
        }
        OutlineUtils.applyRoundedCorners(
            result.J.resources.getDimensionPixelSize(R.dimen.lb_rounded_rect_corner_radius),
            result.J
        )
        // Without the foreground switch the foreground is cleared, so t() never touches it.
        if (x == false) {
            result.J.foreground = null
        }
        val listener = UnhandledKeyListener(this, result, 3)
        result.L.setOnUnhandledKeyListener(listener)
        return result
    }

    override fun o(viewHolder: w1_2, item: Any) {
        viewHolder.z = item
        val listRow = item as? r1_2
        viewHolder.y = listRow
        if (viewHolder.x != null && listRow != null) {
            w.c(viewHolder.x, item)
        }
        val row = item as y_2
        val vh = viewHolder as e0_2
        logoPresenter.c(vh.N, row)
        contentPresenter.c(vh.M, row.b)
        val adapter = (vh.y as y_2).f
        vh.P.s(adapter)
        vh.L.adapter = vh.P
        // Stores the adapter's item count for this holder; unbinding sets it back to 0.
        vh.O = vh.P.a()
        // drop cleared references; stop if this holder's listener is already registered
        if (row.d != null) {
            var j = 0
            while (j < (vh.y as y_2).d.size) {
                val ref: WeakReference<d0_2> = (vh.y as y_2).d.get(j) as WeakReference<d0_2>
                val existing = ref.get()
                if (existing == null) {
                    (vh.y as y_2).d.removeAt(j)
                } else if (existing === vh.I) {
                    return
                } else j++
            }
        } else {
            (vh.y as y_2).d = ArrayList()
        }
        (vh.y as y_2).d.add(WeakReference<d0_2>(vh.I))
    }

    override fun p(viewHolder: w1_2) {
        super.p(viewHolder)
        val vh = viewHolder as e0_2
        contentPresenter.f(vh.M)
        logoPresenter.f(vh.N)
    }

    override fun q(viewHolder: w1_2) {
        super.q(viewHolder)
        val vh = viewHolder as e0_2
        contentPresenter.g(vh.M)
        logoPresenter.g(vh.N)
    }

    override fun t(viewHolder: w1_2) {
        super.t(viewHolder)
        if (x) {
            val vh = viewHolder as e0_2
            val color = vh.F.c.color
            (vh.J.foreground.mutate() as ColorDrawable).color = color
        }
    }

    override fun u(viewHolder: w1_2) {
        val vh = viewHolder as e0_2
        vh.P.s(null)
        vh.L.adapter = null
        vh.O = 0
        // unregister this holder's listener, dropping cleared references on the way
        if ((vh.y as y_2).d != null) {
            var j = 0
            while (j < (vh.y as y_2).d.size) {
                val ref: WeakReference<d0_2> = (vh.y as y_2).d.get(j) as WeakReference<d0_2>
                val existing = ref.get()
                if (existing == null) {
                    (vh.y as y_2).d.removeAt(j)
                } else if (existing === vh.I) {
                    (vh.y as y_2).d.removeAt(j)
                    break
                } else j++
            }
        }
        // Callbacks queued with this token on the shared handler are dropped so none run against
        // an unbound holder.
        handler.removeCallbacks(ru.welbero.kinotrend.R)
        contentPresenter.e(vh.M)
        logoPresenter.javaClass
        if (viewHolder.x != null) {
            w.e(viewHolder.x)
        }
        // Item and row are cleared last, after the steps above have read them.
        viewHolder.y = null
        viewHolder.z = null
    }

    override fun v(viewHolder: w1_2, visible: Boolean) {
        // A header that is GONE stays GONE; only visible ones switch between VISIBLE and
        // INVISIBLE.
        if (viewHolder.x != null && viewHolder.x.v.visibility != View.GONE) {
            viewHolder.x.v.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        if (hideInactive) {
            viewHolder.v.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    fun updateLogoLayout(rowViewHolder: e0_2?, layoutChanged: Boolean) {
        val scrollDownHint = rowViewHolder?.v?.findViewById(R.id.lb_details_scroller) as ImageView?
        if (layoutChanged) {
            scrollDownHint?.setBackgroundResource(R.drawable.scroll_0)
            ((scrollDownHint?.background ?: null) as AnimationDrawable).start()
        }
        val l = rowViewHolder?.N
        if (rowViewHolder != null && l != null && l.v != null) {
            (l.v.layoutParams as MarginLayoutParams).run {
                marginStart = l.v.resources
                    .getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start)
                val blankHeight = l.v.resources.getDimensionPixelSize(R.dimen.lb_details_v2_blank_height)
                // Centers the logo vertically on the lower edge of the blank area; with blank 200
                // and height 100, topMargin is 150.
                topMargin = blankHeight - height / 2
                val actionHeight = l.v.resources.getDimensionPixelSize(R.dimen.lb_details_v2_actions_height)
                val marginTop = l.v.resources.getDimensionPixelSize(R.dimen.lb_details_v2_description_margin_top)
                // Distance the logo travels between alignments; with actions 56, description top
                // 24 and height 100, it moves 130.
                val anchorLTheight = actionHeight + marginTop + height / 2
                when (rowViewHolder.Q) {
                    1 -> {
                        if (previousAlignment == 0) {
                            // Moving back to 1 from 0 undoes the earlier downward shift, so the
                            // translations stay balanced.
                            l.v.animate().translationYBy(-anchorLTheight.toFloat())
                        }
                        scrollDownHint?.visibility = View.VISIBLE
                    }

                    0 -> {
                        if (previousAlignment == 1) {
                            l.v.animate().translationYBy(anchorLTheight.toFloat())
                        }
                        scrollDownHint?.visibility = View.GONE
                    }

                    2 -> {
                        topMargin = 0
                    }

                    else -> {
                        if (previousAlignment == 0) {
                            l.v.animate().translationYBy(-anchorLTheight.toFloat())
                        }
                    }
                }
                // Remembered so the next change knows which direction to animate.
                previousAlignment = rowViewHolder.Q
                l.v.layoutParams = this
            }
        }
    }

    fun updateActionsLayout(vh: e0_2, alignment: Int, alignmentModeChanged: Boolean) {
        // Only a move into or out of alignment 2 changes margins, unless the caller forces a
        // relayout.
        val wasSmall = 2 == alignment
        val isSmall = 2 == vh.Q

        if (wasSmall != isSmall || alignmentModeChanged) {
            val res = vh.v.resources
            var startMargin = 0
            var actionMarginStart = 0

            if ((vh.y as y_2?)?.c != null) {
                // With a logo, the content and actions start past its width so they never overlap
                // it.
                startMargin = vh.N.v.layoutParams.width
            }
            if (isSmall) {
                actionMarginStart = res.getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start)
            } else {
                startMargin += res.getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start)
            }

            val flp = vh.J.layoutParams as MarginLayoutParams
            flp.topMargin = if (isSmall) 0 else res
                .getDimensionPixelSize(R.dimen.lb_details_v2_blank_height)
            flp.rightMargin = actionMarginStart
            flp.leftMargin = flp.rightMargin
            vh.J.layoutParams = flp

            var mlp = vh.K.layoutParams as MarginLayoutParams
            mlp.marginStart = startMargin
            vh.K.layoutParams = mlp

            val actionsheight =
                res.getDimensionPixelSize(R.dimen.lb_details_v2_actions_height)

            mlp = vh.L.layoutParams as MarginLayoutParams
            mlp.marginStart = startMargin
            // In alignment 2 the action row takes zero height, and the frame has no top blank.
            mlp.height = if (isSmall) 0 else actionsheight
            vh.L.layoutParams = mlp
        }
    }

    override fun m(): Boolean {
        return true
    }

    override fun n() {}

    companion object {
        /**
         * Shared by all instances; it binds to the looper of the thread that first loads this
         * class.
         */
        val handler = Handler()
    }
}
