/*
 * Reply model whose url text is reduced to a single VideoItem.Link.
 */
package ru.welbero.kinotrend.model

import androidx.annotation.Keep

@Keep
data class Hleborezka(
    val success: Boolean,
    val message: String,
    val url: String
){
    /**
     * Example: "x,a or b]" gives hls "a" and mp4 "b"; without " or ", both fields get the same
     * string.
     */
    fun toVideoLink() = url.split(",").last().removeSuffix("]").split(" or ").let {
        VideoItem.Link(it.first(), if (it.isEmpty()) null else it[it.lastIndex])
    }
}
