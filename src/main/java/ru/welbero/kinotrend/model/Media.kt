/*
 * Reply holding a nullable list of media entries, a status, and a nullable error.
 */
package ru.welbero.kinotrend.model

data class Media (
    val result: List<MediaItem>?,
    val status: String,
    val error: String?
){
    /**
     * Token and resolution may be null; the other fields are required.
     */
    class MediaItem(
        val audio: String,
        val id: String,
        val token: String?,
        val base_id: Int,
        val balancer: String,
        val resolution: String?
    )
}
