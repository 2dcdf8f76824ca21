/*
 * Publishes one recommendation notification per catalogue movie, but only on devices that report
 * both the leanback and the Fire TV system features. onCreate caches the NotificationManager, and
 * onHandleIntent then uses it for every movie. For each movie, the RecommendationBuilder gets the
 * card size in pixels and a details intent from createDetailsIntent. That helper chooses the
 * torrent or the video details screen from the "torrent_first" setting.
 */
package ru.welbero.kinotrend.service.recommendation

import android.app.IntentService
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import recommendation.RecommendationBuilder
import repository.RepositoryProvider
import ru.welbero.kinotrend.R
import ru.welbero.kinotrend.model.Movies
import ru.welbero.kinotrend.ui.TorrentDetailsActivity
import ru.welbero.kinotrend.ui.tv.VideoDetailsActivity
import settings.SettingsStore

class UpdateRecommendationsService : IntentService("UpdateRecommendationsService") {
    /**
     * Set in onCreate, which runs before any onHandleIntent call, so it is always initialised by
     * the time notifications are posted.
     */
    private lateinit var notificationManager: NotificationManager

    override fun onCreate() {
        super.onCreate()
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onHandleIntent(intent: Intent?) {
        // Recommendations are only updated when both TV features are present
        if (applicationContext.packageManager.hasSystemFeature("android.software.leanback") &&
            applicationContext.packageManager.hasSystemFeature("amazon.hardware.fire_tv")
        ) {
            val builder = RecommendationBuilder()
            builder.smallIcon = R.mipmap.ic_launcher

            // Card dimensions are resolved to whole pixels for the current screen density before
            // they are handed to the builder.
            val cardWidth = resources.getDimensionPixelSize(R.dimen.card_width)
            val cardHeight = resources.getDimensionPixelSize(R.dimen.card_height)

            // Ids restart at 0 on every run, so each run reuses the previous run's ids and
            // replaces those notifications instead of stacking new ones.
            var notificationId = 0
            RepositoryProvider.fetchMovies().let { movies: List<Movies> ->
                for (movie in movies) {
                    val notification = builder.build(
                        movie,
                        cardWidth,
                        cardHeight,
                        createDetailsIntent(this, movie)
                    )
                    notificationManager.notify(notificationId++, notification)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun createDetailsIntent(
            recommendationsService: UpdateRecommendationsService,
            movie: Movies
        ): Intent {
            // The cast throws if the setting comes back as anything other than a Boolean.
            // onHandleIntent would then stop partway through the movie list.
            val first = SettingsStore.get(false, "torrent_first") as Boolean
            val intent: Intent
            if (first) intent = Intent(
                recommendationsService,
                TorrentDetailsActivity::class.java
            )
            else
                intent = Intent(recommendationsService, VideoDetailsActivity::class.java)
            // The data URI and the "id" extra both carry the movie's filmID, so each movie's
            // intent has its own data.
            intent.data = Uri.parse("content://ru.welbero.kinotrend" + "/video/${movie.filmID}")
            intent.putExtra("id", movie.filmID)
            return intent
        }
    }
}
