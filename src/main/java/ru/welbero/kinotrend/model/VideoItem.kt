/*
 * Reply carrying one optional link, where either stream address may be null.
 */
package ru.welbero.kinotrend.model

data class VideoItem(
    val status: String,
    val result: Link?,
    val error: String?
) {
    class Link(
        val hls: String?,
        val mp4: String?
    )
}
