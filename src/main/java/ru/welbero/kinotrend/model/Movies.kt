/*
 * Movies holds one film's metadata and copies it into two Android row builders supplied by the
 * caller. copyToBuilder fills a TV program builder, writing text columns straight into its
 * ContentValues and choosing poster art from a stored setting. copyToCursor fills a
 * search-suggestion row, picking the displayed title from the system language. Neither method
 * returns anything; the caller finishes and uses the builder afterward.
 */
package ru.welbero.kinotrend.model

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import androidx.annotation.Keep
import settings.SettingsStore
import e4.ProgramBuilder
import utils.TitleUtils
import text.StringUtils
import java.util.Locale

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class Movies(
    val filmID: Int,
    val nameRU: String,
    val nameOriginal: String,
    val description: String,
    val slogan: String?,
    val year: String,
    var country: String,
    val genre: String,
    val ratingAgeLimits: String,
    val ratingMPAA: String,
    val posterURL: String,
    val bigPosterURL: String,
    val filmLength: String,
    val ratingKP: String,
    val ratingKPCount: Int,
    val ratingIMDb: String,
    val ratingIMDbCount: Int,
    val rating: String,
    val ratingFloat: Float,
    val directors: String,
    val actors: String,
    val trailerURL: String?,
    val trailerYoutube: String?,
    val premierDate: String,
    val premierType: String,
    val torrents: ArrayList<Torrent>,
    val torrentsDate: String,
    val have4K: Boolean?,
    val willUHD: Boolean?
) {

    /**
     * Each put casts builder.values to ContentValues and sets a raw column key. The genre column
     * joins country and genre, so "USA" and "drama" give "USA  ·  drama". The rating is halved, so
     * 8.4 becomes "4.2". The duration is narrowed to Int.
     */
    @SuppressLint("RestrictedApi")
    fun <T : ProgramBuilder> copyToBuilder(
        builder: T
    ) {

        (builder.values as ContentValues).put("title", nameRU)
        (builder.values as ContentValues).put("short_description", description)
        (builder.values as ContentValues).put("genre", country + "  ·  " + genre)
        (builder.values as ContentValues).put("review_rating", ((ratingFloat / 2)).toString())
        (builder.values as ContentValues).put("duration_millis", TitleUtils.toDurationMillis(filmLength).toInt())
        (builder.values as ContentValues).put("release_date", premierDate)
        (builder.values as ContentValues).put("content_id", filmID.toString())

        // Comparing with == true treats a null or non-Boolean setting as off. The wide poster is
        // used only when the setting is on and bigPosterURL is non-empty.
        if (SettingsStore.get(false, "wide_poster") == true) {
            if (bigPosterURL.isNotEmpty()) {
                builder.setPosterArtUri(Uri.parse(bigPosterURL))
                builder.setThumbnailUri(Uri.parse(bigPosterURL))
                // The wide image gets aspect ratio 0; both fallback branches use the regular
                // poster with ratio 4.
                builder.setPosterArtAspectRatio(0)
                builder.setThumbnailAspectRatio(0)
            } else {
                builder.setThumbnailUri(Uri.parse(posterURL))
                builder.setPosterArtUri(Uri.parse(posterURL))
                builder.setPosterArtAspectRatio(4)
                builder.setThumbnailAspectRatio(4)
            }
        } else {
            builder.setThumbnailUri(Uri.parse(posterURL))
            builder.setPosterArtUri(Uri.parse(posterURL))
            builder.setPosterArtAspectRatio(4)
            builder.setThumbnailAspectRatio(4)
        }

    }

    /**
     * The values are added by column name, so their order does not have to follow the cursor's
     * column order.
     */
    fun <T : MatrixCursor.RowBuilder> copyToCursor(builder: T) {

        val systemLang = Locale.getDefault().language.lowercase()
        // When the system language is not Russian, nameOriginal is shown, unless it is blank; then
        // nameRU is.
        val lang =
            if (systemLang.startsWith("ru") || systemLang.startsWith("ua") || StringUtils.isBlank(nameOriginal)) nameRU else nameOriginal

        builder.add(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE, posterURL)
        builder.add(SearchManager.SUGGEST_COLUMN_TEXT_1, lang)
        builder.add(SearchManager.SUGGEST_COLUMN_TEXT_2, genre)
        // Unlike copyToBuilder, the duration is passed without converting it to Int.
        builder.add(SearchManager.SUGGEST_COLUMN_DURATION, TitleUtils.toDurationMillis(filmLength))
        builder.add(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR, year)
        builder.add(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE, "video/mp4")
        // filmID fills both the intent data id and _ID, so a chosen suggestion leads back to this
        // film.
        builder.add(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, filmID)
        builder.add(BaseColumns._ID, filmID)

    }

}
