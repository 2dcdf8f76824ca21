/*
 * Shows a movie's details in a TV details screen: it inflates the description layout, fills its
 * views from a Movies item and hides each field whose value is blank. Binding runs in two phases.
 * First it writes text or sets visibility to GONE for each field, then it positions the title and
 * subtitle by line spacing and top margins from the view holder's measured values. The body and
 * description text views are filled but left hidden, and the scroll view is made focusable with a
 * DetailsFocusListener.
 */
package app.tv.ui2

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import androidx.core.text.HtmlCompat

import ru.welbero.kinotrend.R
import ru.welbero.kinotrend.model.Movies

/**
 * Presenter для отображения подробной информации о фильме
 */
class DescriptionPresenter : Presenter() {

    /**
     * The view is inflated with attachToRoot false, because the Leanback row adds it to its parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return DescriptionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.lb_details_description, parent, false)
        )
    }

    /**
     * Any item that is not a Movies still runs the layout part below, using whatever text the
     * views already hold.
     */
    override fun onBindViewHolder(vh: Presenter.ViewHolder, item: Any) {
        val viewHolder = vh as DescriptionViewHolder
        
        // Заголовок и данные
        if (item is Movies) {
            // The heading is the Russian name followed by the year in parentheses.
            viewHolder.titleView.text = "${item.nameRU} (${item.year})"

            // Оригинальное название
            if (!item.nameOriginal.isBlank())
                viewHolder.subtitleView.text = item.nameOriginal
            else
                viewHolder.subtitleView.visibility = View.GONE

            // When a rating is blank, its icon is hidden together with its value.
            if (!item.ratingKP.isBlank())
            // Рейтинг
                viewHolder.ratingKView.text = item.ratingKP
            else {
                viewHolder.ratingKpImage.visibility = View.GONE
                viewHolder.ratingKView.visibility = View.GONE
            }

            if (!item.ratingIMDb.isBlank())
                viewHolder.ratingImView.text = item.ratingIMDb
            else {
                viewHolder.ratingImdbImage.visibility = View.GONE
                viewHolder.ratingImView.visibility = View.GONE
            }

            // A length of "0:00" counts as missing, the same as a blank one.
            if (!item.filmLength.isBlank() && item.filmLength != "0:00")
                viewHolder.timeView.text = item.filmLength
            else {
                viewHolder.timeImageView.visibility = View.GONE
                viewHolder.timeView.visibility = View.GONE
            }

            if (!item.ratingMPAA.isBlank())
                viewHolder.ratingMpaaView.text = item.ratingMPAA.uppercase()
            else
                viewHolder.ratingMpaaLayout.visibility = View.GONE

            if (!item.ratingAgeLimits.isBlank())
                viewHolder.ratingAgeLimitsView.text = item.ratingAgeLimits
            else
                viewHolder.ageLimitsLayout.visibility = View.GONE

            // An ISO-style "yyyy-MM-dd" premiere date is reordered to "dd.MM.yyyy". A string with
            // fewer than three dash-separated parts is shown unchanged.
            var date: String = item.premierDate
            if (item.premierDate.contains("-")) {
                val parts = item.premierDate.split("-")
                if (parts.size >= 3) date = "${parts[2]}.${parts[1]}.${parts[0]}"
            }

            if (!date.isBlank())
                viewHolder.dateView.text = date

            val slogan = item.slogan
            if (!slogan.isNullOrBlank())
                viewHolder.sloganView.text = slogan

            // Builds an HTML block with a bold label for each non-blank field, each ending in a
            // line break. If every field is blank, the block is empty.
            var body = ""
            if (!item.country.isBlank())
                body += "<b>Страна:</b> ${item.country}<br>"
            if (!item.genre.isBlank())
                body += "<b>Жанр:</b> ${item.genre}<br>"
            if (!item.directors.isBlank())
                body += "<b>Режиссер:</b> ${item.directors}<br>"
            if (!item.actors.isBlank())
                body += "<b>В ролях:</b> ${item.actors}<br>"
            viewHolder.bodyView.text = HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY)

            // Описание
            if (!item.description.isBlank())
                viewHolder.descriptionView.text = item.description
        }

        // Both views are hidden here, right after being filled.
        viewHolder.bodyView.visibility = View.GONE
        viewHolder.descriptionView.visibility = View.GONE
        viewHolder.scrollView.let {
            it.isFocusable = true
            it.setOnFocusChangeListener(DetailsFocusListener(viewHolder, 0))
        }

        val title = viewHolder.titleView

        var hasTitle = !TextUtils.isEmpty(title.text)
        if (!hasTitle) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            // The gap between the wanted line spacing and the font's own line height is added to
            // the extra spacing. For example, a titleLineSpacing of 40 with a lineHeight of 32
            // adds 8 to lineSpacingExtra.
            val lineHeightDiff = viewHolder.titleLineSpacing - title.lineHeight
            title.setLineSpacing(title.lineSpacingExtra + lineHeightDiff, title.lineSpacingMultiplier)
        }

        setTopMargin(title, viewHolder.descriptionBaseline)

        // Подзаголовок (оригинальное название)
        val subtitle = viewHolder.subtitleView
        if (TextUtils.isEmpty(subtitle.text)) {
            subtitle.visibility = View.GONE
        } else {
            subtitle.visibility = View.VISIBLE
            if (hasTitle) {
                // Below a title, the subtitle's margin is its ascent minus the title's descent
                // plus underTitleMargin. Without a title, the subtitle sits at the top.
                setTopMargin(subtitle, viewHolder.subtitleMetrics.ascent - viewHolder.titleMetrics.descent + viewHolder.underTitleMargin)
            } else {
                setTopMargin(subtitle, 0)
            }
        }
    }

    /**
     * Nothing is held per binding, so there is nothing to release.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) { }

    /**
     * Assigning the layout params back makes the view request a new layout with the changed
     * margin.
     */
    private fun setTopMargin(textView: TextView, topMargin: Int) {
        val lp = textView.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = topMargin
        textView.layoutParams = lp
    }
}
