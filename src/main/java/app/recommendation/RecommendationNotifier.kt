/*
 * Turns a list of movies into recommendation notifications, one per movie for at most twenty
 * movies. For each movie it loads the poster synchronously as a bitmap sized to the given poster
 * dimensions, then fills the shared NotificationParams with that movie's fields and builds the
 * notification from them. It posts the notification through the service's notification manager.
 * The caller's RecommendationCounter carries across calls and sets each notification's priority.
 */
package app.recommendation

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import ca.RecommendationCounter
import f5.ImageRequestBuilder
import g5.ImageTransformation
import g5.PixelSize
import g5.SizeRange
import g6.TitleUtils
import la.CommandExecutor
import q8.ImageLoaders
import r3.NotificationBuilder
import r3.NotificationParams
import ru.welbero.kinotrend.R
import ru.welbero.kinotrend.model.Movies
import ru.welbero.kinotrend.service.recommendation.UpdateRecommendationsService
import v4.LoadImageCommand
import java.util.Locale
import kotlin.math.min

/**
 * Calling this lambda only returns the inner block; the work runs when that returned block is
 * invoked.
 */
internal val RecommendationNotifier = { movies: List<Movies>, service: UpdateRecommendationsService, posterWidth: Int, posterHeight: Int, params: NotificationParams, counter: RecommendationCounter ->
    {
        // Any exception, including a failed image load or a non-bitmap drawable, stops the loop,
        // so the remaining movies get no notification.
        try {
            // Caps the loop and also serves as the base for the priority.
            val maxLength = 20
            // Procedure for updating recommendations
            for (i in 0 until min(movies.size, maxLength)) {
                val movie = movies[i]
                //********** Download a thumbnail from the server
                val request = ImageRequestBuilder(service.applicationContext).apply {
                    data = movie.posterURL
                    sizeResolver = ImageTransformation(size = SizeRange(PixelSize(posterWidth), PixelSize(posterHeight)))
                    // Changing the size drops the previously resolved values
                    resolvedLifecycle = null
                    resolvedSizeResolver = null
                    resolvedScale = 0
                }.build()
                val imageLoader = ImageLoaders.imageLoader(service.applicationContext)
                // Blocks until the poster is loaded.
                val drawable = CommandExecutor.execute(LoadImageCommand(imageLoader, request, null)).drawable
                val bitmap = (drawable as BitmapDrawable).bitmap
                var genres = arrayOf("")
                // Only a comma-separated genre string is split; otherwise genres keeps its
                // one-element default.
                if (movie.genre.contains(",")) genres = movie.genre.split(",").toTypedArray()
                var filmLengthMS = TitleUtils.parseFilmLength(movie.filmLength)
                val context: Context = service.applicationContext
                // On devices reporting this system feature, the parsed length is divided by 1000.
                if (context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")) filmLengthMS /= 1000
                //-- create notification
                val list: MutableList<String> = arrayListOf()
                list.add(movie.genre)
                list.add(movie.country)
                // The same params object is reused for every movie, so each field is overwritten
                // per iteration.
                params.id = "Video" + movie.filmID
                params.title = movie.nameRU
                // For example, genre "drama" and country "USA" give "Drama · USA"; only the first
                // character is capitalized.
                params.subtitle = list.joinToString(separator = " · ").capitalize(Locale.ROOT)
                params.bigPosterUrl = movie.bigPosterURL
                params.genres = genres
                val intent =
                    UpdateRecommendationsService.createDetailsIntent(service, movie)
                params.setContentIntent(1, intent, 0, null)
                params.largeIcon = bitmap
                params.color = service.resources.getColor(R.color.colorAccent)
                params.setDuration(filmLengthMS)
                    .setCategory("trending")
                    .setContentTypes(
                        arrayOf(
                            "android.contentType.movie",
                            "android.contentType.video"
                        )
                    )
                val res = NotificationBuilder(params).build(service.applicationContext)
                val notification = res.apply {
                    // Priority falls as the counter grows: count 0 gives 20, count 3 gives 17. The
                    // counter is not reset here, so the decline continues across invocations.
                    priority = maxLength - counter.count
                    counter.count++
                }
                // movie.filmID serves as the notification ID
                service.mNotifManager.notify(movie.filmID, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
