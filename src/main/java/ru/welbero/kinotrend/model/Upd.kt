/*
 * Holds update metadata: download URL, release notes, two version strings and a forced-install
 * flag.
 */
package ru.welbero.kinotrend.model

import androidx.annotation.Keep

@Keep
data class Upd(
    val download_url: String,
    val release_notes: String,
    val short_version: String,
    val version: String,
    val forced_install: Boolean,
)
