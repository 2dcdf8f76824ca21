/*
 * Converts movie records, each holding a list of torrents, into Movies objects for the rest of the
 * app. The data class holds one record as received, and the companion function walks each record's
 * torrents. It keeps only torrents whose quality and resolution match a fixed ranking table. A
 * movie whose torrents all fail that table is left out of the result.
 */
package ru.welbero.kinotrend.model

import androidx.annotation.Keep

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class, so its
 * field names stay as declared.
 */
@Keep
data class KinouMovies(
    val kinopoiskID: String,
    val nameRU: String,
    val nameOriginal: String,
    val description: String,
    val year: String,
    var country: String,
    val genre: String,
    val ageRating: Int,
    val posterURL: String,
    val filmLength: String,
    val ratingKP: String,
    val ratingKPCount: Int,
    val ratingIMDb: String,
    val ratingIMDbCount: Int,
    val ratingFloat: Float,
    val rating: String,
    val directors: String,
    val actors: String,
    val trailerURL: String?,
    val bigPosterURL: String,
    val torrents: ArrayList<KTorrent>,
    val lastDate: String,
    val firstDate: String,
) {
    companion object {
        /**
         * Output keeps the input order; an empty input list gives an empty result.
         */
        fun convertMovie(l: List<KinouMovies>): List<Movies> {
            val movies = mutableListOf<Movies>()
            for (data in l) {
                // A new list is made for each movie, so torrents never carry over from one movie
                // to the next.
                val torrentsList = arrayListOf<Torrent>()
                for (t in data.torrents) {
                    // For example, quality "BDRip" and resolution 2160 give "BDRip 2160", which
                    // ranks 8 with HEVC and 7 without.
                    val ktName = t.quality + " " + t.resolution
                    // Rank by release type; -1 marks an unsupported release
                    val ktRank = when (ktName) {
                        "WEB-DLRip 1080" -> 1
                        "BDRip 1080" -> if (t.HEVC) 3 else 2
                        "BDRip 2160" -> if (t.HEVC) 8 else 7
                        "BDRemux 1080" -> 4
                        "BDRemux 2160" -> if (t.hdr.isNotEmpty()) 9 else 10
                        "WEB-DL 1080" -> 1
                        "WEB-DL 2160" -> if (t.hdr.isNotEmpty()) 6 else 5
                        else -> -1
                    }
                    // Every name in the table gets a positive rank, so this drops only torrents
                    // that fell through to the else branch.
                    if (ktRank > 0) {
                        // substringBefore('T') keeps the date part of a timestamp and returns the
                        // whole string when it has no 'T'.
                        torrentsList.add(
                            Torrent(
                                "",
                                t.fileLink,
                                t.magnetLink,
                                t.date.substringBefore('T'),
                                t.quality + " " + t.resolution,
                                t.dubbing,
                                false,
                                t.size.toString(),
                                t.seeders,
                                t.leechers,
                                ktRank,
                                t.dolbyVision
                            )
                        )
                    }
                }
                // Because of this check, the result can be shorter than the input.
                if (torrentsList.isNotEmpty()) {
                    // The poster URLs are built from kinopoiskID rather than taken from the
                    // record's own URL fields. kinopoiskID.toInt() throws NumberFormatException if
                    // the id is not a whole number, and that stops the whole conversion. A blank
                    // country becomes "N/A" and a blank rating becomes "0.0".
                    movies.add(
                        Movies(
                            data.kinopoiskID.toInt(),
                            data.nameRU,
                            data.nameOriginal,
                            data.description,
                            null,
                            data.year,
                            data.country.ifBlank { "N/A" },
                            data.genre,
                            data.ageRating.toString() + "+".ifBlank { "" },
                            "",
                            "https://st.kp.yandex.net/images/film_iphone/iphone_${data.kinopoiskID}.jpg?d=20250303113435&width=360",
                            "https://st.kp.yandex.net/images/film_big/${data.kinopoiskID}.jpg",
                            data.filmLength,
                            data.ratingKP,
                            data.ratingKPCount,
                            data.ratingIMDb,
                            data.ratingIMDbCount,
                            data.rating.ifBlank { "0.0" },
                            data.ratingFloat,
                            data.directors,
                            data.actors,
                            data.trailerURL,
                            null,
                            data.firstDate.substringBefore('T'),
                            "",
                            ArrayList(torrentsList),
                            data.lastDate.substringBefore('T'),
                            false,
                            false
                        )
                    )
                }
            }
            // The mutable list is returned under the read-only List type.
            return movies
        }
    }
}
