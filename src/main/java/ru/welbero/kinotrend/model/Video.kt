/*
 * Same response shape as Online, except its result list holds Media items.
 */
package ru.welbero.kinotrend.model

data class Video(
    val result: List<Media>,
    val status: String,
    val error: String?
)
