/*
 * Loads the movie list as JSON, either from the main source or from the mirror source, and caches
 * the raw array in SettingsStore for two hours. A cached list is reused until it expires or is
 * empty, and only then is the network used. A failed request flips the mirror flag, so the next
 * call tries the other source. The genre, country and quality fields are filled by
 * RepositoryProvider and cleared on each successful download.
 */
package repository

import android.net.Uri
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import http.HttpConnection

import settings.SettingsStore

import java.util.concurrent.TimeUnit

import org.json.JSONObject

import ru.welbero.kinotrend.model.Movies
import ru.welbero.kinotrend.model.TorrentQual

/**
 * Класс для получения данных от источников.
 * Source for data
 */

class MovieRepository {

    /**
     * Lists derived from the movies. They are emptied after a fresh download so they are rebuilt
     * from the new data.
     */
    var genres: List<String> = emptyList()
    var countries: List<String> = emptyList()
    var qualities: List<TorrentQual> = emptyList()

    fun fetchMovies(): List<Movies> {
        val source = SettingsStore.get(false, "KTUseMirror") as Boolean
        val updateAt = SettingsStore.get(0L, "KTNextUpdate") as Long
        var response = updateAt < System.currentTimeMillis()

        var data = SettingsStore.get("", "KTMovieList") as String
        // An empty cached list forces a network load even before the update time has passed.
        if (response or data.isEmpty()) response = true

        if (response.not()) {
            Log.d("KTD  \uD83E\uDDE0", "From prefs! Mirror: $source")
        } else {
            Log.d("KTD \u2601", "From network! Mirror: $source")

            // Берем данные из источников и сохраняем их в настройках
            try {
                val url = Uri.parse(
                    if (source) MovieSources.mirror!!.url()
                    else MovieSources.main!!.url()
                )
                val con = HttpConnection(url)
                con.timeout = 15000
                con.connect()
                val text = con.readText()

                // A blank reply keeps the old cached data. If the reply has no "movies" array, an
                // empty string is stored, so the next call loads from the network again.
                if (!text.isNullOrBlank()) {
                    val m = JSONObject(text)
                        .optJSONArray("movies")
                        ?.toString() ?: ""

                    SettingsStore.put(
                        System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2), "KTNextUpdate"
                    )
                    SettingsStore.put(m, "KTMovieList")
                    genres = emptyList()
                    countries = emptyList()
                    qualities = emptyList()
                    data = m
                }
            } catch (e: Exception) {
                Log.e("KTRepository", "Error:", e)
                // The old cached data is still returned after a failure.
                SettingsStore.put(!source, "KTUseMirror")
            }
        }

        // Gson turns the stored JSON array into a list of Movies.
        return if (data.isEmpty()) emptyList()
        else Gson().fromJson(data, object :
                TypeToken<List<Movies>>() {}.type
        )
    }

}
