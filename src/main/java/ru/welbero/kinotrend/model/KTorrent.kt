/*
 * Holds one torrent entry as an immutable value with links, size, peer counts and video
 * attributes; the three HDR and codec flags default to false.
 */
package ru.welbero.kinotrend.model

/**
 * Equality compares all seventeen properties, so entries differing only in seeders are unequal.
 */
data class KTorrent(
    val date: String,
    val name: String?,
    val namePart: String,
    val fileLink: String,
    val magnetLink: String,
    val size: Long,
    val seeders: Int?,
    val leechers: Int?,
    val peers: Int?,
    val resolution: String,
    val quality: String,
    val dubbing: String?,
    val license: Boolean,
    val hdr: String,
    val hdr10: Boolean = false,
    val dolbyVision: Boolean = false,
    val HEVC: Boolean = false,
)
