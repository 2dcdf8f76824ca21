/*
 * Pairs a title with an integer quality level.
 */
package ru.welbero.kinotrend.model

import androidx.annotation.Keep

@Keep
data class TorrentQual(
    val title: String,
    val quality: Int,
)
