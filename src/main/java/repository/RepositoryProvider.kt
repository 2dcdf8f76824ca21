/*
 * Keeps one MovieRepository for the process and builds sorted lists of genres, countries and
 * torrent qualities from its movies, caching them in that repository. It also loads the movie list
 * on a background thread and returns results to the main thread, and it fetches an update
 * description. reloadRepository swaps in a new instance, which drops the cached lists.
 */
package repository

import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson

import http.HttpConnection

import java.io.IOException
import java.util.Locale

import kotlin.concurrent.thread

import ru.welbero.kinotrend.model.Movies
import ru.welbero.kinotrend.model.TorrentQual
import ru.welbero.kinotrend.model.Upd

import settings.SettingsStore

object RepositoryProvider {
    private var repository : MovieRepository

    init {
        val di = SettingsStore.get("KT", "use_repo")
        repository = when (di) {
            "KT" -> MovieRepository()
            "NDRL" -> MovieRepository()
            else -> MovieRepository()
        }
    }

    fun reloadRepository() {
        val di = SettingsStore.get("KT", "use_repo")
        repository = when (di) {
            "KT" -> MovieRepository()
            "NDRL" -> MovieRepository()
            else -> MovieRepository()
        }
    }

    @JvmStatic
    fun getGenres() : List<String> {
        // Return if exists
        if (repository.genres.isNotEmpty())
            return repository.genres

        val r = LinkedHashSet<String>()
        val list = repository.fetchMovies()
        // Each genre string is split on commas, trimmed and given an upper-case first letter
        // before deduplication. For example, "drama, Comedy" and "Drama" yield "Drama" and
        // "Comedy".
        val genres = list.map { it.genre.split(",") }
        genres.forEach { it2 ->
            for (e in it2) {
                r.add(
                    e.trim().replaceFirstChar {
                        if (it.isLowerCase())
                            it.titlecase(Locale.ROOT)
                        else it.toString()
                    }
                )
            }
        }
        repository.genres = r.toList().sorted()
        return repository.genres
    }

    @JvmStatic
    fun getCountries() : List<String> {
        // Return if exists
        if (repository.countries.isNotEmpty())
            return repository.countries

        val r = LinkedHashSet<String>()
        val list = repository.fetchMovies()
        // Countries are only trimmed, so names that differ in case stay separate entries.
        val countries = list.map { it.country.split(",") }
        countries.forEach { it2 ->
            for (e in it2) {
                r.add(e.trim())
            }
        }
        repository.countries = r.toList().sorted()
        return repository.countries
    }

    @JvmStatic
    fun getTorrentQualities() : List<TorrentQual> {
        // Return if exists
        if (repository.qualities.isNotEmpty())
            return repository.qualities

        val r = LinkedHashSet<TorrentQual>()
        val list = repository.fetchMovies()
        val qualities = list.map { it.torrents }
        qualities.forEach { it2 ->
            for (e in it2) {
                r.add(TorrentQual(
                    e.type,
                    e.quality
                ))
            }
        }
        // Sorted by title first, then by quality.
        repository.qualities = r.toList()
            .sortedWith(compareBy<TorrentQual>({ it.title }, { it.quality }))
        return repository.qualities
    }

    /**
     * Blocks the calling thread for up to the 3-second timeout, and connection errors propagate as
     * IOException. A blank reply gives null.
     */
    @Throws(IOException::class)
    fun fetchUpdate(uri: Uri) : Upd? {
        val res : String?
        val con = HttpConnection(uri)
        con.timeout = 3000
        con.connect()
        res = con.readText()
        con.disconnect()

        return if (!res.isNullOrBlank()) {
            Gson().fromJson(res, Upd::class.java)
        } else null
    }

    @JvmStatic
    fun startInBackground(onResult: (List<Movies>) -> Any?, onError: (Exception) -> Any?) {
        // Loads on a new thread. The callbacks run on the main thread, where they touch views; an
        // exception in the result callback goes to the error callback.
        val main = Handler(Looper.getMainLooper())
        thread {
            try {
                val movies = repository.fetchMovies()
                main.post {
                    try {
                        onResult(movies)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }
            } catch (e: Exception) {
                // A failure of the load itself also reaches onError on the main thread.
                main.post { onError(e) }
            }
        }
    }

    /** The movie list, loaded on the calling thread (not the main one). */
    @JvmStatic
    fun fetchMovies(): List<Movies> = repository.fetchMovies()

}
