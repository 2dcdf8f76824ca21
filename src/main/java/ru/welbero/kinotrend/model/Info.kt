/*
 * Describes one title for Gson parsing; SerializedName maps the snake_case JSON keys imdb_id,
 * kp_id and orig_title.
 */
package ru.welbero.kinotrend.model

import com.google.gson.annotations.SerializedName

data class Info(
    val id: Int,
    @SerializedName("imdb_id")
    val imdbId: String,
    @SerializedName("kp_id")
    val kpId: Int,
    @SerializedName("orig_title")
    val origTitle: String,
    val quality: String,
    val title: String,
    val type: String
)
