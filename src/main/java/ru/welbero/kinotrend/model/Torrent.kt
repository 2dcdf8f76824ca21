/*
 * One torrent entry with links, peer counts and numeric quality; name, audio, size and peer counts
 * may be null.
 */
package ru.welbero.kinotrend.model

import androidx.annotation.Keep

@Keep
data class Torrent(
    val name: String?,
    val link: String,
    val magnet: String,
    val date: String,
    val type: String,
    val audio: String?,
    val license: Boolean,
    val size: String?,
    val seeders: Int?,
    val leechers: Int?,
    val quality: Int,
    val dv: Boolean = false,
)
